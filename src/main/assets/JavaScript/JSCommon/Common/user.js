// 会员：登录、注册、密码与账户
var User = {
	mobile: null,
	isLogin: function () {
		return User.mobile !== null;
	},
	// 安全输入框的检查结果为"true"（密码为同一字符重复）时提示，不再请求
	samePwd: function (check) {
		if (check === "true") {
			Native.message("密码过于简单，不能全为同一字符");
		}
		return check === "true";
	}
};

var LoginIndex = {
	onLogin: function (p) {
		var res = Net.request("login", { userName: p.userName, pwd: p.pwd, ciperKey: p.ciperKey, len: p.len });
		if (!res) {
			return;
		}
		User.mobile = res[1].mobile;
		User.name = res[1].name;
		Native.setValue("username", User.mobile);
		// 手势解锁登录时没有登录页可关（按名字找不到时Native.close会关闭当前页）
		if (p.gesPwdStatus !== "1" || LoginIndex.open) {
			Native.close("Login");
		}
		LoginIndex.last = p;
		LoginIndex.askGesture = p.gesPwdStatus === "0";
		Home.showUser();
	},
	onLeaveLoginPage: function (p) {
		LoginIndex.open = false;
		Home.showUser();
	},
	toFindLoginPwd: function () {
		Native.open("Member.LoginpwdRetrieved.LoginPwdResetVerifyController", { title: "找回登录密码", data: {} });
	},
	toRegister: function () {
		Native.open("Member.Register.RegisterPhoneController", { title: "注册", data: {} });
	},
	showLogin: function () {
		LoginIndex.open = true;
		Native.open("Member.LoginController", { title: "登录", data: {} });
	},
	// 首页显示时：未登录则有手势密码时解锁；刚用密码登录则询问是否设置手势密码
	checkGesture: function () {
		if (!User.isLogin()) {
			Native.setView("Home", "gestureLock", "showGestureLock", true);
		} else if (LoginIndex.askGesture) {
			LoginIndex.askGesture = false;
			Native.confirm("是否设置手势密码？设置后可用手势登录", "设置", "以后再说", "LoginIndex.setGesture");
		}
	},
	// 设置手势密码，保存本次登录的加密密码以便手势登录
	setGesture: function () {
		Native.open("GestureLockController", { data: { iPwdState: "01", loginPwd: LoginIndex.last.pwd, ciperKey: LoginIndex.last.ciperKey } });
	},
	// 手势密码已清除，重新用密码登录
	retrieveGesturePwd: function () {
		LoginIndex.showLogin();
	}
};

var RegisterPhone = {
	onReqCode: function (p) {
		AuthCode.request(p.mobile, "register", "RegisterPhone", "mobileVerifyView");
	},
	showNext: function (p) {
		if (Net.request("verifyCode", { mobile: p.mobile, code: p.code, type: "register" })) {
			Native.open("Member.Register.RegisterDetailsController", { data: { userName: p.mobile } });
		}
	}
};

var RegisterDetails = {
	showAgreement: function (p) {
		Native.open("Member.Register.RegisterAgreementController", { data: { agreement: p.agreement } });
	},
	confirmRegister: function (p) {
		if (p.pwd_md5_hash !== p.confirmPwd_md5_hash) {
			Native.message("两次输入的密码不一致");
		} else if (!User.samePwd(p.checkPwd) && Net.request("register", p)) {
			Native.message("注册成功，请登录");
			Native.close("RegisterDetails");
			Native.close("RegisterPhone");
		}
	}
};

// 找回密码：手机号与短信验证码通过后重设；type为"loginPwd"或"payPwd"
function PwdRetrieve(name, type, screen, title) {
	return {
		onReqCode: function (p) {
			AuthCode.request(p.mobile, type, name, "mobileVerifyView");
		},
		onNext: function (p) {
			if (Net.request("verifyCode", { mobile: p.mobile, code: p.code, type: type })) {
				Native.open(screen, { title: title, data: { nextFunc: name + ".onReset" } });
			}
		},
		onReset: function (p) {
			p.type = type;
			if (!User.samePwd(p.check) && Net.request("resetPwd", p)) {
				Native.message(title + "成功");
				Native.close(null);
				Native.close(name);
			}
		}
	};
}

