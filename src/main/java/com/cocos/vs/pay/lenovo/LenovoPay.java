/*
 * Payment entry point. init builds the PayApi client from a builder configured with a merchant id,
 * an app id and a signing key. pay launches PayActivity with the order details as extras. The
 * callback is kept in a static field and, when not null, registered in CallbackManager, whose id
 * travels to the activity as "eventId".
 */
package com.cocos.vs.pay.lenovo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cocos.vs.interfacecore.pay.IPayInterface;
import com.cocos.vs.interfacecore.pay.IPayResult;
import com.lenovo.payplussdk.api.PayApi;

public class LenovoPay implements IPayInterface {
    /**
     * Static so other classes can reach the last callback through getIPayResult; each pay call
     * overwrites it, including with null.
     */
    private static IPayResult iPayResult;
    private static PayApi.Builder builder = null;
    private PayApi payPlusClient = null;

    @Override
    public void init(Application application) {
        Log.i("LenovoPay", "init_start");
        builder = new PayApi.Builder();
        builder.setMchId("PLACEHOLDER_ID_1");
        builder.setAppId("PLACEHOLDER_ID_2");
        builder.setSignKey("PLACEHOLDER_PRIVATE_KEY");
        payPlusClient = builder.build();
        Log.i("LenovoPay", "init_end");
    }

    /**
     * Returns null until init has run.
     */
    public static PayApi.Builder getPayPlusClientBuilder() {
        return builder;
    }

    public static IPayResult getIPayResult() {
        return iPayResult;
    }

    @Override
    public void pay(Activity activity, String uid, String role, String serial, int suggest_price, String suggest_name, String suggest_msg, String attach, IPayResult callback) {
        iPayResult = callback;
        Intent intent = new Intent(activity, PayActivity.class);
        Bundle bundle = new Bundle();
        if (callback != null) {
            // Without a callback no "eventId" extra is written, so PayActivity reads 0, an id
            // CallbackManager never hands out.
            bundle.putLong("eventId", CallbackManager.getInstance().put(callback));
        }
        bundle.putString("gameOrderId", serial);
        bundle.putString("gameName", role);
        bundle.putString("goodsName", suggest_name);
        // The price is passed as an integer; PayActivity divides it by 100 for display.
        bundle.putInt("totalPrice", suggest_price);
        bundle.putString("productDesc", suggest_msg);
        bundle.putString("payLod", attach);

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
