/*
 * Acts as the process-wide entry point a game calls into: it keeps one listener and one Activity,
 * delegates initialization to SDKInit and payment to SDKPay, and forwards role data to UCGameSdk.
 * setListener must be called before init, because init returns without doing anything when no
 * listener is set. init stores the Activity before SDKInit.init reads it back through getActivity.
 * Results from the other classes come back to the game through makeCallBack, which wraps a code
 * and a payload in a Message for the listener. Most lifecycle hooks only log; onDestroy ends the
 * process.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.gm88.gmcore.GmListener;
import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKUserInfo;
import com.gm88.gmcore.SDKUtil;
import com.gm88.gmcore.core.ISDKCentral;
import com.gm88.gmutils.SDKLog;

import java.util.Date;
import java.util.Map;

/**
 * SDK中心管理类
 */

public class SDKCentral implements ISDKCentral {

    /**
     * Created lazily on the first getInstance call and then reused for the life of the process.
     */
    private static SDKCentral mInstance;
    private static final String TAG = SDKCentral.class.toString();
    private GmListener mListener;
    private Activity mActivity;


    private SDKCentral() {

    }

    public static SDKCentral getInstance() {
        if (mInstance == null) {
            mInstance = new SDKCentral();
        }
        return mInstance;
    }

    /**
     * Static shortcut used by SDKInit and SDKPay; returns null until init or setActivity has
     * supplied an Activity.
     */
    public static Activity getActivity() {
        return getInstance().mActivity;
    }

    @Override
    public void initGM(Context context) {

    }

    @Override
    public void initApp(Context context) {

    }


    @Override
    public void attachBaseContext(Context context) {

    }

    /**
     * 设置回调监听
     *
     * @param listener
     */
    @Override
    public void setListener(GmListener listener) {
        // A null listener is rejected, and any listener set earlier stays in place.
        if (listener == null) {
            SDKLog.d(TAG, "回调不能为空，请设置listener");
            return;
        }
        mListener = listener;
    }

    @Override
    public void setActivity(Activity activity) {
        if (activity == null) {
            SDKLog.d(TAG, "[setActivity]  activity is null");
            return;
        }
        mActivity = activity;
    }

    protected GmListener getListener() {
        return mListener;
    }

    /**
     * 初始化SDK
     *
     * @param context
     */
    @Override
    public void initApplication(Context context) {
        SDKLog.d(TAG, "init Application ... ");
        SDKInit.initApplication(context);
    }

    /**
     * 初始化SDK
     *
     * @param activity
     */
    @Override
    public void init(Activity activity) {
        if (!hasSetListener()) {
            return;
        }
        SDKLog.d(TAG, "start to init MiliSdk. versionName：" + SDKConfigManager.getInstance(activity).getMiliSdkVersionName());
        SDKLog.d(TAG, "init ... ");
        // Must be assigned before SDKInit.init, which reads the Activity through getActivity and
        // fails with callback code 101 when it is null.
        mActivity = activity;
        SDKInit.init();
    }

    /**
     * 是否设置回调监听
     *
     * @return
     */
    private boolean hasSetListener() {
        if (mListener == null) {
            SDKLog.w(TAG, "did not set the listener. init failed");
            return false;
        }
        return true;
    }


    /**
     * 支付接口
     *
     * @param params 支付参数
     */
    @Override
    public void pay(Map<String, String> params) {
        SDKLog.d(TAG, "pay with map params...");
        SDKPay.getInstance().pay(SDKUtil.buildSDKPayInfoBean(params));
    }

    @Override
    public void pay(String params) {
        SDKLog.d(TAG, "pay with json params...");
        SDKPay.getInstance().pay(SDKUtil.buildSDKPayInfoBean(params));
    }

    @Override
    public void onStart() {
        SDKLog.d(TAG, "onStart");
    }

    @Override
    public void onResume() {
        SDKLog.d(TAG, "onResume");
    }

    @Override
    public void onRestart() {
        SDKLog.d(TAG, "onRestart");
    }


    @Override
    public void onAttachedToWindow() {
        SDKLog.d(TAG, "onAttachedToWindow");
    }

