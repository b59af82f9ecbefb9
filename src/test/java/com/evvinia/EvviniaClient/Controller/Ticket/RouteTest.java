/*
 * Tests the map screen that a portal page opens for a shop, and the route search started from it.
 * The device fix is set through LocationClient and cleared after each test. The shop lies due
 * north of the fix, so every expected distance comes from the single METRES value. choose() taps
 * the first plan and then passes the search's result code back to the map with receiveResult.
 */
package com.evvinia.EvviniaClient.Controller.Ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.evvinia.EvviniaClient.AppTest;
import com.evvinia.EvviniaClient.Common.AppState;
import com.evvinia.EvviniaClient.Controller.HomeController;
import com.evvinia.EvviniaClient.Controller.MapViewController;
import com.evvinia.EvviniaClient.Controller.Route.RouteSearchController;
import com.evvinia.orchid.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** From a fix at (39.905, 116.418) to a shop 0.009° further north: 1001 m on the great circle. */
public class RouteTest extends AppTest {
	/**
	 * METRES = round(6371000 × 0.009 × π/180) = round(1000.76) = 1001.
	 */
	private static final double LAT = 39.905, LON = 116.418, SHOP_LAT = 39.914;
	private static final int METRES = (int) Math.round(6371000 * Math.toRadians(SHOP_LAT - LAT));

	/**
	 * setLocation is called statically, so the fix is reset here to keep one test's location out
	 * of the next.
	 */
	@After
	public void forgetLocation() {
		LocationClient.setLocation(null);
	}

	/** A portal page shows the shop on the map (window.Scene.showBaseMap). */
	private MapViewController map() throws Exception {
		HomeController home = launch(HomeController.class, null);
		// The action JSON passes latitude and longitude as strings. The shop shares the fix's
		// longitude, which is what makes the route run due north.
		pageAction(home, "{\"action\":\"map\",\"name\":\"清风书店\",\"address\":\"东单北大街9号\",\"latitude\":\""
				+ SHOP_LAT + "\",\"longitude\":\"" + LON + "\"}");
		return opened(home);
	}

	private static RouteSearchController search(MapViewController map, int mode) throws Exception {
		// mode is a view id (transit, drive or walk), and clicking it opens the route search for
		// that mode.
		map.findViewById(mode).performClick();
		idle();
		return opened(map);
	}

	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** The plan is chosen; its result comes back to the map. */
	private static MapViewController choose(MapViewController map, RouteSearchController search) {
		// The request is read before the click so that the result is delivered against the map's
		// own request. It goes back with the search's result code and no data intent.
		ShadowActivity.IntentForResult request = shadowOf(map).getNextStartedActivityForResult();
		ListView plans = search.findViewById(R.id.route_list);
		plans.performItemClick(null, 0, 0);
		assertTrue(search.isFinishing());
		shadowOf(map).receiveResult(request.intent, shadowOf(search).getResultCode(), null);
		idle();
		return map;
	}

