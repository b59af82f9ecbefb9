/*
 * Click handler for the pay-info up/down button that shows or hides the details list and swaps the
 * arrow image. It flips the controller's listExpanded flag after each change.
 */
package com.evvinia.EvviniaClient.Controller.Pay;

import android.view.View;

import com.evvinia.orchid.R;

final class ToggleListClickListener implements View.OnClickListener {

	ToggleListClickListener(PayInfoController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		
		// When collapsed, a tap shows the list with the up arrow; when expanded, it hides the list
		// with the down arrow.
		if(!controller.listExpanded)
		{
			//设置箭头图形
			controller.upDownButton.setBackgroundResource(R.drawable.arrowup);
			//显示支付详情
			controller.payInfoListView.setVisibility(View.VISIBLE);
		}
		else 
		{
			controller.upDownButton.setBackgroundResource(R.drawable.arrow_down);

			controller.payInfoListView.setVisibility(View.GONE);
		}
		
		controller.listExpanded = !controller.listExpanded;
	}

	
	final PayInfoController controller;
}
