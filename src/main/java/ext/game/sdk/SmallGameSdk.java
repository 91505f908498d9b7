/*
 * Process-wide singleton holding the SDK's runtime state: the context and channel, user agents,
 * server slot config, mediation config, login callback and online-time timer. It sends the device
 * login that stores small_token, and hides the shared banner and info-flow ads. It also starts
 * info-flow and full-screen loads through AdManager's single instances, deferring each load until
 * the mediation config is ready. init must run before initUserAgent and deviceLogin, which both
 * read context.
 */
package ext.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebSettings;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.telrotia.smallgamesdk.callback.CallBack;
import com.telrotia.smallgamesdk.callback.FullScreenVideoAdCallBack;
import com.telrotia.smallgamesdk.callback.InfoFlownAdCallback;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.comm.SmallRouter;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.model.topon.TopOnAdConfig;
import com.telrotia.smallgamesdk.util.DeviceInfo;
import com.telrotia.smallgamesdk.util.RsaUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import ad.gromore.AdManager;
import ad.gromore.BannerAd;
import ad.gromore.FullScreenAd;
import ad.gromore.InfoFlowAd;

import ext.game.sdk.net.HttpRequest;
import ext.track.hume.channel.HumeChannelReader;

import org.json.JSONObject;

/**
 * 小游戏sdk的运行数据
 */
public class SmallGameSdk {

    /**
     * Created lazily by getInstance.
     */
    public static SmallGameSdk instance;

    /**
     * 小游戏签名key和公钥，均为 RsaUtil 加密后的内容（别名 "h_k"、"h_k_p"）
     */
    public static String signKey;
    public static String publicKey;

    public Context context;
    /**
     * Read from the APK by HumeChannelReader in init. humeVersion is a fixed string set alongside
     * it.
     */
    public String humeChannel;
    public String humeVersion;
    public String userAgentSystem;
    public String userAgentWebview;

    /**
     * 服务端下发的广告位配置
     */
    public TopOnAdConfig adParameter;
    /**
     * 广告sdk初始化用的配置；初始化完成前为null，AdManager此时不展示广告
     */
    public TTAdConfig adConfig;
    public AdConfig bannerConfig;

    public CallBack loginCallBack;
    public IWXAPI wxApi;
    /**
     * Built together with the singleton, so start and stop can be called at any time. The timer
     * keeps its own running flag.
     */
    public OnlineTimer onlineTimer = new OnlineTimer();
    /**
     * 微信登录后的onResume次数，第二次时清除 wechat_login 标记
     */
    public int wechatResumeCount;

