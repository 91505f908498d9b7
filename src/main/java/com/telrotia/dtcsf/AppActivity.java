/*
 * Bridges a Cocos2d-x JavaScript game to a native ad and platform SDK. Public static methods are
 * called from the game's scripts, forward each request to the SDKPlatform singleton, and report
 * results back by evaluating a JS call on the GL thread. Each ad show method stores the script's
 * callback function name in a static field before asking for the ad. The listener for that ad type
 * reads the name when the SDK fires show, close, reward or error events, so a newer request of the
 * same type takes over the callbacks. onCreate, for the task-root instance only, builds the ad
 * containers, initialises the SDK with those listeners and starts push, and only then publishes
 * itself in the static app field that every JS callback needs.
 */
package com.telrotia.dtcsf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.telrotia.smallgamesdk.SDKPlatform;
import com.telrotia.smallgamesdk.util.JdHelper;
import com.telrotia.smallgamesdk.util.NotificationHelper;
import com.telrotia.smallgamesdk.callback.BannerAdCallBack;
import com.telrotia.smallgamesdk.callback.CallBack;
import com.telrotia.smallgamesdk.callback.FullScreenVideoAdCallBack;
import com.telrotia.smallgamesdk.callback.InfoFlownAdCallback;
import com.telrotia.smallgamesdk.callback.InterstitialAdCallBack;
import com.telrotia.smallgamesdk.callback.RewardVideoAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.model.AdConfiguration;
import com.telrotia.smallgamesdk.model.HsSdkConfig;
import com.telrotia.smallgamesdk.report.ReportHelper;
import com.mob.MobCore;
import com.mob.push.AdPush;
import com.belmedor.TipDialog;

