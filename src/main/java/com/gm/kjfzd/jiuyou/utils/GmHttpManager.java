/*
 * Asks the platform server for the game's address. doGetGameURL posts the login token, an action
 * name and the configured app id. It then parses the JSON reply and reports either the url and uid
 * or the server's error text. The reply comes on HttpInvoker's worker thread, so the callback runs
 * there and not on the main thread.
 */
package com.gm.kjfzd.jiuyou.utils;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;
import com.gm88.thirdskeleton.SDKCentral;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台服务器请求
 */
public class GmHttpManager {
    private static final String TAG = GmHttpManager.class.getSimpleName();
    private static final String URL = "http://m.gamehost.example/api/index.php";

    public interface HttpRequestCallback2 {
        void onSucc(String url, String uid);

        void onFail(String msg);
    }

    /**
     * 用登录token获取游戏地址
     */
    public static void doGetGameURL(String token, final HttpRequestCallback2 callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "game.game_url");
        params.put("token", token);
        // SDKConfigManager uses this context only on its first getInstance call; after that it
        // returns the configuration already loaded.
        params.put("game_id", SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId());
        UCommUtil.testMapInfo(params);
        new HttpInvoker().postAsync(URL, params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                SDKLog.d(TAG, "game url result: " + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // A failed request arrives as "", which JSONObject rejects. A missing status,
                    // url, uid or errortext key makes getString throw. Both end in the generic
                    // onFail text.
                    if (json.getString("status").equals("true")) {
                        callback.onSucc(json.getString("url"), json.getString("uid"));
                    } else {
                        callback.onFail(json.getString("errortext"));
                    }
                } catch (JSONException e) {
                    callback.onFail("获取游戏地址失败");
                }
            }
        });
    }
}
