// Stand-in for the Baidu location SDK (not the real library): no positioning; the fix is read from system properties
// location.latitude, location.longitude, location.province, location.city, location.district (default: 深圳市南山区).
// start() and requestLocation() each deliver one fix to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		main.post(new Runnable() {
			public void run() {
				if (!started) return;
				BDLocation location = new BDLocation();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(location);
			}
		});
	}
}
