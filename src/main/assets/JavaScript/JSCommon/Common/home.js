// 首页
var Home = {
	onShow: function () {
		Home.showUser();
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
	}
};
