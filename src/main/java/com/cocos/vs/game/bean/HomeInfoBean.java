/*
 * Getters expose the home page's lists, modules, tips and newest-game id. Nothing in the class
 * assigns the fields, so they stay null, or 0 for the int, unless set reflectively, as Gson
 * parsing does.
 */
package com.cocos.vs.game.bean;

import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.core.bean.NoticeBean;

import java.util.List;

/**
 * 首页数据
 */
public class HomeInfoBean {
    private List<Banner> bannerList;
    private GameModuleBean playedGamesModule;
    private List<NoticeBean> noticeList;
    private List<GameModuleBean> configGameModuleList;
    private List<String> battleUrlList;
    private String searchTips;
    private int newGameMaxId;

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public GameModuleBean getPlayedGamesModule() {
        return playedGamesModule;
    }

    public List<NoticeBean> getNoticeList() {
        return noticeList;
    }

    public List<GameModuleBean> getConfigGameModuleList() {
        return configGameModuleList;
    }

    public List<String> getBattleUrlList() {
        return battleUrlList;
    }

    public String getSearchTips() {
        return searchTips;
    }

    public int getNewGameMaxId() {
        return newGameMaxId;
    }
}
