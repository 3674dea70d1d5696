// Stand-in for Baidu's update SDK (not served by any registry): a newer release.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
	final int versionCode;
	final String versionName;
	final String changeLog;
	final String url;

	AppUpdateInfo(int versionCode, String versionName, String changeLog, String url) {
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.changeLog = changeLog;
		this.url = url;
	}

	public String getAppVersionName() {
		return versionName;
	}

	public String getAppChangeLog() {
		return changeLog;
	}
}
