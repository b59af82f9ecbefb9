package com.evvinia.EvviniaClient.Controller;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress on the home progress bar.
 */
final class HomeWebChromeClient extends WebChromeClient {
    final HomeController controller;

    HomeWebChromeClient(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // newProgress runs from 0 to 100, as reported by WebView.
        controller.progressBar.setProgress(newProgress);
    }
}
