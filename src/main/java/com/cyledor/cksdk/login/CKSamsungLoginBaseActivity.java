/*
 * Drives the login chooser screen. A subclass supplies the views, and this class attaches the
 * click handling and starts the phone login for a result. The privacy box gates only the login
 * button, and the policy and agreement links open whether or not it is checked.
 */
package com.cyledor.cksdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.cyledor.cksdk.login.phone.PhoneLoginActivity;

/**
 * Base of the login chooser pages. onCreate calls initViews() and wires the views: back finishes,
 * the privacy and agreement texts open PrivacyContentActivity, and the login view (once the privacy
 * box is checked) opens the phone login with the extras this page was given (eventId and the game's
 * images and name). The page closes when the phone login reports success (result code 1).
 */
public abstract class CKSamsungLoginBaseActivity extends Activity {
    /**
     * Matched in onActivityResult so that only the phone login's answer can close this page.
     */
    private static final int REQUEST_PHONE_LOGIN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any getter below is called, so a subclass must set its content view and find
        // its views here. A getter that returns null would fail at setOnClickListener.
        initViews();
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getPrivacyProtocolView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyContentActivity.start(CKSamsungLoginBaseActivity.this, PrivacyContentActivity.PRIVACY_POLICY_URL);
            }
        });
        getUserAgreementView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyContentActivity.start(CKSamsungLoginBaseActivity.this, PrivacyContentActivity.USER_AGREEMENT_URL);
            }
        });
        getSamsungLoginView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getPrivacyCheckBox().isChecked()) {
                    // Returns before the intent is built, so nothing starts until the box is
                    // checked.
                    Toast.makeText(CKSamsungLoginBaseActivity.this, R.string.ck_npc_privacy_agree_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(CKSamsungLoginBaseActivity.this, PhoneLoginActivity.class);
                // Forwarding the whole bundle passes the phone login every extra this page
                // received, unchanged.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    intent.putExtras(extras);
                }
                startActivityForResult(intent, REQUEST_PHONE_LOGIN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is a custom code, not Activity.RESULT_OK (-1), so a phone login that finishes with
        // RESULT_OK leaves this page open.
        if (requestCode == REQUEST_PHONE_LOGIN && resultCode == 1) {
            finish();
        }
    }

    public abstract void initViews();

    public abstract View getWxLoginView();

    public abstract CheckBox getPrivacyCheckBox();

    public abstract View getPrivacyProtocolView();

    public abstract View getUserAgreementView();

    public abstract View getBackView();

    public abstract View getSamsungLoginView();
}
