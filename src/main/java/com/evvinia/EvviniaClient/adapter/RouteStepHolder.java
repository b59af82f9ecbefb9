package com.evvinia.EvviniaClient.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one RouteStepAdapter row, kept in the row's tag.
 */
final class RouteStepHolder {
	/**
	 * Package-private so the adapter fills these fields directly.
	 */
	TextView instructionText;
	RelativeLayout itemLayout;
}
