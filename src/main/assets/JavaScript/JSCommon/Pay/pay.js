// 支付：订单的各个支付页面与结果
var Pay = {
	order: null,
	// 最近打开的订单页面的数据（setData）
	data: null,
	// 本次支付打开的页面（controllerName）
	names: [],
	method: "",
	// 所选支付方式的名称（createOrder的payList中的label），选择前为空
	label: "",
	card: null,
	mobile: "",
	// 在服务器创建订单
	create: function (fields) {
		var res = Net.request("createOrder", fields);
		if (!res) {
			return false;
		}
		Pay.order = res[1];
		Pay.names = [];
		Pay.label = "";
		return true;
	},
	// 从订单确认页开始支付
	start: function () {
		Pay.open("OrderController", "Order", "PayObject.onConfirmOrder", {});
	},
	show: function (cls, name, title, data) {
		Pay.names.push(name);
		Native.open("Pay." + cls, { title: title, data: data });
	},
	// 打开订单页面（订单、支付方式、支付信息），确认时调用next
	open: function (cls, name, next, data) {
		var o = Pay.order;
		data.payInfo = ["订单账号|" + o.orderId, "支付方式|" + Pay.label, "商品名称|" + o.goodsName, "订单金额|" + o.amount + "元"];
		data.order = o.orderId;
		data.nextFunc = next;
		data.payEntry = true;
		data.mobile = o.mobile;
		Pay.data = data;
		Pay.show(cls, name, "", data);
	},
	// 服务器的应答：银行卡需验证时转到验证页面，否则显示支付结果
	answer: function (o) {
		if (o.verify === "quick") {
			Pay.mobile = o.mobile;
			Pay.show("QuickPayController", "QuickPay", "快捷支付", { order: Pay.order.orderId, mobile: o.mobile });
		} else if (o.verify === "authentic") {
			Pay.show("AuthenticPayController", "AuthenticPay", "", o);
		} else {
			Pay.show("PayResultController", "PayResult", "", { result: "支付成功", payInfo: Pay.data.payInfo,
				apOrderId: o.orderId, nextFunc: "" });
		}
	},
	// 支付信息页确认：支付密码、验证码、银行卡或垫资卡
	onPay: function (p) {
		p.method = Pay.method;
		p.cardId = Pay.card ? Pay.card[1] : "";
		var res = Net.request("pay", p);
		if (!res) {
			Native.setView("PayInfo", "payInputView", "clearPwd", true);
			return;
		}
		Pay.answer(res[1]);
	},
	onReqCode: function (p) {
		AuthCode.request(p.mobile || Pay.mobile, "pay", null, "mobileVerifyView");
	},
	onVerifyQuickPay: function (p) {
		var res = Net.request("quickPay", { order: p.order, cardId: Pay.card[1], vCode: p.vCode, pwd: p.pwd });
		if (res) {
			Pay.answer(res[1]);
		}
	},
	onSelectCard: function (p) {
		Pay.card = p.card;
		Pay.open("PayInfoController", "PayInfo", "Pay.onPay", { payInfoType: "6", tf_mobile: p.card[3] });
	},
	// 离开支付：关闭本次打开的页面
	onQuit: function (p) {
		for (var i = Pay.names.length - 1; i >= 0; i--) {
			Native.close(Pay.names[i]);
		}
		Pay.names = [];
		Native.setView("Home", "webView", "loadAfterQuitPay", true);
	},
	onQueryOrderStatus: function (p) {
		var res = Net.request("queryOrder", { order: p.apOrderId });
		if (res) {
			Native.message(res[1].status === "1" ? "订单已支付" : "订单未支付");
			Pay.onQuit(p);
		}
	}
};
