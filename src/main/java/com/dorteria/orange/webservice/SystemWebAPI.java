package com.dorteria.orange.webservice;

/**
 * 系统路径常量
 * 	--WEB API 路径
 */
public class SystemWebAPI {
	
	//建立账户字段
	public final static String USER_INFO="/user/info";
	//修改账户字段
	public final static String USER_UPDATE="/user/update";
	//删除账户字段
	public final static String USER_DELETE="/user/delete";

	//获取用户基本信息
	public final static String    USER_BASEINFO="/user/baseinfo";

	//用户列表
	public final static String LOCAL_USER_LIST="/user/userlist";

	//找回密码 获取验证码
	public final static String USERVERIFYCODE="/user/findpassword/verifycode";

	//找回密码 修改密码
	public final static String USERMODIFYPWD="/user/findpassword/modifypwd";
	/**
	 * 添加地址
	 */
	public static final String ADDRESS_ADD = "/address/add";
	/**
	 * 删除地址
	 */
	public static final String ADDRESS_DELETE = "/address/delete";
	/**
	 * 获取一条地址
	 */
	public static final String ADDRESS_INFO = "/address/info";
	/**
	 * 获取地址列表
	 */
	public static final String ADDRESS_LIST = "/address/list";
	/**
	 * 设置默认地址
	 */
	public static final String ADDRESS_SETDEFAULT = "/address/setDefault";
	/**
	 * 获取默认地址
	 */
	public static final String DEFAULTADDRESS = "/address/getDefault";

	/**
	 * 更新地址
	 */
	public static final String ADDRESS_UPDATE = "/address/update";
	/**
	 * 遮罩页
	 */
	public static final String CHECKEDINFO = "/order/checkedInfo";

	//查询余额
	public static final String BOUNSLIST = "/mywallet/bonus_list";
	/**
	 * 获取订单详情
	 */
	public static final String ORDERDETAIL = "/order/detail";
	/**
	 * 订单是否可以使用
	 */
	public static final String CHECKEFINISH = "/order/payFinished";

	//账单数据生成接口
	public static final String ORANGEPAY = "/orange_plugin/add_order_pay";
	/*
	获取订单列表
	 */
	public static final String ORDERLIST = "/order/list";

	//获取证件信息
	public static final String  USERMINE="/user/main";
	/**
	 * 确认收货接口
	 */
	public static final String ORDERDONE = "/order/done";
	/**
	 * 取消订单
	 */
	public static final String ORDERCANCLE = "/order/cancel";

	/**
	 *
	 * 验证手机号接口
	 * 供应商端需要判断有无销售金额情况
	 *
	 *
	 **/

	public static final String VERIFYUSER = "/orange_plugin/verify_user";

	//注册获得用户手机号
	public  final static String  REGISTERMOBILE="/user/user_info/get_user_phone";


	//首页供应商列表
	public final static String SUPPLIERLIST = "/supplier/supplier_list";

	//抽奖首页
	public final static String TROPHYMAIN="/choujiang/main";

	//查询是否有中奖品生成如果有则进入砸金蛋界面
	public final static String RECORDLIST="/choujiang/record_list";

	//修改中奖情况接口 商品领用
	public final static String UPDATETROPHY="/choujiang/update";



	//获取中奖名单（最近）
	public final static String WINNERLIST="/choujiang/winner_list";


	//获取用户信息
	public final static String  LOGIN="/orange_plugin/login";


	//获取销量返利信息
	public final static String    SALEREPORT="/orange_plugin/sale_report";
	/**
	 * 获取商品列表
	 */
	public final static String  STORELIST="/supplier/supplier_goods_list";

	//更改订单状态 三合一付款状态
	public static final String UPDATEORANGEPAY = "/orange_plugin/update_order_pay";

	//获取积分列表
	public final static String INTEGRALLIST = "/orange/integral_list";

	//获取积分首页VIP信息
	public final static String INTEGRAMAIN = "/orange/main";

	//获取微付款订单详情
	public final static String CONSUMELIST = "/orange_plugin/consume_report";

	/**
	 * 设置退货
	 */
	public static final String SALERETURN = "/order/goodsreturn";
	/**
	 * 获取物流信息
	 */
	public final static String SHIPPINGINFO = "/jiliang_buy/get_shipping_info";
	/**
	 * 获取物流状态
	 */
	public final static String SHIPPINGSTATUS = "/order/shipping_status";
	/**
	 * 供应商列表
	 */

	public static final String STROELIST = "/map/get_all_mapped_suppliers";


	//股权明细
	public final static String BOUNSSTOCKLIST="/tiancheng_bonus/get_guquan_detail";
	//每个用户 当前月份赠送的潜力股 tiancheng_bonus/my_suggestion_bonus_current_month
	public final static String PRESENT="/tiancheng_bonus/my_suggestion_bonus_current_month";
	//每个用户 历史意见留言次数 tiancheng_bonus/my_suggestion
	public final static String CUSTOMER="/tiancheng_bonus/my_suggestion";
	//用户增加意见留言 tiancheng_bonus/add_suggestion
	public final static String ADDCUSTOMER="/tiancheng_bonus/add_suggestion";
	//用户来意见留言记录 接口 tiancheng_bonus/my_suggestion_bonus
	public final static String HISTORY="/tiancheng_bonus/my_suggestion_bonus";

	//增加用户实名信息接口  user/user_info/auth_identity_add
	public final static String ADDREALNAME="user/user_info/auth_identity_add";
	//获取用户实名信息接口 user/user_info/auth_identity_get
	public final static String GETREALNAME="user/user_info/auth_identity_get";
	//获取用户可使用的绿卷 /bonus/can_use
	public final static String CHECKEDBOUNS="/bonus/can_use";
	/*判断是否买了卡*/
	public final static String ISBUY="/jiliang_buy/is_buy";

	/*意见留言的 判断是否执行增加用户接口*/
	public final static String JUDJEADDCUSTOMER="/tiancheng_bonus/verify_user";

	//获取消息公告
	public final static String NOTICELIST="/announcement";

	/**
	 * 支付宝请求
	 */
	public final static String ALIPAYREQUEST = "/alipay/f2fpay/barpay.php";
	/**
	 * 支付宝取消支付
	 */
	public final static String ALIPAYCANCEL = "/alipay/f2fpay/cancel.php";

	/**
	 * 支付宝查询
	 */
	public final static String ALIPAYQUERY = "/alipay/f2fpay/query.php";

	//获取收银台微信支付信息
	public static final String WEIXINREQUEST = "/wxpay/api/micropay.php";

	//获取收银台网银信息
	public static final String BESTREQUEST = "/bestpay/payOrder.php";






	//采购 再次购买
	public final static String JLCGADDCART = "/jiliang_buy/cart";

	//采购 订单详情
	public final static String JLCGDETAIL = "/jiliang_buy/detail";

	//采购 订单生成
	public final static String JLCGLIST = "/jiliang_buy/list";

	//采购 订单完成
	public final static String JLFLOEDONE = "/jiliang_buy/done";

}
