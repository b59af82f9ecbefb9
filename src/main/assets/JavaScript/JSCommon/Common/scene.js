// 界面跳转
var Scene = {
};
