/*
 * Dialog listener that sends the recommender name to Recommender.onSubmit and then closes the
 * dialog.
 */
package com.evvinia.EvviniaClient.Controller.Setup;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "确认提交": submits the confirmed recommender name.
 */
final class SubmitRecommenderListener implements DialogInterface.OnClickListener {
    final AddRecommenderController controller;
    final String recName;

    SubmitRecommenderListener(AddRecommenderController controller, String recName) {
        this.controller = controller;
        // The name is fixed when the dialog is built, so later edits to the field are not sent.
        this.recName = recName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("recName", recName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AddRecommenderController.callJsFunction("Recommender.onSubmit", jsonObject);
        // The dialog closes only after the call is made.
        dialog.dismiss();
    }
}
