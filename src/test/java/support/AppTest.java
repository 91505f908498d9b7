package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.telrotia.dtcsf.AppActivity;

import gameserver.GameServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the tests that run the app as the device does: the key store registered, the game's server
 * on loopback at the routers' address (one per sandbox), the app's own task, and AppActivity built
 * through create, start, resume and visible. The app's singletons are cleared before each test.
 */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {
    /**
     * Made by the first Start in a sandbox and kept for its later tests.
     */
    public static GameServer server;
    public static File files;
    /** The request lines the server got, `METHOD path {params}`. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    /** The scripts the game's JS was asked to run. */
    public static final List<String> js = new CopyOnWriteArrayList<>();

    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Class<? extends TestLifecycle> getTestLifecycleClass() {
            return Start.class;
        }
    }

    /** Runs before the Application is created, inside the sandbox. */
    public static class Start extends DefaultTestLifecycle {
        public Start() throws Exception {
            // Each sandbox (e.g. one per graphics mode) needs its own provider registered again.
            keystore.AndroidKeyStoreProvider.install();
            if (server == null) {
                files = Files.createTempDirectory("server").toFile();
                server = new GameServer();
                // The prefix is dropped so entries start with the method, as requested() matches
                // them.
                server.sink = line -> requests.add(line.replaceFirst("^server> ", ""));
                server.start(files);
                System.setProperty("hs.base.url", server.baseUrl());
                System.setProperty("small.base.url", server.baseUrl());
                // Set once with the server, so the JS list is fed for every test in the sandbox.
                org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.sink = js::add;
            }
            // Cleared for every test, while the server stays.
            requests.clear();
            js.clear();
            reset();
        }
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts AppActivity as the launcher does and lets its start requests finish. */
    protected ActivityController<AppActivity> startApp() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The app sees itself as base and top of its only task.
        task.baseActivity = task.topActivity = new ComponentName(app(), AppActivity.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class)
                .create().start().resume().visible();
        // 20 steps: 2 s of looper time and about 0.3 s of real sleep.
        settle(2000);
        return controller;
    }

    /** Lets time pass: background threads (server, executors) run, and the main looper's clock moves. */
    protected static void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            try {
                // Real time for background threads: 15 ms for each 100 ms of looper time.
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Waits (real time, main looper idling) until the condition holds, at most 10 s. */
    protected static boolean await(java.util.function.BooleanSupplier condition) {
        // At most 500 rounds, each 15 ms of real sleep and 100 ms of looper time, then one last
        // check.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            settle(100);
        }
        return condition.getAsBoolean();
    }

    protected static boolean requested(String prefix) {
        return requests.stream().anyMatch(r -> r.startsWith(prefix));
    }

    @After
    public void drain() {
        // Lets work started by the test run on before the next test begins.
        settle(200);
    }

    /**
     * Each entry is a class name and its static field. A missing class or field throws, so Start
     * fails.
     */
    private static final String[][] SINGLETONS = {
            {"com.telrotia.smallgamesdk.SDKPlatform", "sInstance"},
            {"ext.game.sdk.SmallGameSdk", "instance"},
            {"ad.gromore.AdManager", "instance"},
            {"com.telrotia.smallgamesdk.ad.db.AdSqliteHelper", "instance"},
            {"com.telrotia.smallgamesdk.report.ReportHelper", "sInstance"},
            {"com.telrotia.smallgamesdk.util.FileDownloader", "instance"},
            {"com.telrotia.smallgamesdk.util.PermissionRequester", "instance"},
            {"com.mob.a.push.PushManager", "instance"},
            {"com.mob.a.push.AdOpener", "instance"},
            {"com.mob.adpush.notify.AdNotifier", "instance"},
            {"com.mob.adpush.notify.InAppManager", "instance"},
            {"com.mob.tools.ActivityTracker", "instance"},
            {"com.mob.tools.DeviceInfo", "instance"},
    };

    /** The app's singletons outlive a test in the sandbox; a device starts each run without them. */
    static void reset() throws Exception {
        for (String[] s : SINGLETONS) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            // The field must be static and not final for this set to work.
            f.set(null, null);
        }
        Field loaded = Class.forName("com.bytedance.msdk.api.TTMediationAdSdk").getDeclaredField("configLoaded");
        loaded.setAccessible(true);
        // A flag, so it is set back to false rather than null.
        loaded.set(null, false);
    }
}
