// Stand-in server: payment (orders, pay methods, pay cards and their delegation, paying with an
// advance card of data.advanceCards through an organ of data.advanceOrgans). A paid order becomes a
// record of its user (data.records) and, paid by advance card, one of that card.
package com.evvinia.stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class PayActions {
	/** Orders of at least this amount need the SMS code with the pay password. */
	static final BigDecimal CODE_LIMIT = new BigDecimal("100");

	static void register(ApiServer server) {
		server.on("createOrder", call -> {
			JSONObject user = call.user();
			BigDecimal amount = call.amount("amount").setScale(2, RoundingMode.HALF_UP);
			if (amount.signum() <= 0) {
				throw new ApiServer.Refused("订单金额有误");
			}
			JSONArray orders = server.data.getJSONArray("orders");
			JSONObject order = new JSONObject().put("orderId", String.format("P%06d", orders.length() + 1))
					.put("user", user.getString("mobile")).put("merchId", call.str("merchId"))
					.put("goodsName", call.str("goodsName")).put("amount", amount.toPlainString()).put("status", "0")
					.put("businessCode", call.str("businessCode")).put("customID", call.str("customID"));
			orders.put(order);
			return answer(server, order);
		});
		server.on("queryOrder", call -> answer(server, order(server, call, false)));
		server.on("advanceOrgans", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject organ : organs(server, call.str("merchId"))) {
				list.put(new JSONObject().put("organName", organ.getString("organName")).put("bankCode", organ.getString("bankCode")));
			}
			return list;
		});
		server.on("payCardList", call -> {
			JSONArray list = new JSONArray();
			JSONArray cards = server.data.getJSONArray("payCards");
			for (int i = 0; i < cards.length(); i++) {
				JSONObject c = cards.getJSONObject(i);
				if (c.getString("user").equals(call.user().getString("mobile"))) {
					list.put(new JSONArray().put(c.getInt("cardTag")).put(c.getString("cardId")).put(c.getString("bankCode"))
							.put(c.getString("mobile")).put(mask(c.getString("cardNo"))));
				}
			}
			return list;
		});
		server.on("pay", call -> {
			JSONObject user = call.user();
			JSONObject order = order(server, call, true);
			String method = call.str("method");
			if ("2".equals(method)) {
				JSONObject card = card(server, call);
				if (!card.getString("cardNo").equals(call.str("cardNo")) || !card.getString("mobile").equals(call.str("mobile"))) {
					throw new ApiServer.Refused("银行卡号或预留手机号不符");
				}
				return new JSONArray().put(new JSONObject().put("verify", card.optBoolean("authed") ? "quick" : "authentic")
						.put("cardNo", mask(card.getString("cardNo"))).put("bankName", card.getString("bankCode"))
						.put("mobile", card.getString("mobile")).put("cardTag", card.getInt("cardTag")));
			}
			if ("3".equals(method)) {
				JSONObject card = server.find("advanceCards", "cardId", call.str("advanceCardNo"));
				if (card == null || !card.getString("pwd").equals(call.secret("advancePwd"))) {
					throw new ApiServer.Refused("垫资卡号或密码错误");
				}
				boolean accepted = false;
				for (JSONObject organ : organs(server, order.getString("merchId"))) {
					accepted |= organ.getString("bankCode").equals(call.str("bankCode"));
				}
				if (!accepted) {
					throw new ApiServer.Refused("该商户不受理垫资卡");
				}
				BigDecimal balance = new BigDecimal(card.getString("balance")).subtract(new BigDecimal(order.getString("amount")));
				if (balance.signum() < 0) {
					throw new ApiServer.Refused("垫资卡余额不足");
				}
				card.put("balance", balance.toPlainString());
				// the card's records, newest first
				JSONArray records = new JSONArray().put(new JSONObject().put("txnDt", now("yyyyMMdd"))
						.put("txnTime", now("HHmmss")).put("txnAt", "-" + order.getString("amount"))
						.put("availAt", balance.toPlainString()));
				JSONArray old = card.getJSONArray("records");
				for (int i = 0; i < old.length(); i++) {
					records.put(old.get(i));
				}
				card.put("records", records);
			} else {
				if (!user.getString("payPwd").equals(call.secret("payPwd"))) {
					throw new ApiServer.Refused("支付密码错误");
				}
				if (new BigDecimal(order.getString("amount")).compareTo(CODE_LIMIT) >= 0) {
					call.checkCode(user.getString("mobile"), call.str("authCode"));
				}
			}
			return paid(server, order, method);
		});
		server.on("quickPay", call -> {
			JSONObject order = order(server, call, true);
			JSONObject card = card(server, call);
			if (!card.optBoolean("authed")) {
				throw new ApiServer.Refused("该卡未开通委托支付");
			}
			if (!call.user().getString("payPwd").equals(call.str("pwd"))) {
				throw new ApiServer.Refused("支付密码错误");
			}
			call.checkCode(card.getString("mobile"), call.str("vCode"));
			return paid(server, order, "2");
		});
		server.on("authenticPay", call -> {
			JSONObject order = order(server, call, true);
			JSONObject card = card(server, call);
			if (card.getInt("cardTag") == 2 && !(call.str("expiredYear") + call.str("expiredMon") + call.str("cvv2"))
					.equals(card.getString("expiredYear") + card.getString("expiredMon") + card.getString("cvv2"))) {
				throw new ApiServer.Refused("信用卡有效期或CVV2错误");
			}
			call.checkCode(card.getString("mobile"), call.str("authCode"));
			card.put("authed", true);
			return paid(server, order, "2");
		});
		server.on("deleteAuth", call -> {
			JSONArray cards = server.data.getJSONArray("payCards");
			for (int i = 0; i < cards.length(); i++) {
				JSONObject c = cards.getJSONObject(i);
				if (c.getString("user").equals(call.user().getString("mobile")) && c.optBoolean("authed")
						&& c.getString("cardNo").equals(call.str("cardNo")) && c.getString("mobile").equals(call.str("mobile"))) {
					c.put("authed", false);
					return new JSONArray();
				}
			}
			throw new ApiServer.Refused("该卡未开通委托支付");
		});
	}

	/** The order of the call's "order", the user's own; unpaid when that is asked. */
	private static JSONObject order(ApiServer server, ApiServer.Call call, boolean unpaid) throws Exception {
		JSONObject order = server.find("orders", "orderId", call.str("order"));
		if (order == null || !order.getString("user").equals(call.user().getString("mobile"))) {
			throw new ApiServer.Refused("订单不存在");
		}
		if (unpaid && "1".equals(order.getString("status"))) {
			throw new ApiServer.Refused("订单已支付");
		}
		return order;
	}

	private static JSONObject card(ApiServer server, ApiServer.Call call) throws Exception {
		JSONObject card = server.find("payCards", "cardId", call.str("cardId"));
		if (card == null || !card.getString("user").equals(call.user().getString("mobile"))) {
			throw new ApiServer.Refused("银行卡不存在");
		}
		return card;
	}

	/** The advance card organs that accept the merchant. */
	private static List<JSONObject> organs(ApiServer server, String merchId) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray organs = server.data.getJSONArray("advanceOrgans");
		for (int i = 0; i < organs.length(); i++) {
			JSONArray merchIds = organs.getJSONObject(i).getJSONArray("merchIds");
			for (int j = 0; j < merchIds.length(); j++) {
				if (merchIds.getString(j).equals(merchId)) {
					list.add(organs.getJSONObject(i));
				}
			}
		}
		return list;
	}

	private static String mask(String cardNo) {
		return cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4);
	}

	private static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/** Marks the order paid and records it: bills and top-ups under platform "00", shop orders under "01". */
	private static JSONArray paid(ApiServer server, JSONObject order, String method) throws Exception {
		order.put("status", "1").put("payMethod", method);
		String merchId = order.getString("merchId");
		server.data.getJSONArray("records").put(new JSONObject().put("mobile", order.getString("user"))
				.put("platform", merchId.equals("FEE") || merchId.equals("MOBILE") ? "00" : "01")
				.put("time", now("yyyy-MM-dd HH:mm")).put("name", order.getString("goodsName"))
				.put("amount", order.getString("amount")));
		return answer(server, order);
	}

	/** The order as the client sees it: with the user's mobile, its inputs and its pay methods. */
	private static JSONArray answer(ApiServer server, JSONObject order) throws Exception {
		JSONObject o = new JSONObject(order.toString());
		o.put("mobile", order.getString("user"))
				.put("payInfoType", new BigDecimal(order.getString("amount")).compareTo(CODE_LIMIT) >= 0 ? "1" : "0");
		JSONArray methods = new JSONArray().put(new JSONObject().put("label", "账户余额支付").put("type", "1"))
				.put(new JSONObject().put("label", "银联卡支付").put("type", "2"));
		if (!organs(server, order.getString("merchId")).isEmpty()) {
			methods.put(new JSONObject().put("label", "垫资卡支付").put("type", "3"));
		}
		return new JSONArray().put(o.put("payList", methods));
	}
}