    @Override
    public void onPause() {
        SDKLog.d(TAG, "onPause");
    }

    @Override
    public void onStop() {
        SDKLog.d(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        SDKLog.d(TAG, "onDestroy");

        // System.exit(0) terminates the whole process right after logging, so nothing after this
        // hook runs.
        System.exit(0);
    }

    @Override
    public void onNewIntent(Intent intent) {

        SDKLog.d(TAG, "onNewIntent");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKLog.d(TAG, "onActivityResult");
    }

    /**
     * 处理返回键
     */
    @Override
    public void onBackPressed() {
        SDKLog.d(TAG, "onBackPressed");
        quit();
    }

    /**
     * 关闭游戏
     */
    @Override
    public void quit() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    @Override
    public String getAppId() {
        return SDKConfigManager.getInstance(getActivity()).getAppId();
    }

    @Override
    public String getAppKey() {
        return SDKConfigManager.getInstance(getActivity()).getAppKey();
    }

    @Override
    public String getChannelId() {
        return SDKConfigManager.getInstance(getActivity()).getChannelId();
    }

    @Override
    public String getUserId() {

        // Returns an empty string, not null, both when the user is not logged in and when no user
        // info is stored, so callers can't tell the two cases apart from the value.
        if(!SDKUser.getInstance().isLogin()){
            SDKLog.w(TAG, "user is not on login success status");
            return "";
        }

        SDKUserInfo info = SDKUser.getInstance().getUserInfo();
        if(info == null){
            SDKLog.w(TAG, "userInfo is null");
            return "";
        }

        return info.getAccount();
    }

    /**
     * 提交玩家选取的服务器角色
     *
     * @param roleData
     */
    @Override
    public void submitRoleInfo(Map<String, String> roleData) {

        String type = roleData.get("dataType");
        String roleId = roleData.get("roleId"); // 玩家角色ID
        String roleName = roleData.get("roleName"); // 玩家角色名
        String roleLevelStr = roleData.get("roleLevel"); // 玩家角色等级
        String roleServer = roleData.get("roleServer");//服务器ID

        // Stays 0 when roleLevel is missing or not a number: Integer.parseInt throws
        // NumberFormatException for null or for text such as "ten", which is caught and logged
        // here.
        int roleLevel = 0;
        try {
            roleLevel = Integer.parseInt(roleLevelStr);
        } catch (Exception e) {
            SDKLog.e(TAG, "roleLevelParseError", e);
        }

        SDKLog.e(TAG, "submitRoleInfo " + roleData.toString());
        SDKLog.e(TAG, "submitRoleInfo dataType "
                + type);
        SDKLog.e(TAG, "submitRoleInfo roleId " + roleId);
        SDKLog.e(TAG, "submitRoleInfo roleName " + roleName);

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", roleId);
        sdkParams.put("roleName", roleName);
        sdkParams.put("roleLevel", roleLevel);
        // The creation time is the current time in milliseconds since the epoch, taken at
        // submission, not read from roleData.
        sdkParams.put("roleCTime", new Date().getTime());

        // 设置上报该区域所属服务器的ID(如果该游戏有多个服务器，则需要设置)
        sdkParams.put("zoneId", roleServer);

        // For a roleServer of "10" this yields "第10校区"; a missing roleServer gives "第null校区"
        // through string concatenation.
        sdkParams.put("zoneName", "第" + roleServer + "校区");  //例#10校区,其中#10为要填写的参数

        try {
            // Both SDK exceptions are printed and not passed on, so the game gets no callback when
            // submission fails.
            UCGameSdk.defaultSdk().submitRoleData(getActivity(), sdkParams);
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void submitRoleInfo(String roleData) {

    }



    /**
     * 回调接口
     *
     * @param what
     * @param obj
     */
    protected static void makeCallBack(int what, Object obj) {
        // Without a listener the message is dropped with only a warning.
        if (SDKCentral.getInstance().getListener() == null) {
            SDKLog.w(TAG, "game did not set the listener...");
            return;
        }
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        // The listener is called synchronously on the calling thread with no Handler in between,
        // so it runs on whatever thread each caller of makeCallBack uses.
        getInstance().getListener().onCallBack(msg);
    }

}
