// Stand-in for Alipay's SDK (a payment service, not served here). It answers unpaid (6001) unless
// a test sets answer to another Alipay result string.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static String answer = "resultStatus={6001};memo={};result={}";

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo, boolean isShowPayLoading) {
		return answer;
	}
}
