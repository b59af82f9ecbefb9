/*
 * Runs one home-screen action taken from its "action" field. Most actions become a call to a named
 * script function. A few act on the controller: opening the scanner, finishing the screen, or
 * starting payment. Several branches add fields to the same JSON object they received before
 * passing it on.
 */
package com.evvinia.EvviniaClient.Controller;

import android.util.Log;

import com.evvinia.appayassistex.APPayAssistEx;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

final class HomeActionRunnable implements Runnable {
    final HomeWebViewClient owner;
    private final JSONObject jsonData;

    HomeActionRunnable(HomeWebViewClient owner, final JSONObject jsonData) {
        this.owner = owner;
        this.jsonData = jsonData;
    }

    @Override
    public final void run() {
        // optString gives "" when the field is missing, so no branch matches and nothing happens.
        // The comparisons are case-sensitive.
        String action = jsonData.optString("action");
        Log.e("ACTION", "The action is " + action);
        if (action.equals("login")) {
            // getAppId is set to "1" when appId equals the fixed string "YOUR_APP_ID", otherwise
            // to "0", and the script receives it along with the original fields.
            if (jsonData.optString("appId").equals("YOUR_APP_ID")) {
                try {
                    jsonData.put("getAppId", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    jsonData.put("getAppId", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            HomeController.callJsFunction("PublicAccountList.onLogin", jsonData);
        } else if (action.equals("map")) {
            try {
                // The coordinates are copied under shorter names as strings; if they are absent,
                // the copies are empty strings.
                jsonData.put("lat", jsonData.optString("latitude"));
                jsonData.put("lon", jsonData.optString("longitude"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HomeController.callJsFunction("window.Scene.showBaseMap", jsonData);
        } else if (action.equals("swip")) {
            owner.controller.openScanner();
        } else if (action.equals("setup")) {
            HomeController.callJsFunction("Home.showSafeSet", null);
        } else if (action.equals("bankcardlist")) {
            HomeController.callJsFunction("Home.showBankCardList", null);
        } else if (action.equals("personalcenter")) {
            HomeController.callJsFunction("Home.showSetup", null);
        } else if (action.equals("logout")) {
            // Only the prompt text and button labels go to the script; the script decides what
            // logging out does.
            JSONObject data = new JSONObject();
            try {
                data.put("msg", owner.controller.getString(R.string.home_java_onLogout_alert_message));
                data.put("positiveButtonText", owner.controller.getString(R.string.home_java_onLogout_alert_PositiveButton));
                data.put("negativeButtonText", owner.controller.getString(R.string.home_java_onLogout_alert_NegativeButton));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HomeController.callJsFunction("Home.onLogoutButtonClicked", data);
        } else if (action.equals("advanceCard")) {
            HomeController.callJsFunction("Home.showAdvanceCard", null);
        } else if (action.equals("account")) {
            HomeController.callJsFunction("Home.showAccount", null);
        } else if (action.equals("records")) {
            HomeController.callJsFunction("Home.showRecords", null);
        } else if (action.equals("aboutus")) {
            HomeController.callJsFunction("Home.showAboutUs", null);
        } else if (action.equals("help")) {
            HomeController.callJsFunction("Home.showHelp", null);
        } else if (action.equals("shopin")) {
            HomeController.callJsFunction("Home.showShopIn", null);
        } else if (action.equals("ecardlist")) {
            HomeController.callJsFunction("Home.showECardList", null);
        } else if (action.equals("balance")) {
            HomeController.callJsFunction("Home.showBalance", null);
        } else if (action.equals("coupons")) {
            HomeController.callJsFunction("Home.showCoupons", null);
        } else if (action.equals("fee")) {
            HomeController.callJsFunction("Home.showFee", null);
        } else if (action.equals("goback")) {
            owner.controller.finish();
        } else if (action.equals("pay")) {
            // The payment data is kept on the controller, whichever payment path is taken next.
            owner.controller.extraData = jsonData;
            if (jsonData.optString("payType1").equals("1")) {
                // A result of -2 from the payment plugin leads to the plugin-missing dialog. Any
                // other result is ignored here.
                if (APPayAssistEx.startPay(owner.controller, jsonData.toString(), "00") == -2) {
                    owner.controller.showPluginMissingDialog();
                }
            } else {
                HomeController.callJsFunction("PublicAccountList.onPayToShowPayInfo", jsonData);
            }
        }
    }
}
