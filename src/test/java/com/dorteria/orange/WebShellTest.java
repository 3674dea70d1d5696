/*
 * Exercises the WebView shell in MainActivity under Robolectric. It covers page loading and the
 * back key, the chooser that lets a page upload a photo by camera or gallery with cropping, the
 * AlertDialogUtil photo sheet, the scan result passed to the page, and the FileOperatorUtils file
 * helpers. Each test gets a fresh activity from the field initializers. MediaProvider is
 * registered under the MediaStore authority before each test, so media calls and _data lookups are
 * answered locally. The answer helper replays results onto started-for-result Intents, and the
 * photo flows need external storage mounted through ShadowEnvironment.
 */
package com.dorteria.orange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.dorteria.orange.activity.MainActivity;
import com.dorteria.orange.activity.SDCardUtils;
import com.dorteria.orange.util.AlertDialogUtil;
import com.dorteria.orange.util.FileOperatorUtils;
import com.dorteria.orange.util.MyWebChromeClient;
import com.dorteria.orange.util.MyWebClient;
import com.dorteria.orange.util.StringUtil;
import com.dorteria.orange.view.MyWebView;
import com.dorteria.orange.webservice.SystemBasePath;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebShellTest {
	/**
	 * JUnit builds a new instance for each test, so these initializers give each test its own
	 * activity, WebView and shadow.
	 */
	private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
	private final MyWebView webView = (MyWebView) main.findViewById(R.id.nadao_main_webview);
	private final ShadowActivity shadow = shadowOf(main);

	/** The phone's media provider: scans a file into a content Uri, and answers _data queries. */
	public static class MediaProvider extends ContentProvider {
		static final Uri PHOTO = Uri.parse("content://media/external/images/media/1");
		/**
		 * Path returned by _data queries. It is reset to null before each test, and while null,
		 * queries give an empty cursor.
		 */
		static String data;

		/**
		 * Every call, whatever the method, answers with PHOTO under EXTRA_STREAM, which the
		 * capture test expects as the camera's EXTRA_OUTPUT.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, PHOTO);
			return out;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (data != null) {
				// The row follows the projection's width: one column gets just the path, and
				// otherwise an id of 1 comes before the path.
				cursor.addRow(projection.length == 1 ? new Object[] { data } : new Object[] { 1, data });
			}
			return cursor;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void mediaProvider() {
		MediaProvider.data = null;
		// The reset comes first so the registered provider starts without data.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	/**
	 * Keeps the last value a chooser delivered, so a test can tell a delivered Uri from a
	 * cancelled null.
	 */
	private static class Callback<T> implements ValueCallback<T> {
		T value;

		public void onReceiveValue(T value) {
			this.value = value;
		}
	}

	/**
	 * Clicks a view in the latest dialog, then runs the main looper so work posted by the click is
	 * done before asserting.
	 */
	private void click(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes the next started-for-result Intent from the shadow's queue, which consumes it. It
	 * delivers the given result to the activity and returns the request so its action can be
	 * checked.
	 */
	private Intent answer(int resultCode, Intent data) {
		Intent request = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(request, resultCode, data);
		return request;
	}

	@Test
	public void shellLoadsShopAndBackLeavesOnSecondPress() {
		ShadowWebView shadowWeb = shadowOf(webView);
		assertEquals(SystemBasePath.base_url, shadowWeb.getLastLoadedUrl());
		assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		// The client keeps navigation inside the WebView: it returns true and loads the URL
		// itself.
		assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(webView, "http://shop.test/list"));
		assertEquals("http://shop.test/list", shadowWeb.getLastLoadedUrl());
		assertTrue(shadowWeb.getWebChromeClient() instanceof MyWebChromeClient);

		shadowWeb.setCanGoBack(true);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(1, shadowWeb.getGoBackInvocations());

		// Without history, the first back only shows a toast. After 3 seconds that press no longer
		// counts, so the next press starts nothing. A quick second press starts the home screen
		// and kills the process.
		shadowWeb.setCanGoBack(false);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出APP", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertNull(shadow.getNextStartedActivity());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(shadow.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void pageUploadTakesOrPicksAndCropsPhoto() {
		MyWebChromeClient chrome = (MyWebChromeClient) shadowOf(webView).getWebChromeClient();
		Callback<Uri> single = new Callback<Uri>();
		chrome.openFileChooser(single, "image/*", "");
		shadowOf(Looper.getMainLooper()).idle();
		// Without mounted storage, taking a photo only shows the SD card toast.
		click(R.id.select_photo_take_photo);
		assertEquals("请检查手机是否有SD卡", ShadowToast.getTextOfLatestToast());

		// Once storage is mounted, the camera is started, and its OK starts a crop of
		// SDCardUtils.getFile(). The crop's OK delivers that file's Uri to the callback.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		chrome.openFileChooser(single, "image/*", "");
		shadowOf(Looper.getMainLooper()).idle();
		click(R.id.select_photo_take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(MainActivity.RESULT_OK, null).getAction());
		Uri photo = Uri.fromFile(SDCardUtils.getFile());
		Intent crop = answer(MainActivity.RESULT_OK, new Intent());
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(photo, crop.getData());
		assertEquals(photo, single.value);

		chrome.openFileChooser(single, "image/*", "");
		shadowOf(Looper.getMainLooper()).idle();
		click(R.id.select_photo_take_photo);
		// Cancelling the camera starts no crop and delivers null, which clears single.value.
		answer(MainActivity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivityForResult());
		assertNull(single.value);

		Callback<Uri[]> multiple = new Callback<Uri[]>();
		// This chooser returns true and delivers an array; a gallery pick answered OK gives the
		// same photo Uri as its one element.
		assertTrue(chrome.onShowFileChooser(webView, multiple, null));
		shadowOf(Looper.getMainLooper()).idle();
		click(R.id.select_photo_pick_photo);
		assertEquals(Intent.ACTION_PICK, answer(MainActivity.RESULT_OK, new Intent()).getAction());
		assertArrayEquals(new Uri[] { photo }, multiple.value);
		chrome.onShowFileChooser(webView, multiple, null);
		shadowOf(Looper.getMainLooper()).idle();
		click(R.id.select_photo_take_photo);
		// A crop cancelled after the camera delivers null to the array callback.
		answer(MainActivity.RESULT_OK, null);
		answer(MainActivity.RESULT_CANCELED, null);
		assertNull(multiple.value);

		chrome.onShowFileChooser(webView, multiple, null);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The cancel button dismisses the sheet without starting anything.
		click(R.id.select_photo_cancel);
		assertFalse(sheet.isShowing());
		assertNull(shadow.getNextStartedActivityForResult());
	}

	@Test
	public void photoHelperSavesCameraBitmapAndCropsPickedImage() throws Exception {
		// MainActivity's private handler is read by reflection so the sheet posts to the same
		// handler the activity uses.
		java.lang.reflect.Field field = MainActivity.class.getDeclaredField("handler");
		field.setAccessible(true);
		AlertDialogUtil sheet = new AlertDialogUtil(main, (Handler) field.get(main));
		sheet.fileUpdateSelects();
		click(R.id.test_alert_demo_camera);
		// Unmounted storage gives the card-read error toast before any camera Intent is started.
		assertEquals("存储卡读取失败！", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Emptying the photo folder first means the only entry afterwards is the newly saved file.
		FileOperatorUtils.deleteDirPhoto(StringUtil.TakePhotoPath);
		sheet.fileUpdateSelects();
		click(R.id.test_alert_demo_camera);
		// A camera answer carrying a data bitmap is saved as a .jpg in TakePhotoPath.
		Intent data = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(MainActivity.RESULT_OK, data).getAction());
		assertTrue(new File(StringUtil.TakePhotoPath).list()[0].endsWith(".jpg"));

		sheet.fileUpdateSelects();
		click(R.id.test_alert_demo_album);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The album pick starts a crop of the picked Uri itself, with outputX 600.
		assertEquals(Intent.ACTION_PICK, answer(MainActivity.RESULT_OK, new Intent().setData(picked)).getAction());
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		assertEquals(600, crop.getIntExtra("outputX", 0));

		// A camera that writes to the output file and returns no bitmap; the picked photo stays untouched.
		int saved = new File(StringUtil.TakePhotoPath).list().length;
		sheet.fileUpdateSelects();
		click(R.id.test_alert_demo_camera);
		Intent capture = shadow.getNextStartedActivityForResult().intent;
		// The camera file, as the media provider scanned it, not the picked item.
		assertEquals(MediaProvider.PHOTO, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		try (FileOutputStream out = new FileOutputStream(SDCardUtils.getFile())) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		shadow.receiveResult(capture, MainActivity.RESULT_OK, null);
		// This capture answer, with no bitmap returned, leaves two more files in the folder.
		assertEquals(saved + 2, new File(StringUtil.TakePhotoPath).list().length);
	}

	@Test
	public void scanResultGoesToPage() {
		// Request code 10034 with result 10035 passes the data extra to the page's scanReturn as a
		// quoted string. Any other result, such as RESULT_CANCELED, loads nothing.
		shadow.callOnActivityResult(10034, 10035, new Intent().putExtra("data", "CODE-1"));
		assertEquals("javascript:scanReturn(\"CODE-1\")", shadowOf(webView).getLastLoadedUrl());
		shadow.callOnActivityResult(10034, MainActivity.RESULT_CANCELED, null);
		assertEquals("javascript:scanReturn(\"CODE-1\")", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void photoCacheFileHelpers() throws Exception {
		// A content Uri with no _data row gives null.
		assertNull(FileOperatorUtils.getFileByUri(main, MediaProvider.PHOTO));
		// The helper creates the file under the given folder and returns a file Uri for it.
		Uri uri = FileOperatorUtils.getUriByFileDirAndFileName("com/lk/cache/TakePhoto/sub", "a.jpg");
		File file = new File(uri.getPath());
		assertTrue(file.isFile());

		// With no data set, a file Uri gives back its own file. Once _data is set, the provider's
		// path is returned for both the file Uri and the content Uri.
		assertEquals(file, FileOperatorUtils.getFileByUri(main, uri));
		MediaProvider.data = "/sdcard/DCIM/b.jpg";
		assertEquals(new File(MediaProvider.data), FileOperatorUtils.getFileByUri(main, uri));
		assertEquals(new File(MediaProvider.data), FileOperatorUtils.getFileByUri(main, MediaProvider.PHOTO));
		// An http Uri gives null.
		assertNull(FileOperatorUtils.getFileByUri(main, Uri.parse("http://shop.test/a.jpg")));

		FileOperatorUtils.deleteDirPhoto(StringUtil.TakePhotoPath);
		// deleteDirPhoto removes the folder itself, not only its contents.
		assertFalse(new File(StringUtil.TakePhotoPath).exists());
	}
}
