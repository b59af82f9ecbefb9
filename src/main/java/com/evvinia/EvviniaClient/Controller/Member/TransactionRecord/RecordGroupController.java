/*
 * A screen of transaction record entries. Each entry calls gotoRecord with its own View, and
 * gotoRecord builds appId, platform and mobile from that view and opens the record through
 * "Home.showMyHide".
 */
package com.evvinia.EvviniaClient.Controller.Member.TransactionRecord;

import android.view.View;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.Controller.HomeController;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordGroupController extends BaseController {
	

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_record_group_controller);
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.title_RecordGroup);
	}

	@Override
	protected String getControllerName() {
		return null;
	}

	@Override
	protected String getControllerJSName() {
		return null;
	}

	
	public void gotoRecord(View view){
		
		
		
		JSONObject jsonobject = new JSONObject();
		try {
			// appId comes from HomeController's lookup on the clicked view.
			jsonobject.put("appId",HomeController.getHomeSpecValue(view));
			
			// The view's tag must be a String. A null tag throws at endsWith, and any other type
			// throws a ClassCastException.
			String tag = (String) view.getTag();
			// Tags ending with the jiaofei_dingdan_tag_end resource suffix get platform "00", and
			// every other tag gets "01".
			if(tag.endsWith(getString(R.string.jiaofei_dingdan_tag_end))){
				jsonobject.put("platform", "00");
			}else{
				jsonobject.put("platform", "01");
				
			}			
			// Sent as a JSON boolean, not as a string.
			jsonobject.put("mobile", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callJsFunction("Home.showMyHide", jsonobject);
		
	}
}
