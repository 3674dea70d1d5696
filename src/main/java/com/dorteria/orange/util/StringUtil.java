/*
 * Shared string constants: storage paths, key names, payment result flags and codes, JSON file
 * names and display text. The path fields, tiancservice and scan_type_customer are non-final
 * statics. The rest are final.
 */
package com.dorteria.orange.util;

import android.os.Environment;

/**
 * @className StringUtil
 * @classDescription 共通字符串
 */
public class StringUtil {
  
  /***********************************************/
  /**
   * 商户端，号簿相关路径 .<br>
   */
  public static String FileCache      = "/com/lk/cache";
  /**
   * Evaluated once when the class loads, so changing FileCache later updates neither FilePath nor
   * TakePhotoPath. With the root at /storage/emulated/0, this gives
   * /storage/emulated/0/com/lk/cache.
   */
  public static String FilePath       = Environment.getExternalStorageDirectory() + FileCache;
  /**
   * Ends with a slash, so FileOperatorUtils appends bare file names straight onto it.
   */
  public static String TakePhotoPath  = FilePath + "/TakePhoto/";
  
  /***********************************************/
  /**
   * 基础信息.<br>
   */
  public static final String baseinfo = "dorteria";
  public static final String uname    = "uname";
  public static final String sid      = "sid";
  public static final String uid      = "uid";
  public static final String appid    = "appid";
  public static final String is_bos    = "isbos";
  public static final String supplier_id   = "supplier_id";
  /**************************************************/
  /**
   * BESTPAY.
   */
  public static final String BESTPAYSUCCESSS = "true";
  public static final String BESTPAYFAIL = "false";
  
  public static final String bestpay_app = "WapBestPay_V1.0.0_Product";
  /**************************************************/
  /**
   * 微信支付相关内容.<br>
   */
  public static final String WEIXINPAYSUCCESSS = "SUCCESS"; // 微信支付_成功_标志
  public static final String WEIXINPAYFAIL = "FAIL"; // 微信支付_失败_标志
  
  /***********************************************/
  /**
   * 支付宝参数内容.<br>
   */
  public static final String payment_alipay_success    = "10000";
  /**
   * These codes and payment_alipay_success are strings, so results must be compared with equals,
   * not as numbers.
   */
  public static final String payment_alipay_running    = "10003";
  public static final String payment_alipay_fail       = "40004";
  public static final String payment_alipay_exception  = "20000";

  /***********************************************/
  /***********************************************/
  public static final String address_json     = "orange_address.json";
  public static final String address_json_two = "orange_address_two.json";
  /***********************************************/
  public static final String address_jsonobj   = "nadao_select_address.json";

  public static final String payment_json     = "orange_payment.json";
  /***********************************************/
  public static final String payclose    = "payclose";
  public static final String checked_tuangou = "tuangou";
  public static final String checked_jiliang = "jiliang";
  /**
   * Same text as the order_sn key the order request classes put into their JSON.
   */
  public static final String ordersn  = "order_sn";
  // 支付方式_mobile
  public static final String paytype_client = "client";
  // 支付方式_web
  public static final String paytype_plugin = "plugin";
  // rmb_flag
  public static final String rmb_flag = "¥";
  // clear
  public static final String clear_cart = "clear";
  
  // system
  public static final String app_name = "/甜橙云商家版.apk";
  
  public static String tiancservice ="400-555-0100";
  // scan
  public static String scan_type_customer = "addcustomer";
  
}
