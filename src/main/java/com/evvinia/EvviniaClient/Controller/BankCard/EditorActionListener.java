package com.evvinia.EvviniaClient.Controller.BankCard;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action on the card number checks the BIN; on every field the default action
 * (moving on to the next field) still runs.
 */
final class EditorActionListener implements TextView.OnEditorActionListener {
	final AddBankController controller;

	EditorActionListener(AddBankController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (view == controller.cardNoEdit && view.getText().length() > 0) {
			AddBankController.checkCardBin(view.getText().toString());
		}
		// false lets the default editor action still run, so focus moves on after the check.
		return false;
	}
}
