/*
 * Static entry points for login. init forwards the application and keys to SdkManager, the two
 * starters open either login activity, and login calls LoginApi directly. A callback cannot travel
 * inside an Intent, so the starters register the EventCallback with EventRegistry and put only the
 * returned long id in the extras under "eventId".
 */
package com.cyledor.cksdk.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyledor.cksdk.base.api.LoginApi;
import com.cyledor.cksdk.base.api.callback.RequestCallback;
import com.cyledor.cksdk.base.core.SdkManager;
import com.cyledor.cksdk.base.event.EventCallback;
import com.cyledor.cksdk.base.event.EventRegistry;
import com.cyledor.cksdk.base.storage.LoginPreferences;

public class LoginLauncher {

    public static void init(Application pApplication, String pSsoCode, String appKey) {
        SdkManager.init(pApplication, pSsoCode, appKey);
    }


    public static void startSpecialLogin(final Context context, String bgImgUrl, String gameImgUrl, String gameName, EventCallback event) {
        Intent intent = new Intent(context, CKSpecialLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bgImgUrl", bgImgUrl);
        bundle.putString("gameImgUrl", gameImgUrl);
        bundle.putString("gameName", gameName);
        // With a null event no "eventId" extra is written at all.
        if (event != null) {
            // the callback is registered and passed on by its id
            bundle.putLong("eventId", EventRegistry.getInstance().register(event));
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startNormalLogin(final Context context, EventCallback event) {
        Intent intent = new Intent(context, CkNormalLoginActivity.class);
        final Bundle bundle = new Bundle();
        // putExtras copies the bundle's current contents, so this call adds nothing; the id put in
        // afterwards reaches the intent only through the second putExtras.
        intent.putExtras(bundle);
        if (event != null) {
            bundle.putLong("eventId", EventRegistry.getInstance().register(event));
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void login(Context context, EventCallback callback) {
        // The result arrives asynchronously; with a null callback the request and the preference
        // changes still happen but nothing is reported.
        LoginApi.login(context, new RequestCallback() {
            @Override
            public void onSuccess(String pUserJSONData) {
                // Stored login data is cleared first and the timestamp then written as -1, all
                // before the caller receives the raw user JSON.
                LoginPreferences.clear(context);
                LoginPreferences.saveTimestamp(context, -1L);
                if (null != callback) {
                    callback.onSuccess(pUserJSONData);
                }
            }


            @Override
            public void onFailure(int pCode, String pMessage) {
                if (null != callback) {
                    callback.onFailed(pCode, pMessage);
                }
            }
        });
    }

}
