/*
 * Shows a full-screen web page whose URL and exit value come from the data object of the launch
 * parameters, and drives that page from native tab buttons and from activity results. Each tab
 * handler builds a JSON request with that tab's app id and the latitude and longitude held in
 * AppState at the moment of the tap. It passes the request to the page's App.reload script and
 * then recolours the four tab buttons through updateTabs. URLs taken from parameters or a new
 * intent go through loadUrlWithVersion. URLs from a load event or a returned result are posted to
 * the shared handler in a LoadUrlRunnable 50 ms later.
 */
package com.evvinia.EvviniaClient.Controller;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Common.AppState;
import com.evvinia.EvviniaClient.qrcode.MipcaCaptureController;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributeIndexController extends BaseController {

	protected final String tag = "DistributeIndexController";

	WebView webView;
	ProgressBar progressBar;

	/**
	 * Holds data.exit from the launch parameters or the latest intent. optString gives an empty
	 * string when the key is absent, and exit takes an empty string to mean nothing runs after
	 * finishing.
	 */
	String exitAction;

	private String lastTabId;//上次点击的栏目id

	/**
	 * Passed as the argument of the payment-complete script call in onActivityResult.
	 */
	JSONObject data;

	@Override
	protected final void setLayout() {
		setContentView(R.layout.activity_distribute_index_controller);
	}

	@Override
	protected final String getTitleText() {
		return null;
	}

	@Override
	protected final String getControllerName() {
		return getString(R.string.controllerName_PublicWebView);
	}

	@Override
	protected final String getControllerJSName() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the flag is already set while the base class's
		// creation runs.
		super.showActionBar = false;
		super.onCreate(savedInstanceState);

		// Without launch parameters there is no URL to show, so the screen closes before any view
		// is looked up.
		if (params == null) {
			finish();
			return;
		}

		webView = (WebView) findViewById(R.id.distribute_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClientImpl(this));

		// 进度条
		progressBar = (ProgressBar) findViewById(R.id.distribute_progress_bar);

		// optString returns an empty string for a missing exit or url key, so both values here are
		// non-null.
		JSONObject datas = params.optJSONObject("data");
		exitAction = datas.optString("exit");

		String url = datas.optString("url");
		loadUrlWithVersion(webView, url);

		progressBar.setVisibility(View.VISIBLE);

		webView.setWebChromeClient(new WebChromeClientImpl(this));

		// 下载
		webView.setDownloadListener(new DownloadListenerImpl(this));

	}

	@Override
	protected final void onPrepare() {

	}

	@Override
	protected final void dispatchEvent(View sender, String method, Object value) {

		// A null method is dropped entirely and never reaches super.dispatchEvent.
		if (method != null) {
			if ("load".equals(method)) {// 调用load的方法时会重新加载页面

				String url = (String) value;

				// The new URL is not loaded inline but posted to the handler and loaded 50 ms
				// later.
				handler.postDelayed(new LoadUrlRunnable(this, url), 50);
			}

			// 最后调用，使得以上每个handler都能够支持同事支持其它继承类的handler
			super.dispatchEvent(sender, method, value);
		}
	}

	// 控制器可以继承本方法，返回实际的控件
	@Override
	protected final View findViewByName(String tag) {
		// Only the name webView resolves to a view here; any other name, or null, yields null.
		View retval = null;
		if (tag != null) {
			if ("webView".equals(tag)) {
				retval = webView;
			}
		}
		return retval;
	}

	public void onSearch(View v) {
		// Request for the search tab: a fixed app id, platform and mobile flags, and the position
		// AppState holds when the button is tapped.
		JSONObject jo = new JSONObject();
		try {
			jo.put("appId","2015112710172");
			jo.put("platform","01");
			jo.put("mobile",true);
			AppState appState = AppState.getInstance();
			double lat = appState.latitude;
			double lon = appState.longitude;
			jo.put("lat", lat);
			jo.put("lon", lon);
			jo.put("coortype", "bd09ll");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The page is reloaded first, and the tab highlight follows for the same app id.
		callJsFunction("App.reload", jo);
		updateTabs("2015112710172");
		lastTabId = "2015112710172";
	}

	public void goHome(View v) {
		// Same request as onSearch, carrying the home tab's app id.
		JSONObject jo = new JSONObject();
		try {
			jo.put("appId","2015112710171");
			jo.put("platform","01");
			jo.put("mobile",true);
			AppState appState = AppState.getInstance();
			double lat = appState.latitude;
			double lon = appState.longitude;
			jo.put("lat", lat);
			jo.put("lon", lon);
			jo.put("coortype", "bd09ll");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callJsFunction("App.reload", jo);
		updateTabs("2015112710171");
		lastTabId = "2015112710171";
	}

	public void showMine(View v) {
		// Same request as onSearch, carrying this tab's app id.
		JSONObject jo = new JSONObject();
		try {
			jo.put("appId","2015112710174");
			jo.put("platform","01");
			jo.put("mobile",true);
			AppState appState = AppState.getInstance();
			double lat = appState.latitude;
			double lon = appState.longitude;
			jo.put("lat", lat);
			jo.put("lon", lon);
			jo.put("coortype", "bd09ll");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callJsFunction("App.reload", jo);
		updateTabs("2015112710174");
	}

	public void showMore(View v) {
		// Same request as onSearch, carrying this tab's app id.
		JSONObject jo = new JSONObject();
		try {
			jo.put("appId","2015112710173");
			jo.put("platform","01");
			jo.put("mobile",true);
			AppState appState = AppState.getInstance();
			double lat = appState.latitude;
			double lon = appState.longitude;
			jo.put("lat", lat);
			jo.put("lon", lon);
			jo.put("coortype", "bd09ll");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callJsFunction("App.reload", jo);
		updateTabs("2015112710173");
		lastTabId = "2015112710173";
	}

	public void exit(View v) {

		// 停止webview
		webView.stopLoading();
		// 退出
		this.finish();

		// An empty exit value means nothing follows the finish.
		if (exitAction.equals("")) {
			return;
		}
		// 1000 * 3 / 10 is 300 ms. The handler still runs ExitRunnable after this activity has
		// been finished.
		int delayTime = 1000 * 3 / 10;
		handler.postDelayed(new ExitRunnable(this), delayTime);
	}

	@Override
	public void onBackPressed() {
		// Back first walks the page history. Only at the first page is the quit confirmation
		// shown: QuitConfirmListener handles its positive button, and the negative button just
		// dismisses it.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			new AlertDialog.Builder(this).setMessage(
					getString(R.string.opitonsMenu_quitApp_confirm_text))
					.setPositiveButton(
							getString(R.string.clientEngine_showAlert_PositiveButton_text),
							new QuitConfirmListener(this))
					.setNegativeButton(
							getString(R.string.clientEngine_showAlert_NegativeButton_text),
							null).show();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {

		// These early returns for a missing intent or a missing form-data extra also skip
		// super.onNewIntent.
		if (intent == null) {
			return;
		}
		String formDataStr = intent.getStringExtra(
				getString(R.string.intent_extra_name_formData));
		if (formDataStr == null) {
			return;
		}
		JSONObject formData = null;
		try {
			formData = new JSONObject(formDataStr);
		} catch (JSONException e) {
			// Malformed form data is logged and ignored, leaving the current page and exit value
			// unchanged.
			e.printStackTrace();
			formData = null;
		}
		if (formData != null) {
			JSONObject datas = formData.optJSONObject("data");
			if (datas != null) {
				// The exit value is replaced even when the new url is empty and nothing is
				// reloaded.
				exitAction = datas.optString("exit");
				String url = datas.optString("url");
				if (url != null && !"".equals(url)) {
					loadUrlWithVersion(webView, url);
				}
			}
		}

		super.onNewIntent(intent);

	}

	/**
	 * 加载webview的url，同时拼接版本号参数
	 */
	private static void loadUrlWithVersion(WebView webView, String appurl) {
		// 增加版本号参数的url
		String appurlWithParam = "";
		// The separator depends on whether a query string exists: a/b becomes a/b?appversion=1.1,
		// and a/b?x=1 becomes a/b?x=1&appversion=1.1.
		if (appurl.contains("?")) {
			appurlWithParam = appurl + "&appversion=1.1";
		} else {
			appurlWithParam = appurl + "?appversion=1.1";
		}

		webView.loadUrl(appurlWithParam);
	}

	/**
	 * 打开二维码扫描页面
	 */
	void openQrCodeScanner() {
		Intent intent = new Intent();
		intent.setClass(this, MipcaCaptureController.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 1 does not match the 1356 payment branch in onActivityResult, so a scan
		// result is acted on only when its result code is HomeController.RESULT_RECODE.
		startActivityForResult(intent, 1);
	}

	/**
	 * 扫描结果在本页面打开；支付插件付款成功时交给脚本，同HomeController
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		// The payment script is called only when the result's JSON holds evvinia_pay_res equal to
		// evvinia_pay_success. Malformed JSON is only logged.
		if (1356 == requestCode && result != null) {
			try {
				String rtCode = new JSONObject(result.getStringExtra("result")).getString("evvinia_pay_res");
				if (rtCode.equals("evvinia_pay_success")) {
					callJsFunction("PublicAccountList.onChaJianPayCompleted", data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (HomeController.RESULT_RECODE == resultCode) {
			// The returned recode extra is loaded as a URL 50 ms later through the handler.
			handler.postDelayed(new LoadUrlRunnable(this, result.getStringExtra("recode")), 50);
		}
		// Reached on every path, including the logged JSON failure.
		super.onActivityResult(requestCode, resultCode, result);
	}

	/**
	 * 提示安装支付插件
	 */
	void showInstallPluginDialog() {
		new AlertDialog.Builder(this)
				.setMessage("请安装示例收款插件后重新点击购买")
				.setPositiveButton("\u786e\u5b9a", new InstallPluginListener(this)).show();
	}

	private void updateTabs(String tabid) {
		TextView tvgohome = (TextView) findViewById(R.id.gohome_tv);
		TextView tvshowmore = (TextView) findViewById(R.id.showmore_tv);
		TextView tvonsearch = (TextView) findViewById(R.id.onsearch_tv);
		TextView tvshowmine = (TextView) findViewById(R.id.showmine_tv);
		ImageView gohomeimg = (ImageView) findViewById(R.id.gohome_img);
		ImageView showmoreimg = (ImageView) findViewById(R.id.showmore_img);
		ImageView onsearchimg = (ImageView) findViewById(R.id.onsearch_img);
		ImageView showmineimg = (ImageView) findViewById(R.id.showmine_img);

		// The default colour is used for inactive tabs and the pressed colour for the selected
		// one.
		int color_gray = getResources().getColor(R.color.navi_btn_text_default);
		int color_red = getResources().getColor(R.color.navi_btn_text_pressed);

		// Every call sets each tab's text and icon: red when tabid is that tab's app id and gray
		// otherwise. A known id leaves exactly one tab red, and an unknown id leaves all four
		// gray.
		if (tabid.equals("2015112710171")) {
			tvgohome.setTextColor(color_red);
			gohomeimg.setImageResource(R.drawable.home_red);
		} else {
			tvgohome.setTextColor(color_gray);
			gohomeimg.setImageResource(R.drawable.home_gray);
		}
		if (tabid.equals("2015112710173")) {
			tvshowmore.setTextColor(color_red);
			showmoreimg.setImageResource(R.drawable.fenlei_red);
		} else {
			tvshowmore.setTextColor(color_gray);
			showmoreimg.setImageResource(R.drawable.fenlei_gray);
		}
		if (tabid.equals("2015112710172")) {
			tvonsearch.setTextColor(color_red);
			onsearchimg.setImageResource(R.drawable.discover_red);
		} else {
			tvonsearch.setTextColor(color_gray);
			onsearchimg.setImageResource(R.drawable.discover_gray);
		}
		if (tabid.equals("2015112710174")) {
			tvshowmine.setTextColor(color_red);
			showmineimg.setImageResource(R.drawable.personel_red);
		} else {
			tvshowmine.setTextColor(color_gray);
			showmineimg.setImageResource(R.drawable.personel_gray);
		}
	}
}
