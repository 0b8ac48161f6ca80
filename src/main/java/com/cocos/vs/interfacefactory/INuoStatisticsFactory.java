/*
 * Statistics sink that records events by name only.
 */
package com.cocos.vs.interfacefactory;

/**
 * Statistics events without data.
 */
public interface INuoStatisticsFactory {

    void trackEvent(String event);
}
