/*
 * Reads pay fields by fixed key from the map it was built with, turning a missing key or a null
 * value into "" so the getters never return null. The map is stored as given, not copied, and only
 * code in this package, such as SDKUtil, can construct the bean.
 */
package com.gm88.gmcore;

import java.util.Map;

/**
 * 支付参数
 */
public class SDKPayInfoBean {
    private final Map<String, String> mParams;

    SDKPayInfoBean(Map<String, String> params) {
        mParams = params;
    }

    private String get(String key) {
        String value = mParams.get(key);
        return value == null ? "" : value;
    }

    public String getProductPrice() {
        return get("productPrice");
    }

    public String getZoneId() {
        return get("zoneId");
    }

    public String getRoleId() {
        return get("roleId");
    }

    public String getProductName() {
        return get("productName");
    }

    public String getGameReceipts() {
        return get("gameReceipts");
    }

    public String getEXT() {
        return get("ext");
    }
}
