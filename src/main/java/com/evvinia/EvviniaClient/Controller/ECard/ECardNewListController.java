/*
 * Lists e-cards page by page. onCreate wires EcardAdapter to cards and calls reqCardList.
 * dispatchEvent then handles events keyed by name: "list" clears and refills cards, "addList"
 * appends a page, "hasMore" toggles the adapter's load-more row, and "loadMoreError" resets its
 * text. Each list change is shown by posting a CardListRefresher to handler.
 */
package com.evvinia.EvviniaClient.Controller.ECard;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.adapter.EcardAdapter;
import com.evvinia.EvviniaClient.util.JsonListParser;
import com.evvinia.orchid.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ECardNewListController extends BaseController {
	private ListView cardListView;
	private AdapterView.OnItemClickListener itemClickListener = new CardItemClickListener(
			this);

	EcardAdapter cardAdapter;
	List cards;

	private void appendCardList(JSONObject data) {
		// Expects a "list" array in data; the new rows join cards at once, but the adapter learns
		// of them only through the posted refresher.
		JSONArray list = data.optJSONArray("list");

		cards.addAll(JsonListParser.toList(list));
		handler.post(new CardListRefresher(this));
	}

	@Override
	protected final View findViewByName(String key) {
		// "table" and "loadMoreCell" both resolve to the same ListView.
		if (key != null)
			return key.equals("table") ? cardListView
					: key.equals("loadMoreCell") ? cardListView : super
							.findViewByName(key);
		else
			return null;
	}

	@Override
	protected final void dispatchEvent(View source, String key, Object value) {
		if (key != null) {
			if ("hasMore".equals(key)) {
				cardAdapter.setLoadMoreEnabled(Boolean.parseBoolean(value.toString()));

			} else if ("addList".equals(key)) {
				appendCardList((JSONObject) value);
			} else if ("list".equals(key)) { // 初始化
				cards.clear();
				appendCardList((JSONObject) value);
			} else if ("loadMoreError".equals(key)) {
				cardAdapter.initLoadMoreText();
				cardAdapter.notifyDataSetChanged();
			} else
				super.dispatchEvent(source, key, value);
		}
	}

	@Override
	protected final void setLayout() {
		this.setContentView(R.layout.activity_card_list);
	}

	@Override
	protected final String getTitleText() {
		return this.getString(R.string.title_ECardList);
	}

	@Override
	protected final String getControllerName() {
		return this.getString(R.string.controllerName_ECardList);
	}

	@Override
	protected final String getControllerJSName() {
		return this.getString(R.string.controllerJSName_ECardList);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		showActionBar = false;
		super.onCreate(savedInstanceState);

		cards = new ArrayList();

		cardListView = (ListView) findViewById(R.id.card_list);
		cardAdapter = new EcardAdapter(this);
		cardAdapter.setItems(cards);
		cardListView.setAdapter(cardAdapter);
		cardListView.setOnItemClickListener(this.itemClickListener);
		// Sent last, after cards and cardAdapter exist, since dispatchEvent's handlers use both.
		callJsFunction("window.Controller.ECard.reqCardList", null);
	}
}
