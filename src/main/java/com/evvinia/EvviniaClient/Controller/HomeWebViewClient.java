package com.evvinia.EvviniaClient.Controller;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the portal pages in the home WebView and drives the progress bar. A page asks for an app
 * action by navigating to "evvinia://action?data=" followed by the URL-encoded JSON of the action,
 * e.g. {"action":"login",...}; the action runs on the controller's handler.
 */
final class HomeWebViewClient extends WebViewClient {
    static final String ACTION_URL = "evvinia://action?";

    final HomeController controller;

    HomeWebViewClient(HomeController controller) {
        this.controller = controller;
    }

    /**
     * The action JSON of a page action URL; null for any other URL.
     */
    static JSONObject parseAction(String url) {
        if (!url.startsWith(ACTION_URL)) {
            return null;
        }
        try {
            // getQueryParameter removes the URL encoding. For example,
            // data=%7B%22action%22%3A%22login%22%7D gives {"action":"login"}.
            return new JSONObject(Uri.parse(url).getQueryParameter("data"));
        } catch (JSONException e) {
            e.printStackTrace();
            // Bad JSON still counts as an action URL. An empty action is posted and the URL is not
            // loaded.
            return new JSONObject();
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        JSONObject json = parseAction(url);
        if (json == null) {
            return false;
        }
        controller.handler.post(new HomeActionRunnable(this, json));
        // true stops the WebView from navigating to the action URL.
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        controller.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        controller.progressBar.setVisibility(View.GONE);
    }
}
