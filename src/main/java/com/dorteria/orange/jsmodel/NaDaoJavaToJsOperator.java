/*
 * Calls page JavaScript functions by loading javascript: URLs into the held WebView.
 */
package com.dorteria.orange.jsmodel;

import android.app.Activity;

import com.dorteria.orange.view.MyWebView;

import org.json.JSONObject;

/**
 * 调用页面的JavaScript方法
 */
public class NaDaoJavaToJsOperator {
	private MyWebView myWebView;

	public NaDaoJavaToJsOperator(Activity activity, MyWebView myWebView) {
		this.myWebView = myWebView;
	}

	// 扫描结果交给页面的 scanReturn
	public void scanReturn(String data) {
		// quote wraps data as an escaped JavaScript string literal, so quotes inside it cannot end
		// the call early.
		myWebView.loadUrl("javascript:scanReturn(" + JSONObject.quote(data) + ")");
	}
}
