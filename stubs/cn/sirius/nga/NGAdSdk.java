/* Stand-in for the NGA ad SDK (an ad service), which can't be had here. */
package cn.sirius.nga;

import android.content.Context;
import android.text.TextUtils;

import cn.sirius.nga.ad.NGAdManager;
import cn.sirius.nga.config.NGAdConfig;

public class NGAdSdk {
    private static boolean sInited;
    private static final NGAdManager sAdManager = new NGAdManager();

    public interface Callback {
        void success();

        void fail(int errCode, String errMsg);
    }

    public static void init(Context context, NGAdConfig config, Callback callback) {
        if (TextUtils.isEmpty(config.getAppId())) {
            callback.fail(4001, "appId is empty");
            return;
        }
        sInited = true;
        callback.success();
    }

    public static void start(Callback callback) {
        if (sInited) {
            callback.success();
        } else {
            callback.fail(4002, "init first");
        }
    }

    public static boolean isInited() {
        return sInited;
    }

    public static NGAdManager getAdManager() {
        return sAdManager;
    }
}
