/*
 * Stand-in for the ZTE account SDK's auth entry (vendor SDK, not available here). There is no ZTE
 * account service on this machine, so auth always fails: auth() throws, which ZTELoginActivity
 * reports through CallbackHolder.
 */
package com.zte.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ZTEAuthUtil {
    private final String appId;

    public ZTEAuthUtil(String appId, Context context) {
        this.appId = appId;
    }

    public void auth(Activity activity, AuthListener listener) {
        throw new IllegalStateException("no ZTE account service (stand-in), app id " + appId);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("ZTEAuthUtil.onActivityResult", requestCode + " " + resultCode);
    }

    public void release() {
    }
}
