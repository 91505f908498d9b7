/*
 * Loads native express ads through the ad SDK and keeps the latest batch in nativeAds for the
 * render task that AdManager posts. loadNativeAd first runs from configCallback once the SDK
 * config arrives, and runs again from the reload task that delayLoad queues. On success it
 * attaches dislike, ad and video listeners to the first ad and calls render. An empty result or a
 * failure queues another load 5 s later. Show and click events go to the ad database through
 * TaskRunner, tagged with the first ad's pre-eCPM.
 */
package ad.gromore;

import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.telrotia.smallgamesdk.ad.DensityUtil;
import com.telrotia.smallgamesdk.util.UiHandler;
import com.telrotia.smallgamesdk.callback.InfoFlownAdCallback;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdBean;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.ad.db.AdSqliteHelper;
import task.TaskRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流广告
 */
public class InfoFlowAd {

    public TTUnifiedNativeAd nativeAd;
    public List<TTNativeAd> nativeAds = new ArrayList<>();//信息流广告数据
    public AdConfig adConfig;
    public InfoFlownAdCallback infoFlownAdCallback;
    public FrameLayout container;
    /**
     * The render task copies this into the container's layout params; the default pins the ad to
     * the bottom centre.
     */
    public int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    /**
     * Cleared only on a non-empty success; an empty result or a failure leaves it true and retries.
     */
    public boolean loading;

    public InfoFlowAd(AdConfig adConfig, InfoFlownAdCallback infoFlownAdCallback) {
        this.adConfig = adConfig;
        this.infoFlownAdCallback = infoFlownAdCallback;
        // The container is read once here. The render task, the dislike callback and the failure
        // path all use this copy.
        this.container = adConfig.getAdContainer();
    }

    /////////////////////////////广告加载相关////////////////////////////////////////////////////////////

