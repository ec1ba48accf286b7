/*
 * End-to-end Robolectric tests of MainActivity running against a PlatformServer. Each test starts
 * the server, launches the activity and drives it with game messages, taps, keys or lifecycle
 * calls. It then checks logs, dialogs, toasts, started intents or messages sent back to the game.
 * They cover login with its failure and ban paths, the loading dialog, payment through UCGameSdk
 * and through a web page, role reports, ads, reload and relogin, links, the clipboard and the back
 * key.
 */
package com.gm.kjfzd.jiuyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.gm.kjfzd.jiuyou.loadview.CustomProgressDialog;
import com.gm88.gamedemo.R;
import com.gm88.thirdskeleton.SDKUser;
import com.gm88.thirdskeleton.WebViewActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends GameTestBase {

    /**
     * Pay parameters as the game sends them; the UC pay test expects productPrice 6 and
     * gameReceipts rc1 to show up as amount=6 and callbackInfo=rc1.
     */
    private static final String PAY = "{\"productId\":\"p1\",\"productName\":\"gem\",\"productPrice\":\"6\","
            + "\"roleId\":\"r1\",\"roleName\":\"hero\",\"zoneId\":\"10\",\"zoneName\":\"s10\",\"gameReceipts\":\"rc1\"}";

    private View loginButton() {
        return activity.findViewById(R.id.iv_game_login);
    }

    @Test
    public void startUpLogsInAndHandsTheGameUrlToTheRuntime() throws Exception {
        startGame();
        String token = SDKUser.getInstance().getUserInfo().getToken();
        // The URL carries the token issued at login, so the expected string is built from the
        // token read back from SDKUser.
        assertEquals("http://m.gamehost.example/game/index.html?accessToken=" + token + "&channel=aligames&gameId=1", gameUrl());
        CustomProgressDialog loading = (CustomProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        ImageView picture = loading.findViewById(R.id.iv_loading_pic);
        // Before any doReload, the loading screen is expected to use picture name "0".
        assertEquals(R.drawable.loading_pic_0, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void restartOnTheLoadingDialogAsksForTheGameUrlAgain() throws Exception {
        startGame();
        // Tapping restart sends a second game-URL request, so the result line is logged twice.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_restart).performClick();
        settleUntil("GmHttpManager", "game url result");
        assertEquals(2, count("GmHttpManager", "game url result"));
    }

    @Test
    public void failedLoginShowsTheLoginButtonWhoseClickLogsInAgain() throws Exception {
        startServer(null, false);
        // Stopping the server before launch makes the login verify request fail, which is expected
        // to show the login button.
        server.stop();
        launch();
        settleUntil("class com.gm88.thirdskeleton.SDKUser", "login verify error");
        View button = loginButton();
        assertEquals(View.VISIBLE, button.getVisibility());

        // A new server lets the retried login succeed; the button then hides and a URL reaches the
        // runtime.
        startServer(null, false);
        button.performClick();
        settleUntil("EgretNativeAndroid", "initialize ");
        assertEquals(View.GONE, button.getVisibility());
        assertNotNull(gameUrl());
    }

    @Test
    public void loginButtonIgnoresASecondClickWithinThreeSeconds() throws Exception {
        // The server refuses sid-1, so the first login fails and the button is shown. The first
        // click logs in with sid-2. The second click comes within three seconds and is expected
        // only to toast, so sid-3 is never sent.
        startServer("sid-1", false);
        launch();
        settleUntil("class com.gm88.thirdskeleton.SDKUser", "login verify failed");
        loginButton().performClick();
        loginButton().performClick();
        settle();
        assertEquals("请稍后再点击登录按钮", ShadowToast.getTextOfLatestToast());
        settleUntil("EgretNativeAndroid", "initialize ");
        assertEquals(1, count("UCommUtil", "validate_info = {\"sid\":\"sid-2\"}"));
        assertEquals(0, count("UCommUtil", "validate_info = {\"sid\":\"sid-3\"}"));
    }

    @Test
    public void bannedLoginShowsTheBannedScreenWithTheServersText() throws Exception {
        startServer("sid-1", false);
        launch();
        settleUntil("class com.gm88.thirdskeleton.SDKUser", "login verify failed");
        AlertDialog banned = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(banned.isShowing());
        // The dialog shows the server's own text for the refused sid, and the login button stays
        // visible behind it.
        assertEquals("账号 sid-1 已被封禁", shadowOf(banned).getMessage().toString());
        assertEquals(View.VISIBLE, loginButton().getVisibility());
    }

    @Test
    public void doPayCreatesAnOrderAndOpensUcPay() throws Exception {
        startGame();
        game("doPay", PAY);
        // Waits for the pay screen's close log line, then checks the values UCGameSdk received.
        settleUntil("class com.gm88.thirdskeleton.SDKInit", "支付界面关闭");
        assertTrue(logged("UCGameSdk", "amount=6"));
        assertTrue(logged("UCGameSdk", "callbackInfo=rc1"));
    }

    @Test
    public void webPayOpensThePayPageWhoseResultsReachTheGame() throws Exception {
        startServer(null, true);
        launch();
        settleUntil("EgretNativeAndroid", "initialize ");
        // Recording starts after launch, so codes holds only the pay results.
        recordCodes();
        game("doPay", PAY);
        settleUntil("SDKPay", "get order info");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").startsWith("http://m.gamehost.example/pay?order_id="));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // GMPayResult is an inner class, so each instance needs the page as its outer object.
        // Success, failure and cancel are expected to report 400, 401 and 402 in that order and to
        // finish the page.
        page.new GMPayResult().paySucc();
        page.new GMPayResult().payFailed();
        page.new GMPayResult().payCancel();
        assertEquals(Arrays.asList(400, 401, 402), codes);
        assertTrue(page.isFinishing());
    }

    @Test
    public void doSpotSubmitsTheRoleToUc() throws Exception {
        startGame();
        // Here extra is a JSON object, and its roleId and roleLevel are expected in UCGameSdk's
        // role data.
        game("doSpot", "{\"spotType\":\"enterServer\",\"extra\":{\"roleName\":\"hero\",\"roleServer\":\"10\",\"roleLevel\":5,\"roleId\":\"r1\"}}");
        assertTrue(logged("UCGameSdk", "submitRoleData"));
        assertTrue(logged("UCGameSdk", "roleId=r1"));
        assertTrue(logged("UCGameSdk", "roleLevel=5"));

        // Here extra is a string holding escaped JSON, not an object, and roleLevel 6 is still
        // expected to arrive, so both forms are accepted.
        game("doSpot", "{\"spotType\":\"levelUp\",\"extra\":\"{\\\"roleName\\\":\\\"hero\\\",\\\"roleServer\\\":\\\"10\\\",\\\"roleLevel\\\":6}\"}");
        assertTrue(logged("UCGameSdk", "roleLevel=6"));
    }

    @Test
    public void doCancelLoadingClosesTheLoadingDialogAndLoadsAnAd() throws Exception {
        startGame();
        CustomProgressDialog loading = (CustomProgressDialog) ShadowDialog.getLatestDialog();
        // Closing the loading screen is expected to also start loading a rewarded ad, shown by the
        // load-success log line.
        game("doCancelLoading", "{}");
        assertFalse(loading.isShowing());
        assertTrue(logged("_OverSeaGameActivity", "reward load success"));
    }

    @Test
    public void doAdShowPlaysTheAdAndHandsTheExtraBack() throws Exception {
        startGame();
        game("doAdShow", "{\"extra\":\"x\"}");
        // Before doCancelLoading no ad has loaded, so the game gets the show-before-load error.
        // After it, the game gets status 1 with its extra echoed back.
        assertEquals(Arrays.asList("请先加载广告或等待广告加载完毕后再调用show方法"), toGame("doAdShowDone"));

        game("doCancelLoading", "{}");
        game("doAdShow", "{\"extra\":\"x\"}");
        assertEquals(Arrays.asList("请先加载广告或等待广告加载完毕后再调用show方法", "{\"status\":\"1\",\"extra\":\"x\"}"),
                toGame("doAdShowDone"));
    }

    @Test
    public void doGetTokenSendsTheIssuedToken() throws Exception {
        startGame();
        game("doGetToken", "{}");
        // The game gets the same token that SDKUser holds from login.
        assertEquals(Arrays.asList(SDKUser.getInstance().getUserInfo().getToken()), toGame("doGetTokenDone"));
    }

    @Test
    public void doReloadAddsUrlAddToTheGameUrl() throws Exception {
        startGame();
        String url = gameUrl();
        game("doReload", "{\"urlAdd\":\"a=1\",\"screenPic\":\"2\"}");
        // A non-empty urlAdd is appended after "&", and screenPic 2 selects loading_pic_2. An
        // empty urlAdd reloads the original URL with no trailing "&".
        assertEquals(url + "&a=1", gameUrl());
        ImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.iv_loading_pic);
        assertEquals(R.drawable.loading_pic_2, shadowOf(picture.getDrawable()).getCreatedFromResId());

        game("doReload", "{\"urlAdd\":\"\",\"screenPic\":\"1\"}");
        assertEquals(url, gameUrl());
    }

    @Test
    public void doReLoginSignsInAgain() throws Exception {
        startGame();
        String url = gameUrl();
        game("doReLogin", "{}");
        settleUntil("GmHttpManager", "game url result");
        settle();
        // The relogin is expected to send the next sid, sid-2, and to end with a URL different
        // from the first one.
        assertTrue(logged("UCommUtil", "validate_info = {\"sid\":\"sid-2\"}"));
        assertFalse(url.equals(gameUrl()));
    }

    @Test
    public void openPlatformOpensTheBrowser() throws Exception {
        startGame();
        game("openPlatform", "{\"code\":\"1\",\"info\":\"http://example.org/\"}");
        assertEquals("http://example.org/", shadowOf(activity).getNextStartedActivity().getDataString());
        // The reply echoes code and info and adds result 1; the slashes come back escaped because
        // org.json writes "/" as "\/".
        assertEquals("{\"code\":\"1\",\"info\":\"http:\\/\\/example.org\\/\",\"result\":\"1\"}", toGame("openPlatformDone").get(0));
    }

    @Test
    public void doSetPasteboardCopiesTheText() throws Exception {
        startGame();
        game("doSetPasteboard", "hi");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the raw message text, and the game gets "1" back.
        assertEquals("hi", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Arrays.asList("1"), toGame("doSetPasteboardDone"));
    }

    @Test
    public void doEvaluateShowsTheRatingScreenWithTheServersLinks() throws Exception {
        startGame();
        game("doEvaluate", "{}");
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The positive button opens the store link and the negative one the feedback link, both
        // from the server's reply; each tap starts one intent, read in order.
        assertEquals("market://details?id=com.gm88.gamedemo", shadowOf(activity).getNextStartedActivity().getDataString());
        rating.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("http://m.gamehost.example/feedback?id=1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backKeyExitsThroughUcAndFinishes() throws Exception {
        startGame();
        // A back-key press is expected to end with the activity finishing; settle gives the exit
        // flow's posted work time to run.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAndResumeReachTheRuntimeAndGm() throws Exception {
        startGame();
        controller.pause().resume();
        // The runtime is expected to get exactly one onPause and one onResume message, each with
        // an empty payload.
        assertEquals(Arrays.asList(""), toGame("onPause"));
        assertEquals(Arrays.asList(""), toGame("onResume"));
        assertTrue(logged("EgretNativeAndroid", "pause"));
        assertTrue(logged("class com.gm88.thirdskeleton.SDKCentral", "onPause"));
    }

    @Test
    public void joinQQGroupAndOpenUrlStartTheirActivities() throws Exception {
        startServer(null, false);
        launch();
        // Called right after launch without waiting for login. The group key k1 is expected
        // URL-encoded at the end of the intent data, as %26k%3Dk1, that is &k=k1.
        assertTrue(activity.joinQQGroup("k1"));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("%26k%3Dk1"));
        assertTrue(activity.doOpenURLbyWeb("http://example.org/"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
