/*
 * Same conversion as DeviceUtils.dp2px, since both call DisplayUtils.dp2px.
 */
package com.cyledor.cksdk.base.util;

import android.content.Context;

import com.cocos.vs.core.utils.DisplayUtils;

public class ScreenUtil {

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }
}
