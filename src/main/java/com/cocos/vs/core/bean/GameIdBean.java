/*
 * Game entry of a home module, with the paging helper getCpBean that cuts a module's list into
 * fixed-size pages.
 */
package com.cocos.vs.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One game of a home module. bgColor is "#RRGGBB".
 */
public class GameIdBean implements Serializable {

    /** Games per CPItem page: two rows of its 3-column grid. */
    private static final int PAGE_SIZE = 6;

    private int gameId;
    private int seqNum;
    private int moduleGameId;
    private String bgColor;
    private int onlineCount;

    public int getGameId() {
        return gameId;
    }

    public int getSeqNum() {
        return seqNum;
    }

    public int getModuleGameId() {
        return moduleGameId;
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    /**
     * Takes the first count games and splits them into pages of PAGE_SIZE, one page per CPItem.
     */
    public static List<List<GameIdBean>> getCpBean(List<GameIdBean> games, int count) {
        List<List<GameIdBean>> pages = new ArrayList<>();
        // Caps at the list size, so a count above it is harmless; a count of 0 or less gives no
        // pages.
        int end = Math.min(count, games.size());
        for (int i = 0; i < end; i += PAGE_SIZE) {
            // Each page is a copy, not a subList view; e.g. 14 games with count 10 give pages of 6
            // and 4.
            pages.add(new ArrayList<>(games.subList(i, Math.min(i + PAGE_SIZE, end))));
        }
        return pages;
    }
}
