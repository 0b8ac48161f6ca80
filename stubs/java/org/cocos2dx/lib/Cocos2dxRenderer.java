/*
 * Stand-in for the Cocos engine's org.cocos2dx.lib.Cocos2dxRenderer (the GL renderer, not available
 * here): it only carries the surface size that Cocos2dxActivity keeps up to date.
 */
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
    /** Surface width and height in px. */
    public int b, c;
}
