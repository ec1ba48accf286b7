package com.gm.kjfzd.jiuyou.httputils;

/**
 * onResponse receives any server reply. onSuccess, onFail and onError separate a success, a server
 * failure and a connection error.
 */
public interface IHttpRequestCallback {
	
	/**
	 * 服务器返回结果, 不一定是成功
	 * @param response
	 */
	public void onResponse(String response);
	
	/**
	 * when http connect is ok, and then call this callback
	 * @param response
	 */
	public void onSuccess(String response);
	
	/**
	 * do this, when server response fail.
	 * @param errorMessage
	 */
	public void onFail(String errorMessage);
	
	/**
	 * do this, when internet or http connect is error
	 * e.getMessage();
	 * @param errorMessage
	 */
	public void onError(String errorMessage);

}
