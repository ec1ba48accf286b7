/*
 * Wires the NGA ad SDK to reward videos for one game activity, through a single shared instance.
 * initAD stores the activity and application and starts the SDK, which can load an ad right away.
 * Each load builds a placement and fresh listeners, and the load listener keeps the returned ad
 * for playAD to show. The AdCallBack receives load and readiness errors, and on completion the
 * string saved by the last playAD. Set it with setAdCallBack before loading or playing, because
 * every error path and the completion path call it. exit hands quitting over to the UC game SDK.
 */
package com.game.sdk.reconstract.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.config.AdPlacement;
import cn.sirius.nga.config.NGAdConfig;
import cn.uc.gamesdk.UCGameSdk;

import com.game.sdk.reconstract.ad.base.AdConfig;
import com.game.sdk.reconstract.ad.base.NGAdManagerHolder;
import com.game.sdk.reconstract.ad.base.RewardBundleModel;
import com.game.sdk.reconstract.ad.callback.AdCallBack;
import com.gm88.gmutils.SDKLog;

public class ADCore {
    /**
     * Volatile so that, with the double-checked locking in getInstance, other threads see a fully
     * built instance.
     */
    private static volatile ADCore mInstance;
    private Activity mActivity;
    private Application mApplication;
    private AdCallBack adCallBack;
    private static final String TAG = ADCore.class.getName();

    /**
     * Caller string from the latest playAD, returned in onVideoComplete. Starts empty until the
     * first playAD.
     */
    private String mExtra = "";

    public static ADCore getInstance() {
        if (mInstance == null) {
            synchronized (ADCore.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (mInstance == null) {
                    mInstance = new ADCore();
                }
            }
        }
        return mInstance;
    }


    public Application getApplication() {
        return mApplication;
    }

    public void setAdCallBack(AdCallBack adCallBack) {
        this.adCallBack = adCallBack;
    }

    /**
     * 初始化广告
     * @param activity 传activity
     * @param isNeedLoadAd 初始化成功后是否立即加载广告
     */
    public void initAD(Activity activity, final boolean isNeedLoadAd) {
        // loadAd, playAD and exit all use the activity stored here, so initAD has to run first.
        mActivity = activity;
        mApplication = activity.getApplication();
        // Uses the configured app id with an app name fixed here, which differs from the one
        // NGAdManagerHolder sends.
        NGAdSdk.init(activity, new NGAdConfig.Builder().setAppId(AdConfig.appId).setAppName("开间服装店").build(), new NGAdSdk.Callback() {
            @Override
            public void success() {
                SDKLog.i(TAG, "initAD success");
                // Loads only when asked. On failure nothing is loaded, and a later playAD reports
                // an error.
                if (isNeedLoadAd) {
                    loadAd();
                }
            }

            @Override
            public void fail(int errCode, String errMsg) {
                // Failure is only logged. AdCallBack is not told, and no load happens.
                SDKLog.i(TAG, "initAD fail");
                SDKLog.e(TAG, errMsg);
            }
        });
    }

