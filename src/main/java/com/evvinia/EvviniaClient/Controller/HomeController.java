/*
 * Hosts the main web page in a WebView and drives its bottom tab bar, login and logout buttons, ad
 * pager and the results that other screens return. onCreate starts push once per process and picks
 * the start URL: the launch query first, then a pending URL, then a built-in default. It then sets
 * up the WebView and loads that URL. Tab taps and several dispatched events call the page's
 * App.reload with an appId. updateNavColors then highlights the matching tab, and currentAppId
 * remembers it. URLs that arrive later, from the "load" event, PendingUrlHolder or a recode
 * result, go through postLoad, which delays the load by 50 ms.
 */
package com.evvinia.EvviniaClient.Controller;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvinia.EvviniaClient.BaiduNotification.PushStateManager;
import com.evvinia.EvviniaClient.Common.AppState;
import com.evvinia.EvviniaClient.Common.MyApplication;
import com.evvinia.EvviniaClient.Common.PendingUrlHolder;
import com.evvinia.EvviniaClient.Widget.AutoScrollViewPager;
import com.evvinia.EvviniaClient.Widget.ViewPagerIndicator;
import com.evvinia.EvviniaClient.qrcode.MipcaCaptureController;
import com.evvinia.EvviniaClient.util.PrefUtil;
import com.evvinia.EvviniaClient.util.MetaDataUtil;
import com.evvinia.orchid.R;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeController extends BaseController
{
	protected final String logTag = "HomeController";

	/**
	 * Start URL chosen in onCreate and read only there, to load the WebView.
	 */
	private String currentUrl;
	/**
	 * True only when currentUrl fell back to the built-in default, in which case loadVersionedUrl
	 * appends the appversion parameter.
	 */
	private boolean usingDefaultUrl;
	
	/**
	 * Set in onCreate and cleared on the first gain of window focus.
	 */
	private boolean focusPending;
	/**
	 * Reset to empty in onCreate and set to "loadAfterLogout" by that dispatched event.
	 */
	private String pendingAction;
	private boolean firstLoad;
	private ImageButton walletButton;
	private Button logoutButton;
	private Button loginButton;
	private AutoScrollViewPager adsPager;
	private ViewPagerIndicator adsIndicator;
	private TextView mobileLabel;

	/**
	 * True from onCreate until onDestroy, and readable without an instance.
	 */
	public static boolean isActive = false;

	private static String homeSpecValue = "";

	/**
	 * Returns the static homeSpecValue only for a view whose String tag ends with "home_spec1",
	 * and an empty string otherwise; a tag that is not a String throws ClassCastException.
	 */
	public static String getHomeSpecValue(View _view)
	{
		if (((String)_view.getTag()).endsWith("home_spec1"))
		{
			return homeSpecValue;
		}
		return "";
	}
	
	/**
	 * Maps the names used by the base class to this screen's views. "appDetail" and "gestureLock"
	 * both resolve to the window's decor view and "appList" to the ad pager. A null name yields
	 * null, and any other name falls through to the base lookup.
	 */
	@Override
	protected final View findViewByName(String _name)
    {
    	if(_name == null)
    	{
    		return null;
    	}
    	else if ("mobileLabel".equals(_name)) 
    	{
    		return this.mobileLabel;
		}
    	else if ("btn_login".equals(_name)) 
    	{
    		return loginButton;
		} 
    	else if ("btn_logout".equals(_name)) 
    	{
    		return logoutButton;
		} 
    	else if ("appList".equals(_name)) 
    	{
    		return adsPager;
		}
    	else if ("appDetail".equals(_name)) 
    	{
    		return this.getWindow().getDecorView();
		}
    	else if ("gestureLock".equals(_name)) 
    	{
    		return this.getWindow().getDecorView();
		}
    	else if ("webView".equals(_name))
    	{
    		return this.webView;
    	}
    	else
    	{
    		return super.findViewByName(_name); 
    	}
    }
	
	/**
	 * A null view or key is ignored. "appProductList" and "appLogoName" go only to the base class;
	 * every other key is handled here first and then also passed to the base class.
	 */
	@Override
    protected final void dispatchEvent(View _view, String _key, Object _value)
	{
		if(_view == null || _key == null)
		{
			return;
		}
		
		if("appProductList".equals(_key) || "appLogoName".equals(_key))
		{
			super.dispatchEvent(_view, _key, _value);
			return;
		}
		
		if("showGestureLock".equals(_key))
		{
			showGestureLockIfSet();
		}
		else if("load".equals(_key))
		{
			// The value must be a String URL; it loads after the postLoad delay.
			String url = (String)_value;
			postLoad(url);
		}
		else if("loadAfterLogout".equals(_key))
		{
			// Recorded, and then the home tab is reloaded as if it had been tapped.
			this.pendingAction = "loadAfterLogout";
			goHome(_view);
		}
		else if("loadAfterQuitPay".equals(_key))
		{
			goHome(_view);
		}
		
		super.dispatchEvent(_view, _key, _value);
	}
	
	private static void loadVersionedUrl(WebView web, String url, boolean useVersion)
	{
		if(useVersion)
		{
			if(url.contains("?"))
			{
				url = url + "&appversion=1.1";
			}
			else
			{
				url = url + "?appversion=1.1";
			}
		}
		web.loadUrl(url);
	}

	// Opens the QR code scanner
	void openScanner()
	{
		Intent intent = new Intent();
		intent.setClass(this, MipcaCaptureController.class);
		// If the scanner is already in the task, the activities above it are cleared.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Started for a result; onActivityResult routes what comes back by its result code.
		startActivityForResult(intent, 1);
	}

	// 登录、退出按钮：执行与按钮的tag同名的页面动作（login、logout）
	public void onActionButton(View view)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("action", view.getTag());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Posted to the inherited handler rather than run inline, so the action runs on a later
		// pass of its message queue.
		handler.post(new HomeActionRunnable(new HomeWebViewClient(this), json));
	}

	// 钱包按钮：打开兰花卡页面
	public void onWallet(View view)
	{
		this.callJsFunction("Home.showWallet", null);
	}

	// Asks the user to install the payment plugin first
	void showPluginMissingDialog()
	{
		new AlertDialog.Builder(this)
				.setMessage("请安装通联支付插件后重新点击购买")
				.setPositiveButton("确定", new PluginDialogClickListener(this)).show();
	}

	private void postLoad(String url)
	{
		// Each call queues its own load 50 ms later, so several calls load one after another in
		// the order they were posted.
		handler.postDelayed(new DelayedLoadTask(this, url), 50);
	}
	
	@Override
    protected final void setLayout()
	{
		this.setContentView(R.layout.activity_home_controller);
    }
	
	@Override
	protected final String getTitleText()
	{
    	return null;
    }
	
	@Override
	protected final String getControllerName()
	{
		return this.getString(R.string.controllerName_Home);
    }
	
	@Override
    protected final String getControllerJSName()
	{
		return null;
    }

	@Override
	protected final void onShow()
	{
		// The page is told the screen is showing before the base class handles it.
		this.callJsFunction("Home.onShow", new JSONObject());
		super.onShow();
	}
	
	@Override
    protected final void onHide()
	{
	}
	
	/**
	 * Takes a tab appId and compares it with the four tab ids, coloring each tab pressed or
	 * default on its own; a value matching none turns all four gray. For example, "2015112710173"
	 * highlights only the showmore tab.
	 */
	private void updateNavColors(String url)
	{
		TextView gohome_tv = (TextView)findViewById(R.id.gohome_tv);
		TextView showmore_tv = (TextView)findViewById(R.id.showmore_tv);
		TextView onsearch_tv = (TextView)findViewById(R.id.onsearch_tv);
		TextView showmine_tv = (TextView)findViewById(R.id.showmine_tv);
		
		ImageView gohome_img = (ImageView)findViewById(R.id.gohome_img);
		ImageView showmore_img = (ImageView)findViewById(R.id.showmore_img);
		ImageView onsearch_img = (ImageView)findViewById(R.id.onsearch_img);
		ImageView showmine_img = (ImageView)findViewById(R.id.showmine_img);
		
		int colorUnpressed = getResources().getColor(R.color.navi_btn_text_default);
		int colorPressed = getResources().getColor(R.color.navi_btn_text_pressed);
		
		if (url.equals("2015112710171")) {
			gohome_tv.setTextColor(colorPressed);

			gohome_img.setImageResource(R.drawable.home_red);
		}else {
			gohome_tv.setTextColor(colorUnpressed);

			gohome_img.setImageResource(R.drawable.home_gray);
		}
		if (url.equals("2015112710173")) {
			showmore_tv.setTextColor(colorPressed);

			showmore_img.setImageResource(R.drawable.fenlei_red);
		}else {
			showmore_tv.setTextColor(colorUnpressed);

			showmore_img.setImageResource(R.drawable.fenlei_gray);
		}
		if (url.equals("2015112710172")) {
			onsearch_tv.setTextColor(colorPressed);

			onsearch_img.setImageResource(R.drawable.discover_red);
		}else {
			onsearch_tv.setTextColor(colorUnpressed);

			onsearch_img.setImageResource(R.drawable.discover_gray);
		}
		if (url.equals("2015112710174")) {
			showmine_tv.setTextColor(colorPressed);

			showmine_img.setImageResource(R.drawable.personel_red);
		}else {
			showmine_tv.setTextColor(colorUnpressed);

			showmine_img.setImageResource(R.drawable.personel_gray);
		}
	}

	/**
	 * Sent to the page's plugin-payment completion callback when the payment succeeds.
	 */
	JSONObject extraData ;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1356 carries a payment result JSON in the "result" extra. Any other request
		// code is routed by result code instead.
		if (1356 == requestCode) 
		{
			if (data != null) 
			{
				String rtCode = null;
				try 
				{
					Bundle bundle = data.getExtras();
					// rtCode is read before the other fields. So if a later field such as
					// "payAmount" is missing, the exception still leaves rtCode set and the
					// branches below still run.
					JSONObject json = new JSONObject(bundle.getString("result"));
					rtCode = json.getString("evvinia_pay_res");
					String payAmount = json.getString("payAmount");
					String payTime = json.getString("payTime");
					String payOrderId = json.getString("payOrderId");
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				// Success calls the page callback with extraData, failure reloads the home tab,
				// and any other or missing code does nothing.
				if (rtCode != null && rtCode.equals("evvinia_pay_success")) 
				{
					this.callJsFunction("PublicAccountList.onChaJianPayCompleted",extraData);
				}
				else if(rtCode != null && rtCode.equals("evvinia_pay_fail"))
				{
					goHome(webView);
				}
			}
		}
		else if(RESULT_RECODE == resultCode)
		{
			// The "recode" extra holds a URL, which loads after the postLoad delay.
			Bundle bundle = data.getExtras();
			String url = bundle.getString("recode");
			postLoad(url);
		}
		else if(RESULT_LOGOUT == resultCode)
		{
			// Re-applies the highlight for the tab last chosen through goHome, onSearch, showMore
			// or showMine.
			updateNavColors(currentAppId);
		}
		// Every result is also forwarded to the base class.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * appId of the tab last reloaded; it starts as the home tab's id.
	 */
	String currentAppId;
	ProgressBar progressBar;
	/**
	 * Result codes that other screens return, matched in onActivityResult.
	 */
	public static final int RESULT_RECODE = 28;
	public static final int RESULT_LOGOUT = 38;
	WebView webView;
	
	@Override
	public void onBackPressed()
	{
		// Back always steps through the WebView history instead of closing the screen.
		webView.goBack();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		// Set before super.onCreate so the value is already in place while the base onCreate runs.
		this.showActionBar = false;
        super.onCreate(savedInstanceState);
        isActive = true;
        pendingAction = "";
        currentAppId = "2015112710171";
        // 激活百度推送 
        String apiKey;
        // 如果已经在java代码中启动了百度推送，就不再启动了
        if (!PushStateManager.getInstance().isStarted) {
        	// The singleton flag lets push start only once per process, even when this screen is
        	// created again.
        	apiKey = MetaDataUtil.getMetaValue(this, "api_key");
			PushManager.startWork(getApplicationContext(),
					PushConstants.LOGIN_TYPE_API_KEY, apiKey);
			PushStateManager.getInstance().isStarted = true;
		}
		
		focusPending = true;
		firstLoad = false;
		
        mobileLabel = (TextView)findViewById(R.id.home_lb_mobile);
        loginButton = (Button)findViewById(R.id.home_btn_login);
        logoutButton = (Button)findViewById(R.id.home_btn_logout);
        walletButton = (ImageButton)findViewById(R.id.home_btn_wallet);
        adsPager = (AutoScrollViewPager)findViewById(R.id.home_ads);
        adsPager.setAdapter(new HomeAdPagerAdapter(this));
		// The pager starts in the middle of size*10000 positions; with 4 ads it starts at position
		// 20000.
		if (adList!=null) {
			adsPager.setCurrentItem((adList.size() * 10000) / 2, false);
		}
        adsIndicator = (ViewPagerIndicator)findViewById(R.id.home_ads_indicator);
        adsIndicator.setViewPager(adsPager);
        adsPager.setOnTouchListener(new HomeWalletTouchListener(this));
        
        // A launch URI's query string is stored in the application, then read back below.
        Uri data = getIntent().getData();
        MyApplication application = (MyApplication) getApplication();
        if (data!=null) 
        {
			currentUrl = data.getQuery();
			application.setLaunchQuery(currentUrl);
		}
        try 
        {
        	// Replaces the value above with the application's stored launch query, which may come
        	// from an earlier launch. If the read throws, currentUrl keeps what the intent gave.
        	currentUrl = application.getLaunchQuery();
		} 
        catch (Exception e)
		{
		}
        // A pending URL takes priority over any launch query and is cleared so that onResume does
        // not load it again.
        if (PendingUrlHolder.getUrl() != null)
        {
        	currentUrl = PendingUrlHolder.getUrl();
			PendingUrlHolder.setUrl(null);
			usingDefaultUrl = false;
		}
        // Only when nothing supplied a URL does the default load, flagged so that the version
        // parameter is added.
        if (currentUrl==null) 
        {
        	currentUrl= "http://mall.example/app/Home/Index";
        	usingDefaultUrl = true;
		}
		                         
		webView = (WebView) findViewById(R.id.distribute_webview);
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 设置webview渲染级别为高
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 根据cache-control
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// One directory under the app's files dir holds both the database storage and the
		// app-cache storage.
		String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
		webView.getSettings().setDatabasePath(cacheDirPath);
		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.getSettings().setAppCacheEnabled(true);
		
		webView.setWebViewClient(new HomeWebViewClient(this));
		
		try 
		{
			// Appends a fixed token and the installed version name to the user agent; if the
			// package lookup fails, the agent stays unchanged.
			settings.setUserAgentString(settings.getUserAgentString() + " allinpayorchid/"
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		loadVersionedUrl(webView, currentUrl, usingDefaultUrl);

		
		// The home tab starts highlighted, matching the initial currentAppId.
		TextView gohome_tv = (TextView)findViewById(R.id.gohome_tv);
		gohome_tv.setTextColor(getResources().getColor(R.color.navi_btn_text_pressed));

		ImageView gohome_img = (ImageView)findViewById(R.id.gohome_img);
		gohome_img.setImageResource(R.drawable.home_red);
		
		progressBar = (ProgressBar) findViewById(R.id.distribute_progress_bar);
		progressBar.setVisibility(View.VISIBLE);

		webView.setWebChromeClient(new HomeWebChromeClient(this));		
		
		webView.setDownloadListener(new HomeDownloadListener(this));
    }

    @Override
    protected void onDestroy()
    {
    	isActive = false;
    	super.onDestroy();
    }
    
    @Override
	protected void onResume()
	{
		super.onResume();
		
		// Loads and clears any URL put in PendingUrlHolder after onCreate took its own.
		if (PendingUrlHolder.getUrl() != null)
		{
			String url = PendingUrlHolder.getUrl();
			this.postLoad(url);
			
			PendingUrlHolder.setUrl(null);
		}
	}
    
    @Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Only the first gain of focus after onCreate clears the flag.
		if (hasFocus && focusPending) 
		{
			focusPending = false;
		}
	}

	/**
	 * Reloads the page's home tab through App.reload, passing the tab's appId, platform "01",
	 * mobile true and the last location held in AppState. It then highlights the tab and records
	 * it in currentAppId for RESULT_LOGOUT. A JSONException is only logged, and the call still
	 * goes out with the fields put so far.
	 */
	public void goHome(View view) 
	{
		JSONObject obj = new JSONObject();
		try {
			obj.put("appId", "2015112710171");
			obj.put("platform", "01");
			obj.put("mobile", true);
			
			AppState state = AppState.getInstance();
			double lat = state.latitude;
			double lon = state.longitude;
			obj.put("lat", lat);
			obj.put("lon", lon);
			obj.put("coortype", "bd09ll");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.callJsFunction("App.reload", obj);
		updateNavColors("2015112710171");
		currentAppId = "2015112710171";
	}

	/**
	 * Same steps as goHome, using the search tab's id.
	 */
	public void onSearch(View view) 
	{
		JSONObject obj = new JSONObject();
		try {
			obj.put("appId", "2015112710172");
			obj.put("platform", "01");
			obj.put("mobile", true);
			
			AppState state = AppState.getInstance();
			double lat = state.latitude;
			double lon = state.longitude;
			obj.put("lat", lat);
			obj.put("lon", lon);
			obj.put("coortype", "bd09ll");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.callJsFunction("App.reload", obj);
		updateNavColors("2015112710172");
		currentAppId = "2015112710172";
	}

	/**
	 * Same steps as goHome, using the showmore tab's id.
	 */
	public void showMore(View view) 
	{
		JSONObject obj = new JSONObject();
		try {
			obj.put("appId", "2015112710173");
			obj.put("platform", "01");
			obj.put("mobile", true);
			
			AppState state = AppState.getInstance();
			double lat = state.latitude;
			double lon = state.longitude;
			obj.put("lat", lat);
			obj.put("lon", lon);
			obj.put("coortype", "bd09ll");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.callJsFunction("App.reload", obj);
		updateNavColors("2015112710173");
		currentAppId = "2015112710173";
	}

	/**
	 * Same steps as goHome, using the showmine tab's id.
	 */
	public void showMine(View view)
	{
		JSONObject obj = new JSONObject();
		try {
			obj.put("appId", "2015112710174");
			obj.put("platform", "01");
			obj.put("mobile", true);
			
			AppState state = AppState.getInstance();
			double lat = state.latitude;
			double lon = state.longitude;
			obj.put("lat", lat);
			obj.put("lon", lon);
			obj.put("coortype", "bd09ll");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.callJsFunction("App.reload", obj);
		updateNavColors("2015112710174");
		currentAppId = "2015112710174";
	}
	
	/**
	 * Starts the gesture-lock screen only if a gesture password is stored under "gesture_pwd" plus
	 * the saved username; a null username gives the key "gesture_pwdnull". Returns whether the
	 * screen was started.
	 */
	private boolean showGestureLockIfSet()
	{
		boolean started = false;
		String username = PrefUtil.getString(this, "username");
		String gesturePwd = PrefUtil.getString(this.getBaseContext(),
				"gesture_pwd" + username);
		if (gesturePwd != null) 
		{
			JSONObject json = new JSONObject();
			try
			{
				JSONObject data = new JSONObject();
				// The lock screen receives {"data":{"iPwdState":"1"}}.
				data.put("iPwdState", "1");
				json.put("data", data);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			AppState.getInstance().startController(GestureLockController.class, json);
			started = true;
		}
		return started;
	}
	/**
	 * Read only in onCreate, to set the pager's starting position.
	 */
	List adList;
}
