/*
 * Holds a feedback link and a store link in one lazily created, process-wide instance; both stay
 * null until their setters run, and each setter overwrites the old value without checks.
 */
package com.example.sdkhelper.manager;

/**
 * 评论用的反馈链接和商店链接
 */
public class YhHelperManager {
    private static YhHelperManager mInstance;
    private String feedbackStr;
    private String storeStr;

    private YhHelperManager() {
    }

    public static YhHelperManager getInstance() {
        if (mInstance == null) {
            mInstance = new YhHelperManager();
        }
        return mInstance;
    }

    public String getFeedbackStr() {
        return feedbackStr;
    }

    public void setFeedbackStr(String feedbackStr) {
        this.feedbackStr = feedbackStr;
    }

    public String getStoreStr() {
        return storeStr;
    }

    public void setStoreStr(String storeStr) {
        this.storeStr = storeStr;
    }
}
