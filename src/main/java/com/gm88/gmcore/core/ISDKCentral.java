/*
 * Declares what a channel's central adapter must offer: setup at several stages and the host
 * activity's lifecycle, key and result events. It also covers payment and role reports, each
 * taking parameters either as a map or as text, plus lookups of the app, channel and user ids.
 */
package com.gm88.gmcore.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gm88.gmcore.GmListener;

import java.util.Map;

/**
 * 渠道SDK中心接口
 */
public interface ISDKCentral {
    void initGM(Context context);

    void initApp(Context context);

    void attachBaseContext(Context context);

    void setListener(GmListener listener);

    void setActivity(Activity activity);

    void initApplication(Context context);

    void init(Activity activity);

    void pay(Map<String, String> params);

    void pay(String params);

    void onStart();

    void onResume();

    void onRestart();

    void onAttachedToWindow();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void quit();

    String getAppId();

    String getAppKey();

    String getChannelId();

    String getUserId();

    void submitRoleInfo(Map<String, String> roleData);

    void submitRoleInfo(String roleData);
}
