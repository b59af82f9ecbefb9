// 全局
var Controller = {};

var Global = {
	ready: false,
	// app初始化完毕
	endWelcome: function () {
		Global.ready = true;
	}
};
