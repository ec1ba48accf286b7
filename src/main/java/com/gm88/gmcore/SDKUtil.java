/*
 * Builds an SDKPayInfoBean from pay parameters given either as a map, used as is, or as JSON
 * object text whose top-level members become map entries.
 */
package com.gm88.gmcore;

import com.gm88.gmutils.SDKLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtil {
    private static final String TAG = SDKUtil.class.getSimpleName();

    public static SDKPayInfoBean buildSDKPayInfoBean(Map<String, String> params) {
        return new SDKPayInfoBean(params);
    }

    public static SDKPayInfoBean buildSDKPayInfoBean(String json) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns non-string values into text, so a price of 6 becomes "6".
                params.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            // Text that is not a JSON object fails in the constructor before any entry is added,
            // so the bean then returns "" from every getter.
            SDKLog.e(TAG, "pay params are not json: " + json, e);
        }
        return new SDKPayInfoBean(params);
    }
}
