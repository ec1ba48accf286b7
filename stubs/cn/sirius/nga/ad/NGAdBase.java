/* Stand-in for the NGA ad SDK (an ad service), which can't be had here. */
package cn.sirius.nga.ad;

import android.text.TextUtils;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.config.AdPlacement;

public class NGAdBase {

    public interface RewardVideoAdListener {
        void onError(int errCode, String errMsg);

        void onRewardVideoAdLoad(NGRewardVideoAd ad);

        void onRewardVideoCached(NGRewardVideoAd ad);
    }

    public void loadRewardVideoAd(AdPlacement placement, RewardVideoAdListener listener) {
        if (!NGAdSdk.isInited()) {
            listener.onError(4002, "init first");
        } else if (TextUtils.isEmpty(placement.getCodeId())) {
            listener.onError(4003, "codeId is empty");
        } else {
            // Unlike a real ad load over the network, both callbacks come at once.
            NGRewardVideoAd ad = new NGRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        }
    }
}
