/*
 * Logs the text on the calling thread, then posts a short toast to the main looper, so worker
 * threads can call it too.
 */
package com.gm88.gmutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast, 任意线程都可调用, 在主线程显示
 */
public class ToastHelper {
    private static final String TAG = ToastHelper.class.getSimpleName();

    public static void toast(final Context context, final String text) {
        SDKLog.d(TAG, "toast: " + text);
        // The toast appears on a later pass of the main loop, not before toast returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
