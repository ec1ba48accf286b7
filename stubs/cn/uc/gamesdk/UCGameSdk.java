/*
 * Stand-in for the UC game SDK (sign-in and billing service), which can't be had here.
 * Results reach the registered receiver later, on the main thread, through its @Subscribe
 * methods. Billing always answers unpaid: the player closes the pay screen.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static UCGameSdk sDefault;

    private SDKEventReceiver mReceiver;
    private boolean mInited;
    private int mSignIns;

    public static UCGameSdk defaultSdk() {
        if (sDefault == null) {
            sDefault = new UCGameSdk();
        }
        return sDefault;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        mReceiver = receiver;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        checkActivity(activity);
        Log.d(TAG, "initSdk " + params);
        mInited = true;
        send(1);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        mSignIns++;
        // No sign-in screen opens here, unlike the real SDK: each call signs in at once with a sid
        // from a local counter.
        send(4, "sid-" + mSignIns);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        send(13);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        send(15);
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        Object amount = params.get("amount");
        Object cpOrderId = params.get("cpOrderId");
        if (amount == null || cpOrderId == null) {
            throw new IllegalArgumentException("pay needs amount and cpOrderId");
        }
        Log.d(TAG, "pay " + params);
        // No pay screen opens here, unlike the real SDK; the order is reported straight away from
        // the request's own values.
        send(8, new OrderInfo(cpOrderId.toString(), Float.parseFloat(amount.toString()), 0, ""));
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        // Role data is only logged here; the real SDK sends it to its servers.
        Log.d(TAG, "submitRoleData " + params);
    }

    private void checkActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        checkActivity(activity);
        if (!mInited) {
            throw new AliNotInitException("initSdk first");
        }
    }

    /** Calls the receiver's handlers of this event on the main thread. */
    private void send(final int event, final Object... args) {
        final SDKEventReceiver receiver = mReceiver;
        if (receiver == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Method method : receiver.getClass().getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe != null && subscribe.event() == event) {
                        try {
                            method.setAccessible(true);
                            method.invoke(receiver, args);
                        } catch (Exception e) {
                            throw new RuntimeException("event " + event + " failed", e);
                        }
                    }
                }
            }
        });
    }
}
