/*
 * Wallet detail screen built on the base description layout. It marks itself as a wallet before
 * the base onCreate runs and adds a clickable section to the base container. showLanhuaWeb then
 * asks the page to open a fixed URL through App.onOpen.
 */
package com.evvinia.EvviniaClient.Controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LanhuaCardDetailController extends BaseDescriptionController 
{
	@Override
	protected final String getControllerName()
	{
		return getString(R.string.controllerName_LanhuaCardDetail);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		isWallet = true;
		super.onCreate(savedInstanceState);
		LinearLayout content = (LinearLayout)findViewById(R.id.base_description_layout);
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.layout_lanhua_click, content);
	}
	
	public void showLanhuaWeb(View view)
	{
		JSONObject json = new JSONObject();
		try {
			// The URL itself is sent as the appId.
			json.put("appId", "http://www.cardservice.example");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callJsFunction("App.onOpen", json);
	}

}
