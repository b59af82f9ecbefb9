package com.evvinia.EvviniaClient.Controller;

import android.webkit.DownloadListener;

import com.evvinia.EvviniaClient.Common.AppState;

/**
 * A download started from a page is handed to the system browser.
 */
final class HomeDownloadListener implements DownloadListener {
    final HomeController controller;

    HomeDownloadListener(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        // Only the URL is passed on, and it is opened with ACTION_VIEW.
        AppState.getInstance().openUrl(url);
    }
}
