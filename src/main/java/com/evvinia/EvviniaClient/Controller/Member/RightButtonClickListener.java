package com.evvinia.EvviniaClient.Controller.Member;

import android.view.View;

/**
 * The title bar's right button on the login screen (注册) opens registration.
 */
final class RightButtonClickListener implements View.OnClickListener {
    final LoginController controller;

    RightButtonClickListener(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // Registration is opened by the script rather than by an intent here, so no data is
        // passed.
        LoginController.callJsFunction("LoginIndex.toRegister", null);
    }
}
