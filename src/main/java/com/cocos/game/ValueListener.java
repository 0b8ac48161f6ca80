/*
 * Generic single-method callback invoked with each new value.
 */
package com.cocos.game;

/**
 * Told each new value of an adjustment.
 */
public interface ValueListener<T> {
    void onValueChanged(T value);
}
