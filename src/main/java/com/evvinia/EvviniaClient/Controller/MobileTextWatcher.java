/*
 * Copies each edit of the mobile field into the confirm label, with a space after the third and
 * the seventh digit.
 */
package com.evvinia.EvviniaClient.Controller;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Mirrors the typed mobile number into the confirm label as 3-4-4 digits, e.g. "138 1234 5678".
 */
final class MobileTextWatcher implements TextWatcher {
    final MobileIndexController controller;

    MobileTextWatcher(MobileIndexController controller) {
        this.controller = controller;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Builds from the whole current text on every edit, so the label always matches the field.
        StringBuilder builder = new StringBuilder(s.toString());
        if (builder.length() > 3) {
            builder.insert(3, " ");
        }
        // Index 8 already counts the first space; "13812345678" becomes "138 12345678", then "138
        // 1234 5678".
        if (builder.length() > 8) {
            builder.insert(8, " ");
        }
        controller.toBeConfirmedView.setText(builder.toString());
    }
}
