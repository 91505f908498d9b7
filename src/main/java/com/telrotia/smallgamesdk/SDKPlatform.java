/*
 * Acts as a singleton facade that a host game calls to start the SDK, log in, preload and show
 * ads, and forward activity lifecycle events. init must run first: it stores the activity, context
 * and developer config and sets isInit. It then sends requests for the ad mediation config, a
 * device login or token refresh, a guest login and ad delay times, and finally checks for an
 * emulator. Preload methods hand loading to TaskRunner's executor and build an AdConfig from
 * SmallGameSdk.adParameter, while show, hide and readiness methods delegate to AdManager. Other
 * methods cover WeChat login, text to speech, and opening another app or downloading an APK.
 */
package com.telrotia.smallgamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import task.TaskRunner;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.AppUtils;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.telrotia.smallgamesdk.util.RsaUtil;
import com.telrotia.smallgamesdk.util.DeviceInfo;
import com.telrotia.smallgamesdk.util.FileDownloader;
import com.telrotia.smallgamesdk.util.EmulatorDetector;
import com.telrotia.smallgamesdk.util.JsonUtil;
import com.telrotia.smallgamesdk.util.SdkConfig;
import com.telrotia.smallgamesdk.webview.Md5Util;
import com.telrotia.smallgamesdk.ad.db.AdSqliteHelper;
import com.telrotia.smallgamesdk.callback.BannerAdCallBack;
import com.telrotia.smallgamesdk.callback.CallBack;
import com.telrotia.smallgamesdk.callback.FullScreenVideoAdCallBack;
import com.telrotia.smallgamesdk.callback.InfoFlownAdCallback;
import com.telrotia.smallgamesdk.callback.InterstitialAdCallBack;
import com.telrotia.smallgamesdk.callback.RewardVideoAdCallBack;
import com.telrotia.smallgamesdk.comm.ChannelType;
import com.telrotia.smallgamesdk.comm.Const;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.comm.HsRouter;
import com.telrotia.smallgamesdk.comm.SmallRouter;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.model.AdConfiguration;
import com.telrotia.smallgamesdk.model.topon.TopOnAdConfig;
import com.telrotia.smallgamesdk.model.Constants;
import com.telrotia.smallgamesdk.model.HsSdkConfig;
import com.telrotia.smallgamesdk.model.YanBean;
import com.telrotia.smallgamesdk.report.HSReporter;
import com.telrotia.smallgamesdk.webview.SyBoxActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ad.gromore.AdManager;
import ad.gromore.BannerAd;
import ad.gromore.FullScreenAd;
import ad.gromore.InfoFlowAd;
import ad.gromore.InterstitialAd;
import ad.gromore.RewardVideoAd;

import ext.game.sdk.GuestLoginCallback;
import ext.game.sdk.GromoreConfigCallback;
import ext.game.sdk.InterstitialLoadTask;
import ext.game.sdk.RefreshTokenTask;
import ext.game.sdk.RewardLoadTask;
import ext.game.sdk.SdkInitListener;
import ext.game.sdk.SmallGameSdk;
import ext.game.sdk.download.ApkDownloadListener;
import ext.game.sdk.net.HttpRequest;
import ext.game.sdk.popup.TaskPopup;
import ext.game.sdk.tts.TtsHelper;
import ext.track.hume.channel.HumeChannelReader;
import ext.track.log.TrackConfig;
import ext.track.log.TrackLog;
import ext.track.log.uri.UriPreset;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 提供sdk对外的方法
 */
public class SDKPlatform<T> {

    /**
     * mActivity is the Activity handed to every AdConfig and used for UI-thread posts and toasts;
     * mContext is the activity's base context set by init, or whatever setContext stored last.
     */
    public Activity mActivity;
    public Context mContext;
    /**
     * Captured once when the singleton is built; init, weChatLogin and the lifecycle methods use
     * this field, while the ad loaders call SmallGameSdk.getInstance() again.
     */
    public SmallGameSdk mSmallGameSdk = SmallGameSdk.getInstance();
    /**
     * init always sets this to TYPE_TOU_TIAO, so onPause's TYPE_TOP_ON comparison depends on no
     * other value being assigned.
     */
    public int mChannelType;
    public HsSdkConfig mHsConfig;
    /**
     * True only after init received a non-null activity and config; a later init call with a null
     * argument sets it back to false.
     */
    public boolean isInit;

    public static SDKPlatform sInstance;


    /**
     * Double-checked lazy creation under the class lock, so concurrent first callers share one
     * instance; the raw type is returned.
     */
    public static SDKPlatform getInstance() {
        if (sInstance == null) {
            synchronized (SDKPlatform.class) {
                if (sInstance == null) {
                    sInstance = new SDKPlatform();
                }
            }
        }
        return sInstance;
    }


