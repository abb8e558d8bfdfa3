package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import base.tina.external.contacts.serach.SearchInfo;

import com.obdenix.android.framework.page.contacts.AllContactPage;
import com.obdenix.android.framework.page.conversation.ConversationPage;
import com.obdenix.android.framework.page.contacts.NameCardEditPage;
import com.obdenix.android.framework.page.conversation.message.MessagePage;
import com.obdenix.android.framework.page.dial.CallLogDetailPage;
import com.obdenix.android.framework.page.dial.DialMainPage;
import com.obdenix.android.framework.page.digital.SubmitEcpCallPage;

import logic.extenal.android.bean.Plugin_App;
import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.Sms_TelWay_enum;
import logic.extenal.android.dao.App_Dao;
import logic.extenal.android.dao.Contact_Phone_View_Dao;
import logic.extenal.android.dao.Fuse_Message_Dao;
import logic.extenal.android.dao.User_Dao;
import logic.util.ECPSharedPreferencesUtil;
import obdenix.hessian.bean.AppInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Dial, T9 search, call log. */
@RunWith(EcpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialTest {

	/**
	 * Each tab button opens its page (the Digital tab's page is DigitalTabPageTest's); an unread IM and a newer version of a stored plugin app show the
	 * message and app badges.
	 */
	@Test
	public void tabsSwitchAndShowBadges() throws Exception {
		AppHarness app = new AppHarness().start();
		AppInfo offered = new AppInfo();
		offered.setAppID(7);
		offered.setAppUrl("com.example.notes");
		offered.setAppName("Notes");
		offered.setAppType("digital_plugin");
		offered.setSystemType("android");
		offered.setStatus(1);
		offered.setIsupdate("1");
		offered.setVersion("2.0");
		offered.setAppSize(20000);
		offered.setUpdateInfo("new");
		offered.setAppInfo("Notes");
		offered.setAppIcon(app.http.url("/notes.png"));
		offered.setHttpUrl(app.http.url("/notes.apk"));
		app.digital.addApp(offered);
		Plugin_App stored = new Plugin_App();
		stored.appID = 7;
		stored.packageName = "com.example.notes";
		stored.appName = "Notes";
		stored.appType = "digital_plugin";
		stored.appIcon = offered.getAppIcon();
		stored.appUrl = offered.getHttpUrl();
		stored.status = 1;
		stored.isupdate = "0";
		stored.updateInfo = "first";
		stored.appInfo = "Notes";
		stored.version = "1.0";
		App_Dao apps = new App_Dao(app.activity);
		apps.insertAppInfo(stored);
		// The stored app is in place before login. The update check then compares its version 1.0
		// with the offered 2.0 for app id 7.
		DialSteps.toDial(app, "13800000001");

		View page = app.page().getView();
		View messageBadge = page.findViewById(R.id.main_activity_tab_notification);
		assertEquals(View.GONE, messageBadge.getVisibility());
		// The IM is pushed after login, so the badge must change from gone to visible.
		DialSteps.receiveIm(app, "13800000002", "13800000001", "hello");
		assertTrue("unread badge", app.idleUntil(() -> messageBadge.getVisibility() == View.VISIBLE, 10000));
		assertTrue(new Fuse_Message_Dao(app.activity).getFuseMessageUnRead("13800000001"));
		assertTrue("the app list saw the newer version", app.idleUntil(apps::checkAppUpdate, 10000));

		page.findViewById(R.id.main_fl_contacts).performClick();
		assertTrue(app.waitPage(AllContactPage.class, 5000));
		// Each tab shows its own page, so the root view is read again after every switch.
		page = app.page().getView();
		page.findViewById(R.id.main_fl_message).performClick();
		assertTrue(app.waitPage(ConversationPage.class, 5000));
		page = app.page().getView();
		page.findViewById(R.id.main_fl_dial).performClick();
		assertTrue(app.waitPage(DialMainPage.class, 5000));
		View appBadge = app.page().getView().findViewById(R.id.main_tab_app_notification);
		assertTrue("new-app badge", app.idleUntil(() -> appBadge.getVisibility() == View.VISIBLE, 5000));
		// The unread mark stays visible through the round of tabs.
		assertEquals(View.VISIBLE, app.page().getView().findViewById(R.id.main_activity_tab_notification).getVisibility());
		app.screenshot("b1");
		app.stop();
	}

	/**
	 * The phone's contacts reach the app's store; typed digits find one by T9; its number is dialled with
	 * the phone's call intent; the call key on an empty input brings back the last number called.
	 */
	@Test
	public void dialsContactFoundByT9() throws Exception {
		AppHarness app = DialSteps.toDial("13800000001");
		DialSteps.addContact("Zhang San", "13912345678");
		DialSteps.addContact("Li Si", "13700001111");
		DialSteps.addCall("13655556666", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis());
		Contact_Phone_View_Dao dao = new Contact_Phone_View_Dao(app.activity);
		assertTrue("merged into the app's store", app.idleUntil(() -> dao.getContact_id("13912345678") > 0, 20000));
		// T9 search runs on the app's copy of the contacts, so typing before both contacts are in
		// it can find nothing.
		app.idleUntil(() -> app.activity.searchPy.srcInfos != null && app.activity.searchPy.srcInfos.length == 2, 10000);

		DialSteps.type(app, "94"); // Z-h
		ListView hits = DialSteps.searchList(app);
		assertTrue(app.idleUntil(() -> hits.getCount() == 1, 5000));
		assertEquals("Zhang San", ((SearchInfo) hits.getItemAtPosition(0)).name);
		hits.performItemClick(hits.getChildAt(0), 0, 0);
		DialSteps.menu().getContentView().findViewById(R.id.dial_phone_img).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13912345678", call.getDataString());

		// A long press on delete clears the input. The number brought back is the outgoing call
		// added to the phone's log, shown grouped as 136 5555 6666.
		app.page().getView().findViewById(R.id.dial_delete).performLongClick();
		DialSteps.click(app, R.id.dial_gsm);
		TextView input = (TextView) app.page().getView().findViewById(R.id.dial_id_input_phone_number);
		assertEquals("136 5555 6666", input.getText().toString());
		app.stop();
	}

	/** With ECP calling chosen in the account's settings, dialling asks the server to call back (CTD) instead of the phone's dialler. */
	@Test
	public void ecpCallbackCall() throws Exception {
		AppHarness app = DialSteps.toDial("13800000001");
		User setting = new User(); // as the call settings page saves it
		setting.CallPhoneType = Sms_TelWay_enum.ecp.getValue();
		setting.bind_phone = "13800000001";
		new User_Dao(app.activity).updateUser_SettingSmsCallSmsainBind("13800000001", setting);
		DialSteps.click(app, R.id.main_fl_contacts); // the dial page reads the settings when it comes back
		app.waitPage(AllContactPage.class, 5000);
		app.page().getView().findViewById(R.id.main_fl_dial).performClick();
		// Dialling waits until the page's static user holds the ECP call type.
		assertTrue(app.idleUntil(() -> DialMainPage.userInfo != null
				&& "ECP".equals(DialMainPage.userInfo.CallPhoneType), 5000));

		DialSteps.type(app, "13912345678");
		DialSteps.click(app, R.id.dial_gsm);
		assertTrue(app.waitPage(SubmitEcpCallPage.class, 5000));
		assertTrue("back on the dial page once the server took the call",
				app.idleUntil(() -> app.page() instanceof DialMainPage, 10000));
		assertEquals(1, app.server.getCalls().size());
		String ctd = app.server.getCalls().get(0);
		assertTrue(ctd, ctd.contains("callee=\"13912345678\"") && ctd.contains("caller=\"13800000001\""));
		// Null means no further activity was started, so no call intent went to the phone.
		assertNull("no call through the phone", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		app.stop();
	}

	/** A second tap on the Dial tab shows the call log; its tabs list all, missed, received and dialled calls. */
	@Test
	public void callLogListsCallsByKind() throws Exception {
		// Uses one base time. Calls three, two and one second older list newest first:
		// 13633330000, 13622220000, 13611110000.
		long now = System.currentTimeMillis();
		AppHarness app = new AppHarness().start();
		DialSteps.addCall("13611110000", CallLog.Calls.MISSED_TYPE, now - 3000);
		DialSteps.addCall("13622220000", CallLog.Calls.INCOMING_TYPE, now - 2000);
		DialSteps.addCall("13633330000", CallLog.Calls.OUTGOING_TYPE, now - 1000);
		DialSteps.toDial(app, "13800000001");
		ListView underPad = DialSteps.searchList(app);
		assertTrue(app.idleUntil(() -> underPad.getCount() == 3, 10000));

		// The page already shows Dial, so this is the second tap, which opens the call log.
		DialSteps.click(app, R.id.main_fl_dial);
		assertEquals(View.VISIBLE, app.page().getView().findViewById(R.id.calllog_tab_view).getVisibility());
		assertEquals(Arrays.asList("13633330000", "13622220000", "13611110000"), DialSteps.numbers(DialSteps.callLogList(app)));
		// The no key lists missed calls, yes lists received calls and done lists dialled calls.
		DialSteps.click(app, R.id.dial_call_no_btn);
		assertEquals(Arrays.asList("13611110000"), DialSteps.numbers(DialSteps.callLogList(app)));
		DialSteps.click(app, R.id.dial_call_yes_btn);
		assertEquals(Arrays.asList("13622220000"), DialSteps.numbers(DialSteps.callLogList(app)));
		DialSteps.click(app, R.id.dial_call_done_btn);
		assertEquals(Arrays.asList("13633330000"), DialSteps.numbers(DialSteps.callLogList(app)));

		// a new call reaches the open log through the provider's change notice
		DialSteps.addCall("13644440000", CallLog.Calls.MISSED_TYPE, now);
		assertTrue(app.idleUntil(() -> DialSteps.numbers(DialSteps.callLogList(app)).size() == 4, 10000));
		// Added at the base time, this call is the newest and so heads the list.
		assertEquals("13644440000", DialSteps.numbers(DialSteps.callLogList(app)).get(0));
		app.screenshot("e3");
		app.stop();
	}

	/**
	 * A call-log row's menu copies the number (a stranger's alone, though a contact's last seven digits match), shows
	 * the call records (the Dial tab opens again after them and a chat), and deletes the number's calls from the phone's log.
	 */
	@Test
	public void callLogMenuCopiesShowsAndDeletes() throws Exception {
		long now = System.currentTimeMillis();
		AppHarness app = new AppHarness().start();
		DialSteps.addContact("Carl", "15811112222");
		DialSteps.toDial(app, "13800000001");
		Contact_Phone_View_Dao dao = new Contact_Phone_View_Dao(app.activity);
		assertTrue(app.idleUntil(() -> dao.getContact_id("15811112222") > 0, 20000));
		// Carl's number and 13901112222 share their last seven digits, 1112222. The copy must
		// still give the stranger's own number.
		DialSteps.addCall("13901112222", CallLog.Calls.MISSED_TYPE, now - 3000);
		DialSteps.addCall("13901112222", CallLog.Calls.INCOMING_TYPE, now - 2000);
		DialSteps.addCall("13622220000", CallLog.Calls.OUTGOING_TYPE, now - 1000);
		DialSteps.click(app, R.id.main_fl_dial);
		// Three calls give two rows, because the two calls of 13901112222 share one row. Rows run
		// newest first, so row 0 is 13622220000 and row 1 is 13901112222.
		assertTrue(app.idleUntil(() -> DialSteps.numbers(DialSteps.callLogList(app)).size() == 2, 10000));
		ListView log = DialSteps.callLogList(app);

		DialSteps.rowMenu(log, 1, R.id.dial_copy_img);
		assertEquals("13901112222", app.activity.mClipboardManager.getText().toString());

		DialSteps.rowMenu(log, 1, R.id.dial_record_img);
		assertTrue(app.waitPage(CallLogDetailPage.class, 5000));
		ListView records = (ListView) app.page().getView().findViewById(R.id.enterprises_calllog_detail_listview);
		// The two records are the two calls of that number.
		assertEquals(2, records.getCount());
		app.screenshot("e4");
		app.page().getView().findViewById(R.id.call_log_top_menu).performClick();
		assertTrue(app.waitPage(DialMainPage.class, 5000));
		DialSteps.rowMenu(DialSteps.callLogList(app), 1, R.id.dial_sms_img);
		assertTrue(app.waitPage(MessagePage.class, 5000));
		app.activity.onBackPressed();
		assertTrue(app.waitPage(ConversationPage.class, 5000));
		DialSteps.click(app, R.id.main_fl_dial);
		assertTrue(app.waitPage(DialMainPage.class, 5000));
		assertTrue(app.idleUntil(() -> DialSteps.numbers(DialSteps.callLogList(app)).size() == 2, 10000));

		// Deleting removes both calls of 13901112222 from the phone's log, leaving only the
		// outgoing row.
		DialSteps.rowMenu(DialSteps.callLogList(app), 1, R.id.dial_delete_img);
		assertTrue(app.idleUntil(() -> DialSteps.numbers(DialSteps.callLogList(app)).equals(Arrays.asList("13622220000")), 10000));
		Cursor rows = DialSteps.resolver().query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.NUMBER }, null, null, null);
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals("13622220000", rows.getString(0));
		rows.close();
		app.stop();
	}

	/** A number that matches no one gets a menu: add it to a contact in the phone's book, a new contact, or a message. */
	@Test
	public void unknownNumberMenu() throws Exception {
		AppHarness app = DialSteps.toDial("13800000001");
		// Seven digits that match no contact and no call bring up the menu for unknown numbers.
		DialSteps.type(app, "5550001");
		View menu = app.page().getView().findViewById(R.id.dial_layout_newmenu_linearLayout);
		assertTrue(app.idleUntil(() -> menu.getVisibility() == View.VISIBLE, 5000));

		DialSteps.click(app, R.id.dial_newmenu_addcontact_to_now);
		Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("android.intent.action.INSERT_OR_EDIT", edit.getAction());
		// The number travels in the "phone" extra of the insert-or-edit intent.
		assertEquals("5550001", edit.getStringExtra("phone"));

		DialSteps.click(app, R.id.dial_newmenu_sms);
		assertTrue(app.waitPage(MessagePage.class, 5000));
		app.activity.onBackPressed(); // to the conversations, then the Dial tab
		assertTrue(app.waitPage(ConversationPage.class, 5000));
		DialSteps.click(app, R.id.main_fl_dial);
		assertTrue(app.waitPage(DialMainPage.class, 5000));

		DialSteps.click(app, R.id.dial_newmenu_addcontact);
		assertTrue(app.waitPage(NameCardEditPage.class, 5000));
		app.screenshot("e5");
		app.stop();
	}

	/** '#' lists the service numbers; tapping one dials it at once. */
	@Test
	public void poundListsServiceNumbers() throws Exception {
		AppHarness app = DialSteps.toDial("13800000001");
		DialSteps.click(app, R.id.dial_pound);
		ListView list = DialSteps.searchList(app);
		// Index 1 of this list is 119.
		assertEquals(Arrays.asList("110", "119", "120", "10000"), DialSteps.numbers(list));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:119", call.getDataString());
		app.stop();
	}

	/** The layout panel behind the keypad moves it right, to the bottom and left; the choice is kept for the account. */
	@Test
	public void keypadMoves() throws Exception {
		AppHarness app = DialSteps.toDial("13800000001");
		ECPSharedPreferencesUtil prefs = ECPSharedPreferencesUtil.getInstance(app.activity, "13800000001");

		DialSteps.click(app, R.id.dial_star); // shows the layout panel
		DialSteps.click(app, R.id.dial_choice_right_fl);
		assertEquals("right", prefs.getDialLayout());
		assertTrue("call key left of the digits", x(app, R.id.dial_gsm) < x(app, R.id.dial_one));
		assertEquals(View.VISIBLE, app.page().getView().findViewById(R.id.dial_choice_right).getVisibility());

		DialSteps.click(app, R.id.dial_choice_down_fl);
		assertEquals("bottom", prefs.getDialLayout());
		assertTrue("call key under the digits", y(app, R.id.dial_gsm) > y(app, R.id.dial_zero));

		DialSteps.click(app, R.id.dial_left_choice_fl);
		assertEquals("left", prefs.getDialLayout());
		assertTrue("call key right of the digits", x(app, R.id.dial_gsm) > x(app, R.id.dial_three));
		DialSteps.type(app, "12"); // the new keypad is wired
		assertEquals("12", ((TextView) app.page().getView().findViewById(R.id.dial_id_input_phone_number)).getText().toString());
		app.stop();
	}

	private static int x(AppHarness app, int id) throws Exception {
		return at(app, id)[0];
	}

	private static int y(AppHarness app, int id) throws Exception {
		return at(app, id)[1];
	}

	/** where the view is after the window is laid out */
	private static int[] at(AppHarness app, int id) throws Exception {
		// Taking a screenshot first draws the window, so the location read below reflects the
		// finished layout.
		app.screenshot("e7");
		int[] at = new int[2];
		app.page().getView().findViewById(id).getLocationInWindow(at);
		return at;
	}
}
