package com.cocos.vs.game.bean;

/**
 * 首页轮播图
 */
public class Banner {
}
