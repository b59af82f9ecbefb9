package com.evvinia.EvviniaClient.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money amounts in yuan with two decimals.
 */
public final class AmountFormatter {
	/** "12.5" gives "12.50"; text that is no number is returned as it is. */
	public static String format(String amount) {
		try {
			// HALF_UP rounds "1.005" to "1.01". A null amount throws NullPointerException; only
			// NumberFormatException is caught.
			return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return amount;
		}
	}

	/** While typing, at most two decimals are kept. */
	public static void setupInput(EditText input) {
		input.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				int point = s.toString().indexOf('.');
				// "12.345" becomes "12.34": digits past the second decimal are cut, not rounded.
				if (point >= 0 && s.length() > point + 3) {
					// The delete calls this watcher again, but that pass finds nothing to cut, so
					// it does not loop.
					s.delete(point + 3, s.length());
				}
			}
		});
	}
}
