/*
 * Relays render, show and click events of a GroMore native (info-flow) ad to the InfoFlowAd it was
 * built for. Shows and clicks are stored through that ad's reportAdEvent before the game's
 * callback is called, when one is set.
 */
package ad.gromore;

import com.bytedance.msdk.api.nativeAd.TTNativeAdListener;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

/**
 * 信息流广告渲染、展示、点击的回调
 */
public class InfoFlowAdListener implements TTNativeAdListener {
    /**
     * The callback and config are read from this ad at each event, so later changes to them take
     * effect.
     */
    public final InfoFlowAd infoFlow;

    public InfoFlowAdListener(InfoFlowAd infoFlow) { this.infoFlow = infoFlow; }

    @Override
    public void onRenderSuccess(float width, float height) {
        HsLogUtil.d("gromore", "信息流 onRenderSuccess width=" + width + ", height=" + height);
        // The render size is only logged; the callback gets just the config.
        if (infoFlow.infoFlownAdCallback != null) {
            infoFlow.infoFlownAdCallback.onRenderSuccess(infoFlow.adConfig);
        }
    }

    @Override
    public void onAdShow() {
        HsLogUtil.d("gromore", "信息流 onAdShow");
        infoFlow.reportAdEvent("infoFlow", "onAdShow");
        if (infoFlow.infoFlownAdCallback != null) {
            infoFlow.infoFlownAdCallback.onAdShow(infoFlow.adConfig);
        }
    }

    @Override
    public void onAdClick() {
        HsLogUtil.d("gromore", "信息流 onAdClick");
        infoFlow.reportAdEvent("infoFlow", "onAdClicked");
        if (infoFlow.infoFlownAdCallback != null) {
            infoFlow.infoFlownAdCallback.onAdClicked(infoFlow.adConfig);
        }
    }
}
