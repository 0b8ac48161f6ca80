/*
 * Stand-in server part (not part of the app): the game-centre API's envelope. Every API path
 * takes a POSTed {"service": name, "dataContent": {...}} and answers
 * {"code": 0 | error code, "msg": text, "time": server ms, "data": payload}. Other parts register
 * one handler per service name; the images of the data folder are served under /images/.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

final class GameCentreApi {

    static final int SUCCESS = 0;
    static final int UNKNOWN_SERVICE = 404;

    private static final Map<String, Function<JsonObject, Object>> SERVICES = new ConcurrentHashMap<>();
    private static final ThreadLocal<String> BASE = new ThreadLocal<>();

    private GameCentreApi() {
    }

    /** A non-success answer: its code and msg go into the envelope. */
    static final class BusinessError extends RuntimeException {
        final int code;

        BusinessError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static void register(StubServer server) {
        route(server, "/api/upgrade");
        route(server, "/api/getGameInfos");
        route(server, "/api/refreshOnlineNum");
        route(server, "/api/modifyUserInfo");
        server.route("/images/", GameCentreApi::image);
        // Test-only: closes the connection without an answer.
        server.route("/test/drop", HttpExchange::close);
    }

    /**
     * Registers the handler of a service name. It gets the request's dataContent ({} when absent)
     * and returns the payload (anything Gson writes; null for none), or throws BusinessError.
     */
    static void service(String name, Function<JsonObject, Object> handler) {
        SERVICES.put(name, handler);
    }

    /** Routes one more API path (e.g. "/api/getHomeInfo") to the service dispatcher. */
    static void route(StubServer server, String path) {
        server.route(path, GameCentreApi::dispatch);
    }

    /** The base URL the current request came in on (e.g. for image URLs in a payload). */
    static String base() {
        return BASE.get();
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        BASE.set("http://" + exchange.getRequestHeaders().getFirst("Host"));
        JsonObject reply = new JsonObject();
        try {
            JsonObject request = JsonParser.parseString(
                    new String(StubServer.readBody(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
            String service = request.has("service") ? request.get("service").getAsString() : "";
            JsonElement content = request.get("dataContent");
            Function<JsonObject, Object> handler = SERVICES.get(service);
            if (handler == null) {
                throw new BusinessError(UNKNOWN_SERVICE, "unknown service: " + service);
            }
            Object data = handler.apply(content != null && content.isJsonObject() ? content.getAsJsonObject() : new JsonObject());
            reply.addProperty("code", SUCCESS);
            reply.addProperty("msg", "ok");
            reply.add("data", StubServer.GSON.toJsonTree(data));
        } catch (BusinessError e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
        } finally {
            BASE.remove();
        }
        reply.addProperty("time", String.valueOf(System.currentTimeMillis()));
        StubServer.sendJson(exchange, 200, reply);
    }

    private static void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        File file = new File(new File(StubServer.dataDir(), "images"), name);
        if (!file.isFile()) {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        StubServer.send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }
}
