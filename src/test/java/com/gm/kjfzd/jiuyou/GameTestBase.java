/*
 * Shared Robolectric base for the app's tests. Before each test it resets static singletons and
 * flags by reflection, so no state carries over from one test to the next. Its helpers start a
 * PlatformServer, launch MainActivity, record GM callback codes, send messages as the game would,
 * and pump the main looper while HTTP replies arrive. Results are read back from Robolectric's
 * log: counts of lines by tag, messages sent to the game, and the last URL given to the runtime.
 */
package com.gm.kjfzd.jiuyou;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import cn.sirius.nga.NGAdSdk;
import cn.uc.gamesdk.UCGameSdk;

import com.example.sdkhelper.manager.YhHelperManager;
import com.game.sdk.reconstract.ad.ADCore;
import com.game.sdk.reconstract.ad.base.AdConfig;
import com.game.sdk.reconstract.ad.base.NGAdManagerHolder;
import com.gm88.gmcore.GM;
import com.gm88.gmcore.GmListener;
import com.gm88.thirdskeleton.SDKCentral;
import com.gm88.thirdskeleton.SDKUser;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import platformserver.PlatformServer;

/**
 * Runs MainActivity as the start does, against the platform server's stand-in. The program's
 * singletons are cleared before each test, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Set only by startServer; stopServer stops it after each test if one was started.
     */
    protected PlatformServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /**
     * Callback codes in arrival order; filled only after recordCodes has run.
     */
    protected final List<Integer> codes = new ArrayList<Integer>();

    @Before
    public void newProcess() throws Exception {
        clear(SDKCentral.class, "mInstance");
        clear(SDKUser.class, "mInstance");
        clear(Class.forName("com.gm88.thirdskeleton.SDKPay"), "mInstance");
        clear(YhHelperManager.class, "mInstance");
        clear(ADCore.class, "mInstance");
        clear(NGAdManagerHolder.class, "sInit");
        clear(UCGameSdk.class, "sDefault");
        clear(NGAdSdk.class, "sInited");
        // ADCoreTest empties this id, so it is set back before every test.
        AdConfig.videoPosId = "YOUR_VIDEO_POS_ID";
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // A primitive boolean field needs a boxed false, because Field.set with null on a
        // primitive throws IllegalArgumentException. A field name that no longer exists makes
        // getDeclaredField throw, which fails the test during setup.
        field.set(null, field.getType() == boolean.class ? (Object) false : null);
    }

    protected void startServer(String bannedSid, boolean webPay) throws Exception {
        server = new PlatformServer(bannedSid, webPay);
        server.start();
    }

    /** Starts the app and waits until the game's URL reached the runtime. */
    protected void startGame() throws Exception {
        startServer(null, false);
        launch();
        // Waiting for the runtime's "initialize " line, instead of a fixed delay, covers the login
        // and game-URL requests, which both go over HTTP.
        settleUntil("EgretNativeAndroid", "initialize ");
    }

    protected void launch() {
        // setup() runs create, start and resume, so MainActivity's startup work begins here;
        // callers settle afterwards so that its HTTP replies can arrive.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Listens to the SDK's callback codes in MainActivity's place. */
    protected void recordCodes() {
        GM.setListener(new GmListener() {
            @Override
            public void onCallBack(Message msg) {
                codes.add(msg.what);
            }
        });
    }

    protected void game(String name, String message) {
        EgretNativeAndroid.callFromGame(name, message);
        settle();
    }

    /** Runs the main looper while HTTP replies come in. */
    protected void settle() {
        // Five rounds, each with 600 ms of looper time and a 50 ms real sleep. The looper time
        // runs posted and delayed main-thread work, and the sleep gives HttpInvoker's threads real
        // time to reach the server and post back.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            sleep();
        }
    }

    protected void settleUntil(String tag, String text) {
        // At most 200 rounds, about 10 s of real sleep, ending early once the line is logged. If
        // the line never appears, the loop just ends and the caller's assertions fail. The final
        // settle lets work started by that event finish.
        for (int i = 0; i < 200 && !logged(tag, text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }
        settle();
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static boolean logged(String tag, String text) {
        return count(tag, text) > 0;
    }

    protected static int count(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Uses contains rather than equals, so a longer message that includes "login verify
            // error" still counts.
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    /** Messages that native code sent to the game under this name. */
    protected static List<String> toGame(String name) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EgretNativeAndroid")) {
            // The name is followed by a space, so asking for "doPay" does not pick up "to game:
            // doPayDone …" lines; the part after the prefix is returned as the payload.
            if (item.msg.startsWith("to game: " + name + " ")) {
                messages.add(item.msg.substring(("to game: " + name + " ").length()));
            }
        }
        return messages;
    }

    /** The last URL handed to the runtime. */
    protected static String gameUrl() {
        String url = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EgretNativeAndroid")) {
            // Later lines overwrite earlier ones, so after a reload the newest URL wins; null
            // means the runtime never got one.
            if (item.msg.startsWith("initialize ")) {
                url = item.msg.substring("initialize ".length());
            }
        }
        return url;
    }
}
