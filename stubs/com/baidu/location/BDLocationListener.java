// Stand-in for Baidu's location SDK (not served by any registry): receives each fix.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
