/*
 * Returns the status bar height in pixels, read from the platform dimen status_bar_height, or 0
 * when getIdentifier cannot find that resource.
 */
package com.gm.kjfzd.jiuyou.utils;

import android.content.Context;
import android.content.res.Resources;

public class Utils {

    /**
     * 加载背景的纵向偏移: 状态栏的高度, 让背景从屏幕顶端开始
     */
    public static int scrollTo(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
