/*
 * Keeps one home-data bean in a static field that the whole process shares. setHomeInfo replaces
 * it, and getHomeInfo returns null until something has been set.
 */
package com.cocos.vs.game.cache;

import com.cocos.vs.game.bean.HomeInfoBean;

/**
 * 首页数据缓存
 */
public class HomeInfoCache {
    private static HomeInfoBean homeInfo;

    public static void setHomeInfo(HomeInfoBean homeInfoBean) {
        homeInfo = homeInfoBean;
    }

    public static HomeInfoBean getHomeInfo() {
        return homeInfo;
    }
}
