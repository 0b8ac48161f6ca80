/*
 * Stand-in server part (not part of the app): the game hall's game-centre services, answered
 * through GameCentreApi's envelope. The game list and the home modules are built from
 * stubs/server/data/hall.json; online counts change with every refresh; modify-user-info stores
 * what it is sent. Test-only paths: /hall/test/rule?service=S&answer=drop|error sets how service
 * S answers (no answer clears it), /hall/test/user?userId=U reads back what was stored for U.
 */
package stubserver;

import com.google.gson.JsonArray;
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
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

final class HallService {

    static final String GET_GAMEINFOS = "jk.api.getgameinfos";
    static final String GET_HOME = "jk.api.gethomeinfo";
    static final String REFRESH_ONLINE_NUM = "jk.api.refreshonlinenum";
    static final String MODIFY_USERINFO = "jk.api.modifyuserinfo";
    static final int BUSY = 5001;

    private static final Map<String, String> RULES = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();
    private static final AtomicInteger REFRESHES = new AtomicInteger();

    private HallService() {
    }

    static void register(StubServer server) {
        GameCentreApi.route(server, "/api/getHomeInfo");
        GameCentreApi.service(GET_GAMEINFOS, ruled(GET_GAMEINFOS, HallService::gameInfos));
        GameCentreApi.service(GET_HOME, ruled(GET_HOME, HallService::homeInfo));
        GameCentreApi.service(REFRESH_ONLINE_NUM, ruled(REFRESH_ONLINE_NUM, HallService::refreshOnlineNum));
        GameCentreApi.service(MODIFY_USERINFO, ruled(MODIFY_USERINFO, HallService::modifyUserInfo));
        server.route("/hall/test/rule", HallService::setRule);
        server.route("/hall/test/user", HallService::readUser);
    }

    private static Function<JsonObject, Object> ruled(String service, Function<JsonObject, Object> handler) {
        return content -> {
            String answer = RULES.get(service);
            if ("drop".equals(answer)) {
                // Escapes the dispatcher, so the HTTP server closes the connection unanswered.
                throw new IllegalStateException("connection dropped by test rule");
            }
            if ("error".equals(answer)) {
                throw new GameCentreApi.BusinessError(BUSY, "服务繁忙，请稍后再试");
            }
            return handler.apply(content);
        };
    }

    private static JsonObject data() {
        try {
            byte[] bytes = Files.readAllBytes(new File(StubServer.dataDir(), "hall.json").toPath());
            return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object gameInfos(JsonObject content) {
        JsonArray games = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("games")) {
            JsonObject game = e.getAsJsonObject();
            game.addProperty("iconStyle1", GameCentreApi.base() + "/images/core_icon.png");
            game.addProperty("packageUrl", GameCentreApi.base() + "/hall/package/" + game.get("gameId").getAsInt() + ".cpk");
            games.add(game);
        }
        JsonObject list = new JsonObject();
        list.add("gameList", games);
        return list;
    }

    /** The played-games module only for a signed-in request (one with a userId). */
    private static Object homeInfo(JsonObject content) {
        JsonObject data = data();
        int tick = REFRESHES.get();
        JsonArray modules = new JsonArray();
        for (JsonElement m : data.getAsJsonArray("modules")) {
            modules.add(module(m.getAsJsonObject(), tick));
        }
        int maxId = 0;
        for (JsonElement g : data.getAsJsonArray("games")) {
            maxId = Math.max(maxId, g.getAsJsonObject().get("gameId").getAsInt());
        }
        JsonObject home = new JsonObject();
        home.add("bannerList", new JsonArray());
        if (content.has("userId")) {
            home.add("playedGamesModule", module(data.getAsJsonObject("played"), tick));
        }
        home.add("noticeList", new JsonArray());
        home.add("configGameModuleList", modules);
        home.add("battleUrlList", data.get("battleUrls"));
        home.add("searchTips", data.get("searchTips"));
        home.addProperty("newGameMaxId", maxId);
        return home;
    }

    private static JsonObject module(JsonObject source, int tick) {
        JsonObject module = source.deepCopy();
        JsonArray games = (JsonArray) module.remove("games");
        JsonArray gameList = new JsonArray();
        for (int i = 0; i < games.size(); i++) {
            JsonObject g = games.get(i).getAsJsonObject();
            JsonObject game = new JsonObject();
            game.add("gameId", g.get("gameId"));
            game.addProperty("seqNum", i + 1);
            game.addProperty("moduleGameId", moduleGameId(source, g));
            game.add("bgColor", g.get("bgColor"));
            game.addProperty("onlineCount", online(g, tick));
            gameList.add(game);
        }
        module.add("gameList", gameList);
        return module;
    }

    private static int moduleGameId(JsonObject module, JsonObject game) {
        return module.get("seqNum").getAsInt() * 1000 + game.get("gameId").getAsInt();
    }

    /** The data's count moved by the refresh tick, so consecutive refreshes differ. */
    private static int online(JsonObject game, int tick) {
        return game.get("online").getAsInt() + (tick % 10) * 7;
    }

    private static Object refreshOnlineNum(JsonObject content) {
        JsonObject data = data();
        int tick = REFRESHES.incrementAndGet();
        JsonArray modules = data.getAsJsonArray("modules").deepCopy();
        modules.add(data.get("played"));
        JsonArray counts = new JsonArray();
        for (JsonElement m : modules) {
            for (JsonElement g : m.getAsJsonObject().getAsJsonArray("games")) {
                JsonObject count = new JsonObject();
                count.addProperty("moduleGameId", moduleGameId(m.getAsJsonObject(), g.getAsJsonObject()));
                count.addProperty("onlineCount", online(g.getAsJsonObject(), tick));
                counts.add(count);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("gameList", counts);
        answer.add("notice", data.get("notice"));
        return answer;
    }

    private static Object modifyUserInfo(JsonObject content) {
        String userId = content.has("userId") ? content.get("userId").getAsString() : "";
        USERS.put(userId, content);
        return new JsonObject();
    }

    private static void setRule(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.parseForm(exchange.getRequestURI().getRawQuery());
        String service = query.get("service");
        String answer = query.get("answer");
        if (answer == null || answer.isEmpty()) {
            RULES.remove(service);
        } else {
            RULES.put(service, answer);
        }
        StubServer.sendJson(exchange, 200, RULES);
    }

    private static void readUser(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.parseForm(exchange.getRequestURI().getRawQuery());
        JsonObject user = USERS.get(String.valueOf(query.get("userId")));
        StubServer.sendJson(exchange, 200, user == null ? new JsonObject() : user);
    }
}
