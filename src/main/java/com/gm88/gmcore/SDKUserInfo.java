/*
 * Plain holder for the logged-in user's fields; each field is null until its setter runs.
 * getSeesionId reads the same field as getAccessToken, and getAccount the same field as getUid, so
 * each pair always agrees.
 */
package com.gm88.gmcore;

/**
 * 登录用户信息
 */
public class SDKUserInfo {
    // 渠道登录的sid, 支付时作为 sessionId 使用
    private String accessToken;
    private String token;
    private String uid;
    private String userName;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSeesionId() {
        return accessToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
