/*
 * Renders a read-only text page from the params object handed to the controller, with the title
 * taken from params.title and the body from params.data. A subclass can set isWallet before
 * onCreate runs. The flag hides the action bar and applies the wallet title and backgrounds;
 * without it, the scroll view's side margins are cleared.
 */
package com.evvinia.EvviniaClient.Controller;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvinia.EvviniaClient.util.AssetReader;
import com.evvinia.orchid.R;

import org.json.JSONObject;

public class BaseDescriptionController extends BaseController {
	protected boolean isWallet;

	@Override
	protected final String getTitleText() {
		return null;
	}

	/**
	 * Unlike the other two getters, this one is not final, so subclasses can supply a controller
	 * name.
	 */
	@Override
	protected String getControllerName() {
		return null;
	}

	@Override
	protected final String getControllerJSName() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// isWallet is read before super.onCreate, so a subclass must set it in a field initializer
		// or constructor for it to take effect.
		if (isWallet) {
			showActionBar = false;
		}
		super.onCreate(savedInstanceState);

		if (params == null) {
			// 必传参数不存在时关闭画面
			finish();
			return;
		}

		View desc_view = findViewById(R.id.base_description_scrollview);
		if (isWallet) {
			findViewById(R.id.include_wallet_title).setVisibility(View.VISIBLE);
			findViewById(R.id.base_description_topview)
					.setBackgroundResource(R.drawable.homelife_wallet_bg);
			desc_view.setBackgroundResource(R.drawable.homelife_bg);
		} else {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) desc_view.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = 0;
			desc_view.setLayoutParams(layoutParams);
		}

		titleView.setText(params.optString("title"));

		// 取得data
		JSONObject data = params.optJSONObject("data");
		String content = data.optString("content");

		// When there is content it is shown as is, otherwise the asset named by "file" is loaded.
		if ("".equals(content)) {
			// 传入的是文件名称
			String filename = data.optString("file", null);
			if (filename != null) {
				// For example, data {"file":"terms"} reads the asset files/terms.txt; with neither
				// content nor file present, the description stays empty.
				content = AssetReader.readText(this, "files/" + filename + ".txt");
			}
		}

		((TextView) findViewById(R.id.description_lb_desc)).setText(content);
	}

	@Override
	protected final void setLayout() {
		this.setContentView(R.layout.activity_description_controller);
	}
}
