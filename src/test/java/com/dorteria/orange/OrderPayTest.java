/*
 * Drives the order payment screen (NaDaoOrangePayedActivity) under Robolectric against a
 * LocalServer. The server's replies map, keyed by request path, sets what the app's order calls
 * get back, and its received map holds what the app posted. Each test opens the screen with an
 * Intent carrying the order extras and presses confirm. It then waits with LocalServer.await for a
 * toast, dialog, started activity or finish before asserting. The PayTask stub's static answer
 * decides Alipay results. Bestpay and wallet results are fed back through the activity's
 * onActivityResult.
 */
package com.dorteria.orange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bestpay.app.PaymentTask;
import com.dorteria.orange.activity.NaDaoOrangePayedActivity;
import com.dorteria.orange.bo.NaDaoOrangeOrderModel;
import com.dorteria.orange.util.TYPayClientUtil;
import com.dorteria.orange.webservice.SystemBasePath;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {
	/**
	 * A new server for each test, created in startServer and stopped in stopServer.
	 */
	private LocalServer server;

	@Before
	public void startServer() throws Exception {
		server = new LocalServer();
		// BASE_PATH and ORDER_URL are static fields, so pointing them at this server sends the
		// screen's /order/... requests and the Bestpay /bestpay/order call to it for the rest of
		// the test.
		SystemBasePath.BASE_PATH = server.url("");
		TYPayClientUtil.ORDER_URL = server.url("/bestpay/order");
	}

	@After
	public void stopServer() {
		server.stop();
		// PayTask.answer is static and outlives a test, so resetting it to the 6001 default keeps
		// the 8000 and 9000 answers set in alipayAnswerDecides out of later tests.
		PayTask.answer = "resultStatus={6001};memo={};result={}";
	}

	/**
	 * Builds the screen with the extras it reads: pay code, order number SN1, Bestpay type, shop
	 * name and amount 12.50. setup() runs it through create, start and resume, so its views are
	 * filled before the test reads them.
	 */
	private NaDaoOrangePayedActivity open(String payCode, String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NaDaoOrangePayedActivity.class)
				.putExtra("pay_code", payCode).putExtra("order_sn", "SN1").putExtra("bestpay_type", type)
				.putExtra("supplier_name", "橙子小店").putExtra("order_amount", "12.50");
		return Robolectric.buildActivity(NaDaoOrangePayedActivity.class, intent).setup().get();
	}

	/**
	 * Queues a succeeded checkedInfo reply wrapping the given data object, then presses confirm,
	 * so the reply is already in place when the screen's request arrives.
	 */
	private void confirm(Activity screen, String data) {
		server.replies.put("/order/checkedInfo", "{\"status\":{\"succeed\":1},\"data\":" + data + "}");
		screen.findViewById(R.id.nadao_orange_payed_confirm).performClick();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/**
	 * Waits until the latest dialog has a message view containing the text, then asserts it again
	 * so the test fails if the wait ended without it.
	 */
	private static void awaitDialog(String message) throws InterruptedException {
		LocalServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.nadao_common_dialog_message) != null
				&& dialogText(R.id.nadao_common_dialog_message).contains(message));
		assertTrue(dialogText(R.id.nadao_common_dialog_message).contains(message));
	}

	private static void awaitToast(String text) throws InterruptedException {
		LocalServer.await(() -> ShadowToast.showedToast(text));
		assertTrue(ShadowToast.showedToast(text));
	}

	@Test
	public void screenShowsOrderAndAsksBeforeGivingUp() {
		NaDaoOrangePayedActivity screen = open("alipay", "plugin");
		assertEquals("支付宝安全支付", text(screen, R.id.nadao_orange_payed_payname));
		assertEquals("橙子小店", text(screen, R.id.nadao_orange_payed_suppliername));
		// The amount extra 12.50 is shown with a ￥ prefix.
		assertEquals("￥12.50", text(screen, R.id.nadao_orange_payed_orderamount));
		// A second screen shows that the payment name follows pay_code.
		assertEquals("翼支付安全支付", text(open("bestpay", "plugin"), R.id.nadao_orange_payed_payname));

		// Back is consumed (returns true) and only shows a toast; the screen stays open.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals("回退", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		// The turn-back view asks for confirmation first: cancel keeps the screen, confirm
		// finishes it.
		screen.findViewById(R.id.nadao_common_layout_turnback).performClick();
		assertEquals("您确定放弃支付？", dialogText(R.id.nadao_common_dialog_message));
		ShadowDialog.getLatestDialog().findViewById(R.id.nadao_common_dialog_cancel).performClick();
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.nadao_common_layout_turnback).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.nadao_common_dialog_confirm).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void confirmPostsOrderAndReportsFailures() throws Exception {
		// PAY_PATH is not redirected by startServer, so it keeps its built-in value.
		assertEquals("https://www.portal-a.example/payment", SystemBasePath.PAY_PATH);
		NaDaoOrangePayedActivity screen = open("alipay", "client");
		// A succeed of 0 makes the screen toast error_desc, and the session-expiry tip is shown as
		// well.
		server.replies.put("/order/checkedInfo",
				"{\"status\":{\"succeed\":0,\"error_code\":100,\"error_desc\":\"订单不存在\"}}");
		screen.findViewById(R.id.nadao_orange_payed_confirm).performClick();
		awaitToast("订单不存在");
		assertTrue(ShadowToast.showedToast(screen.getString(R.string.session_expires_tips)));
		// The request body is json= followed by the object; stripping the prefix leaves the JSON
		// built from the extras plus a session field.
		JSONObject posted = new JSONObject(server.received.get("/order/checkedInfo").substring("json=".length()));
		assertEquals("SN1", posted.getString("order_sn"));
		assertEquals("alipay", posted.getString("pay_code"));
		assertEquals("client", posted.getString("type"));
		assertTrue(posted.has("session"));

		// With no reply queued for the path, the call fails and the screen shows the network-error
		// toast.
		server.replies.remove("/order/checkedInfo");
		screen.findViewById(R.id.nadao_orange_payed_confirm).performClick();
		awaitToast("网络错误，请检查网络设置");

		// pay_status 1 leads straight to the order-management dialog without paying; confirming
		// that dialog finishes the screen.
		confirm(screen, "{\"pay_status\":\"1\"}");
		awaitDialog("是否去订单管理？");
		assertEquals("订单操作完成", dialogText(R.id.nadao_common_dialog_title));
		ShadowDialog.getLatestDialog().findViewById(R.id.nadao_common_dialog_confirm).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void alipayAnswerDecides() throws Exception {
		NaDaoOrangePayedActivity screen = open("alipay", "");
		// Each confirm hands the alipay order string to the PayTask stub, whose answer sets the
		// outcome. 6001 gives a failure toast, 8000 a pending toast with the screen kept, and 9000
		// finishes the screen.
		confirm(screen, "{\"alipay\":\"partner=1\",\"pay_status\":\"0\"}");
		awaitToast("支付失败");
		PayTask.answer = "resultStatus={8000};memo={};result={}";
		confirm(screen, "{\"alipay\":\"partner=1\",\"pay_status\":\"0\"}");
		awaitToast("支付结果确认中");
		assertFalse(screen.isFinishing());
		PayTask.answer = "resultStatus={9000};memo={};result={}";
		confirm(screen, "{\"alipay\":\"partner=1\",\"pay_status\":\"0\"}");
		LocalServer.await(screen::isFinishing);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void weixinStoresOrderThenNeedsRecentWechat() throws Exception {
		NaDaoOrangePayedActivity screen = open("weixin", "");
		assertEquals("微信安全支付", text(screen, R.id.nadao_orange_payed_payname));
		String weixin = "{\"weixin\":{\"appid\":\"wxapp\",\"main_order_sn\":\"M1\",\"prepayid\":\"P1\"}}";
		// The order details reach the dorteria preferences before the WeChat version check, so
		// they are stored even when the pay request is refused.
		confirm(screen, weixin);
		awaitToast("请安装最新的微信客户端！");
		SharedPreferences preferences = screen.getSharedPreferences("dorteria", 0);
		assertEquals("M1", preferences.getString("order_sn", ""));
		assertEquals("wxapp", preferences.getString("appid", ""));
		// payclose is read back with true as the default, so false proves it was written.
		assertFalse(preferences.getBoolean("payclose", true));

		// Installing com.tencent.mm with this versionCode lets the next confirm send the pay
		// request. The started Intent targets the WeChat package and carries the prepayid from the
		// reply.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.versionCode = 570425345;
		shadowOf(screen.getPackageManager()).installPackage(wechat);
		confirm(screen, weixin);
		LocalServer.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent request = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.tencent.mm", request.getPackage());
		assertEquals("P1", request.getStringExtra("_wxapi_payreq_prepayid"));
	}

	@Test
	public void bestpayPluginOpensWalletOrCopiesInstaller() throws Exception {
		NaDaoOrangePayedActivity screen = open("bestpay", "plugin");
		ShadowActivity shadow = shadowOf(screen);
		String plugin = "{\"bestpay\":{\"plugin\":{\"ORDERID\":\"SN1\",\"ORDERAMOUNT\":\"12.50\"}},\"pay_status\":\"0\"}";
		// checkActivities(true) makes starting an unresolvable activity fail, so without the
		// wallet installed no pay screen is started.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		confirm(screen, plugin);
		// The wait only covers the request reaching the server. The sleep and idle let the reply
		// be handled on the main looper before checking that nothing was started.
		LocalServer.await(() -> server.received.containsKey("/order/checkedInfo"));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadow.getNextStartedActivityForResult());

		// Registering the wallet's PayActivity with a MAIN filter makes it resolvable. The next
		// confirm then starts it for result with request code 30 and passes the amount as
		// order_balance.
		ComponentName wallet = new ComponentName("com.evlevio.wappay", "com.evlevio.wappay.PayActivity");
		shadowOf(screen.getPackageManager()).addActivityIfNotPresent(wallet);
		shadowOf(screen.getPackageManager()).addIntentFilterForActivity(wallet, new IntentFilter(Intent.ACTION_MAIN));
		confirm(screen, plugin);
		LocalServer.await(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(30, started.requestCode);
		assertEquals(wallet, started.intent.getComponent());
		assertEquals("12.50", started.intent.getStringExtra("order_balance"));

		// Wallet result codes as the screen handles them: 20151009 shows a failure dialog, 7 an
		// unfinished dialog with the screen kept, and 20151008 finishes the screen.
		shadow.callOnActivityResult(30, 20151009, null);
		assertEquals("支付失败", dialogText(R.id.nadao_common_dialog_title));
		shadow.callOnActivityResult(30, 7, null);
		assertEquals("支付尚未完成", dialogText(R.id.nadao_common_dialog_title));
		assertFalse(screen.isFinishing());
		shadow.callOnActivityResult(30, 20151008, null);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void bestpayClientPlacesOrderThenPays() throws Exception {
		NaDaoOrangePayedActivity screen = open("bestpay", "client");
		ShadowActivity shadow = shadowOf(screen);
		String client = "{\"bestpay\":{\"client\":{\"MERCHANTID\":\"M8\",\"ORDERAMT\":\"12.50\",\"DATAKEY\":\"K9\"}},"
				+ "\"pay_status\":\"0\"}";
		// A reply of 01&... makes the screen show the order-failure dialog without starting
		// payment. The 00&ok reply afterwards lets it go on to PaymentTask.
		server.replies.put("/bestpay/order", "01&参数错误");
		confirm(screen, client);
		awaitDialog("下单失败！");

		server.replies.put("/bestpay/order", "00&ok");
		confirm(screen, client);
		LocalServer.await(() -> shadow.peekNextStartedActivityForResult() != null);
		Intent pay = shadow.getNextStartedActivityForResult().intent;
		assertEquals(PaymentTask.ACTION_PAY, pay.getAction());
		String params = pay.getStringExtra("params");
		// The same parameter string is posted to the order URL and handed to PaymentTask as its
		// params extra.
		assertEquals(params, server.received.get("/bestpay/order"));
		assertTrue(params.contains("MERCHANTID=M8&") && params.contains("ORDERAMT=12.50&"));
		// The MAC is rebuilt here from everything before MAC= followed by KEY= and the DATAKEY.
		// For example, with DATAKEY K9 the signed text ends in &KEY=K9. It is hashed with MD5 and
		// written as 32 uppercase hex digits.
		String signed = params.substring(0, params.indexOf("MAC=")) + "KEY=K9";
		String mac = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"))));
		assertTrue(params.endsWith("&MAC=" + mac));

		// PaymentTask results: 512 shows an accepted message, 3 an unpaid message with the screen
		// kept, and RESULT_CANCELED a failure toast and finish.
		shadow.callOnActivityResult(PaymentTask.REQUEST_CODE, 512, null);
		assertEquals("天翼支付已受理!", dialogText(R.id.nadao_common_dialog_message));
		shadow.callOnActivityResult(PaymentTask.REQUEST_CODE, 3, null);
		assertEquals("未支付!", dialogText(R.id.nadao_common_dialog_message));
		assertFalse(screen.isFinishing());
		shadow.callOnActivityResult(PaymentTask.REQUEST_CODE, Activity.RESULT_CANCELED, null);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void payFinishedNoticePostsOrder() throws Exception {
		// checkedFinished posts the given order number, with a session field, to
		// /order/payFinished; the model is built on an open screen.
		new NaDaoOrangeOrderModel(open("alipay", "")).checkedFinished("SN9");
		LocalServer.await(() -> server.received.containsKey("/order/payFinished"));
		JSONObject posted = new JSONObject(server.received.get("/order/payFinished").substring("json=".length()));
		assertEquals("SN9", posted.getString("order_sn"));
		assertTrue(posted.has("session"));
	}
}
