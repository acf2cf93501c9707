// Stand-in for Baidu's location SDK (com.baidu.location): a location service. start and
// requestLocation deliver a result to the registered listeners on the main looper while the client
// is started. The position is the one set with setPosition (a stand-in hook for tests); without one
// the result carries no position.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static Double latitude;
	private static Double longitude;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	/**
	 * The context is ignored here; Baidu's client uses it to reach its location service.
	 */
	public LocationClient(Context context) {
	}

	/** Stand-in hook for tests: the position every client reports from now on. */
	public static synchronized void setPosition(double lat, double lng) {
		latitude = lat;
		longitude = lng;
	}

	/** Stand-in hook for tests: no position known any more. */
	public static synchronized void clearPosition() {
		latitude = null;
		longitude = null;
	}

	/**
	 * Only stored: the scan span and other settings change nothing here, while Baidu's client
	 * repeats fixes at the set interval.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location;
				synchronized (LocationClient.class) {
					location = latitude == null ? new BDLocation(0, 0, 0)
							: new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude);
				}
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}
}
