// 优惠券、适用商户与路线
var TicketDetail = {
	// 多个适用商户：{merchList: [...]}
	presentMerchList: function (p) {
		Native.open("Ticket.CouponMerchListController", { data: p });
	},
	presentMerchDetail: function (merch) {
		Native.open("Ticket.CouponMerchDetailController", { data: merch });
	},
	// 地图上查路线：{address, lat, lon, drive|transit|walk: true}，选中的路线回到地图
	routeSearch: function (data) {
		Native.open("Route.RouteSearchController", { title: "路线", data: data });
	}
};

// 我的优惠券（CouponList）：按状态分页
Controller.TicketCard = {
	pageSize: 5,
	// 每种状态已读到的页
	pages: {},
	showCardList: function () {
		Native.open("Ticket.CouponListController");
	},
	// {couponStatus, segControlIndex}：第一页
	reqCardList: function (p) {
		Controller.TicketCard.load(p.couponStatus, 1, "list");
	},
	reqMoreCardList: function (p) {
		Controller.TicketCard.load(p.couponStatus, (Controller.TicketCard.pages[p.couponStatus] || 1) + 1, "addList");
	},
	load: function (status, pageNo, key) {
		var card = Controller.TicketCard;
		var res = Net.request("couponList", { couponStatus: status, pageNo: "" + pageNo, pageSize: "" + card.pageSize });
		if (!res) {
			Native.setView("CouponList", "loadMoreCell", "responseError", true);
			return;
		}
		card.pages[status] = pageNo;
		Native.setView("CouponList", "table", key, { list: res[1].list });
		Native.setView("CouponList", "loadMoreCell", "hasMore", { loadMoreEnable: "" + (pageNo * card.pageSize < res[1].total) });
	},
	showCardDetail: function (coupon) {
		var res = Net.request("couponDetail", { couponId: coupon.couponId });
		if (res) {
			Native.open("Ticket.CouponDetailController", { data: res[1] });
		}
	}
};
