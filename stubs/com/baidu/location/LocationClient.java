// Stand-in for Baidu's location SDK (not served by any registry). It hands on to Android's
// LocationManager: after start(), every scan span until stop(), the last known location (GPS when
// setOpenGps(true), else network) goes to each listener. No coordinate conversion is made.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final LocationManager locationManager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			Location location = locationManager.getLastKnownLocation(
					option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(new BDLocation(location.getLatitude(), location.getLongitude()));
				}
			}
			handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.postDelayed(scan, option.scanSpan);
	}

	public void stop() {
		handler.removeCallbacks(scan);
	}
}
