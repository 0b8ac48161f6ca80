/*
 * Turns id, dimen and drawable resource names into numeric ids through the stored Resources and
 * package name, which must be set before any lookup.
 */
package com.cocos.game;

import android.content.res.Resources;

public final class ResourceLookup {

    // Singleton instance
    public static ResourceLookup instance;

    // Package name and resources
    public String packageName;
    public Resources resources;

    boolean useXorIds = false;

    public final int getId(String idName) {
        int id = resources.getIdentifier(idName, "id", packageName);
        // With useXorIds set, the low 16 bits are kept and the high bits replaced: 0x7F0A0012
        // becomes 0x7FDD0012, and the 0 returned for an unknown name becomes 0x7FDD0000.
        if (useXorIds) {
            id &= 0xFFFF;
            id ^= 0x7FDD0000;
        }
        return id;
    }

    public final int getDimen(String dimenName) {
        return resources.getIdentifier(dimenName, "dimen", packageName);
    }

    public final int getDrawable(String drawableName) {
        return resources.getIdentifier(drawableName, "drawable", packageName);
    }
}
