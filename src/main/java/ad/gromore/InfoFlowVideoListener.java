/*
 * Receives a native ad's video start and completion only to write them to the log; the held
 * InfoFlowAd is not used.
 */
package ad.gromore;

import com.bytedance.msdk.api.nativeAd.TTVideoListener;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

/**
 * 信息流视频播放的回调，只记日志
 */
public class InfoFlowVideoListener implements TTVideoListener {
    public final InfoFlowAd infoFlow;

    public InfoFlowVideoListener(InfoFlowAd infoFlow) { this.infoFlow = infoFlow; }

    @Override
    public void onVideoStart() {
        HsLogUtil.d("gromore", "信息流 onVideoStart");
    }

    @Override
    public void onVideoCompleted() {
        HsLogUtil.d("gromore", "信息流 onVideoCompleted");
    }
}
