package com.evvinia.EvviniaClient.Controller.BankCard;

import android.view.View;

/**
 * When the card number field loses focus, the typed number goes to the BIN check.
 */
final class CardNoFocusListener implements View.OnFocusChangeListener {
	final AddBankController controller;

	CardNoFocusListener(AddBankController controller) {
		this.controller = controller;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		String cardNo = controller.cardNoEdit.getText().toString();
		// Only acts on losing focus with a non-empty number. Gaining focus or an empty field does
		// nothing.
		if (!hasFocus && cardNo.length() > 0) {
			AddBankController.checkCardBin(cardNo);
		}
	}
}
