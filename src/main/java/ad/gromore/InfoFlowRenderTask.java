/*
 * Shows the stored info-flow ads in the holder's container when AdManager's delayed post fires,
 * then queues the next load.
 */
package ad.gromore;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

public class InfoFlowRenderTask implements Runnable {
    public final InfoFlowAd infoFlow;

    public InfoFlowRenderTask(InfoFlowAd infoFlow) { this.infoFlow = infoFlow; }

    @Override public void run() {
        // When the list is null (after a dislike) or empty, nothing is shown and no reload is
        // queued.
        if (infoFlow.nativeAds!=null && infoFlow.nativeAds.size()>0) {

            for (TTNativeAd nativeAd : infoFlow.nativeAds) {
                View expressView = nativeAd.getExpressView();

                // The container is cleared before each add, so when there are several ads only the
                // last one's view stays.
                infoFlow.container.removeAllViews();
                // The cast requires the container's layout params to be FrameLayout params.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) infoFlow.container.getLayoutParams();

                params.gravity = infoFlow.gravity;
                infoFlow.container.setLayoutParams(params);

                infoFlow.container.setVisibility(View.VISIBLE);
                infoFlow.container.setBackgroundColor(Color.WHITE);
                infoFlow.container.removeAllViews();
                infoFlow.container.addView(expressView);
            }
            InfoFlowAd.delayLoad(infoFlow); //展示后重新加载信息流
        }
        HsLogUtil.d("gromore", "信息流广告展示");
    }
}
