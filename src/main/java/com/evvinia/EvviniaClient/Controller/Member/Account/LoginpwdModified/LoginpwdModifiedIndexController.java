/*
 * Login password change screen built on PwdInputController: it supplies the title, names, notice
 * text, the JS action LoginpwdModifiedIndex.onConfirm and the limits for the new and confirm
 * fields.
 */
package com.evvinia.EvviniaClient.Controller.Member.Account.LoginpwdModified;

import com.evvinia.EvviniaClient.Controller.PwdInputController;
import com.evvinia.orchid.R;

public class LoginpwdModifiedIndexController extends PwdInputController {

    @Override
    protected final String getTitleText() {
        return getString(R.string.title_LoginpwdModifiedIndex);
    }

    @Override
    protected final String getControllerName() {
        return getString(R.string.controllerName_LoginpwdModifiedIndex);
    }

    @Override
    protected final String getControllerJSName() {
        return getString(R.string.controllerJSName_LoginpwdModifiedIndex);
    }

    @Override
    protected final void setNoticeText() {
        noticeTextView.setText(R.string.notice_aboutpwd);
    }

    @Override
    protected final void setActionName() {
        confirmAction = "LoginpwdModifiedIndex.onConfirm";
    }

    @Override
    protected final void configureInputs() {
        newPwdEdit.setMaxLength(20);
        // "(.)\\1+" matches a string made of one repeated character, such as "aaaa"; only the new
        // field gets this pattern.
        newPwdEdit.setMatchRegex("(.)\\1+");
        // "[^'\"~ ]" matches one character that is not a single quote, double quote, tilde or
        // space.
        newPwdEdit.setInputRegex("[^'\"~ ]");
        newPwdEdit.setHint(R.string.paypwd_modified_index_et_newPayPwd_hint);

        confirmPwdEdit.setMaxLength(20);
        confirmPwdEdit.setInputRegex("[^'\"~ ]");
    }
}
