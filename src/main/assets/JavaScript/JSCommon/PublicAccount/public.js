// 生活缴费与手机充值
var Fee = {
	// 缴费页面 → FeeConfig中的缴费种类
	kinds: { Waterbill: "FeeWater", Elecbill: "FeeElec", Gasbill: "FeeGas", TVbill: "FeeTV",
		Broadbandbill: "FeeTele", MobileLocalbill: "FeeMobileLocal" },
	// 每一级选中后要装入的下一级
	next: { tf_province: "tf_city", tf_city: "tf_company", tf_company: "tf_type" },
	// 缴费页面打开：p为{name: 页面名, codes: FeeConfig保存的接口代码}
	onShow: function (p) {
		var codes = p.codes[Fee.kinds[p.name]];
		Fee.kind = p.name;
		Fee.code = codes ? codes[0] : "";
		Fee.sel = {};
		Fee.lists = {};
		Fee.load("tf_province", "");
	},
	// 装入一级列表并选中第一项
	load: function (view, parent) {
		var res = Net.request("feeList", { level: view, parent: parent, kind: Fee.kind, feeCode: Fee.code });
		if (!res || res.length < 2) {
			return;
		}
		var list = res.slice(1), labels = [], values = [];
		for (var i = 0; i < list.length; i++) {
			labels.push(list[i].name);
			values.push(list[i].code);
		}
		Fee.lists[view] = list;
		Native.setView("Fee", view, "data", labels);
		Native.setView("Fee", view, "value", values);
		if (view === "tf_province") {
			Native.setView("Fee", view, "selected", 0);
		}
		Fee.choose(view, values[0]);
	},
	choose: function (view, value) {
		if (Fee.sel[view] === value) {
			return;
		}
		Fee.sel[view] = value;
		if (Fee.next[view]) {
			Fee.load(Fee.next[view], value);
			return;
		}
		// 缴费类型：显示其附加栏目与提示
		var types = Fee.lists.tf_type, type = {};
		for (var i = 0; i < types.length; i++) {
			if (types[i].code === value) {
				type = types[i];
			}
		}
		var cells = ["billDate", "billPay", "billZip"];
		for (var j = 0; j < cells.length; j++) {
			Native.setView("Fee", "cell_" + cells[j], "columnName", type[cells[j]] || "");
		}
		Native.setView("Fee", "lb_notice", "text", type.notice || "");
	},
	// 选中了省份、城市、缴费单位或缴费类型
	onSelect: function (p) {
		if (Fee.sel[p.name] !== p.value) {
			Native.setView("Fee", p.name, "selected", p.index);
			Fee.choose(p.name, p.value);
		}
	},
	onProvice: function (p) {
		Native.open("Ufee.FeeProvinceController", { title: "选择省份", data: p });
	},
	// 查询账单
	onConfirm: function (p) {
		p.kind = Fee.kind;
		p.feeCode = Fee.code;
		var res = Net.request("feeQuery", p);
		if (!res) {
			return;
		}
		Fee.query = p;
		Native.open("Ufee.BillConfirmController", { title: "账单确认", data: { billInfo: res[1].billInfo,
			nextFunc: "Fee.onPay", transAmount: "true", amount: res[1].amount } });
	},
	// 按确认的金额下单，用所选的垫资卡或银联卡支付
	onPay: function (p) {
		var q = Fee.query;
		if (Pay.create({ merchId: "FEE", goodsName: q.businessName, amount: p.transAmount,
				businessCode: q.businessCode, customID: q.customID })) {
			PayObject.onSelectMethod({ pMethod: { type: p.payType === "AdvancePay" ? "3" : "2" } });
		}
	}
};

var MobileIndex = {
	onShow: function () {
		Native.setView("MobileIndex", "tf_account", "data", ["30", "50", "100", "200"]);
	},
	onConfirm: function (p) {
		if (!/^1\d{10}$/.test(p.mobile)) {
			Native.message("请输入正确的手机号");
		} else if (Pay.create({ merchId: "MOBILE", goodsName: "手机充值" + p.mobile, amount: p.money })) {
			Pay.start();
		}
	}
};
