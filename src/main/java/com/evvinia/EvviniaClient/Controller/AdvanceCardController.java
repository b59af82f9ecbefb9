/*
 * Drives a two-tab card inquiry screen whose logic lives in the AdvanceCardIndex script. Tab taps
 * send a segment index, and the confirm button first checks the card number and password. It then
 * sends the card number, the encrypted password, its cipher key and its length. The script pushes
 * data back through dispatchEvent and finds views through findViewByName. Records from "list" and
 * "addList" events build up in the records list given to the record adapter, and a refresh is then
 * posted on the handler. onCreate has to run first, since it builds every view, adapter and the
 * records list these handlers use.
 */
package com.evvinia.EvviniaClient.Controller;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.evvinia.passguard.PassGuardEdit;

import com.evvinia.EvviniaClient.adapter.AdvanceCardInfoAdapter;
import com.evvinia.EvviniaClient.adapter.AdvanceCardRecordAdapter;
import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.EvviniaClient.util.JsonListParser;
import com.evvinia.orchid.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdvanceCard 控制器
 */
public class AdvanceCardController extends BaseController {
	/** 标识：登录标签 */
	private String leftSegment = "0";

	/** 标识：记录标签 */
	private String rightSegment = "1";

	/** 参数：Tab - 1 按钮 */
	private Button leftTabButton;

	/** 参数：Tab - 2 按钮 */
	private Button rightTabButton;

	/** 参数：视图1 调用请求 */
	private View loginCardView;

	/** 参数：视图2 调用请求 */
	private View cardInfoView;

	/** 参数：视图3 调用请求 */
	private View recordView;

	/** 参数：卡号输入框 */
	private EditText cardNoInput;

	/** 参数：卡号输入框提示 */
	private TextView cardNoNotice;

	/** 参数：密码输入框 */
	PassGuardEdit passwordInput;

	/** 参数：密码框提示 */
	private TextView pwdNotice;

	/** 参数：Cardinfo List */
	private ListView cardInfoList;

	/** 参数：CardinfoList适配器 */
	private AdvanceCardInfoAdapter cardInfoAdapter;

	/** 参数：交易记录 List */
	private ListView recordList;

	/** 参数：记录列表适配器 */
	AdvanceCardRecordAdapter recordAdapter;

	/** 参数：交易纪录数据列表 */
	List records;

	public AdvanceCardController() {
		super();
	}

