// Stand-in for the search SDK's forward geocode result (only a parameter type of the listener).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
