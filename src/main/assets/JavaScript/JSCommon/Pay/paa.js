// 四要素验证支付与委托支付
var AuthenticPay = {
	onPay: function (p) {
		p.order = Pay.order.orderId;
		p.cardId = Pay.card[1];
		var res = Net.request("authenticPay", p);
		if (res) {
			Pay.answer(res[1]);
		}
	},
	// 终止委托支付
	onDeleteAuth: function (p) {
		if (Net.request("deleteAuth", { cardNo: p.cardNo, mobile: p.mobile })) {
			Native.message("已终止委托支付");
			Native.setView("PayInfo", "deleteAuthView", "close", true);
		}
	}
};
