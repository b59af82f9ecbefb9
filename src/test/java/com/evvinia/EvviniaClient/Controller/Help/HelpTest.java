/*
 * Tests the help list, whose question rows open and close an answer row, and the client service
 * screen, whose phone and site entries start dial and browse intents.
 */
package com.evvinia.EvviniaClient.Controller.Help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvinia.EvviniaClient.AppTest;
import com.evvinia.EvviniaClient.Controller.AboutUsController;
import com.evvinia.orchid.R;

import org.junit.Test;

public class HelpTest extends AppTest {
	/**
	 * Searches the view tree depth-first for the first TextView whose text equals text exactly,
	 * and returns null if there is none.
	 */
	private static TextView withText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String row(ListView list, int position) {
		// With a null convertView the adapter builds a fresh row. A row with an answer label is an
		// answer row, and any other row is read as a question.
		View view = list.getAdapter().getView(position, null, list);
		TextView answer = (TextView) view.findViewById(R.id.help_tv_answer);
		return (answer != null ? answer : (TextView) view.findViewById(R.id.help_tv_question)).getText().toString();
	}

	@Test
	public void questionsListedAndATapOpensOrClosesTheAnswer() throws Exception {
		HelpController help = byAction(home(), "help");
		ListView list = (ListView) help.findViewById(R.id.help_lv_contentList);
		// Six items while collapsed. Tapping question 1 inserts its answer at position 2 (7
		// items), and tapping it again removes the answer (6 items).
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("忘记登录密码怎么办？", row(list, 1));

		shadowOf(list).performItemClick(1);
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("在登录页点击“忘记登录密码？”，按提示验证身份后重新设置登录密码。", row(list, 2));
		shadowOf(list).performItemClick(1);
		assertEquals(6, list.getAdapter().getCount());
	}

	@Test
	public void clientServiceCallsAndOpensTheSite() throws Exception {
		AboutUsController about = byAction(home(), "aboutus");
		about.onUserService(null);
		idle();
		ClientServiceController service = opened(about);
		withText(service.getWindow().getDecorView(), "4006000000").performClick();
		// Tapping the number starts ACTION_DIAL with a tel: URI.
		Intent call = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:4006000000", call.getDataString());
		withText(service.getWindow().getDecorView(), "官方网站 http://www.example.com").performClick();
		assertEquals("http://www.example.com", shadowOf(service).getNextStartedActivity().getDataString());
	}
}
