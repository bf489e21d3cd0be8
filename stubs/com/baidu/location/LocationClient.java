// Stand-in for the Baidu location SDK (not the real library): no positioning; the fix is read from system properties
// location.latitude, location.longitude, location.province, location.city, location.district (default: 深圳市南山区).
// start() delivers one fix to the registered listener on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private BDLocationListener listener;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		this.listener = null;
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (started) listener.onReceiveLocation(new BDLocation());
			}
		});
	}

	public void stop() {
		started = false;
	}
}
