/*
 * Holds user profile fields supplied by the host app and reports them to native code as JSON.
 * setUserInfo merges a Bundle into the fields. success() sends them when a user id is known and
 * otherwise falls back to failure(). cancel() and failure() each pass the activity a Runnable that
 * reports a fixed code.
 */
package com.cocos.game;

import android.os.Bundle;
import android.support.annotation.NonNull;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoHandler implements CocosGameHandle.GameUserInfoHandle {
    public static int ERROR_CODE = 1;
    private static int userInfoCallbackId;
    private static int cancelCode = 2;
    private static String logTag = "UserInfoHandler";
    private String userId;
    private String avatarUrl;
    private String city;
    private String country;
    private int gender;
    private String nickName;
    private String province;

    @Override
    public void setUserInfo(@NonNull Bundle bundle) {
        String userId = bundle.getString("rt_game_userinfo_user_id");
        String avatarUrl = bundle.getString("rt_game_userinfo_avatar_url");
        String nickName = bundle.getString("rt_game_userinfo_nick_name");
        String city = bundle.getString("rt_game_userinfo_city");
        String country = bundle.getString("rt_game_userinfo_country");
        String province = bundle.getString("rt_game_userinfo_province");
        int gender = bundle.getInt("rt_game_userinfo_gender", 0);

        // A null value leaves the stored field unchanged, so a later Bundle with fewer keys
        // updates only what it carries.
        if (userId != null) {
            this.userId = userId;
        }
        if (avatarUrl != null) {
            this.avatarUrl = avatarUrl;
        }
        if (nickName != null) {
            this.nickName = nickName;
        }
        if (city != null) {
            this.city = city;
        }
        if (country != null) {
            this.country = country;
        }
        if (province != null) {
            this.province = province;
        }
        // Gender is always overwritten and becomes 0 when the key is absent.
        this.gender = gender;
    }

    @Override
    public final void success() {
        // Without a user id nothing is sent as success, and failure() is used instead.
        if (userId != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userID", userId);
                // JSONObject.put with a null value removes the key, so fields never set are absent
                // from the JSON rather than null.
                jsonObject.put("avatarUrl", avatarUrl);
                jsonObject.put("city", city);
                jsonObject.put("country", country);
                jsonObject.put("gender", gender);
                jsonObject.put("nickName", nickName);
                jsonObject.put("province", province);
            } catch (JSONException e) {
                e.printStackTrace();
                failure();
            }

            String info = jsonObject.toString();
            JNI.onGetUserInfo(userInfoCallbackId, info);
        } else {
            failure();
        }
    }

    @Override
    public final void cancel() {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        activity.a(new Runnable() {
            @Override
            public void run() {
                // cancelCode (2) goes in the first argument, where success passes the callback id,
                // with an empty payload.
                JNI.onGetUserInfo(cancelCode, "");
            }
        });
    }

    @Override
    public final void failure() {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        activity.a(new Runnable() {
            @Override
            public void run() {
                // Sends ERROR_CODE (1) in the first argument with a fixed message.
                JNI.onGetUserInfo(ERROR_CODE, "app response throw error");
            }
        });
    }
}
