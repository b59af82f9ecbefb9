/*
 * Exposes the Java methods that the page script can call. Each call resolves a controller by name
 * through JsRegistry and then acts on it. WebView runs these bridge calls off the UI thread, so UI
 * work is posted to AppState's handler. setView instead relies on BaseController.setView, which
 * posts on its own. sendRequest, setValue and getValue run synchronously on the calling thread and
 * hand their result straight back to the script.
 */
package com.evvinia.EvviniaClient.Common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.net.ApiClient;
import com.evvinia.EvviniaClient.util.PrefUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JS调用Java的接口，在脚本中名为"JSResponser"
 */
public final class JsBridge {
	private static final String CONTROLLER_PACKAGE = "com.evvinia.EvviniaClient.Controller.";

	/**
	 * 设置某个Controller的控件，value为JSON文本
	 */
	@JavascriptInterface
	public void setView(String controllerName, String viewName, String key, String value) {
		Object parsed = null;
		try {
			// nextValue turns JSON text into a JSONObject, a JSONArray, a String, a Number, a
			// Boolean or JSONObject.NULL. For example, "true" becomes Boolean.TRUE and "\"ok\""
			// becomes "ok". Text that cannot be parsed leaves parsed as null.
			parsed = new JSONTokener(value).nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Passing true means an unknown name falls back to the current controller.
		BaseController controller = JsRegistry.getInstance().findController(controllerName, true);
		if (controller != null) {
			controller.setView(viewName, key, parsed);
		}
	}

	/**
	 * 一组{name, key, value}交给Controller的setData
	 */
	@JavascriptInterface
	public void setData(final String controllerName, final String array) {
		post(new Runnable() {
			@Override
			public void run() {
				BaseController controller = JsRegistry.getInstance().findController(controllerName, true);
				try {
					controller.setData(new JSONArray(array));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 打开Controller，name如"Member.LoginController"，params为JSON文本
	 */
	@JavascriptInterface
	public void openController(final String name, final String params) {
		post(new Runnable() {
			@Override
			public void run() {
				try {
					// The name is relative to the Controller package, so "Member.LoginController"
					// loads com.evvinia.EvviniaClient.Controller.Member.LoginController. An
					// unknown class or bad params JSON is caught, and nothing opens.
					AppState.getInstance().startController(Class.forName(CONTROLLER_PACKAGE + name),
							params == null ? null : new JSONObject(params));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 关闭Controller，名字为空时关闭当前的
	 */
	@JavascriptInterface
	public void closeController(final String controllerName) {
		post(new Runnable() {
			@Override
			public void run() {
				// Passing false means an unknown name closes nothing, while a null name closes the
				// current controller.
				BaseController controller = JsRegistry.getInstance().findController(controllerName, false);
				if (controller != null) {
					controller.finish();
				}
			}
		});
	}

	/**
	 * 发送请求，返回ApiClient的应答文本
	 */
	@JavascriptInterface
	public String sendRequest(String body, String httpparam) {
		Map<String, String> map = new HashMap<String, String>();
		// httpparam must be a JSON object; each value is coerced to a string. If parsing fails,
		// the request is still sent with the entries read so far.
		try {
			JSONObject json = new JSONObject(httpparam);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, json.getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The call blocks the script until ApiClient returns, and the result's text is handed back
		// as the return value.
		return ApiClient.sendRequest(AppState.getInstance().context, body, map).toString();
	}

	@JavascriptInterface
	public void showMessage(final String message) {
		post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AppState.getInstance().context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 确认对话框，确定时调用JS函数okFunction
	 */
	@JavascriptInterface
	public void confirm(final String message, final String okText, final String cancelText,
			final String okFunction) {
		post(new Runnable() {
			@Override
			public void run() {
				// The dialog is attached to the foreground controller. OK calls okFunction(null)
				// in the script, and Cancel only closes the dialog.
				new AlertDialog.Builder(AppState.getInstance().controller).setMessage(message)
						.setPositiveButton(okText, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								BaseController.callJsFunction(okFunction, null);
							}
						}).setNegativeButton(cancelText, null).show();
			}
		});
	}

	@JavascriptInterface
	public void setValue(String key, String value) {
		PrefUtil.putString(AppState.getInstance().context, key, value);
	}

	@JavascriptInterface
	public String getValue(String key) {
		return PrefUtil.getString(AppState.getInstance().context, key);
	}

	/**
	 * The handler must be set in AppState before any bridge call posts to it.
	 */
	private static void post(Runnable runnable) {
		AppState.getInstance().handler.post(runnable);
	}
}
