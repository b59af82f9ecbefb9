// 短信验证码
var AuthCode = {
	// 向mobile发送验证码，成功时在controller的view上开始倒计时
	request: function (mobile, type, controller, view) {
		if (!/^1\d{10}$/.test(mobile)) {
			Native.message("请输入正确的手机号");
			return false;
		}
		if (!Net.request("getAuthCode", { mobile: mobile, type: type })) {
			return false;
		}
		Native.setView(controller, view, "startCountdown", true);
		return true;
	}
};
