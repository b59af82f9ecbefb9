// Stand-in server: bill payment. Provinces, cities, companies and bill types come from data; a bill
// is computed from the customer number, less what paid orders (data.orders) have paid on it; a
// prepay type's bill is the amount typed.
package com.evvinia.stubs.server;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

final class FeeActions {
	static void register(ApiServer server) {
		// level: the view to fill (tf_province, tf_city, tf_company, tf_type); parent: the code chosen above it
		server.on("feeList", call -> {
			feeCode(call);
			String level = call.str("level"), parent = call.str("parent");
			if ("tf_type".equals(level)) {
				return server.find("feeCompanies", "code", parent).getJSONArray("types");
			}
			JSONArray all = server.data.getJSONArray("tf_province".equals(level) ? "feeProvinces"
					: "tf_city".equals(level) ? "feeCities" : "feeCompanies");
			JSONArray list = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject item = all.getJSONObject(i);
				if (parent.equals(item.optString("parent")) && item.optString("kind", call.str("kind")).equals(call.str("kind"))) {
					list.put(item);
				}
			}
			return list;
		});
		server.on("feeQuery", call -> {
			call.user();
			feeCode(call);
			String id = call.str("customID");
			if (id.isEmpty()) {
				throw new ApiServer.Refused("请输入用户编号");
			}
			JSONObject company = server.find("feeCompanies", "code", call.str("businessCode"));
			if (company == null) {
				throw new ApiServer.Refused("请选择缴费单位");
			}
			// a type with a billPay column is prepaid: the typed amount, no less than the type's minPay
			JSONArray types = company.getJSONArray("types");
			for (int i = 0; i < types.length(); i++) {
				JSONObject type = types.getJSONObject(i);
				if (type.getString("code").equals(call.str("typeCode")) && type.has("billPay")) {
					BigDecimal pay = call.amount("billPay");
					if (pay.compareTo(new BigDecimal(type.optString("minPay", "0"))) < 0) {
						throw new ApiServer.Refused(type.getString("notice"));
					}
					return new JSONArray().put(new JSONObject().put("amount", pay.toPlainString()).put("billInfo", new JSONArray()
							.put("缴费单位：" + company.getString("name")).put(type.getString("name") + "：" + id)
							.put(type.getString("billPay") + "：" + pay + "元")));
				}
			}
			int sum = 0;
			for (char c : id.toCharArray()) {
				sum += c;
			}
			BigDecimal owed = new BigDecimal((sum * 1371) % 20000 + 1000).movePointLeft(2);
			JSONArray orders = server.data.getJSONArray("orders");
			for (int i = 0; i < orders.length(); i++) {
				JSONObject o = orders.getJSONObject(i);
				if ("1".equals(o.getString("status")) && o.getString("businessCode").equals(company.getString("code"))
						&& o.getString("customID").equals(id)) {
					owed = owed.subtract(new BigDecimal(o.getString("amount")));
				}
			}
			if (owed.signum() <= 0) {
				throw new ApiServer.Refused("该用户暂无欠费");
			}
			return new JSONArray().put(new JSONObject().put("amount", owed.toPlainString()).put("billInfo", new JSONArray()
					.put("缴费单位：" + company.getString("name")).put("用户编号：" + id).put("欠费金额：" + owed + "元")));
		});
	}

	/** The app sends the bill-payment code it was built with; without one the service is not open. */
	private static void feeCode(ApiServer.Call call) throws ApiServer.Refused {
		if (call.str("feeCode").isEmpty()) {
			throw new ApiServer.Refused("暂未开通该缴费业务");
		}
	}
}
