package com.evvinia.EvviniaClient.Controller;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvinia.appayassistex.APPayAssistEx;

import org.json.JSONObject;

/**
 * Keeps the pages in this screen's WebView and drives the progress bar. Page actions come as on
 * the home screen (HomeWebViewClient.parseAction): "swip" opens the QR scanner, "pay" starts the
 * payment, "goback" leaves the screen with its exit action.
 */
final class WebViewClientImpl extends WebViewClient {
    final DistributeIndexController controller;

    WebViewClientImpl(DistributeIndexController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        JSONObject json = HomeWebViewClient.parseAction(url);
        // URLs that carry no action return false, so the WebView loads them itself and navigation
        // stays in this screen.
        if (json == null) {
            return false;
        }
        String action = json.optString("action");
        if (action.equals("swip")) {
            controller.openQrCodeScanner();
        } else if (action.equals("pay")) {
            // The whole action is kept on the controller before either payment path starts.
            controller.data = json;
            if (json.optString("payType1").equals("1")) {
                // payType1 "1" goes to the payment plugin. A return of -2 is taken to mean the
                // plugin is missing and shows the install notice; other results are not acted on.
                if (APPayAssistEx.startPay(controller, json.toString(), "00") == -2) {
                    controller.showInstallPluginDialog();
                }
            } else {
                DistributeIndexController.callJsFunction("PublicAccountList.onPayToShowPayInfo", json);
            }
        } else if (action.equals("goback")) {
            controller.exit(view);
        }
        // Every action URL, even one with an unknown action, is consumed and never loaded.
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
