// Stand-in server: the member actions (log in and out, register, passwords, account).
package com.evvinia.stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class MemberActions {
	static void register(ApiServer server) {
		server.on("login", call -> {
			JSONObject user = server.find("users", "mobile", call.str("userName"));
			if (user == null || !user.getString("loginPwd").equals(call.secret("pwd"))) {
				throw new ApiServer.Refused("用户名或密码错误");
			}
			call.session.user = user;
			return new JSONArray().put(new JSONObject().put("mobile", user.getString("mobile"))
					.put("name", user.optString("name")));
		});
		server.on("logout", call -> {
			call.session.user = null;
			return new JSONArray();
		});
	}
}
