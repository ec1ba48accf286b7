/* Stand-in for the NGA ad SDK (an ad service), which can't be had here. */
package cn.sirius.nga.ad;

import android.app.Activity;

public class NGAdManager {
    public NGAdBase createAdNative(Activity activity) {
        return new NGAdBase();
    }
}
