// 门户应用：appId与网址
var App = {
	urls: {},
	onLoadAPPIDandURL: function (table) {
		App.urls = table;
	},
	url: function (appId) {
		var url = App.urls[appId];
		return url && url.indexOf("http") !== 0 ? "http://" + url : url;
	},
	// 首页加载appId对应的网址
	reload: function (p) {
		Native.setView("Home", "webView", "load", App.url(p.appId));
	}
};
