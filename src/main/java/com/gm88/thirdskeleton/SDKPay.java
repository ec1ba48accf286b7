/*
 * Turns a game's payment request into an order on the game server, then hands the parameters the
 * server returns to UCGameSdk.pay. pay checks login, and getOrderID posts the order form
 * asynchronously. Its response callback either calls startPay, opens a web page with the server's
 * message, or reports code 401 through SDKCentral.makeCallBack. Payment success itself is never
 * reported from this class.
 */
package com.gm88.thirdskeleton;

import android.text.TextUtils;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKPayInfoBean;
import com.gm88.gmcore.core.ISDKPay;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK支付处理类
 */

public class SDKPay implements ISDKPay {

    private static final String URL_PAY_CALLBACK = "/gss/payment/callback";
    private static SDKPay mInstance;
    private static final String TAG = SDKPay.class.getSimpleName();
    private static final int RATIO = 10;


    private SDKPay() {

    }

    protected static SDKPay getInstance() {
        if (mInstance == null) {
            mInstance = new SDKPay();
        }
        return mInstance;
    }

    /**
     * 支付统一接口
     *
     * @param info
     */
    @Override
    public void pay(SDKPayInfoBean info) {
        // When the user is not logged in, the player sees a toast and the game gets no callback.
        if (!SDKUser.getInstance().isLogin()) {
            ToastHelper.toast(SDKCentral.getActivity(), "请先登录");
            SDKLog.w(TAG, "user is not login ...");
            return;
        }
        SDKLog.i(TAG, "do pay jiuyou ");
        getOrderID(info);
    }

    /**
     * 从服务器获取订单生成信息
     */
    private void getOrderID(SDKPayInfoBean info) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "order.create");
        // Reads the session id and token from the stored user info; this runs only after pay's
        // login check.
        params.put("sid", SDKUser.getInstance().getUserInfo().getSeesionId());
        params.put("token", SDKUser.getInstance().getUserInfo().getToken());
        params.put("coins", info.getProductPrice());
        params.put("game_id", SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId());
        params.put("serverid", info.getZoneId());
        params.put("roleid", info.getRoleId());
        params.put("item_name", info.getProductName());
        params.put("developerinfo", info.getGameReceipts());
        params.put("notify_url", info.getEXT());
        params.put("platfromid", SDKConfigManager.getInstance(SDKCentral.getActivity()).getThirdSdkId());

        //组装SDK支付所需要的参数
        JSONObject jyParams = new JSONObject();
        // Only amount and signType carry values in this JSON; the other keys are sent as empty
        // strings.
        try {
            jyParams.put("callbackInfo", "");
            jyParams.put("notifyUrl", "");
            jyParams.put("cpOrderId", "");
            jyParams.put("amount",info.getProductPrice());
            jyParams.put("accountId", "");
            jyParams.put("signType", "MD5");
        }catch (JSONException e){
            e.printStackTrace();
        }

        params.put("extra", jyParams.toString());

        UCommUtil.testMapInfo(params);
        String url = SDKConfigManager.getInstance(SDKCentral.getActivity()).getCreatOrderApiUrl();
        SDKLog.d(TAG, "getOrderID   url  : " + url);
        HttpInvoker httpInvoker = new HttpInvoker();
        // postAsync returns at once, and all follow-up work happens in OnResponse.
        httpInvoker.postAsync(url, params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                try {
                    SDKLog.d(TAG, "get order info:" + result);
                    JSONObject json = new JSONObject(result);
                    String orderId;
                    String message;
                    // Any order_id other than "0" counts as success, and the response must then
                    // carry an sdk_params object. A missing order_id makes getString throw, which
                    // ends in the catch below as code 401.
                    if (!json.getString("order_id").equals("0")) { //正常逻辑走到这里
                        JSONObject payByJyParams = json.getJSONObject("sdk_params");
                        startPay(payByJyParams);

                    } else {
                        // Reached only when order_id is "0", so orderId below always ends up as
                        // "0". For a response of {"order_id":"0"} with no message, the game gets
                        // 401 with text naming order_id 0.
                        message = "";
                        if (json.has("message")) {
                            message = json.getString("message");
                        }
                        orderId = "";
                        if (json.has("order_id")) {
                            orderId = json.getString("order_id");
                        }

                        //根据message参数或返回的文本不同处理
                        if (!TextUtils.isEmpty(message)) {
                            // A non-empty message is passed to WebViewActivity.startH5 unchanged,
                            // and no callback is made in this case.
                            WebViewActivity.startH5(SDKCentral.getActivity(), message);
                        } else {
                            SDKLog.w(TAG, "orderid :" + orderId + "    message is null:" + message);
                            SDKCentral.makeCallBack(401, "pay failed, order_id is " + orderId + "   and message is null:" + message);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, including text that is not JSON or a missing sdk_params, end
                    // up here as code 401, as do any exceptions from startPay that escape its own
                    // catches.
                    SDKLog.e(TAG, "get orderId error", e);
                    SDKCentral.makeCallBack(401, "get orderId error");
                }
            }
        });
    }

    private void startPay(JSONObject payByJyParams){

        SDKParams sdkParams=new SDKParams();
        try{

            // A missing key throws JSONException at that key; the fields copied before it are
            // kept, and pay is still called with them.
            sdkParams.put("amount", payByJyParams.getString("amount"));
            sdkParams.put("cpOrderId", payByJyParams.getString("cpOrderId"));
            sdkParams.put("accountId", payByJyParams.getString("accountId"));
            sdkParams.put("signType", payByJyParams.getString("signType"));
            sdkParams.put("sign", payByJyParams.getString("sign"));
            sdkParams.put("callbackInfo",payByJyParams.getString("callbackInfo"));
            sdkParams.put("notifyUrl", payByJyParams.getString("notifyUrl"));
        }catch (JSONException e){
            e.printStackTrace();
        }

        // None of these three exceptions reaches the caller or the game; only
        // AliLackActivityException is printed.
        try {
            UCGameSdk.defaultSdk().pay(SDKCentral.getActivity(), sdkParams);
        } catch (IllegalArgumentException e) {
        } catch (AliNotInitException e) {
            //SDK未初始化
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }
}
