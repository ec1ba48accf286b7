/*
 * Callback that the loading dialog runs when its restart view is tapped.
 */
package com.gm.kjfzd.jiuyou.loadview;

/**
 * 加载界面的重新加载
 */
public interface DoRestart {
    void doRes();
}
