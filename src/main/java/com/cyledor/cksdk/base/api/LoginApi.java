/*
 * Signs in with the appKey and ssoCode that SdkManager holds; SdkManager.init must have run or
 * both are sent as null.
 */
package com.cyledor.cksdk.base.api;

import android.content.Context;

import com.cyledor.cksdk.base.api.callback.RequestCallback;
import com.cyledor.cksdk.base.core.SdkManager;

/** SSO login with the credentials given to SdkManager.init; success gives the user JSON. */
public class LoginApi {

    public static void login(Context context, RequestCallback callback) {
        // Credentials are read at call time, so a later SdkManager.init affects the next login.
        ApiClient.post(context, "cksdk/sso/login", callback,
                "appKey", SdkManager.getAppKey(), "ssoCode", SdkManager.getSsoCode());
    }
}
