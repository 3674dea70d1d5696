/*
 * Splash screen that starts location tracking and a version check, then sends the user on to the
 * next screen. onCreate registers a broadcast receiver, creates a request queue, and fills the
 * shared fields in initDatas. It then starts the location client and asks BDAutoUpdateSDK for
 * update info. The update callback does one of three things: installs a ready package, offers an
 * upgrade dialog whose download progress feeds showUpdateVersion, or calls startInSystem.
 * startInSystem waits and then opens the guide screen on the first run, or MainActivity on later
 * runs. Each location fix is written to the "test" preferences and into map.
 */
package com.dorteria.orange.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.dorteria.orange.R;
import com.dorteria.orange.network.MyProgressDialog;
import com.dorteria.orange.util.NaDaoDialogUtil;
import com.dorteria.orange.util.ToastUtil;

import java.util.HashMap;

public class NaDaoOrangeWelcomeActivity extends BaseActivity {
	private MyProgressDialog progressDialog;
	private ProgressBar layout_ProgressBar;
	private TextView layout_percent,layout_size;
	private AlertDialog alertDialog;
	/**
	 * Holds this activity so the anonymous callbacks and inner classes can pass it as a Context.
	 * initDatas sets it, and onCreate calls initDatas before checkupdateversion, so it is non-null
	 * when the update callback runs.
	 */
	private NaDaoOrangeWelcomeActivity instance;
	private SDKReceiver mReceiver;
	private RequestQueue mRequestQueue;
	/**
	 * Filled by MyLocationListenner under the keys fromlat, fromlng and maptype; each fix
	 * overwrites the same three keys.
	 */
	private HashMap<String, String> map;// 请求参数
    // 定位相关
    LocationClient mLocClient;
    private NaDaoDialogUtil mDialog;
    /**
     * Created at field initialization so it already exists when initViewgps registers it with the
     * location client.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nadao_start);
		// 注册 SDK 广播监听者
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check ok");
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		// 注册广播
		registerReceiver(mReceiver, iFilter);
		mRequestQueue = Volley.newRequestQueue(this);
		map = new HashMap<String, String>();
		getWindow().setBackgroundDrawableResource(R.drawable.nadao_orange_loadjpg);
		// initDatas must run before checkupdateversion, because the update callback, the download
		// callback and startInSystem all use instance, shared, editor and progressDialog.
		initDatas();
		initViewgps();
		checkupdateversion();
	}
	private void initViewgps() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// A scan span of 1000 asks for a new fix every 1000 ms until onDestroy stops the client,
		// so the listener keeps replacing the stored position.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		//开始定位
		mLocClient.start();
	}
	/**
	 * 百度检查版本更新
	 */
	private void checkupdateversion() {
	
		// 查询当前版本
		BDAutoUpdateSDK.cpUpdateCheck(this, new CPCheckUpdateCallback() {
			@Override
			public void onCheckUpdateCallback(AppUpdateInfo appUpdateInfo,
					AppUpdateInfoForInstall appUpdateInfoForInstall) {
				
				// A package that is ready to install takes priority and goes straight to the
				// installer; this branch does not schedule startInSystem.
				if (appUpdateInfoForInstall != null) {
					BDAutoUpdateSDK.cpUpdateInstall(instance,
							appUpdateInfoForInstall.getInstallPath());

					
				} else if (appUpdateInfo != null) {
					StringBuilder builder = new StringBuilder();
					builder.append("发现新客户端版本：")
							.append(appUpdateInfo.getAppVersionName())
							.append("\n")
							.append("建议您更新到最新版本,更优质的服务，谢谢！");
					mDialog=new NaDaoDialogUtil(instance, "甜橙云版本升级提示", builder.toString());
					View view=instance.getLayoutInflater().inflate(R.layout.nadao_version_message, null);
					TextView message=view.findViewById(R.id.nadao_version_message);
					message.setText(appUpdateInfo.getAppChangeLog());
					mDialog.showContentImessage(view);
					mDialog.show();
					mDialog.positive.setText("立即升级");
					mDialog.positive.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							// The dialog is dismissed first so it does not stay above the spinner
							// and progress window driven by MyCPUpdateDownloadCallback.
							BDAutoUpdateSDK.cpUpdateDownload(instance,
									appUpdateInfo,
									new MyCPUpdateDownloadCallback());
						}
					});
					mDialog.negative.setText("暂不升级");
					mDialog.negative.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							startInSystem();
						}
					});

				} else {
							// With no update info at all, the delayed navigation starts at once.
							startInSystem();
				}
			}
		});

	}
	
	private void initDatas() {
		// instance must be set before progressDialog, which is built with it.
		instance=this;
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = shared.edit();
		progressDialog = new MyProgressDialog(instance, "请稍候");
	}
	/**
	 * onStart shows the spinner. The first onPercent replaces it with the progress window from
	 * showUpdateVersion. The complete, fail and stop callbacks dismiss whichever of the two is
	 * still showing.
	 */
	private class MyCPUpdateDownloadCallback implements CPUpdateDownloadCallback {
		@Override
		public void onDownloadComplete(String apkPath) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}

			// 下载完成
			BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), apkPath);
		}

		@Override
		public void onStart() {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onPercent(int percent, long rcvLen, long fileSize) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			showUpdateVersion(percent, rcvLen, fileSize);
		}

		@Override
		public void onFail(Throwable error, String content) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			ToastUtil.baseToastUtil(instance, "更新异常！", Toast.LENGTH_LONG);
			// A failed download still lets the user into the app after a toast.
			startInSystem();
		}

		@Override
		public void onStop() {
			// Only the dialogs are cleared here; no navigation is scheduled.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
        mLocClient.stop();
		// Pairs with the registerReceiver call in onCreate, so the receiver is removed once for
		// each time it was registered.
		unregisterReceiver(mReceiver);
		BaiduMapRoutePlan.finish(this);
	}

	/**
	 * The first call only builds the full-screen progress window and shows zeros, ignoring its
	 * arguments; later calls show the values passed in.
	 */
	private void showUpdateVersion(int percent, long rcvLen, long fileSize) {
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(instance).create();
			alertDialog.show();
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.nadao_update_layout);
			// 设置宽高
			window.setLayout(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			// 布局里面的控件通过 window 查找
			layout_ProgressBar = window
					.findViewById(R.id.nadao_update_layout_ProgressBar);
			layout_percent = window
					.findViewById(R.id.nadao_update_layout_percent);
			layout_size = window
					.findViewById(R.id.nadao_update_layout_size);
			layout_ProgressBar.setPressed(true);
			// 默认第一次加载
			layout_ProgressBar.setProgress(0);
			layout_percent.setText("0%");
			layout_size.setText("0/0MB");

		} else {
			// 第二次加载
			layout_ProgressBar.setProgress(percent);
			layout_percent.setText(percent + "%");
			layout_size.setText(String.format(
					"%.2f",
					rcvLen / 1024.0 / 1024.0)
					+ "/"
					+ String.format(
							"%.2f",
							fileSize / 1024.0
									/ 1024.0) + "MB");
		}
	}

	/**
	 * 系统跳转
	 */
	private void startInSystem() {
		

		// 设置3s后进入系统
		new Handler().postDelayed(new Runnable() {

			// Runs on the looper of the thread that called startInSystem, 3000 ms after the post,
			// so that thread must have a Looper.
			@Override
			public void run() {
				// 判断是否为第一次进入应用
				boolean first = shared.getBoolean("isFirstRun", true);
				Intent intent;
				if (first) {
					/**
					 * 若为第一次则进入新手引导页 否则直接进入主页面
					 */
					editor.putBoolean("isFirstRun", false);
					editor.commit();
					intent = new Intent(instance, NaDaoGalleryImageActivity.class);
					
				}else{
					intent = new Intent(instance, MainActivity.class);
				}
				startActivity(intent);
				// finish() removes the splash screen from the back stack, so Back on the next
				// screen does not return here.
				finish();
			}
		}, 3000);
	}

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			if (s.equals("permission check error")) {
			} else if (s.equals("permission check ok")) {
			} else if (s.equals("network error")) {
			} else {
			}
		}
	}

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored, leaving the last stored position in place.
            if (location == null)
                return;
           
            if (location != null) {
                // The latitude and longitude are stored as strings, so a reader of "test" has to
                // parse them back into numbers.
                SharedPreferences mySharedPreferences = getSharedPreferences(
                        "test", MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("lat",
                        String.valueOf(location.getLatitude()));
                editor.putString("lon",
                        String.valueOf(location.getLongitude()));
                editor.commit();

                // 起始坐标及地图类型（bd09ll，百度地图点坐标）
    			map.put("fromlat", String.valueOf(location.getLatitude()));
                map.put("fromlng", String.valueOf((float)location.getLongitude()));
                map.put("maptype", "bd09ll");
            }
        }
    }
    
    

}
