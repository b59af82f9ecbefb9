/*
 * Drives the add-bank-card screen: onCreate binds the card, identity, expiry and CVV2 fields and
 * builds two id-type adapters, and dispatchEvent applies events keyed by name. When the card type
 * changes, it swaps the id-type list and shows or hides the credit-card box. User actions such as
 * confirming or asking about CVV2, and the card-number check, go out through callJsFunction with a
 * small JSONObject. findViewByName lets callers reach the credit box, the bank name label and the
 * verification view by string key. cardType holds the last applied card tag and is reset to 0 in
 * onCreate.
 */
package com.evvinia.EvviniaClient.Controller.BankCard;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.Widget.MobileVerifyView;
import com.evvinia.EvviniaClient.util.AdapterFactory;
import com.evvinia.orchid.R;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankController extends BaseController {
	TextView bankNameView;
	EditText cardNoEdit;
	MobileVerifyView mobileVerifyView;
	
	private RelativeLayout creditCardInfoBox;
	Spinner idTypeSpinner;
	private ArrayAdapter debitIdTypeAdapter, creditIdTypeAdapter;
	EditText realNameEdit, idNoEdit;
	/**
	 * Overwritten with 0 in onCreate before any event can arrive; 2 is the value that selects
	 * credit-card mode.
	 */
	int cardType = 3;
	EditText expiredYearEdit, expiredMonthEdit, cvv2Edit;

	/**
	 * Package-private and static, so it can be called without a controller instance; a
	 * JSONException from put is only printed, and the call still goes out.
	 */
	static void checkCardBin(String cardNo) {
		JSONObject data = new JSONObject();
		try {
			data.put("cardNo", cardNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callJsFunction("AddCard.onCheckCardBin", data);
	}

	@Override
	protected final void setLayout() {
		this.setContentView(R.layout.activity_bankcard_add);
	}

	@Override
	protected final View findViewByName(String key) {
		if (key != null) {
			return key.equals("container") ? creditCardInfoBox : key
					.equals("tf_bankName") ? bankNameView : key
					.equals("mobileCodeView") ? mobileVerifyView : super
					.findViewByName(key);
		} else
			return null;
	}

	@Override
	protected final void dispatchEvent(View source, String key, Object value) {
		if (source == null || key == null)
			return;
		if (key.equals("cardTag")) {
			// value must read as a decimal integer, or parseInt throws NumberFormatException. The
			// id type is carried across by its displayed name: switching from tag 0 to 2 swaps in
			// the credit list, and if the old name is found there, ignoring case, it stays
			// selected; otherwise the id number is cleared, since it was typed for a type no
			// longer offered.
			int tag = Integer.parseInt(value.toString());
			if (cardType != tag) {
				String idName = idTypeSpinner.getSelectedItem().toString();
				int selection = -1;
				if (tag == 2) {
					idTypeSpinner.setAdapter(creditIdTypeAdapter);
					creditCardInfoBox.setVisibility(View.VISIBLE);
				} else {
					idTypeSpinner.setAdapter(debitIdTypeAdapter);
					creditCardInfoBox.setVisibility(View.GONE);
				}
				for (int i = 0; i < idTypeSpinner.getCount(); i++) {
					if (idName.equalsIgnoreCase(idTypeSpinner
							.getItemAtPosition(i).toString())) {
						selection = i;
						break;
					}
				}
				if (selection != -1)
					idTypeSpinner.setSelection(selection);
				else
					idNoEdit.setText("");
			}
			// Stored even when unchanged, so a repeated tag with the same value does nothing else.
			cardType = tag;
		} else if (key.equals("content")) {
			if (source == bankNameView) {
				bankNameView.setText((String) value);
			}
		} else
			super.dispatchEvent(source, key, value);
	}

	@Override
	protected final String getTitleText() {
		return this.getString(R.string.title_AddBankCard);
	}

	@Override
	protected final String getControllerName() {
		return this.getString(R.string.controllerName_AddBankCard);
	}

	@Override
	protected final String getControllerJSName() {
		return this.getString(R.string.controllerJSName_AddBankCard);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.showActionBar = false;
		super.onCreate(savedInstanceState);

		bankNameView = (TextView) findViewById(R.id.lb_bankname);
		cardNoEdit = (EditText) findViewById(R.id.et_cardno);
		// The listener fields are set by field initializers, which run when the object is built,
		// so they are already non-null here.
		cardNoEdit.setOnEditorActionListener(editorActionListener);
		cardNoEdit.setOnFocusChangeListener(focusChangeListener);
		mobileVerifyView = (MobileVerifyView) findViewById(R.id.mv_code);
		mobileVerifyView.getBtn_reqCode().setOnClickListener(
				new RequestCodeClickListener(this));

		creditCardInfoBox = (RelativeLayout) findViewById(R.id.box_credit_card_info);
		idTypeSpinner = (Spinner) findViewById(R.id.spinner_id_type);
		debitIdTypeAdapter = AdapterFactory.createAdapter(this, Arrays.asList(getResources()
				.getStringArray(R.array.idType_debit)));
		creditIdTypeAdapter = AdapterFactory.createAdapter(this, Arrays.asList(getResources()
				.getStringArray(R.array.idType_credit)));
		idTypeSpinner.setAdapter(debitIdTypeAdapter);
		realNameEdit = (EditText) findViewById(R.id.et_real_name);
		idNoEdit = (EditText) findViewById(R.id.et_id);
		// With cardType 0 the check below hides the credit-card box, matching the debit adapter
		// set above.
		cardType = 0;
		expiredYearEdit = (EditText) findViewById(R.id.et_expired_year);
		expiredMonthEdit = (EditText) findViewById(R.id.et_expired_month);
		expiredYearEdit.setOnEditorActionListener(editorActionListener);
		expiredMonthEdit.setOnEditorActionListener(editorActionListener);
		cvv2Edit = (EditText) findViewById(R.id.et_cvv2);
		if (cardType != 2)
			creditCardInfoBox.setVisibility(View.GONE);
	}

	public void onConfirm(View v) {
		JSONObject data = new JSONObject();
		try {
			data.put("authCode", mobileVerifyView.getEt_code().getText()
					.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callJsFunction("AddCard.onAddBankCard", data);
	}

	private View.OnFocusChangeListener focusChangeListener = new CardNoFocusListener(
			this);

	private TextView.OnEditorActionListener editorActionListener = new EditorActionListener(
			this);

	public void onWhatCvv2(View v) {
		callJsFunction("AddCard.onWhatCvv2", null);
	}
}
