/*
 * Runs the mobile-number screen, where the user types a number and picks an account from a
 * spinner. onCreate binds the views, attaches a text watcher to the number field, and tells the
 * script side the screen is showing. A "data" event from the script fills the spinner. Confirming
 * sends the typed number and the selected account back to the script.
 */
package com.evvinia.EvviniaClient.Controller;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvinia.EvviniaClient.util.AdapterFactory;
import com.evvinia.EvviniaClient.util.JsonListParser;
import com.evvinia.orchid.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileIndexController extends BaseController {
    private List accounts;
    private EditText mobileInput;
    private Spinner accountSpinner;
    /**
     * Package-visible, unlike the other view fields, so other classes in this package can reach
     * it.
     */
    TextView toBeConfirmedView;

    @Override
    protected final View findViewByName(String tag) {
        // Only the tag "tf_account" resolves to a view; any other tag, or null, gives null.
        if (tag != null && "tf_account".equals(tag)) {
            return accountSpinner;
        }
        return null;
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.activity_mobile_index_controller);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobileInput = (EditText)findViewById(R.id.mobile_index_et_mobile);
        toBeConfirmedView = (TextView)findViewById(R.id.mobile_index_tv_mobile_toBeConfirmed);
        accountSpinner = (Spinner) findViewById(R.id.mobile_index_spn_account);
        mobileInput.addTextChangedListener(new MobileTextWatcher(this));
        // The views are bound before this call, so dispatchEvent can fill the spinner whenever the
        // script sends its data.
        callJsFunction("MobileIndex.onShow", null);
    }

    @Override
    protected final void dispatchEvent(View view, String tag, Object data) {
        if (tag != null) {
            if ("data".equals(tag)) {
                // The data must be a JSONArray, or the cast fails. Each new "data" event replaces
                // both the list and the spinner's adapter.
                accounts = JsonListParser.toList((JSONArray)data);
                accountSpinner.setAdapter(AdapterFactory.createAdapter(this, accounts));
            }
            // Unlike the balance screen, the event still goes to the base class after it is
            // handled here.
            super.dispatchEvent(view, tag, data);
        }
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.title_MobileIndex);
    }

    @Override
    protected final String getControllerName() {
        return getString(R.string.controllerName_MobileIndex);
    }

    @Override
    protected final String getControllerJSName() {
        return getString(R.string.controllerJSName_MobileIndex);
    }

    public void onConfirm(View view) {
        String mobile = mobileInput.getText().toString();
        String account = "";
        // With no selection, as before any data has arrived, an empty account string is sent.
        if (accountSpinner.getSelectedItem() != null) {
            account = accountSpinner.getSelectedItem().toString();
        }
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", mobile);
            // The selected account goes under the key "money", which is the name the script side
            // reads.
            params.put("money", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJsFunction("MobileIndex.onConfirm", params);
    }
}
