// Stand-in for Bestpay's client SDK (a payment service, not served here). pay opens the wallet's
// pay screen for a result; no wallet is installed here, so only a test answers it.
package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;

public class PaymentTask {
	public static final String ACTION_PAY = "com.bestpay.app.PAY";
	public static final int REQUEST_CODE = 1000;
	private final Activity activity;

	public PaymentTask(Activity activity) {
		this.activity = activity;
	}

	public void pay(String params) {
		final Intent intent = new Intent(ACTION_PAY).putExtra("params", params);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.startActivityForResult(intent, REQUEST_CODE);
			}
		});
	}
}
