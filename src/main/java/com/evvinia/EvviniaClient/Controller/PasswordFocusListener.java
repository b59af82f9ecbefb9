package com.evvinia.EvviniaClient.Controller;

import android.view.View;

import com.evvinia.orchid.R;

/**
 * Checks the password when its field loses focus and shows the notice when it is empty or not six
 * digits.
 */
final class PasswordFocusListener implements View.OnFocusChangeListener {
    final AdvanceCardController controller;

    PasswordFocusListener(AdvanceCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // This runs only when focus is lost. A valid password (0) leaves the notice as it is,
        // since this listener never hides it.
        if (!hasFocus && controller.validatePassword() != 0) {
            controller.findViewById(R.id.advance_card_logincard_notice_pwdInvalid)
                    .setVisibility(View.VISIBLE);
        }
    }
}
