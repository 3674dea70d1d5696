// Stand-in for Baidu's update SDK (not served by any registry): a release already downloaded.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
	private final String installPath;

	AppUpdateInfoForInstall(String installPath) {
		this.installPath = installPath;
	}

	public String getInstallPath() {
		return installPath;
	}
}
