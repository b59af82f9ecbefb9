// Common/openAccount：银行卡、电子卡、余额查询与垫资卡

// 分页列表q {action, fields, controller, pageNo}：第1页为"list"，之后为"addList"，翻页失败为"loadMoreError"
var CardPage = {
	pageSize: 10,
	load: function (q, more) {
		q.fields.pageNo = more ? q.pageNo + 1 : 1;
		q.fields.pageSize = CardPage.pageSize;
		var res = Net.request(q.action, q.fields);
		if (!res) {
			if (more) {
				Native.setView(q.controller, "table", "loadMoreError", true);
			}
			return false;
		}
		q.pageNo = q.fields.pageNo;
		Native.setView(q.controller, "table", "hasMore", res[1].hasMore);
		Native.setView(q.controller, "table", more ? "addList" : "list", { list: res[1].list });
		return true;
	}
};

// 收款银行卡列表
var PayeeCardList = {
	reqBankCardList: function () {
		var res = Net.request("payeeCardList", {});
		if (res) {
			Native.setView("BankCardList", "tableview", "reloadTableview", res.slice(1));
		}
	},
	addCard: function () {
		Native.open("BankCard.AddBankController", { data: {} });
	},
	deletaCard: function (p) {
		if (Net.request("deleteBankCard", { cardId: p.cardId })) {
			Native.setView("BankCardList", "tableview", "finishDelete", true);
			Native.message("已删除尾号" + p.cardNo.substr(p.cardNo.length - 4) + "的银行卡");
		}
	}
};

// 添加银行卡
var AddCard = {
	form: null,
	onCheckCardBin: function (p) {
		var res = Net.request("checkCardBin", { cardNo: p.cardNo });
		if (res) {
			Native.setView("AddBankCard", "tf_bankName", "content", res[1].bankName);
			Native.setView("AddBankCard", "container", "cardTag", res[1].cardTag);
		}
	},
	onReqCode: function (p) {
		if (!p.bankName) {
			Native.message("请输入正确的银行卡号");
			return;
		}
		AddCard.form = p;
		AuthCode.request(p.mobile, "bindCard", "AddBankCard", "mobileCodeView");
	},
	onAddBankCard: function (p) {
		var form = AddCard.form;
		if (!form) {
			Native.message("请先获取验证码");
			return;
		}
		form.authCode = p.authCode;
		if (Net.request("addBankCard", form)) {
			AddCard.form = null;
			Native.message("银行卡添加成功");
			Native.close("AddBankCard");
			PayeeCardList.reqBankCardList();
		}
	},
	onWhatCvv2: function () {
		Native.message("CVV2是印在信用卡背面签名栏上的最后3位数字");
	}
};

// 电子卡
Controller.ECard = {
	cards: { action: "ecardList", fields: {}, controller: "ECardList" },
	records: null,
	resetCard: null,
	reqCardList: function () {
		CardPage.load(Controller.ECard.cards, false);
	},
	reqMoreCardList: function () {
		CardPage.load(Controller.ECard.cards, true);
	},
	showECardDetail: function (card) {
		Native.open("ECard.ECardDetailController", { data: card });
	},
	showECardModifyPwd: function (p) {
		Native.open("ECard.ECardModifyPwdController", { data: p });
	},
	showECardResetPwd: function (p) {
		Native.open("ECard.ECardResetPwdController", { title: "重置电子卡密码", data: p });
	},
	showECardRecord: function (p) {
		Native.open("ECard.ECardRecordListController", { data: p });
	},
	reqECardRecordList: function (p) {
		Controller.ECard.records = { action: "ecardRecordList", fields: p, controller: "ECardRecordList" };
		CardPage.load(Controller.ECard.records, false);
	},
	reqMoreECardRecordList: function () {
		CardPage.load(Controller.ECard.records, true);
	},
	// 新密码须为6位数字且两次一致
	checkPwd: function (pwd, confirmPwd) {
		if (!/^\d{6}$/.test(pwd)) {
			Native.message("新密码须为6位数字");
			return false;
		}
		if (pwd !== confirmPwd) {
			Native.message("两次输入的新密码不一致");
			return false;
		}
		return true;
	},
	onConfirmModifyPwd: function (p) {
		if (!p.oldPwd) {
			Native.message("请输入原密码");
			return;
		}
		if (Controller.ECard.checkPwd(p.newPwd, p.confirmPwd)
				&& Net.request("ecardModifyPwd", { custId: p.custId, oldPwd: p.oldPwd, newPwd: p.newPwd })) {
			Native.message("密码修改成功");
			Native.close("ECardModifyPwd");
		}
	},
	onResetPwd: function (p) {
		if (Controller.ECard.checkPwd(p.pwd, p.confirmPwd)
				&& Net.request("ecardResetPwd", { custId: Controller.ECard.resetCard.customId, pwd: p.pwd })) {
			Native.message("密码重置成功");
			Native.close("ECardResetPwdSubmit");
		}
	}
};

