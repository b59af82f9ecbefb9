// 首页
var Home = {
	onShow: function () {
		Home.showUser();
		LoginIndex.checkGesture();
		AppList.showAds();
	},
	// 按登录状态显示手机号与登录、退出按钮
	showUser: function () {
		var login = User.isLogin();
		Native.setView("Home", "mobileLabel", "text", login ? User.mobile : "");
		Native.setView("Home", "btn_login", "visibility", !login);
		Native.setView("Home", "btn_logout", "visibility", login);
	},
	onLogoutButtonClicked: function (p) {
		Native.confirm(p.msg, p.positiveButtonText, p.negativeButtonText, "Home.onLogout");
	},
	onLogout: function () {
		if (!Net.request("logout", {})) {
			return;
		}
		User.mobile = null;
		Native.setValue("username", null);
		Home.showUser();
		Native.setView("Home", "webView", "loadAfterLogout", true);
	},
	// 未登录时打开登录页
	checkLogin: function () {
		if (!User.isLogin()) {
			LoginIndex.showLogin();
			return false;
		}
		return true;
	},
	// 安全设置：按是否已设支付密码显示
	showSafeSet: function () {
		if (!Home.checkLogin()) {
			return;
		}
		var res = Net.request("queryPayPwdState", {});
		if (res) {
			Native.open("Setup.UserInfoSetupController", { data: { payPwdSet: res[1].payPwdSet } });
		}
	},
	showBankCardList: function () {
		if (Home.checkLogin()) {
			Native.open("BankCard.PayeeCardListController", { data: {} });
		}
	},
	showSetup: function () {
		Native.open("Setup.SetupHomeController", null);
	},
	showMyHide: function (p) {
		RecordGroup.show(p);
	},
	showAdvanceCard: function () {
		AdvanceCardIndex.records = null;
		Native.open("AdvanceCardController", { data: {} });
	},
	showAccount: function () {
		if (Home.checkLogin()) {
			Native.open("Member.Account.AccountIndexController", { data: {} });
		}
	},
	showRecords: function () {
		if (Home.checkLogin()) {
			Native.open("Member.TransactionRecord.RecordGroupController", null);
		}
	},
	showAboutUs: function () {
		Native.open("AboutUsController", null);
	},
	showHelp: function () {
		Native.open("Help.HelpController", null);
	},
	showShopIn: function () {
		Native.open("Setup.ShopInController", null);
	},
	showECardList: function () {
		if (Home.checkLogin()) {
			Native.open("ECard.ECardNewListController", null);
		}
	},
	showBalance: function () {
		Native.open("BalanceIndexController", null);
	},
	showCoupons: function () {
		if (Home.checkLogin()) {
			Controller.TicketCard.showCardList();
		}
	},
	showFee: function () {
		if (Home.checkLogin()) {
			Native.open("FeeGroupController", null);
		}
	},
	// 首页的钱包按钮：兰花卡页面
	showWallet: function () {
		Native.open("LanhuaCardDetailController", { title: "兰花卡", data: { file: "lanhuaCard" } });
	}
};

// 设置
var SetupIndex = {
	// p为appInfo，其version为AndroidManifest的versionName
	reqVerifyVer: function (p) {
		var res = Net.request("verifyVersion", { version: p.version });
		if (res) {
			Native.message(res[1].hasNew === "1" ? "发现新版本" + res[1].version + "：" + res[1].desc : "当前已是最新版本");
		}
	},
	presentVersionInfo: function (p) {
		var res = Net.request("versionInfo", { version: p.version });
		if (res) {
			Native.open("BaseDescriptionController", { title: "版本说明", data: { content: res[1].desc } });
		}
	},
	presentClientService: function () {
		Native.open("Help.ClientServiceController", null);
	},
	// 已有推荐人时查看，否则填写
	addRecommender: function () {
		if (!Home.checkLogin()) {
			return;
		}
		var res = Net.request("queryRecommender", {});
		if (!res) {
			return;
		}
		if (res[1].recName) {
			Native.open("Setup.RecommenderController", { data: { recName: res[1].recName } });
		} else {
			Native.open("Setup.AddRecommenderController", null);
		}
	},
	onModifyLoginPwd: function () {
		Native.open("Member.Account.LoginpwdModified.LoginpwdModifiedIndexController", null);
	},
	onModifyPayPwd: function () {
		Native.open("Member.Account.PaypwdModified.PaypwdModifiedIndexController", null);
	},
	retrievePaypwd: function () {
		Native.open("Member.Account.PaypwdRetrieved.PayPwdResetVerifyController", { title: "找回支付密码", data: {} });
	},
	// gesStatus为"modify"时先验证原手势再设新手势，否则直接设置
	retrieveGesturePwd: function (p) {
		Native.open("GestureLockController", { data: { iPwdState: p && p.gesStatus === "modify" ? "20" : "2" } });
	}
};

// 填写推荐人
var Recommender = {
	onSubmit: function (p) {
		if (Net.request("addRecommender", { recName: p.recName })) {
			Native.message("推荐人提交成功");
			Native.close("Recommender");
		}
	}
};

// 帮助：helpContent为"问：…"与"答：…"交替的文本
var HelpIndex = {
	getQAList: function (p) {
		var questions = [], answers = [];
		var lines = p.helpContent.split("\n");
		for (var i = 0; i < lines.length; i++) {
			var line = lines[i].trim();
			if (line.indexOf("问：") === 0) {
				questions.push(line.substring(2));
				answers.push("");
			} else if (line.indexOf("答：") === 0 && answers.length > 0) {
				answers[answers.length - 1] = line.substring(2);
			}
		}
		Native.setData("Help", [{ name: "table", key: "questionList", value: questions },
			{ name: "table", key: "answerList", value: answers }]);
	}
};
