package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import base.tina.external.contacts.serach.SearchInfo;

import com.obdenix.android.framework.page.conversation.ConversationPage;
import com.obdenix.android.framework.page.conversation.message.GroupMessagePage;
import com.obdenix.android.framework.page.ctc.CtcMainPage;
import com.obdenix.android.framework.page.ctc.CtcRegisteChargeStandardPage;
import com.obdenix.android.framework.page.ctc.CtcRegisterActivePage;
import com.obdenix.android.framework.page.ctc.CtcRegisterBindPhonePage;
import com.obdenix.android.framework.page.ctc.CtcRegisterInputVerifyCodePage;
import com.obdenix.android.framework.page.ctc.CtcRegisterSuccessPage;
import com.obdenix.android.framework.page.dial.DialMainPage;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.bean.enums.Ctc_BusinessCode_enum;
import logic.extenal.android.dao.Contact_Phone_View_Dao;
import logic.extenal.android.dao.User_Dao;
import logic.shared.local.data.SharedStatic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.GraphicsMode;

/** CTC multi-party calls. */
@RunWith(EcpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CtcTest {

	/** The CTC key of the dial page opens CTC; with no phone bound yet, at the bind page. */
	@Test
	public void opensCtc() throws Exception {
		AppHarness app = DialSteps.toDial("13800000001");
		DialSteps.click(app, R.id.dial_id_ctc_call);
		assertTrue(app.waitPage(CtcRegisterBindPhonePage.class, 10000));
		app.screenshot("f1");
		app.stop();
	}

	/**
	 * A mobile number is bound at the server and kept by the app, which opens the multi-party call page then and
	 * from the CTC key later; a number that is not a mobile one is not sent.
	 */
	@Test
	public void bindsPhone() throws Exception {
		AppHarness app = DialSteps.toDial("13800000001");
		DialSteps.click(app, R.id.dial_id_ctc_call);
		assertTrue(app.waitPage(CtcRegisterBindPhonePage.class, 10000));
		EditText phone = (EditText) app.page().getView().findViewById(R.id.ctc_bind_phone_edit);

		phone.setText("12345");
		DialSteps.click(app, R.id.next_btn);
		// The condition is never true, so this idles the full second. That gives a request time to
		// reach the server, if one were sent.
		app.idleUntil(() -> false, 1000);
		assertEquals("", app.server.getAccount("13800000001").bindPhone);
		// After a number that is not a mobile one, the app stays on the bind page.
		assertTrue(app.page() instanceof CtcRegisterBindPhonePage);

		phone.setText("13912345678");
		DialSteps.click(app, R.id.next_btn);
		assertTrue(app.waitPage(CtcMainPage.class, 10000));
		assertEquals("13912345678", app.server.getAccount("13800000001").bindPhone);
		User_Dao users = new User_Dao(app.activity);
		assertEquals("13912345678", users.getUser("13800000001").bind_phone);

		app.activity.onBackPressed();
		assertTrue(app.waitPage(DialMainPage.class, 5000));
		// The dial page keeps the user in a static field. Until that field holds the new bound
		// phone, the CTC key would still act on the old user.
		app.idleUntil(() -> "13912345678".equals(DialMainPage.userInfo.bind_phone), 5000);
		DialSteps.click(app, R.id.dial_id_ctc_call);
		assertTrue(app.waitPage(CtcMainPage.class, 5000));
		app.stop();
	}

	/**
	 * An account whose business is not active goes through the activation page, the charges, the code page
	 * (a wrong code is marked on the field, the SMS code fills it in) and the success page.
	 */
	@Test
	public void activatesBusinessWithSmsCode() throws Exception {
		List<String[]> sms = new ArrayList<String[]>();
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA); // the app reads codes from SMS on CDMA phones
		AppHarness app = new AppHarness().start();
		// Adds are made under the list's lock because the sink is called from the server side, not
		// only from the test thread.
		app.server.setSmsSink((phone, sender, text) -> {
			synchronized (sms) {
				sms.add(new String[] { sender, text });
			}
		});
		DialSteps.toDial(app, "eye0001"); // not a phone number: a global-eye account
		assertEquals("I0014", app.server.getAccount("eye0001").business);
		// after login the app asks for the business state on its own; a person taps the key once that is done
		User_Dao users = new User_Dao(app.activity);
		assertTrue(app.idleUntil(() -> users.getUser("eye0001").businessStatus == Ctc_BusinessCode_enum.I0014
				&& SharedStatic.user.getString("ecpnumber") != null, 10000));

		DialSteps.click(app, R.id.dial_id_ctc_call);
		assertTrue(app.waitPage(CtcRegisterActivePage.class, 10000));
		DialSteps.click(app, R.id.register_charge_standard_btn);
		assertTrue(app.waitPage(CtcRegisteChargeStandardPage.class, 5000));
		DialSteps.click(app, R.id.next_btn);
		assertTrue(app.waitPage(CtcRegisterInputVerifyCodePage.class, 5000));
		EditText code = (EditText) app.page().getView().findViewById(R.id.ctc_call_dialog_code_input);

		code.setText("000000");
		DialSteps.click(app, R.id.ctc_call_dialog_register_btn);
		// Index 2 of a TextView's compound drawables is the right-hand one. A drawable there marks
		// the code as wrong.
		assertTrue("a wrong code is marked", app.idleUntil(() -> code.getCompoundDrawables()[2] != null, 10000));
		assertTrue(app.page() instanceof CtcRegisterInputVerifyCodePage);
		// A wrong code leaves the business at I0014.
		assertEquals("I0014", app.server.getAccount("eye0001").business);

		assertTrue("code sent", app.idleUntil(() -> sms.size() > 0, 10000));
		ContentValues v = new ContentValues(); // the phone receives the server's SMS
		v.put("address", sms.get(0)[0]);
		v.put("body", sms.get(0)[1]);
		// The SMS is stored as an unread message in the inbox, as the phone's SMS app writes one.
		v.put("read", 0);
		DialSteps.resolver().insert(Uri.parse("content://sms/inbox"), v);
		// The field must hold six characters that also appear in the SMS body.
		assertTrue("the code is filled in from the SMS", app.idleUntil(() -> sms.get(0)[1].contains(code.getText())
				&& code.getText().length() == 6, 10000));
		// Taking the code from the SMS clears the wrong-code mark set above.
		assertNull(code.getCompoundDrawables()[2]);
		DialSteps.click(app, R.id.ctc_call_dialog_register_btn);
		assertTrue(app.waitPage(CtcRegisterSuccessPage.class, 10000));
		// After the right code, both the server and the app's store hold I0013.
		assertEquals("I0013", app.server.getAccount("eye0001").business);
		assertTrue(app.idleUntil(() -> new User_Dao(app.activity).getUser("eye0001").businessStatus
				== Ctc_BusinessCode_enum.I0013, 5000));
		app.screenshot("f2");
		DialSteps.click(app, R.id.sure_btn); // no mobile bound yet: to the bind page
		assertTrue(app.waitPage(CtcRegisterBindPhonePage.class, 5000));
		app.stop();
	}

	/**
	 * Participants from the search box and from the contact picker are called together through the server, from
	 * the bound phone.
	 */
	@Test
	public void startsMultiPartyCall() throws Exception {
		AppHarness app = new AppHarness().start();
		DialSteps.addContact("Zhang San", "13912345678"); // the phone's contacts, there before the dial page
		DialSteps.addContact("Li Si", "13700001111");
		Contact_Phone_View_Dao contacts = new Contact_Phone_View_Dao(app.activity);
		// A contact id above zero means the number has reached the app's store. Li Si is the
		// contact added last.
		assertTrue(app.idleUntil(() -> contacts.getContact_id("13700001111") > 0, 20000));
		DialSteps.toDial(app, "13800000001");
		assertTrue(app.idleUntil(() -> app.activity.allContactAdapter != null, 10000));
		new User_Dao(app.activity).updateUser_BindPhone("13800000001", "13800000001"); // bound before (as bindsPhone binds it)
		DialSteps.click(app, R.id.main_fl_contacts); // the dial page reads the user again when it comes back
		app.waitPage(com.obdenix.android.framework.page.contacts.AllContactPage.class, 5000);
		app.page().getView().findViewById(R.id.main_fl_dial).performClick();
		// The bound phone written straight to the store shows up here only after the dial page has
		// read the user again.
		assertTrue(app.idleUntil(() -> DialMainPage.userInfo != null && "13800000001".equals(DialMainPage.userInfo.bind_phone), 5000));
		DialSteps.click(app, R.id.dial_id_ctc_call);
		assertTrue(app.waitPage(CtcMainPage.class, 10000));

		EditText search = (EditText) app.page().getView().findViewById(R.id.contact_search_box_main_search_src_text);
		search.setText("Zhang");
		ListView hits = (ListView) app.page().getView().findViewById(R.id.lv_query_result);
		assertEquals(1, hits.getCount());
		hits.performItemClick(hits.getChildAt(0), 0, 0);
		TextView count = (TextView) app.page().getView().findViewById(R.id.im_newmessage_recivepeople_num);
		assertEquals("(1/19)", count.getText().toString());

		// the picker opens with the chosen ones; Li Si is added there
		DialSteps.click(app, R.id.im_newmessage_clean_search_et);
		// Robolectric only records an activity started for result. The picker is therefore built
		// here from the same intent, and its result is handed back by hand.
		assertTrue(app.idleUntil(() -> shadowOf(app.activity).peekNextStartedActivityForResult() != null, 5000));
		ShadowActivity.IntentForResult request = shadowOf(app.activity).getNextStartedActivityForResult();
		assertEquals(MainFrontActivity.INTENT_CTC_FLAG, request.requestCode);
		ActivityController<ContactsSelectActivity> picker = Robolectric.buildActivity(ContactsSelectActivity.class,
				request.intent).setup();
		ListView choices = (ListView) picker.get().findViewById(R.id.indexlist);
		// Waits for both contacts to load, and for the one already chosen on the CTC page to be
		// carried into the picker.
		assertTrue(app.idleUntil(() -> choices.getAdapter() != null && choices.getAdapter().getCount() == 2
				&& ContactsSelectActivity.contactSelecteds.size() == 1, 10000));
		for (int i = 0; i < 2; i++) {
			if ("Li Si".equals(((SearchInfo) choices.getAdapter().getItem(i)).name)) {
				// Clicks a row view built by the adapter, which adds Li Si. The loop covers both
				// rows because the count was checked as 2.
				choices.getAdapter().getView(i, null, choices).performClick();
			}
		}
		picker.get().findViewById(R.id.contact_choice_ok_txt).performClick();
		assertTrue(app.idleUntil(() -> picker.get().isFinishing(), 5000));
		// Delivers the picker's result code and data to the main activity as if the picker had
		// returned. They are read before the picker is destroyed.
		shadowOf(app.activity).receiveResult(request.intent, shadowOf(picker.get()).getResultCode(),
				shadowOf(picker.get()).getResultIntent());
		picker.destroy();
		assertTrue(app.idleUntil(() -> "(2/19)".equals(count.getText().toString()), 5000));

		DialSteps.click(app, R.id.im_newmessage_sure);
		assertTrue(app.idleUntil(() -> app.server.getCalls().size() == 1, 10000));
		assertTrue("back once the server took the call", app.idleUntil(() -> app.page() instanceof CtcMainPage, 10000));
		String ctc = app.server.getCalls().get(0);
		// Callees are checked with contains, so their order is free. The caller's name is not
		// checked, only that the caller and the reply phone are the bound number.
		assertTrue(ctc, ctc.matches("<ctc smsresp=\"0\" respphone=\"13800000001\"><caller name=\"[^\"]*\" phone=\"13800000001\"/>.*")
				&& ctc.contains("<callee name=\"Zhang San\" phone=\"13912345678\"/>")
				&& ctc.contains("<callee name=\"Li Si\" phone=\"13700001111\"/>"));
		android.net.Uri log = android.net.Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.ecp_call_detail");
		assertTrue("the call is logged, a row a callee", app.idleUntil(() -> {
			try (android.database.Cursor rows = app.activity.getContentResolver().query(log, null,
					"user_id = ? and type = ?", new String[] { "13800000001", "CTC" }, null)) {
				// Expects one row for each of the two callees. The cursor is closed on every poll.
				return rows.getCount() == 2;
			}
		}, 10000));
		app.stop();
	}

	/** The call from a group: the group chat's menu opens the call with the group's members chosen; they are called. */
	@Test
	public void callsGroupMembers() throws Exception {
		AppHarness app = new AppHarness().start();
		app.server.addAccount("13800000001", "pw", "Me");
		app.server.addAccount("13700001111", "pw", "Li Si");
		app.server.addAccount("13600002222", "pw", "Wang Wu");
		// The accounts and the group exist at the server before login, so the group list shows
		// exactly one entry.
		app.server.addGroup("person", "Team", "13800000001", "13700001111", "13600002222");
		DialSteps.toDial(app, "13800000001");
		new User_Dao(app.activity).updateUser_BindPhone("13800000001", "13800000001"); // bound before (as bindsPhone binds it)

		DialSteps.click(app, R.id.main_fl_message);
		assertTrue(app.waitPage(ConversationPage.class, 5000));
		DialSteps.click(app, R.id.conversation_group_btn);
		ListView groups = (ListView) app.page().getView().findViewById(R.id.group_listview);
		assertTrue(app.idleUntil(() -> groups.getCount() == 1, 10000));
		// The row passed is built by the adapter rather than taken from the list's children.
		groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);
		assertTrue(app.waitPage(GroupMessagePage.class, 10000));
		DialSteps.click(app, R.id.im_message_title_more);
		ListView menu = (ListView) DialSteps.menu().getContentView();
		// The CTC item is found by its text, taken from index 3 of the menu's string array.
		// Reordering that array changes which item is tapped.
		String ctcItem = app.activity.getResources().getStringArray(R.array.common_pop_window_items_texts)[3];
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			View row = menu.getAdapter().getView(i, null, menu);
			if (ctcItem.equals(((TextView) row.findViewById(R.id.common_pop_window_text)).getText().toString())) {
				menu.performItemClick(row, i, i);
			}
		}
		assertTrue(app.waitPage(CtcMainPage.class, 10000));
		TextView count = (TextView) app.page().getView().findViewById(R.id.im_newmessage_recivepeople_num);
		// Only two of the group's three members are chosen, because the account's own number is
		// left out.
		assertTrue(app.idleUntil(() -> "(2/19)".equals(count.getText().toString()), 10000));
		app.screenshot("f4");

		DialSteps.click(app, R.id.im_newmessage_sure);
		assertTrue(app.idleUntil(() -> app.server.getCalls().size() == 1, 10000));
		// This is an exact match, so the callees must come in the order the group lists them.
		assertEquals("<ctc smsresp=\"0\" respphone=\"13800000001\"><caller name=\"Me\" phone=\"13800000001\"/>"
				+ "<callee name=\"Li Si\" phone=\"13700001111\"/><callee name=\"Wang Wu\" phone=\"13600002222\"/></ctc>",
				app.server.getCalls().get(0));
		app.stop();
	}
}
