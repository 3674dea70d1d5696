/*
 * A shortcut for short-duration toasts that delegates to ToastUtil.baseToastUtil.
 */
package com.dorteria.orange.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class T {

	public static void showShort(Context context, String message) {
		ToastUtil.baseToastUtil(context, message, Toast.LENGTH_SHORT);
	}
}