// 重置电子卡密码的验证步骤（ECardResetPwdController），data为电子卡
var PwdVerify = {
	onReqCode: function (p) {
		AuthCode.request(p.mobile, "resetECardPwd", "ECardResetPwd", "mobileVerifyView");
	},
	onNext: function (p) {
		if (!p.code) {
			Native.message("请输入验证码");
			return;
		}
		if (Net.request("ecardResetVerify", { custId: p.data.customId, mobile: p.mobile, code: p.code })) {
			Controller.ECard.resetCard = p.data;
			Native.open("ECard.ECardResetPwdSubmitController",
					{ title: "设置新密码", data: { nextFunc: "window.Controller.ECard.onResetPwd" } });
			Native.close("ECardResetPwd");
		}
	}
};

// 余额查询
var BalanceIndex = {
	onSwipeCard: function () {
		var res = Net.request("swipeCard", {});
		if (res) {
			Native.setView("Balance", "tf_card", "text", res[1].cardNo);
		}
	},
	onNext: function (p) {
		if (!p.cardNo) {
			Native.message("请先刷卡");
			return;
		}
		if (p.len !== 6) {
			Native.message("请输入6位卡密码");
			return;
		}
		var res = Net.request("queryBalance", { cardNo: p.cardNo, pwd: p.pwd, ciperKey: p.ciperKey });
		if (res) {
			Native.open("BaseDescriptionController", { title: "余额查询",
					data: { content: "卡号：" + res[1].cardNo + "\n余额：" + res[1].balance + "元" } });
		}
	}
};

// 垫资卡：标签0为卡片信息，1为交易记录；查询前只显示输入框
var AdvanceCardIndex = {
	segment: "0",
	records: null,
	show: function () {
		var found = AdvanceCardIndex.records !== null;
		Native.setView("AdvanceCard", "view_input", "visibility", !found);
		Native.setView("AdvanceCard", "view_accountInfo", "visibility", found && AdvanceCardIndex.segment === "0");
		Native.setView("AdvanceCard", "view_transList", "visibility", found && AdvanceCardIndex.segment === "1");
	},
	onSegment: function (p) {
		AdvanceCardIndex.segment = p.segmentIndex;
		AdvanceCardIndex.show();
	},
	onInquire: function (p) {
		var card = { cardId: p.cardId, password: p.password, ciperKey: p.ciperKey };
		var res = Net.request("advanceCardInfo", card);
		if (!res) {
			return;
		}
		var c = res[1];
		Native.setView("AdvanceCard", "cardInfo", "cardInfo", [
			{ nameKey: "卡号", nameValue: c.cardId }, { nameKey: "持卡人", nameValue: c.holder },
			{ nameKey: "余额", nameValue: c.balance + "元" }, { nameKey: "状态", nameValue: c.status },
			{ nameKey: "有效期", nameValue: c.expiredDate }]);
		var records = { action: "advanceCardRecords", fields: card, controller: "AdvanceCard" };
		if (CardPage.load(records, false)) {
			AdvanceCardIndex.records = records;
			AdvanceCardIndex.segment = p.segmentIndex || "0";
			AdvanceCardIndex.show();
		}
	},
	reqMoreRecordList: function () {
		CardPage.load(AdvanceCardIndex.records, true);
	}
};
