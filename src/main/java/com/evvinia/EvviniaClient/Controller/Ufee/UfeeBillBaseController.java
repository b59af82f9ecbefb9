/*
 * Drives a bill-payment screen whose choices are loaded and confirmed through JavaScript. onCreate
 * binds the widgets and calls Fee.onShow. JS then feeds lists back through dispatchEvent: "data"
 * fills a spinner's labels, and "value" stores the parallel code list and selects item 0. Spinner
 * selections update the index fields. onNext uses those indices to pick codes from the code lists
 * before sending the form to Fee.onConfirm. A type selection clears the customer and bill fields,
 * so a "value" for the type list wipes earlier input.
 */
package com.evvinia.EvviniaClient.Controller.Ufee;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Common.FeeConfig;
import com.evvinia.EvviniaClient.Common.JsRegistry;
import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.util.AdapterFactory;
import com.evvinia.EvviniaClient.util.AmountFormatter;
import com.evvinia.EvviniaClient.util.JsonListParser;
import com.evvinia.orchid.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费界面抽取基类
 */
public abstract class UfeeBillBaseController extends BaseController{
	/**
	 * Current positions in the city, company and type spinners. onNext uses companyIndex and
	 * typeIndex as indexes into companyValue and typeValue, so each must stay within its list.
	 */
	int cityIndex, companyIndex, typeIndex;
	// UI
	private EditText provinceField, customerField, zipField, billDateField, billPayField;
	Spinner citySpinner, companySpinner, typeSpinner;
	// 数据
	private List/* <String> */province;
	/**
	 * Code lists parallel to the shown labels: position i in a spinner maps to element i here.
	 */
	List/* <String> */provinceValue, cityValue/* code */, companyValue/* code */, typeValue/* code */;
	int provinceIndex;

	/**
	 * Hidden by the layout until a non-empty "text" arrives for it.
	 */
	private TextView noticeField;

	@Override
	protected final void setLayout() {
		setContentView(R.layout.activity_ufeebill_controller);
	}

	@Override
	protected final View findViewByName(String name) {
		// Unknown or null names yield null rather than any widget.
		if (name == null) {
			return null;
		}
		if (name.equals("tf_province")) {
			return provinceField;
		} else if (name.equals("tf_city")) {
			return citySpinner;
		} else if (name.equals("tf_company")) {
			return companySpinner;
		} else if (name.equals("tf_type")) {
			return typeSpinner;
		} else if (name.equals("tf_customer")) {
			return customerField;
		} else if (name.equals("cell_billDate")) {
			return billDateField;
		} else if (name.equals("cell_billPay")) {
			return billPayField;
		} else if (name.equals("cell_billZip")) {
			return zipField;
		} else if (name.equals("lb_notice")) {
			return noticeField;
		}
		return null;
	}
	
