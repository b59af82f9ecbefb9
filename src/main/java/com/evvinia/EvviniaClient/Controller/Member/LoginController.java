/*
 * Login screen with a plain user name field and a PassGuardEdit password field. onLogin generates
 * a new cipher key through the CipherKeyManager singleton, gives it to the password field, and
 * sends the user name, the field's outputs, the key and a gesture password flag to
 * LoginIndex.onLogin. findViewByName and dispatchEvent expose the two fields by name and clear
 * them on a "clear" action, and onDestroy tells LoginIndex.onLeaveLoginPage that the page is being
 * left.
 */
package com.evvinia.EvviniaClient.Controller.Member;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.evvinia.passguard.PassGuardEdit;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.EvviniaClient.util.PrefUtil;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginController extends BaseController {

    private EditText userNameEdit;

    private PassGuardEdit passwordEdit;

    @Override
    protected final View findViewByName(String tagName) {
        // Only "tf_userName" and "tf_pwd" resolve; any other name, or null, gives null with no
        // fallback to the base class.
        View result = null;
        if (tagName != null) {
            if ("tf_userName".equals(tagName)) {
                result = userNameEdit;
            } else if ("tf_pwd".equals(tagName)) {
                result = passwordEdit;
            }
        }
        return result;
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.activity_login_controller);
    }

    @Override
    protected final void dispatchEvent(View view, String action, Object params) {
        // A null action is dropped here and never reaches super.dispatchEvent.
        if (action != null) {
            // A "clear" on any view other than the two fields falls through to super.dispatchEvent.
            if ("clear".equals(action)) {
                if (userNameEdit.equals(view)) {
                    userNameEdit.setText("");
                    return;
                }

                if (passwordEdit.equals(view)) {
                    // The password field is emptied through its own clear method rather than
                    // setText.
                    passwordEdit.clear();
                    return;
                }
            }

            super.dispatchEvent(view, action, params);
        }
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.title_Login);
    }

    @Override
    protected final String getControllerName() {
        return getString(R.string.controllerName_Login);
    }

    @Override
    protected final String getControllerJSName() {
        return getString(R.string.controllerJSName_Login);
    }

    public void onLogin(View view) {

        String userName = userNameEdit.getText().toString();

        CipherKeyManager ckm = CipherKeyManager.getInstance();
        // A fresh key is made on each login attempt. The same key is handed to the field before
        // getOutput1 is read and is also placed in the payload as "ciperKey".
        ckm.generateCipherKey();
        passwordEdit.setCipherKey(ckm.cipherKey);
        String encryptedPwd = passwordEdit.getOutput1();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", userName);
            jsonObject.put("pwd", encryptedPwd);
            jsonObject.put("ciperKey", ckm.cipherKey);
            jsonObject.put("len", passwordEdit.getOutput3());
//			judge gesture pwd
            // The key is "gesture_pwd" plus the typed user name, e.g. "gesture_pwduser01". The
            // status is "1" when any value is stored under it, else "0".
            String gestureKey = "gesture_pwd" + userNameEdit.getText().toString();

            String gestureStatus;
            if (PrefUtil.getString(getBaseContext(), gestureKey) != null) {
                gestureStatus = "1";
            } else {
                gestureStatus = "0";
            }
            jsonObject.put("gesPwdStatus", gestureStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If a JSONException occurs, it is only printed, and the partly filled object is still
        // sent.
        callJsFunction("LoginIndex.onLogin", jsonObject);
    }

    public void gotoLoginRetrievedIndex(View view) {
        callJsFunction("LoginIndex.toFindLoginPwd", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userNameEdit = (EditText) findViewById(R.id.login_et_userName);
        passwordEdit = (PassGuardEdit) findViewById(R.id.login_et_pwd);
        // The 20-character cap is set before initPassGuardEdit. rightButton below comes from
        // BaseController and is made visible with the login label.
        passwordEdit.setMaxLength(20);
        initPassGuardEdit(this, passwordEdit);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.rightButton_Login));
        rightButton.setOnClickListener(new RightButtonClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // "isBack" is always true here, and the JS call is made before super.onDestroy runs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isBack", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callJsFunction("LoginIndex.onLeaveLoginPage", jsonObject);

        super.onDestroy();
    }
}
