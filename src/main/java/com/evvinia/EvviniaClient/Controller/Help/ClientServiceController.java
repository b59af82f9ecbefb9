/*
 * Shows the customer service screen, whose labels call back into onPhoneCall and onOpenUrl; each
 * handler reads the tapped TextView's text and hands it to the shared AppState instance to dial a
 * number or open an address.
 */
package com.evvinia.EvviniaClient.Controller.Help;

import android.view.View;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Common.AppState;
import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.orchid.R;

public class ClientServiceController extends BaseController {

    @Override
    protected final void setLayout() {
        setContentView(R.layout.activity_client_service_controller);
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.setup_user_service_text);
    }

    @Override
    protected final String getControllerName() {
        // Returns null, like getControllerJSName below, so this screen has no named controller.
        return null;
    }

    @Override
    protected final String getControllerJSName() {
        return null;
    }

    public void onPhoneCall(View callView) {
        // The whole label text is used as the number, so the label must hold nothing else.
        String number = ((TextView) callView).getText().toString();
        AppState.getInstance().callPhone(number);
    }

    public void onOpenUrl(View urlView) {
        // the URL is the second space-separated part of the label
        String url = ((TextView) urlView).getText().toString().split(" ")[1];
        AppState.getInstance().openUrl(url);
    }
}
