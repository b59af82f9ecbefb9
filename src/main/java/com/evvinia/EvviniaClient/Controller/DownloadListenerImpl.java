package com.evvinia.EvviniaClient.Controller;

import android.webkit.DownloadListener;

import com.evvinia.EvviniaClient.Common.AppState;

/**
 * A download started from a page is handed to the system browser.
 */
final class DownloadListenerImpl implements DownloadListener {
    final DistributeIndexController controller;

    DownloadListenerImpl(DistributeIndexController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        // Only the URL is passed on. The user agent, type and length are not.
        AppState.getInstance().openUrl(url);
    }
}
