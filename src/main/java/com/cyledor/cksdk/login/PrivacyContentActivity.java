/*
 * Displays a policy or agreement page in a WebView. start puts the address into the "web_url"
 * extra. onCreate makes the back control finish the activity, configures the WebView and loads
 * that address, and it retitles the page only for the user agreement address. Both URL fields are
 * public and not final, so the title check compares against whatever USER_AGREEMENT_URL holds when
 * onCreate runs.
 */
package com.cyledor.cksdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PrivacyContentActivity extends Activity {

    public static String PRIVACY_POLICY_URL = "https://api.vendor.example/privacy_policy.html";
    public static String USER_AGREEMENT_URL = "https://api.vendor.example/user_agreement.html";

    private RelativeLayout backLayout;
    private WebView webView;
    private TextView titleView;
    private String webUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ck_npc_privacy_content_activity);
        backLayout = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.wb_privacy_content);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(false);
        setting.setBuiltInZoomControls(false);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        // A wide viewport together with overview mode makes the page open zoomed out to fit the
        // screen width.
        setting.setUseWideViewPort(true);
        setting.setSavePassword(false);
        setting.setLoadWithOverviewMode(true);
        // Each opening fetches the page from the network rather than from the HTTP cache.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setPluginState(WebSettings.PluginState.ON);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.requestFocus();
        webUrl = getIntent().getStringExtra("web_url");
        // A null or empty address leaves the WebView blank.
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }
        // TextUtils.equals also accepts null; any other address, including the privacy policy,
        // keeps the layout's own title.
        if (TextUtils.equals(webUrl, USER_AGREEMENT_URL)) {
            titleView.setText(getResources().getString(R.string.ck_npc_user_agreement_title));
        }
    }

    /**
     * Only the address is passed; which title appears is decided from it later, in onCreate.
     */
    public static void start(Context pContext, String url) {
        Intent intent = new Intent(pContext, PrivacyContentActivity.class);
        intent.putExtra("web_url", url);
        pContext.startActivity(intent);
    }
}
