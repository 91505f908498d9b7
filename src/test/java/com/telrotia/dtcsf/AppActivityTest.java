/*
 * Runs the jobs the game's JS starts through AppActivity's static methods on the started app and
 * checks their outward effects: HTTP request lines recorded by the test server, strings sent back
 * to JS, started intents, dialogs, toasts, shared preferences and shadowed system services. The
 * helpers pull one request line or one of its parameters out of the recorded requests, pop or
 * drain started intents, fake an installed package and send a back press. Tests that call openBox
 * first reset ClickThrottle.lastClickTime. System properties, System.out and the security manager
 * are put back in finally blocks so later tests see them unchanged.
 */
package com.telrotia.dtcsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.telrotia.dtcsf.wxapi.WXEntryActivity;
import com.telrotia.smallgamesdk.ad.db.AdSqliteHelper;
import com.telrotia.smallgamesdk.callback.CallBack;
import com.telrotia.smallgamesdk.comm.Const;
import com.telrotia.smallgamesdk.model.AdBean;
import com.telrotia.smallgamesdk.model.Constants;
import com.telrotia.smallgamesdk.util.FileDownloader;
import com.telrotia.smallgamesdk.util.SdkConfig;
import com.telrotia.smallgamesdk.webview.ClickThrottle;
import com.telrotia.smallgamesdk.webview.SyBoxActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import ad.gromore.AdManager;
import ext.game.sdk.SmallGameSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import support.AppTest;

/** The jobs the game's JS runs through AppActivity's static methods, on the app as it starts. */
public class AppActivityTest extends AppTest {
    /**
     * The key expected back from getSmallPublicKey; the test also checks that
     * SmallGameSdk.publicKey differs from it, so the value reaching JS does not come from that
     * field.
     */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAttXjcI7qSevfz08RGeCRag++1ZEqreJM"
            + "FDf0CTkh7+0zFi4RLxjDUbq4Md4pakxmvv4/y8d5HKURhqieWRrLECVextLNeK6E9JyIIOqWI5AfYhenDphLSHwvG/oc2jit0Z1o"
            + "gseEvpOiRAbqpqDCLEcFznLQnTFNBVri7JxCJoJm1pNXKHOWOitxntPGxWf27e66nwUHhLwVxYALN1m4kkbBtpgxwG3kWg7HfgTT"
            + "qbCCqkhO8qMYhbs3U7mrZLos0jETN6Lvjwz2F5TNW26F/pY6haJtFSzLVxQ7uyyZmMj/Gzk/K6aTmFxIqhGdtjoK9fOwM2RCxKpO"
            + "ynHCuhZsrwIDAQAB";

    /**
     * Lowercase hex MD5 of the UTF-8 bytes; %032x on a positive BigInteger keeps leading zeros, so
     * the result always has 32 characters.
     */
    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** The first request line starting so, or null. */
    static String request(String prefix) {
        // Scans the recorded lines in order; when several match, only the first counts.
        return requests.stream().filter(r -> r.startsWith(prefix)).findFirst().orElse(null);
    }

