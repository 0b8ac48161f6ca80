/*
 * Generic presenter base that subclasses extend with their logic, reaching the screen through
 * iView.
 */
package com.cocos.vs.base.ui;

import android.content.Context;

/**
 * Holds the context and the view. BaseMVPActivity calls detachView() when it is destroyed, after
 * which iView is null.
 */
public class IPresenter<V extends IView> {

    protected Context context;
    protected V iView;

    public IPresenter(Context context, V iView) {
        this.context = context;
        this.iView = iView;
    }

    public void detachView() {
        // Only drops the view reference; the context is kept.
        iView = null;
    }
}
