// Stand-in server: the coupon actions (the user's coupons by status, page by page; a coupon's detail
// with the merchants that take it).
package com.evvinia.stubs.server;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;

final class TicketActions {
	static void register(ApiServer server) {
		server.on("couponList", call -> {
			String mobile = call.user().getString("mobile");
			int pageNo = Integer.parseInt(call.str("pageNo"));
			int pageSize = Integer.parseInt(call.str("pageSize"));
			JSONArray coupons = server.data.getJSONArray("coupons");
			JSONArray list = new JSONArray();
			int total = 0;
			for (int i = 0; i < coupons.length(); i++) {
				JSONObject coupon = coupons.getJSONObject(i);
				JSONObject promo = server.find("promos", "id", coupon.getString("promo"));
				if (!coupon.getString("mobile").equals(mobile) || !status(coupon, promo).equals(call.str("couponStatus"))) {
					continue;
				}
				if (total++ / pageSize == pageNo - 1) {
					list.put(new JSONObject().put("couponId", coupon.getString("id"))
							.put("productName", promo.getString("name")).put("vendorName", promo.getString("vendor"))
							.put("consumeStarttime", promo.getString("start")).put("img", promo.getString("pic")));
				}
			}
			return new JSONArray().put(new JSONObject().put("total", total).put("list", list));
		});
		server.on("couponDetail", call -> {
			JSONObject coupon = server.find("coupons", "id", call.str("couponId"));
			if (coupon == null || !coupon.getString("mobile").equals(call.user().getString("mobile"))) {
				throw new ApiServer.Refused("优惠券不存在");
			}
			JSONObject promo = server.find("promos", "id", coupon.getString("promo"));
			JSONArray merchList = new JSONArray();
			JSONArray ids = promo.getJSONArray("merchs");
			for (int i = 0; i < ids.length(); i++) {
				JSONObject merch = new JSONObject(server.find("merchants", "id", ids.getString(i)).toString());
				merchList.put(merch.put("vendorName", merch.getString("name"))
						.put("formatPhone", merch.getString("phone").replaceAll("\\D", ""))
						.put("addressx", merch.getString("lon")).put("addressy", merch.getString("lat")));
			}
			// Only a usable coupon has a code to show at the till.
			String code = status(coupon, promo).equals("1") ? coupon.getString("pwd") : "";
			return new JSONArray().put(new JSONObject().put("couponId", coupon.getString("id"))
					.put("couponPic", promo.getString("pic")).put("couponPwd", coupon.getString("pwd"))
					.put("quantity", coupon.getInt("quantity")).put("usedCount", coupon.getInt("used"))
					.put("expiredDate", promo.getString("end")).put("promoName", promo.getString("name"))
					.put("promoDesc", promo.opt("desc")).put("promoDetail", promo.opt("detail"))
					.put("QrCodeStr", code).put("merchList", merchList));
		});
	}

	/** "2" used up, "5" expired before use, "1" usable. */
	private static String status(JSONObject coupon, JSONObject promo) throws Exception {
		if (coupon.getInt("used") >= coupon.getInt("quantity")) {
			return "2";
		}
		return LocalDate.parse(promo.getString("end")).isBefore(LocalDate.now()) ? "5" : "1";
	}
}
