/*
 * Tests the push ad flow under Robolectric by delivering JSON messages on push channel type 201,
 * the way AppActivity.initPushMobSDK sets it up. Form 1 becomes a system notification, form 2 an
 * in-app message view, and form 3 a floating icon. The tests check what is shown, what a click
 * opens (a deep link, a landing page or the app), and which hooks the embedded server receives.
 * The show, click and arrive hook URLs carry placeholders and hook_key KEY. hooks() pulls the
 * encrypted p2 value out of each logged request and decrypts it with AES, so assertions compare
 * plain queries. setUp clears the static channel listeners, serves a test image, starts the app
 * and drains started intents, so each test begins clean.
 */
package com.mob.a.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmedor.R;
import com.mob.AdPushSdk;
import com.mob.adpush.notify.InAppManager;
import com.mob.push.PushMessage;
import com.mob.tools.DeviceInfo;
import com.telrotia.dtcsf.AppActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNotificationManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import support.AppTest;

/** The push SDK as AppActivity.initPushMobSDK starts it; messages come in on the push channel (type 201). */
public class AdPushTest extends AppTest {
    /**
     * Used both as hook_key in every pushed message and as the AES key in decrypt, so both sides
     * agree.
     */
    private static final String KEY = "k123456789";
    /**
     * Matches logged server lines such as "GET /hook/show {p2=...}", capturing the hook name and
     * the p2 value.
     */
    private static final Pattern P2 = Pattern.compile("^GET /hook/(\\w+) \\{p2=(.*)\\}$");
    private ActivityController<AppActivity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Field f = com.mob.channel.PushChannel.class.getDeclaredField("LISTENERS"); // the channel outlives a test
        f.setAccessible(true);
        Map<?, ?> channel = (Map<?, ?>) f.get(null);
        // Clearing the static map means the await below only passes once this start has joined the
        // channel again.
        channel.clear();
        File png = new File(files, "ad.png");
        if (!png.exists()) {
            // A 16x16 RGB PNG is written once into the served files folder so img() points at a
            // loadable image.
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
        }
        controller = startApp();
        activity = controller.get();
        assertTrue(await(() -> !channel.isEmpty())); // AdPush.start() joined the channel
        settle(200);
        // Draining every queued intent makes started() return only what the test itself triggers.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop what the start itself opened (the permission request)
        }
    }

    private static String img() {
        return server.baseUrl() + "/files/ad.png";
    }

    private static String hook(String name) {
        // __WORKID__ is replaced by the message's work id; for example, the show hook for w1
        // decrypts to w=w1&log_type=102.
        return server.baseUrl() + "/hook/" + name + "?w=__WORKID__&log_type=102";
    }

    private static String json(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        // Arguments alternate key, value, so an even count is required.
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o.toString();
    }

    /** Pushes a message with this content, the three hooks and more extras. */
    private static void push(String workId, String content, Object... extras) throws Exception {
        // Extras are put after the defaults, so a test may override any of these keys.
        JSONObject ex = new JSONObject(json("show_hook", hook("show"), "click_hook", hook("click"),
                "client_arrive_hook", hook("arrive"), "hook_key", KEY));
        for (int i = 0; i < extras.length; i += 2) ex.put((String) extras[i], extras[i + 1]);
        // The inner message JSON travels as the content string next to the extras object.
        com.mob.channel.PushChannel.deliver(201, workId, json("content", content, "extras", ex));
    }

    /** The decrypted queries of the hook requests the server got under /hook/name. */
    private static List<String> hooks(String name) {
        List<String> out = new ArrayList<>();
        for (String r : requests) {
            Matcher m = P2.matcher(r);
            // Only requests to the named hook are kept, in arrival order. A value that fails to
            // decrypt shows up as "undecryptable" text, so assertions print it.
            if (m.find() && m.group(1).equals(name)) out.add(decrypt(m.group(2)));
        }
        return out;
    }

    private static String decrypt(String p2) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Arrays.copyOf fits the UTF-8 key bytes to exactly 16, the AES-128 key size.
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(KEY.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            // p2 is base64 of AES/ECB/PKCS5 ciphertext; callers holding a URL-encoded value decode
            // it first.
            return new String(c.doFinal(Base64.getDecoder().decode(p2)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "undecryptable " + p2;
        }
    }

    private ShadowNotificationManager notes() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private String text(int id) {
        TextView v = activity.findViewById(id);
        // Returns null while the view is absent, which lets awaits poll until it appears.
        return v == null ? null : v.getText().toString();
    }

    private Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void form1NotifiesReportsAndOpensDeepLink() throws Exception {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.shop";
        handler.activityInfo.name = "com.shop.Deal";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("shop://deal")), handler);
        push("w1", json("adForm", 1, "adStyle", 3, "title", "Sale", "content", "Half price", "largeIcon", img(),
                "deepLink", "shop://deal", "landingLink", "https://land.example/"));
        assertTrue(await(() -> notes().size() == 1 && hooks("show").size() == 1));
        // The arrive and show hooks each fire once, with the work id substituted and log_type 102.
        assertEquals(List.of("w=w1&log_type=102"), hooks("arrive"));
        assertEquals(List.of("w=w1&log_type=102"), hooks("show"));
        Notification n = notes().getNotification(1);
        // The custom content view is inflated to check the bound title, the default app name and
        // the loaded image.
        View v = n.contentView.apply(app(), null);
        assertEquals("Sale", ((TextView) v.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("dtcsf", ((TextView) v.findViewById(R.id.tvAppName)).getText().toString());
        assertNotNull(((ImageView) v.findViewById(R.id.ivImg)).getDrawable());

        n.deleteIntent.send(); // swipe: dismissed, nothing opened
        settle(300);
        // A swipe opens nothing and sends no click hook.
        assertNull(started());
        assertTrue(hooks("click").isEmpty());
        n.contentIntent.send(); // tap
        assertTrue(await(() -> hooks("click").size() == 1));
        // A resolvable deep link is preferred over the landing link.
        assertEquals("shop://deal", started().getDataString());
    }

    @Test
    public void form2ShowsMessageParksNextAndOpens() throws Exception {
        push("m1", json("adForm", 2, "adStyle", 3, "title", "One", "content", "first", "largeIcon", img()));
        assertTrue(await(() -> "One".equals(text(R.id.tvTitle))));
        assertEquals("first", text(R.id.tvContent));
        assertEquals("dtcsf", text(R.id.tvAppName));
        // The time field is filled in even though the message carries no time.
        assertFalse(text(R.id.tvTime).isEmpty());
        assertNotNull(((ImageView) activity.findViewById(R.id.ivImg)).getDrawable());

        push("m2", json("adForm", 2, "adStyle", 5, "title", "Two", "appName", "Shop", "largeIcon", img(),
                "landingLink", "https://two.example/"));
        // A second form-2 message arriving while one is shown is parked in pendingMessages under
        // its work id.
        assertTrue(await(() -> PushManager.getInstance().pendingMessages.containsKey("m2")));
        activity.findViewById(R.id.ivClose).performClick();
        // Closing the current message brings up the parked one, with the message's appName
        // replacing the default.
        assertTrue(await(() -> "Two".equals(text(R.id.tvTitle))));
        assertEquals("Shop", text(R.id.tvAppName));
        activity.findViewById(R.id.llView).performClick();
        // Clicking the body removes the view and opens the landing link.
        assertNull(activity.findViewById(R.id.llView));
        assertEquals("https://two.example/", started().getDataString());
        assertTrue(await(() -> hooks("click").size() == 1)); // shown: show hook; clicked: click hook
        assertEquals(List.of("w=m2&log_type=102"), hooks("click"));
        // Both messages report show; only m2, which was clicked, reports click.
        assertEquals(List.of("w=m1&log_type=102", "w=m2&log_type=102"), hooks("show"));
    }

    @Test
    public void form3IconAnimatesTimesOutOpensAndCloses() throws Exception {
        ShadowChoreographer.setPaused(true); // no frames drawn: the started animations stay on the view
        // photoLocation 1 puts the icon at bottom right, as asserted below, and timeShowType 1
        // with showTime 2 removes it after two seconds.
        push("i1", json("adForm", 3, "adStyle", 7, "largeIcon", img(), "photoLocation", 1, "openType", 3,
                "closeType", 1, "timeShowType", 1, "showTime", 2));
        assertTrue(await(() -> activity.findViewById(R.id.ivImg) != null));
        FrameLayout box = InAppManager.getInstance().getIconView().container;
        // The icon enters with an alpha animation and leaves with a translate animation.
        assertTrue(box.getAnimation() instanceof AlphaAnimation);
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((FrameLayout.LayoutParams) box.getChildAt(0).getLayoutParams()).gravity);
        assertTrue(await(() -> activity.findViewById(R.id.ivImg) == null)); // showTime 2 s
        assertTrue(box.getAnimation() instanceof TranslateAnimation);

        push("i2", json("adForm", 3, "adStyle", 7, "largeIcon", img(), "photoLocation", 6, "openType", 2,
                "landingLink", "https://icon.example/"));
        assertTrue(await(() -> activity.findViewById(R.id.ivImg) != null));
        // With openType 2 and a landing link, clicking the icon removes it and opens the link.
        activity.findViewById(R.id.ivImg).performClick();
        assertNull(activity.findViewById(R.id.ivImg));
        assertEquals("https://icon.example/", started().getDataString());

        push("i3", json("adForm", 3, "adStyle", 7, "largeIcon", img()));
        // A message with no open options shows a close button, which removes the icon without
        // starting anything.
        assertTrue(await(() -> activity.findViewById(R.id.ivClose) != null));
        activity.findViewById(R.id.ivClose).performClick();
        assertNull(activity.findViewById(R.id.ivClose));
        assertNull(started());
        assertTrue(await(() -> hooks("show").size() == 3)); // shown: show hook; clicked: click hook
        assertEquals(List.of("w=i2&log_type=102"), hooks("click"));
        // Each of the three icons reports show, and only i2's click is reported.
        assertEquals(List.of("w=i1&log_type=102", "w=i2&log_type=102", "w=i3&log_type=102"), hooks("show"));
    }

    @Test
    public void percentZeroReportsOnlyTypedShowHook() throws Exception {
        push("s1", json("adForm", 1, "adStyle", 2, "largeIcon", img()),
                "percent_config", "[{\"appkey\":\"" + AdPushSdk.getAppKey() + "\",\"percent\":0}]");
        assertTrue(await(() -> !hooks("show").isEmpty()));
        settle(300);
        assertEquals(List.of("w=s1&log_type=107"), hooks("show"));
        assertTrue(hooks("arrive").isEmpty());
        assertEquals(0, notes().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy decoder makes a bitmap for any path
    public void unloadableImageShowsNothingAndReports60001() throws Exception {
        String none = server.baseUrl() + "/files/none.png";
        push("e1", json("adForm", 1, "adStyle", 2, "largeIcon", none));
        push("e2", json("adForm", 2, "adStyle", 4, "largeIcon", none));
        assertTrue(await(() -> hooks("show").size() == 2));
        // An image that cannot be loaded blocks both the notification and the in-app view, and
        // each message reports log_type 105 with error_code 60001.
        assertTrue(hooks("show").containsAll(List.of("w=e1&log_type=105&error_code=60001",
                "w=e2&log_type=105&error_code=60001")));
        assertEquals(0, notes().size());
        assertNull(activity.findViewById(R.id.llView));
    }

    @Test
    public void adOpenerFillsEncryptsAndFallsBack() throws Exception {
        PushMessage m = new PushMessage();
        m.workId = "u1";
        m.hookKey = KEY;
        m.uniqueId = 12345678901L;
        m.adForm = 3;
        // The show hook carries every placeholder so one call checks all the substitutions.
        m.showHook = server.baseUrl() + "/hook/x?w=__WORKID__&k=__APPKEY__&v=__SDKVERSION__&d=__DUID__&mk=__MAKE__"
                + "&md=__MODEL__&os=__OS__&osv=__OSV__&c=__CARRIER__&r=__REQID__&f=__ADFORM__&log_type=102";
        DeviceInfo d = DeviceInfo.getInstance(app());
        // Expected plain query: each placeholder is filled from the app key, the SDK version, the
        // registration id, the device info, the uniqueId as request id and the ad form. log_type
        // is left open for the suffix each report adds.
        String query = "w=u1&k=" + AdPushSdk.getAppKey() + "&v=1.0.6&d=" + PushManager.getInstance().registrationId
                + "&mk=" + d.getManufacturer() + "&md=" + d.getModel() + "&os=" + d.getOsName() + "&osv=" + d.getApiLevel() + "&c=" + d.getCarrier()
                + "&r=12345678901&f=3&log_type=";
        String typed = AdOpener.getInstance().buildTypedUrl(app(), m.showHook, m);
        // The typed URL keeps the hook's path and replaces the whole query with one URL-encoded p2
        // parameter.
        assertTrue(typed, typed.startsWith(server.baseUrl() + "/hook/x?p2="));
        // The typed URL turns log_type 102 into 107.
        assertEquals(query + "107", decrypt(URLDecoder.decode(typed.split("p2=")[1], StandardCharsets.UTF_8)));
        AdOpener.getInstance().reportUrl(app(), m.showHook, m);
        AdOpener.getInstance().reportError(app(), m, 60002);
        assertTrue(await(() -> hooks("x").size() == 2));
        // reportUrl keeps log_type 102, while reportError uses 105 and appends error_code.
        assertTrue(hooks("x").containsAll(List.of(query + "102", query + "105&error_code=60002")));

        m.clickHook = hook("click");
        m.deepLink = "shop://nobody";
        m.landingLink = "https://land.example/";
        AdOpener.getInstance().openAd(app(), m); // no handler for the deep link: the landing page
        assertEquals("https://land.example/", started().getDataString());
        m.landingLink = "";
        AdOpener.getInstance().openAd(app(), m); // neither: the app itself
        Intent launch = started();
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        // Launching the app uses FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Both openings report the click hook, two requests in total.
        assertTrue(await(() -> hooks("click").size() == 2));
        AdOpener.getInstance().openAd(app(), null); // no message: nothing to open or report
        assertNull(started());
    }

    @Test
    public void queueFlushesNewestFirstAndReportsExpired() throws Exception {
        PushManager manager = PushManager.getInstance();
        manager.setInitialized(true); // in front, form 1 now waits in the queue
        // server_sys_time values of -1, 1 and ten minutes ahead: q2 must be reported as expired,
        // while q1 and q3 are shown.
        String[][] times = {{"q1", "-1"}, {"q2", "1"}, {"q3", String.valueOf(System.currentTimeMillis() + 600000)}};
        for (int i = 0; i < times.length; i++) {
            push(times[i][0], json("adForm", 1, "adStyle", 2, "title", times[i][0], "largeIcon", img()),
                    "server_sys_time", times[i][1]);
            // The size is copied into an effectively final local so the await lambda can capture
            // it.
            int size = i + 1;
            // Each push must be queued before the next one, which fixes the queue order.
            assertTrue(await(() -> manager.queue.size() == size));
        }
        assertEquals(0, notes().size());
        controller.pause().stop(); // the app goes to background
        assertTrue(await(() -> notes().size() == 2 && hooks("show").contains("w=q2&log_type=105&error_code=60004")));
        // The queue is flushed newest first: q3 gets notification id 1 and q1 gets id 2.
        assertEquals("q3", notes().getNotification(1).tickerText.toString());
        assertEquals("q1", notes().getNotification(2).tickerText.toString());
    }

    @Test
    public void parkedWhileAwayShownOnResumeLatestPerWorkId() throws Exception {
        Map<String, PushMessage> parked = PushManager.getInstance().pendingMessages;
        // While paused, form-2 and form-3 messages are parked rather than shown.
        controller.pause();
        push("p1", json("adForm", 2, "adStyle", 2, "title", "old", "largeIcon", img()));
        assertTrue(await(() -> parked.containsKey("p1")));
        // A second message with the same work id replaces the parked one, so the latest content
        // wins.
        push("p1", json("adForm", 2, "adStyle", 2, "title", "new", "largeIcon", img()));
        push("p3", json("adForm", 3, "adStyle", 7, "largeIcon", img()));
        assertTrue(await(() -> parked.size() == 2 && "new".equals(parked.get("p1").title)));
        assertNull(activity.findViewById(R.id.ivClose));
        // Resume shows the parked messages, both the newest p1 view and the p3 icon, and empties
        // the map.
        controller.resume();
        assertTrue(await(() -> "new".equals(text(R.id.tvTitle)) && InAppManager.getInstance().getIconView() != null
                && InAppManager.getInstance().getIconView().isShown()));
        assertTrue(parked.isEmpty());
    }
}
