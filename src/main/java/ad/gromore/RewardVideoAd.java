/*
 * Loads and plays one rewarded video through the ad SDK. loadRewardAd builds a new SDK ad and
 * request on each call. rewardedAdLoadCallback sets rewardLoaded on load or cache and retries 5 s
 * after a failure. rewardListener passes show, click, close, completion, skip and reward-verify
 * events to the RewardVideoAdCallBack, and stores show and click events in the ad database.
 * AdManager shows the ad with rewardListener only when rewardLoaded and isReady both hold, then
 * queues a reload. The first load starts from configCallback once the SDK config arrives.
 */
package ad.gromore;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.telrotia.smallgamesdk.callback.RewardVideoAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdBean;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.ad.db.AdSqliteHelper;
import task.TaskRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励广告
 */
public class RewardVideoAd {

    public TTRewardAd rewardAd;
    /**
     * This becomes true on load or cache and false only on a load failure. Neither loadRewardAd
     * nor a show clears it, so readiness checks also rely on isReady.
     */
    public boolean rewardLoaded;
    /**
     * Set at the start of each load and cleared on load or cache, but not on failure.
     */
    public boolean rewardLoading;

    public AdConfig adConfig;
    public RewardVideoAdCallBack callback;

    public RewardVideoAd(AdConfig adConfig, RewardVideoAdCallBack rewardVideoAdCallBack) {
        this.adConfig = adConfig;
        this.callback = rewardVideoAdCallBack;
    }

    /////////////////////////////广告加载相关////////////////////////////////////////////////////////////