    /**
     * 初始化
     */
    public void init(Activity activity, HsSdkConfig config) {
        // On null input only isInit changes: fields from an earlier successful init stay set, but
        // guarded methods stop doing anything.
        if (activity == null || config == null) {
            isInit = false;
            return;
        }
        isInit = true;
        // The base context, not the activity itself, is kept here; calls that need an Activity use
        // mActivity instead.
        mContext = activity.getBaseContext();
        mActivity = activity;
        mChannelType = ChannelType.TYPE_TOU_TIAO;
        mHsConfig = config;
        HsLogUtil.enableLog(activity);
        SmallGameSdk sdk = mSmallGameSdk;
        Context context = mContext;
        HSReporter.trackActivation(context);
        // RsaUtil must be initialised before the encrypt and decrypt calls below and before
        // getSmallPublicKey.
        RsaUtil.getInstance().init(context, "CN=MyKey, O=Android Authority");
        HsLogUtil.d("hume 信息：mHumeChannel = " + sdk.humeChannel + "   mHumeVersion = " + sdk.humeVersion);
        sdk.initUserAgent();
        SdkInitListener initListener = new SdkInitListener(sdk);
        // sdk.context must be assigned here because the signature section below reads game and
        // channel ids through sdk.context.
        sdk.context = context;

        // 请求gromore广告配置
        String gameId = SdkConfig.getMetaData(context, "game_id");
        // Metadata lookups can return null, so each value is replaced with an empty string before
        // it goes into the request params; the same guard is repeated for every param below.
        String appId = SdkConfig.getMetaData(context, "appid");
        String channelId = SdkConfig.getMetaData(context, "channel_id");
        HttpRequest configRequest = HttpRequest.create(SmallRouter.getUrl(SmallRouter.Cmd.GET_GROMORE_CONFIG));
        configRequest.params.put("game_id", gameId == null ? "" : gameId);
        configRequest.params.put("channel_id", channelId == null ? "" : channelId);
        configRequest.params.put("appid", appId == null ? "" : appId);
        // The reply is handled by GromoreConfigCallback together with initListener; the ad loaders
        // further down do nothing until sdk.adParameter is non-null.
        configRequest.execute(new GromoreConfigCallback(sdk, initListener));

        // 设备参数按key排序后拼接签名
        String signGameId = SdkConfig.getGameId(sdk.context);
        String signChannelId = SdkConfig.getChannelId(sdk.context);
        String mac = DeviceUtils.getMacAddress();
        String oaid = SPUtils.getInstance().getString("oaid");
        String androidId = DeviceUtils.getAndroidID();
        // Seconds, not milliseconds: 1234567 ms becomes "1234". The guest login below uses
        // milliseconds instead.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        // TreeMap iterates in ascending key order, so the values are appended as android_id,
        // channel_id, game_id, imei, mac, oaid, timestamp, whatever the order of the puts. Only
        // the values are joined, with no keys or separators, and a null value is appended as the
        // text "null".
        TreeMap<String, String> signParams = new TreeMap<>();
        signParams.put("game_id", signGameId);
        signParams.put("channel_id", signChannelId);
        signParams.put("mac", mac);
        signParams.put("oaid", oaid);
        signParams.put("imei", DeviceInfo.getImei(sdk.context));
        signParams.put("android_id", androidId);
        signParams.put("timestamp", timestamp);
        StringBuilder signBuilder = new StringBuilder();
        for (String key : signParams.keySet()) {
            HsLogUtil.d(key + "=" + signParams.get(key));
            signBuilder.append(signParams.get(key));
        }
        // Both keys are kept in static fields only in RSA-encrypted form under the aliases "h_k"
        // and "h_k_p", and are decrypted at the point of use.
        SmallGameSdk.signKey = RsaUtil.getInstance().encrypt("YOUR_SIGN_KEY", "h_k");
        SmallGameSdk.publicKey = RsaUtil.getInstance()
                .encrypt("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAttXjcI7qSevfz08RGeCRag++1ZEqreJMFDf0CTkh7+0zFi4RLxjDUbq4Md4pakxmvv4/y8d5HKURhqieWRrLECVextLNeK6E9JyIIOqWI5AfYhenDphLSHwvG/oc2jit0Z1ogseEvpOiRAbqpqDCLEcFznLQnTFNBVri7JxCJoJm1pNXKHOWOitxntPGxWf27e66nwUHhLwVxYALN1m4kkbBtpgxwG3kWg7HfgTTqbCCqkhO8qMYhbs3U7mrZLos0jETN6Lvjwz2F5TNW26F/pY6haJtFSzLVxQ7uyyZmMj/Gzk/K6aTmFxIqhGdtjoK9fOwM2RCxKpOynHCuhZsrwIDAQAB",
                        "h_k_p");
        // The signature is the MD5 of the joined values followed by the decrypted sign key, so the
        // server must join the same fields in the same key order.
        String sign = Md5Util.md5(signBuilder.append(RsaUtil.getInstance().decrypt(SmallGameSdk.signKey, "h_k"))
                .toString());
        signParams.put("sign", sign);
        // With a stored small_token the token is refreshed; otherwise a device login is made. Both
        // paths receive the same signed values.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("small_token"))) {
            HttpRequest refreshRequest = HttpRequest.create(SmallRouter.getUrl(SmallRouter.Cmd.REFRESH_TOKEN));
            refreshRequest.executeWithToken(
                    new RefreshTokenTask(sdk, signGameId, signChannelId, mac, oaid, androidId, timestamp, sign));
        } else {
            sdk.deviceLogin(signGameId, signChannelId, mac, oaid, androidId, timestamp, sign);
        }

