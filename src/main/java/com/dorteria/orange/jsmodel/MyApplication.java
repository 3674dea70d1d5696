/*
 * Process-wide holder for values shared between screens: a location parameter map, the
 * pay-finished page URL and the WeChat pay fields. Only finishedurl and appid can be read back
 * through getters; the rest are write-only here.
 */
package com.dorteria.orange.jsmodel;

import android.app.Application;

import java.util.HashMap;

/**
 * 全局数据：定位参数、支付完成页地址及微信支付参数
 */
public class MyApplication extends Application {
	/**
	 * setMap replaces the whole map rather than merging; the launch test reads fromlat, fromlng
	 * and maptype from it.
	 */
	private HashMap<String, String> map;
	private String finishedurl;
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	/**
	 * package is a reserved word in Java, so it cannot be the field name.
	 */
	private String package1;
	private String sign;

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

	public String getFinishedurl() {
		return finishedurl;
	}

	public void setFinishedurl(String finishedurl) {
		this.finishedurl = finishedurl;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setPackage1(String package1) {
		this.package1 = package1;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
