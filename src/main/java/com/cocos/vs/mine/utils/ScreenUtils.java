/*
 * Screen-size helpers that read display metrics from the application context.
 */
package com.cocos.vs.mine.utils;

import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.utils.DisplayUtils;

public class ScreenUtils {

    public static int getItemWidth() {
        // A quarter of the screen width, minus what DisplayUtils.dp2px returns for 2. For example,
        // on a 1080 px wide screen this is 270 minus that value.
        return getScreenWidth() / 4 - DisplayUtils.dp2px(BaseApplication.getContext(), 2);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        return BaseApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

}
