/*
 * Shows a bill for confirmation: the "billInfo" items in a disabled list, plus a footer with an
 * amount input that is shown only when the data asks for it. The page function to call next comes
 * from "nextFunc". gotoNext, used by the pay buttons, formats the amount, picks a payType from the
 * button's label and calls that function.
 */
package com.evvinia.EvviniaClient.Controller.Ufee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.adapter.PayInfoColonAdapter;
import com.evvinia.EvviniaClient.util.AmountFormatter;
import com.evvinia.EvviniaClient.util.JsonListParser;
import com.evvinia.orchid.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillConfirmController extends BaseController {
	private PayInfoColonAdapter adapter;
	private EditText amountInput;
	private String nextFunction;

	@Override
	protected final String getTitleText() {
		return null;
	}

	@Override
	protected final void setLayout() {
		setContentView(R.layout.activity_bill_confirm_controller);
	}

	@Override
	protected final String getControllerName() {
		return null;
	}

	@Override
	protected final String getControllerJSName() {
		return null;
	}

	public void gotoNext(View v) {
		JSONObject jo = new JSONObject();
		// Only when the amount input is visible are transAmount and payType added; otherwise the
		// next function receives an empty object.
		if (amountInput.getVisibility() == View.VISIBLE) {
			// The formatted amount is written back so the field shows exactly what is sent.
			String amount = AmountFormatter.format(amountInput.getText()
					.toString());
			amountInput.setText(amount);
			// 添加扩展参数
			try {
				jo.put("transAmount", amount);
				String btnTitle = ((Button) v).getText()
						.toString();
				// The payment type is chosen by comparing the button's text with two strings; a
				// button with any other text sends no payType, and v must be a Button.
				if (btnTitle.equals(getString(R.string.common_advance_pay_btn_text))) {
					jo.put("payType", "AdvancePay");
				} else if (btnTitle
						.equals(getString(R.string.common_union_pay_btn_text))) {
					jo.put("payType", "BankPay");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 进入下一步处理
		callJsFunction(nextFunction, jo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen closes at once when it was opened without params.
		if (params == null) {
			finish();
		} else {
			// The title comes from params rather than getTitleText, which returns null here.
			titleView.setText(params.optString("title"));
			ListView lv = (ListView) findViewById(R.id.bill_confirm_lv_info);
			// 确认页面禁用列表
			lv.setEnabled(false);
			// 获取数据
			JSONObject jsonData = params.optJSONObject("data");
			List infoItems = JsonListParser.toList(jsonData
					.optJSONArray("billInfo"));
			// 下一步调用的页面函数
			nextFunction = jsonData.optString("nextFunc");
			// 列表尾部
			LayoutInflater li = LayoutInflater.from(this);
			View view = li.inflate(R.layout.bill_confirm_others, null);
			amountInput = (EditText) view
					.findViewById(R.id.bill_confirm_et_transAmount);
			AmountFormatter.setupInput(amountInput);
			// 是否需要输入金额，若不需要，则隐藏
			if ("true".equals(jsonData.optString("transAmount"))) {
				amountInput.setText(jsonData.optString("amount"));
				infoItems.add(getString(R.string.bill_confirm_tv_transAmount));
			} else {
				amountInput.setVisibility(View.GONE);
			}
			// The footer is added before setAdapter; on older Android versions adding it
			// afterwards throws.
			lv.addFooterView(view);

			adapter = new PayInfoColonAdapter(this, infoItems);
			lv.setAdapter(adapter);
		}
	}
}
