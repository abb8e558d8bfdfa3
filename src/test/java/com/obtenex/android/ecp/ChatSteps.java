package com.obtenex.android.ecp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.obdenix.android.framework.page.conversation.ConversationPage;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import logic.util.CommonUtil;

/**
 * Steps shared by the group, discussion, batch and pop-up chat tests: rows of the app's provider
 * and clicks a person would make.
 */
public class ChatSteps {

	/** Rows of the app's provider table or view ecp.NAME matching where. */
	public static List<ContentValues> rows(String name, String where, String... args) {
		List<ContentValues> out = new ArrayList<ContentValues>();
		Uri uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp." + name);
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, where, args, null)) {
			while (c != null && c.moveToNext()) {
				ContentValues v = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(c, v);
				out.add(v);
			}
		}
		return out;
	}

	/** Taps the list row at position, as a person would. */
	public static void clickItem(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Logs in, taps through the first-run tour and opens the message tab. */
	public static void loginToMessages(AppHarness app, String account, String password) throws Exception {
		app.login(account, password);
		// The tour's tap leads to the Dial tab, whose layout the dial area mends; go to the message
		// tab the way the tab bar does (MainBottomView.setShowPanel) instead.
		CommonUtil.setLuncher(app.activity, true);
		ConversationPage conversationPage = ConversationPage.getInstence(app.activity);
		app.activity.changePage(conversationPage, -1);
		conversationPage.onlyToConversationView();
		app.waitPage(ConversationPage.class, 10000);
	}

	/** Taps the view with this id on the page showing. */
	public static void click(AppHarness app, int id) {
		app.page().getView().findViewById(id).performClick();
	}
}
