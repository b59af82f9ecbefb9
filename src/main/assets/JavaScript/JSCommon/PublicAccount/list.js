// 门户页面的动作
var PublicAccountList = {
	onLogin: function (p) {
		LoginIndex.showLogin();
	},
	// 页面的pay动作{merchId, goodsName, payAmount}：创建订单并打开支付页面
	onPayToShowPayInfo: function (p) {
		if (Pay.create({ merchId: p.merchId, goodsName: p.goodsName, amount: p.payAmount })) {
			Pay.start();
		}
	},
	// 订单页面打开时显示订单
	onCreateOrder: function () {
		Native.setView(null, "setData", "setData", Pay.data);
	},
	// 支付插件付款成功（p为页面的pay动作）：提示后回到首页
	onChaJianPayCompleted: function (p) {
		Native.message("支付成功");
		Native.setView("Home", "webView", "loadAfterQuitPay", true);
	}
};