	@Test
	public void aRouteIsPlannedChosenAndListedOnTheMap() throws Exception {
		LocationClient.setLocation(new BDLocation(LAT, LON, "北京市"));
		MapViewController map = map();
		assertEquals("清风书店", text(map, R.id.merchName));
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// The markers list and status target are read from the map object by reflection. The same
		// list object later shows the markers added after a route is chosen.
		List<?> markers = ReflectionHelpers.getField(baiduMap, "markers");
		assertEquals(1, markers.size());
		LatLng centre = ReflectionHelpers.getField(ReflectionHelpers.getField(baiduMap, "status"), "target");
		assertEquals(SHOP_LAT, centre.latitude, 0);

		RouteSearchController search = search(map, R.id.transit);
		assertEquals("东单北大街9号", text(search, R.id.merchAddr));
		ListView plans = search.findViewById(R.id.route_list);
		// Each walking leg is a tenth of the distance: round(1001 / 10f) = 100. The plan therefore
		// shows 200 m of walking, and the bus leg is 1001 − 200 = 801 m.
		int walk = Math.round(METRES / 10f);
		assertEquals(METRES + "米", row(plans, 0, R.id.distance));
		assertEquals("步行" + 2 * walk + "米", row(plans, 0, R.id.walkDistance));

		choose(map, search);
		// Choosing a plan hides the shop panel and shows the route panel with three steps. It also
		// adds three markers to the shop's one, for four in all.
		assertEquals(View.GONE, map.findViewById(R.id.merchInfo).getVisibility());
		assertEquals(View.VISIBLE, map.findViewById(R.id.route_info_layout).getVisibility());
		ListView steps = map.findViewById(R.id.navi_list);
		assertEquals(3, steps.getAdapter().getCount());
		assertEquals("步行" + walk + "米到达上车站", row(steps, 0, R.id.navi_info));
		assertEquals("乘坐公交向北行驶" + (METRES - 2 * walk) + "米，到达下车站", row(steps, 1, R.id.navi_info));
		assertEquals("步行" + walk + "米到达终点", row(steps, 2, R.id.navi_info));
		assertEquals(4, markers.size());
	}

	@Test
	public void drivingAndWalkingPlansFollowTheDistance() throws Exception {
		LocationClient.setLocation(new BDLocation(LAT, LON, "北京市"));
		MapViewController map = map();
		RouteSearchController search = search(map, R.id.drive);
		ListView plans = search.findViewById(R.id.route_list);
		assertEquals(METRES + "米", row(plans, 0, R.id.distance));
		// At 30 km/h: 1001 / 8.333 = 120.12 s, rounded to 120, and integer division by 60 gives 2
		// minutes. At the walking speed of 4.5 km/h: 1001 / 1.25 = 800.8, rounded to 801, gives 13
		// minutes.
		assertEquals(Math.round(METRES / (30 / 3.6)) / 60 + "分钟", row(plans, 0, R.id.duration));

		search.findViewById(R.id.walk).performClick();
		idle();
		assertEquals(Math.round(METRES / (4.5 / 3.6)) / 60 + "分钟", row(plans, 0, R.id.duration));
		choose(map, search);
		// The single walking step shows 1001 m as 1.0 km.
		assertEquals("从起点向北步行1.0公里，到达终点", row((ListView) map.findViewById(R.id.navi_list), 0, R.id.navi_info));
	}

	@Test
	public void theRoutePanelOpensAndCloses() throws Exception {
		LocationClient.setLocation(new BDLocation(LAT, LON, "北京市"));
		MapViewController map = map();
		choose(map, search(map, R.id.walk));
		ViewGroup panel = map.findViewById(R.id.route_info_layout);
		// The route panel starts below the screen through a negative bottom margin. Each press of
		// the toggle changes the margin over time, and idling the main looper for a second lets it
		// settle at 0 or back at the collapsed value.
		int collapsed = ((ViewGroup.MarginLayoutParams) panel.getLayoutParams()).bottomMargin;
		assertTrue(collapsed < 0);

		map.findViewById(R.id.home_btn_wallet).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, ((ViewGroup.MarginLayoutParams) panel.getLayoutParams()).bottomMargin);
		map.findViewById(R.id.home_btn_wallet).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(collapsed, ((ViewGroup.MarginLayoutParams) panel.getLayoutParams()).bottomMargin);
	}

	@Test
	public void withNoLocationYetNoRouteIsFound() throws Exception {
		LocationClient.setLocation(null);
		// With no fix and zero coordinates in AppState, the drive search shows the not-found toast
		// and leaves the plan list without an adapter.
		AppState.getInstance().latitude = 0; // a fresh start has no fix; the state outlives a test
		AppState.getInstance().longitude = 0;
		MapViewController map = map();
		RouteSearchController search = search(map, R.id.drive);
		assertEquals("抱歉，未能找到结果", toast());
		assertEquals(null, ((ListView) search.findViewById(R.id.route_list)).getAdapter());
	}
}
