/*
 * Holds the app's server addresses as static strings and builds the API roots from base_url when
 * the class loads, so each derived path keeps base_url's scheme and host.
 */
package com.dorteria.orange.webservice;

/**
 * 系统路径常量
 * 	--WEB API 路径
 * 	--全局配置（是否连接线上还是测试库，微信商户号需要注意）
 */
public class SystemBasePath {

	//测试跟正式的路径配置
	public static String liquan = "http://m.shop-one.example/index.php?ctrl=wxsite&action=index";
	public static String base_url = "https://www.portal-a.example/index.php?ctrl=wxsite&action=index";
	public static String base_urltest2 = "http://203.0.113.10/index.php?ctrl=wxsite&action=index";
	public static String base_urltest = "http://203.0.113.10:8066/index.php?ctrl=wxsite&action=index";
	public static String base_urltestwaimai = "http://192.168.0.101/index.php?ctrl=wxsite&action=index";
	public static String base_urlshop = "http://www.portal-b.example/mobile/supplier_login.php?act=login";


	// The API paths sit at the root of base_url's host, not inside its query string
	private static String resolve(String path) {
		return java.net.URI.create(base_url).resolve(path).toString();
	}

	/**
	 * These values are computed once when the class loads, after base_url's initializer above has
	 * run. Reassigning base_url later does not change them.
	 */
	public static String BASE_PATH= resolve("/tiancheng/?url=");
	public static final String PAY_PATH=resolve("/payment");
	public static final String USER_PATH=resolve("/user.php?uname=");

	//ECMobile  商城API
	public static final String SHOPPING_PATH = resolve("/ECMobile/?url=");

	//　文件上传服务器
	public static final String FILE_UPLOAD = resolve("/file_update.php");

	//物流跳转页面
	public static final String KuaiDi_API = "http://m.kuaidi100.com/index_all.html?type=";

	public static final String USER_NAME = "/user.php?uname=";

	//用户服务协议地址
	public static final String NADAOLOCALXIYI = "file:///android_asset/nadao_tiancheng_registstep.html";


}
