/*
 * Stand-in server part (not part of the app): the login SDK's sign-in service. POST
 * /cksdk/phone/sendCode makes a 4-digit code per phone (logged), /cksdk/phone/login checks it and
 * answers a session and a numeric user id, /cksdk/phone/token answers a token for a known session,
 * /cksdk/sso/login answers a user JSON for an app key of data/login_apps.json. Test-only:
 * GET /cksdk/test/code?phone= reads back the last code sent.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in server part for the login SDK's sign-in host (com.cyledor.cksdk.base.api). Forms are
 * POSTed; every answer is {"code":0,"msg":..,"data":{..}}, a non-zero code with its message on refusal.
 * - /cksdk/phone/sendCode phone: makes a 4-digit code for the phone and logs it.
 * - /cksdk/phone/login phone, code: checks the code; gives a new session and the phone's numeric userId.
 * - /cksdk/phone/token session, userId: a token for a known session of that user.
 * - /cksdk/sso/login appKey, ssoCode: the user JSON of the app in data/login_apps.json, with a token.
 * - GET /cksdk/test/code?phone=: the last code sent to a phone (for tests).
 */
final class LoginService {

    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, Long> USER_IDS = new ConcurrentHashMap<>();
    private static final Map<String, Long> SESSIONS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_USER_ID = new AtomicLong(10001);
    private static final Random RANDOM = new Random();

    private LoginService() {
    }

    static void register(StubServer server) {
        server.route("/cksdk/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/cksdk/test/code")) {
                    String phone = StubServer.parseForm(exchange.getRequestURI().getRawQuery()).get("phone");
                    String code = phone == null ? null : CODES.get(phone);
                    reply(exchange, code == null ? 1001 : 0, code == null ? "no code sent" : "ok", data("code", code));
                    return;
                }
                Map<String, String> form = StubServer.parseForm(
                        new String(StubServer.readBody(exchange), StandardCharsets.UTF_8));
                if (path.equals("/cksdk/phone/sendCode")) {
                    sendCode(exchange, form.get("phone"));
                } else if (path.equals("/cksdk/phone/login")) {
                    login(exchange, form.get("phone"), form.get("code"));
                } else if (path.equals("/cksdk/phone/token")) {
                    token(exchange, form.get("session"), form.get("userId"));
                } else if (path.equals("/cksdk/sso/login")) {
                    sso(exchange, form.get("appKey"), form.get("ssoCode"));
                } else {
                    StubServer.sendJson(exchange, 404, "{\"error\":\"no route " + path + "\"}");
                }
            }
        });
    }

    private static void sendCode(HttpExchange exchange, String phone) throws IOException {
        if (phone == null || !phone.matches("1[3-9][0-9]{9}")) {
            reply(exchange, 1000, "手机号格式错误", null);
            return;
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        CODES.put(phone, code);
        System.out.println("[LoginService] verify code for " + phone + ": " + code);
        reply(exchange, 0, "ok", new JsonObject());
    }

    private static void login(HttpExchange exchange, String phone, String code) throws IOException {
        if (phone == null || code == null || !code.equals(CODES.get(phone))) {
            reply(exchange, 1001, "验证码错误", null);
            return;
        }
        CODES.remove(phone);
        Long userId = USER_IDS.get(phone);
        if (userId == null) {
            userId = NEXT_USER_ID.getAndIncrement();
            USER_IDS.put(phone, userId);
        }
        String session = UUID.randomUUID().toString();
        SESSIONS.put(session, userId);
        JsonObject data = data("session", session);
        data.addProperty("userId", userId);
        reply(exchange, 0, "ok", data);
    }

    private static void token(HttpExchange exchange, String session, String userId) throws IOException {
        Long known = session == null ? null : SESSIONS.get(session);
        if (known == null || !known.toString().equals(userId)) {
            reply(exchange, 1003, "登录已失效，请重新登录", null);
            return;
        }
        reply(exchange, 0, "ok", data("token", UUID.randomUUID().toString()));
    }

    private static void sso(HttpExchange exchange, String appKey, String ssoCode) throws IOException {
        String json = new String(Files.readAllBytes(new File(StubServer.dataDir(), "login_apps.json").toPath()),
                StandardCharsets.UTF_8);
        JsonObject app = appKey == null ? null : StubServer.GSON.fromJson(json, JsonObject.class).getAsJsonObject(appKey);
        if (app == null || !app.get("ssoCode").getAsString().equals(ssoCode)) {
            reply(exchange, 1004, "应用未授权", null);
            return;
        }
        JsonObject user = data("token", UUID.randomUUID().toString());
        user.add("userId", app.get("userId"));
        user.add("nickName", app.get("nickName"));
        reply(exchange, 0, "ok", user);
    }

    private static JsonObject data(String name, String value) {
        JsonObject data = new JsonObject();
        data.addProperty(name, value);
        return data;
    }

    private static void reply(HttpExchange exchange, int code, String msg, JsonObject data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        if (data != null) {
            body.add("data", data);
        }
        StubServer.sendJson(exchange, 200, body);
    }
}
