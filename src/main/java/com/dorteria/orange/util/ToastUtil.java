package com.dorteria.orange.util;

import android.content.Context;
import android.widget.Toast;

/**
 * @className ToastUtil
 * @classDescription 公共提示工具类
 */
public class ToastUtil {

  /**
   * base_Toast
   * @param context
   * @param mesg
   * @param flag
   *          0 短时间提示.<br>
   *          1 长时间提示.<br>
   */
  public static void baseToastUtil(Context context, String mesg, int flag) {
    // Flag 0 shows a short toast and 1 a long one. Any other value shows nothing.
    switch (flag) {
      case 0:
        Toast.makeText(context, mesg, Toast.LENGTH_SHORT).show();
        break;
      case 1:
        Toast.makeText(context, mesg, Toast.LENGTH_LONG).show();
        break;
      default:
        break;
    }
  }
  
}
