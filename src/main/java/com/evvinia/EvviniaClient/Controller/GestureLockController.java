/*
 * Draws, checks and replaces a user's gesture pattern, and uses it to store and recover the login
 * password. onCreate reads iPwdState from the launch data and picks the starting step in state: 0
 * checks the saved pattern to log in, 1 begins setting a pattern, and 3 checks the old pattern
 * before a change. The lock view reports drawn patterns to a GestureLockListener that holds this
 * controller, and the package-private methods below act on the current step. Saving stores a hash
 * of the pattern and encrypts the login password under a key built from username and pattern, and
 * onPatternMatched rebuilds that key to decrypt it.
 */
package com.evvinia.EvviniaClient.Controller;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvinia.EvviniaClient.GestureLock.GestureCompleteListener;
import com.evvinia.EvviniaClient.GestureLock.GestureLockView;
import com.evvinia.EvviniaClient.crypto.ByteCodec;
import com.evvinia.EvviniaClient.crypto.Hasher;
import com.evvinia.EvviniaClient.util.PrefUtil;
import com.evvinia.EvviniaClient.util.PrefsStore;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势密码
 */
public class GestureLockController extends BaseController {

    private TextView mobileText;
    private RelativeLayout topBar;
    TextView hintText;
    GestureLockView lockView;
    String username;
    String ciperKey;
    String loginPwd;
    /**
     * Stays 0 when no launch data arrives. A data object without the key gives an empty string
     * instead, which onCreate sends to step 0.
     */
    private String iPwdState = "0";
    /**
     * Null means no script is called at the end. onCreate turns an empty value into null, so only
     * the null checks are needed later.
     */
    String callBackFun ;
    int retryCount = 0;

    /**
     * onCreate starts at 0, 1 or 3, and onPatternMatched moves 3 to 4. saveGesturePattern writes
     * only at 2 or 5, and showRetryHint has hints only for 2, 4 and 5.
     */
    int state;
    /**
     * Set only in step 3, to the old pattern that was just matched. saveGesturePattern uses it to
     * decrypt the stored password before replacing it.
     */
    String savedPattern;//保存的手势密码

    String firstPattern;
    /**
     * Attached to lockView in onCreate, so it receives every pattern drawn on this screen.
     */
    GestureCompleteListener completeListener = new GestureLockListener(this);

    @Override
    protected final String getTitleText() {
        return getString(R.string.title_Gesture);
    }

    @Override
    protected final String getControllerName() {
        return getString(R.string.controllerName_Gesture);
    }

