/*
 * Drives the pay-info screen, either from params at creation or from a later script "setData"
 * event. Both paths call showPayInfo to split the info strings into the pay-type and order-account
 * labels and a list. bindPayInfo then builds the input for payInfoType, and showTerminateDialog
 * rebuilds the terminate-authorization dialog and the list toggle. onConfirm merges the input
 * values with orderId and any bankCode found by an "advanceCardList" event, and calls the script
 * function in nextFunc. Subclasses that override bindPayInfo with an empty body leave payInputView
 * null, which is why onConfirm checks it.
 */
package com.evvinia.EvviniaClient.Controller.Pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Common.JsRegistry;
import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.Widget.PayInputView;
import com.evvinia.EvviniaClient.Widget.PayVerifyView;
import com.evvinia.EvviniaClient.adapter.PayInfoAdapter;
import com.evvinia.EvviniaClient.util.JsonListParser;
import com.evvinia.orchid.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows order details and builds the payment input for the "payInfoType" given by the server. The
 * script updates it through dispatchEvent, mainly "setData".
 */
public class PayInfoController extends BaseController{

	protected final String logTag = PayInfoController.class.getSimpleName();
	/**
	 * orderId, nextFunc and quitOnBack are assigned only by the "setData" event; before that event
	 * they keep their defaults.
	 */
	protected String orderId;
	protected String bankCode;
	protected String nextFunc;
	protected boolean quitOnBack = false;

	//终止委托支付
	Dialog terminateDialog;
	/**
	 * This is the dialog's decor view; it is replaced each time showTerminateDialog runs and is
	 * also what the name "deleteAuthView" resolves to.
	 */
	View terminateView;
	
	Button upDownButton;//控制列表展开与关闭
	ListView payInfoListView;
	/**
	 * ToggleListClickListener reads and flips this flag on each tap.
	 */
	boolean listExpanded = false;// 默认状态列表是关闭的
	
	//输入框容器，根据服务器返回的控件类型，添加不同的输入控件
	protected PayInputView payInputView;
	
