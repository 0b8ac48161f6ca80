/*
 * Drives the Lenovo checkout the way a game host does: LenovoPay.init and pay start PayActivity,
 * whose intent the test captures and builds. Tests cover the shown goods and price, tips for an
 * empty payload and a missing WeChat app, the close button, the back-key quit dialog, a failed
 * order, and the full Alipay path through PayH5Activity's cashier page to the payment query. Each
 * outcome reaches the host as a line appended to results, either "ok:" plus the message or the
 * code, a colon and the message. click moves the clock forward before every press, because fast
 * repeated clicks would be ignored.
 */
package com.cocos.vs.pay.lenovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cocos.vs.interfacecore.pay.IPayResult;
import com.lenovo.payplussdk.api.PayH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /**
     * Static so it keeps growing across tests in the same JVM, so every click is later than any
     * earlier one.
     */
    private static int clicks;
    /**
     * Collects callback outcomes in order; tests check the last entry or the whole list.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Stub server root URL, needed to build the expected cashier URLs and to restore the server
     * setting.
     */
    private String base;

    /** The host's side: LenovoPay.init, then pay with the order's TradeBean.PayLoad JSON. */
    private ActivityController<PayActivity> open(String orderId) {
        base = StubServer.ensureStarted();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LenovoPay lenovoPay = new LenovoPay();
        lenovoPay.init(host.getApplication());
        // A null orderId gives a payload of a single space, which is not JSON, so there is no
        // order id; otherwise the order carries amount 650 and the given id.
        String payLoad = orderId == null ? " " : "{\"payInfo\":{\"orderAmount\":\"650\",\"orderId\":\"" + orderId
                + "\",\"goodsName\":\"金币\",\"goodsDesc\":\"\",\"extInfo\":\"x=1\",\"cpNotifyUrl\":\"http://cp.example/n\"}}";
        // The price 650 is in cents, shown as "6.5 元".
        lenovoPay.pay(host, "u1", "三国", "s1", 650, "金币", "100 金币", payLoad, new IPayResult() {
            @Override
            public void onPaySucceeded(String msg) {
                results.add("ok:" + msg);
            }

            @Override
            public void onPayFailed(int code, String msg) {
                results.add(code + ":" + msg);
            }
        });
        return Robolectric.buildActivity(PayActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /** A later click than any before, past SystemUtils.isFastClick's window. */
    private static void click(Activity activity, int id) {
        // Each click lands a whole day later: the third click sets the clock to 3 × 86400000 =
        // 259200000 ms.
        SystemClock.setCurrentTimeMillis(++clicks * 86400000L);
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsGameGoodsAndPrice() {
        PayActivity activity = open("A0").get();
        assertEquals("游戏：三国", text(activity, R.id.tv_game_name));
        assertEquals("商品：金币", text(activity, R.id.tv_goods_name));
        assertEquals("6.5 元", text(activity, R.id.tv_goods_price));
    }

    @Test
    public void emptyPayloadAndMissingWeChatShowTips() {
        PayActivity activity = open(null).get();
        // With the single-space payload there is no order id, so pay only toasts a tip.
        click(activity, R.id.btn_pay);
        assertEquals(activity.getString(R.string.ck_npc_pay_order_id_empty), ShadowToast.getTextOfLatestToast());

        activity = open("W1").get();
        // Selecting WeChat shows its status mark; paying then fails because no WeChat app is
        // installed under Robolectric.
        click(activity, R.id.ck_npc_wechat_pay_fl);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_wechat_status).getVisibility());
        click(activity, R.id.btn_pay);
        assertEquals(activity.getString(R.string.ck_npc_pay_wx_not_installed), ShadowToast.getTextOfLatestToast());
    }

    /** Pays with Alipay: signed order, cashier page played as a browser would, back to checkout, query. */
    private PayActivity payWithAlipay(String orderId, boolean markPaid) throws Exception {
        ActivityController<PayActivity> controller = open(orderId);
        final PayActivity activity = controller.get();
        // Sending the order is asynchronous; the cashier activity appears once the signed order
        // returns.
        click(activity, R.id.btn_pay);
        final ShadowActivity shadow = shadowOf(activity);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        final PayH5Activity h5 = Robolectric.buildActivity(PayH5Activity.class,
                shadow.getNextStartedActivity()).setup().get();
        // The cashier's WebView is the first child of the content view.
        WebView webView = (WebView) ((ViewGroup) h5.findViewById(android.R.id.content)).getChildAt(0);
        String page = shadowOf(webView).getLastLoadedUrl();
        assertEquals(base + "/api/v1/pay/h5?tradeNo=" + orderId, page);
        String html = read(page);
        // The offset 15 is the length of "location.href='", so next is the URL the page script
        // would redirect to.
        String next = html.substring(html.indexOf("location.href='") + 15, html.indexOf("';"));
        // Hands that URL to the WebView client as a browser navigation would, which ends the
        // cashier page.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, next);
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return h5.isFinishing();
            }
        });
        // Only a paid order is marked on the stub before the checkout resumes, so the query
        // afterwards decides between success and cancel.
        if (markPaid) {
            read(base + "/api/v1/pay/test/paid?tradeNo=" + orderId);
        }
        // Coming back to the foreground starts the payment query and shows the query tip.
        controller.pause().resume();
        assertEquals(activity.getString(R.string.ck_npc_pay_query_tip), text(activity, R.id.tv_tip));
        // Advances two seconds of main-looper time so the delayed query runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        return activity;
    }

    private static String read(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        // The "\A" delimiter matches only at the input start, so next() returns the whole body.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void unpaidAlipayOrderReportsCancel() throws Exception {
        payWithAlipay("A1", false);
        // An unpaid order ends as a cancel with code -3001, sent to the host and also shown as a
        // toast.
        assertEquals("-3001:取消支付", results.get(results.size() - 1));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidAlipayOrderReportsSuccess() throws Exception {
        payWithAlipay("A2", true);
        assertEquals("ok:支付成功", results.get(results.size() - 1));
    }

    @Test
    public void closeButtonReportsCancel() {
        PayActivity activity = open("C1").get();
        click(activity, R.id.ck_npc_sdk_pay_close);
        assertEquals("[-3001:取消支付]", results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhenIdleAsksBeforeQuitting() {
        PayActivity activity = open("B1").get();
        // Back with no payment in progress opens the quit dialog instead of closing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        CkPayDialog dialog = (CkPayDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.ck_npc_pay_quit_dialog_message),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // The right-hand button confirms quitting, which reports a cancel and finishes.
        dialog.findViewById(R.id.tv_right).performClick();
        assertEquals("[-3001:取消支付]", results.toString());
        assertTrue(activity.isFinishing());
    }

    /** The order cannot be sent (server unreachable): a failure dialog, then -3002 to the host. */
    @Test
    public void failedOrderShowsDialogThenReportsFailure() {
        PayActivity activity = open("F1").get();
        // Port 1 on localhost refuses connections; the setting is put back right after the click
        // so later requests reach the stub again.
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:1");
        click(activity, R.id.btn_pay);
        System.setProperty(StubServer.SETTING, base);
        assertTrue(Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        }));
        CkPayDialog dialog = (CkPayDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ck_npc_pay_fail_body_tip),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_right).performClick();
        // Dismissing the failure dialog reports -3002 to the host exactly once.
        assertEquals("[-3002:支付失败]", results.toString());
        assertTrue(activity.isFinishing());
    }
}
