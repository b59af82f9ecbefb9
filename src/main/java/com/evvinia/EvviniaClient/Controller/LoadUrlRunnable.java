package com.evvinia.EvviniaClient.Controller;

/**
 * Loads the URL the script asked for ("load") into the WebView.
 */
final class LoadUrlRunnable implements Runnable {
    final DistributeIndexController controller;
    private final String url;

    LoadUrlRunnable(DistributeIndexController controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    @Override
    public final void run() {
        // WebView methods must be called on the UI thread, hence this Runnable.
        controller.webView.loadUrl(url);
    }
}
