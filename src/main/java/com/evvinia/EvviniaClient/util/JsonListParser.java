package com.evvinia.EvviniaClient.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * JSONArray to list.
 */
public final class JsonListParser {
	/** The array's elements as they are (JSONObject, String, JSONArray...); empty for null. */
	public static List toList(JSONArray array) {
		List list = new ArrayList();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// opt keeps JSON null elements as JSONObject.NULL, not as Java null.
				list.add(array.opt(i));
			}
		}
		return list;
	}
}
