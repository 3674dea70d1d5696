/*
 * Payment confirmation screen for one order, paid through WeChat or Alipay. onCreate stores the
 * "finishedurl" extra in MyApplication, reads the order fields in initView, and then packs
 * pay_code, order_sn and attach into a JSON object. Tapping confirm posts that object as the form
 * field "json" to url. A response whose status.succeed is "1" leads to one of two paths: a WeChat
 * PayReq sent through wxapi, or an Alipay order string paid on a worker thread. The Alipay result
 * comes back through handler, which opens PayFinishedActivity on success.
 */
package com.dorteria.orange.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorteria.orange.R;
import com.dorteria.orange.jsmodel.MyApplication;
import com.dorteria.orange.util.AliPayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuaShuaActivity extends Activity implements View.OnClickListener {
	// 支付宝支付结果消息
	private static final int MSG_ALIPAY_RESULT = 10024;
	private ImageView pay_img;
	private TextView pay_typetv;
	private TextView pay_shoptv;
	private TextView pay_numtv;
	private TextView nadao_orange_payed_confirm;
	private String pay_code;
	private String order_sn;
	private String pay_num;
	private LinearLayout lrback;
	private String url;
	private IWXAPI wxapi;
	private JSONObject object;
	private MyApplication myapp;
	private TextView shoukuanfang;
	public static ShuaShuaActivity instance;
	private MyApplication app;
	private RequestQueue requestQueue;

	/**
	 * Created on the main thread during field initialization, so handleMessage runs on the UI
	 * thread, where the Toasts and startActivity are allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_ALIPAY_RESULT:
				// msg.obj is the raw string returned by PayTask.pay; AliPayResult reads the status
				// out of it.
				AliPayResult payResult = new AliPayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Intent intent = new Intent(ShuaShuaActivity.this,
							PayFinishedActivity.class);
					startActivity(intent);
					// Closes this screen so Back from the finished page does not return to the
					// confirm button.
					finish();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(ShuaShuaActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(ShuaShuaActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nadao_orange_payed);
		instance = this;
		app = (MyApplication) getApplication();
		// Kept on the application object because PayFinishedActivity reads it from there, not from
		// an intent extra.
		app.setFinishedurl(getIntent().getStringExtra("finishedurl"));
		if (wxapi == null) {
			wxapi = WXAPIFactory.createWXAPI(this,
					"WX_APP_ID_PLACEHOLDER", false);
		}
		myapp = (MyApplication) getApplication();

		// initView must run before the JSON object is built, because initView is what sets
		// pay_code and order_sn; built earlier, both would still be null.
		initView();
		object = new JSONObject();
		try {
			// Built once here and reused by every confirm tap, so each request sends the same
			// pay_code, order_sn and attach.
			object.put("pay_code", pay_code);
			object.put("order_sn", order_sn);
			object.put("attach", getIntent()
					.getStringExtra("attach"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * All order fields come from the launching intent. pay_code must be present, because it is
	 * compared with equals. Any value other than "weixin" or "alipay" leaves the layout's default
	 * payment name and logo.
	 */
	private void initView() {
		url = getIntent().getStringExtra("url");
		pay_code = getIntent().getStringExtra("pay_code");
		order_sn = getIntent().getStringExtra("order_sn");
		pay_num = getIntent().getStringExtra("need_pay");

		lrback = findViewById(R.id.nadao_common_layout_turnback);
		lrback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShuaShuaActivity.this.finish();

			}
		});

		pay_typetv = findViewById(R.id.nadao_orange_payed_payname);
		shoukuanfang = findViewById(R.id.shoukuanfang);
		pay_img = findViewById(R.id.nadao_orange_payed_paylogo);
		pay_shoptv = findViewById(R.id.nadao_orange_payed_suppliername);
		pay_numtv = findViewById(R.id.nadao_orange_payed_orderamount);
		pay_shoptv.setText(getIntent().getStringExtra("supplier_name"));
		shoukuanfang.setText(getIntent().getStringExtra("supplier_name"));
		if (pay_code.equals("weixin")) {
			pay_typetv.setText("微信支付");
			pay_img.setImageResource(R.drawable.nadao_orange_weixinpay);
		}
		if (pay_code.equals("alipay")) {
			pay_typetv.setText("支付宝支付");
			pay_img.setImageResource(R.drawable.nadao_orange_alipay);
		}

		// need_pay is shown exactly as the intent passed it, with no number formatting.
		pay_numtv.setText(pay_num);
		nadao_orange_payed_confirm = findViewById(R.id.nadao_orange_payed_confirm);
		nadao_orange_payed_confirm.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.nadao_orange_payed_confirm:
			// One queue for the screen, so taps don't each start new dispatcher threads.
			if (requestQueue == null) {
				requestQueue = Volley.newRequestQueue(ShuaShuaActivity.this);
			}

			// Only "weixin" takes this branch; every other pay_code, including "alipay", uses the
			// Alipay request below.
			if (pay_code.equals("weixin")) {

				StringRequest stringRequest = new StringRequest(
						com.android.volley.Request.Method.POST, url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								// Text before the first brace is dropped. A body with no brace
								// or no status object ends in the JSONException below.
								String json = response.substring(Math.max(0, response
										.indexOf("{")));
								try {
									JSONObject object = new JSONObject(
											json);
									JSONObject statusObject = object
											.getJSONObject("status");
									String status = statusObject
											.optString("succeed");
									// Only succeed "1" starts a payment. Any other status ends
									// with no message to the user.
									if (status.equals("1")) {
										JSONObject data = object
												.optJSONObject("data");
										JSONObject weixin = data
												.optJSONObject("weixin");

										String appid = weixin
												.optString("appid");
										String partnerid = weixin
												.optString("partnerid");
										String prepayid = weixin
												.optString("prepayid");
										String noncestr = weixin
												.optString("noncestr");
										String timestamp = weixin
												.optString("timestamp");
										String packageValue = weixin
												.optString("package");
										String sign = weixin
												.optString("sign");
										// The same seven values go to two places: the
										// MyApplication setters and the PayReq fields below, so
										// both hold matching data for this order.
										myapp.setAppid(appid);
										myapp.setPartnerid(partnerid);
										myapp.setPrepayid(prepayid);
										myapp.setNoncestr(noncestr);
										myapp.setTimestamp(timestamp);
										myapp.setPackage1(packageValue);
										myapp.setSign(sign);
										PayReq req = new PayReq();
										req.appId = appid;
										req.partnerId = partnerid;
										req.prepayId = prepayid;
										req.packageValue = packageValue;
										req.nonceStr = noncestr;
										req.timeStamp = timestamp;
										req.sign = sign;
										// Nothing in this activity waits for the WeChat result;
										// handler handles only the Alipay message.
										wxapi.sendReq(req);

									}

								} catch (JSONException e) {
									e.printStackTrace();

								}

							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(ShuaShuaActivity.this, "网络错误，请检查网络设置",
										Toast.LENGTH_SHORT).show();
							}

						}) {

					// Volley reads getParams when it builds the POST body, giving a form-encoded
					// body with one field, json, that holds the order object built in onCreate.
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						Map<String, String> map = new HashMap<String, String>();
						map.put("json", object.toString());
						return map;
					}
				};
				requestQueue.add(stringRequest);
			} else {
				StringRequest stringRequest = new StringRequest(
						com.android.volley.Request.Method.POST, url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								String json = response.substring(Math.max(0, response
										.indexOf("{")));
								try {
									JSONObject object = new JSONObject(
											json);
									JSONObject statusObject = object
											.getJSONObject("status");
									String status = statusObject
											.optString("succeed");
									// The same status check as in the WeChat branch; here the
									// "alipay" string inside data is the order string passed to
									// PayTask.
									if (status.equals("1")) {
										JSONObject data = object
												.optJSONObject("data");
										// Declared final so the Runnable below can capture it.
										final String payInfo = data
												.optString("alipay");

										Runnable payRunnable = new Runnable() {

											@Override
											public void run() {
												// 构造PayTask 对象
												PayTask alipay = new PayTask(
														ShuaShuaActivity.this);
												// 调用支付接口，获取支付结果
												String result = alipay.pay(
														payInfo, true);

												// The result goes to handler instead of being
												// handled here, because this code runs on the worker
												// thread and the UI may only be changed on the main
												// thread.
												Message msg = new Message();
												msg.what = MSG_ALIPAY_RESULT;
												msg.obj = result;
												handler.sendMessage(msg);
											}
										};
										// 在子线程中调用支付接口
										new Thread(payRunnable).start();

									}

								} catch (JSONException e) {
									e.printStackTrace();

								}

							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(ShuaShuaActivity.this, "网络错误，请检查网络设置",
										Toast.LENGTH_SHORT).show();
							}

						}) {

					// Same single-field body as the WeChat request, so the server receives one
					// format whichever payment type is chosen.
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						Map<String, String> map = new HashMap<String, String>();
						map.put("json", object.toString());
						return map;
					}
				};
				requestQueue.add(stringRequest);

			}

			break;
		}
	}
}
