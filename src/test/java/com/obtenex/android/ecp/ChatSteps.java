package com.obtenex.android.ecp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obdenix.android.framework.page.LoginPage;
import com.obdenix.android.framework.page.conversation.ConversationPage;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logic.extenal.android.bean.System_tmp;
import logic.io.net.protocol.cmd.ECP_AddGmmber;
import logic.io.net.protocol.cmd.ECP_CreatGm;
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

	/** Seeds both accounts (me with password 111111) and logs the other one in as a peer. */
	public static EcpPeer peer(AppHarness app, String me, String meName, String other, String otherName)
			throws Exception {
		app.server.addAccount(me, "111111", meName);
		app.server.addAccount(other, "222222", otherName);
		EcpPeer peer = new EcpPeer(app.server.getPort());
		if (!peer.login(other, "222222")) {
			throw new AssertionError("peer login");
		}
		return peer;
	}

	/** The peer creates a group of this type ("person" or "temporary") and adds the members; returns its id. */
	public static String peerGroup(AppHarness app, EcpPeer peer, String type, String name, String... members)
			throws Exception {
		peer.send(new ECP_CreatGm(type, name, "", "", ""));
		String gid = peer.await(ECP_CreatGm.class, 5000).group_id;
		ArrayList<String> names = new ArrayList<String>();
		for (String m : members) {
			names.add(app.server.getAccount(m).name);
		}
		peer.send(new ECP_AddGmmber(gid, name, new ArrayList<String>(Arrays.asList(members)), names));
		if (!peer.await(ECP_AddGmmber.class, 5000).ok) {
			throw new AssertionError("addgmmber");
		}
		return gid;
	}

	/** Position of the first row of the list whose views show text, -1 if none. */
	public static int positionOf(ListView list, String text) {
		android.widget.ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (row != null && shows(row, text)) {
				return i;
			}
		}
		return -1;
	}

	public static boolean listShows(ListView list, String text) {
		return positionOf(list, text) >= 0;
	}

	/** Whether a TextView in this view tree shows text. */
	public static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The first view of this type in the tree, or null. */
	public static View find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), type);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** A contact as the picker (ContactsSelectActivity) stores it: data2 name, data3 number. */
	public static System_tmp picked(String name, String number) {
		System_tmp t = new System_tmp();
		t.data2 = name;
		t.data3 = number;
		return t;
	}

	/** Taps the list row at position, as a person would. */
	public static void clickItem(AbsListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Logs in, taps through the first-run tour and opens the message tab. */
	public static void loginToMessages(AppHarness app, String account, String password) throws Exception {
		// the login page reads its saved accounts first; a tap before that finds none loaded
		app.waitPage(LoginPage.class, 20000);
		app.idleUntil(() -> LoginPage.mIsDisAccountList != null, 10000);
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
