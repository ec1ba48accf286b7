/*
 * Contract for a channel's account features: login, logout and switching, login state and user
 * info, real-name and play-time rules, toolbar, and role and guide events.
 */
package com.gm88.gmcore.core;

import com.gm88.gmcore.SDKUserInfo;

/**
 * 渠道用户接口
 */
public interface ISDKUser {
    void login();

    void logout();

    void loginSwitch();

    boolean isLogin();

    void showUserCenter();

    SDKUserInfo getUserInfo();

    void setUserInfo(SDKUserInfo userInfo);

    void registRealName();

    void antiAddiction();

    void showToolBar();

    void hideToolBar();

    void loginVerify();

    void creatRole();

    void overBeginnerGuide();
}
