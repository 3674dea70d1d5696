/*
 * Opens a payment screen in a separate app and passes it the merchant, order and signature fields,
 * with a fallback when that screen can't be opened. gotoWapPay copies each known key from the
 * caller's table into a Bundle and attaches it to an intent. It then starts that intent for a
 * result under PAY_REQUEST_CODE. The public result codes PAY_SUCCESS_RESULT_OK and
 * Pay_FAIL_RESULT_OK are declared beside it for the caller's result handling. Any failure during
 * launch leads to Utils.copyApkToSdCard instead.
 */
package com.evlevio.wap.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Hashtable;

/**
 * wap支付插件入口代码
 **/
public class WapPayPlugin {

    // 跳转请求码
    public static final int PAY_REQUEST_CODE = 30;
    // 支付成功
    public static final int PAY_SUCCESS_RESULT_OK = 20151008;
    // 支付失败
    public static final int Pay_FAIL_RESULT_OK = 20151009;

    // 安装包名称
    private static final String PACKAGENAME = "com.evlevio.wappay";
    // 支付页面名称
    private static final String PACKAGENAME_Activity = "com.evlevio.wappay.PayActivity";
    // 平台号
    public static final String KEY_PLAT_CODE = "plat_code";
    // 付款商户号
    public static final String KEY_MERCHANT_CODE = "merchant_code";
    // 银行代码
    public static final String KEY_BANK_CODE = "bank_code";
    // 同步通知URL 即：支付成功以后通知地址
    public static final String KEY_SYNNOTICEURL = "synnotice_url";
    // 异步通知URL
    public static final String KEY_ASYNNOTICEURL = "asynnotice_url";
    // 商户预留字段A
    public static final String KEY_COMMENT1 = "comment1";
    // 商户预留字段B
    public static final String KEY_COMMENT2 = "comment2";
    // 商户订单号
    public static final String KEY_ORDER_NUMBER = "order_number";
    // 交易金额
    public static final String KEY_ORDER_BALANCE = "order_balance";
    // 商户名称
    public static final String KEY_ORDER_MERCHANT_NAME = "order_merchant_name";
    // 交易时间
    public static final String KEY_ORDER_TRADE_DATE = "order_trade_date";
    // CA证书
    public static final String KEY_CERT = "cert";
    // 数字签名
    public static final String KEY_SIGNSTR = "sign_str";

    /**
     * wap支付插件调用入口，无法打开支付页面时拷贝安装包
     */
    public static void gotoWapPay(Context context, String appName, Hashtable<String, String> params) {
        // The catch covers every exception in this block, not only a missing app. A
        // ClassCastException when context is not an Activity, or a NullPointerException when
        // params is null, also ends in the APK copy.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // The intent is explicit, so it reaches only PayActivity in com.evlevio.wappay.
            // If that app is not installed, the start call throws ActivityNotFoundException.
            ComponentName componentName = new ComponentName(PACKAGENAME,
                    PACKAGENAME_Activity);
            Bundle mBundle = new Bundle();
            // A key missing from params makes Hashtable.get return null. The bundle then holds
            // that key with a null value instead of leaving it out, so the receiver sees every
            // key.
            mBundle.putString(KEY_PLAT_CODE, params.get(KEY_PLAT_CODE));
            mBundle.putString(KEY_MERCHANT_CODE, params.get(KEY_MERCHANT_CODE));
            mBundle.putString(KEY_BANK_CODE, params.get(KEY_BANK_CODE));
            mBundle.putString(KEY_SYNNOTICEURL, params.get(KEY_SYNNOTICEURL));
            mBundle.putString(KEY_ASYNNOTICEURL, params.get(KEY_ASYNNOTICEURL));
            mBundle.putString(KEY_COMMENT1, params.get(KEY_COMMENT1));
            mBundle.putString(KEY_COMMENT2, params.get(KEY_COMMENT2));
            mBundle.putString(KEY_CERT, params.get(KEY_CERT));
            mBundle.putString(KEY_SIGNSTR, params.get(KEY_SIGNSTR));

            // Only the keys named here are forwarded; any other entries in params are dropped.
            mBundle.putString(KEY_ORDER_BALANCE, params.get(KEY_ORDER_BALANCE));
            mBundle.putString(KEY_ORDER_MERCHANT_NAME, params.get(KEY_ORDER_MERCHANT_NAME));
            mBundle.putString(KEY_ORDER_TRADE_DATE, params.get(KEY_ORDER_TRADE_DATE));
            mBundle.putString(KEY_ORDER_NUMBER, params.get(KEY_ORDER_NUMBER));

            intent.putExtras(mBundle);
            intent.setComponent(componentName);
            ((Activity) context).startActivityForResult(intent, PAY_REQUEST_CODE);
        } catch (Exception e) {
            // appName is used only on this fallback path and is handed straight to the copy
            // helper.
            Utils.copyApkToSdCard(context, appName);
        }

    }

}
