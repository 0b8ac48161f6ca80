/*
 * Shows the standard login page, with the channel's logo and name taken from resources, since this
 * page receives no game data. initViews inflates the layout and applies channel-specific text,
 * images and visibility from a fixed channel string. It then caches the controls in fields and
 * underlines the agreement links. Back, wx and the login button come from those fields, while the
 * checkbox and agreement texts are looked up fresh, so initViews must run before the field-backed
 * getters are used.
 */
package com.cyledor.cksdk.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CkNormalLoginActivity extends CKSamsungLoginBaseActivity {

    private ImageView gameLogoView;
    private RelativeLayout privacyLayout;
    private ImageView backView;
    private LinearLayout samsungLoginButton;
    private CheckBox privacyCheckBox;
    private TextView privacyProtocolText;
    private TextView userAgreementText;
    private ImageView wxLoginView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        // Every findViewById that follows depends on this layout having been set first.
        setContentView(R.layout.ck_npc_login_samgur_normal_page);
        gameLogoView = findViewById(R.id.ck_npc_game_logo);
        privacyLayout = findViewById(R.id.rel_privacy_layout);
        // Same fixed channel switch as the special page, but each branch here also sets the logo
        // and the game name from resources.
        String channel = "lenovo";
        if ("zte".equals(channel)) {
            ((TextView) findViewById(R.id.loginChannelName)).setText(R.string.ck_npc_login_type_zte);
            ((TextView) findViewById(R.id.game_name)).setText(R.string.ck_npc_login_name_zte);
            gameLogoView.setImageResource(R.drawable.zte_launcher);
            privacyLayout.setVisibility(View.INVISIBLE);
        } else if ("lenovo".equals(channel)) {
            ((TextView) findViewById(R.id.loginChannelName)).setText(R.string.ck_npc_login_wx);
            gameLogoView.setImageResource(R.drawable.lenovo_launcher);
            ((TextView) findViewById(R.id.game_name)).setText(R.string.ck_npc_login_name_lenovo);
            findViewById(R.id.img_wx_login).setVisibility(View.INVISIBLE);
            findViewById(R.id.login_more_info).setVisibility(View.INVISIBLE);
            ((ImageView) findViewById(R.id.img_bg_shadow)).setImageResource(R.drawable.ck_npc_green_button_shadow);
            findViewById(R.id.lin_bg_content).setBackgroundResource(R.drawable.cp_npc_wx_login_bg);
            findViewById(R.id.hor_wx_img).setVisibility(View.VISIBLE);
        }

        backView = findViewById(R.id.cp_npc_login_back);
        samsungLoginButton = findViewById(R.id.btn_samsug_login);
        privacyCheckBox = findViewById(R.id.cb_privacy_protocol);
        privacyProtocolText = findViewById(R.id.tv_privacy_protocol);
        userAgreementText = findViewById(R.id.tv_user_agreement);
        // Underline replaces all existing paint flags on these two texts.
        userAgreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyProtocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        wxLoginView = findViewById(R.id.img_wx_login);
    }

    @Override
    public CheckBox getPrivacyCheckBox() {
        return findViewById(R.id.cb_privacy_protocol);
    }

    @Override
    public View getPrivacyProtocolView() {
        return findViewById(R.id.tv_privacy_protocol);
    }

    @Override
    public View getUserAgreementView() {
        return findViewById(R.id.tv_user_agreement);
    }

    @Override
    public View getBackView() {
        // Returns the cached field, which is null if called before initViews has run.
        return backView;
    }

    @Override
    public View getWxLoginView() {
        return wxLoginView;
    }

    @Override
    public View getSamsungLoginView() {
        return samsungLoginButton;
    }

}