	/**
	 * 绑定 /设置控件的值
	 * @param view ---> 需要填充的view
	 * @param valueFieldName ---> 用来确定设置到哪个控件上
	 * @param object
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected final void dispatchEvent(View view, String valueFieldName, Object object) {
		if (valueFieldName == null) {
			return;
		}
		//这是个矛盾，如果先判断view 那么data value选项都要列出来，先判断值名称则无需重复
		Spinner spinner = null;
		// "data" carries the labels to show and "value" carries the matching codes. Both return
		// early, so the parent dispatchEvent never sees them.
		if ("data".equals(valueFieldName)) {//"列表数据"显示在哪个地方
			// The province field keeps only the label list here; its text is set later from this
			// list by a "selected" dispatch.
			if (provinceField.equals(view)) {
				// editText
				province = JsonListParser.toList((JSONArray) object);
				return;
			} else if (citySpinner.equals(view)) {
				spinner = (Spinner) view;
				fillSpinner(spinner, (JSONArray) object);
				return;
			} else if (companySpinner.equals(view)) {
				spinner = (Spinner) view;
				fillSpinner(spinner, (JSONArray) object);
				return;
			} else if (typeSpinner.equals(view)) {
				spinner = (Spinner) view;
				fillSpinner(spinner, (JSONArray) object);
				return;
			}
		} else if ("value".equals(valueFieldName)) {//列表对应的值（选中的具体值）
			if (provinceField.equals(view)) {
				// editText
				provinceValue = JsonListParser.toList((JSONArray) object);
				return;
			} else if (citySpinner.equals(view)) {
				spinner = (Spinner) view;
				// Selecting item 0 right after storing the codes keeps cityIndex in step with the
				// new list.
				cityValue = JsonListParser.toList((JSONArray) object);
				// 默认选中第0项
				applySelection(spinner, 0);
				return;
			} else if (companySpinner.equals(view)) {
				spinner = (Spinner) view;
				companyValue = JsonListParser.toList((JSONArray) object);
				// 默认选中第0项
				applySelection(spinner, 0);
				return;
			} else if (typeSpinner.equals(view)) {
				spinner = (Spinner) view;
				// The type hint is built from the selected label, so this spinner's "data" should
				// arrive before its "value" or the hint stays empty.
				typeValue = JsonListParser.toList((JSONArray) object);
				// 默认选中第0项
				applySelection(spinner, 0);
				return;
			}
		}
		else if ("selected".equals(valueFieldName)) {
			// A position may come as text or as an Integer, so "2" and 2 both select the third
			// item; a non-numeric string throws NumberFormatException.
			int position = object instanceof String ? Integer.parseInt((String) object) : ((Integer) object).intValue();
			applySelection(view, position);
		}
		else if("columnName".equals(valueFieldName)){
			String string = (String) object;
			// An empty column name hides the widget and any other value shows it; control then
			// still passes to super.dispatchEvent.
			if("".equals(string)){
				view.setVisibility(View.GONE);
			}else{
				view.setVisibility(View.VISIBLE);
			}
		}
		else if ("text".equals(valueFieldName) && noticeField.equals(view)) {
				String string = (String) object;
				// An empty notice leaves visibility unchanged, so a notice once shown is not
				// hidden here.
				if(!"".equals(string)){
					view.setVisibility(View.VISIBLE);
				}
				
		}
		// Reached for "selected", "columnName" and "text", for any other name, and for "data" or
		// "value" aimed at an unmatched view.
		super.dispatchEvent(view, valueFieldName, object);
	}

	/**
	 * 给spinner 设置 adapter 和 设置文本
	 * 
	 * @param spinner
	 * @param jsArray
	 */
	private void fillSpinner(Spinner spinner, JSONArray jsArray) {
		// Labels become the adapter items; the paired codes arrive separately under "value".
		List list = JsonListParser.toList(jsArray);
		SpinnerAdapter adapter = AdapterFactory.createAdapter(this, list);
		spinner.setAdapter(adapter);
	}

