/*
 * Static helper around the NGA SDK. get returns the SDK's ad manager, which ADCore uses to create
 * reward-video loaders. init starts the SDK and reports each outcome with a toast. sInit is set
 * only inside the success callback, so it marks a completed start rather than a requested one.
 */
package com.game.sdk.reconstract.ad.base;

import android.app.Activity;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdManager;
import cn.sirius.nga.config.NGAdConfig;

import com.gm88.gmutils.ToastHelper;

public class NGAdManagerHolder {
    private static boolean sInit;
    private static boolean sStart;
    private static final String TAG = "NGAdManagerHolder";

    private NGAdManagerHolder() {}

    public static NGAdManager get() {
        return NGAdSdk.getAdManager();
    }

    /**
     * 初始化广告sdk
     */
    public static void init(Activity context) {
        doInit(context);
    }

    /**
     * 初始化sdk，已初始化过则只提示
     */
    private static void doInit(final Activity context) {
        // A repeat call after success only shows a toast and does not initialise again.
        if (sInit) {
            ToastHelper.toast(context, "您已经初始化过了");
            return;
        }

        NGAdSdk.init(context, buildConfig(context), new NGAdSdk.Callback() {

            @Override
            public void success() {
                sInit = true;
                ToastHelper.toast(context, "初始化成功");
            }

            @Override
            public void fail(int errCode, String errMsg) {
                // Clearing the flag on failure lets a later init try again.
                sInit = false;
                ToastHelper.toast(context, "初始化失败 code = " + errCode + " msg = " + errMsg);
            }
        });
    }

    private static NGAdConfig buildConfig(Activity context) {
        // Uses the same configured app id as ADCore but a different fixed app name.
        return new NGAdConfig.Builder().setAppId(AdConfig.appId).setAppName("全民学霸").build();
    }
}