    /**
     * 退出游戏
     */
    public void exit() {
        try {
            // Passes a null listener. Both exception types are only printed, so the caller sees no
            // result.
            UCGameSdk.defaultSdk().exit(mActivity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * 预加载广告
     */
    public void loadAd() {
        loadRewardVideoAd();
    }

    /**
     * 播放广告
     *
     */
    public void playAD(String arg) {
        // Saved before showing so the completion of this playback returns this argument. A later
        // playAD overwrites it.
        mExtra = arg;
        showRewardVideoAd();

    }

    //加载回调
    private NGAdBase.RewardVideoAdListener mRewardVideoListener;
    //交互回调
    private NGRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener;
    /**
     * Only the load listeners assign it. Nothing in this class clears it after a show, so a later
     * playAD finds the same ad object.
     */
    private NGRewardVideoAd mNGRewardVideoAd;

    private void loadRewardVideoAd() {
        // The placement carries the configured reward-video id.
        AdPlacement adPlacement = new AdPlacement.Builder().setCodeId(AdConfig.videoPosId).setOrientation(1).build();
        NGAdBase nativeAd = NGAdManagerHolder.get().createAdNative(mActivity);
        // Builds new listener objects on every load, replacing the old ones. A show then attaches
        // the interaction listener from the latest load.
        initListeners();
        nativeAd.loadRewardVideoAd(adPlacement, mRewardVideoListener);
    }

    private void showRewardVideoAd() {
        // This stays null until a load or cached callback delivers an ad. Showing earlier logs and
        // reports the error to the callback.
        if (mNGRewardVideoAd == null) {
            SDKLog.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
            adCallBack.onAdError("请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // Attached just before showing so that playback events reach this instance's AdCallBack
        // and mExtra.
        mNGRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
        // Shows only when a mediation manager exists and reports ready. Otherwise it reports the
        // error to the callback.
        if (mNGRewardVideoAd.getMediationManager() != null && mNGRewardVideoAd.getMediationManager().isReady()) {
            mNGRewardVideoAd.showRewardVideoAd(mActivity);
        } else {
            adCallBack.onAdError("广告尚未就绪");
        }
    }

    private void initListeners() {
        mRewardVideoListener = new NGAdBase.RewardVideoAdListener() {
            @Override
            public void onError(final int code, final String message) {
                SDKLog.i(TAG, "reward load fail: errCode: " + code + ", errMsg: " + message);
                // Load failures reach the caller only here. The stored ad is left as it was.
                adCallBack.onAdError(message);
            }

            @Override
            public void onRewardVideoAdLoad(final NGRewardVideoAd rewardVideoAd) {
                SDKLog.i(TAG, "reward load success");
                // Both the load and the cached callbacks store the ad, so whichever arrives last
                // is the one shown.
                mNGRewardVideoAd = rewardVideoAd;
            }

            @Override
            public void onRewardVideoCached(NGRewardVideoAd rewardVideoAd) {
                SDKLog.i(TAG, "reward cached success 2");
                mNGRewardVideoAd = rewardVideoAd;
            }
        };

        mRewardVideoAdInteractionListener = new NGRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                SDKLog.i(TAG, "reward show");
            }

            @Override
            public void onAdVideoBarClick() {
                SDKLog.i(TAG, "reward click");
            }

            @Override
            public void onAdClose() {
                SDKLog.i(TAG, "reward close");
            }

            @Override
            public void onVideoComplete() {
                SDKLog.i(TAG, "reward onVideoComplete");
                // Only completion is forwarded. Show, click, close, skip and video-error events
                // are only logged.
                adCallBack.onVideoComplete(mExtra);
            }

            @Override
            public void onVideoError() {
                SDKLog.i(TAG, "reward onVideoError");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                SDKLog.i(TAG, "reward onRewardArrived");
                // Wraps the extra bundle to read the reward name, amount, suggested percentage and
                // server error fields logged below.
                RewardBundleModel rewardBundleModel = new RewardBundleModel(extraInfo);
                SDKLog.i(TAG, "Callback --> rewardVideoAd has onRewardArrived " +
                        "\n奖励是否有效：" + isRewardValid +
                        "\n奖励类型：" + rewardType +
                        "\n奖励名称：" + rewardBundleModel.getRewardName() +
                        "\n奖励数量：" + rewardBundleModel.getRewardAmount() +
                        "\n建议奖励百分比：" + rewardBundleModel.getRewardPropose());
                // An invalid reward is logged with the server's code and message but is not
                // reported to AdCallBack.
                if (!isRewardValid) {
                    SDKLog.i(TAG, "发送奖励失败 code：" + rewardBundleModel.getServerErrorCode() +
                            "\n msg：" + rewardBundleModel.getServerErrorMsg());
                }
            }

            @Override
            public void onSkippedVideo() {
                SDKLog.i(TAG, "reward onSkippedVideo");
            }
        };
    }


}
