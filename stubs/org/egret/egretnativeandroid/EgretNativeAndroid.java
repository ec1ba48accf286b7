/* Stand-in for the Egret native runtime (the game engine and renderer), which can't be had here. */
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the game's url and the native interfaces; what native code sends to the game is logged.
 * {@link #callFromGame} plays the game's own call of a native interface.
 */
public class EgretNativeAndroid {
    private static final String TAG = "EgretNativeAndroid";
    private static EgretNativeAndroid sRunning;

    public final Config config = new Config();
    private final FrameLayout mRootLayout;
    private final Map<String, INativePlayer.INativeInterface> mInterfaces = new HashMap<String, INativePlayer.INativeInterface>();

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
    }

    public EgretNativeAndroid(Activity activity) {
        mRootLayout = new FrameLayout(activity);
        sRunning = this;
    }

    /** The stand-in's device has OpenGL ES 2. */
    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        Log.i(TAG, "initialize " + url);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return mRootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        mInterfaces.put(name, nativeInterface);
    }

    /** A message to the game. */
    public void callExternalInterface(String name, String message) {
        Log.i(TAG, "to game: " + name + " " + message);
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void exitGame() {
        Log.i(TAG, "exitGame");
    }

    /** The running game calls native interface name with message, on the main thread. */
    public static void callFromGame(final String name, final String message) {
        final EgretNativeAndroid runtime = sRunning;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (runtime == null) {
                    Log.w(TAG, "no game is running: " + name);
                    return;
                }
                Log.i(TAG, "from game: " + name + " " + message);
                INativePlayer.INativeInterface nativeInterface = runtime.mInterfaces.get(name);
                if (nativeInterface == null) {
                    Log.w(TAG, "no native interface: " + name);
                    return;
                }
                nativeInterface.callback(message);
            }
        });
    }
}
