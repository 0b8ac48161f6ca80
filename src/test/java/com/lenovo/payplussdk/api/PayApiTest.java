package com.lenovo.payplussdk.api;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lenovo.payplussdk.config.PayConfig;
import com.lenovo.payplussdk.config.QueryConfig;
import com.lenovo.payplussdk.http.HttpClient;
import com.lenovo.payplussdk.http.Params;
import com.lenovo.payplussdk.http.SignHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class PayApiTest {

    private final String[] answer = new String[2];
    private Bitmap qr;

    private static PayApi api(String signKey) {
        return new PayApi.Builder().setMchId("PLACEHOLDER_ID_1").setAppId("PLACEHOLDER_ID_2").setSignKey(signKey).build();
    }

    private void await() {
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
                qr = bitmap;
                answer[0] = qrUrl;
            }
        });
        await();
        assertEquals(base + "/api/v1/pay/h5?tradeNo=Q1", answer[0]);
        // The white border is cropped: the finder pattern's dark corner is at (0, 0).
        assertEquals(qr.getWidth(), qr.getHeight());
        assertEquals(0xff000000, qr.getPixel(0, 0));
    }

    @Test
    public void queryWithBadSignFails() {
        StubServer.ensureStarted();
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
        assertEquals("100001", answer[0]);
        assertEquals("签名错误", answer[1]);
    }

    @Test
    public void signHelperSignsSortedNonEmptyParams() {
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
}
