/*
 * Robolectric tests of the startup path, timed by the main looper's virtual clock. They cover the
 * splash screen's timed jump to the guide or main screen, the update dialog built from what
 * BDAutoUpdateSDK.publish offers, the stored location fix, and leaving the last guide page. Each
 * test gets a fresh Application, so isFirstRun starts unset. Preferences carry over only between
 * launches within the same test.
 */
package com.dorteria.orange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.dorteria.orange.activity.MainActivity;
import com.dorteria.orange.activity.NaDaoGalleryImageActivity;
import com.dorteria.orange.activity.NaDaoOrangeWelcomeActivity;
import com.dorteria.orange.jsmodel.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void noRelease() {
		// Publishing release 0 with no name, notes or URL after each test keeps one test's offered
		// update out of the next.
		BDAutoUpdateSDK.publish(0, null, null, null);
	}

	private Activity launch() {
		Activity splash = Robolectric.buildActivity(NaDaoOrangeWelcomeActivity.class).setup().get();
		// idle runs only tasks that are already due, so the splash's delayed jump stays queued
		// until idleFor advances the clock.
		shadowOf(Looper.getMainLooper()).idle();
		return splash;
	}

	private Intent waitForStart() throws InterruptedException {
		// Starts that follow a download or other background work are not due at once, so this
		// polls for up to 5 s and then pops the intent.
		LocalServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	private String startedClass() {
		// If nothing was started, getNextStartedActivity returns null and the chained call throws,
		// which fails the test.
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	private File apk(int size) throws Exception {
		// Fills the file with size zero bytes; only its length is checked later.
		File file = File.createTempFile("release", ".apk");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
		return file;
	}

	@Test
	public void launchOpensGuideOnFirstRunThenMain() {
		Activity splash = launch();
		// At 2900 ms nothing has started; 100 ms more reaches the 3 s mark, where the jump fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertTrue(shadowOf(app).getNextStartedActivity() == null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// With isFirstRun unset, its default of true applies and the guide opens instead of
		// MainActivity.
		assertEquals(NaDaoGalleryImageActivity.class.getName(), startedClass());
		assertTrue(splash.isFinishing());
		// The splash writes isFirstRun=false into userInfo, which sends the next launch to
		// MainActivity.
		assertFalse(app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));

		launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(), startedClass());
	}

	@Test
	public void newerReleaseIsDownloadedAndInstalled() throws Exception {
		// 300000 / 1048576 = 0.286 MB, shown as 0.29 below; the regex accepts a dot or a comma as
		// the decimal separator.
		File release = apk(300000);
		BDAutoUpdateSDK.publish(2, "2.0", "修复问题", release.toURI().toString());
		launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog shows this title, a message naming 2.0, the notes verbatim, and a confirm
		// button labelled 立即升级.
		assertEquals("甜橙云版本升级提示", ((TextView) dialog.findViewById(R.id.nadao_common_dialog_title)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(R.id.nadao_common_dialog_message)).getText().toString().contains("2.0"));
		assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.nadao_version_message)).getText().toString());
		TextView upgrade = (TextView) dialog.findViewById(R.id.nadao_common_dialog_confirm);
		assertEquals("立即升级", upgrade.getText().toString());
		upgrade.performClick();

		// Confirm starts the download; the install intent appears only once the download ends,
		// hence the poll.
		Intent install = waitForStart();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Matching lengths show that the whole release reached the file the installer is given.
		assertEquals(release.length(), new File(install.getData().getPath()).length());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("100%", ((TextView) progress.findViewById(R.id.nadao_update_layout_percent)).getText().toString());
		assertTrue(((TextView) progress.findViewById(R.id.nadao_update_layout_size)).getText().toString()
				.matches("0[.,]29/0[.,]29MB"));

		// 已下载的安装包直接安装，不再进入系统
		launch();
		// waitForStart consumed this intent, so the null check after 3 s sees only starts made
		// later.
		assertEquals(install.getData(), waitForStart().getData());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(shadowOf(app).getNextStartedActivity() == null);
	}

	@Test
	public void declinedOrFailedUpdateGoesOn() throws Exception {
		BDAutoUpdateSDK.publish(2, "2.0", "", apk(10).toURI().toString());
		launch();
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.nadao_common_dialog_cancel)).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Declining lets the 3 s timer run on; this test is a first run, so the guide opens.
		assertEquals(NaDaoGalleryImageActivity.class.getName(), startedClass());

		// The URI names a file that does not exist, so the download fails after confirm.
		BDAutoUpdateSDK.publish(3, "3.0", "", new File("missing.apk").toURI().toString());
		launch();
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.nadao_common_dialog_confirm)).performClick();
		LocalServer.await(() -> ShadowToast.showedToast("更新异常！"));
		assertTrue(ShadowToast.showedToast("更新异常！"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The first launch in this test already cleared isFirstRun, so the failed update leads to
		// MainActivity.
		assertEquals(MainActivity.class.getName(), startedClass());
	}

	@Test
	public void locationFixIsStoredAndHandedOn() throws Exception {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(31.2304);
		location.setLongitude(121.4737);
		// A GPS fix is given to the shadow location manager before launch, so the app can pick it
		// up.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

		launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The coordinates come back as text, e.g. "31.2304", from the test preferences.
		assertEquals("31.2304", app.getSharedPreferences("test", Context.MODE_PRIVATE).getString("lat", ""));
		assertEquals("121.4737", app.getSharedPreferences("test", Context.MODE_PRIVATE).getString("lon", ""));

		// Clearing the preferences first shows that MainActivity stores the fix again by itself.
		app.getSharedPreferences("test", Context.MODE_PRIVATE).edit().clear().commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("31.2304", app.getSharedPreferences("test", Context.MODE_PRIVATE).getString("lat", ""));
		// MyApplication has no getter for map, so reflection reads the field directly.
		java.lang.reflect.Field field = MyApplication.class.getDeclaredField("map");
		field.setAccessible(true);
		Map<?, ?> map = (Map<?, ?>) field.get(app);
		assertEquals("31.2304", map.get("fromlat"));
		assertEquals("121.4737", map.get("fromlng"));
		assertEquals("bd09ll", map.get("maptype"));
	}

	@Test
	public void lastGuidePageOpensMainOnTapAndOnLeftFling() {
		NaDaoGalleryImageActivity guide = Robolectric.buildActivity(NaDaoGalleryImageActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.navigation_viewpager);
		// There are five guide pages, so item 4 is the last.
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(4);
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		assertEquals(MainActivity.class.getName(), startedClass());
		assertTrue(guide.isFinishing());

		guide = Robolectric.buildActivity(NaDaoGalleryImageActivity.class).setup().get();
		pager = (ViewPager) guide.findViewById(R.id.navigation_viewpager);
		pager.setCurrentItem(3);
		fling(pager);
		// From item 3, a left fling only turns the page, so nothing starts.
		assertTrue(shadowOf(app).getNextStartedActivity() == null);
		pager.setCurrentItem(4);
		fling(pager);
		assertEquals(MainActivity.class.getName(), startedClass());
		assertTrue(guide.isFinishing());
	}

	private void fling(ViewPager pager) {
		long t = SystemClock.uptimeMillis();
		// The finger moves from x=400 to x=100 in 20 ms on one row, a fast leftward swipe that the
		// pager treats as a fling.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
	}
}
