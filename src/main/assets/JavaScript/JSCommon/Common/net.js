// 与服务器通信
var Net = {
	session: "",
	send: function (body, keyExchange) {
		var httpparam = { session: Net.session, crypt: "0", ciperKey: body.ciperKey || "" };
		if (keyExchange) {
			httpparam.keyExchange = "1";
		}
		var res = JSON.parse(JSResponser.sendRequest(JSON.stringify(body), JSON.stringify(httpparam)));
		if (res.header && res.header.session !== undefined) {
			Net.session = res.header.session;
		}
		return res;
	},
	// 成功时返回应答数组（第一项为retCode与retMsg），失败时提示并返回null
	request: function (action, fields) {
		var body = { action: action, platform: Config.platform };
		for (var key in fields) {
			body[key] = fields[key];
		}
		var res = Net.send(body, false);
		if ((res.header && res.header.keyExchange === "1")
				|| (res.body && res.body[0] && res.body[0].retCode === "-100")) {
			res = Net.send(body, true);
		}
		if (res.errCode) {
			Native.message(res.errorMsg);
			return null;
		}
		var head = res.body && res.body[0];
		if (!head) {
			Native.message("通信错误，请重试");
			return null;
		}
		if (head.retCode !== "0") {
			Native.message(head.retMsg);
			return null;
		}
		return res.body;
	}
};