        // 游客登录，账号由设备标识和游戏id生成
        String username = "";
        String password = "";
        // The account name is the lowercase MD5 of the first non-empty identifier, tried in the
        // order MAC, oaid, IMEI and Android ID, concatenated with the game id. If all four are
        // empty, the username stays empty.
        if (!DeviceUtils.getMacAddress().equals("")) {
            username = EncryptUtils.encryptMD5ToString(DeviceUtils.getMacAddress() + SdkConfig.getGameId(context))
                    .toLowerCase();
        } else if (!SPUtils.getInstance().getString("oaid").equals("")) {
            username = EncryptUtils.encryptMD5ToString(SPUtils.getInstance().getString("oaid")
                    + SdkConfig.getGameId(context)).toLowerCase();
        } else if (!DeviceInfo.getImei(context).equals("")) {
            username = EncryptUtils.encryptMD5ToString(DeviceInfo.getImei(context) + SdkConfig.getGameId(context))
                    .toLowerCase();
        } else if (!DeviceUtils.getAndroidID().equals("")) {
            username = EncryptUtils.encryptMD5ToString(DeviceUtils.getAndroidID() + SdkConfig.getGameId(context))
                    .toLowerCase();
        }
        // A lowercase MD5 hex string is 32 characters long, so whenever a username was derived the
        // password is its first 7 characters; otherwise it stays empty.
        if (username.length() > 7) {
            password = username.substring(0, 7);
        }
        HsLogUtil.d("anyLogin username = " + username);
        long currentTimeMillis = System.currentTimeMillis();
        String signSource = username + SdkConfig.getMemberId(context) + password + SdkConfig.getGameId(context)
                + currentTimeMillis + "YOUR_LOGIN_SALT";
        HttpRequest loginRequest = HttpRequest.create(HsRouter.getUrl(HsRouter.Cmd.GUEST_LOGIN));
        String device = DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel();
        loginRequest.params.put("device", device == null ? "" : device);
        loginRequest.params.put("account", username);
        loginRequest.params.put("regType", "0");
        String userAgentSystem = SmallGameSdk.getInstance().userAgentSystem;
        loginRequest.params.put("userAgent_system", userAgentSystem == null ? "" : userAgentSystem);
        String userAgentWebview = SmallGameSdk.getInstance().userAgentWebview;
        loginRequest.params.put("userAgent_webview", userAgentWebview == null ? "" : userAgentWebview);
        String humeChannel = sdk.humeChannel;
        loginRequest.params.put("tt_channel_id", humeChannel == null ? "" : humeChannel);
        String loginAppId = SdkConfig.getAppId(context);
        loginRequest.params.put("appid", loginAppId == null ? "" : loginAppId);
        String packageName = context.getPackageName();
        loginRequest.params.put("package", packageName == null ? "" : packageName);
        String loginGameId = SdkConfig.getGameId(context);
        loginRequest.params.put("game_id", loginGameId == null ? "" : loginGameId);
        String gid = SdkConfig.getGameId(context);
        loginRequest.params.put("gid", gid == null ? "" : gid);
        String mid = SdkConfig.getMemberId(context);
        loginRequest.params.put("mid", mid == null ? "" : mid);
        String member = SdkConfig.getMemberId(context);
        loginRequest.params.put("member", member == null ? "" : member);
        String ts = String.valueOf(currentTimeMillis);
        // ts must carry the same currentTimeMillis value that went into signSource, or the server
        // cannot recompute the signature.
        loginRequest.params.put("ts", ts == null ? "" : ts);
        loginRequest.params.put("password", password == null ? "" : password);
        String loginSign = EncryptUtils.encryptMD5ToString(signSource).toLowerCase();
        loginRequest.params.put("sign", loginSign == null ? "" : loginSign);
        loginRequest.execute(new GuestLoginCallback(sdk, context), HsRouter.getUrl(HsRouter.Cmd.GUEST_LOGIN));
        // The popup is shown as soon as the login request has been issued, without waiting for its
        // result.
        TaskPopup.show(mActivity);

