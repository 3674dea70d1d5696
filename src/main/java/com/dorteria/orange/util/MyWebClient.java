/*
 * Keeps navigation inside the app: each link is loaded into the held WebView and the default
 * handling is cancelled.
 */
package com.dorteria.orange.util;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorteria.orange.view.MyWebView;

/**
 * 页面内的链接在本WebView中打开
 */
public class MyWebClient extends WebViewClient {
	private MyWebView myWebView;

	public MyWebClient(Activity activity, MyWebView myWebView) {
		this.myWebView = myWebView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		myWebView.loadUrl(url);
		// Returning true stops WebView from handing the URL to another app.
		return true;
	}
}