    //在 config 配置加载成功的回调里加载信息流广告。
    public TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            HsLogUtil.e("gromore", "信息流 load ad 在config 回调中加载广告");
            loadNativeAd();
        }
    };

    /**
     * 信息流广告加载
     */
    public final void loadNativeAd() {
        // Replaces (and destroys) the previous loader each call; the old native ads stay in
        // nativeAds until the next success.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = new TTUnifiedNativeAd(adConfig.getContext(), adConfig.getCodeId());

        // The logo box is 40 by 13 dp, converted to pixels for the screen density and pinned to
        // the top-right corner.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(adConfig.getContext(), 40.0F), DensityUtil.dp2px(adConfig.getContext(), 13.0F));
        logoParams.gravity = Gravity.RIGHT | Gravity.TOP;

        // The config's express width and height are in pixels and are converted back to dp for the
        // request, and each load asks for one ad.
        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)//广告的样式类型
                //广告拉取的宽高
                .setImageAdSize(DensityUtil.px2dp(adConfig.getContext(), adConfig.getExpressW()), DensityUtil.px2dp(adConfig.getContext(), adConfig.getExpressH()))
                .setAdCount(1)//一次加载广告的数目
                .setGdtNativeAdLogoParams(logoParams) //仅优量汇有效
                //设置广告下载的方式
                .setDownloadType(0)
                .build();

        loading = true;
        nativeAd.loadAd(adSlot, new TTNativeAdLoadCallback() {

            @Override
            public void onAdLoaded(List<TTNativeAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    HsLogUtil.e("gromore", " 信息流AdLoaded: ad is null!");
                    // An empty result retries like a failure, leaving loading set.
                    delayLoad(InfoFlowAd.this);
                    return;
                }

                // Every returned ad is logged with its network, placement and pre-eCPM, but only
                // the first one gets listeners below.
                for (TTNativeAd ad : ads) {
                    HsLogUtil.e("gromore", "信息流 adNetworkPlatformId: " + ad.getAdNetworkPlatformId());
                    HsLogUtil.e("gromore", "信息流 adNetworkRitId：" + ad.getAdNetworkRitId());
                    HsLogUtil.e("gromore", "信息流 preEcpm: " + ad.getPreEcpm());
                }


                // The dislike callback sets nativeAds to null, so the list is rebuilt here on the
                // next success.
                if (nativeAds == null) {
                    nativeAds = new ArrayList<>();
                }
                // Only the latest batch is kept; old ads are destroyed and dropped from the list.
                for (TTNativeAd old : nativeAds) {
                    old.destroy();
                }
                nativeAds.clear();
                nativeAds.addAll(ads);

                if (nativeAds.size() > 0) {
                    // Only the first ad gets listeners and a render call, which matches the one-ad
                    // request made above.
                    TTNativeAd ad = nativeAds.get(0);
                    if (infoFlownAdCallback != null) {
                        // This callback fires before rendering starts, so it signals that an ad
                        // loaded, not that one was shown.
                        infoFlownAdCallback.onNativeExpressAdLoad(adConfig);
                    }
                    HsLogUtil.d("gromore", "信息流广告加载成功 ");
                    //设置dislike弹窗
                    if (ad.hasDislike()) {
                        ad.setDislikeCallback(adConfig.getContext(), new InfoFlowDislikeCallback(InfoFlowAd.this));
                    }

                    ad.setTTNativeAdListener(new InfoFlowAdListener(InfoFlowAd.this));
                    ad.setTTVideoListener(new InfoFlowVideoListener(InfoFlowAd.this));
                    //调用render 方法后开始渲染广告
                    ad.render();
                }
                if (nativeAd != null) {
                    HsLogUtil.d("gromore", "信息流 adLoadInfos: " + nativeAd.getAdLoadInfoList().toString());
                }
                loading = false;
            }

            @Override
            public void onAdLoadedFial(AdError adError) {
                if (container != null) {
                    // Any ad already on screen is removed, then the SDK error code and message go
                    // to the callback before the 5 s retry.
                    container.removeAllViews();
                }
                if (infoFlownAdCallback != null) {
                    infoFlownAdCallback.onRenderFail(adConfig, adError.code, adError.message);
                }
                if (nativeAd != null) {
                    HsLogUtil.d("gromore", "信息流 adLoadInfos: " + nativeAd.getAdLoadInfoList().toString());
                }
                HsLogUtil.d("gromore", "重新加载信息流");
                delayLoad(InfoFlowAd.this);
            }
        });
    }

    private Object insertReport(AdBean adBean) {
        AdSqliteHelper adSqliteHelper = AdSqliteHelper.getInstance(adConfig.getContext());
        adSqliteHelper.insert(adBean);

        HsLogUtil.d("gromore", "信息流广告插入上报数据到数据库：" + adBean.toString());
        return null;
    }

    /**
     * The pre-eCPM comes from the first stored ad: "12.5" is stored as 12.5. An empty list makes
     * get(0) throw, and that case falls back to 0.0, the same as text that is not a number. After
     * a dislike, nativeAds is null and nothing is recorded.
     */
    public final void reportAdEvent(String adType, String eventType) {
        if (nativeAds == null) {
            return;
        }
        Double preEcpm;
        try {
            preEcpm = Double.parseDouble(nativeAds.get(0).getPreEcpm());
        } catch (Exception e) {
            preEcpm = 0.0;
        }
        // The timestamp is in whole seconds, so 123456 ms becomes 123.
        AdBean adBean = new AdBean(
                adConfig.getCodeId(),
                adType,
                eventType,
                1,
                System.currentTimeMillis() / 1000,
                preEcpm
        );
        TaskRunner.call(() -> insertReport(adBean));
    }


    /**
     * The Handler is created when the holder is constructed, so it binds to that thread's looper;
     * AdManager posts the render task on it.
     */
    public Handler handler = new Handler();
    public Runnable renderTask;

    /**
     * 延迟5秒重新加载
     */
    public static void delayLoad(InfoFlowAd infoFlowAd) {
        HsLogUtil.d("gromore", "延迟加载 信息流广告");
        // Each call queues its own reload and calls are not merged, so a failure and a render
        // within the same 5 s both start a load.
        UiHandler.runDelayed(new InfoFlowReloadTask(infoFlowAd), 5000L);
    }
}