	/**
	 * Several names map to the window decor view, which only serves as a target for
	 * dispatchEvent to route by function name.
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
			rView =  payInputView.getMvCode();
		}
		else if("payInputView".equals(name))
		{
			rView =  payInputView;
		}
		else if("advanceCardList".equals(name))
		{
			rView =  getWindow().getDecorView();
		}
		else if("setData".equals(name))
		{
			rView = getWindow().getDecorView();
		}
		else if("deleteAuthView".equals(name))
		{
			rView = terminateView;
		}
		else
		{
			rView = super.findViewByName(name);
		} 
		return rView ;
	}

	@Override
	protected void setLayout() {
		this.setContentView(R.layout.activity_pay_info_controller);
		
	}

	
	private	List				payInfoItems;

	@Override
	protected final  void dispatchEvent(View view, String funcName, Object data)
	{
		// When the event targets the terminate dialog, it closes that dialog whatever the function
		// name is.
		if (view == null || funcName == null)
		{
			return;
		}

		//取消终止委托支付
		if(view.equals(terminateView))
		{
			terminateDialog.cancel();
		}
		else if(funcName.equals("clearPwd"))
		{
			if (view instanceof PayInputView)
			{
				((PayInputView) view).clearAll();
			}
		}
		else if(funcName.equals("advanceCardList"))
		{
			if (data != null)
			{
				JSONArray dataArray = (JSONArray) data;
				for (int i = 0; i < dataArray.length(); i++)
				{
					JSONObject temp = dataArray.optJSONObject(i);
					String organName = temp.optString("organName");
					// The first entry whose organName contains the advance-card name sets
					// bankCode. For example, with
					// [{organName:"A",bankCode:"1"},{organName:"<advance name> B",bankCode:"2"}],
					// bankCode becomes "2" and the loop stops.
					if (organName != null && organName.contains(getString(R.string.advancecard_name)))
					{
						bankCode = temp.optString("bankCode");
						break;
					}
				}
			}
		}
		else if("setData".equals(funcName))
		{
			JSONObject dataJson = (JSONObject) data;
			showPayInfo(dataJson.optJSONArray("payInfo"));
			nextFunc = dataJson.optString("nextFunc");
			orderId = dataJson.optString("order");
			// quitOnBack becomes true only when "payEntry" is true, so onBackPressed then asks the
			// script to quit instead of closing the screen.
			quitOnBack = dataJson.optBoolean("payEntry", false);

			
			// The input and the dialog are rebuilt after the fields above are set, so each setData
			// event replaces the previous input and dialog.
			bindPayInfo(dataJson);
			showTerminateDialog();
		}
		else
		{
			super.dispatchEvent(view,funcName,data);
		}
	}
	
	protected void bindPayInfo(JSONObject data)
	{
		payInputView = (PayInputView) findViewById(R.id.pay_input_view);
		
		//根据type的不同来展现不同的输入框样式
		String type = data.optString("payInfoType");
		
		//如果没有输入框数据就隐藏此view
		if(type == null || type.equals(""))
		{
			payInputView.setVisibility(View.INVISIBLE);
			return;
		}
		payInputView.setVisibility(View.VISIBLE);
		
		// payInfoType must be numeric; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		int typeInt = Integer.parseInt(type);
		
		//四要素验证
		if (typeInt == 6) 
		{
			// Type 6 registers the authentic-pay script controller and shows the
			// terminate-authorization button.
			JsRegistry.getInstance().register(getString(R.string.controllerJSName_AuthenticPay));
			findViewById(R.id.pay_info_btn_terminate_auth).setVisibility(View.VISIBLE);
		}
		else if (typeInt == 7) 
		{
			// For type 7, the advance-card list is requested only when merchId is non-empty.
			JSONObject jso = new JSONObject();
			try {
				jso.put("merchId", data.optString("merchId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if (data.optString("merchId") != null
					&& !data.optString("merchId").equals("")) {
				// 通知controller，请求垫资卡列表
				callJsFunction("PayObject.reqAdvanceCardList", jso);
			}
		}
		
		//添加控件
		payInputView.showInputs(typeInt,this);
		

		// Runs for every type, including 6 and 7, after showInputs has added the controls.
		PayVerifyView mvCode = payInputView.getMvCode();
		//为请求验证码按钮添加监听器
		Button reqCodeBtn = mvCode.getBtn_reqCode();
		// Assumes showInputs always creates the verify view, since its button is used without a
		// null check.
		reqCodeBtn.setOnClickListener(new PayRequestCodeListener(this));
		
		//设置银行预留手机号
		String mobile = data.optString("mobile");
		if(mobile != null)
		{
			mvCode.getTvMobile().setText(mobile);
		}
		String tf_mobile = data.optString("tf_mobile");
		if(tf_mobile != null)
		{
			payInputView.getTfMobile().setText(tf_mobile);
		}
		String accountNo = data.optString("accountNo");
		if(accountNo != null)
		{
			payInputView.setAccountNo(accountNo);
		}

	}
	
	private void showPayInfo(JSONArray input)
	{
		payInfoListView = (ListView) this.findViewById(R.id.pay_list_info);
		// The list is disabled, so its rows only display and do not respond to taps.
		payInfoListView.setEnabled(false);
		List jsonList = JsonListParser.toList(input);
		List showList = new ArrayList();
		//获取控件对象orderAccountView，方便操作orderaccount控件
		orderAccountView = (TextView) this.findViewById(R.id.orderaccount);
		payTypeView = (TextView) this.findViewById(R.id.paytype);
		for (int i = 0; i < jsonList.size(); i++) {
			// Each entry is a "label|value" string. An entry containing the pay-type label sets
			// payTypeView, one containing the order-account label sets orderAccountView, and any
			// other entry goes to the list. For example, "Pay type|Card" splits to ["Pay
			// type","Card"] and shows "Card", while "Pay type|" splits to ["Pay type"], because
			// split drops trailing empty strings, and shows "".
			String jsonItemInfo = (String) jsonList.get(i);
			//获取带“|”的字符串,会空字符串
			String[] jsonItemInfoArry = jsonItemInfo.split("\\|");
			// The pay-type check comes first, so an entry containing both labels counts as pay
			// type only.
			if (jsonItemInfo.contains(getBaseContext().getResources().getString(R.string.payType))) {
				if (jsonItemInfoArry.length == 1) {
					payTypeView.setText("");
					
				} else {
					payTypeView.setText(jsonItemInfoArry[1]);
				}
				continue;
			} else if (jsonItemInfo.contains(getBaseContext().getResources().getString(R.string.order_account))) {
				if (jsonItemInfoArry.length == 1) {
					orderAccountView.setText("");
				}else{
					orderAccountView.setText(jsonItemInfoArry[1]);
				}
			} else {
				showList.add(jsonItemInfo);
			}
		}
		payInfoListView.setAdapter(new PayInfoAdapter(this, showList));
	}
	
	//订单账号：orderaccount
	private TextView orderAccountView;
	
	//支付方式：paytype
	private TextView payTypeView;

	private void showTerminateDialog()
	{

		// A new dialog is built on every call. Because touches outside do not close it, the
		// dialog's own buttons are how it is dismissed.
		terminateDialog =  new Dialog(this,R.style.dialog_noTitleAndBg);
		terminateDialog.setContentView(R.layout.layout_terminate_auth);
		terminateView = terminateDialog.getWindow().getDecorView();
		
		Button deleteButton = (Button)terminateView.findViewById(R.id.terminate_auth_btn_deleteAuth);
		Button cancelButton = (Button)terminateView.findViewById(R.id.terminate_auth_btn_cancel);
		
		deleteButton.setOnClickListener(new DeleteAuthClickListener(this));
		cancelButton.setOnClickListener(new CancelAuthClickListener(this));
		
		terminateDialog.setCanceledOnTouchOutside(false);
		
		//设置点击控制列表展开收缩的button
		upDownButton = (Button)findViewById(R.id.upordown);
		// The toggle listener is reattached here, so it is attached again each time this method
		// runs.
		upDownButton.setOnClickListener(new ToggleListClickListener(this));
	}

	/** 终止委托支付按钮 */
	public void onTerminateAuth(View v) {
		terminateDialog.show();
	}


