// 支付银行卡列表
var PayCardList = {
	onShow: function () {
		var res = Net.request("payCardList", {});
		if (res) {
			Native.setView("PayBankCardList", "tableview", "reloadTableview", res.slice(1));
		}
	},
	onAddCard: function () {
		Native.open("BankCard.AddBankController", { title: "添加银行卡", data: {} });
	}
};
