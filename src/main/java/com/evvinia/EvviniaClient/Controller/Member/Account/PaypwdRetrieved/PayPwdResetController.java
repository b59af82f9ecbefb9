/*
 * Pay password reset step on PwdResetBaseController that configures only its two fields:
 * six-character number-pad entries, with the repeated-character pattern "(.)\\1+" and a hint set
 * on the first.
 */
package com.evvinia.EvviniaClient.Controller.Member.Account.PaypwdRetrieved;

import com.evvinia.EvviniaClient.Controller.PwdResetBaseController;
import com.evvinia.orchid.R;

public class PayPwdResetController extends PwdResetBaseController {

    @Override
    protected final void configureInputs() {
        pwdEdit.setMaxLength(6);
        pwdEdit.setMatchRegex("(.)\\1+");
        pwdEdit.useNumberPad(true);
        pwdEdit.setHint(R.string.paypwd_retrieved_reset_et_payPwd_hint);

        confirmPwdEdit.setMaxLength(6);
        confirmPwdEdit.useNumberPad(true);
    }
}
