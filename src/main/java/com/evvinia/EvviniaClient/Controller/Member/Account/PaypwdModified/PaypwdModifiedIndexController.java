/*
 * Pay password change screen on PwdInputController; it sets the JS action
 * PaypwdModifiedIndex.onConfirm and puts all three fields on a number pad, with the new and
 * confirm fields capped at six characters.
 */
package com.evvinia.EvviniaClient.Controller.Member.Account.PaypwdModified;

import com.evvinia.EvviniaClient.Controller.PwdInputController;
import com.evvinia.orchid.R;

public class PaypwdModifiedIndexController extends PwdInputController {

    @Override
    protected final String getTitleText() {
        return getString(R.string.title_PaypwdModifiedIndex);
    }

    @Override
    protected final String getControllerName() {
        return getString(R.string.controllerName_PaypwdModifiedIndex);
    }

    @Override
    protected final String getControllerJSName() {
        return getString(R.string.controllerJSName_PaypwdModifiedIndex);
    }

    @Override
    protected final void setActionName() {
        confirmAction = "PaypwdModifiedIndex.onConfirm";
    }

    @Override
    protected final void configureInputs() {
        // The old field only gets the number pad, with no length cap or pattern here.
        oldPwdEdit.useNumberPad(true);

        // Same repeated-character pattern as the login password screen; "111111" is a match.
        newPwdEdit.setMatchRegex("(.)\\1+");
        newPwdEdit.setMaxLength(6);
        newPwdEdit.useNumberPad(true);
        newPwdEdit.setHint(R.string.paypwd_modified_index_et_payPwd_hint);

        confirmPwdEdit.setMaxLength(6);
        confirmPwdEdit.useNumberPad(true);
    }
}
