/*
 * Stand-in server part (not part of the app): the profile calls of MineService. POST
 * /api/thirdApi/uploadHeadPhoto takes a multipart body (the uploadType part and one file part),
 * stores the file in a temporary folder and answers {"photoUrl": its URL}; the stored photos are
 * served under /profile/photos/. The game-centre service jk.api.querymatchrecordlist answers the
 * match records of dataContent.userId from stubs/server/data/profile_match_records.json.
 * api/modifyUserInfo is GameCentreApi's path and HallService's modify service: MineApi reaches it
 * there.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ProfileService {

    static final String MATCH_RECORD_LIST = "jk.api.querymatchrecordlist";
    private static final String PHOTOS = "/profile/photos/";
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static File photoDir;

    private ProfileService() {
    }

    static void register(StubServer server) {
        GameCentreApi.route(server, "/api/matchRecordList");
        GameCentreApi.service(MATCH_RECORD_LIST, ProfileService::matchRecordList);
        server.route("/api/thirdApi/uploadHeadPhoto", ProfileService::uploadHeadPhoto);
        server.route(PHOTOS, ProfileService::photo);
    }

    private static Object matchRecordList(JsonObject content) {
        try {
            byte[] bytes = Files.readAllBytes(new File(StubServer.dataDir(), "profile_match_records.json").toPath());
            JsonElement records = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8))
                    .getAsJsonObject().get(content.has("userId") ? content.get("userId").getAsString() : "");
            return records != null ? records : new JsonArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void uploadHeadPhoto(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        Map<String, String> fields = new HashMap<>();
        String[] file = null;
        if (at >= 0) {
            // ISO-8859-1 keeps every byte as one char, so the file's bytes come back unchanged.
            String body = new String(StubServer.readBody(exchange), StandardCharsets.ISO_8859_1);
            for (String part : body.split(Pattern.quote("--" + type.substring(at + 9).replace("\"", "")))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = NAME.matcher(split < 0 ? "" : part.substring(0, split));
                if (name.find() && part.endsWith("\r\n")) {
                    String value = part.substring(split + 4, part.length() - 2);
                    if (name.group(3) != null) {
                        file = new String[]{name.group(3), value};
                    } else {
                        fields.put(name.group(1), value);
                    }
                }
            }
        }
        if (!fields.containsKey("uploadType") || file == null) {
            StubServer.sendJson(exchange, 400, "{\"msg\":\"uploadType and one file part are required\"}");
            return;
        }
        String stored = COUNT.incrementAndGet() + "_" + new File(file[0]).getName().replaceAll("[^\\w.-]", "_");
        Files.write(new File(photoDir(), stored).toPath(), file[1].getBytes(StandardCharsets.ISO_8859_1));
        JsonObject reply = new JsonObject();
        reply.addProperty("photoUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + PHOTOS + stored);
        StubServer.sendJson(exchange, 200, reply);
    }

    private static void photo(HttpExchange exchange) throws IOException {
        File file = new File(photoDir(), new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        StubServer.send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static synchronized File photoDir() throws IOException {
        if (photoDir == null) {
            photoDir = Files.createTempDirectory("profile-photos").toFile();
        }
        return photoDir;
    }
}
