/*
 * Base Activity for every screen. onCreate parses the launch params from the intent extra, makes
 * this screen AppState's current controller, then runs onPrepare, setLayout and
 * registerJsController in that order. setContentView places the subclass layout inside a shared
 * frame with a title bar and a bottom bar. onResume makes this screen current again and can
 * trigger loading. Script updates arrive through setView and setData; they are posted to the main
 * thread and reach views by tag in dispatchEvent.
 */
package com.evvinia.EvviniaClient.Controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Common.AppState;
import com.evvinia.EvviniaClient.Common.JsRegistry;
import com.evvinia.EvviniaClient.Widget.MobileVerifyView;
import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.EvviniaClient.util.JsonListParser;
import com.evvinia.orchid.R;

import cn.evvinia.passguard.PassGuardEdit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有Controller的基类：标题栏、启动参数、与JS层之间的视图更新
 */
public class BaseController extends Activity {
	/** 启动参数 {"title":..., "data":{...}}，没有时为null */
	protected JSONObject params;
	/**
	 * The main looper makes posted updates run on the UI thread even when they come from the JS
	 * bridge thread.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper());
	protected TextView titleView;
	protected Button backButton;
	protected Button rightButton;
	protected View bottomBar;
	/** 在super.onCreate之前置为false则不显示标题栏 */
	protected boolean showActionBar = true;
	/** 在super.onCreate之前置为false则不自动调用requestCardList */
	protected boolean autoLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the same extra that AppState.startController writes. If it is missing or holds
		// bad JSON, params stays null.
		String formData = getIntent().getStringExtra(getString(R.string.intent_extra_name_formData));
		if (formData != null) {
			try {
				params = new JSONObject(formData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// This must be set before registerJsController, because register binds names to AppState's
		// current controller.
		AppState.getInstance().controller = this;
		// onPrepare runs before setLayout, so showActionBar or autoLoad changed there is already
		// in effect when the layout is built.
		onPrepare();
		setLayout();
		registerJsController();
	}

	/**
	 * 子类的布局放在标题栏与底栏之间
	 */
	@Override
	public void setContentView(int layoutResID) {
		// The base frame is inflated first, and the subclass layout goes into base_content. The
		// title and button fields are set only after this call.
		super.setContentView(R.layout.base_controller);
		getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.base_content));
		titleView = (TextView) findViewById(R.id.base_title);
		rightButton = (Button) findViewById(R.id.base_btn_right);
		backButton = (Button) findViewById(R.id.base_btn_back);
		bottomBar = findViewById(R.id.base_bottombar);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// An overridden getTitleText wins. Otherwise the title comes from params, and optString
		// gives "" when title is absent.
		String title = getTitleText();
		if (title == null && params != null) {
			title = params.optString("title");
		}
		titleView.setText(title);
		if (!showActionBar) {
			findViewById(R.id.home_topbar).setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A screen that comes back to the front becomes current again, so name lookups that fall
		// back to the current controller reach it.
		AppState.getInstance().controller = this;
		onShow();
		if (autoLoad) {
			requestCardList();
		}
	}

	@Override
	protected void onPause() {
		onHide();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		JsRegistry.getInstance().unregister(this);
		// The reference is cleared only if this is still the current controller, so a newer screen
		// stays current.
		if (AppState.getInstance().controller == this) {
			AppState.getInstance().controller = null;
		}
		super.onDestroy();
	}

	/** 布局之前的准备 */
	protected void onPrepare() {
	}

	protected void setLayout() {
	}

	/** 标题；null时取启动参数中的title */
	protected String getTitleText() {
		return null;
	}

	/** 本Controller名字，面向Android框架 */
	protected String getControllerName() {
		return null;
	}

	/** 本Controller名字，面向JS */
	protected String getControllerJSName() {
		return null;
	}

	protected void onShow() {
	}

	protected void onHide() {
	}

	protected void requestCardList() {
	}

	/** 让JS层可以按名字找到本Controller */
	protected void registerJsController() {
		JsRegistry.getInstance().register(getControllerName());
		JsRegistry.getInstance().register(getControllerJSName());
	}

	/**
	 * JS视图名对应的控件；默认按tag查找
	 */
	protected View findViewByName(String name) {
		if (name == null) {
			return null;
		}
		// Finds the view whose tag equals the name.
		return getWindow().getDecorView().findViewWithTag(name);
	}

	/**
	 * 处理JS对一个控件的设置
	 */
	protected void dispatchEvent(View view, String key, Object value) {
		// Unknown keys, and keys that do not match the view's type, are ignored.
		if (view == null || key == null) {
			return;
		}
		if ("text".equals(key) && view instanceof TextView) {
			((TextView) view).setText(value.toString());
		} else if ("clear".equals(key) && view instanceof EditText) {
			((EditText) view).setText("");
		} else if ("visibility".equals(key)) {
			// Only a value whose text is "true" (ignoring case) shows the view; any other value
			// hides it with GONE.
			view.setVisibility(Boolean.parseBoolean(value.toString()) ? View.VISIBLE : View.GONE);
		} else if ("load".equals(key) && view instanceof WebView) {
			((WebView) view).loadUrl((String) value);
		} else if ("startCountdown".equals(key) && view instanceof MobileVerifyView) {
			((MobileVerifyView) view).startCountdown();
		} else if ("appProductList".equals(key) && this instanceof HomeController) {
			// On HomeController only, each JSON item becomes a map with imgUrl and linkUrl (""
			// when absent). The map list replaces adList, and the pager adapter is refreshed.
			List ads = new ArrayList();
			for (Object item : JsonListParser.toList((JSONArray) value)) {
				Map ad = new HashMap();
				ad.put("imgUrl", ((JSONObject) item).optString("imgUrl"));
				ad.put("linkUrl", ((JSONObject) item).optString("linkUrl"));
				ads.add(ad);
			}
			((HomeController) this).adList = ads;
			((ViewPager) view).getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * JS设置一个控件：在UI线程中查找控件并处理
	 */
	public void setView(final String name, final String key, final Object value) {
		// The bridge calls this from its own thread, so the view lookup and the change are posted
		// to the UI thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				dispatchEvent(findViewByName(name), key, value);
			}
		});
	}

	/**
	 * 一组{name, key, value}依次设置
	 */
	public void setData(JSONArray array) {
		// Each item's name and key fall back to "" and its value to null when absent. Each item is
		// posted separately, in array order.
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			setView(item.optString("name"), item.optString("key"), item.opt("value"));
		}
	}

	public static void callJsFunction(String function, JSONObject data) {
		JsRegistry.getInstance().callFunction(function, data);
	}

	public void startController(Class<?> controllerClass) {
		AppState.getInstance().startController(controllerClass, null);
	}

	/** 安全输入框使用当前的加密密钥 */
	public void initPassGuardEdit(Activity controller, PassGuardEdit edit) {
		// The secure field gets the cipher key held by CipherKeyManager at the time of this call.
		edit.setCipherKey(CipherKeyManager.getInstance().cipherKey);
	}

	protected void refreshView() {
		// Asks the whole window to measure and lay out again.
		getWindow().getDecorView().requestLayout();
	}
}
