/*
 * Static ids read by SDK initialisation and reward-video loading.
 */
package com.game.sdk.reconstract.ad.base;

public class AdConfig {
    public static String appId = "YOUR_APP_ID";
    //激励视频广告id
    public static String videoPosId = "YOUR_VIDEO_POS_ID";




}
