/*
 * Shows a payment screen for one order and pays it through the channel named by the pay_code
 * extra: bestpay (plugin or client mode), alipay or weixin. Pressing confirm asks the order model
 * for checkedInfo. Its reply arrives in OnMessageResponse, which either reports the order as
 * already paid or starts the matching payment SDK with the fields of the returned CHECKEDINFO.
 * Alipay results come back through handler from a worker thread, and bestpay results through
 * onActivityResult. Every dialog is stored in the single mDialog field, so each new dialog
 * replaces the one that earlier listeners dismiss.
 */
package com.dorteria.orange.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bestpay.app.PaymentTask;
import com.evlevio.wap.plugin.WapPayPlugin;
import com.dorteria.orange.R;
import com.dorteria.orange.bo.NaDaoOrangeOrderModel;
import com.dorteria.orange.entity.BESTXINPAY;
import com.dorteria.orange.entity.CHECKEDINFO;
import com.dorteria.orange.entity.EWAPPAYCLIENT;
import com.dorteria.orange.entity.EWAPPAYPLUGIN;
import com.dorteria.orange.entity.WEIXINPAY;
import com.dorteria.orange.network.WebServiceResponseIn;
import com.dorteria.orange.util.AliPayResult;
import com.dorteria.orange.util.IntegerUtil;
import com.dorteria.orange.util.NaDaoDialogUtil;
import com.dorteria.orange.util.TYPayClientUtil;
import com.dorteria.orange.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

