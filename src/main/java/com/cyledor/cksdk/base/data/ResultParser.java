/*
 * Parses the sign-in response as JSON for the session, token and numeric user id, and serialises a
 * user id and token into the JSON string given to the game. The parse methods never throw on
 * malformed JSON. They fall back to an empty string or 0 instead.
 */
package com.cyledor.cksdk.base.data;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the sign-in API's results and builds the login result handed to the game. */
public class ResultParser {

    public static String parseSession(String resultMsg) {
        return field(resultMsg, "session");
    }

    /** 0 when the result holds no numeric user id. */
    public static long parseUserId(String resultMsg) {
        try {
            return new JSONObject(resultMsg).optLong("userId");
        } catch (JSONException e) {
            return 0;
        }
    }

    public static String parseToken(String resultMsg) {
        return field(resultMsg, "token");
    }

    public static String buildLoginResult(String userId, String token) {
        try {
            return new JSONObject().put("userId", userId).put("token", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * optString returns an empty string for an absent key, so a missing field and unparsable text
     * both give "".
     */
    private static String field(String resultMsg, String name) {
        try {
            return new JSONObject(resultMsg).optString(name);
        } catch (JSONException e) {
            return "";
        }
    }
}
