/*
 * Handles the card balance screen: it shows a card number pushed in from the script side, reads a
 * six-digit PIN from the secure password field, and sends both to the script layer. Script events
 * reach the card view through findViewByName and dispatchEvent. onCreate must run first, because
 * it sets cardNo to empty and binds the views that the other methods use. Pressing next makes a
 * new cipher key and passes it to the password field before the field's output is read.
 */
package com.evvinia.EvviniaClient.Controller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.evvinia.passguard.PassGuardEdit;

import com.evvinia.EvviniaClient.Widget.GuideView.GuideManager;
import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class BalanceIndexController extends BaseController {
    private String cardNo;
    private TextView cardNoView;
    private PassGuardEdit pwdEdit;

    @Override
    protected final View findViewByName(String tag) {
        // Only the tag "tf_card" resolves to a view; any other tag, or null, gives null.
        if (tag == null || !"tf_card".equals(tag)) {
            return null;
        }
        return cardNoView;
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.activity_balance_index_controller);
    }

    @Override
    protected final void dispatchEvent(View view, String tag, Object data) {
        // A null tag is dropped entirely and is not passed on to the base class.
        if (tag != null) {
            if ("text".equals(tag) && cardNoView.equals(view)) {
                cardNo = (String) data;
                // Show the card number in groups of four digits
                StringBuilder builder = new StringBuilder(cardNo);
                // A space goes after each group of four digits, so the index skips five places
                // each pass: "1234567890123456" becomes "1234 5678 9012 3456". A number of four or
                // fewer digits stays as it is.
                int i = 4;
                while (i < builder.length()) {
                    builder.insert(i, " ");
                    i = i + 4;
                    i = i + 1;
                }
                cardNoView.setText(builder.toString());
                return;
            }
            // Reached for any tag other than "text", or for "text" aimed at another view.
            super.dispatchEvent(view, tag, data);
        }
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.title_Balance);
    }

    @Override
    protected final String getControllerName() {
        return getString(R.string.controllerName_Balance);
    }

    @Override
    protected final String getControllerJSName() {
        return getString(R.string.controllerJSName_Balance);
    }

    public final void onClickBtnSwipeCard(View view) {
        callJsFunction("BalanceIndex.onSwipeCard", null);
    }

    public final void onNext(View v) {
        CipherKeyManager ckm = CipherKeyManager.getInstance();
        // A fresh key is made on every press, and it must be set on the field before getOutput4 so
        // the output uses this key.
        ckm.generateCipherKey();
        final String ciperKey = ckm.cipherKey;
        pwdEdit.setCipherKey(ciperKey);
        final String pwd = pwdEdit.getOutput4(cardNo);
        JSONObject data = new JSONObject();
        try {
            data.put("cardNo", this.cardNo);
            data.put("pwd", pwd);
            data.put("ciperKey", ciperKey);
            data.put("len", pwdEdit.getOutput3());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJsFunction("BalanceIndex.onNext", data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until a "text" event arrives, onNext sends an empty card number.
        cardNo = "";
        new GuideManager(this, findViewById(R.id.balance_index_btn_swipe_card));
        cardNoView = (TextView) findViewById(R.id.balance_index_tv_cardNo_toBeConfirmed);
        pwdEdit = (PassGuardEdit) findViewById(R.id.balance_index_et_pwd);
        pwdEdit.setMaxLength(6);
        pwdEdit.setReorder(PassGuardEdit.KEY_CHAOS_SWITCH_VIEW);
        pwdEdit.useNumberPad(true);
        initPassGuardEdit(this, pwdEdit);
    }
}
