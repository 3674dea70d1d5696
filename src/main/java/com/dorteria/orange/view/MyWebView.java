/*
 * A WebView subclass with only the two-argument constructor that layout inflation uses.
 */
package com.dorteria.orange.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 商城页面的WebView
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