var LoginPwdResetVerify = PwdRetrieve("LoginPwdResetVerify", "loginPwd",
		"Member.LoginpwdRetrieved.LoginPwdResetController", "重设登录密码");
var PayPwdResetVerify = PwdRetrieve("PayPwdResetVerify", "payPwd",
		"Member.Account.PaypwdRetrieved.PayPwdResetController", "重设支付密码");

var AccountIndex = {
	// 已设支付密码时显示修改与找回，否则显示设置
	setPayBtnHidden: function () {
		var res = Net.request("userInfo", {});
		if (res) {
			var set = res[1].payPwdSet === "1";
			Native.setView("AccountIndex", "btn_setPayPwd", "visibility", !set);
			Native.setView("AccountIndex", "btn_modifyPayPwd", "visibility", set);
			Native.setView("AccountIndex", "btn_retrievePayPwd", "visibility", set);
		}
	},
	showUserInfo: function () {
		var res = Net.request("userInfo", {});
		if (res) {
			var u = res[1];
			Native.open("Member.Account.UserInfo.UserInfoController", { data: { nextForm: ["手机号:" + u.mobile,
				"姓名:" + u.name, "身份证号:" + u.idNo, "支付密码:" + (u.payPwdSet === "1" ? "已设置" : "未设置")] } });
		}
	},
	modifyLoginpwd: function () {
		Native.open("Member.Account.LoginpwdModified.LoginpwdModifiedIndexController", { data: {} });
	},
	setPaypwd: function () {
		Native.open("Member.Account.paypwdset.PaypwdSetIndexController", { data: {} });
	},
	modifyPaypwd: function () {
		Native.open("Member.Account.PaypwdModified.PaypwdModifiedIndexController", { data: {} });
	},
	retrievePaypwd: function () {
		Native.open("Member.Account.PaypwdRetrieved.PayPwdResetVerifyController", { title: "找回支付密码", data: {} });
	}
};

// 修改密码：原密码、新密码与确认密码交给服务器，type为"loginPwd"或"payPwd"
User.modifyPwd = function (p, type, controller) {
	p.type = type;
	if (!User.samePwd(p.check) && Net.request("modifyPwd", p)) {
		Native.message("密码修改成功");
		Native.close(controller);
	}
};

var LoginpwdModifiedIndex = {
	onConfirm: function (p) {
		User.modifyPwd(p, "loginPwd", "LoginpwdModifiedIndex");
	}
};

var PaypwdModifiedIndex = {
	onConfirm: function (p) {
		User.modifyPwd(p, "payPwd", "PaypwdModifiedIndex");
	}
};

var PaypwdSetIndex = {
	onConfirm: function (p) {
		if (p.payPwd_md5_hash !== p.confirmPayPwd_md5_hash) {
			Native.message("两次输入的密码不一致");
		} else if (!User.samePwd(p.check) && Net.request("setPayPwd", p)) {
			Native.message("支付密码设置成功");
			Native.close("PaypwdSetIndex");
			AccountIndex.setPayBtnHidden();
		}
	}
};

// 交易记录：platform为"00"时是缴费订单，否则是商城订单
var RecordGroup = {
	show: function (p) {
		var res = Net.request("queryRecords", { platform: p.platform });
		if (!res) {
			return;
		}
		var lines = [];
		for (var i = 1; i < res.length; i++) {
			lines.push(res[i].time + "  " + res[i].name + "  " + res[i].amount + "元");
		}
		Native.open("BaseDescriptionController", { title: p.platform === "00" ? "缴费订单" : "商城订单",
			data: { content: lines.length ? lines.join("\n") : "暂无交易记录" } });
	}
};