    //在 config 配置加载成功的回调里加激励广告。
    public TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            HsLogUtil.e("gromore", "激励广告 load ad 在config 回调中加载广告");
            // Loads with the config's code id and orientation 1, the same values the reload task
            // uses.
            loadRewardAd(adConfig.getCodeId(), 1);
        }
    };
    /**
     * load 激励广告
     */
    public final void loadRewardAd(String reward_ad_code, int orientation) {
        rewardLoading = true;
        // A new SDK ad replaces the field on every load, so the callbacks below always refer to
        // the newest one.
        rewardAd = new TTRewardAd(adConfig.getContext() , reward_ad_code);
        // Video options come from a shared helper, so every rewarded load uses the same settings.
        TTVideoOption ttVideoOption = adutil.video.option.config.VideoOptionUtil.getVideoOption();
        Map<String, Object> customData = new HashMap<>();
        customData.put("pangle", "pangle media_extra");
        customData.put("gdt", "gdt custom data");
        customData.put("ks", "ks custom data");
        // The "uid" preference is joined to a string, so a null value is sent as the text "null"
        // rather than as null.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setTTVideoOption(ttVideoOption)
                //设置奖励名称
                .setRewardName("金币")
                //设置奖励数量
                .setRewardAmount(3)
                //设置用户id
                .setUserID("" + SPUtils.getInstance().getString("uid"))
                //设置广告样式
                .setAdStyleType(1)
                /**
                 * 设置自定义透传数据
                 */
                .setCustomData(customData)
                //设置激励视频下载的方式
                .setDownloadType(0)
                /**
                 * 设置横竖屏方向
                 */
                .setOrientation(orientation);
        // Load results for this request arrive at rewardedAdLoadCallback.
        rewardAd.loadRewardAd(builder.build(), rewardedAdLoadCallback);//加载

    }

    TTRewardedAdLoadCallback rewardedAdLoadCallback = new TTRewardedAdLoadCallback() {
        @Override
        public void onRewardVideoAdLoad() {
            // Load and cache both mark the ad as loaded, and the SDK's isReady value is logged
            // next to it.
            rewardLoaded = true;
            HsLogUtil.e("gromore", "激励广告 load RewardVideo ad success !"+rewardAd.isReady());
            //打印各渠道的加载信息
            if (rewardAd != null) {
                HsLogUtil.e("gromore", "激励广告 reward ad loadinfos: " + rewardAd.getAdLoadInfoList());
            }
            if (callback != null) {
                callback.onRewardVideoAdLoad(adConfig);
            }
            rewardLoading = false;
        }
        @Override
        public void onRewardVideoCached() {
            /**
             * 激励广告缓存成功的回调
             */
            HsLogUtil.e("gromore", "激励广告 onRewardVideoCached....缓存成功" + (rewardAd.isReady()));
            rewardLoaded = true;
            if (callback != null) {
                callback.onRewardVideoCached(adConfig);
            }
            rewardLoading = false;
        }

        @Override
        public void onRewardVideoLoadFail(AdError adError) {
            /**
             * 广告未加载成功的时候回调，之后延迟重新加载
             */
            rewardLoaded = false;
            HsLogUtil.e("gromore", "激励广告 onRewardVideoLoadFail 错误码 : " + adError.code + ", 错误信息：" + adError.message);
            // rewardLoading stays true after a failure; the retry sets it again and clears it only
            // on load or cache.
            if (rewardAd != null) {
                HsLogUtil.e("gromore", "激励广告 reward ad loadinfos: " + rewardAd.getAdLoadInfoList());
            }
            HsLogUtil.d("gromore","重新加载激励广告");
            delayReload(RewardVideoAd.this);
        }
    };


    /**
     * Queues a reload task 5000 ms later. AdManager calls this after each show, and the load-fail,
     * show-fail and video-error paths here call it too.
     */
    public static void delayReload(RewardVideoAd rewardVideoAd) {
        HsLogUtil.d("gromore", "延迟加载 激励广告");
        com.telrotia.smallgamesdk.util.UiHandler.runDelayed(new RewardVideoReloadTask(rewardVideoAd) , 5000L);
    }


    /**
     * 激励视频广告播放的回调
     */


    public TTRewardedAdListener rewardListener = new TTRewardedAdListener() {
        @Override
        public void onRewardedAdShow() {
            /**
             * 激励广告的展示的回调
             */
            HsLogUtil.d("gromore", "激励广告 onRewardedAdShow");

            // The show event is recorded before the callback check, so it is stored even when no
            // callback is set.
            reportAdEvent("rewardVideo", "onAdShow");

            if (callback != null) {
                // The config's pre-eCPM is updated from the shown ad before the callback reads the
                // config.
                adConfig.setPreEcpm(rewardAd.getPreEcpm());
                callback.onAdShow(adConfig);
                // Whatever text is stored under "result" in the "questionsum" preferences is
                // toasted in the centre on each show, but only when a callback is set.
                SharedPreferences sp = com.telrotia.smallgamesdk.SDKPlatform.getInstance().getContext()
                        .getSharedPreferences("questionsum", Context.MODE_PRIVATE);
                String message = sp.getString("result", null);
                Toast toast = Toast.makeText(com.telrotia.smallgamesdk.SDKPlatform.getInstance().getContext(), message, Toast.LENGTH_LONG);
                //居中显示
                toast.setGravity(Gravity.CENTER, 0, 0);
                //显示
                toast.show();
            }
        }
        @Override
        public void onRewardedAdShowFail(AdError adError) {
            int errCode = 0;
            String errMsg = "";
            if (adError != null) {
                // The third-party SDK's code and message are logged; a null error logs code 0 and
                // an empty message.
                errCode = adError.thirdSdkErrorCode;
                errMsg = adError.thirdSdkErrorMessage;
            }
            HsLogUtil.d("gromore", "激励广告 onRewardedAdShowFail, errCode: " + errCode + ", errMsg: " + errMsg);
            HsLogUtil.d("gromore","重新加载激励广告");
            delayReload(RewardVideoAd.this);
        }

        @Override
        public void onRewardClick() {
            /**
             * 广告的点击的回调
             */
            HsLogUtil.d("gromore", "激励广告 onRewardClick");

            reportAdEvent("rewardVideo", "onAdVideoBarClick");

            if (callback != null) {
                callback.onAdVideoBarClick(adConfig);
            }
        }

        @Override
        public void onRewardedAdClosed() {
            HsLogUtil.d("gromore", "激励广告 onRewardedAdClosed");
            if (callback != null) {
                // Closing the ad does not queue a reload, because AdManager already queued one
                // when the ad was shown.
                callback.onAdClose(adConfig);
            }
        }

        @Override
        public void onVideoComplete() {
            /**
             * 激励的广告播放完毕的回调
             */

            HsLogUtil.d("gromore", "激励广告 onVideoComplete");
            if (callback != null) {
                callback.onVideoComplete(adConfig);
            }
        }

        @Override
        public void onVideoError() {
            /**
             * 激励广告的视频异常回调
             */

            if (callback != null) {
                callback.onVideoError(adConfig);
            }
            HsLogUtil.d("gromore", "激励广告 onVideoError");
            // A video error retries after 5 s, the same as a load failure.
            delayReload(RewardVideoAd.this);
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            /**
             * 奖励验证的回调
             */
            Map<String, Object> map = rewardItem.getCustomData();
            if (map != null) {
                // A map without "adnName" gives "null", which matches no case.
                String adnName = String.valueOf(map.get("adnName"));
                // Only the "gdt" entry's transaction id is logged; any other name matches no case
                // and is ignored.
                switch (adnName) {
                    case "gdt":
                        HsLogUtil.d("gromore", "激励广告 rewardItem 广点通: " + map.get("transId"));
                        break;
                }
            }
            HsLogUtil.d("gromore", "激励广告 onRewardVerify");
            if (callback != null) {
                // Reports the item's verify result, amount and name; the item carries no error
                // code or message.
                callback.onRewardVerify(adConfig, rewardItem.rewardVerify(), (int) rewardItem.getAmount(),
                        rewardItem.getRewardName(), 0, "");
            }
        }

        /**
         * 主动跳过
         */
        @Override
        public void onSkippedVideo() {
            // A skip only notifies the callback; it stores no event and queues no reload.
            if (callback != null) {
                callback.onSkippedVideo(adConfig);
            }
        }
    };


    private Object insertReport(AdBean adBean) {
        AdSqliteHelper adSqliteHelper = AdSqliteHelper.getInstance(adConfig.getContext());
        adSqliteHelper.insert(adBean);

        HsLogUtil.d("gromore", "激励广告插入上报数据到数据库：" + adBean.toString());
        return null;
    }

    /**
     * 保存广告事件
     *
     * @param adType    广告类型
     * @param eventType 激励广告事件
     */
    public final void reportAdEvent(String adType, String eventType) {
        // With no SDK ad yet, nothing is stored. A pre-eCPM of "3.25" is stored as 3.25, while
        // null or text that is not a number becomes 0.0.
        if (rewardAd == null) {
            return;
        }
        Double preEcpm;
        try {
            preEcpm = Double.parseDouble(rewardAd.getPreEcpm());
        } catch (Exception e) {
            preEcpm = 0.0;
        }
        // The record has the same shape as the info-flow report: code id, ad type, event, the
        // constant 1 and a timestamp in seconds.
        AdBean adBean = new AdBean(
                adConfig.getCodeId(),
                adType,
                eventType,
                1,
                System.currentTimeMillis() / 1000,
                preEcpm
        );
        // The database insert is handed to TaskRunner; insertReport returns null so that the
        // lambda has a value to return.
        TaskRunner.call(() -> insertReport(adBean));
    }

}
