/*
 * Checks whether a URL answers by sending a HEAD request on a new thread and reporting through
 * UrlCheckCallback. Empty input fails at once on the caller's thread, and every other result
 * arrives on the worker thread.
 */
package com.gm.kjfzd.jiuyou.httputils;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUtil {
	public interface UrlCheckCallback{
		public void Failed();
		public void Succ();
	}
	
	/**
	 * 域名可用性检查
	 * @param stringUrl --- 完整地址 如: http://www.example.com:8080/test/index.html
	 * @param checkCallback 检查结果回调
	 */
	public static void checkUrl(final String stringUrl, final UrlCheckCallback checkCallback){
		// A null URL throws here instead of reaching Failed.
		if(stringUrl.isEmpty()){
			checkCallback.Failed();
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					URL url = new URL(stringUrl);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("HEAD");
					String str = String.valueOf(connection.getResponseCode());
					// Compares the status code as text. For example, 204 becomes "204", which
					// starts with "20" and succeeds, while 404 fails.
					if(str.startsWith("20") || str.startsWith("30")){
						checkCallback.Succ();
					}else{
						checkCallback.Failed();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					checkCallback.Failed();
				} catch (Exception e) {
					e.printStackTrace();
					checkCallback.Failed();
				} finally {
					// Runs in every outcome, so each opened connection is released.
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}
}
