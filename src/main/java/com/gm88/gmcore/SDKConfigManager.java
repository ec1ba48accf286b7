/*
 * Loads the game's JSON configuration from the assets once, on the first getInstance call.
 * getValue serves lookups by section and key, and each named getter calls it with a fixed pair. A
 * read or parse failure is only logged and leaves an empty object, so every lookup then returns ""
 * and readMiliModels returns an empty list.
 */
package com.gm88.gmcore;

import android.content.Context;

import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏配置, 读取 assets/gm_config.json
 */
public class SDKConfigManager {
    private static final String TAG = SDKConfigManager.class.getSimpleName();
    private static final String CONFIG_FILE = "gm_config.json";
    private static SDKConfigManager mInstance;
    /**
     * Starts as an empty object, so lookups still work when the asset is missing or is not valid
     * JSON.
     */
    private JSONObject mConfig = new JSONObject();

    private SDKConfigManager(Context context) {
        try {
            mConfig = new JSONObject(UCommUtil.readText(context.getAssets().open(CONFIG_FILE)));
        } catch (Exception e) {
            SDKLog.e(TAG, "read " + CONFIG_FILE + " failed", e);
        }
    }

    /**
     * Any context passed after the first call is ignored, even a different one.
     */
    public static SDKConfigManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SDKConfigManager(context);
        }
        return mInstance;
    }

    /**
     * 配置项, 没有时为""
     */
    public String getValue(String section, String key) {
        JSONObject sectionJson = mConfig.optJSONObject(section);
        // optJSONObject gives null for a missing section or one that is not an object, and "" is
        // returned then. optString returns "" for a missing key and turns a number 1 into "1".
        return sectionJson == null ? "" : sectionJson.optString(key);
    }

    public String getAppId() {
        return getValue("gameinfo", "appId");
    }

    public String getAppKey() {
        return getValue("gameinfo", "appKey");
    }

    public String getChannelId() {
        return getValue("gameinfo", "channelId");
    }

    public String getThirdSdkId() {
        return getValue("gameinfo", "thirdSdkId");
    }

    public String getCreatOrderApiUrl() {
        return getValue("gameinfo", "createOrderApiUrl");
    }

    public String getMiliSdkVersionName() {
        return getValue("sdkinfo", "versionName");
    }

    /**
     * 需要初始化的子模块类名
     */
    public List<String> readMiliModels() {
        List<String> models = new ArrayList<String>();
        JSONArray array = mConfig.optJSONArray("models");
        // A missing or non-array "models" entry leaves array null, and the loop condition checks
        // that before each pass.
        for (int i = 0; array != null && i < array.length(); i++) {
            models.add(array.optString(i));
        }
        return models;
    }
}
