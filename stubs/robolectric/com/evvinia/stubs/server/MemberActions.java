// Stand-in server: the member actions (log in and out, register, passwords, account, records).
package com.evvinia.stubs.server;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class MemberActions {
	static void register(ApiServer server) {
		// session id + purpose (register, loginPwd, payPwd) -> the mobile whose SMS code it verified
		Map<String, String> verified = new HashMap<String, String>();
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
		server.on("verifyCode", call -> {
			String mobile = call.str("mobile");
			String type = call.str("type");
			JSONObject user = server.find("users", "mobile", mobile);
			if (type.equals("register") != (user == null)) {
				throw new ApiServer.Refused(user == null ? "该手机号未注册" : "该手机号已注册");
			}
			if (type.equals("payPwd") && call.user() != user) {
				throw new ApiServer.Refused("请输入本账户的手机号");
			}
			call.checkCode(mobile, call.str("code"));
			verified.put(call.session.id + type, mobile);
			return new JSONArray();
		});
		server.on("register", call -> {
			String mobile = call.str("userName");
			if (!mobile.equals(verified.get(call.session.id + "register"))) {
				throw new ApiServer.Refused("请先验证手机号");
			}
			server.data.getJSONArray("users").put(new JSONObject().put("mobile", mobile).put("name", "")
					.put("loginPwd", newPwd(call, "pwd", null, false)).put("payPwd", ""));
			verified.remove(call.session.id + "register");
			return new JSONArray();
		});
		server.on("resetPwd", call -> {
			boolean pay = call.str("type").equals("payPwd");
			String type = pay ? "payPwd" : "loginPwd";
			String mobile = verified.get(call.session.id + type);
			if (mobile == null) {
				throw new ApiServer.Refused("请先验证手机号");
			}
			server.find("users", "mobile", mobile).put(type, newPwd(call, "pwd", pay ? "confirmPwd" : null, pay));
			verified.remove(call.session.id + type);
			return new JSONArray();
		});
		server.on("modifyPwd", call -> {
			JSONObject user = call.user();
			boolean pay = call.str("type").equals("payPwd");
			String type = pay ? "payPwd" : "loginPwd";
			if (!call.secret("oldPwd").equals(user.optString(type))) {
				throw new ApiServer.Refused(pay ? "原支付密码错误" : "原登录密码错误");
			}
			user.put(type, newPwd(call, "newPwd", "confirmPwd", pay));
			return new JSONArray();
		});
		server.on("setPayPwd", call -> {
			JSONObject user = call.user();
			if (!user.optString("payPwd").isEmpty()) {
				throw new ApiServer.Refused("支付密码已设置");
			}
			user.put("payPwd", newPwd(call, "payPwd", null, true));
			return new JSONArray();
		});
		server.on("userInfo", call -> {
			JSONObject user = call.user();
			return new JSONArray().put(new JSONObject().put("mobile", user.getString("mobile"))
					.put("name", user.optString("name")).put("idNo", user.optString("idNo"))
					.put("payPwdSet", user.optString("payPwd").isEmpty() ? "0" : "1"));
		});
		// The user's records of one platform: "00" bills and top-ups, "01" shop orders.
		server.on("queryRecords", call -> {
			String mobile = call.user().getString("mobile");
			JSONArray records = server.data.getJSONArray("records");
			JSONArray answer = new JSONArray();
			for (int i = 0; i < records.length(); i++) {
				JSONObject record = records.getJSONObject(i);
				if (mobile.equals(record.getString("mobile")) && call.str("platform").equals(record.getString("platform"))) {
					answer.put(record);
				}
			}
			return answer;
		});
	}

	/** The new password in field key, refused unless confirmKey (if any) holds the same and it has the form required. */
	private static String newPwd(ApiServer.Call call, String key, String confirmKey, boolean pay) throws Exception {
		String pwd = call.secret(key);
		if (confirmKey != null && !pwd.equals(call.secret(confirmKey))) {
			throw new ApiServer.Refused("两次输入的密码不一致");
		}
		if (!pwd.matches(pay ? "\\d{6}" : ".{6,20}")) {
			throw new ApiServer.Refused(pay ? "支付密码须为6位数字" : "登录密码须为6-20位");
		}
		if (pwd.matches("(.)\\1+")) {
			throw new ApiServer.Refused("密码不能为同一字符");
		}
		return pwd;
	}
}
