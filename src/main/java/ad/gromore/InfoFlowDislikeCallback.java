/*
 * Handles the user's dislike choice on the first info-flow ad. It removes the ad view, destroys
 * every stored native ad and sets nativeAds to null. The render task and event reporting then skip
 * until a later load rebuilds the list.
 */
package ad.gromore;

import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

public class InfoFlowDislikeCallback implements TTDislikeCallback {
    public final InfoFlowAd infoFlow;

    public InfoFlowDislikeCallback(InfoFlowAd infoFlow) { this.infoFlow = infoFlow; }

    @Override
    public void onShow() { }

    @Override
    public void onSelected(int position, String value) {
        HsLogUtil.d("gromore", "dislike 不喜欢");
        infoFlow.container.removeAllViews(); //用户选择不喜欢原因后，移除广告展示

        if (infoFlow.nativeAds!=null) {
            for (TTNativeAd nativeAd : infoFlow.nativeAds) {
                nativeAd.destroy();
            }
        }
        infoFlow.nativeAds = null;
    }

    @Override
    public void onCancel() {
        HsLogUtil.d("gromore", "dislike 点击了取消");
    }

    @Override
    public void onRefuse() {

    }
}
