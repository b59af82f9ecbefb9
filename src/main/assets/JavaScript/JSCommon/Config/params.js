// 请求的公共参数
var Config = {
	platform: "01",
	channel: "AP04"
};
