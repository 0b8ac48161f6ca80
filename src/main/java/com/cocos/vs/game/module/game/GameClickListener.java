/*
 * Callback that a game list calls with the id of the game the user tapped.
 */
package com.cocos.vs.game.module.game;

/**
 * 游戏点击
 */
public interface GameClickListener {
    void onGameClick(int gameId);
}
