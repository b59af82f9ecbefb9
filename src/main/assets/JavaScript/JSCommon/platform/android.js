// 调用Java的接口（JSResponser）
var Native = {
	setView: function (controller, view, key, value) {
		JSResponser.setView(controller, view, key, JSON.stringify(value === undefined ? null : value));
	},
	setData: function (controller, items) {
		JSResponser.setData(controller, JSON.stringify(items));
	},
	// name如"Member.LoginController"
	open: function (name, params) {
		JSResponser.openController(name, params ? JSON.stringify(params) : null);
	},
	close: function (controller) {
		JSResponser.closeController(controller || null);
	},
	message: function (text) {
		JSResponser.showMessage(text);
	},
	confirm: function (text, okText, cancelText, okFunction) {
		JSResponser.confirm(text, okText || "确定", cancelText || "取消", okFunction);
	},
	setValue: function (key, value) {
		JSResponser.setValue(key, value);
	},
	getValue: function (key) {
		return JSResponser.getValue(key);
	}
};
