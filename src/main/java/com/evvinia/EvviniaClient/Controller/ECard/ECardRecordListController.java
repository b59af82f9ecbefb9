/*
 * Lists records for one e-card, using the same paging events as the e-card list. "list" clears and
 * refills records, "addList" appends, "hasMore" and "loadMoreError" drive the adapter's load-more
 * row, and each change posts a RecordListRefresher to handler. onCreate builds the list with a
 * header row, then requests records for the card named in params, from a begin date given by
 * DateShifter up to now.
 */
package com.evvinia.EvviniaClient.Controller.ECard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.adapter.EcardRecordAdapter;
import com.evvinia.EvviniaClient.util.DateShifter;
import com.evvinia.EvviniaClient.util.JsonListParser;
import com.evvinia.orchid.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ECardRecordListController extends BaseController {
	private ListView recordListView;

	EcardRecordAdapter recordAdapter;
	List records;

	private void appendRecords(JSONObject data) {
		JSONArray list = data.optJSONArray("list");
		records.addAll(JsonListParser.toList(list));

		handler.post(new RecordListRefresher(this));
	}

	/**
	 * Static, so code holding no controller instance can send a call that carries no data.
	 */
	static void callJsNoArgs(String function) {
		callJsFunction(function, null);
	}

	@Override
	protected final View findViewByName(String key) {
		if (key != null)
			return key.equals("table") ? recordListView
					: key.equals("loadMoreCell") ? recordListView : super
							.findViewByName(key);
		else
			return null;
	}

	@Override
	protected final void dispatchEvent(View source, String key, Object value) {
		if (key != null) {
			if ("hasMore".equals(key)) {
				// The value's text must be "true", ignoring case, to enable load more; any other
				// text disables it.
				recordAdapter.setLoadMoreEnabled(Boolean.parseBoolean(value.toString()));
			} else if ("addList".equals(key)) {
				appendRecords((JSONObject) value);
			} else if ("list".equals(key)) { // 初始化
				records.clear();
				appendRecords((JSONObject) value);
			} else if ("loadMoreError".equals(key)) {
				recordAdapter.initLoadMoreText();
				recordAdapter.notifyDataSetChanged();
			} else
				super.dispatchEvent(source, key, value);
		}
	}

	@Override
	protected final void setLayout() {
		this.setContentView(R.layout.activity_record_list);
	}

	@Override
	protected final String getTitleText() {
		return this.getString(R.string.title_ECardRecord);
	}

	@Override
	protected final String getControllerName() {
		return this.getString(R.string.controllerName_ECardRecordList);
	}

	@Override
	protected final String getControllerJSName() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		showActionBar = false;
		super.onCreate(savedInstanceState);

		// Without params the screen closes, and records stays null.
		if (params == null) {
			finish();
		} else {
			records = new ArrayList();

			recordListView = (ListView) findViewById(R.id.card_list);
			View header = LayoutInflater.from(this).inflate(
					R.layout.cell_ecard_record, null);
			// The header is added before setAdapter, which ListView required before API level 19.
			// It takes position 0, so clicked positions run one ahead of the indices in records.
			recordListView.addHeaderView(header);
			recordAdapter = new EcardRecordAdapter(this);
			recordAdapter.setItems(records);
			recordListView.setAdapter(recordAdapter);
			recordListView.setOnItemClickListener(new RecordItemClickListener(
					this));

			// params must hold a "data" object, or optString throws NullPointerException.
			JSONObject data = params.optJSONObject("data");

			String customId = data.optString("customId");
			String brandId = data.optString("brandId");
			String openBrh = data.optString("openBrh");

			// Both dates use the yyyyMMdd pattern in the default time zone; end is now, and begin
			// is whatever DateShifter.shift returns for now.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			final Date endDate = new Date();
			String end = format.format(endDate);
			String begin = format.format(DateShifter.shift(endDate));
			JSONObject jsonData = new JSONObject();
			try {
				// The key is "custId", while params supplied "customId".
				jsonData.put("custId", customId);
				jsonData.put("brandId", brandId);
				jsonData.put("openBrh", openBrh);
				jsonData.put("beginDate", begin);
				jsonData.put("endDate", end);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			callJsFunction("window.Controller.ECard.reqECardRecordList", jsonData);
		}
	}
}
