package com.obdenix.android.framework.page.contacts;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;

import com.obtenex.android.ecp.AppHarness;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.ContactTabView;

import org.robolectric.RuntimeEnvironment;

/** Steps of the contacts jobs: seed the phone's contacts, open the contacts tab. */
public class ContactsSteps {

	/**
	 * A contact in the phone's contacts provider (name and one mobile number), saved in one batch as a contacts app
	 * does; waits until the app has merged it into its own store.
	 */
	public static void addPhoneContact(AppHarness app, String name, String number) throws Exception {
		// The three inserts go in one batch; both data rows take the raw contact's id from the
		// first insert through back reference 0, so that insert has to stay first.
		java.util.ArrayList<android.content.ContentProviderOperation> ops = new java.util.ArrayList<android.content.ContentProviderOperation>();
		ops.add(android.content.ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_NAME, null).build());
		ops.add(android.content.ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, name).build());
		ops.add(android.content.ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, number)
				.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		RuntimeEnvironment.getApplication().getContentResolver().applyBatch(android.provider.ContactsContract.AUTHORITY, ops);
		// This waits for the number in the app's own contact_phone_view. The result is not
		// checked, so after 10 s the method returns whether or not the row came.
		app.idleUntil(() -> column(CONTACT_PHONE_VIEW, "phone", number) != null, 10000);
	}

	/**
	 * The app's own provider view, read by column(); its rows are matched on their phone column.
	 */
	static final Uri CONTACT_PHONE_VIEW = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.contact_phone_view");

	/**
	 * Waits for what the login downloads a few seconds later (LoginAction's delays): my_info with the circle groups,
	 * then the roster (dlroster on a first login).
	 */
	public static void waitRosterDownload(AppHarness app) throws Exception {
		// Either roster reply counts, since a first login asks for dlroster and a later one for
		// dlrosterinfo.
		app.idleUntil(() -> replied(app, "my_info") && (replied(app, "dlroster") || replied(app, "dlrosterinfo")), 20000);
		// The condition never holds, so this only runs the looper for one more second, for the
		// work the replies queue.
		app.idleUntil(() -> false, 1000);
	}

	/**
	 * Log lines that start with "< " are the ones the server sent. The closing quote in the match
	 * keeps "dlroster" from also matching cmd="dlrosterinfo".
	 */
	static boolean replied(AppHarness app, String cmd) {
		for (String l : app.server.getLog()) {
			if (l.startsWith("< ") && l.contains("<rsp cmd=\"" + cmd + "\"")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the contacts tab: the bottom bar's tap (MainBottomView.setShowPanel) from a main tab page, the same
	 * page change from the first run's feature introduction.
	 */
	public static AllContactPage openContacts(AppHarness app) throws Exception {
		// The bottom bar's button exists only on a main tab page; on the feature introduction it
		// is null and the page is changed directly.
		View tab = app.page().getView().findViewById(R.id.main_fl_contacts);
		if (tab != null) {
			tab.performClick();
		} else {
			app.activity.changePage(AllContactPage.getInstence(app.activity), -1);
		}
		// The wait's result is not checked: if the page never comes, the cast below throws
		// instead.
		app.waitPage(AllContactPage.class, 10000);
		return (AllContactPage) app.page();
	}

	/** Logs {@code me} in with Wang Wu in its "Work" circle and opens the contacts tab once that circle's button shows. */
	public static AppHarness openWithWorkCircle(String me) throws Exception {
		AppHarness app = new AppHarness().start();
		app.server.addAccount(me, "pw", "Me");
		app.server.addAccount("13900000001", "pw", "Wang Wu");
		app.server.addFriends(me, "13900000001", "Work");
		app.login(me, "pw");
		waitRosterDownload(app);
		openContacts(app);
		// Asserting here makes a missing Work button fail the start instead of a later step.
		org.junit.Assert.assertTrue(app.idleUntil(() -> circleButton(app, "Work") != null, 15000));
		return app;
	}

	public static View view(AppHarness app, int id) {
		return app.page().getView().findViewById(id);
	}

	/** the names the list's adapter holds, in order */
	public static java.util.List<String> names(android.widget.ListAdapter a) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		// A null adapter gives an empty list.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			base.tina.external.contacts.serach.SearchInfo s = (base.tina.external.contacts.serach.SearchInfo) a.getItem(i);
			// Null items stay in the list as null, so an index here is the adapter's row index.
			names.add(s == null ? null : s.name);
		}
		return names;
	}

	/** the numbers of the list's rows, in order */
	public static java.util.List<String> numbers(android.widget.ListAdapter a) {
		java.util.List<String> numbers = new java.util.ArrayList<String>();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Unlike names(), a null item throws here.
			numbers.add(((base.tina.external.contacts.serach.SearchInfo) a.getItem(i)).phoneNum);
		}
		return numbers;
	}

	/** the circle group button whose label starts the group's name (labels keep 3 characters) */
	public static ContactTabView circleButton(AppHarness app, String name) {
		// Labels keep 3 characters, so "Work" matches a button labelled "Wor"; the first button
		// whose label starts the name wins.
		android.view.ViewGroup circles = (android.view.ViewGroup) view(app, R.id.contact_group);
		for (int i = 0; i < circles.getChildCount(); i++) {
			ContactTabView b = (ContactTabView) circles.getChildAt(i);
			String label = ((android.widget.TextView) b.findViewById(R.id.contact_info_tv)).getText().toString();
			// An empty label is skipped, since every name starts with "".
			if (name.startsWith(label) && label.length() > 0) {
				return b;
			}
		}
		return null;
	}

	/** the dialog shown last: types the text into its edit field and taps its OK button */
	public static void answerDialog(AppHarness app, String text) throws Exception {
		// This is the latest dialog of the whole process. A null text leaves its field as it is,
		// for dialogs with no edit field.
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (text != null) {
			((android.widget.EditText) d.findViewById(R.id.dialog_edit)).setText(text);
		}
		d.findViewById(R.id.button1).performClick();
		// The condition holds at once, so this only runs the main looper so the OK tap's posted
		// work is done.
		app.idleUntil(() -> true, 100);
	}

	/**
	 * Runs ContactsSelectActivity with the intent as Android would, ticks the rows of those names, confirms and returns
	 * the result Intent it finishes with.
	 */
	public static android.content.Intent pick(AppHarness app, android.content.Intent intent, String... names)
			throws Exception {
		com.obtenex.android.ecp.ContactsSelectActivity a = org.robolectric.Robolectric
				.buildActivity(com.obtenex.android.ecp.ContactsSelectActivity.class, intent).setup().get();
		// This waits until every wanted name is in the adapter. The result is not checked: a name
		// that never shows gives index -1 below, and getView throws.
		app.idleUntil(() -> a.findViewById(R.id.indexlist) != null
				&& ((android.widget.ListView) a.findViewById(R.id.indexlist)).getAdapter() != null
				&& names(((android.widget.ListView) a.findViewById(R.id.indexlist)).getAdapter()).containsAll(
						java.util.Arrays.asList(names)), 15000);
		android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.indexlist);
		for (String name : names) {
			int i = names(list.getAdapter()).indexOf(name);
			// Each row's own click ticks it; a name given twice is clicked twice.
			list.getAdapter().getView(i, null, list).performClick();
		}
		a.findViewById(R.id.contact_choice_ok_txt).performClick();
		app.idleUntil(() -> a.isFinishing(), 15000);
		// This is null when the activity finished without setting a result.
		return org.robolectric.Shadows.shadowOf(a).getResultIntent();
	}

	/** a call from the number in the phone's call log */
	public static void addCall(String number) {
		ContentValues v = new ContentValues();
		v.put(android.provider.CallLog.Calls.NUMBER, number);
		// The current time makes this the newest call in the log.
		v.put(android.provider.CallLog.Calls.DATE, System.currentTimeMillis());
		v.put(android.provider.CallLog.Calls.DURATION, 30);
		v.put(android.provider.CallLog.Calls.TYPE, android.provider.CallLog.Calls.INCOMING_TYPE);
		RuntimeEnvironment.getApplication().getContentResolver().insert(android.provider.CallLog.Calls.CONTENT_URI, v);
	}

	/**
	 * On a find-friend page (FindRosterPage, FindRosterFromContacts, FindRosterFromLocalContacts): waits for the row
	 * of the account, taps its add button and confirms the dialog.
	 */
	public static void addFriendFromList(AppHarness app, String account) throws Exception {
		android.widget.ListView list = (android.widget.ListView) view(app, R.id.search_results_list);
		// The wait's result is not checked; the lookup below decides, so a timeout fails naming
		// the account.
		app.idleUntil(() -> rowOf(list, account) >= 0, 20000);
		int i = rowOf(list, account);
		if (i < 0) {
			throw new AssertionError("no row " + account);
		}
		list.getAdapter().getView(i, null, list).findViewById(R.id.add_contact_btn).performClick();
		// Null leaves the dialog's text as it is and only taps OK.
		answerDialog(app, null);
	}

	static int rowOf(android.widget.ListView list, String account) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Items that are not AddRosterBean throw ClassCastException, which idleUntil counts as
			// not yet.
			if (account.equals(((logic.extenal.android.bean.AddRosterBean) list.getAdapter().getItem(i)).account)) {
				return i;
			}
		}
		return -1;
	}

	/** a group with one contact in the account's personal address book on the stand-in */
	public static void addPab(stubs.ecp.EcpServer.Account a, String groupId, String group, String name, String mobile) {
		a.pab.groups.put(groupId, new String[] { group, "0", "1" });
		java.util.Map<String, String> c = new java.util.LinkedHashMap<String, String>();
		c.put("Name", name);
		c.put("Mobile", mobile);
		// The id is the count plus one: with two contacts held, the new one gets "3". A key
		// already present would be replaced.
		String id = String.valueOf(a.pab.contacts.size() + 1);
		a.pab.contacts.put(id, c);
		// A mutable list, so the contact can be put in more groups afterwards.
		a.pab.relations.put(id, new java.util.ArrayList<String>(java.util.Arrays.asList(groupId)));
	}

	/** waits for the row that shows the text in the list (rows are Strings) and taps it, or only waits */
	public static void tapText(AppHarness app, android.widget.ListView list, String text, boolean tap) throws Exception {
		app.idleUntil(() -> rowText(list, text) >= 0, 15000);
		int i = rowText(list, text);
		if (i < 0) {
			throw new AssertionError("no row " + text);
		}
		if (tap) {
			// This goes through the list's item click listener, with the position passed as the
			// row id too.
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		}
	}

	public static void tapText(AppHarness app, android.widget.ListView list, String text) throws Exception {
		tapText(app, list, text, true);
	}

	/** waits for the member row that shows the name and taps the row itself (its own click handler) */
	public static void tapMember(AppHarness app, android.widget.ListView list, String text) throws Exception {
		// This only waits, then clicks the row view itself, for rows whose own listener handles
		// taps rather than the list's.
		tapText(app, list, text, false);
		int i = rowText(list, text);
		list.getAdapter().getView(i, null, list).performClick();
	}

	static int rowText(android.widget.ListView list, String text) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// String.valueOf compares a null item as "null" and other items by their toString.
			if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				return i;
			}
		}
		return -1;
	}

	/** the names of the groups the app keeps for the logged-in account */
	public static java.util.List<String> groupNames(AppHarness app) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		// The account comes from SharedStatic.user, so this reads the logged-in user's groups only
		// after a login.
		for (logic.extenal.android.bean.Group g : new logic.extenal.android.dao.Group_Dao(app.activity)
				.getGroupForList(logic.shared.local.data.SharedStatic.user.getString("account"))) {
			names.add(g.group_name);
		}
		return names;
	}

	/** the display name of the phone's contact that has the number, null when none */
	public static String phoneContactName(String number) {
		android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME }, Phone.NUMBER + " = ?", new String[] { number }, null);
		try {
			// A null display name comes back as "null"; null means only that no contact has the
			// number.
			return c.moveToFirst() ? String.valueOf(c.getString(0)) : null;
		} finally {
			// Unlike column(), the cursor is used without a null check.
			c.close();
		}
	}

	/** fills the editor's name and first phone row, then taps its save button */
	public static void saveCard(AppHarness app, String name, String number) {
		View card = app.page().getView();
		((android.widget.EditText) card.findViewById(R.id.contact_displayname)).setText(name);
		android.view.ViewGroup phones = (android.view.ViewGroup) card.findViewById(R.id.namecard_edit_phone_ll);
		((android.widget.EditText) phones.getChildAt(0).findViewById(R.id.card_kind_item_content)).setText(number);
		card.findViewById(R.id.edit_contact_btn).performClick();
	}

	/** the column of the first row of the app's view whose phone is the number, null when none */
	public static String column(Uri view, String column, String phone) {
		android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(view,
				new String[] { column }, "phone = ?", new String[] { phone }, null);
		try {
			// A null cursor counts as no row; the column itself may also be null.
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/** taps the row of the list that shows the name */
	public static void tapRow(android.widget.ListView list, String name) {
		// This goes through names(), so the rows have to be SearchInfo items.
		int i = names(list.getAdapter()).indexOf(name);
		if (i < 0) {
			throw new AssertionError("no row " + name + " in " + names(list.getAdapter()));
		}
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** every text shown under the view, in order */
	public static java.util.List<String> texts(View v) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		// Only the TextView's own visibility is checked: the children of a hidden group are still
		// walked and collected.
		if (v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE) {
			out.add(((android.widget.TextView) v).getText().toString());
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** how many call, SMS and chat icons shown under the view do nothing when tapped */
	public static int idleIcons(View v) {
		// An icon counts only if it is visible and has no click listener; a GONE icon counts 0.
		int n = (v.getId() == R.id.card_call_icon || v.getId() == R.id.card_sms_icon || v.getId() == R.id.card_chat_btn)
				&& v.getVisibility() == View.VISIBLE && !v.hasOnClickListeners() ? 1 : 0;
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			n += idleIcons(((android.view.ViewGroup) v).getChildAt(i));
		}
		return n;
	}

	/** the content of the popup window shown last */
	public static View popup() {
		// This is the latest popup of the application, which may already be closed.
		return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** the id of the account's roster (circle) group of that name on the stand-in, null when none */
	public static String groupId(stubs.ecp.EcpServer.Account a, String name) {
		// The first entry with that name wins, in the map's own order.
		for (java.util.Map.Entry<String, String> g : a.rosterGroups.entrySet()) {
			if (g.getValue().equals(name)) {
				return g.getKey();
			}
		}
		return null;
	}

	/** taps the row that shows the text in the list popup (CommClickPopWindow) shown last */
	public static void popupItem(String text) {
		android.widget.ListView list = (android.widget.ListView) popup();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				// Unlike tapText, this passes 0 as the row id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
				return;
			}
		}
		throw new AssertionError("no popup row " + text);
	}
}
