package com.dorteria.orange.util;

import android.content.Context;

/**
 * 短提示
 */
public class T {

	public static void showShort(Context context, String message) {
		ToastUtil.baseToastUtil(context, message, 0);
	}
}
