/*
 * Maps each stored value to a fixed preferences key. Beans are written as Gson JSON strings and
 * read back through read(); times are stored as longs that read as 0 when unset. Every call uses
 * BaseApplication's context and Gson. Server time and local time are kept under separate keys, and
 * nothing here relates them.
 */
package com.cocos.vs.core.utils;

import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.LoginBean;

/**
 * The SDK's stored values, through PreferencesUtils; beans are stored as Gson JSON.
 */
public class CorePreferencesManager {

    private static final String GAME_LIST = "game_list";
    private static final String USER_LOGIN_INFO = "user_login_info";
    private static final String SERVER_TIME = "server_time";
    private static final String LOCAL_TIME = "local_time";

    public static void setGameList(GameListBean gameListBean) {
        PreferencesUtils.putString(BaseApplication.getContext(), GAME_LIST, BaseApplication.getGson().toJson(gameListBean));
    }

    /**
     * Never null: an empty list bean when nothing is stored.
     */
    public static GameListBean getGameList() {
        return read(GAME_LIST, GameListBean.class);
    }

    /**
     * Overwrites the stored login; UserInfoCache sees the change only after its next initCache().
     */
    public static void setUserLoginInfo(LoginBean loginBean) {
        PreferencesUtils.putString(BaseApplication.getContext(), USER_LOGIN_INFO, BaseApplication.getGson().toJson(loginBean));
    }

    /**
     * Never null: an empty LoginBean when nobody has signed in.
     */
    public static LoginBean getUserInfoBean() {
        return read(USER_LOGIN_INFO, LoginBean.class);
    }

    public static void setServerTime(long time) {
        PreferencesUtils.putLong(BaseApplication.getContext(), SERVER_TIME, time);
    }

    public static long getServerTime() {
        return PreferencesUtils.getLong(BaseApplication.getContext(), SERVER_TIME, 0);
    }

    public static void setLocalTime(long time) {
        PreferencesUtils.putLong(BaseApplication.getContext(), LOCAL_TIME, time);
    }

    public static long getLocalTime() {
        return PreferencesUtils.getLong(BaseApplication.getContext(), LOCAL_TIME, 0);
    }

    private static <T> T read(String key, Class<T> type) {
        String json = PreferencesUtils.getString(BaseApplication.getContext(), key);
        // A missing key reads as "{}", which Gson turns into a bean with default fields; that is
        // what makes the getters above never null.
        return BaseApplication.getGson().fromJson(json == null ? "{}" : json, type);
    }
}
