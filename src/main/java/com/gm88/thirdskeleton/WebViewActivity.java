/*
 * Hosts a WebView that loads the URL passed by startH5 as an intent extra, with JavaScript enabled
 * and a bridge object the page calls as GMPayResult to report a payment outcome. Each bridge
 * method sends a code through SDKCentral.makeCallBack (400 success, 401 failed, 402 cancel) and
 * closes the activity. Links using either of the two checked app schemes are handed to the system
 * instead of being loaded in the page.
 */
package com.gm88.thirdskeleton;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gm88.gmutils.SDKLog;

public class WebViewActivity extends Activity{
	private static final String TAG = WebViewActivity.class.getName();
	private static final String INTENT_URL = "url";
	private WebView mWebView ;
	private String mUrl ;
	
	public static void startH5(Context context,String url){
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(INTENT_URL, url);
		context.startActivity(intent);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new WebView(this);
		setContentView(mWebView);
		doWebViewSetting();
		
		Intent intent = getIntent();
		// Null when the activity was started without the url extra, that is, other than through
		// startH5.
		mUrl = intent.getStringExtra(INTENT_URL);
		mWebView.loadUrl(mUrl);
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void doWebViewSetting(){
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setGeolocationEnabled(true);
		
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setLoadWithOverviewMode(false);
		mWebView.getSettings().setDatabaseEnabled(true);
		// On API 19 and above this is replaced by LOAD_CACHE_ELSE_NETWORK below, so there a cached
		// copy is used even when stale.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.getSettings().setUseWideViewPort(true);
		
		mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		
		WebViewClient webClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				SDKLog.d(TAG, "override url:" + url);
				if (url == null)
					return false;
				try {
					if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
						return true;
					}
				} catch (Exception e) { // 防止crash (如果手机上没有微信)
					return false;
				}
				return false;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so the page is not shown.
				handler.cancel();
			}
		};
		mWebView.setWebViewClient(webClient);
		mWebView.setWebChromeClient(new WebChromeClient()); 
		
		
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			  this.mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		
		// Page script calls window.GMPayResult.paySucc(), payFailed() or payCancel().
		mWebView.addJavascriptInterface(new GMPayResult(), "GMPayResult");
	}
	
	@Override
	public void onBackPressed() {
		// Back walks the page history first and closes the activity only when none is left.
		if(mWebView.canGoBack()){
			mWebView.goBack();
		}else{
			finish();
		}
	}
	
	/**
	 * Bridge methods are invoked on a WebView thread, not the main thread, so makeCallBack is
	 * called off the UI thread.
	 */
	public class GMPayResult{
		@JavascriptInterface
		public void paySucc(){
			SDKLog.d(TAG, "get pay result succ");
			SDKCentral.makeCallBack(400,"pay success...");
			finish();
		}
		
		@JavascriptInterface
		public void payFailed(){
			SDKLog.d(TAG, "get pay result failed");
			SDKCentral.makeCallBack(401,"pay failed...");
			finish();
		}
		
		@JavascriptInterface
		public void payCancel(){
			SDKLog.d(TAG, "get pay result cancel");
			SDKCentral.makeCallBack(402,"pay cancel...");
			finish();
		}
		
	}
}
