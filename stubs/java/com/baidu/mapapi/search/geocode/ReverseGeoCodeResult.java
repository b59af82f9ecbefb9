// Stand-in for the search SDK's reverse geocode result: the address found, down to the city.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String city;
	}

	AddressComponent address;

	public AddressComponent getAddressDetail() {
		return address;
	}
}
