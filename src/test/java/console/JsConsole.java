/*
 * Runs the game interactively inside a Robolectric sandbox. main runs the single play method
 * through JUnit, and the custom runner's lifecycle installs the key store provider and starts a
 * local game server before the application exists. play launches AppActivity as the launcher
 * would, then reads stdin lines and hands each to run, which returns how much device time to let
 * pass. While that time passes in 100 ms steps, poll reports new toasts, dialogs, notifications,
 * vibration, speech and started activities. It also keeps the controller stack matching which
 * activities finished, using launch, front and close to move activities through their lifecycle in
 * device order.
 */
package console;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.telrotia.dtcsf.AppActivity;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The JS console behind ./play: one Robolectric run of the game. Each stdin line is a JS call into
 * AppActivity ({@code name arg...}) or a host action (back, home, resume, click, tap, swipe, push,
 * install, wait, snap, quit); then time passes and what the device showed is printed. Not a test.
 */
@RunWith(JsConsole.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JsConsole {
    /**
     * Each match is either a double-quoted run (group 1, quotes dropped, spaces kept) or a run of
     * non-spaces (group 2); for example, say "hi there" 3 yields say, hi there and 3.
     */
    private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    /**
     * One looper step in pass; each step also sleeps 30 ms of real time, so LINE_MS costs 18
     * steps, about 0.54 s of wall time.
     */
    private static final long STEP_MS = 100;
    /** Time after each line: about 2 s, so two `back` lines still fall within the app's 2 s exit window. */
    private static final long LINE_MS = 1800;

    /**
     * Controllers in launch order, with the last one on top; top() assumes this is nonempty, which
     * holds from play's first launch onward.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Notifications already printed, in order of appearance; tap and swipe index this list from 1.
     */
    private final List<Notification> notes = new ArrayList<>();
    /**
     * Counts already printed, so poll prints only toasts and dialogs that are newer than these.
     */
    private int toasts;
    private int dialogs;
    /**
     * Last TextToSpeech instance whose init listener was fired, so each new instance gets SUCCESS
     * exactly once.
     */
    private TextToSpeech ttsReady;
    private Application app;

    /**
     * Runs only the play method; each failure's trace goes to stderr, and the exit status is 0
     * only when the run succeeded.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(JsConsole.class, "play"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs the device's start inside the sandbox before the application is created. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Class<? extends TestLifecycle> getTestLifecycleClass() {
            // Start's constructor runs in the sandbox before the Application is created, so the
            // base URL properties exist before app code starts.
            return Start.class;
        }
    }

    /** The key store, and the game's server (serving a PNG and an APK) at the routers' address. */
    public static class Start extends DefaultTestLifecycle {
        public Start() throws Exception {
            keystore.AndroidKeyStoreProvider.install();
            // Temporary directory that the server serves under /files/, holding a blank 64x64 PNG
            // and the APK file.
            File files = Files.createTempDirectory("play").toFile();
            File icon = new File(files, "icon.png");
            File apk = new File(files, "game.apk");
            for (File f : new File[]{files, icon, apk}) {
                f.deleteOnExit(); // deleted in reverse order at exit
            }
            ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", icon);
            Files.write(apk.toPath(), "stand-in apk".getBytes(StandardCharsets.UTF_8));
            GameServer server = new GameServer();
            server.start(files);
            // Both base URL properties point at the same local server; play also substitutes
            // small.base.url for $SERVER in input lines.
            System.setProperty("hs.base.url", server.baseUrl());
            System.setProperty("small.base.url", server.baseUrl());
            out("server> " + server.baseUrl() + "/files/ serves icon.png, game.apk");
        }
    }

    @Test
    public void play() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reports one running task whose base and top activity are AppActivity, as on a device
        // where the app was opened from the launcher.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(app, AppActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // With play.notifications=off, the notification manager reports notifications disabled,
        // and poll then prints none.
        if ("off".equals(System.getProperty("play.notifications"))) {
            shadowOf(notificationManager()).setNotificationsEnabled(false);
        }
        // Native graphics loads its classes on the first decode; two first decodes at once on pool
        // threads can crash it, so one runs here first.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "png", png);
        android.graphics.BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        // A MAIN/LAUNCHER intent aimed at AppActivity, the same intent the launcher sends.
        launch(AppActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, AppActivity.class));
        // Lets startup work run and prints what appeared before the first input line is read.
        pass(LINE_MS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Stops at end of input or at a line that is quit after trimming; blank lines are skipped
        // without passing time.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            try {
                pass(run(line.trim().replace("$SERVER", System.getProperty("small.base.url"))));
            } catch (Throwable e) {
                // Reflective calls wrap the app's exception in InvocationTargetException, so the
                // cause is unwrapped. The location printed is the first frame outside platform,
                // JDK and Robolectric packages, or "?" when every frame is inside them.
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                out("error> " + cause + " at " + Arrays.stream(cause.getStackTrace()).map(String::valueOf)
                        .filter(f -> !f.matches("(android|java|jdk|sun|org\\.robolectric)\\..*"))
                        .findFirst().orElse("?"));
            }
        }
    }

    /** Runs one line; answers how long time then passes (ms). */
    private long run(String line) throws Exception {
        List<String> words = new ArrayList<>();
        for (Matcher m = WORD.matcher(line); m.find(); ) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        // play passes only trimmed non-empty lines, so WORD finds at least one word and index 0
        // exists.
        String cmd = words.get(0);
        List<String> args = words.subList(1, words.size());
        // Taken before the command runs, so back, click and snap act on the frontmost window, such
        // as a dialog over the activity.
        View top = topWindow();
        switch (cmd) {
            case "back":
                // Down then up, as one press of the back key.
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "home":
                // Pauses first only if resumed, then stops; the activity stays in the stack so
                // resume can bring it back.
                if (top().get().isResumed()) {
                    top().pause();
                }
                top().stop();
                break;
            case "resume":
                front(top());
                break;
            case "click":
                // getIdentifier answers 0 for an unknown id name, which is treated the same as a
                // view missing from the top window.
                int id = app.getResources().getIdentifier(args.get(0), "id", app.getPackageName());
                View v = id == 0 ? null : top.findViewById(id);
                if (v == null) {
                    out("? no view " + args.get(0) + " in the top window");
                } else {
                    v.performClick();
                }
                break;
            case "tap":
            case "swipe":
                // One-based index into notes: tap sends the contentIntent, swipe the deleteIntent;
                // a notification without that intent does nothing.
                int at = Integer.parseInt(args.get(0));
                if (at < 1 || at > notes.size()) {
                    out("? no notification " + at);
                    break;
                }
                PendingIntent pi = cmd.equals("tap") ? notes.get(at - 1).contentIntent : notes.get(at - 1).deleteIntent;
                if (pi != null) {
                    pi.send();
                }
                break;
            case "push":
                // Splits the raw line into at most three parts, so the third keeps its spaces and
                // quotes, unlike WORD. A line with fewer than three parts throws, and play prints
                // the error.
                String[] p = line.split("\\s+", 3);
                if (com.mob.channel.PushChannel.deliver(201, p[1], p[2]) == 0) {
                    out("push> nobody listens");
                }
                break;
            case "install":
                // Registers a package with only its name, so package manager lookups for that name
                // find it.
                PackageInfo info = new PackageInfo();
                info.packageName = args.get(0);
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = args.get(0);
                shadowOf(app.getPackageManager()).installPackage(info);
                break;
            case "wait":
                // Seconds, possibly fractional, replacing LINE_MS: wait 2.5 returns 2500, which
                // pass runs as 25 steps.
                return (long) (Double.parseDouble(args.get(0)) * 1000);
            case "snap":
                // Draws the top window at its current size into an ARGB bitmap and writes it as a
                // PNG to the given path.
                Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
                top.draw(new Canvas(bitmap));
                try (OutputStream os = new FileOutputStream(args.get(0))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                out("snap> " + args.get(0) + " " + top.getWidth() + "x" + top.getHeight());
                break;
            default:
                // Any other first word is taken as a JS call.
                call(cmd, args);
        }
        return LINE_MS;
    }

    /** A JS call: AppActivity's public static method of that name taking that many strings. */
    private void call(String name, List<String> args) throws Exception {
        // Uses the first public static method with this name and argument count in getMethods
        // order. Arguments go in as Strings, so a matching method with other parameter types
        // throws IllegalArgumentException. A null return still prints as "=> null".
        for (Method m : AppActivity.class.getMethods()) {
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers())
                    && m.getParameterCount() == args.size()) {
                Object value = m.invoke(null, args.toArray());
                if (m.getReturnType() != void.class) {
                    out("=> " + value);
                }
                return;
            }
        }
        out("? no AppActivity." + name + " with " + args.size() + " argument(s)");
    }

    /**
     * The root view of the top window: the last added of, in rising order, other activities'
     * windows, the top activity's own, its dialogs and popups, system windows.
     */
    private View topWindow() {
        // Ranks each root: 3 for system windows, 0 for windows of another token, 1 for the
        // activity's decor, 2 for other windows sharing its token. Because ties use >=, the later
        // root wins; if no root is found, the decor is returned. Example: the decor (1) plus a
        // dialog on the same token (2) gives the dialog.
        View decor = top().get().getWindow().getDecorView();
        IBinder token = top().get().getWindow().getAttributes().token;
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        View window = decor;
        int best = -1;
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            int rank = lp.type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? 3
                    : lp.token != token ? 0 : root == decor ? 1 : 2;
            if (rank >= best) {
                best = rank;
                window = root;
            }
        }
        return window;
    }

    /** Starts one of the app's activities on top; one already running is brought to the front. */
    private void launch(Class<? extends Activity> type, Intent intent) {
        // The current top is paused before anything else, as a device pauses the old activity
        // before the new one resumes.
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : top();
        if (below != null && below.get().isResumed()) {
            below.pause();
        }
        // If this type is already in the stack, everything above it is closed, top first, and the
        // intent is delivered through newIntent. front then resumes it; if it was already on top,
        // nothing is closed.
        for (int at = 0; at < stack.size(); at++) {
            if (stack.get(at).get().getClass() == type) {
                while (stack.size() > at + 1) {
                    close(stack.remove(stack.size() - 1));
                }
                front(stack.get(at).newIntent(intent));
                return;
            }
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).create();
        // An activity that finished during onCreate is destroyed without starting, and the one
        // below, paused above, is resumed again.
        if (c.get().isFinishing()) {
            c.destroy();
            front(below);
            return;
        }
        // The new activity is started, resumed and made visible before the one below is stopped,
        // which is the order a device uses.
        stack.add(c.start().resume().visible());
        if (below != null) {
            below.stop();
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /**
     * Accepts null, which launch passes when the stack is empty; restart then resume brings a
     * paused or stopped activity back.
     */
    private static void front(ActivityController<? extends Activity> c) {
        if (c != null && !c.get().isResumed()) {
            c.restart().resume();
        }
    }

    /**
     * Pauses only if resumed, then stops and destroys, so both resumed and stopped activities can
     * be closed.
     */
    private static void close(ActivityController<? extends Activity> c) {
        if (c.get().isResumed()) {
            c.pause();
        }
        c.stop().destroy();
    }

    /** Lets time pass in steps, printing what appears after each. */
    private void pass(long ms) throws Exception {
        // Time is rounded up to whole steps: 150 ms runs steps at t=0 and t=100, so the device
        // clock moves 200 ms.
        for (long t = 0; t < ms; t += STEP_MS) {
            Thread.sleep(30); // background threads (HTTP, executors) get real time too
            shadowMainLooper().idleFor(Duration.ofMillis(STEP_MS));
            poll();
        }
    }

    @SuppressWarnings("unchecked")
    private void poll() throws Exception {
        // Only the latest toast's text is printed, even when several toasts appeared within one
        // step.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out("toast> " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dialogs are printed in the order shown, with the texts of their visible text views
        // joined by " | ".
        while (dialogs < shown.size()) {
            List<String> texts = new ArrayList<>();
            texts(shown.get(dialogs++).getWindow().getDecorView(), texts);
            out("dialog> " + String.join(" | ", texts));
        }
        NotificationManager nm = notificationManager();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (nm.areNotificationsEnabled() && !notes.contains(n)) { // switched off: none shows
                notes.add(n);
                List<String> texts = new ArrayList<>();
                if (n.contentView != null) { // the app's own layout, as the status bar draws it
                    texts(n.contentView.apply(app, null), texts);
                } else {
                    // Without a custom layout, the title and text extras are printed as the status
                    // bar's standard template would show them.
                    texts.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                            + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
                // The printed number is the index that tap and swipe take.
                out("notification> " + notes.size() + ": " + String.join(" | ", texts));
            }
        }
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        // Resets after printing so the same vibration is not reported again on the next step.
        if (vibrator.getMilliseconds() > 0) {
            out("vibrate> " + vibrator.getMilliseconds() + " ms");
            ShadowVibrator.reset();
        }
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null && tts != ttsReady) { // the device's speech engine comes up
            ttsReady = tts;
            // Fires the init listener with SUCCESS as a device's engine would, so code waiting for
            // initialisation goes on.
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        // Cleared after printing so each spoken text appears once.
        if (tts != null && shadowOf(tts).getLastSpokenText() != null) {
            out("speak> " + shadowOf(tts).getLastSpokenText());
            shadowOf(tts).clearLastSpokenText();
        }
        // Every started activity's intent is printed, but only intents resolving to an activity in
        // this app's package are launched into the stack.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            out("activity> " + i.toUri(0));
            ResolveInfo own = app.getPackageManager().resolveActivity(i, 0);
            if (own != null && own.activityInfo.packageName.equals(app.getPackageName())) {
                launch((Class<? extends Activity>) Class.forName(own.activityInfo.name), i);
            }
        }
        // Finished activities on top are closed and the one beneath is resumed; the bottom entry
        // is never removed, so top() always has an entry.
        while (stack.size() > 1 && top().get().isFinishing()) {
            close(stack.remove(stack.size() - 1));
            front(top());
        }
    }

    /**
     * Depth-first over the view tree, skipping whole subtrees that are GONE or INVISIBLE and
     * collecting non-empty text in drawing order; buttons count because they are TextViews.
     */
    private static void texts(View v, List<String> into) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            into.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Flushes each line so a process reading the pipe sees it immediately.
     */
    private static void out(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
