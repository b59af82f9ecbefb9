package com.evvinia.EvviniaClient.Controller;

import android.content.DialogInterface;

/**
 * OK on the input error dialog: after a password error (1 empty, -1 wrong length) the password is
 * cleared and focused for another try.
 */
final class PasswordRetryListener implements DialogInterface.OnClickListener {
    final AdvanceCardController controller;
    private final int passwordResult;

    PasswordRetryListener(AdvanceCardController controller, int passwordResult) {
        this.controller = controller;
        this.passwordResult = passwordResult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Result 0 means the password passed, so it is kept. Any other code clears the field and
        // gives it focus again.
        if (passwordResult != 0) {
            controller.passwordInput.clear();
            controller.passwordInput.requestFocus();
        }
    }
}