	/**
	 * 控制选择器控件的性质 + 具体到是哪个选择器 设置对应的索引值
	 * 
	 * @param view
	 * @param index
	 *            更改对应的索引值
	 */
	private void applySelection(View view, int index) {
		// 模型字段改变时同时更改控件
		if (provinceField.equals(view)) {
			// editText
			provinceIndex = index;
			// Needs the province list from an earlier "data" dispatch, and the index must be
			// within it.
			provinceField.setText((CharSequence) province.get(provinceIndex));
		} else if (citySpinner.equals(view)) {
			cityIndex = index;
			citySpinner.setSelection(cityIndex);
		} else if (companySpinner.equals(view)) {
			companyIndex = index;
			companySpinner.setSelection(companyIndex);
		} else if (typeSpinner.equals(view)) {
			typeIndex = index;
			typeSpinner.setSelection(typeIndex);
			// A new type makes the customer ID and bill details stale, so they are cleared, and
			// the hint shows a fixed prefix plus the type label.
			customerField.setText("");
			// 用户输入格式展示
			if (typeSpinner.getSelectedItem() == null) {
				customerField.setHint("");
			} else {
				customerField.setHint(getString(R.string.ufeebill_et_customer_hint_format_prefix)+typeSpinner.getSelectedItem().toString());
			}
			// 清空备注内容(时长 流量)
			billDateField.setText("");
			billPayField.setText("");
			zipField.setText("");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		provinceField = (EditText) findViewById(R.id.ufeebill_et_province);
		// 省份不允许编辑且隐藏
		provinceField.setEnabled(false);
		// The province is never picked on this screen directly; showProvince hands its lists to JS
		// instead.
		provinceField.setVisibility(View.GONE);
		citySpinner = (Spinner) findViewById(R.id.ufeebill_spn_city);
		companySpinner = (Spinner) findViewById(R.id.ufeebill_spn_company);
		typeSpinner = (Spinner) findViewById(R.id.ufeebill_spn_type);
		customerField = (EditText) findViewById(R.id.ufeebill_et_customer);
		// An exact class check, so subclasses of MobileLocalbillController keep the default input
		// type; the filter caps the customer ID at 11 characters.
		if(getClass().equals(MobileLocalbillController.class)) {
			customerField.setInputType(InputType.TYPE_CLASS_PHONE);
			customerField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11) });
		}
		zipField = (EditText) findViewById(R.id.ufeebill_et_billZip);
		billDateField = (EditText) findViewById(R.id.ufeebill_et_billDate);
		billPayField = (EditText) findViewById(R.id.ufeebill_et_billPay);
		noticeField = (TextView) findViewById(R.id.ufeebill_tv_notice);
		AmountFormatter.setupInput(billPayField);
		citySpinner.setOnItemSelectedListener(new CitySelectListener(this));
		companySpinner
				.setOnItemSelectedListener(new CompanySelectListener(this));
		typeSpinner.setOnItemSelectedListener(new TypeSelectListener(this));
		// 由JS装入省份、城市、缴费单位与类型，并带上本应用的缴费接口代码
		try {
			// If building the JSON fails, the exception is only printed and Fee.onShow is not
			// called, so no lists get loaded.
			callJsFunction("Fee.onShow", new JSONObject().put("name", getControllerName()).put("codes", FeeConfig.load(this)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 确定，收集输入的内容并提交
	 * @param view 
	 */
	public void onNext(View view) {
		String cityName = "",
				businessName = "", businessCode = "", typeCode = "", customID = "";
		if (citySpinner.getSelectedItem() != null) {
			cityName = citySpinner.getSelectedItem().toString();
		}
		if ( companySpinner.getSelectedItem() != null) {
			businessName = companySpinner.getSelectedItem().toString();
		}
		// An empty or unset code list sends an empty code instead of being indexed.
		businessCode = companyValue == null || companyValue.size() <= 0 ? ""
				: (String) companyValue.get(companyIndex);
		if (typeValue != null && typeValue.size() > 0) {
			typeCode = (String) typeValue.get(typeIndex);
		}
		customID = customerField.getText().toString();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cityName", cityName);
			jsonObject.put("businessCode", businessCode);
			jsonObject.put("businessName", businessName);
			jsonObject.put("typeCode", typeCode);
			jsonObject.put("customID", customID);
			// Only visible bill fields are sent, so a hidden field never appears in the JSON.
			if (billDateField.getVisibility() == View.VISIBLE) {
				jsonObject.put("billDate", billDateField.getText().toString());
			}
			if (billPayField.getVisibility() == View.VISIBLE) {
				// The amount is normalised by AmountFormatter and written back to the field, so
				// the user sees the same value that is sent.
				billPayField.setText(AmountFormatter.format(billPayField.getText().toString()));
				jsonObject.put("billPay", billPayField.getText().toString());
			}
			if (zipField.getVisibility() == View.VISIBLE) {
				jsonObject.put("billZip", zipField.getText().toString());
			}
		} catch (JSONException e) {
			// A JSON failure is only printed; Fee.onConfirm still runs with whatever fields were
			// already added.
			e.printStackTrace();
		}
		//底层注入js 并执行
		callJsFunction("Fee.onConfirm", jsonObject);
	}

	/**
	 * 选择省份 弹框显示
	 */
	public void showProvince(View view) {
		// Nothing is sent until province codes have arrived through a "value" dispatch.
		if (provinceValue != null) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("labelList", new JSONArray(province));
				jsonObject.put("valueList", new JSONArray(provinceValue));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			//底层注入js 并执行
			callJsFunction("Fee.onProvice", jsonObject);
		}
	}

	@Override
	protected final void registerJsController() {
		// This controller's JS name is registered before the parent's registration runs.
		JsRegistry.getInstance().register(
				getString(R.string.controllerJSName_Ufeebill));
		super.registerJsController();
	}
}
