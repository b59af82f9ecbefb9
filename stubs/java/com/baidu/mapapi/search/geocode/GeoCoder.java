// Stand-in for the search SDK's geocoder: reverse-geocodes a coordinate to the nearest city of a
// small table of city centres (BD-09); the answer is posted to the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private static final String[] CITIES = { "北京市", "上海市", "广州市", "深圳市", "天津市", "重庆市",
			"成都市", "武汉市", "杭州市", "南京市", "西安市", "沈阳市", "哈尔滨市", "昆明市", "乌鲁木齐市", "拉萨市" };
	private static final double[][] CENTRES = { { 39.915, 116.404 }, { 31.236, 121.480 },
			{ 23.135, 113.271 }, { 22.549, 114.066 }, { 39.143, 117.210 }, { 29.568, 106.558 },
			{ 30.660, 104.071 }, { 30.598, 114.311 }, { 30.280, 120.162 }, { 32.065, 118.803 },
			{ 34.347, 108.947 }, { 41.812, 123.438 }, { 45.808, 126.542 }, { 25.050, 102.716 },
			{ 43.830, 87.623 }, { 29.652, 91.140 } };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Releases the geocoder: the listener is let go and answers not yet delivered are dropped. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		LatLng point = option.location;
		// Out-of-range coordinates, and 0/0 (no fix yet), have no address.
		if (point == null || Math.abs(point.latitude) > 90 || Math.abs(point.longitude) > 180
				|| (point.latitude == 0 && point.longitude == 0)) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			int nearest = 0;
			double best = Double.MAX_VALUE;
			for (int i = 0; i < CENTRES.length; i++) {
				double dy = point.latitude - CENTRES[i][0];
				double dx = (point.longitude - CENTRES[i][1]) * Math.cos(Math.toRadians(point.latitude));
				if (dx * dx + dy * dy < best) {
					best = dx * dx + dy * dy;
					nearest = i;
				}
			}
			// Only the city is filled in here; the SDK's address also carries province, district
			// and street.
			result.address = new ReverseGeoCodeResult.AddressComponent();
			result.address.city = CITIES[nearest];
		}
		final OnGetGeoCoderResultListener target = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				target.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}
}
