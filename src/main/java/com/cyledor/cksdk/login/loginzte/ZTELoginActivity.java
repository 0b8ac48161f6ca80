package com.cyledor.cksdk.login.loginzte;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cyledor.cksdk.login.loginzte.callback.CallbackHolder;
import com.zte.account.AuthListener;
import com.zte.account.ZTEAuthUtil;

/**
 * Hosts the ZTE auth flow. If starting auth throws, the failure is reported through the shared
 * CallbackHolder rather than left to crash onCreate, and the screen closes.
 */
public class ZTELoginActivity extends Activity {
    private ZTEAuthUtil authUtil;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authUtil = new ZTEAuthUtil("YOUR_ZTE_APP_ID", this);
        try {
            authUtil.auth(this, new AuthHandler());
        } catch (Exception e) {
            e.printStackTrace();
            CallbackHolder.getInstance().notifyFailure();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to authUtil so it can finish the auth it started.
        authUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // authUtil is always created in onCreate, so it is not null here.
        authUtil.release();
    }

    class AuthHandler implements AuthListener {
    }
}
