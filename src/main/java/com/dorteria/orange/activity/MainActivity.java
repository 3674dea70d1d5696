/*
 * Hosts the app's main screen, a WebView that loads the base URL with JavaScript on and caching
 * off, and bridges it to the camera, gallery, crop and location services. Requests reach the
 * Handler as messages; cases that carry a ValueCallback store it first, then launch a camera,
 * picker or crop intent, and onActivityResult answers and clears that stored callback with the
 * shared image Uri. A Baidu location client, started in onCreate and stopped in onDestroy, writes
 * each fix to shared preferences and to the application's map. The Back key steps back through web
 * history, then needs two presses within three seconds to leave.
 */
package com.dorteria.orange.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.dorteria.orange.R;
import com.dorteria.orange.jsmodel.MyApplication;
import com.dorteria.orange.jsmodel.NaDaoJavaToJsOperator;
import com.dorteria.orange.util.AlertDialogUtil;
import com.dorteria.orange.util.IntegerUtil;
import com.dorteria.orange.util.MyWebChromeClient;
import com.dorteria.orange.util.MyWebClient;
import com.dorteria.orange.util.T;
import com.dorteria.orange.util.TakePhotoUtil;
import com.dorteria.orange.util.ToastView;
import com.dorteria.orange.view.MyWebView;
import com.dorteria.orange.webservice.SystemBasePath;

