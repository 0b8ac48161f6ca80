/*
 * Exercises the payment API against the stub server. The cases are a scan payment that returns a
 * QR URL and bitmap, a query signed with the wrong key, and HMAC signing of sorted parameters. It
 * also covers failures when the server or the payment app is missing, and the error handling of
 * the cashier web page. Callbacks write into the answer array and the tests poll until the
 * expected slot is filled, so asynchronous results are checked on the test thread. The cashier
 * tests build PayH5Activity after setting its callback, then call its WebViewClient directly with
 * hand-made requests and errors.
 */
package com.lenovo.payplussdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.payplussdk.config.PayConfig;
import com.lenovo.payplussdk.config.QueryConfig;
import com.lenovo.payplussdk.http.HttpClient;
import com.lenovo.payplussdk.http.Params;
import com.lenovo.payplussdk.http.SignHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class PayApiTest {

    /**
     * Slot 0 is the value each test waits for and slot 1 holds a second result; JUnit makes a new
     * instance per test, so both start null.
     */
    private final String[] answer = new String[2];
    private Bitmap qr;

    /**
     * Every API in this class shares the same merchant and app ids and differs only in the sign
     * key.
     */
    private static PayApi api(String signKey) {
        return new PayApi.Builder().setMchId("PLACEHOLDER_ID_1").setAppId("PLACEHOLDER_ID_2").setSignKey(signKey).build();
    }

    private void await() {
        // The result is not asserted; if the callback never fires, the test fails on the null it
        // then compares.
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
    }

    @Test
    public void scanPayReturnsQrBitmap() {
        String base = StubServer.ensureStarted();
        PayApi api = api("PLACEHOLDER_PRIVATE_KEY");
        PayConfig config = new PayConfig(api);
        config.setPayType(PayType.ALI_SC.getCode());
        config.setTradeNo("Q1");
        config.setAmount("100");
        api.pay(Robolectric.buildActivity(Activity.class).setup().get(), config, new PayCallback() {
            @Override
            public void onBackQR(String qrUrl, Bitmap bitmap) {
                // The bitmap is stored before answer[0], so once await sees the URL the bitmap has
                // been set too.
                qr = bitmap;
                answer[0] = qrUrl;
            }
        });
        await();
        // The QR carries a link to the server's H5 pay page for the trade number set above.
        assertEquals(base + "/api/v1/pay/h5?tradeNo=Q1", answer[0]);
        // The white border is cropped: the finder pattern's dark corner is at (0, 0).
        assertEquals(qr.getWidth(), qr.getHeight());
        assertEquals(0xff000000, qr.getPixel(0, 0));
    }

    @Test
    public void queryWithBadSignFails() {
        StubServer.ensureStarted();
        // A key that differs from the server's makes the signature check fail.
        PayApi api = api("WRONG_KEY");
        QueryConfig config = new QueryConfig(api);
        config.setTradeNo("Q1");
        config.setTimestamp(String.valueOf(System.currentTimeMillis()));
        api.query(config, new PayCallback2() {
            @Override
            public void onFailed(String statusCode, String statusMsg, String payInfo) {
                answer[0] = statusCode;
                answer[1] = statusMsg;
            }

            @Override
            public void onSucess(String statusCode, String statusMsg, String payInfo) {
                answer[0] = "success";
            }
        });
        await();
        // The code and message are the server's signature-error reply as onFailed received them.
        assertEquals("100001", answer[0]);
        assertEquals("签名错误", answer[1]);
    }

    @Test
    public void signHelperSignsSortedNonEmptyParams() {
        // Of the five entries, sign is excluded and the empty extInfo is dropped; the three left
        // are joined in key order, not insertion order.
        HttpClient.init();
        Params params = new Params();
        params.put("mchId", "m1");
        params.put("appId", "a1");
        params.put("extInfo", "");
        params.put("amount", "650");
        params.put("sign", "old");
        // HMAC-SHA256 with key "k" of "amount=650&appId=a1&mchId=m1"
        assertEquals("c71141ca19b0c8bf084e8086cffaa45d5ab7995cf9a2190178d7b8a20ead4cc3", SignHelper.sign(params, "k"));
    }

    @Test
    public void signHelperSkipsEmptyFirstParam() {
        // Insertion order already matches key order here, so this case isolates an empty value at
        // the front of the list.
        HttpClient.init();
        Params params = new Params();
        params.put("amount", "");
        params.put("appId", "a1");
        // HMAC-SHA256 with key "k" of "appId=a1", no leading "&"
        assertEquals("7f7568f645864949d1190e079e6fc7e643924a68bfcb5a3f85fd58c02f8a6af7", SignHelper.sign(params, "k"));
    }

    @Test
    public void unreachableServerFailsPayAndQuery() {
        String base = StubServer.ensureStarted();
        // The test relies on the base address being read when the api is built: the unreachable
        // address is set only for the build and restored at once, so this api alone targets port 1
        // and later tests still reach the stub server.
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:1");
        PayApi api = api("PLACEHOLDER_PRIVATE_KEY");
        System.setProperty(StubServer.SETTING, base);
        PayConfig config = new PayConfig(api);
        config.setPayType(PayType.ALI_MB.getCode());
        config.setTradeNo("U1");
        api.pay(Robolectric.buildActivity(Activity.class).setup().get(), config, new PayCallback() {
            @Override
            public void onFailed(String orderId, String errorCode, String message) {
                // Pay reports the trade number as orderId in slot 1, and the query marks slot 0;
                // the wait below needs both.
                answer[1] = orderId;
            }
        });
        QueryConfig query = new QueryConfig(api);
        query.setTradeNo("U1");
        api.query(query, new PayCallback2() {
            @Override
            public void onFailed(String statusCode, String statusMsg, String payInfo) {
                answer[0] = "failed";
            }

            @Override
            public void onSucess(String statusCode, String statusMsg, String payInfo) {
                answer[0] = "success";
            }
        });
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null && answer[1] != null;
            }
        });
        assertEquals("failed", answer[0]);
        assertEquals("U1", answer[1]);
    }

    @Test
    public void missingPaymentAppReportsFailure() {
        StubServer.ensureStarted();
        // With activity checking on, Robolectric throws ActivityNotFoundException for an Intent
        // that no installed activity can handle, which models an absent payment app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PayApi api = api("PLACEHOLDER_PRIVATE_KEY");
        PayConfig config = new PayConfig(api);
        config.setPayType(PayType.ALI_DK_MB.getCode());
        config.setTradeNo("M1");
        api.pay(Robolectric.buildActivity(Activity.class).setup().get(), config, new PayCallback() {
            @Override
            public void onFailed(String orderId, String errorCode, String message) {
                answer[0] = orderId;
            }
        });
        await();
        // The failure carries the trade number set in the config.
        assertEquals("M1", answer[0]);
        // The cashier page's WeChat link without WeChat installed.
        PayH5Activity h5 = cashier(PayType.WX_MB.getCode(), new PayCallback() {
            @Override
            public void onFailed(String orderId, String errorCode, String message) {
                answer[0] = "H5:" + orderId;
            }
        });
        // Handing the page a link for an app that is not installed reports the failure with the
        // cashier's order id M1 and closes the page.
        client(h5).shouldOverrideUrlLoading(webView(h5), "weixin://wap/pay?tradeNo=M1");
        assertEquals("H5:M1", answer[0]);
        assertTrue(h5.isFinishing());
    }

    @Test
    public void cashierPageFailsOnceAndOnlyForItsOwnErrors() {
        final List<String> failures = new ArrayList<>();
        PayH5Activity h5 = cashier(PayType.ALI_MB.getCode(), new PayCallback() {
            @Override
            public void onFailed(String orderId, String errorCode, String message) {
                failures.add(errorCode);
            }
        });
        WebView view = webView(h5);
        // A missing image or script leaves the page open.
        client(h5).onReceivedHttpError(view, request(false), new WebResourceResponse("image/png", null, 404, "Not Found", null, null));
        client(h5).onReceivedError(view, request(false), error());
        assertFalse(h5.isFinishing());
        // The same error on the main frame reports once, with code -2, the value of
        // ERROR_HOST_LOOKUP, and finishes the page.
        client(h5).onReceivedError(view, request(true), error());
        assertEquals("[-2]", failures.toString());
        assertTrue(h5.isFinishing());

        // With no callback set, the Alipay result still closes the page.
        final PayH5Activity ali = cashier(PayType.ALI_MB.getCode(), null);
        // A link carrying tradeNo is taken as the payment result; the test waits for the close
        // instead of checking it at once.
        client(ali).shouldOverrideUrlLoading(webView(ali), "http://pay.example/cashier?tradeNo=H1");
        assertTrue(Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ali.isFinishing();
            }
        }));
    }

    private static PayH5Activity cashier(String channel, PayCallback callback) {
        // The callback is set through the class, before the activity is built, so the new page
        // sees it from the start.
        PayH5Activity.setCallback(callback);
        Intent intent = new Intent().putExtra(PayH5Activity.channelTag, channel)
                .putExtra(PayH5Activity.orderIdTag, "M1").putExtra(PayH5Activity.urlTag, "about:blank");
        return Robolectric.buildActivity(PayH5Activity.class, intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        // The page's WebView is the first child of the content frame.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static WebViewClient client(Activity activity) {
        // The shadow returns the client the activity installed, so tests can call its callbacks as
        // the WebView would.
        return shadowOf(webView(activity)).getWebViewClient();
    }

    private static WebResourceRequest request(final boolean mainFrame) {
        // The main-frame flag is the one input that varies; the other getters return fixed values.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("http://pay.example/a.png");
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    private static WebResourceError error() {
        // Reports a host lookup failure, whose code -2 is what the failures list records.
        return new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
    }
}
