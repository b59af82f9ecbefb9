/*
 * Chrome client that passes the page load progress to the screen's progress bar.
 */
package com.evvinia.EvviniaClient.Controller;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress on the progress bar.
 */
final class WebChromeClientImpl extends WebChromeClient {
    final DistributeIndexController controller;

    WebChromeClientImpl(DistributeIndexController controller) {
        this.controller = controller;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // The WebView's 0–100 value is set on the bar as is.
        controller.progressBar.setProgress(newProgress);
    }
}
