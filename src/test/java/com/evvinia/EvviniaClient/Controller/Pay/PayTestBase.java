package com.evvinia.EvviniaClient.Controller.Pay;

import android.app.Activity;
import android.view.ViewGroup;

import com.evvinia.EvviniaClient.AppTest;
import com.evvinia.EvviniaClient.Controller.HomeController;
import com.evvinia.EvviniaClient.Controller.Member.TransactionRecord.RecordGroupController;
import com.evvinia.orchid.R;

/** Steps shared by the payment and bill tests: log in, order from the home page, choose a pay method, see the records. */
public abstract class PayTestBase extends AppTest {
	/**
	 * ordered assigns this and records reads it, so a subclass that calls records without ordered
	 * must assign it first, as WaterbillTest does.
	 */
	protected HomeController home;

	/** The home page's pay action of amount, confirmed on the order screen. */
	protected PayMethodController ordered(String amount) throws Exception {
		home = loggedIn();
		pageAction(home, "{\"action\":\"pay\",\"payType1\":\"0\",\"merchId\":\"M001\",\"goodsName\":\"电影票\",\"payAmount\":\""
				+ amount + "\"}");
		OrderController order = opened(home);
		order.onConfirm(null);
		// The pay method screen is read only after this idle, once the confirm tap has been
		// handled.
		idle();
		return opened(order);
	}

	/** Taps the pay method in the container of that id and returns the screen it opens. */
	protected static <T extends Activity> T chosen(Activity methods, int container) throws Exception {
		((ViewGroup) methods.findViewById(container)).getChildAt(0).performClick();
		idle();
		return opened(methods);
	}

	/** The records the home screen's records action shows on the tab of that tag. */
	protected String records(String tag) throws Exception {
		RecordGroupController group = byAction(home, "records");
		// findViewWithTag searches the whole window and returns the first match, so each tab's tag
		// must be unique on the screen.
		group.getWindow().getDecorView().findViewWithTag(tag).performClick();
		idle();
		return text(opened(group), R.id.description_lb_desc);
	}
}
