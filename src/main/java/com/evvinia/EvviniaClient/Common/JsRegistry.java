/*
 * Runs page scripts in a WebView. Scripts are read from assets and function calls are built as
 * JavaScript source, both evaluated with results ignored. It also keeps a name-to-controller map
 * so the bridge can address screens by name. register binds a name to AppState's current
 * controller, so it must run after that controller is set, as BaseController.onCreate does.
 */
package com.evvinia.EvviniaClient.Common;

import android.webkit.WebView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.util.AssetReader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * JS引擎：无界面的WebView，装入脚本并调用其中的函数
 */
public final class JsRegistry {
	private static JsRegistry instance;

	public WebView webView;
	public JsBridge bridge;
	/** JS与框架使用的Controller名字 → 存活的Controller */
	private final Map<String, BaseController> controllers = new HashMap<String, BaseController>();

	public static synchronized JsRegistry getInstance() {
		if (instance == null) {
			instance = new JsRegistry();
		}
		return instance;
	}

	public void loadPage(String url) {
		webView.loadUrl(url);
	}

	/**
	 * 装入assets/JavaScript/JSCommon/下的脚本，如"Common/global"
	 */
	public void loadScript(String name) {
		// Reads the asset at JavaScript/JSCommon/<name>.js; for example, "Common/global" reads
		// JavaScript/JSCommon/Common/global.js.
		webView.evaluateJavascript(AssetReader.readText(webView.getContext(),
				"JavaScript/JSCommon/" + name + ".js"), null);
	}

	/**
	 * 调用JS函数fn(data)，fn可带"window."前缀
	 */
	public void callFunction(String fn, JSONObject data) {
		// The call is built as source text: fn "AddCard.onReqCode" with {"a":1} evaluates
		// AddCard.onReqCode({"a":1}), and null data passes null.
		webView.evaluateJavascript(fn + "(" + (data == null ? "null" : data.toString()) + ")", null);
	}

	/**
	 * 以名字登记当前的Controller
	 */
	public void register(String name) {
		// A null name is skipped, and a name that is already registered is rebound to the new
		// controller.
		if (name != null) {
			controllers.put(name, AppState.getInstance().controller);
		}
	}

	public void unregister(BaseController controller) {
		// Matching is by identity, so every name the controller was registered under is removed.
		// The iterator's remove keeps the scan valid while entries are deleted.
		Iterator<BaseController> it = controllers.values().iterator();
		while (it.hasNext()) {
			if (it.next() == controller) {
				it.remove();
			}
		}
	}

	/**
	 * 按名字找存活的Controller；名字为空，或找不到且orCurrent时，为当前的Controller
	 */
	public BaseController findController(String name, boolean orCurrent) {
		// A null name returns the current controller. A known name returns its controller. An
		// unknown name returns the current controller when orCurrent is true and null when it is
		// false.
		BaseController controller = name == null ? null : controllers.get(name);
		return controller != null || (name != null && !orCurrent) ? controller
				: AppState.getInstance().controller;
	}
}
