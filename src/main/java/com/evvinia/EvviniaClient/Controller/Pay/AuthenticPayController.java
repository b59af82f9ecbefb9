/*
 * Shows the four-element payment check: the card's bank and number, the bank-registered mobile, an
 * SMS code field and, for credit cards only, expiry and CVV2 fields. onCreate fills these from the
 * "data" object in params and wires the request-code button to AuthenticRequestCodeListener.
 * onConfirm packs the entered values into one JSON object for the script function
 * AuthenticPay.onPay. The script reaches the verify view through
 * findViewByName("mobileVerifyView").
 */
package com.evvinia.EvviniaClient.Controller.Pay;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.Widget.PayVerifyView;
import com.evvinia.EvviniaClient.util.PrefsStore;
import com.evvinia.orchid.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticPayController extends BaseController{

	//四要素验证支付
	private PayVerifyView 	payVerifyView;
	
	/**
	 * The expiry and CVV2 fields are looked up even when their box is hidden, so onConfirm reads
	 * them for every card type.
	 */
	private EditText 		et_expiredYear;
	private EditText 		et_expiredMonth;
	private EditText 		et_cvv2;
	
	//信用卡信息
	private int 			cardTag;
	
	//CVV2帮助提示
	private Dialog 			whatcvv2Dialog;
	
	@Override
	protected final void setLayout() {
		this.setContentView(R.layout.activity_pay_authentic_pay);

	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.pay_method_authentic);
	}

	@Override
	protected final String getControllerName() {
		
		return getString(R.string.controllerName_AuthenticPay);
	}

	@Override
	protected final String getControllerJSName() {
		return null;
	}

	/**
	 * Maps the script name "mobileVerifyView" to this screen's verify view; every other non-null
	 * name goes to the base lookup.
	 */
	@Override
	protected final View findViewByName(String name)
	{
		View rView = null;

		if (name == null)
		{
			rView =  null;
		}
		else if("mobileVerifyView".equals(name))
		{
			rView =  payVerifyView;
		}
		else
		{
			rView = super.findViewByName(name);
		}
		return rView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(params == null)
		{
			finish();
			return;
		}
		
		JSONObject data = params.optJSONObject("data");
		
		String cardNo =  data.optString("cardNo");
		String bankName = data.optString("bankName");
		
		// The bank name from data is used as a key into the stored "BankInfo" map and is replaced
		// only when that map has entries; a key the map lacks gives null.
		Map dic = PrefsStore.load(this, "BankInfo");
		if (dic != null && dic.size() > 0) {
			bankName =  (String) dic.get(bankName);
		}
		
		TextView tv_bankName = (TextView) this.findViewById(R.id.tv_bank_name);
		tv_bankName.setText(bankName);
		
		TextView tv_cardNo = (TextView) this.findViewById(R.id.tv_cardno);
		tv_cardNo.setText(cardNo);
		
		payVerifyView = (PayVerifyView) this.findViewById(R.id.mv_code);
		Button reqCodeBtn = payVerifyView.getBtn_reqCode();
		reqCodeBtn.setOnClickListener(new AuthenticRequestCodeListener(this));
		
		String mobile = data.optString("mobile");
		if(mobile != null){
			payVerifyView.getTvMobile().setText(mobile);
		}
		
		RelativeLayout box_credit_card_info = (RelativeLayout) this.findViewById(R.id.box_credit_card_info);
		// Only cardTag 2 keeps the credit-card box; any other value hides it, including the 0 that
		// optInt returns when the key is absent.
		cardTag = data.optInt("cardTag");
		et_expiredYear = (EditText) this.findViewById(R.id.et_expired_year);
		et_expiredMonth = (EditText) this.findViewById(R.id.et_expired_month);
		et_cvv2 = (EditText)this.findViewById(R.id.et_cvv2);
		if(cardTag != 2){
			// 隐幕信用卡输入框
			box_credit_card_info.setVisibility(View.GONE);
		}
		
		//CVV2帮助提示
		whatcvv2Dialog = new Dialog(this,R.style.dialog_noTitleAndBg);
		whatcvv2Dialog.setContentView(R.layout.dialog_whatcvv2);
		whatcvv2Dialog.setCanceledOnTouchOutside(true);
		
	}
	
	/**
	 * Shows the CVV2 help dialog built in onCreate unless it is already on screen; a touch outside
	 * closes it.
	 */
	public void onWhatCvv2(View view){
		if(!whatcvv2Dialog.isShowing())
		{
			whatcvv2Dialog.show();
		}
	}
	
	/**
	 * A JSONException here is only logged, and AuthenticPay.onPay is still called with whatever
	 * was put before it.
	 */
	public void onConfirm(View v){
		JSONObject paramsJson = new JSONObject();
		
		try {
			paramsJson.put("authCode", payVerifyView.getEt_code().getText().toString());
			paramsJson.put("cardTag",cardTag);
			paramsJson.put("expiredMon",et_expiredMonth.getText().toString());
			paramsJson.put("expiredYear",et_expiredYear.getText().toString());
			paramsJson.put("cvv2",et_cvv2.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callJsFunction("AuthenticPay.onPay", paramsJson);
	}
}
