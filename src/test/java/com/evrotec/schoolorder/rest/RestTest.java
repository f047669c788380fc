/*
 * Calls the REST and pay services through the app's RestClientProxy singleton against SERVER's
 * zone1 path. Replies are checked, as well as the logs and pay status the server records. The
 * token stored in AppPrefSetting_ decides whether a request is accepted.
 */
package com.evrotec.schoolorder.rest;

import android.content.Context;

import com.evrotec.android.base.BaseUIProxy_;
import com.evrotec.schoolorder.AppTest;
import com.evrotec.schoolorder.message.AppPayCallbackMessage;
import com.evrotec.schoolorder.message.ClientPayMessage;
import com.evrotec.schoolorder.message.OrderInfoMessage;
import com.evrotec.schoolorder.message.PayResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestClientException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static com.evrotec.schoolorder.AppTestRunner.SERVER;
import static org.junit.Assert.*;

public class RestTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * These settings use the same application context as the proxy, so a token put here is the one
     * the service sends.
     */
    private final AppPrefSetting_ prefs = new AppPrefSetting_(app);
    private RestClientProxy rest;

    @Before
    public void setUp() {
        rest = RestClientProxy_.getInstance_(app);
        // The runner clears RestClientProxy_'s instance before every test, so each test gets a
        // fresh proxy whose root must be set again.
        rest.service().setRootUrl(SERVER.url() + "/zone1");
    }

    @Test
    public void qrCodeAndLogReachTheServer() {
        // With token "token-20160001" stored, the server answers with the QR code for student
        // 20160001.
        prefs.edit().token().put("token-20160001").apply();
        assertEquals("QRCODE:20160001", rest.service().getStudentQrCode());
        Map<String, String> log = new HashMap<>();
        log.put("type", "note");
        log.put("log", "日志内容");
        assertEquals("ok", rest.service().log(log));
        // The server records each log call, so the last recorded entry must equal the map just
        // sent.
        assertEquals(log, SERVER.logs().get(SERVER.logs().size() - 1));
    }

    @Test
    public void tokenHeaderIsSentOnlyWhenStored() {
        // With no token stored the server answers 401, and an unknown token is rejected as well.
        HttpClientErrorException ex = assertThrows(HttpClientErrorException.class, () -> rest.service().getStudentQrCode());
        assertEquals(401, ex.getStatusCode().value());
        prefs.edit().token().put("unknown").apply();
        assertThrows(HttpClientErrorException.class, () -> rest.service().getStudentQrCode());
    }

    @Test
    public void ordersArePaidThroughThePayService() {
        // The pay service has its own base URL, set apart from the main service's root.
        rest.setPayService(SERVER.url() + "/zone1");
        OrderInfoMessage order = rest.pay().queryOrderInfo("A1001");
        // Order A1001 is expected to have a total of 120.5 and to allow exactly alipay and wxpay,
        // in that order.
        assertEquals(120.5f, order.total_fee, 0.001);
        assertEquals(Arrays.asList("alipay", "wxpay"), Arrays.asList(order.allow_pay_method));
        ClientPayMessage pay = new ClientPayMessage();
        pay.order_id = "A1001";
        pay.pay_method = "wxpay";
        pay.platform = "android";
        PayResponse response = rest.pay().startPay(pay);
        assertEquals("A1001", response.order_id);
        // pay_info echoes the chosen method and the order's total, for example
        // "method=wxpay&total_fee=120.5".
        assertEquals("method=wxpay&total_fee=120.5", response.pay_info);
        AppPayCallbackMessage callback = new AppPayCallbackMessage();
        callback.order_id = "A1001";
        callback.pay_method = "wxpay";
        callback.status = AppPayCallbackMessage.SUCCESS;
        // A success callback makes the server mark the order with status 1.
        assertEquals("已支付", rest.pay().payCallback(callback));
        assertEquals(1, SERVER.payStatus("A1001"));
        pay.pay_method = "cash";
        // "cash" is not among the order's allowed methods, so starting the payment fails with
        // RestClientException.
        assertThrows(RestClientException.class, () -> rest.pay().startPay(pay));
    }

    @Test
    public void unknownOrderIsANetworkError() {
        rest.setPayService(SERVER.url() + "/zone1");
        // An unknown order comes back as RestClientException. The UI proxy then shows the same
        // fixed text it shows for any RestClientException.
        RestClientException ex = assertThrows(RestClientException.class, () -> rest.pay().queryOrderInfo("NOPE"));
        BaseUIProxy_.getInstance_(app).error(ex);
        assertEquals("网络异常，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void encryptorRoundTripsThroughBase64() throws Exception {
        String text = "{\"order_id\":\"A1001\",\"名称\":\"校服\"}";
        // The encrypted form differs from the input and contains only Base64 characters and line
        // breaks. Decrypting restores the text exactly, non-ASCII characters included, when both
        // sides use utf-8.
        String wire = DefaultEncryptor.INSTANCE.encryptString(text, "utf-8");
        assertNotEquals(text, wire);
        assertTrue(wire.trim().matches("[A-Za-z0-9+/=\\n]+"));
        assertEquals(text, DefaultEncryptor.INSTANCE.decryptString(wire, "utf-8"));
    }
}
