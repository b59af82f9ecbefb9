/*
 * Button listener that closes the terminate dialog and leaves the delegation running.
 */
package com.evvinia.EvviniaClient.Controller.Pay;

import android.view.View;

/**
 * Closes the terminate dialog without ending the delegation.
 */
final class CancelAuthClickListener implements View.OnClickListener {

	CancelAuthClickListener(PayInfoController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		// cancel() also runs the dialog's cancel listener, if it has one, before dismissing.
		controller.terminateDialog.cancel();
	}

	final PayInfoController controller;
}
