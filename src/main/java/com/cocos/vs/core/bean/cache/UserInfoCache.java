/*
 * Holds the signed-in user as one process-wide LoginBean that every caller shares through
 * getInstance(). The bean starts empty and is replaced wholesale from stored preferences by
 * initCache(), so a saved login is visible only after initCache() has run.
 */
package com.cocos.vs.core.bean.cache;

import android.text.TextUtils;

import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.utils.CorePreferencesManager;

/**
 * The signed-in user in memory. getUserInfo() is never null: before any login it is an empty
 * LoginBean.
 */
public class UserInfoCache {

    private static final UserInfoCache INSTANCE = new UserInfoCache();

    private LoginBean userInfo = new LoginBean();

    public static UserInfoCache getInstance() {
        return INSTANCE;
    }

    /**
     * Reloads the user from the stored login info.
     */
    public void initCache() {
        // Swaps the reference instead of updating fields, so a bean fetched earlier through
        // getUserInfo() keeps its old values.
        userInfo = CorePreferencesManager.getUserInfoBean();
    }

    public LoginBean getUserInfo() {
        return userInfo;
    }

    /**
     * True only when the current bean's user id is neither null nor empty.
     */
    public boolean isHaveUserInfo() {
        return !TextUtils.isEmpty(userInfo.getUserId());
    }
}
