package com.evvinia.EvviniaClient.Controller;

import android.view.View;

import com.evvinia.orchid.R;

/**
 * Checks the card number when its field loses focus and shows the notice when it is invalid.
 */
final class CardNoFocusListener implements View.OnFocusChangeListener {
    final AdvanceCardController controller;

    CardNoFocusListener(AdvanceCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Any nonzero result from validateCardNo counts as invalid. This listener only shows the
        // notice and does not hide it.
        if (!hasFocus && controller.validateCardNo() != 0) {
            controller.findViewById(R.id.advance_card_logincard_notice_cardnoInvalid)
                    .setVisibility(View.VISIBLE);
        }
    }
}
