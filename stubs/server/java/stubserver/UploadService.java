/*
 * Stand-in server part (not part of the app): the upload target of the engine's Cocos2dxUploader.
 * HEAD /upload/<name> answers the bytes already received (Upload-Offset); POST takes the multipart
 * body and answers its form fields and, for each file, its name, type, size and MD5.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server part for a game's uploads (Cocos2dxUploader): under /upload/<name>, HEAD is the
 * range probe (Accept-Ranges and the bytes already received for that name), POST takes a
 * multipart/form-data body and answers what it received: the form fields and, for each file part,
 * its field, file name, type, size and MD5.
 */
final class UploadService {

    private static final Map<String, Long> RECEIVED = new ConcurrentHashMap<>();

    private UploadService() {
    }

    static void register(StubServer server) {
        server.route("/upload/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String method = exchange.getRequestMethod();
                if ("HEAD".equals(method)) {
                    Long received = RECEIVED.get(path);
                    exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
                    exchange.getResponseHeaders().set("Upload-Offset", String.valueOf(received == null ? 0 : received));
                    exchange.sendResponseHeaders(200, -1);
                    exchange.close();
                } else if ("POST".equals(method)) {
                    post(exchange, path);
                } else {
                    StubServer.sendJson(exchange, 405, "{\"error\":\"method " + method + "\"}");
                }
            }
        });
    }

    private static void post(HttpExchange exchange, String path) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || b < 0) {
            StubServer.sendJson(exchange, 400, "{\"error\":\"not multipart/form-data\"}");
            return;
        }
        // ISO-8859-1 keeps one char per byte, so file parts come back byte for byte.
        String body = new String(StubServer.readBody(exchange), StandardCharsets.ISO_8859_1);
        String delimiter = "--" + type.substring(b + 9).replace("\"", "");
        Map<String, String> fields = new LinkedHashMap<>();
        List<Map<String, Object>> files = new ArrayList<>();
        long total = 0;
        for (String part : body.split(java.util.regex.Pattern.quote(delimiter))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName == null) {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                continue;
            }
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("field", name);
            file.put("fileName", fileName);
            int ct = head.toLowerCase().indexOf("content-type:");
            file.put("contentType", ct < 0 ? null : head.substring(ct + 13).split("\r\n")[0].trim());
            file.put("size", data.length);
            file.put("md5", md5(data));
            files.add(file);
            total += data.length;
        }
        RECEIVED.put(path, total);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("path", path);
        answer.put("fields", fields);
        answer.put("files", files);
        StubServer.sendJson(exchange, 200, answer);
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 4;
        return head.substring(start, head.indexOf('"', start));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
