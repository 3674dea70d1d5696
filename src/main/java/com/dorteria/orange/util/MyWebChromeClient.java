/*
 * Routes page file-upload requests to a Handler. Both chooser hooks wrap the WebView's callback in
 * a message with its own request code. Whoever handles the message holds the callback and answers
 * it.
 */
package com.dorteria.orange.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dorteria.orange.view.MyWebView;

/**
 * 页面文件上传：把回调交给handler，由其弹出拍照选择框
 */
public class MyWebChromeClient extends WebChromeClient {
	private Handler handler;

	public MyWebChromeClient(MyWebView myWebView, Handler handler) {
		this.handler = handler;
	}

	// 旧版WebView，回调单个Uri
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		// This is not an override: older WebViews find the method by its name and signature, so
		// both have to stay as they are.
		Message message = handler.obtainMessage(IntegerUtil.request_show_takephoto, uploadMsg);
		handler.sendMessage(message);
	}

	// 5.0以上，回调Uri[]
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		Message message = handler.obtainMessage(IntegerUtil.request_show_takephoto50, filePathCallback);
		handler.sendMessage(message);
		// Returning true promises WebView an answer; the callback must then be called, even with
		// null, before another chooser can open.
		return true;
	}
}
