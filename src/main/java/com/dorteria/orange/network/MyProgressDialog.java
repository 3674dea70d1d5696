/*
 * A ProgressDialog preset with a message; BaseCallBack shows it for the length of a request.
 */
package com.dorteria.orange.network;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求时显示的进度框
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context, String message) {
		super(context);
		setMessage(message);
	}
}
