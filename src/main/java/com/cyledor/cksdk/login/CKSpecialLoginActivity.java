/*
 * Shows a login page dressed with a game's blurred background, bordered logo and name, all read
 * from the Intent extras "bgImgUrl", "gameImgUrl" and "gameName". initViews inflates the layout,
 * adjusts widgets by a fixed channel string, looks up and underlines the two agreement links, then
 * loads the game info. loadGameInfo relies on gameNameView, gameBgImage and gameLogoImage having
 * been found first, so it must stay after those findViewById calls. The overridden getters return
 * the layout's controls by id.
 */
package com.cyledor.cksdk.login;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cyledor.cksdk.base.util.ScreenUtil;
import com.cocos.vs.core.transform.BlurTransformation;
import com.cocos.vs.core.utils.image.CropBorderTransformation;

public class CKSpecialLoginActivity extends CKSamsungLoginBaseActivity {

    private ImageView gameBgImage;
    private ImageView gameLogoImage;
    private TextView gameNameView;
    private TextView privacyProtocolView;
    private TextView userAgreementView;
    private TextView loginChannelNameView;

    /**
     * Copies of the Intent extras; they stay null when the Intent carries no extras at all.
     */
    String bgImgUrl;
    String gameImgUrl;
    String gameName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        // Must run before any findViewById below, which would otherwise find nothing and return
        // null.
        setContentView(R.layout.ck_npc_login_special_page);
        loginChannelNameView = findViewById(R.id.login_channel_name);
        // The channel literal picks which branch reconfigures the page; a value matching neither
        // string leaves the layout exactly as inflated.
        String channel = "lenovo";
        if ("zte".equals(channel)) {
            loginChannelNameView.setText(R.string.ck_npc_login_type_zte);
            findViewById(R.id.rel_privacy_layout).setVisibility(View.INVISIBLE);
        } else if ("lenovo".equals(channel)) {
            loginChannelNameView.setText(R.string.ck_npc_login_wx);
            findViewById(R.id.img_wx_login).setVisibility(View.INVISIBLE);
            findViewById(R.id.login_more_info).setVisibility(View.INVISIBLE);
            ((ImageView) findViewById(R.id.img_bg_shadow)).setImageResource(R.drawable.ck_npc_green_button_shadow);
            findViewById(R.id.lin_bg_content).setBackgroundResource(R.drawable.cp_npc_wx_login_bg);
            findViewById(R.id.hor_wx_img).setVisibility(View.VISIBLE);
        }
        gameNameView = findViewById(R.id.game_name);
        gameBgImage = findViewById(R.id.ck_npc_login_game_bg);
        gameLogoImage = findViewById(R.id.ck_npc_game_logo);
        privacyProtocolView = findViewById(R.id.tv_privacy_protocol);
        userAgreementView = findViewById(R.id.tv_user_agreement);
        // setFlags replaces every paint flag with underline alone, so any flag the paint had
        // before, such as anti-aliasing, is cleared.
        userAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyProtocolView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is loaded and the views keep their layout content. A single
        // missing key gives null, which Glide treats as a failed load, so the logo then falls back
        // to ck_npc_game_logo_default.
        if (null != extras) {
            bgImgUrl = extras.getString("bgImgUrl");
            gameImgUrl = extras.getString("gameImgUrl");
            gameName = extras.getString("gameName");
            loadGameInfo(bgImgUrl, gameImgUrl, gameName);
        }
    }

    @Override
    public View getWxLoginView() {
        // Looked up on every call rather than cached, so it always reflects the current layout.
        return findViewById(R.id.img_wx_login);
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
        return findViewById(R.id.cp_npc_login_back);
    }

    @Override
    public View getSamsungLoginView() {
        return findViewById(R.id.btn_samsug_login);
    }

    /**
     * Sets the name at once, then starts two asynchronous Glide loads tied to this activity's
     * lifecycle, each cross-fading in when ready.
     */
    private void loadGameInfo(String bgImgUrl, String gameImgUrl, String gameName) {
        gameNameView.setText(gameName);

        // The blurred result is what gets cached on disk (RESOURCE), so a later load reuses it
        // instead of blurring again.
        Glide.with(this).load(bgImgUrl)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(this, 18, 1))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .skipMemoryCache(false))
                .into(gameBgImage);

        // The logo gets a white border 11 dp wide, converted to pixels for this screen; the
        // default logo shows while loading and again on failure.
        Glide.with(this).load(gameImgUrl)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.bitmapTransform(new CropBorderTransformation(getBaseContext(), ScreenUtil.dpToPx(this, 11.0F), Color.parseColor("#ffffff")))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .error(R.drawable.ck_npc_game_logo_default)
                        .placeholder(R.drawable.ck_npc_game_logo_default)).into(gameLogoImage);
    }

}
