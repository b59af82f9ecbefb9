/*
 * Shows a help list: onCreate binds a HelpAdapter to the list view, reads the bundled help text
 * from files/helpContent.txt and sends it as "helpContent" to the JS function HelpIndex.getQAList.
 * Any array given to setData goes straight into that adapter, which the list displays.
 */
package com.evvinia.EvviniaClient.Controller.Help;

import android.os.Bundle;
import android.widget.ListView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.adapter.HelpAdapter;
import com.evvinia.EvviniaClient.util.AssetReader;
import com.evvinia.orchid.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpController extends BaseController {

    /**
     * Assigned in onCreate; setData dereferences it, so setData works only after onCreate has run.
     */
    HelpAdapter adapter;

    @Override
    protected final void setLayout() {
        setContentView(R.layout.activity_help_controller);
    }

    @Override
    public final void setData(JSONArray helpList) {
        adapter.setHelpData(helpList);
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.title_Help);
    }

    @Override
    protected final String getControllerName() {
        return getString(R.string.controllerName_Help);
    }

    @Override
    protected final String getControllerJSName() {
        return getString(R.string.controllerJSName_Help);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListView lvContentList = (ListView) findViewById(R.id.help_lv_contentList);

        // The adapter is created and attached before the JS call below, so it already exists when
        // data comes back through setData.
        adapter = new HelpAdapter(this);
        lvContentList.setAdapter(adapter);

        lvContentList.setOnItemClickListener(new ListItemClickListener(this));

//		read the file, get the help content, call action in js
        String helpContent = AssetReader.readText(this, "files/helpContent.txt");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("helpContent", helpContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJsFunction("HelpIndex.getQAList", jsonObject);
    }
}