	@Override
	protected String getTitleText() 
	{
		
		return getString(R.string.title_Order);
	}


	@Override
	protected String getControllerName() 
	{
		
		return getString(R.string.controllerName_PayInfo);
	}


	@Override
	protected String getControllerJSName() 
	{
		
		return null;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// On return from another activity, the script is told again that the order was created,
		// and the input and dialog are rebuilt from the original params data.
		callJsFunction("PublicAccountList.onCreateOrder",null);
		
		bindPayInfo(params.optJSONObject("data"));
		showTerminateDialog();
	}
	

	/**
	 * When quitOnBack is true, back sends the order id to Pay.onQuit and this screen is not closed
	 * here.
	 */
	@Override
	public void onBackPressed() {		
		if (quitOnBack) {
			JSONObject jso = new JSONObject();
			try {
				jso.put("order", orderId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			callJsFunction("Pay.onQuit", jso);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(params == null)
		{
			finish();
			return;
		}
		
		payInfoItems = new ArrayList();
		
		JSONObject data = params.optJSONObject("data");
		
		//show payinfo
		showPayInfo(data.optJSONArray("payInfo"));		
		// The script is notified between showing the info and building the input.
		callJsFunction("PublicAccountList.onCreateOrder",null);
		
		//show input ui
		bindPayInfo(data);
		
		showTerminateDialog();
		
	}
	
	public void onConfirm(View v){
		JSONObject paramsJson = new JSONObject();

		try {
			// 获取密码键盘输入的内容
			if (payInputView != null) {
				// When there is an input view, its values become the request body, and the order
				// id and any bankCode are added to it.
				paramsJson = payInputView.getInputDic();
			}
			paramsJson.put("order", orderId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// bankCode is sent only if an "advanceCardList" event set it to a non-empty value.
		if (bankCode != null && bankCode.length() > 0) {
			try {
				paramsJson.put("bankCode", bankCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		callJsFunction(nextFunc, paramsJson);

		
	}
	
	
}
