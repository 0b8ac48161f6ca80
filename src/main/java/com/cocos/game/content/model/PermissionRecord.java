/*
 * Plain Gson-mapped record of five permission answers, each defaulting to 0 for a pair that was
 * never stored.
 */
package com.cocos.game.content.model;

/**
 * 某用户在某游戏中的授权记录：0 未询问，1 允许，2 拒绝。
 */
public class PermissionRecord {
    public String userId;
    public String appId;
    public Integer userInfo = 0;
    public Integer location = 0;
    public Integer record = 0;
    public Integer writePhotosAlbum = 0;
    public Integer camera = 0;
}
