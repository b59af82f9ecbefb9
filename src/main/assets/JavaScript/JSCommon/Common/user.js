// 会员：登录、注册、密码与账户
var User = {
	mobile: null,
	isLogin: function () {
		return User.mobile !== null;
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
		Native.close("Login");
		Home.showUser();
	},
	onLeaveLoginPage: function (p) {
		Home.showUser();
	},
	toFindLoginPwd: function () {
		Native.open("Member.LoginpwdRetrieved.LoginPwdResetVerifyController", { title: "找回登录密码", data: {} });
	},
	toRegister: function () {
		Native.open("Member.Register.RegisterPhoneController", { title: "注册", data: {} });
	},
	showLogin: function () {
		Native.open("Member.LoginController", { title: "登录", data: {} });
	}
};
