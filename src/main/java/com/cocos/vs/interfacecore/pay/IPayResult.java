/*
 * Callback that reports how one payment ended, with a message in either case and a failure code on
 * failure.
 */
package com.cocos.vs.interfacecore.pay;

/**
 * The game's pay result listener. Codes: zero is success, negatives are failures.
 */
public interface IPayResult {

    void onPaySucceeded(String msg);

    void onPayFailed(int code, String msg);
}
