package com.evvinia.EvviniaClient.BaiduNotification;

/**
 * State of the push service: whether it was started, and the ids of the last successful bind.
 */
public final class PushStateManager {
	/**
	 * Created when the class loads, so every caller shares this one instance.
	 */
	private static final PushStateManager instance = new PushStateManager();

	public boolean isStarted;
	public boolean bindStateChanged;
	public String appId;
	public String userId;
	public String channelId;

	public static PushStateManager getInstance() {
		return instance;
	}
}