    /** A parameter of a request line `METHOD path {k=v, ...}`. */
    static String param(String line, String key) {
        // The key must follow an opening brace or a space, so a key that ends another name does
        // not match, and the value runs to the next comma or closing brace. For {a=1, ba=2} key a
        // gives 1, and no match is taken inside ba.
        Matcher m = Pattern.compile("[{ ]" + key + "=([^,}]*)").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    Intent next() {
        // Pops the next intent the app started, or null once none are left.
        return shadowOf(app()).getNextStartedActivity();
    }

    void skipStarted() {
        // Empties the started-intent queue so later next() calls see only intents started by the
        // step under test.
        while (next() != null) {
        }
    }

    void install(String pkg) {
        // Registers a bare package with the shadow package manager, so the app sees it as
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    static void back(Activity a) {
        // A down then an up event, as one real back press sends.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startRunsTheSdkInit() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK);
        // Both delays are set to -1 so the wait can tell they were set to 1000 during start.
        Constants.information_time = Constants.interstitial_time = -1;
        ActivityController<AppActivity> c = startApp();
        assertTrue(requests.toString(), await(() -> requested("POST /mobile/activation/index {")
                && requested("POST /api/get_gromore_config {game_id=1001, channel_id=3001, appid=2001}")
                && requested("POST /api/login ") && requested("POST /mobile/login/anyLogin ")
                && Constants.information_time == 1000 && Constants.interstitial_time == 1000));
        // device login: md5 of the values sorted by key, then the sign key
        String login = request("POST /api/login ");
        // Sorted by key, channel_id 3001 and game_id 1001 come before the timestamp, giving
        // 30011001 plus the timestamp plus the sign key, hashed and uppercased.
        assertEquals(md5("30011001" + param(login, "timestamp") + "YOUR_SIGN_KEY").toUpperCase(), param(login, "sign"));
        String guest = request("POST /mobile/login/anyLogin ");
        // The guest sign is lowercase MD5 over account, 4001, password, 1001, ts and the login
        // salt in this fixed order.
        assertEquals(md5(param(guest, "account") + "4001" + param(guest, "password") + "1001" + param(guest, "ts")
                + "YOUR_LOGIN_SALT"), param(guest, "sign"));
        List<String> missing = new ArrayList<>(Arrays.asList(Const.PERMISSION_MUST));
        // Only the required permissions not granted above are expected in the permission request.
        missing.removeAll(List.of(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK));
        assertEquals(missing, Arrays.asList(shadowOf(c.get()).getLastRequestedPermission().requestedPermissions));
        assertEquals(Const.PERMISSION, shadowOf(c.get()).getLastRequestedPermission().requestCode);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tipDialogAsksForNotifications() {
        // With notifications turned off, start shows the tip dialog; skipStarted drops the intents
        // start itself made, so next() sees only what the buttons start.
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        startApp();
        skipStarted();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("请开启通知栏权限，以便接收红包到账提示。",
                ((TextView) d.findViewById(com.belmedor.R.id.tv_content)).getText().toString());
        d.findViewById(com.belmedor.R.id.tv_cancel).performClick();
        assertFalse(d.isShowing());
        assertNull(next());
        // Shown again so the ok button can be tried; it opens the notification settings of this
        // package.
        d.show();
        d.findViewById(com.belmedor.R.id.tv_ok).performClick();
        assertFalse(d.isShowing());
        Intent i = next();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, i.getAction());
        assertEquals(app().getPackageName(), i.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void pauseResumeAndDestroyRunTheSdkParts() {
        ActivityController<AppActivity> c = startApp();
        AppActivity.preloadRewardVideoAd();
        assertTrue(await(AdManager.getInstance()::isRewardAdReady));
        // A row in the ad table gives the pause day counts to report.
        AdSqliteHelper.getInstance(app()).insert(new AdBean("c1", "rewardVideo", "onAdShow", 1, 1L, 100));
        // Clearing makes the waits below match only requests sent by pause and resume.
        requests.clear();
        c.pause();
        assertTrue(requests.toString(), await(() -> requested("POST /mobile/MinGameAdDayNum/report {")
                && requests.stream().anyMatch(r -> r.startsWith("POST /mobile/MiniGame/reportDayOnlineTime")
                && "2".equals(param(r, "status")))));
        // Pause also stored the use time under app_use_time, at least 2000 here.
        assertTrue(SPUtils.getInstance().getLong("app_use_time") >= 2000);
        c.resume();
        // Resume reports the online time again with status 1, against 2 on pause.
        assertTrue(await(() -> requests.stream().anyMatch(r -> "1".equals(param(r, "status")))));
        // The handle is taken before destroy so its open state can be checked afterwards.
        android.database.sqlite.SQLiteDatabase db = AdSqliteHelper.getInstance(app()).getReadableDatabase();
        c.pause().stop().destroy();
        assertFalse(db.isOpen());
        // Destroy both closes the database and drops the preloaded reward ad.
        assertFalse(AdManager.getInstance().isRewardAdReady());
    }

    @Test
    public void deviceInfoIsTheBaseParamsWithTheScreenAndThisIsNoEmulator() throws Exception {
        startApp();
        JSONObject info = new JSONObject(AppActivity.getDeviceInfo());
        Map<String, String> base = SdkConfig.getBaseParams();
        for (String key : base.keySet()) {
            // Every base parameter must appear in the device info with the same value; the key is
            // the failure message.
            assertEquals(key, base.get(key), info.getString(key));
        }
        assertEquals("1001", info.get("game_id"));
        assertEquals(String.valueOf(app().getResources().getDisplayMetrics().widthPixels), info.get("screenWidth"));
        assertEquals(String.valueOf(app().getResources().getDisplayMetrics().heightPixels), info.get("screenHeight"));
        // Besides the base params only screenWidth and screenHeight are added, so the count is the
        // base size plus 2.
        assertEquals(base.size() + 2, info.length());
        AppActivity.isEmulate("cb");
        // In the test runtime isEmulate answers 0.
        assertTrue(js.toString(), await(() -> js.contains("cb(0)")));
    }

    @Test
    public void keysComeBackThroughTheKeyStore() {
        startApp();
        assertNotEquals(PUBLIC_KEY, SmallGameSdk.publicKey);
        AppActivity.getSmallPublicKey("pk");
        AppActivity.md5_Key("mk");
        assertTrue(await(() -> js.size() == 2));
        // JSONObject.quote turns the key into a quoted JS string literal, the form the callback
        // argument takes.
        assertEquals(List.of("pk(" + JSONObject.quote(PUBLIC_KEY) + ")", "mk(\"YOUR_SIGN_KEY\")"), js);
    }

    @Test
    public void weChatLoginTradesTheCodeWithTheServer() {
        startApp();
        skipStarted();
        AppActivity.weChatLogin("wx");
        // Without the package com.tencent.mm installed, weChatLogin only toasts and starts
        // nothing.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        install("com.tencent.mm");
        AppActivity.weChatLogin("wx");
        Intent answer = next();
        // The started intent carries the auth answer; creating WXEntryActivity with it handles the
        // answer and finishes at once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).create().get().isFinishing());
        assertTrue(js.toString(), await(() -> js.size() == 1));
        // JS gets 1 and an object with a 32-hex-digit token and a numeric uid.
        assertTrue(js.get(0), js.get(0).matches("wx\\(1,\\{\"token\":\"[0-9a-f]{32}\",\"uid\":\"\\d+\"}\\)"));
        // The code taken from the intent extra is sent to /api/login together with game_id 1001.
        assertTrue(requested("POST /api/login {code=" + answer.getStringExtra("_wxapi_sendauth_code") + ", game_id=1001"));
    }

    /** Each sign-in answer ends in one call of the JS callback; other errors reach JS not at all. */
    @Test
    public void loginAnswersReachJsOnce() {
        startApp();
        install("com.tencent.mm");
        String[][] cases = {{"cancel", "wx(2,\"取消登陆\")"}, {"denied", "wx(3,\"拒绝授权\")"},
                {"fail", "wx(0,\"授权登录超时\")"}};
        try {
            for (String[] k : cases) {
                // The wx.answer property picks which answer the started intent carries on this
                // pass; the finally block clears it.
                System.setProperty("wx.answer", k[0]);
                js.clear();
                AppActivity.weChatLogin("wx");
                Robolectric.buildActivity(WXEntryActivity.class, next()).create();
                assertTrue(await(() -> !js.isEmpty()));
                // Waiting 300 ms more after the first call shows that no second call follows.
                settle(300);
                assertEquals(List.of(k[1]), js);
            }
        } finally {
            System.clearProperty("wx.answer");
        }
        js.clear();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp other = new SendAuth.Resp();
        // Error code -3, outside the three cases above, still finishes the activity but sends
        // nothing to JS.
        other.errCode = -3;
        entry.onResp(other);
        settle(300);
        assertTrue(entry.isFinishing());
        assertEquals(List.of(), js);
    }

    /** toJsValue: JSON values pass as they are, anything else becomes one JS string. */
    @Test
    public void answersBecomeJsArguments() {
        startApp();
        AppActivity.weChatLogin("f");
        // The loginCallBack set by weChatLogin is called directly, so each answer's conversion is
        // seen without a sign-in.
        CallBack answer = SmallGameSdk.getInstance().loginCallBack;
        // Valid JSON text, the text null included, passes unchanged and a Java null becomes null;
        // any other text, broken JSON included, becomes one quoted string with its inner quotes
        // escaped.
        String[][] cases = {{"{\"a\":1}", "{\"a\":1}"}, {"[1,\"x\"]", "[1,\"x\"]"}, {"12", "12"}, {"true", "true"},
                {"null", "null"}, {null, "null"}, {"\"hi\"", "\"hi\""}, {"abc", "\"abc\""}, {"1 2", "\"1 2\""},
                {"{\"a\":", "\"{\\\"a\\\":\""}, {"a\"b", "\"a\\\"b\""}};
        List<String> want = new ArrayList<>();
        for (String[] k : cases) {
            answer.onSuc(k[0]);
            want.add("f(1," + k[1] + ")");
        }
        assertTrue(await(() -> js.size() == cases.length));
        assertEquals(want, js);
    }

    @Test
    public void ttsSpeaksWithPitchAndRateThenStops() {
        startApp();
        AppActivity.ttsReport("hello", "1.5", "0.5");
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("hello", shadowOf(tts).getLastSpokenText());
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        // Pitch 1.5 and rate 0.5 reach the engine params as 150 and 50, the factors times 100.
        assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        assertEquals(50, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        AppActivity.stopTTS();
        assertTrue(shadowOf(tts).isStopped());
        // stopTTS both stops speech and shuts the engine down.
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void toJingDongViewsTheLinkOrSaysNothingOpensIt() {
        startApp();
        skipStarted();
        AppActivity.toJingDong("https://item.jd.com/1.html");
        Intent i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://item.jd.com/1.html", i.getDataString());
        // With checkActivities(true), starting an intent nothing can handle throws, so the second
        // link finds no app and the call toasts instead.
        shadowOf(app()).checkActivities(true);
        AppActivity.toJingDong("openapp.jdmobile://virtual");
        assertEquals("您的设备未安装京东客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void levelReportsCarryTheLoginToken() {
        startApp();
        // The level calls send the token login stores under small_token, so the test waits for it
        // first.
        assertTrue(await(() -> !SPUtils.getInstance().getString("small_token").isEmpty()));
        String token = SPUtils.getInstance().getString("small_token");
        AppActivity.trackLevelData("k1", "v1", "level1");
        AppActivity.updateLevelData("3", "1");
        // Each request line ends with the token sent along with it.
        assertTrue(requests.toString(), await(() -> requests.contains("POST /api/level {key=k1, value=v1, name=level1} token="
                + token) && requests.contains("POST /api/update_user {level=3, pass=1} token=" + token)));
    }

    @Test
    public void openBoxLoadsTheSignedUrlAndBackWalksItsHistory() throws Exception {
        startApp();
        skipStarted();
        // Zeroing the throttle's last click time lets openBox pass its click check.
        ClickThrottle.lastClickTime = 0;
        AppActivity.openBox("p42");
        SyBoxActivity box = Robolectric.buildActivity(SyBoxActivity.class, next()).setup().get();
        WebView web = box.webView;
        // The sign is the uppercase MD5 of the channel, a key and the user query joined as shown.
        assertEquals("https://h5box.example/#/?channelId=5001&userId=p42&sign="
                + md5("5001-sykey0000000000:sdkUserId=p42&").toUpperCase(), shadowOf(web).getLastLoadedUrl());
        // Two history entries: the first back press goes back in the WebView, the second finishes
        // the box.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("https://h5box.example/#/game");
        back(box);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(box.isFinishing());
        back(box);
        assertTrue(box.isFinishing());
        ClickThrottle.lastClickTime = 0;
        // An empty user id starts no box activity.
        AppActivity.openBox("");
        assertNull(next());
    }

    @Test
    public void jumpOrDownloadOtherApp() throws Exception {
        startApp();
        skipStarted();
        // Placed in the server's files directory, so the download URL serves these bytes.
        Files.write(new File(files, "game.apk").toPath(), "apk".getBytes());
        String uri = "intent://open#Intent;scheme=othergame;package=com.other.game;end";
        AppActivity.jumpOrDownloadOtherApp("com.other.game", uri, server.baseUrl() + "/files/game.apk");
        Intent[] got = new Intent[1];
        // Polls next() until the installer intent appears; the array keeps the result across
        // lambda calls.
        assertTrue(await(() -> got[0] != null || (got[0] = next()) != null));
        File apk = new File(got[0].getData().getPath());
        assertEquals("application/vnd.android.package-archive", got[0].getType());
        assertEquals(FileDownloader.getDownloadDir(app()), apk.getParent());
        assertEquals("apk", new String(Files.readAllBytes(apk.toPath())));
        // Once the package is installed, the same call opens the intent URI instead, with scheme
        // othergame and package com.other.game.
        install("com.other.game");
        AppActivity.jumpOrDownloadOtherApp("com.other.game", uri, server.baseUrl() + "/files/game.apk");
        Intent open = next();
        assertEquals("othergame://open", open.getDataString());
        assertEquals("com.other.game", open.getPackage());
    }

    @Test
    public void vibrateLocalConfigAndBackTwiceExits() throws Exception {
        ActivityController<AppActivity> c = startApp();
        AppActivity.nativeVibrate();
        // nativeVibrate vibrates for 80 ms.
        assertEquals(80, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped to catch what getLocalConfig prints and is put back in finally.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            AppActivity.getLocalConfig();
        } finally {
            System.setOut(out);
        }
        assertEquals("初始化--------", printed.toString("UTF-8").trim());
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed, toasts a prompt and keeps the activity running.
        assertTrue(c.get().dispatchKeyEvent(down));
        assertEquals("再按一次返回退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(c.get().isFinishing());
        SecurityManager none = System.getSecurityManager();
        // This security manager allows everything but exit, which it turns into an exception
        // carrying the status, so the second press's exit call is seen without ending the test
        // JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            c.get().dispatchKeyEvent(down);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(none);
        }
        // The second press has also finished the activity.
        assertTrue(c.get().isFinishing());
    }

    /** A missing APK opens no installer, a typeless picked file reaches the box page, stopTTS before any speech is quiet. */
    @Test
    public void missingApkTypelessPickAndEarlyStopTts() throws Exception {
        startApp();
        skipStarted();
        // Clearing the engine makes stopTTS run before any speech engine exists.
        ext.game.sdk.tts.TtsHelper.engine = null;
        AppActivity.stopTTS();
        AppActivity.jumpOrDownloadOtherApp("com.other.game", "intent://open#Intent;end", server.baseUrl() + "/files/none.apk");
        // none.apk is not among the server's files; once its request is done and the client has no
        // running calls, no installer may start.
        assertTrue(await(() -> requested("GET /files/none.apk")
                && FileDownloader.getInstance().client.dispatcher().runningCallsCount() == 0));
        assertNull(next());
        ClickThrottle.lastClickTime = 0;
        AppActivity.openBox("p42");
        SyBoxActivity box = Robolectric.buildActivity(SyBoxActivity.class, next()).setup().get();
        android.net.Uri[][] got = new android.net.Uri[1][];
        // The chooser is opened with a callback that stores what it receives.
        shadowOf(box.webView).getWebChromeClient().onShowFileChooser(box.webView, v -> got[0] = v, null);
        android.net.Uri picked = android.net.Uri.parse("file:///sdcard/DCIM/a.png");
        // Answering the chooser's started intent with a typeless result hands exactly the picked
        // URI to the page's callback.
        shadowOf(box).receiveResult(shadowOf(box).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        org.junit.Assert.assertArrayEquals(new android.net.Uri[]{picked}, got[0]);
    }
}
