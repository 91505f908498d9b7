/*
 * Tests HttpRequest against the local game server started by AppTest, and the SDK's token handling
 * at app start. into records each callback's outcome in an array slot, which await polls. The
 * second test checks three things: a stored stale token is sent to token_refresh first, then the
 * device login replaces it, and a later refresh with the good token replaces it without another
 * login.
 */
package ext.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.telrotia.smallgamesdk.comm.SmallRouter;

import ext.game.sdk.net.HttpRequest;

import org.junit.Test;

import support.AppTest;

/** HttpRequest's answers and the token refresh that falls back to the device login. */
public class SmallGameSdkTest extends AppTest {

    /**
     * Writes the outcome to got[at], prefixed "worker " when the callback runs off the main
     * thread, so assertions on "suc" and "fail" also check the thread.
     */
    static HttpRequest.Callback into(String[] got, int at) {
        return new HttpRequest.Callback() {
            @Override
            public void onSuc(String s) {
                got[at] = (Looper.myLooper() == Looper.getMainLooper() ? "" : "worker ") + "suc " + s;
            }

            @Override
            public void onFail(String s) {
                got[at] = (Looper.myLooper() == Looper.getMainLooper() ? "" : "worker ") + "fail " + s;
            }
        };
    }

    /** Only a JSON reply with code 1 succeeds; answers come on the main thread. */
    @Test
    public void onlyCodeOkSucceeds() {
        String[] got = new String[3];
        // All three requests are in flight together, and await waits until every slot is filled.
        HttpRequest.create(server.baseUrl() + "/api/get_ad_time_config").asGet().execute(into(got, 0));
        HttpRequest.create(server.baseUrl() + "/api/auth/token_refresh").executeWithToken(into(got, 1));
        HttpRequest.create(server.baseUrl() + "/files/none").execute(into(got, 2));
        assertTrue(await(() -> got[0] != null && got[1] != null && got[2] != null));
        assertTrue(got[0], got[0].startsWith("suc {\"code\":1,"));
        assertTrue(got[1], got[1].startsWith("fail {\"code\":0,"));
        // A path missing from the server's files directory arrives as a failure with this exact
        // text.
        assertEquals("fail no file none", got[2]);
    }

    @Test
    public void aStaleTokenFallsBackToTheDeviceLoginAndAGoodOneIsRefreshed() {
        // Stored before the app starts, so startup finds the stale token.
        SPUtils.getInstance().put("small_token", "stale");
        startApp();
        assertTrue(requests.toString(), await(() -> requested("POST /api/login ")
                && !"stale".equals(SPUtils.getInstance().getString("small_token"))));
        // The refresh carrying the stale token must be recorded before the first login request.
        assertTrue(requests.indexOf("POST /api/auth/token_refresh {} token=stale")
                < requests.indexOf(requests.stream().filter(r -> r.startsWith("POST /api/login ")).findFirst().get()));
        String token = SPUtils.getInstance().getString("small_token");
        // Cleared so that requests.get(0) is this refresh.
        requests.clear();
        HttpRequest.create(SmallRouter.getUrl(SmallRouter.Cmd.REFRESH_TOKEN)).executeWithToken(
                new RefreshTokenTask(SmallGameSdk.getInstance(), "1001", "3001", "", "", "", "1", "s"));
        assertTrue(await(() -> !token.equals(SPUtils.getInstance().getString("small_token"))));
        assertNotEquals("", SPUtils.getInstance().getString("small_token"));
        assertEquals("POST /api/auth/token_refresh {} token=" + token, requests.get(0));
        // Gives a login time to appear before asserting that none followed the good refresh.
        settle(300);
        assertFalse(requested("POST /api/login "));
    }
}
