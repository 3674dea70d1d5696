/*
 * Shows the payment-finished page in a WebView, loading the URL that ShuaShuaActivity stored in
 * MyApplication from its "finishedurl" extra.
 */
package com.dorteria.orange.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.dorteria.orange.R;
import com.dorteria.orange.jsmodel.MyApplication;
import com.dorteria.orange.util.MyWebClient;
import com.dorteria.orange.view.MyWebView;

public class PayFinishedActivity extends Activity {
	private MyApplication app;
	private MyWebView myWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payfinished);
		app=(MyApplication)getApplication();
		myWebView=findViewById(R.id.webview);
		// The cache is bypassed so each load fetches the page again, and JavaScript is enabled for
		// the page's own scripts.
		myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		myWebView.getSettings().setJavaScriptEnabled (true);
		myWebView.setWebViewClient(new MyWebClient(this, myWebView));
		myWebView.loadUrl(app.getFinishedurl());
	}

}
