/*
 * Presenter that asks the server for upgrade information and hands the outcome to its UpdateView.
 * requestUpgrade sends the current user id with a fixed client version and converts the reply into
 * an UpdateAppBean. The bean is reported through handleUpdateInfo, and failures are reported
 * through showError.
 */
package com.lenovo.mgame;

import android.content.Context;

import com.cocos.vs.base.ui.IPresenter;
import com.cocos.vs.core.bean.UpdateAppBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestUpdateApp;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.ResponseConverter;
import com.cocos.vs.core.net.observer.BaseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpdatePresenter extends IPresenter<UpdateView> {

    public UpdatePresenter(Context context, UpdateView iView) {
        super(context, iView);
    }

    public void requestUpgrade() {
        RequestUpdateApp requestUpdateApp = new RequestUpdateApp();
        // Reads the user from UserInfoCache, so the cache must be initialized first, as
        // LenovoMainActivity.init does.
        requestUpdateApp.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        requestUpdateApp.setVersion("1.2.5");
        RequestBean requestBean = new RequestBean<>();
        requestBean.setService(CoreNetWork.UPGRADE);
        requestBean.setDataContent(requestUpdateApp);
        // The call runs on the io scheduler and results arrive on the main thread, so the view can
        // show dialogs directly from these callbacks.
        CoreNetWork.getCoreApi().upgrade(requestBean).compose(new ResponseConverter(UpdateAppBean.class))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleUpdateInfo((UpdateAppBean)o);
                    }

                    public void handleUpdateInfo(UpdateAppBean bean) {
                        iView.handleUpdateInfo(bean);
                    }

                    @Override
                    protected void onConnectError() {
                        // An empty message makes the view fall back to its default network text;
                        // business errors pass the server's message instead.
                        iView.showError("");
                    }

                    @Override
                    protected void onBusinessError(int errorCode, String message) {
                        iView.showError(message);
                    }
                });
    }
}
