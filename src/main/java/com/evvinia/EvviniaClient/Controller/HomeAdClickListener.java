package com.evvinia.EvviniaClient.Controller;

import android.view.View;

/**
 * A tapped ad opens its link in the home WebView.
 */
final class HomeAdClickListener implements View.OnClickListener {
    final HomeAdPagerAdapter adapter;
    private final String linkUrl;

    HomeAdClickListener(HomeAdPagerAdapter adapter, String linkUrl) {
        this.adapter = adapter;
        this.linkUrl = linkUrl;
    }

    @Override
    public final void onClick(View v) {
        // The link is loaded in the controller's WebView at click time, so it stays inside the
        // app.
        adapter.controller.webView.loadUrl(linkUrl);
    }
}
