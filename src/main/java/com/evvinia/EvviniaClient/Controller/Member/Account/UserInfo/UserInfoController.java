/*
 * Read-only user info screen: onCreate closes it when no params were passed; otherwise it turns
 * the "nextForm" array inside params' "data" object into a list via JsonListParser and shows it
 * with a PayInfoColonAdapter. Its controller names are null.
 */
package com.evvinia.EvviniaClient.Controller.Member.Account.UserInfo;

import android.os.Bundle;
import android.widget.ListView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.adapter.PayInfoColonAdapter;
import com.evvinia.EvviniaClient.util.JsonListParser;
import com.evvinia.orchid.R;

import java.util.List;

public class UserInfoController extends BaseController {
    @Override
    protected final void setLayout() {
        setContentView(R.layout.activity_user_info_controller);
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.title_UserInfo);
    }

    @Override
    protected final String getControllerName() {
        return null;
    }

    @Override
    protected final String getControllerJSName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without params there is nothing to show, so the activity finishes and returns before any
        // view lookup.
        if (params == null) {
            finish();
            return;
        }
        ListView listInfo = (ListView) findViewById(R.id.user_info_lv_info);
        // Disabling the list view keeps its rows from taking taps, since the screen only displays
        // values.
        listInfo.setEnabled(false);
        // params must hold a "data" object. Otherwise optJSONObject gives null and the chained
        // call throws.
        List values = JsonListParser.toList(params.optJSONObject("data").optJSONArray("nextForm"));
        listInfo.setAdapter(new PayInfoColonAdapter(this, values));
    }
}
