/*
 * End-to-end checks, through the GM entry points, of the SDK wrapper's error rules. Paying before
 * login only shows a toast and requests no order. A failed order request reports 401 and a failed
 * login verification reports 201. Init with a null activity reports 101. Submitted role data
 * reaches the UC SDK with a numeric level and a zone name. The order and verify tests run each
 * failure twice: first with the server answering with a refusal, then after server.stop so the
 * reply cannot be read. Both cases must give the same code.
 */
package com.gm88.thirdskeleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.gm.kjfzd.jiuyou.GameTestBase;
import com.gm88.gmcore.GM;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SdkRulesTest extends GameTestBase {

    /**
     * Minimal pay request: a price of 6 and a product name.
     */
    private static Map<String, String> payParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("productPrice", "6");
        params.put("productName", "gem");
        return params;
    }

    @Test
    public void payWithoutLoginOnlyToasts() throws Exception {
        startServer("sid-1", false);
        launch();
        // Waits until the log shows the verification failed, so the pay below runs with no
        // signed-in user.
        settleUntil("class com.gm88.thirdskeleton.SDKUser", "login verify failed");
        GM.pay(payParams());
        settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // No order id is requested when the user is not logged in.
        assertFalse(logged("SDKPay", "getOrderID"));
    }

    @Test
    public void orderWithoutIdOrUnreadableReplyReports401() throws Exception {
        startGame();
        recordCodes();
        // A token the server never issued makes the first order request come back without an order
        // id.
        SDKUser.getInstance().getUserInfo().setToken("not-issued");
        GM.pay(payParams());
        settleUntil("SDKPay", "get order info");
        server.stop();
        GM.pay(payParams());
        settleUntil("SDKPay", "get orderId error");
        // Both failures report 401, open no pay screen, and never reach the UC pay call.
        assertEquals(Arrays.asList(401, 401), codes);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(logged("UCGameSdk", "pay "));
    }

    @Test
    public void failedOrUnreadableLoginVerifyReports201() throws Exception {
        startGame();
        recordCodes();
        // An empty access token makes the first verification fail on the server; the second fails
        // because the server is stopped.
        SDKUser.getInstance().getUserInfo().setAccessToken("");
        SDKUser.getInstance().loginVerify();
        settleUntil("class com.gm88.thirdskeleton.SDKUser", "login verify failed");
        server.stop();
        SDKUser.getInstance().loginVerify();
        settleUntil("class com.gm88.thirdskeleton.SDKUser", "login verify error");
        assertEquals(Arrays.asList(201, 201), codes);
        // Neither failure leaves the user logged in.
        assertFalse(SDKUser.getInstance().isLogin());
    }

    @Test
    public void initWithoutActivityReports101() throws Exception {
        startGame();
        recordCodes();
        GM.init(null);
        // The null activity is reported once, with code 101.
        assertEquals(Arrays.asList(101), codes);
    }

    @Test
    public void submitRoleInfoSendsLevelZeroForNonNumbersAndNamesTheZone() throws Exception {
        startGame();
        Map<String, String> role = new HashMap<String, String>();
        // A non-numeric level must be sent as 0, and server "10" must produce the zone name
        // asserted below.
        role.put("roleLevel", "abc");
        role.put("roleServer", "10");
        GM.submitRoleInfo(role);
        assertTrue(logged("UCGameSdk", "roleLevel=0"));
        assertTrue(logged("UCGameSdk", "zoneName=第10校区"));
    }
}
