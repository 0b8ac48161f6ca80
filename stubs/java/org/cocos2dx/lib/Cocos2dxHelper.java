/*
 * Stand-in for the Cocos engine's org.cocos2dx.lib.Cocos2dxHelper (engine Java side, not available
 * here): the running activity and the system language.
 */
package org.cocos2dx.lib;

import java.util.Locale;

public class Cocos2dxHelper {

    public static Cocos2dxActivity getCocos2dxActivity() {
        return (Cocos2dxActivity) Cocos2dxActivity.e();
    }

    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
