/*
 * Verification step of the pay password reset; it supplies only the controller names from string
 * resources and takes all other behaviour from PwdVerifyController.
 */
package com.evvinia.EvviniaClient.Controller.Member.Account.PaypwdRetrieved;

import com.evvinia.EvviniaClient.Controller.PwdVerifyController;
import com.evvinia.orchid.R;

public class PayPwdResetVerifyController extends PwdVerifyController {

    @Override
    protected final String getControllerName() {
        return getString(R.string.controllerName_PayPwdResetVerify);
    }

    @Override
    protected final String getControllerJSName() {
        return getString(R.string.controllerJSName_PayPwdResetVerify);
    }
}
