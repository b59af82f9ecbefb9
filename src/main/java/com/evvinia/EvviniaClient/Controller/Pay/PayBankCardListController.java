/*
 * Shows the user's bank cards in a ListView fed by BankCardAdapter, with an add-card button
 * appended below. On show it calls PayCardList.onShow, and the script answers with a
 * "reloadTableview" event on the "tableview" view; that event's JSONArray becomes the new card
 * list, and a reload task is then posted to the handler. The add-card button calls
 * PayCardList.onAddCard, and row taps go to BankCardItemClickListener.
 */
package com.evvinia.EvviniaClient.Controller.Pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.util.JsonListParser;
import com.evvinia.orchid.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PayBankCardListController extends BaseController{
	/**
	 * Created in onCreate and passed to the adapter; a "reloadTableview" event later points this
	 * field at a newly parsed list.
	 */
	List cardList;
	private ListView cardListView;
	BankCardAdapter cardAdapter;
	String cardAction;
	
	@Override
	protected final View findViewByName(String name)
	{
		View rView = null;

		if (name == null)
		{
			rView =  null;
		}
		else if("tableview".equals(name))
		{
			rView = cardListView;
		}
		else
		{
			rView = super.findViewByName(name);
		}
		return rView ;
	}
	
	@Override
	protected final void setLayout() {
		this.setContentView(R.layout.activity_card_list);
	}

	@Override
	protected final void dispatchEvent(View view, String funcName, Object data)
	{
		if(funcName == null)
		{
			return;
		}
		
		// Handled here only when the event targets the card list view itself; every other event
		// goes to the base class.
		if("reloadTableview".equals(funcName) && cardListView.equals((ListView)view))
		{
			// The old list, which is the one handed to the adapter in onCreate, is emptied before
			// the field is pointed at the parsed list.
			cardList.clear();
			cardList = JsonListParser.toList((JSONArray)data);
			// The view refresh runs as a posted task on the handler, not inside this call.
			handler.post(new ReloadCardListTask(this));
		}
		else
		{
			super.dispatchEvent(view,funcName,data);
		}
	}
	
	@Override
	protected final String getTitleText() 
	{
		return null;
	}

	@Override
	protected final String getControllerName() 
	{
		return getString(R.string.controllerName_PayBankCardList);
	}
	
	@Override
	protected final String getControllerJSName() 
	{
		return null;
	}
	
	@Override
	protected final void onShow() 
	{
		callJsFunction("PayCardList.onShow", null);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Set before the base onCreate runs, so anything the base setup reads from it is already
		// false.
		autoLoad =false;
		super.onCreate(savedInstanceState);
		
		if(params == null)
		{
			finish();
			return;
		}
		titleView.setText(params.optString("title"));
		cardAction = params.optJSONObject("data").optString("cardAction");
		cardList = new ArrayList();
		cardListView = (ListView)this.findViewById(R.id.card_list);
		
		LinearLayout ll = (LinearLayout)this.findViewById(R.id.screen_layout);
		// The button row is a full-width, wrap-height wrapper that holds item_btn_add_card and is
		// appended to screen_layout after its existing children.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		LinearLayout buttonLayout = new LinearLayout(this);
		buttonLayout.setLayoutParams(layoutParams);
		
		LayoutInflater.from(this).
				inflate(R.layout.item_btn_add_card, buttonLayout);
				
		ll.addView(buttonLayout);
		cardAdapter = new BankCardAdapter(this, this);
		cardAdapter.setItems(cardList);
		cardListView.setAdapter(cardAdapter);
		cardListView.setOnItemClickListener(itemClickListener);
		
	}
	
	public void addBankCard(View view)
	{
		callJsFunction("PayCardList.onAddCard", null);
	}
	
	AdapterView.OnItemClickListener itemClickListener = new BankCardItemClickListener(this);
}
