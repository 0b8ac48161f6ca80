/*
 * Persists per-user, per-game permission records as JSON in one private SharedPreferences file;
 * save merges into what query reads back, and both are synchronized so one merge's read and write
 * cannot interleave with another call.
 */
package com.cocos.game.content;

import android.content.Context;
import android.content.SharedPreferences;

import com.cocos.game.content.model.PermissionRecord;
import com.cocos.vs.core.base.BaseApplication;

/**
 * 按用户与游戏保存授权记录（应用的 SharedPreferences）。
 */
public class PermissionStore {
    private static final String PREFS = "game_permission";

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Builds keys such as u1/42 for user u1 and app 42.
     */
    private static String key(String userId, String appId) {
        return userId + "/" + appId;
    }

    /** 只把记录中非 0 的字段合并进已保存的记录 */
    public static synchronized void save(PermissionRecord r) {
        // Starts from the stored record, so a 0 in r leaves an earlier answer unchanged, while a 2
        // still replaces a stored 1.
        PermissionRecord stored = query(r.userId, r.appId);
        if (r.userInfo != 0) stored.userInfo = r.userInfo;
        if (r.location != 0) stored.location = r.location;
        if (r.record != 0) stored.record = r.record;
        if (r.writePhotosAlbum != 0) stored.writePhotosAlbum = r.writePhotosAlbum;
        if (r.camera != 0) stored.camera = r.camera;
        prefs().edit().putString(key(r.userId, r.appId), BaseApplication.getGson().toJson(stored)).apply();
    }

    /** 从不返回 null，没有记录时各字段为 0 */
    public static synchronized PermissionRecord query(String userId, String appId) {
        String json = prefs().getString(key(userId, appId), null);
        PermissionRecord r = json == null ? new PermissionRecord()
                : BaseApplication.getGson().fromJson(json, PermissionRecord.class);
        r.userId = userId;
        r.appId = appId;
        return r;
    }
}
