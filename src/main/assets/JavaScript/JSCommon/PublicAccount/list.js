// 门户页面的动作
var PublicAccountList = {
	onLogin: function (p) {
		LoginIndex.showLogin();
	}
};
