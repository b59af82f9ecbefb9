// Stand-in for the map SDK's point of interest (only a parameter type of the map click listener).
package com.baidu.mapapi.map;

public class MapPoi {
}
