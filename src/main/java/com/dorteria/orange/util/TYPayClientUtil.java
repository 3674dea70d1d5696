/*
 * Builds a signed order string for the Bestpay client mode and posts it. init joins the
 * EWAPPAYCLIENT fields in a fixed order into KEY=VALUE& pairs. It appends a MAC computed over that
 * string plus the merchant key and stores the result in paramsStr. nadaoOrderDown then POSTs
 * paramsStr to ORDER_URL and returns the reply body, so init must run first. The constructor keeps
 * neither of its arguments.
 */
package com.dorteria.orange.util;

import android.app.Activity;
import android.os.Handler;

import com.dorteria.orange.entity.EWAPPAYCLIENT;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 天翼支付客户端模式：拼接订单参数并签名，向翼支付下单
 */
public class TYPayClientUtil {
	// 翼支付下单地址
	public static String ORDER_URL = "https://webpaywg.bestpay.com.cn/order.action";

	// PaymentTask.pay 使用的参数串 KEY=VALUE&…&MAC=…
	public String paramsStr;

	public TYPayClientUtil(Activity activity, Handler handler) {
	}

	public void init(EWAPPAYCLIENT client) {
		// The digest covers the fields in exactly this order, so reordering or adding a field
		// changes the MAC. A null field is appended as the text "null".
		String[][] fields = { { "SERVICE", client.SERVICE }, { "MERCHANTID", client.MERCHANTID },
				{ "MERCHANTPWD", client.MERCHANTPWD }, { "SUBMERCHANTID", client.SUBMERCHANTID },
				{ "BACKMERCHANTURL", client.BACKMERCHANTURL }, { "ORDERSEQ", client.ORDERSEQ },
				{ "ORDERREQTRANSEQ", client.ORDERREQTRANSEQ }, { "ORDERREQTIME", client.ORDERREQTIME },
				{ "ORDERVALIDITYTIME", client.ORDERVALIDITYTIME }, { "TRANSCODE", client.TRANSCODE },
				{ "ORDERAMT", client.ORDERAMT }, { "ORDERCCY", client.ORDERCCY }, { "CURTYPE", client.CURTYPE },
				{ "PRODUCTAMOUNT", client.PRODUCTAMOUNT }, { "ATTACHAMOUNT", client.ATTACHAMOUNT },
				{ "SUBJECT", client.SUBJECT }, { "PRODUCTID", client.PRODUCTID },
				{ "PRODUCTDESC", client.PRODUCTDESC }, { "SERVICECODE", client.SERVICECODE },
				{ "CUSTOMERID", client.CUSTOMERID }, { "ACCOUNTID", client.ACCOUNTID },
				{ "SESSIONKEY", client.SESSIONKEY }, { "ACCESSTOKEN", client.ACCESSTOKEN },
				{ "OTHERFLOW", client.OTHERFLOW }, { "BUSITYPE", client.BUSITYPE },
				{ "SWTICHACC", client.SWTICHACC }, { "DIVDETAILS", client.DIVDETAILS },
				{ "ATTACH", client.ATTACH }, { "USERIP", client.USERIP }, { "SIGNTYPE", client.SIGNTYPE } };
		StringBuilder builder = new StringBuilder();
		for (String[] field : fields) {
			// Every pair ends with &, giving "SERVICE=a&MERCHANTID=b&…&SIGNTYPE=c&", so "KEY=" can
			// follow directly.
			builder.append(field[0]).append("=").append(field[1]).append("&");
		}
		// MAC：参数串加上商户密钥 KEY，按 SIGNTYPE 摘要后转大写十六进制
		StringBuilder mac = new StringBuilder();
		try {
			// SIGNTYPE names the MessageDigest algorithm. An unknown name throws, the catch leaves
			// mac empty, and the string then ends in a bare "MAC=".
			MessageDigest digest = MessageDigest.getInstance(client.SIGNTYPE);
			// DATAKEY goes into the digest only and is never part of the sent string.
			for (byte b : digest.digest((builder + "KEY=" + client.DATAKEY).getBytes("UTF-8"))) {
				// %02X keeps the leading zero, so byte 0x0A becomes "0A" and every byte gives two
				// uppercase hex characters.
				mac.append(String.format("%02X", b));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each init overwrites paramsStr, so the most recent init decides what nadaoOrderDown
		// sends.
		paramsStr = builder.append("MAC=").append(mac).toString();
	}

	/**
	 * 下单，返回翼支付的应答（如 "00&…"），无应答时返回 null
	 */
	public String nadaoOrderDown() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(ORDER_URL).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			// Before init, paramsStr is null; the NullPointerException is caught below and null is
			// returned.
			out.write(paramsStr.getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				reply.write(buffer, 0, len);
			}
			in.close();
			// The whole body is collected and decoded as UTF-8. An HTTP error status makes
			// getInputStream throw, which also yields null.
			return reply.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