import java.util.HashMap;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class MainActivity extends Activity {
	// TAKE and CROP form a camera-then-crop chain whose result reaches the stored callback as a
	// single Uri.
	private static final int TAKE = 1;// 拍照

	private static final int CROP = 2;// 从SD卡截图

	// TAKE50 and CROP50 repeat that chain but answer the callback with a one-element Uri array.
	private static final int TAKE50 = 51;// 拍照

	private static final int CROP50 = 52;// 从SD卡截图

	private boolean dingwei;

	// One map object serves every location fix; its three keys are overwritten and it is handed to
	// setMap again each time.
	private HashMap<String, String> map;

	private MyApplication myapp;

	private RequestQueue mRequestQueue;

	private MyWebView myWebView;

	private NaDaoJavaToJsOperator javaToJsObject;

	private MainActivity instance;

	private Uri imageuri;

	// Raw callback taken from msg.obj in the takephoto Handler cases; onActivityResult passes it a
	// Uri for CROP and request_photo_back and a Uri[] for CROP50.
	private ValueCallback mUploadMessage;

	// Created lazily by the camera and album Handler cases; an album result replaces it with one
	// built on the picked image's Uri.
	private TakePhotoUtil takePhotoUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The receiver registered here is unregistered in onDestroy, so the two calls must stay
		// paired.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check ok");
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);
		// 获取请求队列
		this.mRequestQueue = Volley.newRequestQueue(this);
		// Camera and crop intents all write to this one Uri, so the page receives the same file
		// after cropping.
		imageuri = Uri.fromFile(SDCardUtils.getFile());
		// Creates and starts the location client that onDestroy later stops.
		initViewgps();
		map = new HashMap<String, String>();
		myapp = (MyApplication) this.getApplication();
		instance = MainActivity.this;
		this.myWebView = this.findViewById(R.id.nadao_main_webview);
		// The bridge keeps the activity and the WebView; the scan result case below calls
		// scanReturn on it.
		if (javaToJsObject == null) {
			javaToJsObject = new NaDaoJavaToJsOperator(instance, myWebView);
		}
		// LOAD_NO_CACHE makes every page load go to the network instead of the WebView cache.
		myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setWebViewClient(new MyWebClient(instance, myWebView));
		// The chrome client gets this Handler, so it can post the messages handled below.
		myWebView.setWebChromeClient(new MyWebChromeClient(myWebView, handler));
		myWebView.loadUrl(SystemBasePath.base_url);
	}

	@Override
	protected void onDestroy() {
		// Releases what onCreate set up: the location client from initViewgps, the SDK receiver
		// and the route planner.
		super.onDestroy();
		// 退出时销毁定位
		mLocClient.stop();
		// 取消监听 SDK 广播
		unregisterReceiver(mReceiver);
		BaiduMapRoutePlan.finish(this);
	}

	/** 地图定位 */
	private void initViewgps() {
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		// GPS on, Baidu bd09ll coordinates, a fix about every 1000 ms, with address data; the
		// listener also records bd09ll as maptype.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	

	// Runs on the main thread and dispatches on msg.what. Cases 0 and 50, and cases 1 and 51,
	// differ only in request code, which tells onActivityResult whether to answer with a Uri or a
	// Uri[].
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Camera writes the photo to imageuri; on success the TAKE result starts cropImage on
			// that file.
			case 0:
				if (SDCardUtils.isSDCardEnable()) {
					// 拍照
					Intent startCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
					startActivityForResult(startCamera, TAKE);
				} else {
					T.showShort(MainActivity.this, "请检查手机是否有SD卡");
				}
				break;
			// Picker with crop extras; output goes to imageuri, and the CROP result answers the
			// callback.
			case 1:
				// 剪裁头像
				Intent getImage = new Intent(Intent.ACTION_PICK, null);
				getImage.setType("image/*");
				getImage.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
				getImage.putExtra("crop", "true");
				getImage.putExtra("autofocus", true);// 自动对焦
				getImage.putExtra("fullScreen", true);// 全屏
				getImage.putExtra("aspectX", 1);// 设置裁剪框的x的比例
				getImage.putExtra("aspectY", 1);// 设置裁剪框的y的比例
				getImage.putExtra("outputX", 300);
				getImage.putExtra("outputY", 300);
				getImage.putExtra("scale", true);
				getImage.putExtra("return-data", true);
				getImage.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				getImage.putExtra("noFaceDetection", true); // no face detection
				startActivityForResult(getImage, CROP);
				break;
			// The callback is stored before the dialog appears, because the result cases answer
			// whatever mUploadMessage holds at that time.
			case IntegerUtil.request_show_takephoto:
				mUploadMessage = (ValueCallback) msg.obj;
				new AlertDialogUtil(instance, handler).fileUpdateSelects2();
				break;
			case 50:
				if (SDCardUtils.isSDCardEnable()) {
					// 拍照
					Intent startCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
					startActivityForResult(startCamera, TAKE50);
				} else {
					T.showShort(MainActivity.this, "请检查手机是否有SD卡");
				}
				break;
			case 51:
				// 剪裁头像
				Intent getImage50 = new Intent(Intent.ACTION_PICK, null);
				getImage50.setType("image/*");
				getImage50.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
				getImage50.putExtra("crop", "true");
				getImage50.putExtra("autofocus", true);// 自动对焦
				getImage50.putExtra("fullScreen", true);// 全屏
				getImage50.putExtra("aspectX", 1);// 设置裁剪框的x的比例
				getImage50.putExtra("aspectY", 1);// 设置裁剪框的y的比例
				getImage50.putExtra("outputX", 300);
				getImage50.putExtra("outputY", 300);
				getImage50.putExtra("scale", true);
				getImage50.putExtra("return-data", true);
				getImage50.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				getImage50.putExtra("noFaceDetection", true); // no face detection
				startActivityForResult(getImage50, CROP50);
				break;
			case IntegerUtil.request_show_takephoto50:
				mUploadMessage = (ValueCallback) msg.obj;
				new AlertDialogUtil(instance, handler).fileUpdateSelects50();
				break;
			// takePhotoUtil is built before the storage check, so it exists when the
			// request_take_photo result calls takePhotoSave.
			case IntegerUtil.request_photo_camera: // 拍照
				if (takePhotoUtil == null) {
					takePhotoUtil = new TakePhotoUtil(instance, imageuri);
				}
				if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					Toast.makeText(instance, "存储卡读取失败！", Toast.LENGTH_SHORT).show();
					// The return leaves handleMessage at once, and no intent is started.
					return;
				}
				Intent capture = new Intent("android.media.action.IMAGE_CAPTURE");
				capture.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
				// Handled under request_take_photo, which reads the "data" extra as a Bitmap.
				startActivityForResult(capture, IntegerUtil.request_take_photo);
				break;

			// A plain gallery pick with no crop extras; its result builds a fresh TakePhotoUtil on
			// the chosen image.
			case IntegerUtil.request_photo_album: // 从相册中获取
				if (takePhotoUtil == null) {
					takePhotoUtil = new TakePhotoUtil(instance, imageuri);
				}
				Intent picture = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picture, IntegerUtil.request_photo_album);
				break;
			// 连续两次退出按键的判断
			case IntegerUtil.request_system_exit:
				// Posted 3000 ms after the first Back press; clearing the flag means a later press
				// shows the prompt again instead of exiting.
				isExit = false;
				break;
			default:
				break;
			}
		}

	};
	// True only within the three-second window after the first Back press on the root page.
	private boolean isExit = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code says which flow is returning; super.onActivityResult is not called.
		switch (requestCode) {
		// The break sits inside the if, so only a successful shot goes to cropping.
		case TAKE: // 拍照结果回调
			if (resultCode == RESULT_OK) {
				cropImage();// 裁剪图片
				break;
			}
			// A cancelled camera falls through and is answered like a cancelled crop.
		case CROP: // 剪裁图片返回
			// Cleared after delivery so each stored callback is answered once; null when cancelled.
			mUploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null ? imageuri : null);
			mUploadMessage = null;
			break;
		case TAKE50: // 拍照结果回调
			if (resultCode == RESULT_OK) {
				cropImage50();// 裁剪图片
				break;
			}
			// A cancelled camera falls through and is answered like a cancelled crop.
		case CROP50: // 剪裁图片返回
			// Same rule as CROP, but the result is wrapped in a one-element array, e.g.
			// {imageuri}, or null when cancelled.
			mUploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null ? new Uri[] { imageuri } : null);
			mUploadMessage = null;
			break;
		// Answers only when data is present; otherwise the callback stays stored.
		case IntegerUtil.request_photo_back:
			// 更换图片
			if (data != null) {
				mUploadMessage.onReceiveValue(imageuri);
				mUploadMessage = null;
			}
			break;

		case IntegerUtil.request_orange_scan:
			// response_orange_scan is a custom result code; the "data" string extra is passed to the
			// page through scanReturn.
			if (resultCode == IntegerUtil.response_orange_scan) {
				String uname = data.getStringExtra("data");
				javaToJsObject.scanReturn(uname);
			}
			break;

		case IntegerUtil.request_take_photo: // 照相はの处理
			if (resultCode == RESULT_OK) {
				// With an output Uri the camera may return no "data" bitmap; the photo is then in imageuri.
				Bitmap bitmap = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
				// The bitmap is passed to the helper created in the request_photo_camera case.
				takePhotoUtil.takePhotoSave(bitmap != null ? bitmap : BitmapFactory.decodeFile(imageuri.getPath()));
			}
			break;

		case IntegerUtil.request_photo_album: // 打开系统相册
			// A cancelled pick gives null data, and nothing happens.
			if (data != null) {
				// startPhotoZoom works on the picked Uri; imageuri stays the camera and crop file.
				takePhotoUtil = new TakePhotoUtil(instance, data.getData());
				takePhotoUtil.startPhotoZoom(600);
			}
			break;
		default:
			break;
		}
	}

	/** 截图 */
	private void cropImage() {
		// Crops imageuri in place to a 1:1 square of 300 by 300 pixels and returns under CROP;
		// cropImage50 is the same except that it returns under CROP50.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageuri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("autofocus", true);// 自动对焦
		intent.putExtra("fullScreen", true);// 全屏
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
		intent.putExtra("aspectX", 1);// 设置裁剪框的x的比例
		intent.putExtra("aspectY", 1);// 设置裁剪框的y的比例
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, CROP);
	}

	/** 截图 */
	private void cropImage50() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageuri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("autofocus", true);// 自动对焦
		intent.putExtra("fullScreen", true);// 全屏
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
		intent.putExtra("aspectX", 1);// 设置裁剪框的x的比例
		intent.putExtra("aspectY", 1);// 设置裁剪框的y的比例
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, CROP50);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Web history is used up first; only on the WebView's first page does Back start the exit
		// check.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
			myWebView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				ToastView toast = new ToastView(instance, "再按一次退出APP");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// Starts the three-second window that the request_system_exit case closes.
				handler.sendEmptyMessageDelayed(IntegerUtil.request_system_exit, 3000);
			} else {
				// A second press in the window opens the home screen, then kills this process.
				Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
				mHomeIntent.addCategory(Intent.CATEGORY_HOME);
				mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mHomeIntent);
				android.os.Process.killProcess(android.os.Process.myPid());
				return false;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	// Created in initViewgps and stopped in onDestroy.
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored. Each fix stores latitude and longitude as strings under "lat"
			// and "lon" in the "test" preferences, then in the shared map.
			if (location != null) {
				SharedPreferences mySharedPreferences = getSharedPreferences("test", Activity.MODE_PRIVATE);
				// 实例化SharedPreferences.Editor对象
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putString("lat", String.valueOf(location.getLatitude()));
				editor.putString("lon", String.valueOf(location.getLongitude()));
				// commit writes the preferences synchronously before the map is updated.
				editor.commit();
				map.put("fromlat", String.valueOf(location.getLatitude()));
				map.put("fromlng", String.valueOf(location.getLongitude()));
				map.put("maptype", "bd09ll");
				myapp.setMap(map);
			}
		}
	}

	private SDKReceiver mReceiver;

	// Only prints a number for each of the three registered actions; any other action does
	// nothing.
	public class SDKReceiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			if (s.equals("permission check error")) {
				System.out.println(11);
			} else if (s.equals("permission check ok")) {
				System.out.println(111);
			} else if (s.equals("network error")) {
				System.out.println(1112);
			}
		}
	}

}
