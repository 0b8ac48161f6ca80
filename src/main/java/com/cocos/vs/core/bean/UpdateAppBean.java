/*
 * Read-only Gson shape of the upgrade reply; missing fields parse as 0 or null, so an absent
 * upgradeLevel means no dialog.
 */
package com.cocos.vs.core.bean;

/**
 * The upgrade service's answer. upgradeLevel: 0 no dialog, 1 optional, other forced; type 1
 * downloads in-app, others open downLoadUrl in a viewer.
 */
public class UpdateAppBean {

    private int upgradeLevel;
    private int type;
    private String version;
    private String downLoadUrl;

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }
}
