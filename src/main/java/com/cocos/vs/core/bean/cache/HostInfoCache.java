/*
 * Write-only singleton holder of host-supplied values, kept in plain fields.
 */
package com.cocos.vs.core.bean.cache;

/**
 * Values the host app sets for later requests: its channel id and the pay source type of a deep
 * link.
 */
public class HostInfoCache {

    private static final HostInfoCache INSTANCE = new HostInfoCache();

    private String channelId;
    private String paySourceType;

    public static HostInfoCache getInstance() {
        return INSTANCE;
    }

    /**
     * Neither value is checked or persisted; both live only as long as the process.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPaySourceType(String paySourceType) {
        this.paySourceType = paySourceType;
    }
}
