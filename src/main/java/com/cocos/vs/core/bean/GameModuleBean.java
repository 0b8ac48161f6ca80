/*
 * Gson shape of one home-page module, read-only after parsing; fields missing from the reply stay
 * null or 0.
 */
package com.cocos.vs.core.bean;

import java.util.List;

/**
 * One home module: its games, how many show before "more", and its texts.
 */
public class GameModuleBean {

    private List<GameIdBean> gameList;
    /**
     * A value above the list size is capped by GameIdBean.getCpBean when passed as its count.
     */
    private int showCount;
    private String title;
    private String desc;
    private String moduleId;
    private int seqNum;

    public List<GameIdBean> getGameList() {
        return gameList;
    }

    public int getShowCount() {
        return showCount;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getModuleId() {
        return moduleId;
    }

    public int getSeqNum() {
        return seqNum;
    }
}