        // 获取广告延迟配置
        HttpRequest delayRequest = HttpRequest.create(SmallRouter.getUrl(SmallRouter.Cmd.GET_YANCHI)).asGet();
        // This request is sent as GET and keyed by game_key, channel_id and the host app's version
        // name.
        String gameKey = SdkConfig.getGameId(mContext);
        delayRequest.params.put("game_key", gameKey == null ? "" : gameKey);
        String delayChannelId = SdkConfig.getChannelId(mContext);
        delayRequest.params.put("channel_id", delayChannelId == null ? "" : delayChannelId);
        String version = AppUtils.getAppVersionName();
        delayRequest.params.put("version", version == null ? "" : version);
        delayRequest.execute(new HttpRequest.Callback() {
            @Override
            public void onFail(String msg) {
                // On failure the message is only logged, and Constants keeps whatever delay values
                // it already held.
                Log.d("qwe", msg);
            }

            @Override
            public void onSuc(String response) {
                HsLogUtil.d("获取延迟数据成功：" + response);
                try {
                    // The response must contain a "data" object. A parse error or a missing key is
                    // caught and printed, leaving both Constants fields unchanged.
                    YanBean bean = JsonUtil.fromJson(new JSONObject(response).getJSONObject("data").toString(),
                            YanBean.class);
                    Constants.information_time = bean.getInformationLong();
                    Constants.interstitial_time = bean.getInterstitialLong();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // This runs last, after isInit is true, so the isEmulator call inside it cannot throw.
        checkEmulator();
    }

    /**
     * 判断是否为模拟器
     */
    public boolean isEmulator() {
        // Throws unless init succeeded, because the detector needs mContext.
        if (!isInit) throw new RuntimeException("not init");
        return EmulatorDetector.isEmulator(mContext);
    }

    //加密公钥
    public String getSmallPublicKey() {
        // Depends on init having stored the encrypted public key and initialised RsaUtil.
        return RsaUtil.getInstance().decrypt(SmallGameSdk.publicKey, "h_k_p");
    }
    public void attribution(Context context, String appId) {
        // Tracking is set up with the given app id and a fixed channel, using the default URI
        // preset, with logging and tracking both switched on; it does not depend on isInit.
        TrackConfig trackConfig = new TrackConfig(appId, "your_channel");
        trackConfig.uriConfig = UriPreset.DEFAULT;
        TrackLog.logEnabled = true;
        trackConfig.enableTrack = true;
        TrackLog.init(context, trackConfig);
    }

    //tts
    public void Tts(Context context, String content, String pitch, String rate) {
        // Forwards the text, pitch and rate strings unchanged to TtsHelper.
        TtsHelper.speak(context, content, pitch, rate);
    }

    public void TtsStop() {
        // Does nothing if no engine exists yet; otherwise it stops playback and shuts the shared
        // engine down.
        if (TtsHelper.engine == null) return;
        TtsHelper.engine.stop();
        TtsHelper.engine.shutdown();
    }


    private void checkEmulator() {
        // Runs only when the developer config opts in. The toast is shown first, and the process
        // is killed 3000 ms later on the main looper so the message can still be seen.
        if (mHsConfig.isCheckEmulator() && isEmulator()) {
            Toast.makeText(mActivity, "禁止模拟器运行，请在手机畅玩", Toast.LENGTH_SHORT).show();
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> android.os.Process.killProcess(android.os.Process.myPid()), 3000);
        }
    }


    //    启动sdk
    public void adInit(Context context) {
        // Unlike the other entry points this ignores isInit; it logs the Hume channel read from
        // the context and passes the context to SmallGameSdk.init.
        if (context == null)
            throw new RuntimeException("context not be null");
        HsLogUtil.d("hume application 信息：mHumeChannel = " + HumeChannelReader.getChannel(context)
                + "   mHumeVersion = 1.0.0");
        SmallGameSdk.getInstance().init(context);
    }

    //    绑定activity
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    //    设置context对象
    public void setContext(Context context) {
        mContext = context;
    }

    //    获取context对象
    public Context getContext() {
        return mContext;
    }

    //    获取activity对象
    public Activity getActivity() {
        return mActivity;
    }

    //    设置开发者配置文件，内含广告回调
    public void setAdCallbackConfig(HsSdkConfig config) {
        // The loaders read their callbacks from this config each time they run, so replacing it
        // changes which callbacks later loads use.
        mHsConfig = config;
    }

    //    获取开发者配置文件
    public HsSdkConfig getAdCallbackConfig() {
        return mHsConfig;
    }

    //    获取渠道
    public int getChannelType() {
        return mChannelType;
    }

    /*************************客户端sdk预留接口*******************************/
    //    初始化激励视频广告
    public void preloadRewardVideoAd() {
        if (!isInit) return;
        // Preload methods return silently before init. TaskRunner.call runs the loader on
        // TaskRunner.executor, not on the caller's thread.
        TaskRunner.call(this::loadRewardVideoAd, TaskRunner.executor);
    }

    // 展示激励广告
    public void showRewardAd() {
        // Show, hide and readiness methods have no isInit guard and rely entirely on AdManager's
        // state.
        TaskRunner.call(this::showReward, TaskRunner.executor);
    }

    //  初始化信息流
    public void preloadInfoFlownAd(AdConfiguration configuration) {
        if (!isInit) return;
        TaskRunner.call(() -> loadInfoFlowAd(configuration), TaskRunner.executor);
    }


    // 展示信息流广告
    public void showInfoFlownAd() {
        TaskRunner.call(this::showInfoFlow, TaskRunner.executor);
    }

    //    初始化插屏
    public void preloadInsertAd() {
        if (!isInit) return;
        TaskRunner.call(this::loadInterstitialAd, TaskRunner.executor);
    }

    // 展示插屏广告
    public void showInsertTableAd() {
        TaskRunner.call(this::showInsertTable, TaskRunner.executor);
    }

    //    初始化全屏视频广告
    public void preloadFullScreenAd() {
        if (!isInit) return;
        TaskRunner.call(this::loadFullScreenVideoAd, TaskRunner.executor);
    }

    // 展示全屏视频广告
    public void showFullScreenAd() {
        TaskRunner.call(this::showFullScreen, TaskRunner.executor);
    }

    //初始化banner
    public void preloadBannerAd(AdConfiguration configuration) {
        if (!isInit) return;
        TaskRunner.call(() -> loadBannerAd(configuration), TaskRunner.executor);
    }

    public void showBannerAd() {
        TaskRunner.call(this::showBanner, TaskRunner.executor);
    }

    //    隐藏banner
    public void hideBannerAd() {
        TaskRunner.call(this::hideBanner, TaskRunner.executor);
    }

    //    隐藏信息流广告
    public void hideInfoFlownAd() {
        TaskRunner.call(this::hideInfoFlow, TaskRunner.executor);
    }


    private Object hideBanner() {
        SmallGameSdk.getInstance().hideBanner(mActivity);
        return null;
    }

    private Object hideInfoFlow() {
        SmallGameSdk.getInstance().hideInfoFlow(mActivity);
        return null;
    }

    private Object loadBannerAd(AdConfiguration configuration) {
        SmallGameSdk sdk = SmallGameSdk.getInstance();
        // A missing callback throws IllegalArgumentException on the executor thread, before any ad
        // parameters are read.
        BannerAdCallBack bannerAdCallBack = getInstance().getAdCallbackConfig().getBannerAdCallBack();
        if (bannerAdCallBack == null) {
            throw new IllegalArgumentException("BannerAdCallBack must not be null");
        }
        TopOnAdConfig adParameter = sdk.adParameter;
        // With no ad parameters yet, the call returns without loading anything, so preloading
        // before the config arrives has no effect.
        if (adParameter != null) {
            String codeId = adParameter.getBanner_ad_id().getValue();
            HsLogUtil.d("banner codeid = " + codeId);
            String width = SmallGameSdk.getInstance().adParameter.getBanner_ad_id().getWidth();
            String height = SmallGameSdk.getInstance().adParameter.getBanner_ad_id().getHeight();
            HsLogUtil.d("banner width = " + width + "   height=" + height);
            AdConfig adConfig = new AdConfig();
            // An empty width or height becomes 0, and a non-numeric value throws
            // NumberFormatException: "320" gives 320, "" gives 0. The gravity and container come
            // from the caller's configuration.
            adConfig.setContext(mActivity).setCodeId(codeId).setExpress(true)
                    .setExpressH(TextUtils.isEmpty(height) ? 0 : Integer.parseInt(height))
                    .setExpressW(!TextUtils.isEmpty(width) ? Integer.parseInt(width) : 0)
                    .setGravity(configuration.getGravity()).setAdContainer(configuration.getAdContainer())
                    .setSdk_type(AdConfig.SDK_TYPE.TOUTIAO);
            // The newest banner config is always kept on the SDK, even when an existing BannerAd
            // is reused.
            sdk.bannerConfig = adConfig;
            AdManager adManager = AdManager.getInstance();
            // The BannerAd is created only once. Later calls reuse it with the config and callback
            // it was first built with, not the adConfig made here.
            if (adManager.bannerAd == null) {
                adManager.bannerAd = new BannerAd(adConfig, bannerAdCallBack);
            }
            BannerAd bannerAd = adManager.bannerAd;
            // If the mediation config is already loaded, the ad loads at once. Otherwise the
            // banner's configCallback is registered with TTMediationAdSdk, and onDestroy
            // unregisters it.
            if (TTMediationAdSdk.configLoadSuccess()) {
                HsLogUtil.e("gromore", "load ad 当前config配置存在，直接加载广告");
                bannerAd.loadAd();
            } else {
                HsLogUtil.e("gromore", "load ad 当前config配置不存在，正在请求config配置....");
                TTMediationAdSdk.registerConfigCallback(bannerAd.configCallback);
            }
        }
        return null;
    }


    /**
     * Requires a previous loadBannerAd to have created AdManager.bannerAd. Visibility is only
     * changed once both the container and the ad view exist, and the change is posted to the UI
     * thread because this runs on the executor.
     */
    private Object showBanner() {
        BannerAd bannerAd = AdManager.getInstance().bannerAd;
        FrameLayout container = bannerAd.container;
        if (container != null && bannerAd.adView != null) {
            mActivity.runOnUiThread(() -> container.setVisibility(View.VISIBLE));
            HsLogUtil.d("gromore", "banner广告展示");
        }
        return null;
    }

    private Object loadInterstitialAd() {
        SmallGameSdk sdk = SmallGameSdk.getInstance();
        InterstitialAdCallBack interstitialAdCallBack = getInstance().getAdCallbackConfig().getInterstitialAdCallBack();
        if (interstitialAdCallBack == null) {
            throw new IllegalArgumentException("InterstitialAdCallBack must not be null");
        }
        TopOnAdConfig adParameter = sdk.adParameter;
        if (adParameter != null) {
            String codeId = adParameter.getInterstitial_ad_id().getValue();
            HsLogUtil.d("interstitia codeid = " + codeId);
            String width = SmallGameSdk.getInstance().adParameter.getInterstitial_ad_id().getWidth();
            String height = SmallGameSdk.getInstance().adParameter.getInterstitial_ad_id().getHeight();
            AdConfig adConfig = new AdConfig();
            // Interstitials default to 350 by 200 when the width or height is empty.
            adConfig.setContext(mActivity).setCodeId(codeId)
                    .setExpressW(TextUtils.isEmpty(width) ? 350 : Integer.parseInt(width))
                    .setExpressH(TextUtils.isEmpty(height) ? 200 : Integer.parseInt(height))
                    .setSdk_type(AdConfig.SDK_TYPE.TOUTIAO);
            if (adConfig.getCodeId() == null || adConfig.getCodeId().length() <= 1) {
                adConfig.setCodeId(sdk.adParameter.getInterstitial_ad_id().getValue());
            }
            // Loading is posted to the activity's UI thread as an InterstitialLoadTask instead of
            // running on the executor.
            adConfig.getContext().runOnUiThread(new InterstitialLoadTask(sdk, adConfig, interstitialAdCallBack));
        }
        return null;
    }

    private Object showInsertTable() {
        AdManager.getInstance().showInterstitialAd(mActivity);
        return null;
    }

    private Object loadInfoFlowAd(AdConfiguration configuration) {
        SmallGameSdk sdk = SmallGameSdk.getInstance();
        InfoFlownAdCallback infoFlowAdCallBack = getInstance().getAdCallbackConfig().getInfoFlowAdCallBack();
        if (infoFlowAdCallBack == null) {
            throw new IllegalArgumentException("InfoFlownAdCallback must not be null");
        }
        TopOnAdConfig adParameter = sdk.adParameter;
        if (adParameter != null) {
            String codeId = adParameter.getInformation_flow_ad_id().getValue();
            HsLogUtil.d("info flown codeid = " + codeId);
            String width = SmallGameSdk.getInstance().adParameter.getInformation_flow_ad_id().getWidth();
            String height = SmallGameSdk.getInstance().adParameter.getInformation_flow_ad_id().getHeight();
            AdConfig adConfig = new AdConfig();
            // Info flow ads default to a width of 1080 and a height of 0 when the values are
            // empty, and they take gravity and container from the caller.
            adConfig.setContext(mActivity).setCodeId(codeId).setExpress(true).setGravity(configuration.getGravity())
                    .setAdContainer(configuration.getAdContainer())
                    .setExpressH(TextUtils.isEmpty(height) ? 0 : Integer.parseInt(height))
                    .setExpressW(TextUtils.isEmpty(width) ? 1080 : Integer.parseInt(width))
                    .setSdk_type(AdConfig.SDK_TYPE.TOUTIAO);
            HsLogUtil.d("height = " + height + "   width =" + width);
            // Unlike banners, loading is delegated to SmallGameSdk with the new config every time.
            sdk.loadInfoFlowAd(adConfig, infoFlowAdCallBack);
        }
        return null;
    }

    //    展示信息流
    private Object showInfoFlow() {
        AdManager.getInstance().showInfoFlowAd(mActivity);
        return null;
    }

    //    展示激励视频
    private Object showReward() {
        AdManager.getInstance().showRewardAd(mActivity);
        return null;
    }

    //       加载激励视频
    private Object loadRewardVideoAd() {
        SmallGameSdk sdk = SmallGameSdk.getInstance();
        RewardVideoAdCallBack rewardVideoAdCallBack = getInstance().getAdCallbackConfig().getRewardVideoAdCallBack();
        if (rewardVideoAdCallBack == null) {
            throw new IllegalArgumentException("RewardVideoAdCallBack must not be null");
        }
        TopOnAdConfig adParameter = sdk.adParameter;
        if (adParameter != null) {
            String codeId = adParameter.getReward_video_ad_id().getValue();
            HsLogUtil.d("reward video codeid = " + codeId);
            String width = SmallGameSdk.getInstance().adParameter.getReward_video_ad_id().getWidth();
            String height = SmallGameSdk.getInstance().adParameter.getReward_video_ad_id().getHeight();
            AdConfig adConfig = new AdConfig();
            adConfig.setContext(mActivity).setCodeId(codeId).setExpress(true)
                    .setExpressH(TextUtils.isEmpty(height) ? 500 : Integer.parseInt(height))
                    .setExpressW(!TextUtils.isEmpty(width) ? Integer.parseInt(width) : 500)
                    .setSdk_type(AdConfig.SDK_TYPE.TOUTIAO);
            adConfig.getContext().runOnUiThread(new RewardLoadTask(sdk, adConfig, rewardVideoAdCallBack));
        }
        return null;
    }


    private Object loadFullScreenVideoAd() {
        SmallGameSdk sdk = SmallGameSdk.getInstance();
        FullScreenVideoAdCallBack fullScreenVideoAdCallBack = getInstance().getAdCallbackConfig()
                .getFullScreenVideoAdCallBack();
        if (fullScreenVideoAdCallBack == null) {
            throw new IllegalArgumentException("FullScreenVideoAdCallBack must not be null");
        }
        TopOnAdConfig adParameter = sdk.adParameter;
        if (adParameter != null) {
            String codeId = adParameter.getVideo_ad_id().getValue();
            HsLogUtil.d("fullscreen codeid = " + codeId);
            AdConfig adConfig = new AdConfig();
            // Full screen ads ignore configured sizes and use the activity's screen width and
            // height.
            adConfig.setContext(mActivity).setCodeId(codeId).setExpress(true)
                    .setExpressW(SdkConfig.getScreenWidth(mActivity))
                    .setExpressH(SdkConfig.getScreenHeight(mActivity)).setSdk_type(AdConfig.SDK_TYPE.TOUTIAO);
            sdk.loadFullScreenAd(adConfig, fullScreenVideoAdCallBack);
        }
        return null;
    }

    private Object showFullScreen() {
        AdManager.getInstance().showFullScreenAd(mActivity);
        return null;
    }

    //    获取小游戏key
    public String getSmallKey() {
        return SmallGameSdk.getInstance().getKey();
    }


    public void weChatLogin(CallBack callBack) {
        // The isInit check comes first, so before init even a null callback returns silently
        // instead of throwing.
        if (!isInit) return;
        SmallGameSdk sdk = mSmallGameSdk;
        Activity activity = mActivity;
        if (callBack == null) {
            throw new RuntimeException("CallBack is null, please check.");
        }
        //开始登录
        sdk.loginCallBack = callBack;
        String wxAppId = SdkConfig.getWxAppId(activity);
        HsLogUtil.d("wxAppid=" + wxAppId);
        sdk.wxApi = WXAPIFactory.createWXAPI(activity, wxAppId, false);
        sdk.wxApi.registerApp(wxAppId);
        if (sdk.wxApi.isWXAppInstalled()) {
            // This flag tells onResume to skip resuming info flow ads while the WeChat round trip
            // is in progress.
            SPUtils.getInstance().put("wechat_login", true);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            sdk.wxApi.sendReq(req);
        } else {
            // When WeChat is missing, only a toast is shown and the callback is never invoked.
            Toast.makeText(activity, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    //是否展示全屏广告
    public boolean enableShowFullAd() {
        // Each enableShow method reports AdManager's readiness flag for one ad type and does not
        // check isInit.
        return AdManager.getInstance().isFullScreenAdReady();
    }

    //是否展示信息流广告
    public boolean enableShowInfoFlowAd() {
        return AdManager.getInstance().isInfoFlowAdReady();
    }

    //是否展示激励视频广告
    public boolean enableShowRewardAd() {
        return AdManager.getInstance().isRewardAdReady();
    }

    //是否展示banner广告
    public boolean enableShowBannerAd() {
        return AdManager.getInstance().isBannerAdReady();
    }

    //是否展示插屏广告
    public boolean enableShowInsertAd() {
        return AdManager.getInstance().isInterstitialAdReady();
    }

    public Map<String, String> getDeviceInfo() {
        // Screen size is added to the base params only when an activity is bound.
        Map<String, String> params = SdkConfig.getBaseParams();
        if (mActivity != null) {
            params.put("screenWidth", String.valueOf(SdkConfig.getScreenWidth(mActivity)));
            params.put("screenHeight", String.valueOf(SdkConfig.getScreenHeight(mActivity)));
        }
        return params;
    }


    /**
     * 当前activity生命周期酌情调用
     */

    public void onPause() {
        if (!isInit) return;
        SmallGameSdk sdk = mSmallGameSdk;
        // The online timer stops and an end-of-online-time event is reported for every pause.
        sdk.onlineTimer.stop();
        HsLogUtil.d("头条 onpause");
        HSReporter.trackOnPause(sdk.context);
        HSReporter.trackOnlineTime(Const.ONLINE_TIME_END);
        // Both splash flags are set to true on every pause, whatever the channel.
        SPUtils.getInstance().put("enableDisplayToponSplash", true);
        SPUtils.getInstance().put("enableDisplaySplash", true);
        if (getInstance().getChannelType() == ChannelType.TYPE_TOP_ON) {
            HsLogUtil.d("topon onpause");
        }
    }

    public void onResume() {
        if (!isInit) return;
        SmallGameSdk sdk = mSmallGameSdk;
        sdk.onlineTimer.start();
        HSReporter.trackOnlineTime(Const.ONLINE_TIME_BEGIN);
        // While the WeChat flag is set, resumes are counted. The second resume clears the flag and
        // resets the counter, for example login starts with count 0, resume gives 1, resume gives
        // 2 and the flag is cleared. Native ads are resumed only when the flag is off.
        if (SPUtils.getInstance().getBoolean("wechat_login", false)) {
            if (++sdk.wechatResumeCount == 2) {
                SPUtils.getInstance().put("wechat_login", false);
                sdk.wechatResumeCount = 0;
            }
        } else {
            InfoFlowAd infoFlowAd = AdManager.getInstance().infoFlowAd;
            if (infoFlowAd != null) {
                List<TTNativeAd> nativeAds = infoFlowAd.nativeAds;
                if (nativeAds != null) {
                    for (TTNativeAd ad : nativeAds) {
                        ad.resume();
                    }
                }
            }
        }
    }


    public void onDestroy() {
        if (!isInit) return;
        // Closes the ad database. Then, for banner, full screen, reward and interstitial, it
        // unregisters any config callback and destroys the underlying ad. AdManager keeps those
        // four wrappers afterwards; only the info flow reference is cleared.
        AdSqliteHelper.getInstance(mSmallGameSdk.context).close();
        AdManager adManager = AdManager.getInstance();
        BannerAd bannerAd = adManager.bannerAd;
        if (bannerAd != null) {
            TTMediationAdSdk.unregisterConfigCallback(bannerAd.configCallback);
            TTBannerViewAd bannerViewAd = bannerAd.bannerViewAd;
            if (bannerViewAd != null) {
                bannerViewAd.destroy();
            }
        }
        FullScreenAd fullScreenAd = adManager.fullScreenAd;
        if (fullScreenAd != null) {
            TTMediationAdSdk.unregisterConfigCallback(fullScreenAd.configCallback);
            TTFullVideoAd fullVideoAd = fullScreenAd.fullVideoAd;
            if (fullVideoAd != null) {
                fullVideoAd.destroy();
            }
        }
        RewardVideoAd rewardVideoAd = adManager.rewardAd;
        if (rewardVideoAd != null) {
            TTMediationAdSdk.unregisterConfigCallback(rewardVideoAd.configCallback);
            TTRewardAd rewardAd = rewardVideoAd.rewardAd;
            if (rewardAd != null) {
                rewardAd.destroy();
            }
        }
        InterstitialAd interstitialAd = adManager.interstitialAd;
        if (interstitialAd != null) {
            TTMediationAdSdk.unregisterConfigCallback(interstitialAd.configCallback);
            TTFullVideoAd fullVideoAd = interstitialAd.fullVideoAd;
            if (fullVideoAd != null) {
                fullVideoAd.destroy();
            }
        }
        if (adManager.infoFlowAd != null) {
            adManager.infoFlowAd = null;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!isInit) return;
        // Only Const.PERMISSION is handled, and only the first grant result is examined; an empty
        // result array is logged as a failure.
        if (requestCode == Const.PERMISSION) {
            HsLogUtil.w(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? "权限申请成功" : "权限申请失败");
        }
    }

    public void questionsum(String result) {
        Context context = getContext();
        // Depends on getContext() being set. The value is stored under "result" in the private
        // "questionsum" preferences, overwriting any previous value, and commit writes it
        // synchronously.
        SharedPreferences sp = context.getSharedPreferences("questionsum", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("result", result);
        editor.commit();
    }

    public void awakenapp(final Context context, final String uri) {
        try {
            // The string is parsed as an intent: URI. The selector and any URI-permission grant
            // flags are cleared so the intent cannot carry them.
            Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
            // A match with a non-exported activity in this same package is refused silently; every
            // other resolvable target is started.
            if (resolveInfo != null && resolveInfo.activityInfo != null
                    && context.getPackageName().equals(resolveInfo.activityInfo.packageName)
                    && !resolveInfo.activityInfo.exported) {
                return;
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openBox(final String url) {
        // The URL is passed straight to SyBoxActivity.start, with no isInit check.
        SyBoxActivity.start(url);
    }

    //下载
    public void xiazai(String link) {
        // The file is saved as the host app's own name plus ".apk" in the download directory and
        // reported through ApkDownloadListener.
        FileDownloader.getInstance().download(link, FileDownloader.getDownloadDir(getInstance().getContext()),
                AppUtils.getAppName() + ".apk", new ApkDownloadListener());
    }

    //判断 查询
    public void findapks(Context context, String packagename, String packageplug, String linkurl) {
        PackageManager packageManager = context.getPackageManager();
//        判断是否安装
        int opensuc = 0;
        // The installed package names are compared case-insensitively, and the scan stops at the
        // first match.
        List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packageInfo.size(); i++) {
            if (packageInfo.get(i).packageName.equalsIgnoreCase(packagename)) {
                opensuc = 1;
                break;
            }
        }
//    判断是否有匹配
        if (opensuc == 1) {
            // Installed means the app is launched through the packageplug intent URI; otherwise
            // linkurl is downloaded.
            awakenapp(context, packageplug);
        } else {
            xiazai(linkurl);// 下载
        }

    }



}
