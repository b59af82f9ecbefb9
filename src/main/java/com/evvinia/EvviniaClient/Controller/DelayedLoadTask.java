package com.evvinia.EvviniaClient.Controller;

/**
 * Loads the URL the script asked for ("load") into the home WebView.
 */
final class DelayedLoadTask implements Runnable {
    final HomeController controller;
    private final String url;

    DelayedLoadTask(HomeController controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    @Override
    public final void run() {
        // Uses the controller's webView as it is when this runs, not when the task was created.
        controller.webView.loadUrl(url);
    }
}
