package com.obtenex.android.ecp;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import base.tina.external.contacts.serach.SearchInfo;

import com.norsavik.external.android.contacts.calllog.CallLogProfile;
import com.obdenix.android.framework.page.dial.DialMainPage;
import com.obdenix.android.framework.page.splash.LauncherPage;

import org.robolectric.RuntimeEnvironment;

/** Steps the dial and CTC tests share: the dial page after login, the phone's contacts and calls, the keypad. */
final class DialSteps {

	private DialSteps() {
	}

	/** Starts the app, logs in and passes the first-run tour to the dial page. */
	static AppHarness toDial(String account) throws Exception {
		return toDial(new AppHarness().start(), account);
	}

	static AppHarness toDial(AppHarness app, String account) throws Exception {
		app.login(account, "pw");
		if (app.page() instanceof LauncherPage) {
			app.page().getView().findViewById(R.id.img_switch_2).performClick();
		}
		// The wait's result is not checked here, so callers assert the page they expect.
		app.waitPage(DialMainPage.class, 10000);
		return app;
	}

	static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** A contact in the phone's contacts (the stand-in provider), as the phone's own app writes it. */
	static void addContact(String name, String phone) {
		// Inserts an empty raw contact. Its id, parsed from the returned URI, links the name row
		// and the phone row.
		long raw = ContentUris.parseId(resolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, raw);
		v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		resolver().insert(Data.CONTENT_URI, v);
		// Clears the name columns so they do not go into the phone row.
		v.clear();
		v.put(Data.RAW_CONTACT_ID, raw);
		v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		v.put(Phone.NUMBER, phone);
		v.put(Phone.TYPE, Phone.TYPE_MOBILE);
		resolver().insert(Data.CONTENT_URI, v);
	}

	/** An IM from another account, as the server delivers it (the stand-in's recvim event). */
	static void receiveIm(AppHarness app, String from, String to, String text) {
		// A sender with no account is created first, under the name "User " plus its number.
		if (app.server.getAccount(from) == null) {
			app.server.addAccount(from, "pw", "User " + from);
		}
		// Each event gets a distinct id from nanoTime. The text is sent as UTF-8 Base64, so
		// "hello" goes as aGVsbG8=.
		app.server.push(to, "<event type=\"recvim\" id=\"im" + System.nanoTime() + "\" result=\"ok\"><im senderid=\"" + from
				+ "\" encode=\"base64\" type=\"text\" content=\""
				+ java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))
				+ "\"/></event>");
	}

	/** A call in the phone's call log (the stand-in provider); type is CallLog.Calls.*_TYPE. */
	static void addCall(String number, int type, long date) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.TYPE, type);
		v.put(CallLog.Calls.DATE, date);
		v.put(CallLog.Calls.DURATION, 30);
		resolver().insert(CallLog.Calls.CONTENT_URI, v);
	}

	/** Presses the keys of digits on the dial page's keypad, at a person's pace (each key's search is shown before the next). */
	static void type(AppHarness app, String digits) throws InterruptedException {
		// Keys are indexed by digit, so '7' gives keys[7], which is dial_seven. Only 0 to 9 work;
		// any other character gives an index out of range.
		int[] keys = { R.id.dial_zero, R.id.dial_one, R.id.dial_two, R.id.dial_three, R.id.dial_four, R.id.dial_five,
				R.id.dial_six, R.id.dial_seven, R.id.dial_eight, R.id.dial_nine };
		for (char c : digits.toCharArray()) {
			click(app, keys[c - '0']);
			// The condition is never true, so each key press is followed by a full 300 ms of
			// idling.
			app.idleUntil(() -> false, 300);
		}
	}

	/** the list under the keypad: call log, search hits or service numbers */
	static ListView searchList(AppHarness app) {
		return (ListView) ((ViewGroup) app.page().getView().findViewById(R.id.dial_calllog_list)).getChildAt(0);
	}

	/** the call-log tab's list now showing, null when the tab shows its empty text */
	static ListView callLogList(AppHarness app) {
		ViewGroup tabs = (ViewGroup) app.page().getView().findViewById(R.id.tabcontent);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i) instanceof ListView && tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
				return (ListView) tabs.getChildAt(i);
			}
		}
		return null;
	}

	/** the numbers the list shows, in order */
	static java.util.List<String> numbers(ListView list) {
		java.util.List<String> numbers = new java.util.ArrayList<String>();
		// A null list gives an empty result.
		for (int i = 0; list != null && i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			// Rows are either call-log profiles or search hits. Any other row type fails the cast.
			numbers.add(row instanceof CallLogProfile ? ((CallLogProfile) row).phoneNum : ((SearchInfo) row).phoneNum);
		}
		return numbers;
	}

	/** Taps the row of the list and one item of the menu it opens. */
	static void rowMenu(ListView list, int row, int item) {
		// The row is taken from the list's laid-out children, so it must be one of the rows now
		// shown.
		list.performItemClick(list.getChildAt(row), row, row);
		menu().getContentView().findViewById(item).performClick();
	}

	/** the menu a list row opens */
	static PopupWindow menu() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static void click(AppHarness app, int id) {
		View v = app.page().getView().findViewById(id);
		v.performClick();
	}
}
