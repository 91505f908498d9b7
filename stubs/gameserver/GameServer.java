// Stand-in for the game's servers (the small-game server of SmallRouter and the SDK server of
// HsRouter): an HTTP server on the loopback address, any free port, serving every path of both
// routers and taking any other path as a report hook. Each request is logged as
// `server> METHOD path params` (plus ` token=...` when it carries the token header) to `sink`, and
// answered {"code":1,"msg":"ok","data":...} with:
// - the ad config: stubs/gameserver/ads.json (relative to the working dir, the project root), read
//   on each request;
// - on login (SmallRouter LOGIN: device or WeChat sign-in) and guest login (HsRouter GUEST_LOGIN):
//   {"token","uid"}, a token it issues itself, the same uid for the same account;
// - on token refresh: a new token in place of one it issued, sent in the header that
//   ext.game.sdk.net.HttpRequest.executeWithToken sets; any other token is refused with code 0;
// - the ad delays (SmallRouter GET_YANCHI): {"information_time","interstitial_time"} in ms;
// - other paths: an empty data object.
// GET /files/<name> serves <filesDir>/<name> as it is (images, an APK), 404 when absent.
package gameserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telrotia.smallgamesdk.comm.Const;
import com.telrotia.smallgamesdk.comm.HsRouter;
import com.telrotia.smallgamesdk.comm.SmallRouter;

import ext.game.sdk.net.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class GameServer {
    private static final String ADS_FILE = "stubs/gameserver/ads.json";
    private static final String FILES = "/files/";
    /**
     * Ad delays in ms for GET_YANCHI.
     */
    private static final String INFORMATION_TIME = "1000";
    private static final String INTERSTITIAL_TIME = "1000";

    /**
     * Where the request lines go.
     */
    public Consumer<String> sink = System.out::println;

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> uids = new ConcurrentHashMap<>();
    private HttpServer server;
    private File filesDir;

    public void start(File filesDir) throws IOException {
        this.filesDir = filesDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            String token = exchange.getRequestHeaders().getFirst(HttpRequest.TOKEN_HEADER);
            sink.accept("server> " + method + " " + path + " " + params + (token == null ? "" : " token=" + token));
            if (path.startsWith(FILES)) {
                serveFile(exchange, new File(filesDir, path.substring(FILES.length())));
                return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", Const.HttpCode.CODE_OK);
            answer.addProperty("msg", "ok");
            JsonElement data = new JsonObject();
            if (is(path, SmallRouter.Cmd.GET_GROMORE_CONFIG) || is(path, SmallRouter.Cmd.ANDROID_CONFIG)
                    || is(path, SmallRouter.Cmd.TOPON_CONFIG)) {
                data = JsonParser.parseString(new String(Files.readAllBytes(new File(ADS_FILE).toPath()),
                        StandardCharsets.UTF_8));
            } else if (is(path, SmallRouter.Cmd.LOGIN)) {
                // WeChat sign-in sends the code, device login the device ids
                data = login(params.containsKey("code") ? "wx:" + params.get("code")
                        : "device:" + params.get("android_id"));
            } else if (is(path, HsRouter.Cmd.GUEST_LOGIN)) {
                data = login("guest:" + params.get("account"));
            } else if (is(path, SmallRouter.Cmd.REFRESH_TOKEN)) {
                if (token != null && tokens.remove(token)) {
                    JsonObject refreshed = new JsonObject();
                    refreshed.addProperty("token", issueToken());
                    data = refreshed;
                } else {
                    answer.addProperty("code", 0);
                    answer.addProperty("msg", "token invalid");
                    data = JsonNull.INSTANCE;
                }
            } else if (is(path, SmallRouter.Cmd.GET_YANCHI)) {
                JsonObject delays = new JsonObject();
                delays.addProperty("information_time", INFORMATION_TIME);
                delays.addProperty("interstitial_time", INTERSTITIAL_TIME);
                data = delays;
            }
            answer.add("data", data);
            send(exchange, 200, "application/json; charset=utf-8",
                    answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            sink.accept("server> error " + e);
            send(exchange, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean is(String path, SmallRouter.Cmd cmd) {
        return SmallRouter.getValue(cmd).equals(path);
    }

    private static boolean is(String path, HsRouter.Cmd cmd) {
        return HsRouter.getValue(cmd).equals(path);
    }

    private JsonObject login(String account) {
        JsonObject user = new JsonObject();
        user.addProperty("token", issueToken());
        user.addProperty("uid", String.valueOf(uids.computeIfAbsent(account, a -> uids.size() + 1)));
        return user;
    }

    private String issueToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        return token;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void serveFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8", ("no file " + file.getName()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = file.getName().endsWith(".apk") ? "application/vnd.android.package-archive"
                : URLConnection.guessContentTypeFromName(file.getName());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
