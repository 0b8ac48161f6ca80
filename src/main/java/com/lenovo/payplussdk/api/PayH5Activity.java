package com.lenovo.payplussdk.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.lenovo.payplussdk.http.PayDebug;

import java.util.HashMap;
import java.util.Map;

public class PayH5Activity extends Activity {

    private WebView webView;
    private String url;
    private String orderId;
    private String channel;

    /**
     * Static so it can be set before start() and outlive the Intent. All instances share it, so a
     * later setCallback replaces an earlier one.
     */
    private static PayCallback callback;

    public static String orderIdTag = "tag_orderId";
    public static String urlTag = "tag_url";
    public static String channelTag = "tag_channle";

    public static void setCallback(PayCallback callback) {
        PayH5Activity.callback = callback;
    }

    public static void start(Activity context, String channel, String orderId, String url) {
        Intent intent = new Intent(context, PayH5Activity.class);
        intent.putExtra(channelTag, channel);
        intent.putExtra(orderIdTag, orderId);
        intent.putExtra(urlTag, url);
        // This activity never calls setResult, so the caller receives RESULT_CANCELED whatever the
        // payment outcome. The callback carries the real result.
        context.startActivityForResult(intent, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 半透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        orderId = getIntent().getStringExtra(orderIdTag);
        url = getIntent().getStringExtra(urlTag);
        channel = getIntent().getStringExtra(channelTag);

        webView = new WebView(this);
        setContentView(webView);

        webView.setBackgroundColor(0); // 设置背景色
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);   //设置WebView属性，能够执行Javascript脚本
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setBlockNetworkImage(true);   //禁止加载图片
        webSettings.setAppCacheEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染优先级
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);

        webView.loadUrl(url);
        // Nothing in this class makes the view visible again, so the user never sees the page
        // content.
        webView.setVisibility(View.INVISIBLE);
        PayDebug.log();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
                // Every branch of this method returns true, so the WebView never navigates on its
                // own; any load goes through interceptAliPay or loadWithReferer.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    final String url = request.getUrl().toString();
                    PayDebug.log();

                    if (TextUtils.equals(channel, PayType.ALI_MB.getCode())) {
                        // On this channel, links with non-http schemes are neither intercepted nor
                        // loaded.
                        if(request.getUrl().toString().startsWith("http") || request.getUrl().toString().startsWith("https")){
                            interceptAliPay(view, url);
                            return true;
                        }
                    }else {
                        loadWithReferer(view, url);
                    }
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                PayDebug.log();

                if (TextUtils.equals(channel, PayType.ALI_MB.getCode())) {
                    if (url.startsWith("http") || url.startsWith("https")) {
                        interceptAliPay(view, url);
                        return true;
                    }
                }else {
                    loadWithReferer(view, url);
                    return true;
                }

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load. Unlike the error hooks below, this neither notifies
                // the callback nor finishes the activity.
                handler.cancel();//证书错误时不继续加载
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures end the payment; failing subresources are ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
                    onHttpFailed(error.getErrorCode(), error.getDescription().toString());
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Any HTTP error status on the main page fails the order, with the status code
                // passed as the error code string.
                if (request.isForMainFrame()) {
                    onHttpFailed(errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From M on the system calls the override above, whose super forwards here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    onHttpFailed(errorCode, description);
                }
            }
        });
    }

    /**
     * The callback must run before finish: finishing leads to onDestroy, which clears the static
     * callback.
     */
    private void onHttpFailed(int errorCode, String description) {
        if (callback != null) {
            callback.onFailed(orderId, String.valueOf(errorCode), description);
        }
        PayDebug.log();
        finish();
    }

    private boolean loadWithReferer(WebView view, String url) {
        // Payment-app URLs are handed to the system, and the activity finishes right away without
        // waiting for that app's result.
        if (url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                startActivityForResult(intent, 200);
            } catch (ActivityNotFoundException e) {
                if (callback != null) {
                    // The error code is null here because no HTTP status exists; only the
                    // exception message is passed.
                    callback.onFailed(orderId, null, e.getMessage());
                }
            }
            finish();
            return true;
        }
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", "https://pay.shop.example/store/");
        view.loadUrl(url, extraHeaders);
        // The return value says whether an external intent was used; the callers here ignore it.
        return false;
    }

    private void interceptAliPay(final WebView view, final String url) {
        // When payInterceptorWithUrl returns false, the URL is loaded normally in the WebView
        // below; otherwise the H5PayCallback delivers the result later.
        boolean isIntercepted = new PayTask(PayH5Activity.this).payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                Log.i("payplusSDK", "------getResultCode :" + result.getResultCode() + "  getReturnUrl : " + result.getReturnUrl());

                if (callback != null) {
                    // onSucess is called for every result, with the result code passed as the
                    // type, so a receiver must inspect that code to tell success from failure or
                    // cancellation.
                    callback.onSucess(orderId, result.getResultCode(), "");
                }

                // 支付宝支付完成后，会进入该回调
                final String url = result.getReturnUrl();
                if (!TextUtils.isEmpty(url)) {
                    // WebView calls must run on the UI thread, so the return URL load is posted.
                    // finish() follows immediately, so that page loads only until the activity is
                    // torn down.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl(url);
                        }
                    });
                }
                finish();
            }
        });
        if (!isIntercepted) {
            view.loadUrl(url);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webView != null){
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
            webView=null;
            Log.i("payplusSDK", "------onDestroy------");
        }
        // The callback is cleared only when finishing, so it survives recreation after a
        // configuration change.
        if (isFinishing()) {
            callback = null;
        }
    }

}
