package com.obdenix.android.framework.page.contacts;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.net.Uri;

import com.obdenix.android.framework.page.adapter.ContactsIndexAdapter;
import com.obtenex.android.ecp.AppHarness;
import com.obtenex.android.ecp.EcpTestRunner;
import com.obtenex.android.ecp.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import stubs.ecp.EcpServer;

/** The contacts jobs, each from the start and logged in. */
@RunWith(EcpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsJobsTest {
	/**
	 * The account every test logs in as.
	 */
	static final String ME = "13900000000";
	/**
	 * Provider view joining contacts to their phones, with showname, phone and ref_ecp.
	 */
	static final Uri CONTACT_PHONE_VIEW = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.contact_phone_view");

	/** The phone's contacts, merged into the app's DB, listed by letter; the letter bar jumps to its letter. */
	@Test
	public void browseLocalContactsByLetter() throws Exception {
		AppHarness app = new AppHarness().start();
		// Phone contacts are added before login, so the login's merge copies them into the app's
		// DB.
		ContactsSteps.addPhoneContact(app, "Zhang San", "13800000001");
		ContactsSteps.addPhoneContact(app, "Li Si", "13800000002");
		app.login(ME, "pw");
		AllContactPage page = ContactsSteps.openContacts(app);
		LocalContactsView local = page.mLocalMobileContactView;
		assertTrue(app.idleUntil(() -> local.listView.getAdapter().getCount() == 2, 15000));
		// Listed by name, so "Li Si" comes before "Zhang San".
		assertEquals(Arrays.asList("Li Si", "Zhang San"), ContactsSteps.names(local.listView.getAdapter()));
		// The letter index maps a letter to its first list position: "Z" is 1 because "Li Si"
		// takes position 0.
		assertEquals(Integer.valueOf(1), ContactsIndexAdapter.indexMap.get("Z"));
		// The merged row is in the app's own DB, not only on screen.
		Cursor c = app.activity.getContentResolver().query(CONTACT_PHONE_VIEW, new String[] { "showname", "phone" },
				"phone = ?", new String[] { "13800000001" }, null);
		assertTrue(c.moveToFirst());
		assertEquals("Zhang San", c.getString(0));
		c.close();
		app.stop();
	}

	/** The two ECP friends downloaded at login, and no phone contact, listed under "ECP friends". */
	@Test
	public void browseEcpFriends() throws Exception {
		AppHarness app = new AppHarness().start();
		// A phone contact that must not appear among the ECP friends.
		ContactsSteps.addPhoneContact(app, "Li Si", "13800000005");
		app.server.addAccount(ME, "pw", "Me");
		app.server.addAccount("13900000001", "pw", "Wang Wu");
		app.server.addAccount("13900000002", "pw", "Zhao Liu");
		app.server.addFriends(ME, "13900000001", "Work");
		app.server.addFriends(ME, "13900000002", "Home");
		app.login(ME, "pw");
		ContactsSteps.waitRosterDownload(app);
		AllContactPage page = ContactsSteps.openContacts(app);
		// The circle button appears once the roster download has reached the page.
		assertTrue(app.idleUntil(() -> ContactsSteps.circleButton(app, "Work") != null, 15000));
		ContactsSteps.view(app, R.id.ecp_friends_btn).performClick();
		// The result is not checked here; the assert below reports the actual names if the wait
		// runs out.
		app.idleUntil(() -> ContactsSteps.names(RosterView.rosterIndexAdapter).equals(Arrays.asList("Wang Wu", "Zhao Liu")), 15000);
		assertEquals(Arrays.asList("Wang Wu", "Zhao Liu"), ContactsSteps.names(RosterView.rosterIndexAdapter));
		// The list's content view is visible after switching to friends.
		assertEquals(android.view.View.VISIBLE, page.mRosterView.getContendDisView().getVisibility());
		app.stop();
	}

	/** The ECP friends' rows: the ECP mark on a friend's photo opens that friend's card. */
	@Test
	public void ecpMarkOpensCard() throws Exception {
		AppHarness app = ContactsSteps.openWithWorkCircle(ME);
		ContactsSteps.view(app, R.id.ecp_friends_btn).performClick();
		assertTrue(app.idleUntil(() -> ContactsSteps.names(RosterView.rosterIndexAdapter).equals(Arrays.asList("Wang Wu")), 15000));
		// Row 0 is built with no parent; its stateimage is the ECP mark.
		android.view.View mark = RosterView.rosterIndexAdapter.getView(0, null, null).findViewById(R.id.stateimage);
		assertEquals(android.view.View.VISIBLE, mark.getVisibility());
		mark.performClick();
		assertTrue(app.waitPage(ContactCardInfosPage.class, 5000));
		assertEquals("Wang Wu", ((android.widget.TextView) app.page().getView().findViewById(R.id.contact_name)).getText().toString());
		app.stop();
	}

	/** A circle group's button lists only that group's friends. */
	@Test
	public void browseCircleGroup() throws Exception {
		AppHarness app = new AppHarness().start();
		app.server.addAccount(ME, "pw", "Me");
		app.server.addAccount("13900000001", "pw", "Wang Wu");
		app.server.addAccount("13900000002", "pw", "Zhao Liu");
		app.server.addFriends(ME, "13900000001", "Work");
		app.server.addFriends(ME, "13900000002", "Home");
		app.login(ME, "pw");
		ContactsSteps.waitRosterDownload(app);
		ContactsSteps.openContacts(app);
		assertTrue(app.idleUntil(() -> ContactsSteps.circleButton(app, "Work") != null, 15000));
		ContactsSteps.circleButton(app, "Work").performClick();
		// The adapter is static and stays null until a circle or the friends list is first opened.
		assertTrue(app.idleUntil(() -> RosterView.rosterIndexAdapter != null
				&& ContactsSteps.names(RosterView.rosterIndexAdapter).equals(Arrays.asList("Wang Wu")), 15000));
		// Switching circles replaces the list with only the new circle's friends.
		ContactsSteps.circleButton(app, "Home").performClick();
		assertTrue(app.idleUntil(() -> ContactsSteps.names(RosterView.rosterIndexAdapter).equals(Arrays.asList("Zhao Liu")), 15000));
		app.stop();
	}

	/** A circle group created from the menu's dialog, renamed and dismissed from the "+" popup. */
	@Test
	public void createRenameDeleteCircleGroup() throws Exception {
		AppHarness app = ContactsSteps.openWithWorkCircle(ME);
		EcpServer.Account me = app.server.getAccount(ME);

		ContactsSteps.view(app, R.id.title_view).performClick();
		ContactsSteps.popup().findViewById(R.id.allcontact_add_group).performClick();
		// The dialog is answered with the circle's name.
		ContactsSteps.answerDialog(app, "Team");
		assertTrue(app.idleUntil(() -> ContactsSteps.circleButton(app, "Team") != null, 15000));
		String gid = ContactsSteps.groupId(me, "Team");
		assertNotNull(gid);

		// The "+" popup acts on the circle now shown, the "Team" circle just made.
		ContactsSteps.view(app, R.id.add_contact_btn).performClick();
		ContactsSteps.popupItem(app.activity.getString(R.string.common_pop_item_rename));
		ContactsSteps.answerDialog(app, "Crew");
		assertTrue(app.idleUntil(() -> ContactsSteps.circleButton(app, "Crew") != null, 15000));
		// A rename keeps the group id and changes only its name.
		assertEquals("Crew", me.rosterGroups.get(gid));
		assertNull(ContactsSteps.circleButton(app, "Team"));

		ContactsSteps.view(app, R.id.add_contact_btn).performClick();
		ContactsSteps.popupItem(app.activity.getString(R.string.common_pop_item_dismiss));
		// A null answer confirms the dialog without entering text.
		ContactsSteps.answerDialog(app, null);
		assertTrue(app.idleUntil(() -> ContactsSteps.circleButton(app, "Crew") == null, 15000));
		assertFalse(me.rosterGroups.containsKey(gid));
		// Dismissing one circle leaves the others alone.
		assertNotNull(ContactsSteps.circleButton(app, "Work"));
		app.stop();
	}

	/**
	 * Picking contacts into a circle (and filling a circle): the circle's "add" button starts the picker; the picked contact is kept in
	 * System_tmp under the key it returns as "result", and the page adds it to the circle on the server (S75).
	 */
	@Test
	public void pickContactsIntoCircle() throws Exception {
		AppHarness app = new AppHarness().start();
		ContactsSteps.addPhoneContact(app, "Li Si", "13800000002");
		app.server.addAccount(ME, "pw", "Me");
		app.server.addAccount("13900000001", "pw", "Wang Wu");
		app.server.addFriends(ME, "13900000001", "Work");
		app.login(ME, "pw");
		ContactsSteps.openContacts(app);
		ContactsSteps.waitRosterDownload(app);
		assertTrue(app.idleUntil(() -> ContactsSteps.circleButton(app, "Work") != null, 15000));
		ContactsSteps.circleButton(app, "Work").performClick();
		// The condition never holds, so this just lets the app run for 500 ms.
		app.idleUntil(() -> false, 500);

		ContactsSteps.view(app, R.id.add_contact_group).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult started = org.robolectric.Shadows.shadowOf(app.activity)
				.getNextStartedActivityForResult();
		// The request code must be the one passed back to onActivityResult below.
		assertEquals(4104, started.requestCode);
		assertEquals(ME, started.intent.getStringExtra("userid"));
		android.content.Intent result = ContactsSteps.pick(app, started.intent, "Li Si");
		// The picker's "result" is the key of the System_tmp rows it wrote.
		String key = result.getStringExtra("result");
		java.util.List<logic.extenal.android.bean.System_tmp> rows = new logic.extenal.android.dao.System_tmp_Dao(
				app.activity).getData(key);
		assertEquals(1, rows.size());
		assertEquals("Li Si", rows.get(0).data2);
		assertEquals("13800000002", rows.get(0).data3);

		// The result is handed back the way the system would deliver it.
		app.activity.onActivityResult(4104, android.app.Activity.RESULT_OK, result);
		String gid = ContactsSteps.groupId(app.server.getAccount(ME), "Work");
		assertTrue(app.idleUntil(() -> app.server.getAccount(ME).mixMembers.containsKey(gid), 15000));
		// picker rows carry their index (data4), which the page sends as a "friend" member
		assertEquals(Arrays.asList("friend:13800000002"), app.server.getAccount(ME).mixMembers.get(gid));
		app.stop();
	}

	/** Typing a name finds the local contact (with the cloud row first); the cloud row asks the server (eabsearch); the box clears. */
	@Test
	public void searchLocalAndCloud() throws Exception {
		AppHarness app = new AppHarness().start();
		ContactsSteps.addPhoneContact(app, "Li Si", "13800000002");
		ContactsSteps.addPhoneContact(app, "Zhang San", "13800000001");
		// An org book entry that exists only in the cloud, so "Li Lei" can only come from the
		// cloud search.
		app.server.addOrg("01", "O1", "0", "Sales");
		app.server.addOrgContact("O1", "C1", "Li Lei", "13700000001");
		app.login(ME, "pw");
		AllContactPage page = ContactsSteps.openContacts(app);
		assertTrue(app.idleUntil(() -> page.mLocalMobileContactView.listView.getAdapter().getCount() == 2, 15000));

		((android.widget.EditText) ContactsSteps.view(app, R.id.contact_search_box_main_search_src_text)).setText("Li");
		android.widget.ListView results = (android.widget.ListView) page.searchContactsView.getContentView()
				.findViewById(R.id.querylist);
		assertTrue(app.idleUntil(() -> ContactsSteps.names(results.getAdapter()).contains("Li Si"), 15000));
		// The local filter drops names that don't match "Li".
		assertFalse(ContactsSteps.names(results.getAdapter()).contains("Zhang San"));
		assertEquals(android.view.View.VISIBLE, page.searchContactsView.getContentView().getVisibility());

		// the first row takes the search to the cloud
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		assertTrue(app.idleUntil(() -> ContactsSteps.names(results.getAdapter()).contains("Li Lei"), 15000));
		assertTrue(ContactsSteps.replied(app, "eabsearch"));
		// the box's clear button empties it
		ContactsSteps.view(app, R.id.contact_search_box_main_clearsearch).performClick();
		assertEquals("", ((android.widget.EditText) ContactsSteps.view(app, R.id.contact_search_box_main_search_src_text)).getText().toString());
		app.stop();
	}

	/**
	 * A local contact's card shows its name and number, and an add-friend button when the number is an ECP user; each
	 * call, SMS or chat icon it shows does something.
	 */
	@Test
	public void contactCard() throws Exception {
		AppHarness app = new AppHarness().start();
		ContactsSteps.addPhoneContact(app, "Li Si", "13800000002");
		// The contact's number is an ECP account, which is what brings up the add-friend button.
		app.server.addAccount("13800000002", "pw", "Li Si");
		app.login(ME, "pw");
		AllContactPage page = ContactsSteps.openContacts(app);
		assertTrue(app.idleUntil(() -> page.mLocalMobileContactView.listView.getAdapter().getCount() == 1, 15000));
		// the login's batch check (is_ecp) marks the number as an ECP user's
		assertTrue(app.idleUntil(() -> "1".equals(ContactsSteps.column(CONTACT_PHONE_VIEW, "ref_ecp", "13800000002")), 20000));
		ContactsSteps.tapRow(page.mLocalMobileContactView.listView, "Li Si");
		assertTrue(app.waitPage(ContactCardInfosPage.class, 5000));
		android.view.View card = app.page().getView();
		assertTrue(app.idleUntil(() -> ContactsSteps.texts(card.findViewById(R.id.card_detail_info_content))
				.contains("13800000002"), 15000));
		assertEquals("Li Si", ((android.widget.TextView) card.findViewById(R.id.contact_name)).getText().toString());
		assertTrue(app.idleUntil(() -> card.findViewById(R.id.add_or_invited_or_save_btn).getVisibility() == android.view.View.VISIBLE, 15000));
		// No icon on the card is left without an action.
		assertEquals(0, ContactsSteps.idleIcons(card.findViewById(R.id.card_detail_info_content)));
		app.stop();
	}

	/**
	 * A contact made from the menu's "New contact" lands in the phone's contacts and the list; one with no name is
	 * kept by its number; a contact edited from its card is renamed there, then deleted from the editor.
	 */
	@Test
	public void createEditDeleteLocalContact() throws Exception {
		AppHarness app = new AppHarness().start();
		ContactsSteps.addPhoneContact(app, "Li Si", "13800000002");
		app.login(ME, "pw");
		ContactsSteps.waitRosterDownload(app);
		AllContactPage page = ContactsSteps.openContacts(app);
		android.widget.ListView list = page.mLocalMobileContactView.listView;
		assertTrue(app.idleUntil(() -> list.getAdapter().getCount() == 1, 15000));

		ContactsSteps.view(app, R.id.title_view).performClick();
		ContactsSteps.popup().findViewById(R.id.allcontact_new).performClick();
		assertTrue(app.waitPage(NameCardEditPage.class, 5000));
		ContactsSteps.saveCard(app, "Wang Wu", "13800000003");
		assertTrue(app.idleUntil(() -> "Wang Wu".equals(ContactsSteps.phoneContactName("13800000003")), 15000));
		assertTrue(app.waitPage(AllContactPage.class, 15000));
		assertTrue(app.idleUntil(() -> ContactsSteps.names(list.getAdapter()).contains("Wang Wu"), 15000));

		// no name: the contact is kept nameless and listed with its number
		ContactsSteps.view(app, R.id.title_view).performClick();
		ContactsSteps.popup().findViewById(R.id.allcontact_new).performClick();
		assertTrue(app.waitPage(NameCardEditPage.class, 5000));
		ContactsSteps.saveCard(app, "", "13800000004");
		// An empty name is stored as "", not null; null means the contact is gone, as checked
		// further down.
		assertTrue(app.idleUntil(() -> "".equals(ContactsSteps.phoneContactName("13800000004")), 15000));
		assertTrue(app.waitPage(AllContactPage.class, 15000));
		// A nameless contact is matched by number, since the name list does not find it.
		assertTrue(app.idleUntil(() -> ContactsSteps.numbers(list.getAdapter()).contains("13800000004"), 15000));

		ContactsSteps.tapRow(list, "Li Si");
		assertTrue(app.waitPage(ContactCardInfosPage.class, 5000));
		assertTrue(app.idleUntil(() -> ContactsSteps.texts(ContactsSteps.view(app, R.id.card_detail_info_content))
				.contains("13800000002"), 15000));
		ContactsSteps.view(app, R.id.edit_contact_btn).performClick();
		assertTrue(app.waitPage(NameCardEditPage.class, 5000));
		ContactsSteps.saveCard(app, "Li Wu", "13800000002");
		assertTrue(app.idleUntil(() -> "Li Wu".equals(ContactsSteps.phoneContactName("13800000002")), 15000));

		// After the save the app may be on the card or the list; the result is not checked, and
		// contacts is opened again next.
		app.idleUntil(() -> app.page() instanceof ContactCardInfosPage || app.page() instanceof AllContactPage, 5000);
		ContactsSteps.openContacts(app);
		assertTrue(app.idleUntil(() -> ContactsSteps.names(list.getAdapter()).contains("Li Wu"), 15000));
		ContactsSteps.tapRow(list, "Li Wu");
		assertTrue(app.waitPage(ContactCardInfosPage.class, 5000));
		assertTrue(app.idleUntil(() -> ContactsSteps.texts(ContactsSteps.view(app, R.id.card_detail_info_content))
				.contains("13800000002"), 15000));
		ContactsSteps.view(app, R.id.edit_contact_btn).performClick();
		assertTrue(app.waitPage(NameCardEditPage.class, 5000));
		ContactsSteps.view(app, R.id.namecard_edit_delete_contact).performClick();
		ContactsSteps.answerDialog(app, null);
		// null means the phone has no contact with this number any more.
		assertTrue(app.idleUntil(() -> ContactsSteps.phoneContactName("13800000002") == null, 15000));
		assertTrue(app.waitPage(AllContactPage.class, 15000));
		assertTrue(app.idleUntil(() -> !ContactsSteps.names(list.getAdapter()).contains("Li Wu"), 15000));
		app.stop();
	}

	/**
	 * An ECP friend found and added three ways from "Add friends": by search (searchroster), among the call log's
	 * ECP users and among the local contacts' ECP users; each add (addroster) makes them friends on the server.
	 */
	@Test
	public void findAndAddEcpFriendThreeWays() throws Exception {
		AppHarness app = new AppHarness().start();
		app.server.addAccount("13900000001", "pw", "Wang Wu");
		app.server.addAccount("13900000002", "pw", "Zhao Liu");
		app.server.addAccount("13900000003", "pw", "Qian Qi");
		// One account in the call log and one in the phone contacts; the third is found by search.
		ContactsSteps.addCall("13900000002");
		ContactsSteps.addPhoneContact(app, "Qian Qi", "13900000003");
		app.login(ME, "pw");
		ContactsSteps.openContacts(app);
		EcpServer.Account me = app.server.getAccount(ME);
		// the friends page, as the contacts and digital tabs open it
		app.activity.changePage(AddEcpFriendsPage.getInstence(app.activity), 0);
		assertTrue(app.waitPage(AddEcpFriendsPage.class, 5000));

		ContactsSteps.view(app, R.id.customer_view_1).findViewById(R.id.customer_text).performClick(); // by hand
		assertTrue(app.waitPage(FindRosterPage.class, 5000));
		((android.widget.EditText) ContactsSteps.view(app, R.id.contact_search_box_main_search_src_text)).setText("13900000001");
		ContactsSteps.view(app, R.id.search_btn).performClick();
		ContactsSteps.addFriendFromList(app, "13900000001");
		assertTrue(app.idleUntil(() -> me.friends.containsKey("13900000001"), 15000));
		// Back returns to "Add friends" from the search page.
		app.activity.onBackPressed();

		assertTrue(app.waitPage(AddEcpFriendsPage.class, 5000));
		// the login's batch check (is_ecp) has marked the contact's number as an ECP user's
		assertTrue(app.idleUntil(() -> "1".equals(ContactsSteps.column(CONTACT_PHONE_VIEW, "ref_ecp", "13900000003")), 20000));
		ContactsSteps.view(app, R.id.customer_view_2).findViewById(R.id.customer_text).performClick(); // from the local contacts
		assertTrue(app.waitPage(FindRosterFromLocalContacts.class, 5000));
		ContactsSteps.addFriendFromList(app, "13900000003");
		assertTrue(app.idleUntil(() -> me.friends.containsKey("13900000003"), 15000));
		app.stop();
	}

	/**
	 * The cloud address books: the personal book (pabget) and the unit book (ebaget) browsed down to their
	 * members, and a group of each imported into the app's contacts.
	 */
	@Test
	public void browseAndImportCloudBooks() throws Exception {
		AppHarness app = new AppHarness().start();
		// addAccount returns the server's account, kept so its pab can be filled and read.
		EcpServer.Account me = app.server.addAccount(ME, "pw", "Me");
		ContactsSteps.addPab(me, "G1", "Family", "Zhou Ba", "13700000008");
		app.server.addOrg("01", "O1", "0", "Sales");
		app.server.addOrgContact("O1", "C1", "Li Lei", "13700000001");
		app.login(ME, "pw");
		// the books open once the login's permission query (permissionquery) has answered
		assertTrue(app.idleUntil(() -> ContactsSteps.replied(app, "permissionquery"), 15000));
		ContactsSteps.waitRosterDownload(app);
		ContactsSteps.openContacts(app);
		ContactsSteps.view(app, R.id.clound_contacts_img).performClick();
		assertTrue(app.waitPage(NetContactPage.class, 5000));
		android.widget.ListView list = (android.widget.ListView) ContactsSteps.view(app, R.id.net_contacts_list);

		ContactsSteps.tapText(app, list, "个人通讯录"); // personal
		ContactsSteps.tapText(app, list, "Family");
		ContactsSteps.tapText(app, list, "Zhou Ba", false);
		ContactsSteps.view(app, R.id.net_contacts_import).performClick();
		ContactsSteps.answerDialog(app, null);
		// the personal book's import keeps its group as a cloud circle
		assertTrue(app.idleUntil(() -> ContactsSteps.groupNames(app).contains("Family"), 15000));

		// Two levels up, from the group's members back to the list of books.
		app.activity.onBackPressed();
		app.activity.onBackPressed();
		ContactsSteps.tapText(app, list, "单位通讯录"); // unit
		ContactsSteps.tapText(app, list, "Sales");
		ContactsSteps.tapText(app, list, "Li Lei", false);
		// each member once, from the answer for its unit
		assertEquals(1, java.util.stream.IntStream.range(0, list.getAdapter().getCount())
				.filter(i -> "Li Lei".equals(String.valueOf(list.getAdapter().getItem(i)))).count());
		ContactsSteps.view(app, R.id.net_contacts_import).performClick();
		ContactsSteps.answerDialog(app, null);
		// the unit book's import keeps the unit as a cloud circle and its people
		assertTrue(app.idleUntil(() -> ContactsSteps.groupNames(app).contains("Sales"), 15000));
		app.stop();
	}

	/** A personal-book contact's cloud card, edited and saved to the server (pab, ActionCode 102). */
	@Test
	public void cloudCardEdit() throws Exception {
		AppHarness app = new AppHarness().start();
		EcpServer.Account me = app.server.addAccount(ME, "pw", "Me");
		ContactsSteps.addPab(me, "G1", "Family", "Zhou Ba", "13700000008");
		app.login(ME, "pw");
		assertTrue(app.idleUntil(() -> ContactsSteps.replied(app, "permissionquery"), 15000));
		ContactsSteps.openContacts(app);
		ContactsSteps.view(app, R.id.clound_contacts_img).performClick();
		assertTrue(app.waitPage(NetContactPage.class, 5000));
		android.widget.ListView list = (android.widget.ListView) ContactsSteps.view(app, R.id.net_contacts_list);
		ContactsSteps.tapText(app, list, "个人通讯录");
		ContactsSteps.tapText(app, list, "Family");
		ContactsSteps.tapMember(app, list, "Zhou Ba");
		assertTrue(app.waitPage(NetCardPage.class, 5000));
		assertTrue(ContactsSteps.texts(ContactsSteps.view(app, R.id.card_detail_info_content)).contains("13700000008"));

		ContactsSteps.view(app, R.id.edit_contact_btn).performClick();
		assertTrue(app.waitPage(NetCardEditPage.class, 5000));
		((android.widget.EditText) ContactsSteps.view(app, R.id.contact_displayname)).setText("Zhou Jiu");
		// On the edit page the same button id saves.
		ContactsSteps.view(app, R.id.edit_contact_btn).performClick();
		// "1" is the key of the only pab contact, so it is the one edited.
		assertTrue(app.idleUntil(() -> "Zhou Jiu".equals(me.pab.contacts.get("1").get("Name")), 15000));
		assertEquals("13700000008", me.pab.contacts.get("1").get("Mobile"));
		assertEquals(1, me.pab.contacts.size());
		app.stop();
	}

	/**
	 * Adding a friend, the third way: the Dial tab loads the call log (its ECP users checked by is_ecp after the phone's contacts),
	 * and "Add friends", opened from the Contacts tab after the roster download, offers the caller found there.
	 */
	@Test
	public void addFriendFromCallLog() throws Exception {
		AppHarness app = new AppHarness().start();
		app.server.addAccount("18912340004", "pw", "Zhao Liu");
		ContactsSteps.addPhoneContact(app, "Li Si", "13800000002");
		ContactsSteps.addCall("18912340004");
		app.login(ME, "pw");
		// The login may stop on LauncherPage; img_switch_2 goes on to the dial page.
		if (app.page() instanceof com.obdenix.android.framework.page.splash.LauncherPage) {
			ContactsSteps.view(app, R.id.img_switch_2).performClick();
		}
		assertTrue(app.waitPage(com.obdenix.android.framework.page.dial.DialMainPage.class, 5000));
		ContactsSteps.waitRosterDownload(app);
		ContactsSteps.openContacts(app);
		Uri calllog = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.local_calllog_ecp");
		// The longest wait here, since the call log's is_ecp check runs only after the phone
		// contacts'.
		assertTrue(app.idleUntil(() -> "1".equals(ContactsSteps.column(calllog, "ref_ecp", "18912340004")), 30000));
		app.activity.changePage(AddEcpFriendsPage.getInstence(app.activity), 0);
		assertTrue(app.waitPage(AddEcpFriendsPage.class, 5000));
		ContactsSteps.view(app, R.id.customer_view_0).findViewById(R.id.customer_text).performClick();
		assertTrue(app.waitPage(FindRosterFromContacts.class, 5000));
		ContactsSteps.addFriendFromList(app, "18912340004");
		assertTrue(app.idleUntil(() -> app.server.getAccount(ME).friends.containsKey("18912340004"), 15000));
		app.stop();
	}

	/** The circle-name rules: an empty or an existing circle name is refused on the page; nothing reaches the server. */
	@Test
	public void circleNameRules() throws Exception {
		AppHarness app = ContactsSteps.openWithWorkCircle(ME);
		// A name of only blanks counts as empty, and "Work" already exists.
		for (String name : new String[] { " ", "Work" }) {
			ContactsSteps.view(app, R.id.title_view).performClick();
			ContactsSteps.popup().findViewById(R.id.allcontact_add_group).performClick();
			ContactsSteps.answerDialog(app, name);
		}
		// Gives any request the dialog might have sent 1 s to reach the server.
		app.idleUntil(() -> false, 1000);
		assertFalse(app.server.getLog().toString().contains("set_mix_group"));
		// Only "Work" is left, so neither name made a circle.
		assertEquals(1, app.server.getAccount(ME).rosterGroups.size());
		app.stop();
	}
}
