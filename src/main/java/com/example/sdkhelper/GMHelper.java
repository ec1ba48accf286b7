/*
 * Shows a rating dialog and a banned-account dialog, and opens links in other apps. The rating
 * dialog's two buttons each hand one of the two given URLs to doOpenURLbyWeb. getInstance builds
 * one instance lazily and keeps returning it; the instance holds no state, so its methods can be
 * called in any order.
 */
package com.example.sdkhelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.gm88.gmutils.SDKLog;

/**
 * 浏览器、评论和封号页面
 */
public class GMHelper {
    private static final String TAG = GMHelper.class.getSimpleName();
    private static GMHelper mInstance;

    private GMHelper() {
    }

    public static GMHelper getInstance() {
        if (mInstance == null) {
            mInstance = new GMHelper();
        }
        return mInstance;
    }

    /**
     * 用系统浏览器打开链接, 打不开时返回false
     */
    public boolean doOpenURLbyWeb(Activity activity, String url) {
        try {
            // Any app registered for ACTION_VIEW on the parsed URI may take it, such as a browser;
            // when none is found, startActivity throws and the catch turns that into false.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            SDKLog.e(TAG, "open url failed: " + url, e);
            return false;
        }
    }

    /**
     * 评论: 去商店评分或提交反馈
     */
    public void openEvaluateActivity(final Activity activity, final String feedbackStr, final String storeStr) {
        SDKLog.d(TAG, "openEvaluateActivity");
        new AlertDialog.Builder(activity)
                .setTitle("给游戏评分")
                .setPositiveButton("去评分", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both handlers ignore doOpenURLbyWeb's result, so a link that cannot be
                        // opened leaves only the error log line, and the dialog closes either way.
                        doOpenURLbyWeb(activity, storeStr);
                    }
                })
                .setNegativeButton("意见反馈", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doOpenURLbyWeb(activity, feedbackStr);
                    }
                })
                .show();
    }

    /**
     * 封号提示, 显示服务器返回的文字
     */
    public void openBannedActivity(Activity activity, String errorText) {
        SDKLog.d(TAG, "openBannedActivity: " + errorText);
        new AlertDialog.Builder(activity)
                .setTitle("账号已封禁")
                .setMessage(errorText)
                .setCancelable(false)
                .show();
    }
}