import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Built once in initSmallGameSdk and handed to SDKPlatform.init. It carries the splash
     * container and all five ad listeners.
     */
    private static HsSdkConfig adCallbackConfig;
    /**
     * Set by onCreateView and shared with SDKWrapper; onStart only checks it for null before
     * logging.
     */
    private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;
    private static final String TAG = "HSTag";
    /**
     * Full-screen container for splash ads. It is added last in initSmallGameSdk, so it stacks
     * above the banner and info-flow containers, and it starts out GONE.
     */
    private static FrameLayout mSplashContain;
    private static FrameLayout mBannerContain;//banner广告容器
    private static FrameLayout mInfoFlownContain;//信息流广告容器
    private static boolean sRewardAdComplete;//标记激励广告是否播放完成
    private static boolean sInsertAdComplete;//标记插屏广告是否播放完成
    private static boolean sFullAdComplete;//标记全屏广告是否播放完成
    /**
     * JS function names passed in by the script on the latest show call of each ad type. The
     * listeners read them only when events arrive, so a second request of the same type that
     * overlaps the first redirects the first one's remaining events to the new name.
     */
    private static String sRewardAdCallbackName;
    private static String sFullAdCallbackName;
    private static String sInsertAdCallbackName;
    private static String sBannerAdCallbackName;
    private static String sInfoFlownAdCallbackName;

    private TipDialog tipDialog;
    /**
     * Static listener for banner ads. Only onAdShow and onError reach the script, reporting
     * BANNER_AD_OK or BANNER_AD_ERROR to the name stored by showBannerAd; clicks, load and render
     * events are only logged.
     */
    private static BannerAdCallBack bannerAdCallBack = new BannerAdCallBack() {
        @Override
        public void onAdClicked(AdConfig adConfiguration) {
            Log.d(TAG, "onAdClicked: ");
        }

        @Override
        public void onAdShow(AdConfig adConfiguration) {
            invokeJs(sBannerAdCallbackName, JsCallbackResult.BANNER_AD_OK);
            Log.d(TAG, "onAdShow: ");
        }

        @Override
        public void onError(AdConfig adConfiguration, int errCode, String error) {
            Log.d(TAG, "onError: ");
            invokeJs(sBannerAdCallbackName, JsCallbackResult.BANNER_AD_ERROR);

        }

        @Override
        public void onIdle(AdConfig adConfiguration) {
            Log.d(TAG, "onIdle: ");
        }

        @Override
        public void onNativeAdLoad(AdConfig adConfiguration) {
            Log.d(TAG, "onNativeAdLoad: ");

        }

        @Override
        public void onRenderSuccess(AdConfig adConfiguration) {
            Log.d(TAG, "onRenderSuccess: ");

        }
    };
    /**
     * Static listener for interstitial ads. A close reports success and an error reports failure,
     * both to the name stored by showInsertTableAd. Skip and complete events only set
     * sInsertAdComplete.
     */
    private static InterstitialAdCallBack interstitialAdCallBack = new InterstitialAdCallBack() {
        @Override
        public void onAdClicked(AdConfig adConfiguration) {
            Log.d(TAG, "onAdClicked: ");

        }

        @Override
        public void onAdClose(AdConfig adConfiguration) {
            // Reports INSERT_AD_OK on every close, then clears the flag so it starts false for the
            // next interstitial.
            sInsertAdComplete = true;
            if (sInsertAdComplete){
                invokeJs(sInsertAdCallbackName, JsCallbackResult.INSERT_AD_OK);
            }
            sInsertAdComplete = false;

        }

        @Override
        public void onAdShow(AdConfig adConfiguration) {
            Log.d(TAG, "onAdShow: ");

        }

        @Override
        public void onCached(AdConfig adConfiguration) {

        }

        @Override
        public void onError(AdConfig adConfiguration, int errCode, String error) {
            sInsertAdComplete = false;
            invokeJs(sInsertAdCallbackName, JsCallbackResult.INSERT_AD_ERROR);
            Log.d(TAG, "onError: ");
        }

        @Override
        public void onNativeAdLoad(AdConfig adConfiguration) {
            Log.d(TAG, "onNativeAdLoad: ");
        }

        @Override
        public void onSkippedVideo(AdConfig adConfiguration) {
            sInsertAdComplete = true;
        }

        @Override
        public void onVideoComplete(AdConfig adConfiguration) {
            sInsertAdComplete = true;
        }
    };
    /**
     * Instance listener for full-screen video. A close reports FULL_AD_OK and an error reports
     * FULL_AD_ERROR to the name from showFullScreenAd, and the flag is cleared after each close.
     */
    private FullScreenVideoAdCallBack fullScreenVideoAdCallBack = new FullScreenVideoAdCallBack() {
        @Override
        public void onAdClose(AdConfig adConfiguration) {
            sFullAdComplete = true;
            if (sFullAdComplete){
                invokeJs(sFullAdCallbackName, JsCallbackResult.FULL_AD_OK);
            }
            sFullAdComplete = false;
            Log.d(TAG, "onAdClose: ");

        }

        @Override
        public void onAdShow(AdConfig adConfiguration) {

        }

        @Override
        public void onAdVideoBarClick(AdConfig adConfiguration) {
            Log.d(TAG, "onAdVideoBarClick: ");

        }

        @Override
        public void onCached(AdConfig adConfiguration) {
            Log.d(TAG, "onCached: ");

        }

        @Override
        public void onError(AdConfig adConfiguration, int errCode, String error) {
            sFullAdComplete = false;
            invokeJs(sFullAdCallbackName, JsCallbackResult.FULL_AD_ERROR);
            Log.d(TAG, "onError----------: ");

        }

        @Override
        public void onIdle(AdConfig adConfiguration) {
            Log.d(TAG, "onIdle: ");

        }

        @Override
        public void onLoadSuccess(AdConfig adConfiguration) {

        }

        @Override
        public void onSkippedVideo(AdConfig adConfiguration) {
            sFullAdComplete = true;
            Log.d(TAG, "onSkippedVideo: ");
        }

        @Override
        public void onVideoComplete(AdConfig adConfiguration) {
            sFullAdComplete = true;
            Log.d(TAG, "onVideoComplete: ");

        }
    };
    /**
     * The reward result is assembled from several events in order. onVideoComplete sets
     * sRewardAdComplete, onRewardVerify overwrites it with the verify result, and onAdClose reads
     * it. Example: complete, then verify(false), then close reports REWARD_AD_ERROR. Complete and
     * then close with no verify reports REWARD_AD_OK.
     */
    private RewardVideoAdCallBack rewardVideoAdCallBack = new RewardVideoAdCallBack() {
        @Override
        public void onAdClose(AdConfig adConfiguration) {
            // Reports 1 with the pre-ecpm value once the reward is earned (the video completed and
            // no failed verify followed), else 0.
            if (sRewardAdComplete) {
                invokeJs(sRewardAdCallbackName, JsCallbackResult.REWARD_AD_OK, adConfiguration.getPreEcpm());
            } else {
                invokeJs(sRewardAdCallbackName, JsCallbackResult.REWARD_AD_ERROR);
            }
            sRewardAdComplete = false;

            Log.d(TAG, "onAdClose: ");
        }

        @Override
        public void onAdShow(AdConfig adConfiguration) {
            Log.d(TAG, "onAdShow: ");

        }

        @Override
        public void onAdVideoBarClick(AdConfig adConfiguration) {
            Log.d(TAG, "onAdVideoBarClick: ");

        }

        @Override
        public void onIdle(AdConfig adConfiguration) {
            Log.d(TAG, "onIdle: ");

        }

        // Reports REWARD_AD_ERROR immediately and clears the flag, so a later onAdClose in the
        // same cycle also reads false.
        @Override
        public void onLoadError(AdConfig adConfiguration, int errCode, String error) {
            sRewardAdComplete = false;
            invokeJs(sRewardAdCallbackName, JsCallbackResult.REWARD_AD_ERROR);

            Log.d(TAG, "onLoadError: ");

        }

        // Overwrites the flag rather than combining it. A false verify after onVideoComplete
        // cancels the reward, and a true verify grants it even without onVideoComplete.
        @Override
        public void onRewardVerify(AdConfig adConfiguration, boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            sRewardAdComplete = rewardVerify;
            Log.d(TAG, "onRewardVerify: ");

        }

        @Override
        public void onRewardVideoAdLoad(AdConfig adConfiguration) {
            Log.d(TAG, "onRewardVideoAdLoad: ");


        }

        @Override
        public void onRewardVideoCached(AdConfig adConfiguration) {
            Log.d(TAG, "onRewardVideoCached: ");

        }

        @Override
        public void onSkippedVideo(AdConfig adConfiguration) {
            Log.d(TAG, "onSkippedVideo: ");

        }

        @Override
        public void onVideoComplete(AdConfig adConfiguration) {
            sRewardAdComplete = true;
            Log.d(TAG, "onVideoComplete: ");

        }

        // Same handling as onLoadError: an immediate error report, with the flag forced to false.
        @Override
        public void onVideoError(AdConfig adConfiguration) {
            sRewardAdComplete = false;
            invokeJs(sRewardAdCallbackName, JsCallbackResult.REWARD_AD_ERROR);
            Log.d(TAG, "onVideoError: ");
        }
    };

    /**
     * Sets a gravity on the given configuration from the script's position string. Null or empty
     * input and any unmatched value both end at bottom-centre, so only the CENTER and CENTER_TOP
     * constants change the placement.
     */
    private static void adjustInflownPosition(String position, AdConfiguration configuration) {
        if (TextUtils.isEmpty(position)) {
            configuration.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            return;
        }
        switch (position) {
            case GravityType.CENTER:
                configuration.setGravity(Gravity.CENTER);
                break;
            case GravityType.CENTER_TOP:
                configuration.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                break;
            case GravityType.CENTER_BOTTOM:
            default:
                configuration.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                break;
        }
    }

    public static String getDeviceInfo() {


        // Copies the SDK's device map into a JSON object and returns its text to the script. A
        // null map yields an empty object. A value that JSONObject.put rejects has its stack trace
        // printed and its key skipped, while the other keys are kept.
        Map<String, Object> deviceInfo = SDKPlatform.getInstance().getDeviceInfo();

        JSONObject jsonObject = new JSONObject();

        if (deviceInfo!=null){
            for (String key : deviceInfo.keySet()){

                try {
                    jsonObject.put(key,deviceInfo.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.d(TAG, "getDeviceInfo: "+jsonObject.toString());


        return jsonObject.toString();
    }

    public static void getLocalConfig() {
        // Only prints a line to standard output; it reads and returns no configuration.
        System.out.println("" + "初始化--------");
    }

    public static void getSmallPublicKey(String name) {
        Log.e("getSmallPublicKey", "--------------" + "获取公钥");
        // The key text goes back through the String overload of invokeJs, so the script receives
        // it as a quoted JS string literal and not as parsed JSON.
        String smallPublicJson = SDKPlatform.getInstance().getSmallPublicKey();
        Log.e("getSmallPublicKey", "--------------" + "获取公钥  ===" + smallPublicJson + "   msg=" + name);
        invokeJs(name, smallPublicJson);
    }

    /**
     * 用于小游戏隐藏bn广告的接口
     */
    public static void hideBanner() {
        SDKPlatform.getInstance().hideBannerAd();
    }

    private void initSmallGameSdk() {
        //****************广告视图容器**********//
        ViewGroup.LayoutParams bannerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Containers are added to the inherited mFrameLayout in the order banner, info-flow,
        // splash. preloadBannerAd and preloadInfoFlownAd read these static fields, so they see
        // null if they are called before this method has run.
        mBannerContain = new FrameLayout(this);
        mBannerContain.setLayoutParams(bannerParams);
        mFrameLayout.addView(mBannerContain);

        ViewGroup.LayoutParams infoFlownParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mInfoFlownContain = new FrameLayout(this);
        mInfoFlownContain.setLayoutParams(infoFlownParams);
        mFrameLayout.addView(mInfoFlownContain);


        //开屏广告容器
        ViewGroup.LayoutParams splashParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSplashContain = new FrameLayout(this);
        mSplashContain.setLayoutParams(splashParams);
        mFrameLayout.addView(mSplashContain);

        mSplashContain.setVisibility(View.GONE);
        // Some listeners passed here, such as infoFlownAdCallback, are instance fields declared
        // further down. All field initializers have run by the time onCreate calls this method, so
        // none of them is null.
        adCallbackConfig = new HsSdkConfig()

                .setDebug(false)//是否打开debug模式，true or false。线上环境记得关闭
                .setCheckEmulator(true)//检测模拟器 true or false
                .setSplashContain(mSplashContain)
                .setSplashOnResume(true)
                .setBannerAdCallBack(bannerAdCallBack)
                .setInterstitialAdCallBack(interstitialAdCallBack)
                .setInfoFlowAdCallBack(infoFlownAdCallback)
                .setRewardVideoAdCallBack(rewardVideoAdCallBack)
                .setFullScreenVideoAdCallBack(fullScreenVideoAdCallBack)

        ;
        // SDK init runs before onCreate assigns app, so invokeJs drops any callback the SDK fires
        // while init is still in progress.
        SDKPlatform.getInstance().init(this, adCallbackConfig);//初始化SDK
        HsLogUtil.setEnableLog(false);
    }

    /**
     * Evaluates name(rst) on the GL thread through Cocos2dxJavascriptJavaBridge. Example: name cb
     * and rst 1 give cb(1). app is set only at the end of a task-root onCreate, and while it is
     * null the call is dropped, not queued.
     */
    private static void invokeJs(final String name, final int rst) {
        final AppActivity app = AppActivity.app;
        if (app != null) {
            app.runOnGLThread(new Runnable() {

                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(name + "(" + rst + ")");
                }
            });
        }
    }

    /**
     * Builds name(rst,value), where the message is converted by toJsValue. Example: rst 1 with msg
     * {"k":2} gives cb(1,{"k":2}), and with msg abc it gives cb(1,"abc").
     */
    private  static void invokeJs(final String name, final int rst,final String msg) {
        final AppActivity app = AppActivity.app;
        if (app != null) {
            app.runOnGLThread(new Runnable() {

                public void run() {
                    StringBuilder builder = new StringBuilder(rst + "");
                    builder.append(",").append(toJsValue(msg));
                    Cocos2dxJavascriptJavaBridge.evalString(name + "(" + builder.toString() + ")");
                }
            });
        }
    }

    /**
     * Turns a string into JS source text. A single JSON value keeps its own form (object, array,
     * number, boolean or null), and anything else becomes a quoted string literal. The tokener is
     * lenient, so unquoted text such as abc parses as the string abc and is then quoted. Null
     * input gives the literal null.
     */
    private static String toJsValue(String value) {
        if (value == null) {
            return "null";
        }
        try {
            JSONTokener tokener = new JSONTokener(value);
            Object parsed = tokener.nextValue();
            // If anything other than whitespace follows the first value, the whole input is quoted
            // as one string. Example: 1,2 parses 1 and then meets the comma, so the result is
            // "1,2" rather than 1.
            if (tokener.nextClean() != '\0') {
                return JSONObject.quote(value);
            }
            if (parsed instanceof JSONObject || parsed instanceof JSONArray) {
                return parsed.toString();
            }
            if (parsed instanceof Number || parsed instanceof Boolean) {
                return String.valueOf(parsed);
            }
            if (parsed == JSONObject.NULL) {
                return "null";
            }
            // Reached for string values, including lenient unquoted ones. Re-quoting escapes any
            // embedded quotes and backslashes.
            return JSONObject.quote(String.valueOf(parsed));
        } catch (JSONException e) {
            // Input that is not a complete value, such as a lone {, is sent as a quoted string
            // instead of failing the callback.
            return JSONObject.quote(value);
        }
    }

    /**
     * Unlike the overload that uses toJsValue, this one always quotes rst, so JSON text reaches
     * the script as a string that the script must parse itself. The literal is built on the
     * calling thread, and only the evaluation is posted to the GL thread.
     */
    private static void invokeJs(final String name, final String rst) {
        final AppActivity app = AppActivity.app;
        if (app != null) {
            final StringBuilder builder = new StringBuilder(JSONObject.quote(rst));
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(name + "(" + builder.toString() + ")");
                }
            });
        }
    }

    public static void isEmulate(String name) {
        Log.e("isEmulate", "--------------" + "判断是否是模拟器");
        // Sends 1 for an emulator and 0 otherwise, as the int argument to the named function.
        invokeJs(name, SDKPlatform.getInstance().isEmulator() ? 1 : 0);
    }

    public static void jumpOrDownloadOtherApp(String shortName, String fullName, String pageName) {

        // Passes the static app as the context, which stays null until a task-root onCreate has
        // completed.
        SDKPlatform.getInstance().findapks(app, shortName, fullName, pageName);

    }

    /**
     * 加载显示 激励视频接口
     *
     * @param name
     */
    public static void loadRewardVideoAd(String name) {
        // The name is stored before the eligibility check, so both the immediate error below and
        // later listener events address this call's function. Despite its name, this method shows
        // the ad once the SDK allows it.
        sRewardAdCallbackName = name;
        boolean canShow = SDKPlatform.getInstance().enableShowRewardAd();
        LogUtils.dTag("HsLog", "-----loadRewardVideoAd = " + canShow);

        if (canShow){
            SDKPlatform.getInstance().showRewardAd();
        }else {
            LogUtils.dTag("HsLog", "-----loadRewardVideoAd error");

            invokeJs(sRewardAdCallbackName,JsCallbackResult.REWARD_AD_ERROR);
        }
    }

    public static void md5_Key(String name) {
        Log.e("md5_Key", "--------------" + "获取私钥");
        String smallKey = SDKPlatform.getInstance().getSmallKey();
        Log.e("getSmallPublicKey", "--------------" + "获取公钥  ==" + "     msg=" + name);
        // Returns the SDK's key string the same way getSmallPublicKey does, as a quoted JS string.
        invokeJs(name, smallKey);
    }

    public static void nativeVibrate() {

        // Uses the static app as context and vibrates for 80 ms, only when the device reports that
        // it has a vibrator.
        Vibrator vibrator = (Vibrator) AppActivity.app.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(80);
        }

    }

    public static void openBox(String playerId) {
        HsLogUtil.d("闪游盒子 玩家id-------- = " , playerId);
        SDKPlatform.getInstance().openBox(playerId);
    }

    /**
     * 预加载bn广告
     */
    public static void preloadBannerAd() {
        HsLogUtil.d("预加载banner 广告-------- = ");
        // Banner placement is fixed at bottom-centre, with express rendering inside
        // mBannerContain; no script callback is involved in preloading.
        AdConfiguration configuration = new AdConfiguration();
        configuration.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .setExpress(true)
                .setAdContainer(mBannerContain);
        SDKPlatform.getInstance().preloadBannerAd(configuration);
    }

    /**
     * 预加载全屏视频接口
     */
    public static void preloadFullScreenAd() {
        LogUtils.dTag("Primer", "-----preloadFullScreenAd");
        SDKPlatform.getInstance().preloadFullScreenAd();
    }

    /**
     * position 1 显示在中间   2 显示在顶部   其他 将默认显示底部
     *
     * @param position
     */
    public static void preloadInfoFlownAd(String position) {
        // A new configuration is built on each call, so each preload carries only the position
        // given in that call, followed by the info-flow container.
        AdConfiguration configuration = new AdConfiguration();
        adjustInflownPosition(position, configuration);
        configuration.setAdContainer(mInfoFlownContain);
        SDKPlatform.getInstance().preloadInfoFlownAd(configuration);
    }

    /**
     * 预加载插屏广告
     */
    public static void preloadInsertAd() {
        SDKPlatform.getInstance().preloadInsertAd();

    }

    /**
     * 预加载激励视频接口
     */
    public static void preloadRewardVideoAd() {
        LogUtils.dTag("Primer", "-----preloadRewardVideoAd  = ");
        SDKPlatform.getInstance().preloadRewardVideoAd();
    }

    public static void questionsum(String data) {
        // 数据上报
        HsLogUtil.d("questionsum---------------------------", data);
        // Forwards the raw string from the script to the SDK unchanged.
        SDKPlatform.getInstance().questionsum(data);
    }

    /**
     * 触发banner广告的显示接口
     *
     */
    public static void showBannerAd(String name) {
        // The name is stored first because the banner listener reports show and error to it. The
        // result of enableShowBannerAd is not read here, and showBannerAd is called either way, so
        // this method itself never sends an error.
        sBannerAdCallbackName = name;

        HsLogUtil.d("banner 广告---- = " + name);


        SDKPlatform.getInstance().enableShowBannerAd();
        SDKPlatform.getInstance().showBannerAd();
    }

    /**
     * 展示全屏视频的接口
     */
    public static void showFullScreenAd(String name) {
        LogUtils.dTag("Primer", "-----showFullScreenAd");
        // Same pattern as showInsertTableAd: store the name, then either show the ad or report
        // FULL_AD_ERROR at once when the SDK says none can be shown.
        sFullAdCallbackName= name;
        boolean canShow = SDKPlatform.getInstance().enableShowFullAd();
        if (canShow){
            SDKPlatform.getInstance().showFullScreenAd();
        }else {
            invokeJs(sFullAdCallbackName,JsCallbackResult.FULL_AD_ERROR);
        }
    }

    public static void showInfoFlownAd(String name) {
        sInfoFlownAdCallbackName = name;
        HsLogUtil.d("广告 ---- == " + sInfoFlownAdCallbackName);

        // When no ad can be shown, INFOFLOWN_AD_ERROR is sent at once. Otherwise the info-flow
        // listener later reports OK on show, and error on a load error or a render failure.
        boolean canShow = SDKPlatform.getInstance().enableShowInfoFlowAd();
        if (canShow){
            SDKPlatform.getInstance().showInfoFlownAd();
        }else {
            invokeJs(sInfoFlownAdCallbackName,JsCallbackResult.INFOFLOWN_AD_ERROR);
        }
    }

    /**
     * 展示插屏广告的接口
     */
    public static void showInsertTableAd(String name) {
        sInsertAdCallbackName = name;
        // When the SDK refuses, INSERT_AD_ERROR goes straight back to the name just stored.
        // Otherwise the interstitial listener reports the outcome.
        boolean canShow = SDKPlatform.getInstance().enableShowInsertAd();
        if (canShow) {
            SDKPlatform.getInstance().showInsertTableAd();
        } else {
            invokeJs(sInsertAdCallbackName, JsCallbackResult.INSERT_AD_ERROR);
        }
    }

    public static void stopTTS() {
        HsLogUtil.d("stopTTS---------------------------");
        SDKPlatform.getInstance().TtsStop();

    }

    public static void toJingDong(String link) {
        HsLogUtil.d("jump jd", link);
        // Hands the link, together with the static app as context, to JdHelper.jump.
        JdHelper.jump(app, link);
    }

    public static void trackLevelData(final String key, final String value, final String name) {
        Log.e("trackLevelData", "--------------" + "关卡数据上报");
        // Forwards the three strings in the same order to ReportHelper; nothing is returned to the
        // script.
        ReportHelper.getsInstance().trackLevelData(key, value, name);
    }

    public static void ttsReport(String text, String pitch, String range) {
        HsLogUtil.d("ttsReport", text);

        // Forwards text, pitch and range unchanged, with the static app as context.
        SDKPlatform.getInstance().Tts(app, text, pitch, range);
    }

    public static void updateLevelData(String levelName, String pass) {
        ReportHelper.getsInstance().updateLevelData(levelName, pass);
    }

    public static void weChatLogin(final String name) {
        LogUtils.dTag("Primer", "-----weChatLogin");

        // Every outcome replies to the name captured by this anonymous callback, so overlapping
        // logins each keep their own function, unlike the ad methods that share static names.
        // onOtherError only logs and sends nothing to the script.
        SDKPlatform.getInstance().weChatLogin(new CallBack() {
            @Override
            public void onCancel() {
                Log.e("Primer", "---------------微信登录取消" + name);
                // Wrapped in double quotes, the fixed message parses as a JSON string, and
                // toJsValue emits it as a quoted literal, so the script receives name(code,"...").
                StringBuilder builder = new StringBuilder("取消登陆");
                builder.insert(0, '"');
                builder.insert(builder.length(), '"');
                invokeJs(name, JsCallbackResult.WECHAT_LOGON_CANCEL, builder.toString());
            }

            @Override
            public void onDenied() {
                Log.e("Primer", "---------------微信登录失败拒绝授权" + name);
                StringBuilder builder = new StringBuilder("拒绝授权");
                builder.insert(0, '"');
                builder.insert(builder.length(), '"');
                invokeJs(name, JsCallbackResult.WECHAT_LOGON_DENIED,builder.toString());
            }

            @Override
            public void onFail(String data) {
                Log.e("Primer", "---------------微信登录失败 name=" + name + "    s=" + data);
                StringBuilder builder = new StringBuilder("授权登录超时");
                builder.insert(0, '"');
                builder.insert(builder.length(), '"');
                invokeJs(name, JsCallbackResult.WECHAT_LOGON_FAIL,builder.toString());

            }

            @Override
            public void onOtherError(String data) {
                Log.e("Primer", "---------------微信登录其他错误" + " name=" + name + "   s=" + data);
            }

            @Override
            public void onSuc(String data) {
                Log.e("Primer", name + "--------------微信登录成功 =" + data);
                // The success data goes through toJsValue, so JSON object text reaches the script
                // as an object literal, while plain text arrives quoted.
                invokeJs(name, JsCallbackResult.WECHAT_LOGON_SUC,data);
            }
        });
    }

    /**
     * Set only at the end of a task-root onCreate and never cleared in this class. Every invokeJs
     * reads it, as do the static methods that need a Context.
     */
    private static AppActivity app;

    /**
     * Implements double-press to exit. A back-key down within 2000 ms of the last recorded press
     * finishes the activity and ends the process. Otherwise it shows a toast, records the time and
     * consumes the event. Example: presses at t and t+1500 exit, while presses at t and t+2500
     * show the toast twice, with the second press restarting the window.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long secondTime = System.currentTimeMillis();
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (secondTime - firstTime < 2000) {

                // 第二次按下返回键，退出应用程序
                finish();
                System.exit(0);

            } else {

                // 第一次按下返回键。
                Toast.makeText(getApplicationContext(), "再按一次返回退出应用",
                        Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
                return true;
            }
        }
        // Key-up events and all keys other than back go through the default dispatch.
        return super.dispatchKeyEvent(event);
    }

    // 第一次按下返回键的时间，2000毫秒之内第二次按下返回键则退出应用
    private long firstTime = 0;

    void initPushMobSDK() {
        // If notifications are disabled, a dialog is shown whose confirm button opens the
        // notification settings, while cancel does nothing. Push setup below runs whether or not
        // the dialog appears, and it does not wait for the user's answer.
        boolean enabled = NotificationHelper.isEnabled(this);

        if (!enabled) {
            tipDialog = new TipDialog(this)
                    .setMessage("请开启通知栏权限，以便接收红包到账提示。")
                    .setListener(new TipDialog.TipDialogListener() {
                        @Override
                        public void onConfirm() {
                            tipDialog.dismiss();
                            NotificationHelper.openSettings(AppActivity.this);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            tipDialog.show();
        }
        MobCore.submitPrivacyGrant(true, null);
        AdPush.setEnabled(false);
        AdPush.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to SDKWrapper after the framework has handled it.
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        HsLogUtil.d("1cocos - onactivity result");
    }

    @Override
    public void onBackPressed() {
        // SDKWrapper is notified before super, which may finish the activity.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
        HsLogUtil.d("1cocos - onbasepressed");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        HsLogUtil.d("1cocos - onconfiguration changed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //不是任务栈的根实例时不做初始化
        if (!isTaskRoot()) {
            return;
        }
        // Order matters for callbacks: the SDK, push and wrapper are all started before app is
        // assigned, so invokeJs drops any result produced before the assignment below.
        initSmallGameSdk();
        initPushMobSDK();
        SDKWrapper.getInstance().init(this);
        app = this;
        HsLogUtil.d("1cocos - oncreate");
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // Called by the Cocos2d-x base class to create the GL view. The view is kept in the static
        // field and registered with SDKWrapper together with this activity.
        mCocos2dxGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565，16位深度缓冲，8位模板缓冲
        mCocos2dxGLSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        SDKWrapper.getInstance().setGLSurfaceView(mCocos2dxGLSurfaceView, this);
        HsLogUtil.d("1cocos - oncreate view");
        return mCocos2dxGLSurfaceView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //不是任务栈的根实例时不做释放
        if (!isTaskRoot()) {
            return;
        }
        // Mirrors onCreate: only the task-root instance, which did the initialisation, releases
        // the wrapper and the SDK.
        SDKWrapper.getInstance().onDestroy();
        SDKPlatform.getInstance().onDestroy();
        HsLogUtil.d("1cocos - ondestroy");
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
        HsLogUtil.d("1cocos - onnewintent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume reach both SDKWrapper and SDKPlatform, while most other lifecycle calls
        // here reach SDKWrapper alone. Unlike onCreate and onDestroy, these two run for non-root
        // instances as well.
        SDKWrapper.getInstance().onPause();
        SDKPlatform.getInstance().onPause();
        HsLogUtil.d("1cocos - onpause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
        HsLogUtil.d("1cocos - onrestart");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore and save hand the bundle to SDKWrapper before super, which is the reverse of the
        // order used in onPause and onResume.
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
        HsLogUtil.d("1cocos - onrestore instance");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        SDKPlatform.getInstance().onResume();
        HsLogUtil.d("1cocos - onresume");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
        HsLogUtil.d("1cocos - onsaveinstance");
    }

    @Override
    protected void onStart() {
        super.onStart();

        SDKWrapper.getInstance().onStart();
        // Reads the class name of the top activity in the most recent task and compares it with a
        // fixed full-screen video activity name. A match is only logged.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        String fullScreenVideoActivity = "com.bytedance.sdk.openadsdk.activity.base.TTFullScreenExpressVideoActivity";
        ComponentName componentName = runningTaskInfos.get(0).topActivity;
        String name = componentName.getClassName();
        HsLogUtil.d("1cocos -         name.equals(ac) =" + name.equals(fullScreenVideoActivity));
        HsLogUtil.d("1cocos -         name =" + name);
        if (fullScreenVideoActivity.equals(name) && mCocos2dxGLSurfaceView != null) {

            HsLogUtil.d("1cocos -  重绘");

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
        HsLogUtil.d("1cocos - onstop");
    }
    /**
     * Declared last but initialised with the other instance fields before onCreate runs, so
     * initSmallGameSdk can pass it. onAdShow reports INFOFLOWN_AD_OK, and both onError and
     * onRenderFail report INFOFLOWN_AD_ERROR to the name from showInfoFlownAd.
     */
    private InfoFlownAdCallback infoFlownAdCallback = new InfoFlownAdCallback() {
        @Override
        public void onAdClicked(AdConfig adConfiguration) {
            Log.d(TAG, "onAdClicked: ");
        }

        @Override
        public void onAdShow(AdConfig adConfiguration) {
            invokeJs(sInfoFlownAdCallbackName,JsCallbackResult.INFOFLOWN_AD_OK);
            Log.d(TAG, "onAdShow: ");
        }

        @Override
        public void onError(AdConfig adConfiguration, int errCode, String error) {
            invokeJs(sInfoFlownAdCallbackName,JsCallbackResult.INFOFLOWN_AD_ERROR);
            Log.d(TAG, "onError: ");
        }

        @Override
        public void onNativeExpressAdLoad(AdConfig adConfiguration) {
            Log.d(TAG, "onNativeExpressAdLoad: ");

        }

        @Override
        public void onRenderFail(AdConfig adConfiguration, int errCode, String error) {
            invokeJs(sInfoFlownAdCallbackName,JsCallbackResult.INFOFLOWN_AD_ERROR);
            Log.d(TAG, "onRenderFail: ");

        }

        @Override
        public void onRenderSuccess(AdConfig adConfiguration) {
            Log.d(TAG, "onRenderSuccess: ");

        }

    };
    public static void HideInfoFlownAd() {
        // Hides the info-flow ad through the SDK; no callback name is stored and nothing is
        // reported to the script.
        SDKPlatform.getInstance().hideInfoFlownAd();
    }

}
