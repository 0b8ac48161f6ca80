/*
 * Callbacks through which the update presenter hands an update result or an error message to its
 * screen.
 */
package com.lenovo.mgame;

import com.cocos.vs.base.ui.IView;
import com.cocos.vs.core.bean.UpdateAppBean;

public interface UpdateView extends IView {
    void handleUpdateInfo(UpdateAppBean updateAppBean);
    void showError(String message);
}
