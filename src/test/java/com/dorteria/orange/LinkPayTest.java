/*
 * Robolectric tests of the payment screen and what follows it, with a LocalServer answering /pay.
 * open builds the screen from order extras, confirm posts the order, and the reply set for /pay
 * decides whether WeChat is started, an Alipay result is handled, or nothing happens.
 * PayTask.answer is static and sets the Alipay result that every confirm sees. Other tests cover
 * the pay-finished page, the WeChat answer entry and DiDiActivity's output.
 */
package com.dorteria.orange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorteria.orange.activity.DiDiActivity;
import com.dorteria.orange.activity.PayFinishedActivity;
import com.dorteria.orange.activity.ShuaShuaActivity;
import com.dorteria.orange.jsmodel.MyApplication;
import com.dorteria.orange.view.MyWebView;
import com.dorteria.orange.wxapi.WXPayEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinkPayTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private LocalServer server;

	@Before
	public void startServer() throws Exception {
		// A new server on a fresh port for each test, so replies and received entries do not carry
		// over.
		server = new LocalServer();
	}

	@After
	public void stopServer() {
		server.stop();
		// alipayAnswerDecides changes the static answer; resetting it here returns later tests to
		// resultStatus 6001.
		PayTask.answer = "resultStatus={6001};memo={};result={}";
	}

	private ShuaShuaActivity open(String payCode) {
		// finishedurl is included because payFinishedPageLoadsStoredUrl depends on it.
		Intent intent = new Intent(app, ShuaShuaActivity.class).putExtra("url", server.url("/pay"))
				.putExtra("pay_code", payCode).putExtra("order_sn", "SN2").putExtra("need_pay", "8.00")
				.putExtra("supplier_name", "橙子小店").putExtra("attach", "A1")
				.putExtra("finishedurl", "http://shop.test/finished");
		return Robolectric.buildActivity(ShuaShuaActivity.class, intent).setup().get();
	}

	private void confirm(ShuaShuaActivity screen, String reply) {
		// The reply is set and the log cleared before the click, so a received /pay entry can only
		// come from this confirm.
		server.replies.put("/pay", reply);
		server.received.clear();
		screen.findViewById(R.id.nadao_orange_payed_confirm).performClick();
	}

	/** Confirms, and lets the reply reach the screen; a failed order shows nothing. */
	private void confirmAndSettle(ShuaShuaActivity screen, String reply) throws InterruptedException {
		confirm(screen, reply);
		LocalServer.await(() -> server.received.containsKey("/pay"));
		// The server having the request does not mean the screen has handled the reply. The pause
		// and idle let that handling reach the main looper before toasts are counted.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	private static String text(ShuaShuaActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void installWechat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.versionCode = 570425345;
		// Registers com.tencent.mm with the shadow package manager, so the app finds WeChat
		// installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
	}

	@Test
	public void weixinOrderIsSentToWechat() throws Exception {
		ShuaShuaActivity screen = open("weixin");
		assertEquals("微信支付", text(screen, R.id.nadao_orange_payed_payname));
		assertEquals("橙子小店", text(screen, R.id.nadao_orange_payed_suppliername));
		assertEquals("橙子小店", text(screen, R.id.shoukuanfang));
		assertEquals("8.00", text(screen, R.id.nadao_orange_payed_orderamount));

		installWechat();
		// The reply has no status object, so no pay request follows even with WeChat present.
		confirmAndSettle(screen, "{\"data\":{}}");
		// This body has text before its JSON object and still leads to a pay request built from
		// data.weixin.
		confirm(screen, "ok{\"status\":{\"succeed\":1},\"data\":{\"weixin\":{\"appid\":\"wxapp\",\"prepayid\":\"P2\","
				+ "\"package\":\"Sign=WXPay\",\"sign\":\"S2\"}}}");
		LocalServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		// The server stored the URL-decoded body json={...}; removing the "json=" prefix leaves
		// the posted order.
		JSONObject posted = new JSONObject(server.received.get("/pay").substring("json=".length()));
		assertEquals("weixin", posted.getString("pay_code"));
		assertEquals("SN2", posted.getString("order_sn"));
		assertEquals("A1", posted.getString("attach"));
		Intent request = shadowOf(app).getNextStartedActivity();
		// The pay request is an intent aimed at the WeChat package, carrying the reply's prepayid
		// and package as _wxapi_payreq_ extras.
		assertEquals("com.tencent.mm", request.getPackage());
		assertEquals("P2", request.getStringExtra("_wxapi_payreq_prepayid"));
		assertEquals("Sign=WXPay", request.getStringExtra("_wxapi_payreq_packagevalue"));
		assertEquals("wxapp", ((MyApplication) app).getAppid());

		screen.findViewById(R.id.nadao_common_layout_turnback).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void alipayAnswerDecides() throws Exception {
		ShuaShuaActivity screen = open("alipay");
		assertEquals("支付宝支付", text(screen, R.id.nadao_orange_payed_payname));
		// A failed status and an HTML body both end without any toast.
		confirmAndSettle(screen, "{\"status\":{\"succeed\":0}}");
		confirmAndSettle(screen, "<html>502</html>");

		String paid = "{\"status\":{\"succeed\":1},\"data\":{\"alipay\":\"partner=1\"}}";
		// The answer already in place leads to the 支付失败 toast, even though the order succeeded.
		confirm(screen, paid);
		LocalServer.await(() -> ShadowToast.showedToast("支付失败"));
		assertTrue(ShadowToast.showedToast("支付失败"));
		// 8000 gives the 支付结果确认中 toast, and 9000 finishes the screen and opens
		// PayFinishedActivity; each confirm posts the order again.
		PayTask.answer = "resultStatus={8000};memo={};result={}";
		confirm(screen, paid);
		LocalServer.await(() -> ShadowToast.showedToast("支付结果确认中"));
		assertTrue(ShadowToast.showedToast("支付结果确认中"));
		PayTask.answer = "resultStatus={9000};memo={};result={}";
		confirm(screen, paid);
		LocalServer.await(screen::isFinishing);
		assertEquals(PayFinishedActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void payFinishedPageLoadsStoredUrl() {
		// Opening the pay screen stores finishedurl; the finished page loads exactly that URL with
		// caching off.
		open("alipay");
		MyWebView webView = (MyWebView) Robolectric.buildActivity(PayFinishedActivity.class).setup().get()
				.findViewById(R.id.webview);
		assertEquals("http://shop.test/finished", shadowOf(webView).getLastLoadedUrl());
		assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
	}

	private WXPayEntryActivity answer(int type, int errCode) {
		// Starts the entry activity with the extras a WeChat response carries: a command type and
		// an error code.
		Intent intent = new Intent(app, WXPayEntryActivity.class).putExtra("_wxapi_command_type", type)
				.putExtra("_wxapi_baseresp_errcode", errCode);
		return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
	}

	@Test
	public void wechatAnswerClosesPayment() {
		ShuaShuaActivity screen = open("weixin");
		// Type 5 with -1 shows 支付失败. -2 and type 1 only finish, and none of these three opens
		// another screen.
		WXPayEntryActivity entry = answer(5, -1);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		assertTrue(answer(5, -2).isFinishing());
		assertTrue(answer(1, 0).isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());

		// Only type 5 with code 0 opens the finished page, shows 支付成功, sets payclose in the
		// dorteria preferences and closes the open pay screen too.
		entry = answer(5, 0);
		assertEquals(PayFinishedActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(app.getSharedPreferences("dorteria", 0).getBoolean("payclose", false));
		assertTrue(entry.isFinishing());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void didiPrintsAndShowsEmptyWindow() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured in memory, and System.out is restored in finally so a failing launch
		// does not leave the capture in place.
		System.setOut(new PrintStream(printed));
		try {
			Robolectric.buildActivity(DiDiActivity.class).setup();
		} finally {
			System.setOut(out);
		}
		assertEquals("111", printed.toString().trim());
	}
}
