/*
 * Shows the About Us screen, whose version button is labelled from the "version" field of
 * AppState's appInfo. Its three tap handlers pass the action on to SetupIndex script functions.
 */
package com.evvinia.EvviniaClient.Controller;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evvinia.EvviniaClient.Common.AppState;
import com.evvinia.orchid.R;

public class AboutUsController extends BaseController {
	
	@Override
	protected final String getControllerName() {
		return getString(R.string.controllerName_AboutUs);
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_AboutUs);
	}

	@Override
	protected final String getControllerJSName() {
		// No script controller name is given; the handlers below address SetupIndex functions by
		// their full names instead.
		return null;
	}

	// ==========================================================================
	// 方法：创建
	// ==========================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 版本号
		String version = AppState.getInstance().appInfo.optString("version");
		// optString returns an empty string when appInfo has no "version" entry, so the button
		// then shows the format text with an empty value.
		Button btn = (Button) findViewById(R.id.about_us_btn_version);
		btn.setText(this.getString(R.string.about_us_version, version));
	}

	// ==========================================================================
	// 方法：版本说明
	// ==========================================================================
	public void onVersionInfo(View v) {
		// The version notes, version check and user agreement are all handled by the SetupIndex
		// script; these handlers only forward the tap, the version ones with appInfo.
		callJsFunction("SetupIndex.presentVersionInfo", AppState.getInstance().appInfo);
	}

	// ==========================================================================
	// 方法：检查新版本
	// ==========================================================================
	public void onCheckVersion(View v) {
		callJsFunction("SetupIndex.reqVerifyVer", AppState.getInstance().appInfo);
	}

	// ==========================================================================
	// 方法：用户协议
	// ==========================================================================
	public void onUserService(View v) {
		callJsFunction("SetupIndex.presentClientService", null);
	}

	// ==========================================================================
	// 设置画面
	// ==========================================================================
	@Override
	protected final void setLayout() {
		// The layout must contain about_us_btn_version, which onCreate looks up and casts to
		// Button.
		this.setContentView(R.layout.activity_about_us_controller);
	}
}
