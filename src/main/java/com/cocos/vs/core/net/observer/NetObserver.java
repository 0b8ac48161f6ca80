/*
 * Subclasses still implement onNext, which receives the untyped bean. onSubscribe and onComplete
 * do nothing, and the Disposable is not kept, so this class offers no way to cancel a call.
 */
package com.cocos.vs.core.net.observer;

import com.cocos.vs.core.net.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives one game-centre call: onNext with the bean, onBusinessError for a server error code,
 * onConnectError for any other failure (no connection, timeout, HTTP error, unreadable reply).
 */
public abstract class NetObserver implements Observer<Object> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            // The message is the server's text that DataTransformer passed to the ApiException
            // constructor.
            onBusinessError(((ApiException) e).getCode(), e.getMessage());
        } else {
            onConnectError();
        }
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onBusinessError(int code, String msg);

    protected abstract void onConnectError();
}
