// Stand-in server: the actions of the home and settings area (ads, version, pay password state,
// recommender).
package com.evvinia.stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class HomeActions {
	static void register(ApiServer server) {
		server.on("queryAdList", call -> server.data.getJSONArray("homeAds"));
		// The latest version is the last one listed.
		server.on("verifyVersion", call -> {
			JSONArray versions = server.data.getJSONArray("appVersions");
			JSONObject latest = new JSONObject(versions.getJSONObject(versions.length() - 1).toString());
			return new JSONArray().put(latest.put("hasNew", latest.getString("version").equals(call.str("version")) ? "0" : "1"));
		});
		server.on("versionInfo", call -> {
			JSONObject version = server.find("appVersions", "version", call.str("version"));
			if (version == null) {
				throw new ApiServer.Refused("无此版本");
			}
			return new JSONArray().put(version);
		});
		server.on("queryPayPwdState", call -> new JSONArray().put(new JSONObject()
				.put("payPwdSet", call.user().optString("payPwd").isEmpty() ? "0" : "1")));
		server.on("queryRecommender", call -> new JSONArray().put(new JSONObject()
				.put("recName", call.user().optString("recName"))));
		server.on("addRecommender", call -> {
			JSONObject user = call.user();
			if (call.str("recName").trim().isEmpty()) {
				throw new ApiServer.Refused("请输入推荐人");
			}
			user.put("recName", call.str("recName").trim());
			return new JSONArray();
		});
	}
}
