/*
 * Stand-in server part (not part of the app): the pay SDK's pay server. /api/v1/pay/trade checks the
 * sign with the merchant's key (data/pay_merchants.properties), stores the order and answers its
 * cashier/H5/QR URL; /api/v1/pay/query answers the stored order's payStatus, "0" (unpaid) unless a
 * test's own call to the test-only /api/v1/pay/test/paid?tradeNo= marks it paid.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in server part for the pay API (com.lenovo.payplussdk). Form POSTs signed with the
 * merchant's key (data/pay_merchants.properties):
 * - /api/v1/pay/trade stores the order and answers code 100000 with data = the order's H5 page;
 * - /api/v1/pay/h5?tradeNo= is that page: it goes on to the Alipay cashier (ALI_*) or to WeChat
 *   (weixin://wap/pay?, WX_*); scanning it as QR content leads to the same page;
 * - /api/v1/pay/query answers the stored order's payStatus: "0" (unpaid), since nobody pays here;
 * - /api/v1/pay/test/paid?tradeNo= (test only) marks an order paid, payStatus "1".
 * A bad sign gets code 100001, an unknown order 100002, each with a message.
 */
final class PayService {

    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();

    private PayService() {
    }

    static void register(StubServer server) {
        server.route("/api/v1/pay/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                Map<String, String> query = StubServer.parseForm(exchange.getRequestURI().getRawQuery());
                if (path.equals("/api/v1/pay/h5") && ORDERS.containsKey(String.valueOf(query.get("tradeNo")))) {
                    String tradeNo = URLEncoder.encode(query.get("tradeNo"), "UTF-8");
                    String next = ORDERS.get(query.get("tradeNo")).get("payType").startsWith("WX")
                            ? "weixin://wap/pay?tradeNo=" + tradeNo : base + "/api/v1/pay/cashier?tradeNo=" + tradeNo;
                    StubServer.send(exchange, 200, "text/html; charset=utf-8", ("<html><body><script>location.href='"
                            + next + "';</script></body></html>").getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (path.equals("/api/v1/pay/test/paid") && ORDERS.containsKey(String.valueOf(query.get("tradeNo")))) {
                    ORDERS.get(query.get("tradeNo")).put("payStatus", "1");
                    StubServer.sendJson(exchange, 200, result("100000", "已标记为已支付"));
                    return;
                }
                if (!path.equals("/api/v1/pay/trade") && !path.equals("/api/v1/pay/query")) {
                    StubServer.sendJson(exchange, 404, result("404", "无此接口或订单"));
                    return;
                }
                Map<String, String> form = StubServer.parseForm(new String(StubServer.readBody(exchange), StandardCharsets.UTF_8));
                String tradeNo = form.get("tradeNo");
                Map<String, Object> answer;
                if (!signed(form)) {
                    answer = result("100001", "签名错误");
                } else if (path.endsWith("/trade")) {
                    if (tradeNo == null || form.get("payType") == null) {
                        answer = result("100003", "缺少订单号或支付方式");
                    } else {
                        form.put("payStatus", "0");
                        ORDERS.put(tradeNo, form);
                        answer = result("100000", "下单成功");
                        answer.put("data", base + "/api/v1/pay/h5?tradeNo=" + URLEncoder.encode(tradeNo, "UTF-8"));
                    }
                } else if (tradeNo == null || !ORDERS.containsKey(tradeNo)) {
                    answer = result("100002", "订单不存在");
                } else {
                    answer = result("100000", "查询成功");
                    Map<String, String> data = new LinkedHashMap<>();
                    data.put("tradeNo", tradeNo);
                    data.put("payStatus", ORDERS.get(tradeNo).get("payStatus"));
                    answer.put("data", data);
                }
                StubServer.sendJson(exchange, 200, answer);
            }
        });
    }

    private static Map<String, Object> result(String code, String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("message", message);
        return result;
    }

    /** The client's rule: keys sorted, "sign" left out, k=v joined by & skipping empty values. */
    private static boolean signed(Map<String, String> form) throws IOException {
        Properties keys = new Properties();
        try (InputStream in = new FileInputStream(new File(StubServer.dataDir(), "pay_merchants.properties"))) {
            keys.load(in);
        }
        String key = keys.getProperty(String.valueOf(form.get("mchId")));
        if (key == null || form.get("sign") == null) {
            return false;
        }
        List<String> names = new ArrayList<>(form.keySet());
        names.remove("sign");
        Collections.sort(names);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            String value = form.get(names.get(i));
            if (value.length() > 0) {
                sb.append(sb.length() == 0 ? "" : "&").append(names.get(i)).append("=").append(value);
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equals(form.get("sign"));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