//付款界面

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class NaDaoOrangePayedActivity extends Activity implements
		OnClickListener, WebServiceResponseIn {
	private Context context;
	private NaDaoOrangePayedActivity instance;
	private ImageView paylogo;
	private TextView payname;
	private TextView suppliername;
	private TextView orderamount;
	private NaDaoOrangeOrderModel orderModel;
	// These defaults hold only until initDatas overwrites them with intent extras. An absent extra
	// makes the field null.
	private String order_sn = "";
	private String pay_code = "bestpay";
	private String bestpay_type = "plugin";// 翼支付类型
	private Intent data;
	private NaDaoDialogUtil mDialog;
	// Filled from the order model when the checkedInfo reply arrives. It carries pay_status and
	// the payload for each channel.
	private CHECKEDINFO checkedinfo;

	// Opens the "dorteria" preferences file. In this class it is written only just before a WeChat
	// payment request is sent.
	public SharedPreferences preferences;
	public Editor editor;

	/* 天翼支付客户端 */
	private TYPayClientUtil payClientUtil;
	// Created together with payClientUtil the first time client-mode bestpay runs, and reused
	// after that.
	private com.bestpay.app.PaymentTask paymentTask;

	// 微信支付
	private IWXAPI wxapi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nadao_orange_payed);
		context = NaDaoOrangePayedActivity.this;

		// The order matters: initDatas sets data, pay_code and instance, which findViews, setDatas
		// and setOnclick then read.
		initDatas();
		findViews();
		setDatas();
		setOnclick();
	}

	private void initDatas() {
		instance = (NaDaoOrangePayedActivity) context;

		data = getIntent();

		preferences = getSharedPreferences("dorteria", Context.MODE_PRIVATE);
		editor = preferences.edit();

		pay_code = data.getStringExtra("pay_code");
		order_sn = data.getStringExtra("order_sn");

		bestpay_type = data.getStringExtra("bestpay_type");

		// The model is created once, and this activity is registered as its listener so that
		// replies reach OnMessageResponse.
		if (orderModel == null) {
			orderModel = new NaDaoOrangeOrderModel(instance);
		}
		orderModel.addResponseListener(instance);

	}

	private void findViews() {
		paylogo = findViewById(R.id.nadao_orange_payed_paylogo);
		payname = findViewById(R.id.nadao_orange_payed_payname);
		suppliername = findViewById(R.id.nadao_orange_payed_suppliername);
		orderamount = findViewById(R.id.nadao_orange_payed_orderamount);
	}

	private void setDatas() {
		// pay_code picks the logo and label. Any other code leaves the layout's own defaults in
		// place.
		if (pay_code.equals("bestpay")) {
			paylogo.setImageResource(R.drawable.nadao_orange_bestpay);
			payname.setText("翼支付安全支付");
		} else if (pay_code.equals("alipay")) {
			paylogo.setImageResource(R.drawable.nadao_orange_alipay);
			payname.setText("支付宝安全支付");
		} else if (pay_code.equals("weixin")) {
			paylogo.setImageResource(R.drawable.nadao_orange_weixinpay);
			payname.setText("微信安全支付");
		}
		suppliername.setText(data.getStringExtra("supplier_name"));
		orderamount.setText("￥" + data.getStringExtra("order_amount"));
	}

	private void setOnclick() {
		findViewById(R.id.nadao_common_layout_turnback).setOnClickListener(
				instance);
		findViewById(R.id.nadao_orange_payed_confirm).setOnClickListener(
				instance);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nadao_common_layout_turnback:
			// The back button in the layout only asks for confirmation. Only the positive button
			// closes the screen.
			mDialog = new NaDaoDialogUtil(instance, "安全支付", "您确定放弃支付？");
			mDialog.show();
			mDialog.positive.setText("确定");
			mDialog.positive
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							finish();
						}
					});
			mDialog.negative.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			mDialog.negative.setText("取消");
			break;
		case R.id.nadao_orange_payed_confirm:
			// Confirm does not pay directly. It asks the server for the order's current state and
			// payment parameters, and payment starts only when OnMessageResponse handles the
			// reply.
			orderModel.checkedInfo(order_sn, pay_code, bestpay_type);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String method_name, JSONObject jsonObject)
			throws JSONException {
		// Replies for any other method name are ignored.
		if (method_name.equals("/order/checkedInfo")) {
			checkedinfo = orderModel.checkedinfo;
			// A pay_status of "1" is treated as already paid, so both dialog answers finish the
			// activity and "是" also shows a toast. Any other status goes on to start payment.
			if (checkedinfo.pay_status.equals("1")) {
				mDialog = new NaDaoDialogUtil(instance, "订单操作完成",
						Html.fromHtml("<span style='font-size:20px;color:red'>支付完成</span><br/>是否去订单管理？"));
				mDialog.show();
				mDialog.positive.setText("是");
				mDialog.positive
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialog.dismiss();
								finish();
								ToastUtil.baseToastUtil(instance, "去订单管理",
										Toast.LENGTH_LONG);
							}
						});
				mDialog.negative.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						finish();
					}
				});
				mDialog.negative.setText("否");
			} else {
				if (pay_code.equals("bestpay")) {
					// 付款
					BESTXINPAY bestxinpay = checkedinfo.bestpay;
					if (bestpay_type.equals("plugin")) {
						// 翼支付-插件模式
						EWAPPAYPLUGIN ewappayplugin = bestxinpay.ewappayplugin;
						// Copies the plugin fields from the server reply, keyed by the names
						// WapPayPlugin is given. Hashtable rejects null values with a
						// NullPointerException, so every field must be present.
						Hashtable<String, String> params = new Hashtable<String, String>();
						params.put("merchant_code", ewappayplugin.MERCHATCODE);
						params.put("order_merchant_name",
								ewappayplugin.MERCHATNAME);
						params.put("plat_code", ewappayplugin.PLATCODE);
						params.put("order_number", ewappayplugin.ORDERID);
						params.put("order_balance", ewappayplugin.ORDERAMOUNT);
						params.put("synnotice_url", ewappayplugin.SYNNOTICEURL);
						params.put("asynnotice_url",
								ewappayplugin.ASYNNOTICEURL);
						params.put("order_trade_date", ewappayplugin.ORDERDATE);
						params.put("bank_code", ewappayplugin.BANKCODE);
						params.put("comment1", ewappayplugin.COMMENT1);
						params.put("comment2", ewappayplugin.COMMENT2);
						params.put("cert", ewappayplugin.CERT);
						params.put("sign_str", ewappayplugin.SIGNSTR);

						// The result of this call returns through onActivityResult with
						// WapPayPlugin.PAY_REQUEST_CODE.
						WapPayPlugin.gotoWapPay(instance, ewappayplugin.APPNAME,
								params);
					} else if (bestpay_type.equals("client")) {
						try {
							// 翼支付-客户端模式
							EWAPPAYCLIENT ewappayclient = bestxinpay.ewappayclient;

							// The client helpers are initialised only once per activity. Later
							// confirms reuse the state set up from the first ewappayclient.
							if (payClientUtil == null) {

								paymentTask = new com.bestpay.app.PaymentTask(
										instance);
								payClientUtil = new TYPayClientUtil(instance,
										handler);
								payClientUtil.init(ewappayclient);
							}

							// nadaoOrderDown and paymentTask.pay run off the UI thread.
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										String orderResult = payClientUtil
												.nadaoOrderDown();

										// Proceeds only when the result is non-null and its first
										// '&'-separated field is "00". For example, "00&x" pays,
										// while "01&x" or null shows the failure dialog. A string
										// with no '&' is compared whole.
										if (orderResult != null
												&& "00".equals(orderResult
														.split("&")[0])) {
											paymentTask
													.pay(payClientUtil.paramsStr);
										} else {
											// Dialog 只能在主线程创建
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													mDialog = new NaDaoDialogUtil(
															instance, "天翼支付下单",
															"下单失败！");
													mDialog.show();
													mDialog.positive.setText("关闭");
													mDialog.positive
															.setOnClickListener(new android.view.View.OnClickListener() {
																@Override
																public void onClick(
																		View v) {
																	mDialog.dismiss();
																}
															});
													// The negative button is hidden, so the dialog has
													// only the close button.
													mDialog.negative
															.setVisibility(View.GONE);
												}
											});
										}
									} catch (Exception e) {
										// Exceptions on the worker thread are only printed, and
										// the user sees no message.
										e.printStackTrace();
									}

								}
							}).start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (pay_code.equals("alipay")) {
					// 付款
					String payInfo = checkedinfo.alipay;

					new Thread(new Runnable() {
						public void run() {
							// PayTask.pay runs on this worker thread. Its result string is wrapped
							// in a Message tagged request_paytype_alipay and posted to handler,
							// which runs on the main thread because it was created there.
							PayTask alipay = new PayTask(instance);
							// 调用支付接口
							String result = alipay.pay(payInfo, true);

							Message msg = new Message();
							msg.what = IntegerUtil.request_paytype_alipay;
							msg.obj = result;

							handler.sendMessage(msg);
						}
					}).start();
				} else if (pay_code.equals("weixin")) {
					// 付款
					WEIXINPAY weixin = checkedinfo.weixinpay;

					// The WeChat result is not handled in this class. order_sn and appid are
					// committed together with payclose=false before the request is sent, and
					// commit writes synchronously.
					editor.putString("order_sn", weixin.order_sn);
					editor.putString("appid", weixin.appid);
					editor.putBoolean("payclose", false);
					editor.commit();

					// The API object is created with the appid from the first WeChat reply and
					// reused after that.
					if (wxapi == null) {
						wxapi = WXAPIFactory.createWXAPI(this, weixin.appid,
								false);
					}

					// When the installed app reports a support level below 570425345, only a toast
					// is shown and no request is sent.
					if (wxapi.getWXAppSupportAPI() < 570425345) {
						ToastUtil.baseToastUtil(instance, "请安装最新的微信客户端！",
								Toast.LENGTH_LONG);
					} else {
						// Every request field is copied unchanged from the server's weixinpay
						// payload.
						PayReq req = new PayReq();
						req.appId = weixin.appid;
						req.partnerId = weixin.partnerid;
						req.prepayId = weixin.prepayid;
						req.packageValue = weixin.wpackage;
						req.nonceStr = weixin.noncestr;
						req.timeStamp = weixin.timestamp;
						req.sign = weixin.sign;
						wxapi.sendReq(req);
					}
				}
			}
		}
	}

	// Created on the main thread, so handleMessage can touch views and finish the activity. It
	// acts only on Alipay messages.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case IntegerUtil.request_paytype_alipay:
				// 支付宝
				AliPayResult payResult = new AliPayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// "9000" closes the screen with no message. "8000" and every other status only
					// show a toast and keep the screen open, so confirm can be pressed again.
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(instance, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，
						// 包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(instance, "支付失败", Toast.LENGTH_SHORT)
								.show();

					}
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Plugin results are read with WapPayPlugin's codes. Any other request code is read with
		// the standard Activity codes plus 512.
		if (requestCode == WapPayPlugin.PAY_REQUEST_CODE) {
			switch (resultCode) {
			case WapPayPlugin.PAY_SUCCESS_RESULT_OK:
				finish();
				break;
			// The failure case and any unlisted plugin code each show a one-button dialog that
			// shows a toast and then finishes.
			case WapPayPlugin.Pay_FAIL_RESULT_OK:
				mDialog = new NaDaoDialogUtil(this, "支付失败", "请到订单界面支付！");
				mDialog.show();
				mDialog.positive.setText("确定");
				mDialog.positive
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialog.dismiss();
								ToastUtil.baseToastUtil(instance, "订单界面",
										Toast.LENGTH_LONG);
								finish();
							}
						});
				mDialog.negative.setVisibility(View.GONE);
				break;

			default:
				mDialog = new NaDaoDialogUtil(this, "支付尚未完成", "请到订单界面支付！");
				mDialog.show();
				mDialog.positive.setText("确定");
				mDialog.positive
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialog.dismiss();
								ToastUtil.baseToastUtil(instance, "订单界面",
										Toast.LENGTH_LONG);
								finish();
							}
						});
				mDialog.negative.setVisibility(View.GONE);
				break;
			}
		} else {
			switch (resultCode) {
			// RESULT_OK closes quietly, and RESULT_CANCELED shows a toast before closing.
			case Activity.RESULT_OK:
				finish();
				break;
			case Activity.RESULT_CANCELED:
				ToastUtil.baseToastUtil(instance, "支付失败", Toast.LENGTH_LONG);
				finish();
				break;
			// Result code 512 has its own dialog. Any other unlisted code falls through to the
			// "未支付" dialog, and both close the activity when dismissed.
			case 512:
				mDialog = new NaDaoDialogUtil(this, "支付失败", "天翼支付已受理!");
				mDialog.show();
				mDialog.positive.setText("关闭");
				mDialog.positive
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialog.dismiss();
								finish();
							}
						});
				mDialog.negative.setVisibility(View.GONE);
				break;
			default:

				mDialog = new NaDaoDialogUtil(this, "支付失败", "未支付!");
				mDialog.show();
				mDialog.positive.setText("关闭");
				mDialog.positive
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialog.dismiss();
								finish();
							}
						});
				mDialog.negative.setVisibility(View.GONE);
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed by returning true. It only shows a toast, so the
		// screen stays open and only the layout's back button can leave it. Other keys get the
		// default handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ToastUtil.baseToastUtil(instance, "回退", Toast.LENGTH_LONG);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
