/*
 * Fills the e-card detail screen in onCreate from the "data" object in params, then keeps the card
 * ids and the merchant phone and coordinates in fields. The button handlers read those fields
 * later: the modify-password and record requests send customId, brandId and openBrh, the map
 * request sends the merchant name and coordinates, and the phone button dials the stored number.
 * setFieldText and setFieldTextOrHide copy JSON fields into text views, and the second can also
 * hide a row that has nothing to show.
 */
package com.evvinia.EvviniaClient.Controller.ECard;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Common.AppState;
import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.adapter.EcardAdapter;
import com.evvinia.EvviniaClient.qrcode.QrCodeEncoder;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one e-card from params "data": its balance, the merchant details and a QR code of customId.
 */
public class ECardDetailController extends BaseController {
	private String merchantPhone, merchantX, merchantY;
	private String customId;
	private String brandId;
	private String openBrh;

	@Override
	protected final void setLayout() {
		this.setContentView(R.layout.activity_ecard_detail_controller);
	}

	@Override
	protected final String getTitleText() {
		return this.getString(R.string.title_ECardDetail);
	}

	@Override
	protected final String getControllerName() {
		return null;
	}

	@Override
	protected final String getControllerJSName() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.showActionBar = false;
		super.onCreate(savedInstanceState);