    @Override
    protected final String getControllerJSName() {
        return this.getString(R.string.controllerJSName_Gesture);
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.activity_gesture_lock);
    }

    @Override
    protected final View findViewByName(String tag) {
        View retval = null;
        if (tag != null) {
            if ("lb_mobile".equals(tag)) {
                retval = mobileText;
            }
        }
        return retval;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mobileText = (TextView) findViewById(R.id.gesture_lock_mobile);
        hintText = (TextView) findViewById(R.id.gesture_lock_hint);
        topBar = (RelativeLayout) findViewById(R.id.home_topbar);

        lockView = (GestureLockView) findViewById(R.id.gesture_lock_lockView);

        lockView.setOnCompleteListener(completeListener);
        if (params != null) {
            JSONObject datas = params.optJSONObject("data");
            if (datas != null) {
                iPwdState = datas.optString("iPwdState");
                callBackFun = datas.optString("callBackFun");
                callBackFun = callBackFun.equals("") ? null : callBackFun;
                loginPwd = datas.optString("loginPwd");
                ciperKey = datas.optString("ciperKey");
            }
        }

        titleView.setTextColor(Color.parseColor("#f2f2f2"));
        topBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gesture_lock_title));

        // The stored username serves both as the masked display text and as the suffix of every
        // preference key below.
        String mobile = PrefUtil.getString(this, "username");
        username = mobile;

        // 手机号中间4位隐藏显示
        if (mobile != null && 11 == mobile.length()) {
            // An 11-character name keeps its first 3 and last 4 characters, so abcdefghijk shows
            // as abc****hijk. Any other length is shown unmasked.
            mobile = new StringBuilder(mobile.substring(0, 3)).
                    append("****").append(mobile.substring(7)).toString();
        }
        mobileText.setText(mobile);


        // Values 0, 01, 2 and 21 start the set-pattern step. Only 21 keeps the bottom bar visible,
        // and with it the back key.
        if (iPwdState.equals("0") || iPwdState.equals("01")
                || iPwdState.equals("21") || iPwdState.equals("2")) {
            state = 1;
            if (!iPwdState.equals("21")) {
                bottomBar.setVisibility(View.GONE);
            }
            hintText.setText(getString(R.string.gesture_lock_hint_00));
            findViewById(R.id.gesture_lock_btn_forget).setVisibility(View.INVISIBLE);
        } else if (iPwdState.equals("20")) {
            state = 3;
            hintText.setText(getString(R.string.gesture_lock_hint_20));

            titleView.setText(getString(R.string.title_Gesture_modify));
        } else {
            // Every other value, including an empty one, 1 and 4, starts the login check with the
            // bottom bar hidden.
            state = 0;
            bottomBar.setVisibility(View.GONE);
            hintText.setText(getString(R.string.gesture_lock_hint_10));
        }

        // For 1 and 4 the callback is always LoginIndex.onLogin, replacing any callBackFun passed
        // in.
        if (iPwdState.equals("1") || iPwdState.equals("4")) {
            callBackFun = "LoginIndex.onLogin";
        }
    }

    @Override
    public void onBackPressed() {
        // When the bottom bar is hidden, back does nothing, so the user cannot leave the screen
        // that way.
        if (bottomBar.getVisibility() != View.GONE) {
            super.onBackPressed();
        }
    }

    /**
     * 忘记手势密码点击事件
     */
    public void onForgetPwd(View view) {

        AlertDialog.Builder dlg = new AlertDialog.Builder(
                GestureLockController.this);
        dlg.setMessage(getString(R.string.gesture_lock_dlg_msg_relogin));
        dlg.setPositiveButton(getString(R.string.gesture_lock_dlg_btn_positive),
                new ForgetPwdListener(this));
        dlg.setNegativeButton(getString(R.string.gesture_lock_dlg_btn_negative),
                null);

        AlertDialog dialog = dlg.show();
        // Touching outside does not close the dialog, so one of its buttons has to be chosen.
        dialog.setCanceledOnTouchOutside(false);

    }


    /**
     * 即时显示提示信息
     */
    final void showHint(String str) {
        // The text change is posted to the handler and runs later on its thread, not inside the
        // caller.
        handler.post(new HintRunnable(this, str));
    }

    /**
     * 手势验证通过：登录时解密登录密码并回调，修改时记录手势进入下一步
     */
    void onPatternMatched(String pattern) {
        // The stored login password is decrypted with a key made from the drawn pattern and
        // must be wrapped in "APMP" markers; if it is not, the user is sent to the full login
        // instead.
        if (state == 0) {
            if (callBackFun != null) {
                // The stored key is only read here and passed back to the script unchanged.
                String key = PrefUtil.getString(getBaseContext(), "ciper_key" + username);
                String pwd = PrefUtil.getEncryptedString(getBaseContext(), "login_pwd" + username,
                        patternKey(pattern));
                // With pwd = APMPabcAPMP, the markers are 4 characters long, so substring(4, 7)
                // yields abc.
                if (pwd != null && pwd.startsWith("APMP") && pwd.endsWith("APMP")) {
                    int length = "APMP".length();
                    String plainPwd = pwd.substring(length, pwd.length() - length);
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("userName", username);
                        jo.put("pwd", plainPwd);
                        jo.put("ciperKey", key);
                        jo.put("len", 6);
                        jo.put("gesPwdStatus", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finish();
                    callJsFunction(callBackFun, jo);
                } else {
                    finish();
                    // A missing or unmarked password, for instance one decrypted with the wrong
                    // key, sends the user to the full login screen.
                    callJsFunction("LoginIndex.showLogin", null);
                }
            } else {
                // With no callback the screen only closes.
                finish();
            }
        } else if (state == 3) {
            // The matched old pattern is kept, and the step advances from 3 to 4.
            savedPattern = pattern;
            state++;
        }
    }

    /**
     * 保存新设置的手势密码，并用其重新加密保存登录密码
     */
    void saveGesturePattern(String pattern) {
        if (state == 2 || state == 5) {
            // When no key came with the launch data, the one already stored for this user is
            // reused.
            if (ciperKey == null || "".equals(ciperKey)) {
                ciperKey = PrefUtil.getString(getBaseContext(), "ciper_key" + username);
            }
            // When no password was passed in, it is recovered with the key of the old pattern,
            // drawn in step 3, before that key is replaced below.
            if ((loginPwd == null || "".equals(loginPwd)) && savedPattern != null) {
                loginPwd = PrefUtil.getEncryptedString(getBaseContext(), "login_pwd" + username,
                        patternKey(savedPattern));
                // Text without both markers is kept as returned and stored again below.
                if (loginPwd != null && loginPwd.startsWith("APMP") && loginPwd.endsWith("APMP")) {
                    int length = "APMP".length();
                    loginPwd = loginPwd.substring(length, loginPwd.length() - length);
                }
            }
            // The key is written only when non-empty, so an existing entry is never cleared here.
            if (ciperKey != null && !"".equals(ciperKey)) {
                PrefUtil.putString(getBaseContext(), "ciper_key" + username, ciperKey);
            }
            // Only a hash of the pattern is stored, under a key built by PrefUtil.makeKey.
            PrefsStore.save(getBaseContext(),
                    PrefUtil.makeKey("gesture_pwd" + username),
                    Hasher.getInstance().hash(pattern.getBytes()));
            if (loginPwd != null && !"".equals(loginPwd)) {
                byte[] keyBytes = patternKey(pattern);
                // Re-encrypted with the new pattern's key and wrapped in "APMP" markers, which
                // onPatternMatched checks for.
                PrefUtil.putEncryptedString(getBaseContext(), "login_pwd" + username,
                        "APMP" + loginPwd + "APMP", keyBytes);
            }
        }
        // Runs at every step, even when nothing was saved, and the callback always receives null.
        if (callBackFun != null) {
            finish();
            callJsFunction(callBackFun, null);
        } else {
            finish();
        }
    }

    /**
     * The key of the stored login password: made from the drawn pattern and the user, and unlike
     * the pattern's stored hash never saved.
     */
    private byte[] patternKey(String pattern) {
        // The username comes before the pattern in the hashed text, so the same pattern yields a
        // different key for each user.
        return ByteCodec.decode(Hasher.getInstance().hash((username + pattern).getBytes()));
    }

    /**
     * 清除本地保存的手势密码信息并进入找回手势密码流程
     */
    void clearGestureAndRelogin() {
        // All three per-user entries are removed, so no old pattern, key or password survives a
        // restart of the flow.
        PrefUtil.remove(getApplicationContext(), "gesture_pwd" + username);
        PrefUtil.remove(getApplicationContext(), "ciper_key" + username);
        PrefUtil.remove(getApplicationContext(), "login_pwd" + username);
        finish();
        callJsFunction("LoginIndex.retrieveGesturePwd", null);
    }

    /**
     * 按当前步骤显示重试提示
     */
    void showRetryHint() {
        // Steps 0, 1 and 3 have no retry hint here, so the current text stays.
        if (state == 4) {
            showHint(getString(R.string.gesture_lock_hint_21));
        } else if (state == 5) {
            showHint(getString(R.string.gesture_lock_hint_22));
        } else if (state == 2) {
            showHint(getString(R.string.gesture_lock_hint_01));
        }
    }
}
