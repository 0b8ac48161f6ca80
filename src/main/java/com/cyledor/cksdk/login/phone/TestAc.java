/*
 * Activity that only shows the one-key-clear edit text layout and has no behaviour of its own.
 */
package com.cyledor.cksdk.login.phone;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cyledor.cksdk.login.LoginResources;

public class TestAc extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LoginResources.LayoutRes.ck_npc_login_onekeyclear_edittext);
    }

}
