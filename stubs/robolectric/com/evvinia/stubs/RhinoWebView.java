// Stand-in for the WebView's script engine under Robolectric (whose WebView runs no script): a
// shadow that runs javascript: URLs and evaluateJavascript with Rhino, window being the global object.
package com.evvinia.stubs;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class RhinoWebView extends ShadowWebView {
	private ScriptableObject scope;

	private Context enter() {
		Context cx = Context.enter();
		cx.setOptimizationLevel(-1);
		cx.setLanguageVersion(Context.VERSION_ES6);
		cx.getWrapFactory().setJavaPrimitiveWrap(false);
		if (scope == null) {
			scope = cx.initStandardObjects();
			scope.put("window", scope, scope);
		}
		return cx;
	}

	private Object run(String script) {
		Context cx = enter();
		try {
			Object result = cx.evaluateString(scope, script, "script", 1, null);
			return result instanceof Undefined ? null
					: NativeJSON.stringify(cx, scope, result, null, null);
		} finally {
			Context.exit();
		}
	}

	@Override
	@Implementation
	protected void loadUrl(String url) {
		super.loadUrl(url);
		if (url.startsWith("javascript:")) {
			run(url.substring("javascript:".length()));
		}
	}

	@Override
	@Implementation
	protected void evaluateJavascript(String script, ValueCallback<String> callback) {
		super.evaluateJavascript(script, callback);
		Object result = run(script);
		if (callback != null) {
			// Runs the callback at once on the calling thread, where a real WebView answers later
			// on its UI thread.
			callback.onReceiveValue(result == null ? "null" : result.toString());
		}
	}

	@Override
	@Implementation
	protected void addJavascriptInterface(Object object, String name) {
		super.addJavascriptInterface(object, name);
		enter();
		try {
			// Exposes every public method at once, where a real WebView exposes only
			// @JavascriptInterface methods.
			ScriptableObject.putProperty(scope, name, Context.javaToJS(object, scope));
		} finally {
			Context.exit();
		}
	}
}
