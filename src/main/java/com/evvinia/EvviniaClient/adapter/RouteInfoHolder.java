package com.evvinia.EvviniaClient.adapter;

import android.widget.TextView;

/**
 * Views of one RouteLinesAdapter row, kept in the row's tag.
 */
final class RouteInfoHolder {
	/**
	 * Package-private so the adapter fills these fields directly.
	 */
	TextView transitLine;
	TextView duration;
	TextView distance;
	TextView walkDistance;
}
