/*
 * Integer codes passed between screens and handlers as request or message identifiers. All values
 * here are distinct, and none is 0, 1, 50 or 51, so one handler can switch on these together with
 * the codes the AlertDialogUtil bottom-sheet pickers post.
 */
package com.dorteria.orange.util;

public class IntegerUtil {

  public final static int request_take_photo      = 100000;
  /**
   * AlertDialogUtil.fileUpdateSelects posts this and request_photo_album as Message.what.
   */
  public final static int request_photo_camera    = 100001;
  public final static int request_photo_album     = 100002;// 相册
  public final static int request_photo_files     = 100003;
  public final static int request_system_exit     = 100004;
  public final static int request_show_takephoto  = 10025; // 显示拍照选择器
  public final static int request_show_takephoto50  = 10026; // 显示拍照选择器
  public final static int request_paytype_alipay  = 10024;
  public final static int request_orange_scan     = 10034;
  
  public final static int response_camera_return      = 10049; // 商户:照相返回数据
  public final static int response_orange_scan        = 10035;
  
  public final static int request_photo_delete      = 10050;
  
  public final static int request_photo_back      = 10051;
  
  public final static int request_operator_photo      = 10052;
  /**
   * 100001 系统相机.<br>
   * 100002 相册.<br>
   * 
   */
  
  /**
   * 商户之家.<br>
   */
  public final static int main_web_request_php = 1000001;
  public final static int main_web_request_false = 1000002;
  
}
