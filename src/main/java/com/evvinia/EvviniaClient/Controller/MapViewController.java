/*
 * Shows one merchant on a Baidu map, using the "data" object in params, and lets the user plan a
 * route there. The route buttons add a drive, transit or walk flag to that object and pass it to
 * the page's TicketDetail.routeSearch. The planned route comes back through the application when
 * this screen receives result code 10; the screen then lists the route's steps and draws it. Every
 * result clears the three flags. A route panel slides by panelHeight, and updatePanelMargin
 * matches its margin to panelExpanded.
 */
package com.evvinia.EvviniaClient.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvinia.EvviniaClient.Common.MyApplication;
import com.evvinia.EvviniaClient.adapter.RouteStepAdapter;
import com.evvinia.orchid.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import org.json.JSONException;
import org.json.JSONObject;

public class MapViewController extends BaseController implements
		BaiduMap.OnMapClickListener
{
	ViewGroup routeInfoLayout;
	/**
	 * Distance the route panel slides, and also its bottom margin while collapsed.
	 */
	int panelHeight;
	/**
	 * Flips as soon as the slide animation starts, not when it ends.
	 */
	boolean panelExpanded;
	
	private ImageButton walletArrow;
	private ListView naviList;
	private RouteStepAdapter routeListAdapter;
	
	private MapView mapView = null;
	Button prevButton = null;

	Button nextButton = null;

	int routeIndex = -1;

	RouteLine routeLine = null;
	OverlayManager routeOverlay = null;
	/**
	 * Toggled by changeRouteIcon; the overlay is re-added after each toggle.
	 */
	boolean customIcon = false;
	BaiduMap baiduMap = null;
	RoutePlanSearch routeSearch = null;

	// Resets the route panel's bottom margin to match its expanded state
	void updatePanelMargin()
	{
		// Expanded gives a bottom margin of 0 and collapsed gives panelHeight; the left, top and
		// right margins are kept.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) routeInfoLayout.getLayoutParams();
		if (panelExpanded) {
			layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0);
		} else {
			layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin,
					panelHeight);
		}
		routeInfoLayout.setLayoutParams(layoutParams);
	}

	/**
	 * Marks the mode of the tapped button (drive, transit or walk) in params' data and sends the
	 * whole object to the page. A view with any other id sends the object unchanged.
	 */
	public void SearchButtonProcess(View v) {
		try {
			if (v.getId() == R.id.drive) {
				params.optJSONObject("data").put("drive", true);
			} else if (v.getId() == R.id.transit) {
				params.optJSONObject("data").put("transit", true);

			} else if (v.getId() == R.id.walk) {
				params.optJSONObject("data").put("walk", true);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callJsFunction("window.TicketDetail.routeSearch", params.optJSONObject("data"));

	}

	@Override
	protected final void setLayout()
	{
		this.setContentView(R.layout.activity_base_map_controller);
	}

	public void changeRouteIcon(View view) {
		// Does nothing until a route has been drawn.
		if (routeOverlay == null) {
			return;
		}
		// After this tap the label names the other choice, the one the next tap would switch to.
		if (customIcon) {
			((Button) view).setText("自定义起终点图标");
			Toast.makeText(this, "将使用系统起终点图标", Toast.LENGTH_SHORT).show();
		} else {
			((Button) view).setText("系统起终点图标");
			Toast.makeText(this, "将使用自定义起终点图标", Toast.LENGTH_SHORT).show();
		}
		customIcon = !customIcon;
		// Removing and re-adding the overlay redraws it with the new setting.
		routeOverlay.removeFromMap();
		routeOverlay.addToMap();
	}

	@Override
	protected final String getControllerName() {
		return null;
	}

	@Override
	protected final String getControllerJSName()
	{
		return null;
	}

	@Override
	protected final String getTitleText()
	{
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Result code 10 means a route line is waiting in the application; any other code only
		// clears the mode flags below.
		if (10 == resultCode) 
		{
			findViewById(R.id.merchInfo).setVisibility(View.GONE);
			findViewById(R.id.route_info_layout).setVisibility(View.VISIBLE);
			routeLine = ((MyApplication) getApplication()).getRouteLine();
			routeListAdapter = new RouteStepAdapter(this, routeLine);
			naviList.setAdapter(routeListAdapter);
			// Removes the merchant marker and any earlier route before drawing.
			baiduMap.clear();
			try {
				// The overlay type is found by trial: a failed transit cast falls back to driving,
				// then to walking. Each attempt first replaces routeOverlay and the marker click
				// listener.
				TransitRouteOverlay routeOverlay = new MapTransitRouteOverlay(this,
						baiduMap);
				baiduMap.setOnMarkerClickListener(routeOverlay);
				this.routeOverlay = routeOverlay;
				TransitRouteLine line = (TransitRouteLine) routeLine;
				routeOverlay.setData(line);
				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();

			} catch (Exception e) {
				try {
					DrivingRouteOverlay routeOverlay = new MapDrivingRouteOverlay(
							this, baiduMap);
					this.routeOverlay = routeOverlay;
					baiduMap.setOnMarkerClickListener(routeOverlay);
					DrivingRouteLine line = (DrivingRouteLine) routeLine;
					routeOverlay.setData(line);
					routeOverlay.addToMap();
					routeOverlay.zoomToSpan();
				} catch (Exception e2) {
					WalkingRouteOverlay routeOverlay = new MapWalkingRouteOverlay(
							this, baiduMap);
					this.routeOverlay = routeOverlay;
					baiduMap.setOnMarkerClickListener(routeOverlay);
					WalkingRouteLine line = (WalkingRouteLine) routeLine;
					routeOverlay.setData(line);
					routeOverlay.addToMap();
					routeOverlay.zoomToSpan();
				}
			}
		}
		// All three flags are removed after any result, so the next SearchButtonProcess sends only
		// its own mode.
		if (params.optJSONObject("data").optBoolean("drive")) {
			params.optJSONObject("data").remove("drive");
		}
		if (params.optJSONObject("data").optBoolean("transit")) {
			params.optJSONObject("data").remove("transit");
		}
		if (params.optJSONObject("data").optBoolean("walk")) {
			params.optJSONObject("data").remove("walk");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		walletArrow = (ImageButton) findViewById(R.id.home_btn_wallet);
		naviList  = (ListView)findViewById(R.id.navi_list);
		routeInfoLayout = (ViewGroup)findViewById(R.id.route_info_layout);
		// Posted to the panel view, so the task runs after onCreate returns.
		routeInfoLayout.post(new RouteInfoPostTask(this));
        naviList.requestFocus();
		naviList.setOnKeyListener(new ListKeyListener(this));
		naviList.setOnTouchListener(new ListTouchListener(this));
		routeInfoLayout.setOnTouchListener(new PanelTouchListener(this));
		// Assigned before the data check, so onPause, onResume and onDestroy can use it even when
		// the screen finishes early.
		mapView = (MapView) findViewById(R.id.bmapView);
        JSONObject json = params.optJSONObject("data");
        // Without data the screen closes, and baiduMap and routeSearch stay null.
        if (json == null) {
			finish();
		}else {
			TextView merchName = (TextView) findViewById(R.id.merchName);
			TextView merchAddr = (TextView) findViewById(R.id.merchAddr);
			merchName.setText(json.optString("name"));
			merchAddr.setText(json.optString("address"));
			// lat and lon must be numeric strings: a missing key gives an empty string, and
			// parseDouble throws NumberFormatException.
			String lon = json.optString("lon");
			String lat = json.optString("lat");
			
			baiduMap = mapView.getMap();
			baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
	
			LatLng merchLocation = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
			BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
			baiduMap.addOverlay(new MarkerOptions().position(merchLocation).icon(markerIcon));

			// Centers the map on the marker at zoom level 15.
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(merchLocation, 15.0f));
	
			prevButton = (Button) findViewById(R.id.pre);
			nextButton = (Button) findViewById(R.id.next);
			prevButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
	
			baiduMap.setOnMapClickListener(this);
	
			routeSearch = RoutePlanSearch.newInstance();
		}
	}

	@Override
	protected void onDestroy() 
	{
		// The base teardown runs before the map view and the route search are released.
		super.onDestroy();
		this.mapView.onDestroy();
		// Null when the screen closed in onCreate without page data.
		if (routeSearch != null) {
			routeSearch.destroy();
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// Returns false, so POI taps are not consumed here.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mapView.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		this.mapView.onResume();
	}
	
	/**
	 * Taps are ignored while the slide animation is still running. Otherwise the panel moves by
	 * panelHeight, upward when expanded and downward when collapsed, over 350 ms, and stays at its
	 * end position. panelExpanded and the arrow icon flip at once, before the animation ends.
	 */
	public void onShowWalletPage(View _view)
	{
		Animation anim = routeInfoLayout.getAnimation();
		if(anim != null && !anim.hasEnded())
		{
			return;
		}
		TranslateAnimation animT = null;
		if(panelExpanded)
		{
			animT = new TranslateAnimation(0, 0, 0, -panelHeight);
		}
		else
		{
			animT = new TranslateAnimation(0, 0, 0, panelHeight);
		}
		animT.setFillAfter(true);
		animT.setDuration(350);
		animT.setAnimationListener(new PanelAnimationListener(this));
		routeInfoLayout.startAnimation(animT);
		panelExpanded = !panelExpanded;
		if(panelExpanded)
		{
			walletArrow.setImageResource(R.drawable.navi_arrow_down);
		}
		else
		{
			walletArrow.setImageResource(R.drawable.navi_arrow_up);
		}
	}
}
