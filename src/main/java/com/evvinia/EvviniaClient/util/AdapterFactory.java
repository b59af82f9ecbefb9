/*
 * Builds an ArrayAdapter over items using the platform's stock spinner layouts for the closed view
 * and the drop-down rows.
 */
package com.evvinia.EvviniaClient.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapters.
 */
public final class AdapterFactory {
	public static ArrayAdapter createAdapter(Context context, List items) {
		ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
}
