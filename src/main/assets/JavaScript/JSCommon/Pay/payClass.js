// 订单与支付方式
var PayObject = {
	onConfirmOrder: function (p) {
		Pay.open("PayMethodController", "PayMethodSelect", "PayObject.onSelectMethod", { payList: Pay.order.payList });
	},
	// 1账户余额 2银联卡 3垫资卡
	onSelectMethod: function (p) {
		var o = Pay.order;
		Pay.method = p.pMethod.type;
		Pay.label = o.payList.filter(function (m) { return m.type === Pay.method; })[0].label;
		Pay.card = null;
		if (Pay.method === "2") {
			Pay.show("PayBankCardListController", "PayBankCardList", "选择银行卡", { cardAction: "Pay.onSelectCard" });
		} else if (Pay.method === "3") {
			Pay.open("PayInfoController", "PayInfo", "Pay.onPay", { payInfoType: "7", merchId: o.merchId });
		} else {
			Pay.open("PayInfoController", "PayInfo", "Pay.onPay", { payInfoType: o.payInfoType });
		}
	},
	// 商户接受的垫资卡机构
	reqAdvanceCardList: function (p) {
		var res = Net.request("advanceOrgans", { merchId: p.merchId });
		if (res) {
			Native.setView("PayInfo", "advanceCardList", "advanceCardList", res.slice(1));
		}
	}
};
