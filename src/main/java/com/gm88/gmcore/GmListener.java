package com.gm88.gmcore;

import android.os.Message;

/**
 * 游戏回调监听, msg.what 为回调码, msg.obj 为说明
 */
public interface GmListener {
    void onCallBack(Message msg);
}
