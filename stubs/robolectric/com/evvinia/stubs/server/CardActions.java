// Stand-in server: the card actions (payee bank cards, e-cards, balance query, advance cards; the
// card reader is the card put in data.cardReader).
package com.evvinia.stubs.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class CardActions {
	static void register(ApiServer server) {
		server.on("checkCardBin", call -> new JSONArray().put(bin(server, call.str("cardNo"))));
		server.on("payeeCardList", call -> {
			String mobile = call.user().getString("mobile");
			JSONArray list = new JSONArray();
			for (JSONObject card : mine(server, "payeeCards", mobile)) {
				JSONObject c = new JSONObject(card.toString());
				String no = c.getString("cardNo");
				list.put(c.put("maskCardNo", no.substring(0, 4) + " **** **** " + no.substring(no.length() - 4)));
			}
			return list;
		});
		server.on("addBankCard", call -> {
			JSONObject user = call.user();
			String cardNo = call.str("cardNo");
			JSONObject bin = bin(server, cardNo);
			boolean credit = "2".equals(bin.getString("cardTag"));
			if (call.str("realName").isEmpty() || call.str("idNo").isEmpty()) {
				throw new ApiServer.Refused("请填写持卡人姓名与证件号码");
			}
			if (credit && !(call.str("expiredYear") + call.str("expiredMonth") + call.str("cvv2")).matches("\\d{7}")) {
				throw new ApiServer.Refused("请填写信用卡有效期与CVV2");
			}
			for (JSONObject card : mine(server, "payeeCards", user.getString("mobile"))) {
				if (cardNo.equals(card.getString("cardNo"))) {
					throw new ApiServer.Refused("该卡已添加");
				}
			}
			call.checkCode(call.str("mobile"), call.str("authCode"));
			JSONObject card = new JSONObject().put("cardId", "C" + System.nanoTime()).put("user", user.getString("mobile"))
					.put("cardNo", cardNo).put("bankName", bin.getString("bankName")).put("cardType", credit ? "00" : "01");
			server.data.getJSONArray("payeeCards").put(card);
			return new JSONArray().put(card);
		});
		server.on("deleteBankCard", call -> {
			JSONArray cards = server.data.getJSONArray("payeeCards");
			String mobile = call.user().getString("mobile");
			for (int i = 0; i < cards.length(); i++) {
				JSONObject card = cards.getJSONObject(i);
				if (card.getString("cardId").equals(call.str("cardId")) && card.getString("user").equals(mobile)) {
					cards.remove(i);
					return new JSONArray();
				}
			}
			throw new ApiServer.Refused("银行卡不存在");
		});
		server.on("ecardList", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject card : mine(server, "ecards", call.user().getString("mobile"))) {
				JSONObject c = new JSONObject(card.toString());
				c.remove("pwd");
				c.remove("records");
				// the list rows read the merchant's name and type at the top of the card
				list.put(c.put("merchName", card.getJSONObject("merchInfo").getString("merchName"))
						.put("merchType", card.getJSONObject("merchInfo").getString("merchType")));
			}
			return page(list, call);
		});
		server.on("ecardRecordList", call -> {
			JSONArray list = new JSONArray();
			JSONArray records = ecard(server, call).getJSONArray("records");
			for (int i = 0; i < records.length(); i++) {
				String day = records.getJSONObject(i).getString("transTime").substring(0, 8);
				if (day.compareTo(call.str("beginDate")) >= 0 && day.compareTo(call.str("endDate")) <= 0) {
					list.put(records.get(i));
				}
			}
			return page(list, call);
		});
		server.on("ecardModifyPwd", call -> {
			JSONObject card = ecard(server, call);
			if (!card.getString("pwd").equals(call.str("oldPwd"))) {
				throw new ApiServer.Refused("原密码错误");
			}
			card.put("pwd", call.str("newPwd"));
			return new JSONArray();
		});
		server.on("ecardResetVerify", call -> {
			JSONObject card = ecard(server, call);
			if (!call.str("mobile").equals(call.user().getString("mobile"))) {
				throw new ApiServer.Refused("手机号与账户不符");
			}
			call.checkCode(call.str("mobile"), call.str("code"));
			card.put("resetBy", call.session.id);
			return new JSONArray();
		});
		server.on("ecardResetPwd", call -> {
			JSONObject card = ecard(server, call);
			if (!call.session.id.equals(card.remove("resetBy"))) {
				throw new ApiServer.Refused("请先验证手机号");
			}
			card.put("pwd", call.str("pwd"));
			return new JSONArray();
		});
		server.on("swipeCard", call -> {
			JSONObject card = server.data.optJSONObject("cardReader");
			if (card == null) {
				throw new ApiServer.Refused("未读到卡片，请重新刷卡");
			}
			return new JSONArray().put(new JSONObject().put("cardNo", card.getString("cardNo")));
		});
		server.on("queryBalance", call -> {
			JSONObject account = server.find("bankAccounts", "cardNo", call.str("cardNo"));
			if (account == null || !account.getString("pin").equals(call.secret("pwd"))) {
				throw new ApiServer.Refused("卡号或密码错误");
			}
			return new JSONArray().put(new JSONObject().put("cardNo", call.str("cardNo"))
					.put("balance", account.getString("balance")));
		});
		server.on("advanceCardInfo", call -> {
			JSONObject c = new JSONObject(advanceCard(server, call).toString());
			c.remove("pwd");
			c.remove("records");
			return new JSONArray().put(c);
		});
		server.on("advanceCardRecords", call -> page(advanceCard(server, call).getJSONArray("records"), call));
	}

	/** The bank and card kind (cardTag 2: credit) of a card number, by its first six digits. */
	private static JSONObject bin(ApiServer server, String cardNo) throws Exception {
		JSONObject bin = cardNo.matches("\\d{16,19}") ? server.find("cardBins", "bin", cardNo.substring(0, 6)) : null;
		if (bin == null) {
			throw new ApiServer.Refused("不支持该银行卡");
		}
		return bin;
	}

	private static List<JSONObject> mine(ApiServer server, String name, String mobile) throws Exception {
		JSONArray all = server.data.getJSONArray(name);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("user").equals(mobile)) {
				list.add(all.getJSONObject(i));
			}
		}
		return list;
	}

	/** The logged-in user's e-card named by custId. */
	private static JSONObject ecard(ApiServer server, ApiServer.Call call) throws Exception {
		JSONObject card = server.find("ecards", "customId", call.str("custId"));
		if (card == null || !card.getString("user").equals(call.user().getString("mobile"))) {
			throw new ApiServer.Refused("电子卡不存在");
		}
		return card;
	}

	private static JSONObject advanceCard(ApiServer server, ApiServer.Call call) throws Exception {
		JSONObject card = server.find("advanceCards", "cardId", call.str("cardId"));
		if (card == null || !card.getString("pwd").equals(call.secret("password"))) {
			throw new ApiServer.Refused("卡号或密码错误");
		}
		return card;
	}

	/** Page pageNo (from 1) of pageSize items: {list, hasMore}. */
	private static JSONArray page(JSONArray all, ApiServer.Call call) throws Exception {
		int size = call.body.getInt("pageSize"), from = (call.body.getInt("pageNo") - 1) * size;
		JSONArray list = new JSONArray();
		for (int i = from; i < all.length() && i < from + size; i++) {
			list.put(all.get(i));
		}
		return new JSONArray().put(new JSONObject().put("list", list).put("hasMore", from + size < all.length()));
	}
}
