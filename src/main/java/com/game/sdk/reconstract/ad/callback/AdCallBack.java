package com.game.sdk.reconstract.ad.callback;

/**
 * Receiver for ad results, registered through ADCore.setAdCallBack.
 */
public interface AdCallBack {

    /**
     * 视频完成的callback
     * 注意，这里性质为是否完成广告的callback
     * @param arg 返回字段
     */
    void onVideoComplete(String arg);

    void onAdError(String arg);
}
