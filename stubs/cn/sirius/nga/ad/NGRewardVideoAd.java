/* Stand-in for the NGA ad SDK (an ad service), which can't be had here. */
package cn.sirius.nga.ad;

import android.app.Activity;
import android.os.Bundle;

/** A loaded reward video; it plays once. */
public class NGRewardVideoAd {
    private RewardAdInteractionListener mListener;
    private boolean mShown;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public class MediationManager {
        public boolean isReady() {
            return !mShown;
        }
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public MediationManager getMediationManager() {
        return new MediationManager();
    }

    /**
     * A real ad plays its video, calling back as it runs; this stub fires show, complete, fixed
     * reward and close at once.
     */
    public void showRewardVideoAd(Activity activity) {
        mShown = true;
        Bundle reward = new Bundle();
        reward.putString("rewardName", "coin");
        reward.putInt("rewardAmount", 1);
        reward.putFloat("rewardPropose", 1f);
        reward.putInt("serverErrorCode", 0);
        reward.putString("serverErrorMsg", "");
        mListener.onAdShow();
        mListener.onVideoComplete();
        mListener.onRewardArrived(true, 0, reward);
        mListener.onAdClose();
    }
}
