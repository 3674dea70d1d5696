// Stand-in for Baidu's update service (not served by any registry). It holds the newest release
// that publish() sets (none by default) and compares it with the app's own versionCode. A
// download copies the release's package from its address (file: or http:) into the app's files,
// off the main thread; install starts the system installer on the file.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;

public class BDAutoUpdateSDK {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static AppUpdateInfo release;

	public static void publish(int versionCode, String versionName, String changeLog, String url) {
		release = url == null ? null : new AppUpdateInfo(versionCode, versionName, changeLog, url);
	}

	static File packageFile(Context context, AppUpdateInfo info) {
		return new File(context.getFilesDir(), "update-" + info.versionCode + ".apk");
	}

	public static void cpUpdateCheck(final Context context, final CPCheckUpdateCallback callback) {
		final AppUpdateInfo info = release;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				int current;
				try {
					current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					current = 0;
				}
				if (info == null || info.versionCode <= current) {
					callback.onCheckUpdateCallback(null, null);
				} else if (packageFile(context, info).exists()) {
					callback.onCheckUpdateCallback(null,
							new AppUpdateInfoForInstall(packageFile(context, info).getPath()));
				} else {
					callback.onCheckUpdateCallback(info, null);
				}
			}
		});
	}

	public static void cpUpdateDownload(final Context context, final AppUpdateInfo info,
			final CPUpdateDownloadCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				MAIN.post(new Runnable() {
					public void run() {
						callback.onStart();
					}
				});
				final File target = packageFile(context, info);
				File part = new File(target.getPath() + ".part");
				try {
					URLConnection connection = new URL(info.url).openConnection();
					final long size = connection.getContentLength();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(part);
					byte[] buffer = new byte[8192];
					long received = 0;
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						received += len;
						final long done = received;
						MAIN.post(new Runnable() {
							public void run() {
								callback.onPercent((int) (done * 100 / Math.max(size, done)), done, size);
							}
						});
					}
					in.close();
					out.close();
					part.renameTo(target);
					MAIN.post(new Runnable() {
						public void run() {
							callback.onDownloadComplete(target.getPath());
						}
					});
				} catch (final Exception e) {
					part.delete();
					MAIN.post(new Runnable() {
						public void run() {
							callback.onFail(e, e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	public static void cpUpdateInstall(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
