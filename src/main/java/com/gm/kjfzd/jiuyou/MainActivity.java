/*
 * Runs a game runtime inside this activity, driven by login callbacks from the GM SDK, with named
 * bridge calls between the game and native services. onCreate shows the loading layout through
 * handler message 1 and registers the GM listener before GM.init. A successful login (code 200)
 * shows a progress dialog and fetches the game URL. reload then builds a fresh runtime, registers
 * the bridge handlers, initializes it with that URL and switches the content through message 2.
 * The game calls handlers such as doPay, doReload and doAdShow, and native code answers through
 * callExternalInterface under names like doAdShowDone. State shared across SDK callbacks,
 * UI-thread runnables and the handler includes nativeAndroid, mGameUrl, dialog and mExtra; reward
 * ads start only after the game calls doCancelLoading.
 */
package com.gm.kjfzd.jiuyou;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.config.AdPlacement;
import cn.sirius.nga.config.NGAdConfig;
import cn.uc.gamesdk.UCGameSdk;

import com.example.sdkhelper.GMHelper;
import com.example.sdkhelper.manager.YhHelperManager;
import com.game.sdk.reconstract.ad.base.AdConfig;
import com.game.sdk.reconstract.ad.base.NGAdManagerHolder;
import com.gm.kjfzd.jiuyou.loadview.CustomProgressDialog;
import com.gm.kjfzd.jiuyou.loadview.DoRestart;
import com.gm.kjfzd.jiuyou.utils.GmHttpManager;
import com.gm.kjfzd.jiuyou.utils.Utils;
import com.gm88.gamedemo.R;
import com.gm88.gmcore.GM;
import com.gm88.gmcore.GmListener;
import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;
import com.gm88.thirdskeleton.SDKCentral;
import com.gm88.thirdskeleton.SDKUser;

import java.util.HashMap;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single activity that owns the game runtime, the loading views and every bridge handler, so all
 * game-to-native traffic passes through this class.
 */
public class MainActivity extends Activity {
    /**
     * Replaced on every reload and null until the first game URL arrives, which is why the
     * lifecycle methods check it before use.
     */
    private EgretNativeAndroid nativeAndroid;
    /**
     * Progress dialog shown while the game loads; showLoading cancels any previous one before
     * creating a new one, and the game's doCancelLoading call closes it.
     */
    private CustomProgressDialog dialog;
    private int position = 0;

    /**
     * Game URL built from the server result plus channel and gameId; it is the base for doReload
     * and the source of the token that doGetToken extracts.
     */
    private String mGameUrl;
    private long mExitTime;
    /**
     * Login button from the loading layout; it is shown again after login failure or logout and
     * hidden when clicked. It is re-bound every time showLoadingView inflates the layout.
     */
    private TextView mIvLogin;
    /**
     * Rebuilt by each initEgret call, so switching to message 1 always shows a fresh loading
     * layout.
     */
    private View launchScreenImageView;
    private final static String TAG = "_OverSeaGameActivity";

