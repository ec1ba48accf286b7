/*
 * Default IHttpRequestCallback. onResponse passes to an empty onSuccess, and only onFail acts.
 */
package com.gm.kjfzd.jiuyou.httputils;

import android.util.Log;

public class HttpRequestCallback implements IHttpRequestCallback {

	private static final String TAG = HttpRequestCallback.class.getName();

	@Override
	public void onSuccess(String response) {
	}

	@Override
	public void onFail(String errorMessage) {
		// Null messages are dropped before logging.
		if (null == errorMessage) {
			return;
		}
		Log.d(TAG, "[onFail...]" + errorMessage);
	}

	@Override
	public void onError(String errorMessage) {
	}

	@Override
	public void onResponse(String response) {
		onSuccess(response);
	}

}
