/*
 * Starts the third-party SDK for the Activity held by SDKCentral. It optionally shows a splash
 * dialog, then calls a static init(Context) on each configured model class by reflection. On the
 * UI thread it builds the game parameters, registers an event receiver and calls
 * UCGameSdk.initSdk. The receiver turns SDK events into SDKCentral.makeCallBack codes, stores the
 * login sid in SDKUser and starts login verification. It is registered before initSdk so that the
 * init success or failure event already has a subscriber.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.content.Context;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKUserInfo;
import com.gm88.gmutils.SDKLog;

import java.lang.reflect.Method;
import java.util.List;

/**
 * SDK初始化类
 */

public class SDKInit {


    private static final String TAG = SDKInit.class.toString();

    /**
     * SDK中心管理类->调用SDK初始化
     */
    protected static void init() {
        final Activity activity = SDKCentral.getActivity();
        // A missing Activity is reported to the game as code 101, the same code used when SDK init
        // fails.
        if(activity == null){
            SDKLog.e(TAG, "init failed, context is null !!!");
            SDKCentral.makeCallBack(101, "init failed, context is null !!!");
            return;
        }

        //SDK 闪屏
        if (SDKConfigManager.getInstance(activity).getValue("gameinfo", "appSplash").equals("2")) {
            // An appSplash of "2" shows the two-image splash and "1" the single-image one; any
            // other value shows none. The splash runs alongside the rest of init, which does not
            // wait for it.
            new SDKTwoSplashDialog(activity).start();
        } else if (SDKConfigManager.getInstance(activity).getValue("gameinfo", "appSplash").equals("1")) {
            new SDKOneSplashDialog(activity).start();
        }

        initMiliModels(activity);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // gameId must hold a decimal integer; otherwise parseInt throws
                // NumberFormatException on the UI thread before the receiver is registered or
                // initSdk runs.
                int cpGameId = Integer.parseInt(SDKConfigManager.getInstance(activity).getValue("gameinfo", "gameId"));
                ParamInfo paramInfo = new ParamInfo();
                paramInfo.setGameId(cpGameId);
                paramInfo.setOrientation(UCOrientation.PORTRAIT);
                SDKParams sdkParams = new SDKParams();
                sdkParams.put("gameParams", paramInfo);

                initJyEventListener();

                try {
                    UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * 添加事件监听
     */
    private static void initJyEventListener() {
        // The handlers are private methods found through their @Subscribe event numbers;
        // @SuppressWarnings("unused") is there because nothing in this code calls them directly.
        SDKEventReceiver eventReceiver = new SDKEventReceiver() {
            //初始化成功
            @SuppressWarnings("unused")
            @Subscribe(event = 1)
            private void onInitSucc() {
                String message = "初始化成功";
                SDKLog.d(TAG, message);
                SDKCentral.makeCallBack(100, message);
            }

            //初始化失败
            @SuppressWarnings("unused")
            @Subscribe(event = 2)
            private void onInitFailed(String msg) {
                SDKLog.d(TAG, "初始化失败:" + msg);
                // Only the fixed text reaches the game; the SDK's failure reason msg is logged but
                // not forwarded.
                SDKCentral.makeCallBack(101, "初始化失败");
            }

            //订单生成回调，处理逻辑也可走服务器回调
            @SuppressWarnings("unused")
            @Subscribe(event = 7)
            private void onCreateOrderSucc(OrderInfo orderInfo) {
                // This event only logs the order, and so does the payment-screen close below; the
                // game gets no callback from either.
                if (null != orderInfo) {
                    StringBuilder builder = new StringBuilder();
                    // Fields are appended with no separator between them, giving text such as
                    // 'orderId':'A1''orderAmount':'6.00'.
                    builder.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                    builder.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                    builder.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                    builder.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                    SDKLog.d(TAG, "此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准: callback orderInfo = " + builder);
                }
            }

            //支付界面关闭
            @SuppressWarnings("unused")
            @Subscribe(event = 8)
            private void onPayUserExit(OrderInfo orderInfo) {
                if (null != orderInfo) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                    builder.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                    builder.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                    builder.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                    SDKLog.d(TAG, "支付界面关闭: callback orderInfo = " + builder);
                }
            }

            //登录成功
            @SuppressWarnings("unused")
            @Subscribe(event = 4)
            private void onLoginSucc(String sid) {
                SDKLog.d(TAG, "登录成功");
                // When no user info exists yet, an empty SDKUserInfo is created and stored so the
                // sid can be kept; loginVerify is called only after the sid is saved.
                SDKUserInfo info = SDKUser.getInstance().getUserInfo();
                if (info == null) {
                    info = new SDKUserInfo();
                    SDKUser.getInstance().setUserInfo(info);
                }
                info.setAccessToken(sid);

                SDKLog.d(TAG, "sid已保存");
                SDKUser.getInstance().loginVerify();
            }

            //登录失败
            @SuppressWarnings("unused")
            @Subscribe(event = 5)
            private void onLoginFailed(String msg) {
                SDKLog.d(TAG, "登录失败:" + msg);
                SDKCentral.makeCallBack(201, "登录失败:" + msg);
            }

            //退出账号成功
            @SuppressWarnings("unused")
            @Subscribe(event = 13)
            private void onLogoutSucc() {
                String message = "退出账号成功";
                SDKLog.d(TAG, message);
                SDKCentral.makeCallBack(300, message);
            }

            //退出账号失败
            @SuppressWarnings("unused")
            @Subscribe(event = 14)
            private void onLogoutFailed() {
                String message = "退出账号失败";
                SDKLog.d(TAG, message);
                SDKCentral.makeCallBack(301, message);
            }

            //退出游戏
            @SuppressWarnings("unused")
            @Subscribe(event = 15)
            private void onExitSucc() {
                String message = "SDK退出";
                SDKLog.d(TAG, message);
                SDKCentral.makeCallBack(500, message);
            }

            //放弃退出
            @SuppressWarnings("unused")
            @Subscribe(event = 16)
            private void onExitCanceled() {
                // Cancelling the exit only logs; unlike the other account and exit events, no
                // callback is sent.
                String message = "放弃退出，继续游戏";
                SDKLog.d(TAG, message);
            }
        };
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
    }


    /**
     * 初始化子类model
     *
     * @param activity
     */
    private static void initMiliModels(Context activity) {
        // Returns early when no model list is configured; a null list and an empty list both skip
        // every model.
        List<String> models = SDKConfigManager.getInstance(activity).readMiliModels();
        if (models == null) {
            return;
        }
        for (String modelName : models) {
            try {
                Class<?> clazz = Class.forName(modelName);
                Method method = clazz.getDeclaredMethod("init", Context.class);
                // Passing clazz as the receiver works only when init is static, since the receiver
                // is ignored for a static method. A class that is missing, lacks init(Context) or
                // throws from it is logged, and the loop continues with the next name.
                method.invoke(clazz, activity);
            } catch (Exception e) {
                SDKLog.e(TAG, "init modle error， model name:" + modelName, e);
            }
        }
    }

    protected static void attachBaseContext(Context context) {

    }

    protected static void initApp(Context context) {

    }

    protected static void initApplication(Context context) {

    }


}
