/*
 * Performs the app's one-time setup from a Context. It writes fee-interface settings chosen by
 * package-name suffix and seeds a payment-channel name map in preferences when none is stored. It
 * records the main thread and handler in the AppState singleton, starts periodic location updates,
 * and builds a hidden WebView script engine. Last, it configures the image loader. The script
 * steps depend on order: the bridge is added, the page is loaded, every script is loaded, and only
 * then are script functions called.
 */
package com.evvinia.EvviniaClient.Common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;

import com.evvinia.EvviniaClient.util.PrefsStore;
import com.evvinia.EvviniaClient.util.UiThreadHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App信息初始化
 */
public final class AppInitializer {
	/**
	 * Kept from construction; its application context backs the location client, the WebView and
	 * the image loader.
	 */
	private Context context;

	static {
		// Loads the native PassGuard library once, when this class is first initialized, before
		// any constructor or initialize call runs.
		System.loadLibrary("PassGuard");
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            context
	 */
	public AppInitializer(Context context) {
		this.context = context;
	}

	/**
	 * 初始化
	 * 
	 * @param uiHandler
	 *            主线程的Handler
	 */
	public final void initialize(Handler uiHandler) {
		// 创建各种配置文件
		Context context = this.context;
		
		/**
		 * 根据不同的客户，适用不同的缴费接口与用户信息登记接口
		 */
		String packageName = context.getPackageName();
		// Suffix checks are tried in order and the first match wins; a package matching no suffix
		// saves no fee settings at all. For example, the first branch writes only FeeTV, the
		// second five keys, and the last two six keys each.
		if (packageName.endsWith("com.evvinia.life")) {
			FeeConfig.save(context, "FeeTV", "3900", "3930");
		} else if (packageName.endsWith("com.evvinia.yihuitong")
				|| packageName.endsWith("com.evvinia.orchid")) {
			FeeConfig.save(context, "FeeTele", "1600", "1610");
			FeeConfig.save(context, "FeeElec", "1600", "1610");
			FeeConfig.save(context, "FeeWater", "1600", "1610");
			FeeConfig.save(context, "FeeTV", "1600", "1610");
			FeeConfig.save(context, "FeeMobileLocal", "1600", "1610");
		} else if (packageName.endsWith("com.evvinia.huarong")) {
			FeeConfig.save(context, "FeeTele", "1000", "1000");
			FeeConfig.save(context, "FeeElec", "6900", "6900");
			FeeConfig.save(context, "FeeGas", "1000", "1000");
			FeeConfig.save(context, "FeeWater", "1000", "1000");
			FeeConfig.save(context, "FeeTV", "1600", "1610");
			FeeConfig.save(context, "FeeMobileLocal", "1600", "1610");
		} else if (packageName.endsWith("cn.com.qrcb.xdqd")) {
			FeeConfig.save(context, "FeeTele", "4500", "4520");
			FeeConfig.save(context, "FeeElec", "4500", "4520");
			FeeConfig.save(context, "FeeGas", "4500", "4520");
			FeeConfig.save(context, "FeeWater", "4500", "4520");
			FeeConfig.save(context, "FeeTV", "4500", "4520");
			FeeConfig.save(context, "FeeMobileLocal", "4500", "4520");
		}

		Map<String, String> map = PrefsStore.load(context, "BankInfo");
		// The 26 default entries are written only when nothing is stored under BankInfo yet, so an
		// already saved map is kept as is and defaults added here never merge into it.
		if (map == null || map.size() == 0) {
			map = new HashMap<String, String>();
			// 网银
			map.put("cmb", "招商银行");
			map.put("chinapay", "银联电子商务");
			map.put("icbc", "中国工商银行");
			map.put("ccb", "中国建设银行");
			map.put("abc", "中国农业银行");
			map.put("cmbc", "中国民生银行");
			map.put("spdb", "上海浦东发展银行");
			map.put("sdb", "深圳发展银行");
			map.put("hxb", "华夏银行");
			map.put("cgb", "广东发展银行");
			map.put("cib", "兴业银行");
			map.put("ceb", "光大银行");
			map.put("bob", "北京银行");
			map.put("comm", "交通银行");
			map.put("boc", "中国银行");
			map.put("citic", "中信银行");
			map.put("bos", "上海银行");
			map.put("pingan", "平安银行");
			map.put("psbc", "邮政储蓄");
			map.put("egb", "恒丰银行");

			map.put("aps", "APS");
			// 语音
			map.put("telpshx", "陕西IVR");
			map.put("aps-citic", "中信银行便捷付");
			map.put("vbank", "虚拟银行");
			map.put("tonglian", "通联");
			map.put("tlt", "通联通");
			
			PrefsStore.save(context, "BankInfo", map);
		}

		// 标记主线程
		UiThreadHolder.mainThreadId = uiHandler.getLooper().getThread().getId();

		// 实例化应用状态
		AppState state = AppState.getInstance();
		// 保存主线程Handler与Context
		state.handler = uiHandler;
		state.context = this.context;
		// 百度定位
		state.locationClient = new LocationClient(state.context.getApplicationContext());
		// The listener is built with the AppState and registered before start(), so it is already
		// in place for the first location result.
		state.locationListener = new LocationListener(state);
		state.locationClient.registerLocationListener(state.locationListener);
		
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		// A scan span of 3000 ms makes the client request a fix repeatedly, every 3 seconds, for
		// as long as it runs, instead of once.
		option.setScanSpan(3000);// 设置发起定位请求的间隔时间为3000ms
		option.setOpenGps(true);// 使用GPS
		option.setAddrType("all");
		state.locationClient.setLocOption(option);
		state.locationClient.start();

		// JS引擎
		state.jsRegistry = JsRegistry.getInstance();
		JsRegistry registry = state.jsRegistry;
		registry.webView = new WebView(state.context.getApplicationContext());
		registry.webView.getSettings().setJavaScriptEnabled(true);
		// The bridge is created only when missing, so calling initialize again reuses the same
		// bridge object while still building a new WebView.
		if (registry.bridge == null) {
			registry.bridge = new JsBridge();
		}
		// The interface must be added before loadPage, because an added JavaScript interface
		// becomes visible only to pages loaded afterwards; scripts reach it under the name
		// JSResponser.
		registry.webView.addJavascriptInterface(registry.bridge, "JSResponser");
		registry.loadPage("file:///android_asset/JavaScript/JSCommon/platform/android.html");

		// 装入js文件
		registry.loadScript("Common/global");
		registry.loadScript("Config/params");
		registry.loadScript("Common/net");
		registry.loadScript("Common/scene");
		registry.loadScript("Common/authcode");
		registry.loadScript("platform/android");
		registry.loadScript("Pay/pay");
		registry.loadScript("Pay/payClass");
		registry.loadScript("Pay/paa");
		registry.loadScript("Pay/payCardList");
		registry.loadScript("Common/user");
		registry.loadScript("Common/openAccount");
		registry.loadScript("Common/util");
		registry.loadScript("PublicAccount/public");
		registry.loadScript("PublicAccount/app");
		registry.loadScript("PublicAccount/applist");
		registry.loadScript("PublicAccount/list");
		registry.loadScript("Common/home");
		// This is the last script loaded, so Global.endWelcome below and App.onLoadAPPIDandURL
		// further down run only after every script above is in place.
		registry.loadScript("Ticket/detail");
		// app初始化完毕
		registry.callFunction("Global.endWelcome", null);
		
		// Seven id-to-URL pairs are handed to App.onLoadAPPIDandURL; put throws JSONException only
		// for a null key or an invalid value, which these literal strings are not.
		JSONObject javaNative =new JSONObject();
		try {
			javaNative.put("2015112710171","http://portal.example/mobile/Home/Index");
			javaNative.put("2015112710172","http://portal.example/mobile/Find/Index");
			javaNative.put("2015112710173","http://portal.example/mobile/Category/Index");
			javaNative.put("2015112710174","http://portal.example/mobile/MyCenter");
			javaNative.put("2015112710175","portal.example/mobile/MyCenter/HelpCenter");
			javaNative.put("2015112710176","http://portal.example/mobile/MyCenter/Service");
			javaNative.put("2015112710177","portal.example/mobile/MyCenter/AboutUs");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsRegistry.getInstance().callFunction("App.onLoadAPPIDandURL", javaNative);
		
		Context ctx = context.getApplicationContext();
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();// 配置图片加载及显示选项
		builder.cacheOnDisk(true);
		// EXACTLY scales decoded images down to the target size, and RGB_565 stores 2 bytes per
		// pixel instead of the 4 of ARGB_8888, halving bitmap memory at the cost of transparency.
		builder.imageScaleType(ImageScaleType.EXACTLY);
		DisplayImageOptions defaultOptions = builder.bitmapConfig(
				Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
				.defaultDisplayImageOptions(defaultOptions).build();
		// Once init runs, these options become the defaults for every later display call that
		// passes none of its own.
		ImageLoader.getInstance().init(config);
		
		// Clearing right after init drops any bitmaps still held in memory from earlier use of the
		// singleton.
		ImageLoader.getInstance().clearMemoryCache();
	}

}
