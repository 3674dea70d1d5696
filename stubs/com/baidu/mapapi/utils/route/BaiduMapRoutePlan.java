// Stand-in for Baidu's map SDK (not served by any registry): no route plan is opened here, so
// finish has nothing to release.
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {
	public static void finish(Context context) {
	}
}
