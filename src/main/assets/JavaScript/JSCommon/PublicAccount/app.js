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
	// 门户页是否打开着
	portalOpen: false,
	// 门户页（打开着时）或首页加载appId对应的网址
	reload: function (p) {
		Native.setView(App.portalOpen ? "PublicWebView" : "Home", "webView", "load", App.url(p.appId));
	},
	// 在门户页中打开appId对应的网址；appId也可以直接是网址
	onOpen: function (p) {
		App.portalOpen = true;
		Native.open("DistributeIndexController", { title: "", data: { url: App.url(p.appId) || p.appId, exit: "App.onClose" } });
	},
	// 门户页退出
	onClose: function () {
		App.portalOpen = false;
	}
};