	@Override
	protected final String getControllerName() {
		return getString(R.string.controllerName_AdvanceCard);
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_AdvanceCard);
	}

	@Override
	protected final String getControllerJSName() {
		return getString(R.string.controllerJSName_AdvanceCard);
	}

	@Override
	protected final View findViewByName(String name) {
		// A null name returns null without asking the base class; "table" and "loadMoreCell" both
		// resolve to the record list, and any other name falls through to BaseController.
		View viewRet = null;
		if (name == null) {
			return viewRet;
		}

		if ("table".equals(name)) {
			viewRet = recordList;
		} else if ("loadMoreCell".equals(name)) {
			viewRet = recordList;
		} else if ("cardInfo".equals(name)) {
			viewRet = cardInfoList;
		} else if ("view_input".equals(name)) {
			viewRet = loginCardView;
		} else if ("view_accountInfo".equals(name)) {
			viewRet = cardInfoView;
		} else if ("view_transList".equals(name)) {
			viewRet = recordView;
		} else {
			viewRet = super.findViewByName(name);
		}
		return viewRet;
	}

	@Override
	protected final void dispatchEvent(View view, String type, Object param) {
		// A null type is dropped here and never reaches the base class. "list" clears records
		// before appending, while "addList" appends: with 10 records held, an addList of 10 gives
		// 20, but a list of 10 gives 10.
		if (type != null) {
			if ("cardInfo".equals(type)) {
				cardInfoAdapter.setData((JSONArray) param);
				cardInfoAdapter.notifyDataSetChanged();
			} else if ("hasMore".equals(type)) {
				// Boolean.parseBoolean yields true only for the text "true", in any case, so any
				// other param value turns load-more off.
				recordAdapter.setLoadMoreEnabled(Boolean.parseBoolean(param.toString()));
			} else if ("addList".equals(type)) {
				this.loadRecords((JSONObject) param);
			} else if ("list".equals(type)) {
				records.clear();
				this.loadRecords((JSONObject) param);
			} else if ("loadMoreError".equals(type)) {
				recordAdapter.initLoadMoreText();
				recordAdapter.notifyDataSetChanged();
			} else {
				super.dispatchEvent(view, type, param);
			}
		}
	}

	// ==========================================================================
	// 数据：交易记录追加
	// ==========================================================================
	private void loadRecords(JSONObject result) {
		// The records are changed here, but the adapter refresh is posted to the handler, so it
		// runs on the handler's thread rather than the caller's.
		JSONArray list = result.optJSONArray("list");
		records.addAll(JsonListParser.toList(list));
		handler.post(new NotifyDataRunnable(this));
	}

	// ==========================================================================
	// 操作：Tab画面切替1
	// ==========================================================================
	public void onClickTabLeft(View v) {
		// The selection flips only when needed, but the segment is sent on every tap, so tapping
		// the tab that is already selected still calls the script.
		if (!leftTabButton.isSelected()) {
			leftTabButton.setSelected(true);
			rightTabButton.setSelected(false);
		}

		AdvanceCardController.sendSegment(leftSegment);
	}

	// ==========================================================================
	// 操作：Tab画面切替2
	// ==========================================================================
	public void onClickTabRight(View v) {
		if (!rightTabButton.isSelected()) {
			rightTabButton.setSelected(true);
			leftTabButton.setSelected(false);
		}
		AdvanceCardController.sendSegment(rightSegment);
	}

	// ==========================================================================
	// 操作：js onSegment调用
	// ==========================================================================
	private static void sendSegment(String segment) {
		// segmentIndex is sent as the string "0" or "1", the same values onConfirm sends with an
		// inquiry.
		JSONObject params = new JSONObject();
		try {
			params.put("segmentIndex", segment);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callJsFunction("AdvanceCardIndex.onSegment", params);
	}

	// ==========================================================================
	// 操作：确认
	// ==========================================================================
	public void onConfirm(View v) {
		// Both checks run before either result is looked at, so validatePassword sets a cipher key
		// even when the card number has already failed.
		int cardNoResult = validateCardNo();
		int passwordResult = validatePassword();

		if (cardNoResult == 0 && passwordResult == 0) {
			// tab stays empty only if neither tab button is selected.
			String tab = "";
			if (leftTabButton.isSelected()) {
				tab = leftSegment;
			} else if (rightTabButton.isSelected()) {
				tab = rightSegment;
			}

			String cardNo = cardNoInput.getText().toString();
			CipherKeyManager manager = CipherKeyManager.getInstance();
			// A fresh cipher key is generated and set on the field before getOutput4 reads the
			// password, and that same key goes out with the password output and its length.
			manager.generateCipherKey();
			passwordInput.setCipherKey(manager.cipherKey);
			String password = passwordInput.getOutput4("");

			JSONObject param = new JSONObject();
			try {
				param.put("segmentIndex", tab);
				param.put("cardId", cardNo);
				param.put("password", password);
				param.put("ciperKey", manager.cipherKey);
				param.put("len", passwordInput.getOutput3());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			AdvanceCardController.callJsFunction("AdvanceCardIndex.onInquire", param);
		} else if (cardNoResult != 0 || passwordResult != 0) {
			String message = null;
			// A card error takes precedence over a password error. For example, a 16-character
			// card number always shows the card message. A 19-character number with a 4-digit
			// password gives passwordResult -1 and the wrong-password message. An empty password
			// gives 1 and the hint text.
			if (cardNoResult != 0) {
				// 卡号错误
				message = this.getResources().getString(
						R.string.advance_card_logincard_notice_cardnoInvalid);
			} else if (passwordResult == 1) {
				// 密码未输入
				message = this.getResources().getString(R.string.advancecard_card_pwd_hint);
			} else if (passwordResult == -1) {
				// 密码错误
				message = this.getResources().getString(R.string.advance_pwd_error);
			}

			// The retry listener receives passwordResult, which is 0 when only the card number
			// failed; the negative button has no listener and just dismisses the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message)
					.setPositiveButton(
							this.getResources().getString(
									R.string.clientEngine_showAlert_PositiveButton_text),
							new PasswordRetryListener(this, passwordResult))
					.setNegativeButton(
							this.getResources().getString(
									R.string.clientEngine_showAlert_NegativeButton_text), null)
					.show();
		}
	}

	// ==========================================================================
	// 验证：卡号
	// ==========================================================================
	final int validateCardNo() {
		int ret = 0;
		// Any text shorter than 19 characters fails with -1, and 19 or more passes and hides
		// cardNoNotice; a null getText() also counts as passing. This method never makes the
		// notice visible.
		if (cardNoInput.getText() != null && cardNoInput.getText().toString().length() < 19) {
			ret = -1;
		} else {
			cardNoNotice.setVisibility(View.GONE);
			ret = 0;
		}

		return ret;
	}

	final int validatePassword() {
		// The cipher key is regenerated and set before getOutput3 reads the length. It returns 1
		// for an empty field and -1 for any length other than 6. It returns 0 only for exactly 6
		// digits, which also hides pwdNotice. With the maximum length of 6 set in onCreate,
		// lengths 1 to 5 give -1.
		CipherKeyManager manager = CipherKeyManager.getInstance();
		manager.generateCipherKey();
		passwordInput.setCipherKey(manager.cipherKey);
		int len = passwordInput.getOutput3();

		int ret = 0;
		if (len == 0) {
			ret = 1;
		} else if (len != 6) {
			ret = -1;
		} else {
			pwdNotice.setVisibility(View.GONE);
		}

		return ret;
	}

	// ==========================================================================
	// 方法：创建
	// ==========================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the base class builds
		// the screen.
		showActionBar = false;
		super.onCreate(savedInstanceState);
		// records is created before the record adapter, which is handed this list in setItems
		// below.
		records = new ArrayList();

		// 按钮
		leftTabButton = (Button) findViewById(R.id.advance_card_tabbtn_left);
		rightTabButton = (Button) findViewById(R.id.advance_card_tabbtn_right);
		// The left tab starts selected, so by default onConfirm sends segment "0".
		leftTabButton.setSelected(true);

		// 视图
		loginCardView = findViewById(R.id.advance_card_content_logincard);
		cardInfoView = findViewById(R.id.advance_card_content_cardinfo);
		recordView = findViewById(R.id.advance_card_content_cardrecord);

		// 提示
		cardNoNotice = (TextView) findViewById(R.id.advance_card_logincard_notice_cardnoInvalid);
		pwdNotice = (TextView) findViewById(R.id.advance_card_logincard_notice_pwdInvalid);

		// 卡号输入
		cardNoInput = (EditText) findViewById(R.id.advance_card_logincard_et_cardno);
		cardNoInput.setOnFocusChangeListener(new CardNoFocusListener(this));

		// 密码输入
		passwordInput = (PassGuardEdit) findViewById(R.id.advance_card_logincard_et_pwd);
		// The number pad and the 6-digit maximum match validatePassword, which accepts exactly 6
		// digits and nothing else.
		passwordInput.useNumberPad(true);
		passwordInput.setMaxLength(6);
		this.initPassGuardEdit(this, passwordInput);
		passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));

		// CardInfo一览
		cardInfoList = (ListView) findViewById(R.id.advance_card_lv_cardinfo);
		// Disabling the card info list makes it display-only, while the record list below takes
		// item clicks.
		cardInfoList.setEnabled(false);
		cardInfoAdapter = new AdvanceCardInfoAdapter(this);
		cardInfoList.setAdapter(cardInfoAdapter);

		// 交易纪录一览
		recordList = (ListView) findViewById(R.id.advance_card_lv_cardrecord);
		recordAdapter = new AdvanceCardRecordAdapter(this);
		recordAdapter.setItems(records);
		recordList.setAdapter(recordAdapter);
		recordList.setOnItemClickListener(new RecordItemClickListener(this));
	}

	// ==========================================================================
	// 设置画面
	// ==========================================================================
	@Override
	protected final void setLayout() {
		this.setContentView(R.layout.activity_advance_card_controller);
	}
}
