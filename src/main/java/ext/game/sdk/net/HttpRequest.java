/*
 * Builds one OkHttp request from a URL and an ordered parameter map and sends it asynchronously on
 * a shared client. By default the parameters go in a POST form; after asGet they go in the query
 * string of a GET. A reply counts as success only when its body is JSON whose integer code equals
 * Const.HttpCode.CODE_OK. Transport errors, unreadable bodies, non-JSON text and any other code
 * all reach onFail. Both callbacks are posted to the main looper, so callers may touch views. Fill
 * params before calling execute, because build reads the map when the request is sent.
 */
package ext.game.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.telrotia.smallgamesdk.comm.Const;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：默认POST表单，asGet后改为GET并把参数拼到地址上。结果在主线程回调。
 */
public class HttpRequest {
    /**
     * Header that carries the saved small-game token in executeWithToken.
     */
    public static final String TOKEN_HEADER = "token";

    /**
     * One client is shared by every request, so all of them use the same connection pool and
     * dispatcher.
     */
    public static final OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp calls back on its own worker threads; this handler moves each result onto the main
     * thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public String url;
    /**
     * LinkedHashMap keeps insertion order, so form fields and query parameters go out in the order
     * they were put in.
     */
    public Map<String, String> params = new LinkedHashMap<>();
    public boolean get;

    public HttpRequest(String url) {
        this.url = url;
    }

    public static HttpRequest create(String url) {
        return new HttpRequest(url);
    }

    public HttpRequest asGet() {
        get = true;
        return this;
    }

    public void execute(Callback callback) {
        execute(callback, url);
    }

    /**
     * Sends the same parameters and method to a different URL; the url field is left unchanged.
     */
    public void execute(Callback callback, String url) {
        send(build(url).build(), callback);
    }

    /**
     * 带上登录后保存的token（SP "small_token"）
     */
    public void executeWithToken(Callback callback) {
        // The token header is added on top of the normal GET or POST builder, so the parameter
        // handling matches execute.
        Request.Builder builder = build(url);
        builder.header(TOKEN_HEADER, SPUtils.getInstance().getString("small_token"));
        send(builder.build(), callback);
    }

    private Request.Builder build(String url) {
        if (get) {
            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            return new Request.Builder().url(urlBuilder.build()).get();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        // FormBody sends the pairs as application/x-www-form-urlencoded.
        return new Request.Builder().url(url).post(form.build());
    }

    private void send(Request request, final Callback callback) {
        // The log line shows the params map as it stands when the request is sent.
        HsLogUtil.d("http request: " + request.method() + " " + request.url() + " " + params);
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // The body can be read only once. The finally block closes the response
                    // whether or not reading succeeded, which frees the connection.
                    body = response.body().string();
                } catch (IOException e) {
                    fail(callback, e.toString());
                    return;
                } finally {
                    response.close();
                }
                HsLogUtil.d("http response: " + body);
                int code;
                try {
                    // This throws if the body is not JSON or has no integer code. For example, an
                    // HTML error page goes to onFail with the whole page as the message.
                    code = new JSONObject(body).getInt("code");
                } catch (Exception e) {
                    // 不是约定格式的json也算失败
                    fail(callback, body);
                    return;
                }
                if (code != Const.HttpCode.CODE_OK) {
                    // A well-formed reply with another code also fails, and the raw body is passed
                    // on so the caller can read the server's message.
                    fail(callback, body);
                    return;
                }
                // onSuc gets the full body string, not just the parsed code.
                mainHandler.post(() -> callback.onSuc(body));
            }
        });
    }

    /**
     * The message is either an exception's toString or the raw response body; it is always
     * delivered on the main thread.
     */
    private static void fail(final Callback callback, final String msg) {
        mainHandler.post(() -> callback.onFail(msg));
    }

    public interface Callback {
        /**
         * 完整的响应内容，code 为 Const.HttpCode.CODE_OK
         */
        void onSuc(String response);

        void onFail(String msg);
    }
}
