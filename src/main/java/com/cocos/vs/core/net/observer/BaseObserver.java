package com.cocos.vs.core.net.observer;

/**
 * NetObserver under the name the launch screen uses.
 */
public abstract class BaseObserver extends NetObserver {
}
