/*
 * Contract for a payment channel: init once with the application, then call pay for each order,
 * with the result reported through IPayResult.
 */
package com.cocos.vs.interfacecore.pay;

import android.app.Activity;
import android.app.Application;

/**
 * A pay channel: init once with the application, then pay per order.
 */
public interface IPayInterface {

    void init(Application application);

    /**
     * suggest_price is an int; its unit is set by the implementing channel.
     */
    void pay(Activity activity, String uid, String role, String serial, int suggest_price, String suggest_name,
             String suggest_msg, String attach, IPayResult callback);
}
