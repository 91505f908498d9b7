/*
 * Stores the guest login's token and uid in SPUtils under "hs_token" and "uid". HSReporter's
 * online-time report reads the uid. A failure is logged and shown to the user as a toast.
 */
package ext.game.sdk;

import android.content.Context;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

import ext.game.sdk.net.HttpRequest;

import org.json.JSONObject;

/**
 * 游客登录结果：保存登录token和uid
 */
public class GuestLoginCallback implements HttpRequest.Callback {
    public final SmallGameSdk sdk;
    public final Context context;

    public GuestLoginCallback(SmallGameSdk sdk, Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    @Override
    public void onSuc(String response) {
        HsLogUtil.d("游客登录成功：" + response);
        try {
            JSONObject data = new JSONObject(response).getJSONObject("data");
            // optString stores "" for a missing key. If the "data" object itself is missing, the
            // exception is caught and nothing is saved.
            SPUtils.getInstance().put("hs_token", data.optString("token"));
            SPUtils.getInstance().put("uid", data.optString("uid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(String msg) {
        HsLogUtil.d("游客登录失败：" + msg);
        Toast.makeText(context, "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
    }
}
