/*
 * Wraps a Bundle and reads fixed keys from it on every call, with no caching. Missing keys give
 * the Bundle defaults: null for the strings, 0 for the ints and 0.0f for the float.
 */
package com.game.sdk.reconstract.ad.base;

import android.os.Bundle;

/**
 * 激励视频奖励信息, 读取 onRewardArrived 的 Bundle
 */
public class RewardBundleModel {
    private final Bundle mBundle;

    public RewardBundleModel(Bundle bundle) {
        mBundle = bundle;
    }

    public String getRewardName() {
        return mBundle.getString("rewardName");
    }

    public int getRewardAmount() {
        return mBundle.getInt("rewardAmount");
    }

    public float getRewardPropose() {
        return mBundle.getFloat("rewardPropose");
    }

    public int getServerErrorCode() {
        return mBundle.getInt("serverErrorCode");
    }

    public String getServerErrorMsg() {
        return mBundle.getString("serverErrorMsg");
    }
}