		// Without params there is nothing to show, so the screen closes.
		if (params == null) {
			finish();
		} else {
			// params must hold a "data" object with a "merchInfo" object inside; optJSONObject
			// returns null otherwise, and the optString calls below would throw
			// NullPointerException.
			final JSONObject data = params.optJSONObject("data");
			customId = data.optString("customId");
			brandId = data.optString("brandId");
			openBrh = data.optString("openBrh");
			final JSONObject merchInfo = data.optJSONObject("merchInfo");

			// 初始化卡片信息
			setFieldText(R.id.card_list_lb_cardname, data, "brandName");
			TextView title = (TextView) findViewById(R.id.card_list_lb_balance_title);
			TextView balance = (TextView) findViewById(R.id.card_list_lb_balance);
			String banEcardAmount = data.optString("availBalance");
			// Type "1" shows a money balance, "3" shows a count with its unit, and any other type
			// hides the whole balance row.
			if (data.optString("prdtType").equals("1")) { // 储值卡
				title.setText(getString(R.string.ecard_detail_lb_balance_title_money));
				String result = "";
				if (banEcardAmount != null) {
					// availBalance is read as a count of hundredths, possibly zero-padded. Leading
					// zeros are skipped, short values are padded to three digits, and the last two
					// digits become the decimals. For example, "000012345" gives "123.45", and "5"
					// becomes "005" and so "0.05". An all-zero or empty string gives "0.00".
					int i = -1;

					for (int j = 0; j < banEcardAmount.length(); j++) {
						if (banEcardAmount.charAt(j) != '0') {
							i = j;
							break;
						}
					}
					if (i == -1)
						result = "0.00";
					else {
						String temp = banEcardAmount.substring(i);
						if (temp.length() < 3) {
							temp = "00" + temp;
							temp = temp.substring(temp.length() - 3);
						}

						String jiao = temp.substring(temp.length() - 2);
						String yuan = temp.substring(0, temp.length() - 2);

						result = yuan + "." + jiao;
					}
				}
				result += getString(R.string.ecard_detail_lb_balance_yuan);
				balance.setText(result);
			} else if (data.optString("prdtType").equals("3")) { // 次卡
				title.setText(getString(R.string.ecard_detail_lb_balance_title_count));
				balance.setText(banEcardAmount
						+ getString(R.string.ecard_detail_lb_balance_count));
			} else
				((ViewGroup) balance.getParent()).setVisibility(View.GONE);
			((TextView) findViewById(R.id.card_list_lb_expired))
					.setText(getString(R.string.ecard_detail_lb_expired_title)
							+ data.optString("expiredDate"));

			// 初始化商家信息
			ImageView cardImage = (ImageView) findViewById(R.id.card_list_image_cardbg);
			String merchType = merchInfo.optString("merchType");
			// The background drawable is looked up by the name EcardAdapter gives for merchType;
			// getIdentifier returns 0 when no drawable has that name.
			cardImage.setImageResource(getResources().getIdentifier(
					EcardAdapter.backgroundNameFor(merchType), "drawable",
					getPackageName()));
			setFieldText(R.id.card_list_lb_merchname, merchInfo, "merchName");
			setFieldText(R.id.ecard_merch_info, merchInfo, "desc");
			// Address and phone rows vanish when the value is missing or empty, while the merchant
			// name and description show the noContent text instead.
			setFieldTextOrHide(R.id.ecard_merch_addr, merchInfo, "address",
					true);
			setFieldTextOrHide(R.id.ecard_merch_phone, merchInfo, "phone", true);
			// Kept for onPhone and onLBS.
			merchantPhone = merchInfo.optString("phone");
			merchantX = merchInfo.optString("addrX");
			merchantY = merchInfo.optString("addrY");

			// 初始化二维码
			ImageView qrcodeImage = (ImageView) findViewById(R.id.ecard_image_qrcode);
			// A null bitmap from the encoder hides the QR image rather than leaving an empty one.
			Bitmap qrcode = QrCodeEncoder.createBitmap(customId);
			if (qrcode == null)
				qrcodeImage.setVisibility(View.GONE);
			else
				qrcodeImage.setImageBitmap(qrcode);
		}
	}

	/**
	 * Passes allowHide false, so the row always stays visible and a missing field reads as the
	 * noContent text.
	 */
	private void setFieldText(int textFieldId, JSONObject jsonObject,
			String fieldName) {
		setFieldTextOrHide(textFieldId, jsonObject, fieldName, false);
	}

	/**
	 * A missing field shows the noContent text. With allowHide, the whole parent row is hidden
	 * instead, as it is for an empty value or one that equals that text.
	 */
	private void setFieldTextOrHide(int textFieldId, JSONObject jsonObject,
			String fieldName, boolean allowHide) {
		TextView field = (TextView) findViewById(textFieldId);
		field.setText(jsonObject.optString(fieldName,
				getString(R.string.noContent)));
		if (allowHide && (field.getText().length() == 0
				|| field.getText().equals(getString(R.string.noContent)))) {
			((ViewGroup) field.getParent()).setVisibility(View.GONE);
		}
	}

	// 修改密码按钮
	public void onModifyPwd(View v) {
		JSONObject data = new JSONObject();
		try {
			data.put("customId", customId);
			data.put("brandId", brandId);
			data.put("openBrh", openBrh);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callJsFunction("window.Controller.ECard.showECardModifyPwd", data);
	}

	// LBS按钮
	public void onLBS(View v) {
		// 商户信息已有地址，地图还要名称与坐标
		JSONObject data = params.optJSONObject("data").optJSONObject("merchInfo");
		// The keys are written into the merchInfo object held in params, so they stay there after
		// the call; lat takes addrY and lon takes addrX.
		try {
			data.put("name", data.optString("merchName"));
			data.put("lat", merchantY);
			data.put("lon", merchantX);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callJsFunction("window.Scene.showBaseMap", data);
	}

	// 电话按钮
	public void onPhone(View v) {
		// merchantPhone is "" when merchInfo had no phone, since optString defaults to the empty
		// string.
		AppState.getInstance().callPhone(merchantPhone);
	}

	// 消费记录按钮
	public void onRecord(View v) {
		JSONObject data = new JSONObject();
		try {
			data.put("customId", customId);
			data.put("brandId", brandId);
			data.put("openBrh", openBrh);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callJsFunction("window.Controller.ECard.showECardRecord", data);

	}

}