    /**
     * Double-checked lazy creation. The class lock is taken only while instance is still null.
     */
    public static SmallGameSdk getInstance() {
        if (instance == null) {
            synchronized (SmallGameSdk.class) {
                if (instance == null) {
                    instance = new SmallGameSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the context that initUserAgent and deviceLogin read later. Calling either one before
     * init passes them a null context.
     */
    public void init(Context context) {
        this.context = context;
        humeChannel = HumeChannelReader.getChannel(context);
        humeVersion = "1.0.0";
    }

    public void initUserAgent() {
        // Two different agents are kept: the system property gives the runtime's default agent
        // string, and WebSettings gives the WebView's browser-style one.
        userAgentSystem = System.getProperty("http.agent");
        userAgentWebview = WebSettings.getDefaultUserAgent(context);
    }

    /**
     * 设备登录，成功后保存小游戏token
     */
    public void deviceLogin(String gameId, String channelId, String mac, String oaid, String androidId,
                            String timestamp, String sign) {
        // Null arguments become empty strings, so every key is always sent. imei is read from
        // DeviceInfo, not passed in.
        HttpRequest request = HttpRequest.create(SmallRouter.getUrl(SmallRouter.Cmd.LOGIN));
        request.params.put("game_id", gameId == null ? "" : gameId);
        request.params.put("channel_id", channelId == null ? "" : channelId);
        request.params.put("mac", mac == null ? "" : mac);
        request.params.put("oaid", oaid == null ? "" : oaid);
        request.params.put("imei", DeviceInfo.getImei(context));
        request.params.put("android_id", androidId == null ? "" : androidId);
        request.params.put("timestamp", timestamp == null ? "" : timestamp);
        request.params.put("sign", sign == null ? "" : sign);
        request.execute(new HttpRequest.Callback() {
            @Override
            public void onSuc(String response) {
                try {
                    // If the response has no data.token, the exception is only printed and the
                    // stored small_token stays unchanged.
                    String token = new JSONObject(response).getJSONObject("data").getString("token");
                    SPUtils.getInstance().put("small_token", token);
                    HsLogUtil.d("设备登录成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                // A failure is only logged and nothing retries, so small_token keeps its earlier
                // value, if any.
                HsLogUtil.d("设备登录失败：" + msg);
            }
        });
    }

    /**
     * 解密后的签名key
     */
    public String getKey() {
        // Decrypts signKey again on every call rather than caching the result.
        return RsaUtil.getInstance().decrypt(signKey, "h_k");
    }

    /**
     * 隐藏banner：收起容器，广告仍留在容器里，SDKPlatform.showBanner 再显示
     */
    public void hideBanner(Activity activity) {
        // A null activity is ignored, since the visibility change has to be posted to that
        // activity's UI thread.
        if (activity == null) {
            return;
        }
        BannerAd bannerAd = AdManager.getInstance().bannerAd;
        // With no banner or no container yet, there is nothing to hide and nothing is posted.
        if (bannerAd != null && bannerAd.container != null) {
            // GONE also frees the container's layout space, which INVISIBLE would not.
            activity.runOnUiThread(() -> bannerAd.container.setVisibility(View.GONE));
        }
    }

    /**
     * 隐藏信息流：取消还没执行的展示任务并收起容器
     */
    public void hideInfoFlow(Activity activity) {
        if (activity == null) {
            return;
        }
        InfoFlowAd infoFlowAd = AdManager.getInstance().infoFlowAd;
        if (infoFlowAd != null) {
            activity.runOnUiThread(() -> {
                // removeCallbacks cancels only posts that have not run yet. A show that has
                // already run is undone only by the GONE below.
                infoFlowAd.handler.removeCallbacks(infoFlowAd.renderTask);
                if (infoFlowAd.container != null) {
                    infoFlowAd.container.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 加载信息流广告；在主线程创建，InfoFlowAd 的 handler 要绑定主线程
     */
    public void loadInfoFlowAd(AdConfig adConfig, InfoFlownAdCallback callback) {
        // Returns at once, and everything below runs later on the UI thread. Calls made through
        // here therefore run one at a time, so the creation and loading check below see a
        // consistent state.
        adConfig.getContext().runOnUiThread(() -> {
            AdManager adManager = AdManager.getInstance();
            if (adManager.infoFlowAd == null) {
                // Created only once. Its callback and config stay those of the first call.
                adManager.infoFlowAd = new InfoFlowAd(adConfig, callback);
            }
            InfoFlowAd infoFlowAd = adManager.infoFlowAd;
            // The position may change with every preload; the rest of the first config is kept.
            infoFlowAd.gravity = adConfig.getGravity();
            if (infoFlowAd.loading) {
                // Still loading (or its last load failed and retries on its own): no new load.
                HsLogUtil.d("gromore", "信息流广告正在加载");
                return;
            }
            // If the config has not arrived, no load starts now. The ad's configCallback is
            // registered with the mediation SDK instead.
            if (TTMediationAdSdk.configLoadSuccess()) {
                HsLogUtil.e("gromore", "信息流 load ad 当前config配置存在，直接加载广告");
                infoFlowAd.loadNativeAd();
            } else {
                HsLogUtil.e("gromore", "信息流 load ad 当前config配置不存在，正在请求config配置....");
                TTMediationAdSdk.registerConfigCallback(infoFlowAd.configCallback);
            }
        });
    }

    /**
     * 加载全屏视频广告
     */
    public void loadFullScreenAd(AdConfig adConfig, FullScreenVideoAdCallBack callback) {
        // Unlike the info-flow load, this runs on the calling thread, so the caller decides which
        // thread is used.
        AdManager adManager = AdManager.getInstance();
        if (adManager.fullScreenAd == null) {
            // Created only once. Later calls reuse it with the first config and callback, and
            // their own arguments are ignored.
            adManager.fullScreenAd = new FullScreenAd(adConfig, callback);
        }
        FullScreenAd fullScreenAd = adManager.fullScreenAd;
        if (TTMediationAdSdk.configLoadSuccess()) {
            HsLogUtil.e("gromore", "全屏 load ad 当前config配置存在，直接加载广告");
            fullScreenAd.loadAd();
        } else {
            HsLogUtil.e("gromore", "全屏 load ad 当前config配置不存在，正在请求config配置....");
            TTMediationAdSdk.registerConfigCallback(fullScreenAd.configCallback);
        }
    }

    /**
     * 在线时长：前台期间计时，累加到 SP "app_use_time"（毫秒）
     */
    public static class OnlineTimer {
        public boolean running;
        public long startTime;

        /**
         * A second start while the timer runs keeps the first start time, so repeated calls do not
         * restart the count.
         */
        public void start() {
            if (!running) {
                running = true;
                // elapsedRealtime is monotonic and keeps counting during deep sleep, so changing
                // the wall clock does not skew the total.
                startTime = SystemClock.elapsedRealtime();
            }
        }

        /**
         * A stop without a start, or a second stop, adds nothing.
         */
        public void stop() {
            if (running) {
                running = false;
                // Example: start at 10000 and stop at 70000 gives 60000 ms. If app_use_time held
                // 5000, it becomes 65000.
                long used = SystemClock.elapsedRealtime() - startTime;
                SPUtils.getInstance().put("app_use_time", SPUtils.getInstance().getLong("app_use_time") + used);
            }
        }
    }
}
