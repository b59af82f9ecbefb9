package com.evvinia.EvviniaClient.Common;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Keeps the app state's position and city up to date with each location fix.
 */
public final class LocationListener implements BDLocationListener {
	private final AppState state;

	public LocationListener(AppState state) {
		this.state = state;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Each fix overwrites the previous one, so readers only ever see the latest position and
		// city.
		state.latitude = location.getLatitude();
		state.longitude = location.getLongitude();
		state.city = location.getCity();
	}
}