    /**
     * Created on the main thread, so setContentView here runs on the UI thread even when the
     * message is sent from an SDK callback. A message with what 1 shows the loading layout; any
     * other value (reload sends 2) shows the runtime's root layout.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setContentView(launchScreenImageView);
            } else {
                // Needs nativeAndroid to be non-null; reload sends message 2 only after it has
                // created the runtime.
                setContentView(nativeAndroid.getRootFrameLayout());
            }
        }
    };

    //看广告
    private NGRewardVideoAd mNGRewardVideoAd;
    /**
     * Receives load results; initListeners rebuilds it before each load, so each request gets a
     * fresh instance.
     */
    private NGAdBase.RewardVideoAdListener mRewardVideoListener;
    /**
     * Attached to the loaded ad in showRewardVideoAd; its completion callbacks report the reward
     * back to the game.
     */
    private NGRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is added before super.onCreate, so it applies for the whole life
        // of the window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // The loading layout must be on screen before init starts the SDK, because the SDK's
        // callbacks can trigger login at once.
        initEgret();
        init();
    }

    /**
     * Raw JSON the game passed to doAdShow; it holds a pending reward. onVideoComplete or
     * onRewardArrived, whichever fires first, clears it, so the other one finds null and sends
     * nothing.
     */
    private String mExtra;

    /**
     * 初始化广告sdk
     */
    public void initAd() {
        // The ad SDK config uses the project id from AdConfig; the built config is used only for
        // this init call.
        NGAdConfig config = new NGAdConfig.Builder()
                .setAppId(AdConfig.appId)  //广告项目id
                .setAppName("开间服装店")   //广告项目的名称
                .build();
        // A chain of three steps: init, then start on success, then loadAd. No ad is requested
        // unless both init and start succeed.
        NGAdSdk.init(this, config, new NGAdSdk.Callback() {
            @Override
            public void success() {
                SDKLog.i(TAG, "initAD success");
                NGAdSdk.start(new NGAdSdk.Callback() {
                    @Override
                    public void success() {
                        loadAd();
                    }

                    @Override
                    public void fail(int errCode, String errMsg) {

                    }
                });
            }

            @Override
            public void fail(int errCode, String errMsg) {
                // On init failure the error is only logged, so no reward ad is loaded in this
                // session until initAd runs again.
                SDKLog.i(TAG, "initAD fail");
                SDKLog.e(TAG, errMsg);
            }
        });
    }

    /**
     * 页游sdk  --- 退出游戏
     */
    public void exit() {
        try {
            // Asks the game SDK to show its exit flow with no listener; an uninitialized SDK or a
            // missing activity only prints the stack trace.
            UCGameSdk.defaultSdk().exit(this, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        // Called after the ad SDK starts and again after every ad close, so a new ad is preloaded
        // for the next doAdShow.
        loadRewardVideoAd();
    }

    /**
     * 播放广告视频
     * @param data 游戏传入的广告参数
     */
    public void playVideoAd(String data){
        // The request is stored before showing so the interaction callbacks can echo its extra
        // field back to the game.
        mExtra = data;
        showRewardVideoAd();
    }

    /**
     * 加载广告-》激励视频
     */
    private void loadRewardVideoAd() {
        /**
         *   AdPlacement 广告位信息
         *
         */
        final AdPlacement placement = new AdPlacement.Builder()
                .setCodeId(AdConfig.videoPosId)   //广告位id
                 .setOrientation(1)   //广告位的播放方向
                .build();

        // The holder is initialized on every load; createAdNative then gives a loader bound to
        // this activity.
        NGAdManagerHolder.init(this);
        NGAdBase ad =NGAdManagerHolder.get().createAdNative(this);
        // Listeners must exist before the load call, because mRewardVideoListener is the one
        // passed in and is null before the first initListeners.
        initListeners();
        ad.loadRewardVideoAd(placement, mRewardVideoListener);
    }

    /**
     * 回调监听器
     */
    private void initListeners() {
        //拿到广告资源或者加载失败后的回调监听
        mRewardVideoListener = new NGAdBase.RewardVideoAdListener() {
            /**
             * 加载广告错误
             * @param errCode 错误码
             * @param errMsg 错误信息
             */
            @Override
            public void onError(int errCode, String errMsg) {
                SDKLog.i(TAG, "reward load fail: errCode: "+errCode+", errMsg: "+errMsg);
                // Load errors go to the game under the same doAdShowDone name but as a plain
                // message, not JSON, so the game receives two different reply formats.
                nativeAndroid.callExternalInterface("doAdShowDone", errMsg);
            }

            /**
             * 广告资源加载后回调,保存广告以便展示
             */
            @Override
            public void onRewardVideoAdLoad(NGRewardVideoAd ad) {
                SDKLog.i(TAG, "reward load success");
                // Both the load callback and the cache callback store into the same field, so the
                // latest ad object is the one shown.
                mNGRewardVideoAd = ad;
            }

            /**
             * 激励视频缓存成功后回调,保存广告以便展示
             */
            @Override
            public void onRewardVideoCached(NGRewardVideoAd ad) {
                SDKLog.i(TAG, "reward cached success 2");
                mNGRewardVideoAd = ad;
            }
        };

        /**
         * 对广告的交互监听,广告相关的回调
         *
         * onVideoComplete和onRewardArrived中先到的一个把结果回传给游戏, 回传后清空mExtra
         */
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
                // Each close starts a new load, so the consumed ad is replaced.
                loadAd();
            }

            @Override
            public void onVideoComplete() {
                SDKLog.i(TAG, "reward onVideoComplete");
                // A null here means the other completion callback already reported this reward, or
                // no doAdShow is pending.
                if (mExtra == null) {
                    return;
                }

                // Example: mExtra {"extra":"abc","k":2} gives {"status":"1","extra":"abc"}. If
                // mExtra is not JSON or has no extra key, the exception is printed before status
                // is added, and "{}" is sent instead.
                JSONObject result = new JSONObject();
                try {
                    JSONObject info = new JSONObject(mExtra);
                    String extra = info.getString("extra");
                    result.put("status","1");
                    result.put("extra",extra);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Cleared before replying so the second completion callback for the same view
                // returns at the null check.
                mExtra = null;

                nativeAndroid.callExternalInterface("doAdShowDone",result.toString());
            }

            @Override
            public void onVideoError() {
                SDKLog.i(TAG, "reward onVideoError");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                SDKLog.i(TAG, "reward onRewardArrived");
                // Same guard as onVideoComplete: only the first of the two completion callbacks
                // sends the result.
                if (mExtra == null) {
                    return;
                }

                // Builds the same reply as onVideoComplete; isRewardValid, rewardType and
                // extraInfo are not consulted.
                JSONObject result = new JSONObject();
                try {
                    JSONObject info = new JSONObject(mExtra);
                    String extra = info.getString("extra");
                    result.put("status","1");
                    result.put("extra",extra);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mExtra = null;

                nativeAndroid.callExternalInterface("doAdShowDone",result.toString());
            }

            @Override
            public void onSkippedVideo() {
                SDKLog.i(TAG, "reward onSkippedVideo");
            }
        };
    }


    /**
     * 显示广--激励视频告（无缓存）
     *
     * 广告还没加载到或未就绪时把原因回传给游戏
     */
    private void showRewardVideoAd(){
        // Null until a load or cache callback has stored an ad.
        if(mNGRewardVideoAd==null){
            SDKLog.i(TAG,"请先加载广告或等待广告加载完毕后再调用show方法");
            // Listeners are rebuilt, and the game gets a plain-text reason under doAdShowDone;
            // mExtra stays set until the next doAdShow overwrites it.
            initListeners();
            nativeAndroid.callExternalInterface("doAdShowDone", "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }

        // The interaction listener is attached at show time, so completion and close callbacks go
        // to this activity's handlers.
        mNGRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
        // The ad is shown only when a mediation manager exists and reports ready; otherwise the
        // game receives a plain-text not-ready reply and mExtra stays pending.
        if(mNGRewardVideoAd.getMediationManager() != null && mNGRewardVideoAd.getMediationManager().isReady()){
            mNGRewardVideoAd.showRewardVideoAd(this);
        } else {
            nativeAndroid.callExternalInterface("doAdShowDone", "广告尚未就绪");
        }
    }



    /**
     * 游戏初始化逻辑
     */
    private void init() {
        // Codes handled: 100 starts login, 200 login success, 201 login failure, 202 logout, 300
        // account switch, 500 finish. Any other code is ignored. View changes are wrapped in
        // runOnUiThread so they run on the UI thread whatever thread delivers the message.
        GM.setListener(new GmListener() {
            @Override
            public void onCallBack(Message msg) {
                switch (msg.what) {
                    case 100:
                        GM.login();
                        break;
                    case 200:
                        //登录成功
                        showLoading("0");
                        // The dialog goes up first, so it covers the screen while the URL request
                        // and the runtime load run.
                        getGameUrlAndLoading();
                        break;
                    case 201:
                        //登录失败
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mIvLogin.setVisibility(View.VISIBLE);
                            }
                        });
                        break;
                    case 202:
                        //账号注销
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mIvLogin.setVisibility(View.VISIBLE);
                            }
                        });
                        break;
                    case 300:
                        //切换账号
                        initEgret();
                        GM.login();
                        break;
                    case 500:
                        // Finishing runs onDestroy, which exits the runtime and dismisses the
                        // dialog.
                        finish();
                        break;
                }
            }
        });
        //初始化第三方SDK
        GM.init(MainActivity.this);

        // 获取评论链接
        getEvaluateUrl();
    }

    /**
     * 获取评论链接
     */
    private void getEvaluateUrl() {
        // Request parameters: action, config version, and the app id and channel id from
        // SDKConfigManager.
        Map<String, String> params = new HashMap<String, String>();
        String url = "http://m.gamehost.example/api/index.php"; //域名；
        params.put("action", "game.local_config");    //方法名
        params.put("version", "1"); //版本号
        params.put("id", SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId());  //游戏id
        params.put("promote", SDKConfigManager.getInstance(SDKCentral.getActivity()).getChannelId());  //渠道id
        UCommUtil.testMapInfo(params);
        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(url, params));
        // Asynchronous GET. A usable reply has status "true" and a local_config value that is
        // parsed again as JSON holding feedbackStr and storeStr.
        new HttpInvoker().getAsync(url, params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                try {
                    SDKLog.d(TAG, "result：" + result);
                    JSONObject resultJson = new JSONObject(result);

                    if (resultJson.getString("status").equals("true")) {
                        SDKLog.d(TAG, "true");
                        String info = resultJson.getString("local_config");
                        JSONObject infoJson = new JSONObject(info);
                        SDKLog.d(TAG, "feedbackStr" + infoJson.getString("feedbackStr"));
                        // Each string is stored only when non-empty. A missing feedbackStr key
                        // throws before storeStr is read, so neither value is updated.
                        if (infoJson.getString("feedbackStr") != null && !infoJson.getString("feedbackStr").isEmpty()) {
                            YhHelperManager.getInstance().setFeedbackStr(infoJson.getString("feedbackStr"));
                        }
                        if (infoJson.getString("storeStr") != null && !infoJson.getString("storeStr").isEmpty()) {
                            YhHelperManager.getInstance().setStoreStr(infoJson.getString("storeStr"));
                        }

                    } else {
                        SDKLog.d(TAG, "false");
                    }
                } catch (Exception e) {
                    // Any failure, including malformed JSON, is only logged, and YhHelperManager
                    // keeps its earlier values, so doEvaluate may do nothing.
                    SDKLog.d(TAG, "Exception" + e.getMessage());
                }
            }
        });
    }

    /**
     * 获取游戏链接并加载
     */
    private void getGameUrlAndLoading() {

        // Uses the logged-in user's token; the success callback receives the base game URL in
        // result.
        GmHttpManager.doGetGameURL(SDKUser.getInstance().getUserInfo().getToken(), new GmHttpManager.HttpRequestCallback2() {
            @Override
            public void onSucc(final String result, String uid) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String gameid = SDKConfigManager.getInstance(getApplicationContext()).getAppId();
                        // Example: result "base?accessToken=T1" with app id 42 gives
                        // "base?accessToken=T1&channel=aligames&gameId=42". Because the extra
                        // parameters are joined with &, the server URL is expected to carry a
                        // query already.
                        mGameUrl = result + "&channel=aligames" + "&gameId=" + gameid;
                        SDKLog.d(TAG, "mGameUrl:" + mGameUrl);
                        // reload runs inside this UI-thread runnable, so the runtime is created
                        // and the toasts are shown on the UI thread.
                        reload(mGameUrl);
                    }
                });
            }

            @Override
            public void onFail(final String msg) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only a toast is shown; the loading dialog stays up, and its
                        // restart callback can retry.
                        ToastHelper.toast(MainActivity.this, msg);
                    }
                });
            }
        });

    }


    /**
     * Loading
     *
     * @param picname 加载图片类型
     */
    private void showLoading(String picname) {
        // Posted to the UI thread because callers include SDK callbacks; any open dialog is
        // cancelled first, so at most one is tracked in dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != dialog) {
                    dialog.cancel();
                    dialog = null;
                }
                // The dialog's restart action resets position and fetches the game URL again,
                // which leads to a new reload.
                dialog = new CustomProgressDialog(MainActivity.this, picname, new DoRestart() {
                    @Override
                    public void doRes() {
                        position = 0;
                        getGameUrlAndLoading();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 初始化Egret
     */
    private void initEgret() {

        // Inflates a new loading layout, then queues message 1 so the switch happens on the main
        // thread through the handler.
        showLoadingView();
        handler.sendEmptyMessage(1);

    }

    /**
     * Tears down any previous runtime and builds a new one for the given URL. On a device that
     * fails the GL ES check it stops after a toast: the content is not switched, and nativeAndroid
     * is left as the new, uninitialized instance.
     */
    private void reload(String str) {


        SDKLog.d(TAG, str);
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
        nativeAndroid = new EgretNativeAndroid(this);

        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        // Runtime config is set before initialize: FPS display and logging off, native rendering
        // disabled, cache kept, and loadingTimeout 0.
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 0;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        // Handlers are registered on the new instance before initialize, so calls from the game
        // are handled from its first frame.
        setExternalInterfaces();


        initGame(str);
        // Switches the content to the runtime's root layout through the handler; this is sent even
        // if initialize reported failure.
        handler.sendEmptyMessage(2);
    }

    private void initGame(final String str) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // initialize returns false on failure; only a toast reports it.
                if (!nativeAndroid.initialize(str)) {
                    Toast.makeText(MainActivity.this, "Initialize native failed.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void showLoadingView() {
        // Inflated with a null parent; the new view replaces launchScreenImageView, and mIvLogin
        // is re-bound from it.
        launchScreenImageView = LayoutInflater.from(this).inflate(R.layout.only_loading, null);

        mIvLogin = launchScreenImageView.findViewById(R.id.iv_game_login);
        ImageView bg = launchScreenImageView.findViewById(R.id.iv_game_bg);
        bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The background is center-cropped and then scrolled vertically by the offset computed in
        // Utils.scrollTo.
        bg.scrollTo(0, Utils.scrollTo(this));

        // Throttled by OnMultiClickListener: an accepted click hides the button and starts login.
        mIvLogin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mIvLogin.setVisibility(View.GONE);
                GM.login();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the runtime, then notifies the game; any exception is printed, and GM.onPause
        // still runs.
        try {
            if (nativeAndroid != null) {
                nativeAndroid.pause();
                nativeAndroid.callExternalInterface("onPause", "");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        GM.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Resumes the runtime before notifying the game, mirroring onPause.
            if (nativeAndroid != null) {
                nativeAndroid.resume();
                nativeAndroid.callExternalInterface("onResume", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GM.onResume();
    }

    /**
     * 与白鹭微端原生项目交互
     */
    private void setExternalInterfaces() {
        // Logs the error field of the game's error report. If the message is not JSON or has no
        // error key, it logs a parse failure and returns before the full message is logged.
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                try {
                    JSONObject jsonObject = new JSONObject(message);
                    SDKLog.e(TAG, jsonObject.getString("error"));
                } catch (JSONException e) {
                    SDKLog.e(TAG, "onError message failed to analyze");
                    return;
                }
                SDKLog.e(TAG, "Native get onError message: " + message);
            }
        });

        /**
         * 支付
         */
        nativeAndroid.setExternalInterface("doPay", new INativePlayer.INativeInterface() {
            // Maps the game's order JSON to GM.pay parameters. Quantity and coin rate are fixed at
            // 1, the description copies productName, and role and party fields are blank. A
            // missing key throws, so no payment starts.
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doPay :  " + message);
                try {
                    JSONObject payJson = new JSONObject(message);

                    Map<String, String> payParams = new HashMap<String, String>();
                    payParams.put("productId", payJson.getString("productId"));
                    payParams.put("productName", payJson.getString("productName"));
                    payParams.put("productPrice", payJson.getString("productPrice"));
                    payParams.put("productCount", "1");
                    payParams.put("productDesc", payJson.getString("productName"));
                    payParams.put("coinName", "灵玉");
                    payParams.put("coinRate", "1");
                    payParams.put("roleId", payJson.getString("roleId"));//角色ID
                    payParams.put("roleName", payJson.getString("roleName"));
                    payParams.put("roleGrade", "");
                    payParams.put("roleBalance", "");
                    payParams.put("vipLevel", "");
                    payParams.put("partyName", "");
                    payParams.put("zoneId", payJson.getString("zoneId"));
                    payParams.put("zoneName", payJson.getString("zoneName"));
                    payParams.put("gameReceipts", payJson.getString("gameReceipts"));

                    GM.pay(payParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        /**
         * 上报角色信息
         */
        nativeAndroid.setExternalInterface("doSpot", new INativePlayer.INativeInterface() {
            // Expects spotType plus an extra field whose string value is itself JSON. roleName and
            // roleServer are required, roleLevel defaults to 0, and roleId is empty when absent.
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "spot :  " + message);
                try {
                    JSONObject spotjson = new JSONObject(message);
                    String roleName = new JSONObject(spotjson.getString("extra")).getString("roleName");
                    String roleServer = new JSONObject(spotjson.getString("extra")).getString("roleServer");
                    // Example: extra "{\"roleName\":\"A\",\"roleServer\":\"s1\",\"roleLevel\":7}"
                    // gives roleLevel "7" and roleId "".
                    String roleLevel = new JSONObject(spotjson.getString("extra")).optInt("roleLevel") + "";
                    String roleId = "";
                    if (new JSONObject(spotjson.getString("extra")).has("roleId")) {
                        roleId = new JSONObject(spotjson.getString("extra")).getString("roleId");
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("dataType", spotjson.getString("spotType"));
                    map.put("roleId", roleId);
                    map.put("roleName", roleName);
                    map.put("roleLevel", roleLevel);
                    map.put("roleServer", roleServer);

                    GM.submitRoleInfo(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        /**
         * 分享
         */
        nativeAndroid.setExternalInterface("share", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "share: " + message);
                try {
                    JSONObject shareJson = new JSONObject(message);
                    String shareID = shareJson.getString("shareID");
                    String shareName = shareJson.getString("shareName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        /**
         * 获取登录链接
         */
        nativeAndroid.setExternalInterface("doGetToken", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doGetToken ");
                // Example: mGameUrl "base?accessToken=T1&channel=aligames" gives "T1". mGameUrl
                // must be set and must contain "accessToken=". Only the token string is sent back
                // under doGetTokenDone.
                String accessToken = mGameUrl.split("accessToken=")[1].split("&")[0];
                JSONObject infoJson = new JSONObject();
                try {
                    infoJson.put("accessToken", accessToken);
                    infoJson.put("uid", SDKUser.getInstance().getUserInfo().getUid());
                    nativeAndroid.callExternalInterface("doGetTokenDone", accessToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        /**
         * 取消loading
         */
        nativeAndroid.setExternalInterface("doCancelLoading", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doCancelLoading ");

                // Waits 500 ms, then closes the loading dialog and starts ad SDK init, so ads
                // begin loading only after the game reports it has finished loading.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                        //能推广告然后推广告
                        initAd();

                    }
                }, 500);

            }
        });

        /**
         * 绑定手机号
         */
        nativeAndroid.setExternalInterface("doBind", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
            }
        });

        /**
         * 查询绑定
         */
        nativeAndroid.setExternalInterface("doQuery", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "查询绑定");
            }
        });

        /**
         * 语言
         */
        nativeAndroid.setExternalInterface("doLanguage", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doLanguage ---> ");

            }
        });
        /**
         * 客服
         */
        nativeAndroid.setExternalInterface("openCustomer", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "openCustomer ---> ");
            }
        });

        /**
         * 重登录
         */
        nativeAndroid.setExternalInterface("doReLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doReLogin ---> ");
                // Logs out, shows the loading layout and logs in again; the login success code 200
                // then fetches a new URL and reloads the runtime.
                GM.logout();
                initEgret();  //这里先加载loading
                GM.login();
            }
        });

        /**
         * 重启
         */
        nativeAndroid.setExternalInterface("doReload", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                SDKLog.e(TAG, "doReload-->" + message);

                try {
                    // Expects urlAdd and screenPic; screenPic selects the picture for the new
                    // loading dialog.
                    JSONObject messageReload = new JSONObject(message);
                    String urlAdd = messageReload.getString("urlAdd");//拼接到地址后面的参数
                    String screenPic = messageReload.getString("screenPic");//加载图片类型
                    //这里判断是3种类型地址
                    showLoading(screenPic);

                    // With an empty urlAdd the stored URL is reloaded as is. Otherwise urlAdd is
                    // joined with & or ?, for example "a=1" becomes mGameUrl + "&a=1". mGameUrl
                    // itself is not changed, so the added parameters do not build up across
                    // reloads.
                    if (urlAdd.isEmpty()) {
                        //不存在拼接发地址  就直接刷新地址
                        reload(mGameUrl);
                    } else {
                        //拼接地址
                        if (mGameUrl.contains("?")) {

                            //如果携带参数了
                            String newUrl = mGameUrl + "&" + urlAdd;
                            reload(newUrl);
                        } else {
                            String newUrl = mGameUrl + "?" + urlAdd;
                            reload(newUrl);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });

        /**
         * 游戏日志
         */
        nativeAndroid.setExternalInterface("doEventInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                SDKLog.d(TAG, "doEventInfo ---> ");

            }
        });

        /**
         * 退出游戏
         */
        nativeAndroid.setExternalInterface("doExitGame", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Ends the process at once, so onDestroy and the SDK cleanup in it do not run.
                System.exit(0);
            }
        });

        /**
         * 广告播放
         */
        nativeAndroid.setExternalInterface("doAdShow", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The message is passed through unchanged; its extra field is what the reward
                // reply returns.
                playVideoAd(message);
            }
        });

        /***
         * 打开系统浏览器
         */
        nativeAndroid.setExternalInterface("openPlatform", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                SDKLog.d(TAG, "openPlatform---> " + message);
                try {
                    // Both code and info are read before the has check, so a message missing
                    // either one throws. Only code "1" is handled, opening info in a browser and
                    // replying with result "1" or "0"; other codes get no reply.
                    JSONObject json = new JSONObject(message);
                    JSONObject result = new JSONObject();
                    result.put("code", json.getString("code"));
                    result.put("info", json.getString("info"));

                    if (json.has("code")) {
                        switch (json.getString("code")) {
                            case "1":
                                //打开系统的浏览器
                                if (GMHelper.getInstance().doOpenURLbyWeb(SDKCentral.getActivity(), json.getString("info"))) {
                                    result.put("result", "1");
                                } else {
                                    result.put("result", "0");
                                }
                                nativeAndroid.callExternalInterface("openPlatformDone", result.toString());
                                break;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        /***
         * 复制内容到粘贴板
         */
        nativeAndroid.setExternalInterface("doSetPasteboard", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doSetPasteboard---> " + message);
                // Copies the raw message to the clipboard; doSetPasteboard then confirms to the
                // game.
                doSetPasteboard( message );
            }
        });

        /**
         * 评论
         */
        nativeAndroid.setExternalInterface("doEvaluate", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doEvaluate ---> ");
                // The evaluation screen opens only after getEvaluateUrl has stored both strings;
                // otherwise the call does nothing and sends no reply.
                if (YhHelperManager.getInstance().getFeedbackStr() != null && !YhHelperManager.getInstance().getFeedbackStr().isEmpty() && YhHelperManager.getInstance().getStoreStr() != null && !YhHelperManager.getInstance().getStoreStr().isEmpty()) {
                    SDKLog.d(TAG, "getFeedbackStr ---> " + YhHelperManager.getInstance().getFeedbackStr());
                    SDKLog.d(TAG, "getStoreStr ---> " + YhHelperManager.getInstance().getStoreStr());
                    GMHelper.getInstance().openEvaluateActivity(SDKCentral.getActivity(), YhHelperManager.getInstance().getFeedbackStr(), YhHelperManager.getInstance().getStoreStr());
                }
            }
        });
    }

    /**
     * 调用QQ加群
     */
    public boolean joinQQGroup(String key) {
        // Appends key to a fixed encoded deep link. startActivity throws when no app handles it,
        // and the method then returns false.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    /**
     * 调用系统浏览器打开对应链接
     */
    public boolean doOpenURLbyWeb(String url) {
        // Opens the URL with ACTION_VIEW; any exception, such as no matching activity, is logged
        // and returns false.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            return true;
        } catch (Exception err) {
            Log.e("openURL", "Exception", err);
            return false;
        }
    }

    /**
     * 调用复制到剪切板.
     */
    public void doSetPasteboard(String value) {
        // Puts the value on the clipboard as plain text labelled "text", then replies "1" to the
        // game.
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 剪贴板ClipData对象
        ClipData mClipData = ClipData.newPlainText("text", value);
        // 将剪贴板数据设置为ClipData对象
        cmb.setPrimaryClip(mClipData);
        nativeAndroid.callExternalInterface("doSetPasteboardDone", "1");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed and opens the SDK exit flow instead; the activity itself
        // is not finished here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                UCGameSdk.defaultSdk().exit(this, null);
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            } catch (AliNotInitException e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (nativeAndroid != null) {
            // The game is notified only when a runtime exists; before the first reload this call
            // does nothing.
            nativeAndroid.callExternalInterface("onStart", "");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so a pending setContentView cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (nativeAndroid != null) {
            // The runtime is exited and the dialog dismissed before GM.onDestroy runs.
            nativeAndroid.exitGame();
        }
        if (dialog != null) {
            dialog.dismiss();
        }

        GM.onDestroy();


    }

    /** 默认3000毫秒的间隔 */
    abstract class OnMultiClickListener implements View.OnClickListener {
        /** 最短的点击间隔时间 */
        private final static int MIN_CLICK_DELAY_TIME = 3000;

        /** 最后一次点击时间 */
        private long lastClickTime;

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // lastClickTime starts at 0, so the first click always passes. With a click accepted
            // at t, a click at t+1000 ms shows the toast, and one at t+3000 ms passes. Only
            // accepted clicks update lastClickTime.
            if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onMultiClick(v);
            } else {
                ToastHelper.toast(MainActivity.this,"请稍后再点击登录按钮");
            }
        }

        /**
         * 多次点击的回调
         *
         * @param v 被点击的控件
         */
        public abstract void onMultiClick(View v);
    }
}
