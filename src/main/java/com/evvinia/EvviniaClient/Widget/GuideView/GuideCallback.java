package com.evvinia.EvviniaClient.Widget.GuideView;

/**
 * Told about the guide by GuideManager; no call is made through it yet.
 */
interface GuideCallback {
}
