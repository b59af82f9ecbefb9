// 首页广告
var AppList = {
	// 广告[{imgUrl, linkUrl}]交给首页的广告栏
	showAds: function () {
		var res = Net.request("queryAdList", {});
		if (res && res.length > 1) {
			Native.setView("Home", "appList", "appProductList", res.slice(1));
		}
	}
};
