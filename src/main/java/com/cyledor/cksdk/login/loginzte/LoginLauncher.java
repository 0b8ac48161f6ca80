/*
 * Starts the ZTE login screen after registering a failure listener on the shared CallbackHolder.
 * If that screen reports failure, the caller's LoginCallback gets error -1002 with the
 * login-data-failed string, and the holder is then reset.
 */
package com.cyledor.cksdk.login.loginzte;

import android.app.Activity;
import android.content.Intent;

import com.cyledor.cksdk.base.callback.LoginCallback;
import com.cyledor.cksdk.login.LoginResources;
import com.cyledor.cksdk.login.loginzte.callback.CallbackHolder;
import com.cyledor.cksdk.login.loginzte.callback.FailureCallback;

public class LoginLauncher {
    public static void launch(final Activity activity, final LoginCallback callback) {
        CallbackHolder.getInstance().setListener(new FailureCallback() {
            @Override
            public void onFailure() {
                callback.onFailed(-1002,
                        activity.getString(LoginResources.StringRes.ck_npc_login_data_failed));
                CallbackHolder.getInstance().reset();
            }
        });
        activity.startActivity(new Intent(activity, ZTELoginActivity.class));
    }
}
