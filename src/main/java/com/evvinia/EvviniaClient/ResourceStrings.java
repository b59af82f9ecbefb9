package com.evvinia.EvviniaClient;

import android.content.Context;

/**
 * String resources looked up by name.
 */
public final class ResourceStrings {
	public static String get(Context context, String name) {
		// An unknown name gives identifier 0, and getString then throws
		// Resources.NotFoundException.
		return context.getString(context.getResources().getIdentifier(name, "string",
				context.getPackageName()));
	}
}
