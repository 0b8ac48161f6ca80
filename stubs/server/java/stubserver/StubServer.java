/*
 * Stand-in server (not part of the app): one small plain-JDK HTTP server on 127.0.0.1 that plays
 * every outside service the app's code names: the game-centre API, the APK download, the pay API,
 * the sign-in API and the photo and game uploads. Every answer is computed from the request and
 * from the data files in stubs/server/data.
 *
 * The app's clients reach it through one setting, the Java system property "mgame.server"
 * (e.g. http://127.0.0.1:8080): when it is set, every host the code names is replaced by it.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** The one setting that points the app's hosts at this server. */
    public static final String SETTING = "mgame.server";

    static final Gson GSON = new Gson();

    private final HttpServer server;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        GameCentreApi.register(this);
        UpgradeService.register(this);
        HallService.register(this);
        ProfileService.register(this);
        PayService.register(this);
        LoginService.register(this);
        UploadService.register(this);
        server.start();
    }

    public void route(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts one server for this JVM (if none runs yet), points the setting at it, returns its base URL. */
    public static synchronized String ensureStarted() {
        String base = System.getProperty(SETTING);
        if (base != null) {
            return base;
        }
        try {
            base = new StubServer(0).baseUrl();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(SETTING, base);
        return base;
    }

    /** The folder of the server's data files. */
    static File dataDir() {
        return new File(System.getProperty("stub.server.data", "stubs/server/data"));
    }

    static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Parses an application/x-www-form-urlencoded body or query string. */
    static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        String json = body instanceof String ? (String) body : GSON.toJson(body);
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer stub = new StubServer(port);
        System.out.println(stub.baseUrl());
    }
}
