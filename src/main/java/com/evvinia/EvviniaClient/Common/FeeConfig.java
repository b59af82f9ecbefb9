package com.evvinia.EvviniaClient.Common;

import android.content.Context;

import com.evvinia.EvviniaClient.util.PrefsStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bill-payment interface codes of this build, per fee kind ("FeeTV", "FeeElec"...): the payment
 * interface code and the user-registration interface code.
 */
public final class FeeConfig {
	private static final String NAME = "FeeConfig";

	public static void save(Context context, String feeKey, String payCode, String registerCode) {
		Map map = new HashMap();
		// Each kind is stored as one JSON array text with the pay code first, e.g. "FeeTV" to
		// ["1600","1610"]. load parses it back.
		map.put(feeKey, new JSONArray().put(payCode).put(registerCode).toString());
		PrefsStore.save(context, NAME, map);
	}

	/** Every saved kind with its two codes, e.g. {"FeeTV":["1600","1610"]}. */
	public static JSONObject load(Context context) {
		JSONObject all = new JSONObject();
		Map<String, String> map = PrefsStore.load(context, NAME);
		try {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				all.put(entry.getKey(), new JSONArray(entry.getValue()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return all;
	}
}
