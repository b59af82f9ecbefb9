/*
 * Keeps RegisterPhoneController's confirm button in step with the agreement checkbox, switching
 * its enabled state and its blue or gray background. It reaches the controller's package-private
 * confirmButton, so the button must already be found when a check change fires.
 */
package com.evvinia.EvviniaClient.Controller.Member.Register;

import android.widget.CompoundButton;

import com.evvinia.orchid.R;

 final class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener{
	 final RegisterPhoneController controller;

	 AgreeCheckListener(RegisterPhoneController pController)
	 {
		controller = pController;
	 }
	
	 
	 @Override
	 public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
	    {
	        if(isChecked)//选中则启用确认按钮
	        {
				// Mirrors RegisterPhoneController.onclickCheckbox, so a change here should be made
				// there too.
				controller.confirmButton.setEnabled(true);
				controller.confirmButton.setBackgroundDrawable(controller.getResources().getDrawable(R.drawable.button_blue_long_drawable));
	        } else
	        {
	        	 //没选中则禁用确认按钮
	        	controller.confirmButton.setEnabled(false);
	        	controller.confirmButton.setBackgroundDrawable(controller.getResources().getDrawable(R.drawable.button_gray_long_drawable));
	        }
	    }
}
