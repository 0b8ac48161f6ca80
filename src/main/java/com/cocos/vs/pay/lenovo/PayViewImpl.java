/*
 * Callbacks PayPresenter uses to drive the pay screen: tips, loading and error views, pay-way
 * selection, the exit dialog, finishing, and the event id for result lookup.
 */
package com.cocos.vs.pay.lenovo;

import android.app.Activity;

public interface PayViewImpl {

    void showTip(String tip);

    void showPayErrorTip(int code);

    void onActivityFinish();

    void showPayLoadingView(String tip);

    void hindPayLoadingView();

    void updateSelectView(String payWay);

    void showExitPayTipDialog();

    long getEventId();

    /**
     * 获取当前Activity
     */
    Activity getActivity();
}
