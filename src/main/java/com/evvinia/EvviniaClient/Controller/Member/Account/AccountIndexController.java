/*
 * Account menu screen whose buttons each forward a click to a matching AccountIndex JS function
 * with no arguments. onCreate closes the screen when no params were passed; otherwise it keeps the
 * three pay-password buttons in fields and then calls AccountIndex.setPayBtnHidden. findViewByName
 * maps the names btn_setPayPwd, btn_modifyPayPwd and btn_retrievePayPwd to those fields, so code
 * that works by name can reach them.
 */
package com.evvinia.EvviniaClient.Controller.Member.Account;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.orchid.R;

public class AccountIndexController extends BaseController {

    private LinearLayout setPayPwdButton;

    private LinearLayout modifyPayPwdButton;

    private LinearLayout retrievePayPwdButton;

    @Override
    protected final View findViewByName(String tagName) {
        // A null name returns null here without asking the base class; names other than the three
        // below go to super.findViewByName.
        View result = null;
        if (tagName == null) {
            return result;
        }
        if ("btn_setPayPwd".equals(tagName)) {
            result = setPayPwdButton;
        } else if ("btn_modifyPayPwd".equals(tagName)) {
            result = modifyPayPwdButton;
        } else if ("btn_retrievePayPwd".equals(tagName)) {
            result = retrievePayPwdButton;
        } else
            result = super.findViewByName(tagName);
        return result;
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.activity_account_index);
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.title_AccountIndex);
    }

    @Override
    protected final String getControllerName() {
        return getString(R.string.controllerName_AccountIndex);
    }

    @Override
    protected final String getControllerJSName() {
        return getString(R.string.controllerJSName_AccountIndex);
    }

    /**
     * Click handlers ignore the View argument and pass null as the JS argument.
     */
    public void setPaypwd(View view) {
        callJsFunction("AccountIndex.setPaypwd", null);
    }

    public void modifyPaypwd(View view) {
        callJsFunction("AccountIndex.modifyPaypwd", null);
    }

    public void retrievePaypwd(View view) {
        callJsFunction("AccountIndex.retrievePaypwd", null);
    }

    public void showUserInfo(View view) {
        callJsFunction("AccountIndex.showUserInfo", null);
    }

    public void modifyLoginpwd(View view) {
        callJsFunction("AccountIndex.modifyLoginpwd", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (params == null) {
            finish();
            return;
        }
        // These lookups run only after the params check, so on the finish path the fields stay
        // null.
        setPayPwdButton = (LinearLayout) findViewById(R.id.account_index_btn_setPaypwd);
        modifyPayPwdButton = (LinearLayout) findViewById(R.id.account_index_btn_modifyPaypwd);
        retrievePayPwdButton = (LinearLayout) findViewById(R.id.account_index_btn_retrievePaypwd);
        // Called last, after all three fields are set, so a lookup of their names through
        // findViewByName returns the buttons rather than null.
        callJsFunction("AccountIndex.setPayBtnHidden", null);
    }
}
