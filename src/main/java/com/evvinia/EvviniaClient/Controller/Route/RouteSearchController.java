/*
 * Shows route options from the position stored in AppState to a destination passed in params,
 * using the Baidu map SDK's route planner and geocoder. onCreate reads the destination, creates
 * both search modules with this activity as their listener, and starts a reverse geocode of the
 * start point. That callback launches a driving, transit or walking search chosen by flags in the
 * same data. Each successful route callback fills the list with a new adapter and preselects the
 * first route line; a mode button does the same through SearchButtonProcess.
 * finishWithSelectedRoute hands that line to the application object and closes with result code
 * 10.
 */
package com.evvinia.EvviniaClient.Controller.Route;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvinia.EvviniaClient.Common.AppState;
import com.evvinia.EvviniaClient.Common.MyApplication;
import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.adapter.RouteLinesAdapter;
import com.evvinia.orchid.R;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import org.json.JSONObject;

/********************************
 * @ClassName: RouteSearchController
 * @Description:   导航
 ********************************/
public class RouteSearchController extends BaseController
        implements OnGetGeoCoderResultListener, OnGetRoutePlanResultListener {

    /**
     * Both search modules are created in onCreate and report back to this activity through the
     * listener methods below; onDestroy destroys them.
     */
    RoutePlanSearch route = null; // 路线规划搜索模块
    GeoCoder geoCoder = null; // 地理编码搜索模块

    /**
     * Each successful search sets this to that result's first route line and resets selectedIndex
     * to -1; finishWithSelectedRoute hands this line to MyApplication.
     */
    RouteLine selectedRouteLine = null;
    int selectedIndex = -1;

    /**
     * Built at the end of onCreate and read by every search, whether it starts from the
     * reverse-geocode callback or from a mode button.
     */
    PlanNode startNode, endNode;
    /**
     * Holds whatever string was last passed to updateModeButtons, even one that matches none of
     * the three modes.
     */
    String mode;
    /**
     * Filled from the reverse-geocode result; the transit searches take their city from AppState
     * instead.
     */
    private String city;


    // 搜索结果
    TransitRouteResult nowResultTransit = null;
    /**
     * Only the field for the mode of a successful search is replaced; the other two keep any
     * earlier result.
     */
    DrivingRouteResult nowResultDrive = null;
    WalkingRouteResult nowResultWalk = null;
    private ListView routeList;
    private RouteLinesAdapter adapter;

    /*
     * 绑定布局文件
     */
    @Override
    protected final void setLayout() {
        setContentView(R.layout.activity_route_search_controller);
    }

    /*
     * 本Controller名字，面向Android框架
     */
    @Override
    protected final String getControllerName() {
        return null;
    }

    /*
     * Controller的初始化函数
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Without a "data" object there is no destination, so the screen closes before either
        // search module exists; onDestroy checks for that case.
        final JSONObject data = this.params.optJSONObject("data");
        if (data == null) {
            finish();
            return;
        }
        String merchAddr = data.optString("address");

        System.err.println("------------------------000");
        ((TextView) findViewById(R.id.merchAddr)).setText(merchAddr);
        System.err.println("------------------------aaa");


        // 初始化搜索模块，注册事件监听
        route = RoutePlanSearch.newInstance();
        System.err.println("------------------------bbb");

        route.setOnGetRoutePlanResultListener(this);
        System.err.println("------------------------ccc");

        geoCoder = GeoCoder.newInstance();
        System.err.println("------------------------ddd");

        geoCoder.setOnGetGeoCodeResultListener(this);
        System.err.println("------------------------eee");


        routeList = (ListView) findViewById(R.id.route_list);
        System.err.println("------------------------fff");

        routeList.setOnItemClickListener(new RouteItemClickListener(this));

        LatLng start = new LatLng(AppState.getInstance().latitude, AppState.getInstance().longitude);
        // lat and lon arrive as strings; optString gives an empty string for a missing key, and
        // parseDouble throws on that or on any non-numeric text.
        LatLng end = new LatLng(Double.parseDouble(data.optString("lat")), Double.parseDouble((data.optString("lon"))));


        System.err.println("------------------------ggg");

        // The automatic first route search waits for this request's callback, so nothing is
        // searched at startup unless the reverse geocode succeeds.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(start));
        System.err.println("------------------------hhh");

        // The nodes are assigned after the request is sent; the searches that read them start only
        // from the callback or from a button tap.
        startNode = PlanNode.withLocation(start);
        endNode = PlanNode.withLocation(end);


    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        System.err.println("------------------------444");
        // A null result or any error code shows a toast and leaves the list, the stored results
        // and the selection as they were.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            nowResultDrive = result;
            selectedIndex = -1;
            // Preselecting the first line keeps selectedRouteLine non-null after any successful
            // search.
            selectedRouteLine = result.getRouteLines().get(0);
            // A new adapter per result replaces the list contents; the transit and walking
            // callbacks run the same steps on their own result type.
            adapter = new RouteLinesAdapter(this, result);
            routeList.setAdapter(adapter);
            checkAdapter(routeList);
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        System.err.println("------------------------555");

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        System.err.println("------------------------666");
        // On failure no route search starts automatically, but the mode buttons can still start
        // one.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果",
                    Toast.LENGTH_LONG).show();
        } else {


            // The city is the only part of the address detail kept.
            ReverseGeoCodeResult.AddressComponent details = result.getAddressDetail();
            city = details.city;


            // Flags are checked in the order drive, transit, walk and the first true one picks the
            // search, e.g. drive false, transit true and walk true gives a transit search; with
            // none true no route search starts. onCreate already ensured "data" is present.
            if (params.optJSONObject("data").optBoolean("drive")) {
                route.drivingSearch((new DrivingRoutePlanOption())
                        .from(startNode).to(endNode));
                updateModeButtons("drive");

            } else if (params.optJSONObject("data").optBoolean("transit")) {
                // Transit is the only mode given a city.
                route.transitSearch((new TransitRoutePlanOption()).from(startNode).city(AppState.getInstance().city)
                        .to(endNode));
                updateModeButtons("transit");

            } else if (params.optJSONObject("data").optBoolean("walk")) {
                route.walkingSearch((new WalkingRoutePlanOption())
                        .from(startNode).to(endNode));
                updateModeButtons("walk");

            }
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        System.err.println("------------------------333");
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            nowResultTransit = result;
            selectedIndex = -1;
            selectedRouteLine = result.getRouteLines().get(0);
            adapter = new RouteLinesAdapter(this, result);
            routeList.setAdapter(adapter);
            checkAdapter(routeList);

        }

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        System.err.println("------------------------222");
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            nowResultWalk = result;
            selectedIndex = -1;
            selectedRouteLine = result.getRouteLines().get(0);
            adapter = new RouteLinesAdapter(this, result);
            routeList.setAdapter(adapter);
            checkAdapter(routeList);
        }

    }

    /**
     * 发起路线规划搜索
     *
     * @param view
     */
    public void SearchButtonProcess(View view) {
        // The cast picks which RouteLinesAdapter constructor receives the null; this adapter
        // replaces the previous result's adapter before the new search reports back.
        adapter = new RouteLinesAdapter(this, (WalkingRouteResult) null);
        routeList.setAdapter(adapter);
        checkAdapter(routeList);


        // The tapped view's id picks the mode; for any other id the list is still reset but no
        // search starts.
        if (view.getId() == R.id.drive) {
            route.drivingSearch((new DrivingRoutePlanOption())
                    .from(startNode).to(endNode));
            updateModeButtons("drive");
        } else if (view.getId() == R.id.transit) {
            route.transitSearch((new TransitRoutePlanOption()).from(startNode).city(AppState.getInstance().city)
                    .to(endNode));
            updateModeButtons("transit");
        } else if (view.getId() == R.id.walk) {
            findViewById(R.id.walk).setBackgroundResource(R.drawable.walk_pressed);
            route.walkingSearch((new WalkingRoutePlanOption())
                    .from(startNode).to(endNode));
            updateModeButtons("walk");
        }
    }

    /**
     * 导航切换效果
     */
    private void updateModeButtons(String type) {
        // mode is set for any type; only the three known types change backgrounds, giving the
        // chosen button its pressed drawable and the other two their plain one.
        mode = type;

        if (type.equals("drive")) {//切换开车
            mode = "drive";
            findViewById(R.id.drive).setBackgroundResource(R.drawable.drive_pressed);
            findViewById(R.id.transit).setBackgroundResource(R.drawable.transit);
            findViewById(R.id.walk).setBackgroundResource(R.drawable.walk);
        } else if (type.equals("transit")) {//切换公共交通
            findViewById(R.id.transit).setBackgroundResource(R.drawable.transit_pressed);
            findViewById(R.id.drive).setBackgroundResource(R.drawable.drive);
            findViewById(R.id.walk).setBackgroundResource(R.drawable.walk);
        } else if (type.equals("walk")) {//切换行走
            findViewById(R.id.walk).setBackgroundResource(R.drawable.walk_pressed);
            findViewById(R.id.transit).setBackgroundResource(R.drawable.transit);
            findViewById(R.id.drive).setBackgroundResource(R.drawable.drive);
        }
    }

    private static void checkAdapter(ListView listView) {
        if (listView.getAdapter() == null) {
        }
    }

    /**
     * 将选中的路线交给应用并关闭本界面
     */
    void finishWithSelectedRoute() {
        ((MyApplication) getApplication()).setRouteLine(selectedRouteLine);
        // The caller receives result code 10 with no data Intent; the route itself travels through
        // MyApplication.
        setResult(10);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when the screen closed in onCreate without a "data" object.
        if (route != null) {
            // geoCoder is created right after route in onCreate, so checking route alone covers
            // both.
            route.destroy();
            geoCoder.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        System.err.println("------------------------111");
        super.onRestoreInstanceState(savedInstanceState);

    }

    /*
     * 本Controller显示名称
     */
    @Override
    protected final String getTitleText() {
        return null;
    }

    /*
     * JS端本Controller名字
     */
    @Override
    protected final String getControllerJSName() {
        return null;
    }

}
