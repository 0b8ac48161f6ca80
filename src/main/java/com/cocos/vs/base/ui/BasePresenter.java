/*
 * Presenter base bound to BaseView; adds nothing beyond IPresenter.
 */
package com.cocos.vs.base.ui;

import android.content.Context;

public class BasePresenter<V extends BaseView> extends IPresenter<V> {

    public BasePresenter(Context context, V iView) {
        super(context, iView);
    }
}
