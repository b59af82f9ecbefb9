// 界面跳转
var Scene = {
	// 地图上显示一个地点：{name, address, lat, lon}
	showBaseMap: function (p) {
		Native.open("MapViewController", { title: p.name, data: p });
	}
};
