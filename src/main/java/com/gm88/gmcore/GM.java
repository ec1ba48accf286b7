/*
 * Static entry points for the game. Each one forwards at once to the SDKCentral or SDKUser
 * singleton and keeps no state or checks of its own: login and logout go to SDKUser, everything
 * else to SDKCentral. The private constructor stops anyone from creating an instance.
 */
package com.gm88.gmcore;

import android.app.Activity;

import com.gm88.thirdskeleton.SDKCentral;
import com.gm88.thirdskeleton.SDKUser;

import java.util.Map;

/**
 * 游戏调用入口, 转给渠道适配层
 */
public class GM {

    private GM() {
    }

    public static void setListener(GmListener listener) {
        SDKCentral.getInstance().setListener(listener);
    }

    public static void init(Activity activity) {
        SDKCentral.getInstance().init(activity);
    }

    public static void login() {
        SDKUser.getInstance().login();
    }

    public static void logout() {
        SDKUser.getInstance().logout();
    }

    public static void pay(Map<String, String> params) {
        SDKCentral.getInstance().pay(params);
    }

    public static void submitRoleInfo(Map<String, String> roleData) {
        SDKCentral.getInstance().submitRoleInfo(roleData);
    }

    public static void onPause() {
        SDKCentral.getInstance().onPause();
    }

    public static void onResume() {
        SDKCentral.getInstance().onResume();
    }

    public static void onDestroy() {
        SDKCentral.getInstance().onDestroy();
    }
}
