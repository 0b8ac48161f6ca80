package com.cocos.vs.game.bean.requestbean;

/**
 * 获取全部游戏信息，无参数
 */
public class RequestGameInfos {
}
