/*
 * Wraps one short toast so its gravity and offsets can be set before it is shown; the same Toast
 * object serves every show.
 */
package com.dorteria.orange.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 可设置位置的提示
 */
public class ToastView {
	private Toast toast;

	public ToastView(Context context, String text) {
		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
	}

	public void show() {
		toast.show();
	}
}
