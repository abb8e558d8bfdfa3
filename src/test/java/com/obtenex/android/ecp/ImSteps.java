package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.obdenix.android.framework.page.conversation.ConversationPage;
import com.obdenix.android.framework.page.dial.DialMainPage;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import base.tina.external.contacts.serach.SearchInfo;
import logic.io.net.protocol.cmd.ECP_SendIM;

import com.obdenix.android.framework.page.conversation.message.MessagePage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Steps of the 1:1 chat tests: Ann logged in with Bob and Cat on her roster, Bob on a second client (EcpPeer). */
public class ImSteps {
	public static final String ANN = "13800000001", BOB = "13800000002", CAT = "13800000003";

	/** Starts the app, logs Ann in and passes the feature tour to the dial page. */
	public static AppHarness startAsAnn() throws Exception {
		AppHarness app = new AppHarness().start();
		app.server.addAccount(ANN, "pw1", "Ann");
		app.server.addAccount(BOB, "pw2", "Bob");
		app.server.addAccount(CAT, "pw3", "Cat");
		app.server.addFriends(ANN, BOB, "Friends");
		app.server.addFriends(ANN, CAT, "Friends");
		app.login(ANN, "pw1");
		// The tour page appears only on some starts, so it is skipped only when it shows.
		if (app.page() instanceof com.obdenix.android.framework.page.splash.LauncherPage) {
			app.page().getView().findViewById(R.id.img_switch_2).performClick();
		}
		assertTrue(app.waitPage(DialMainPage.class, 10000));
		// the roster is in the app's DB and its contacts loaded (the chat knows Bob as an ECP user from them)
		assertTrue(app.idleUntil(() -> !rows(app, "ecp.roster_view", null).isEmpty()
				&& logic.extenal.android.dao.cache.CacheUtil.getContractContact(BOB) != null, 15000));
		return app;
	}

	/** Bob logged in on a second client. */
	public static EcpPeer bob(AppHarness app) throws Exception {
		EcpPeer bob = new EcpPeer(app.server.getPort());
		assertTrue(bob.login(BOB, "pw2"));
		// Waits until the server sees Bob online, so that what Ann sends reaches him rather than
		// waiting offline.
		assertTrue(app.idleUntil(() -> app.server.isOnline(BOB), 5000));
		return bob;
	}

	/** Taps the message tab and waits for the conversation page. */
	public static ConversationPage toConversations(AppHarness app) throws Exception {
		app.page().getView().findViewById(R.id.main_fl_message).performClick();
		assertTrue(app.waitPage(ConversationPage.class, 5000));
		return (ConversationPage) app.page();
	}

	public static ListView sessions(AppHarness app) {
		return (ListView) app.page().getView().findViewById(R.id.session_list);
	}

	/** Taps a row of a list as a person would. */
	public static void tapRow(ListView list, int position) {
		// A null convertView builds a fresh row, and performItemClick runs the list's
		// OnItemClickListener with it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/**
	 * Answers the contact picker the page just started: opens ContactsSelectActivity with its Intent, ticks the
	 * rows with these names, confirms, and hands its result back to the main activity.
	 */
	public static void pick(AppHarness app, String... names) throws Exception {
		// Takes the start made by the page's last action; with no pending start, req is null and
		// the next line throws.
		ShadowActivity.IntentForResult req = shadowOf(app.activity).getNextStartedActivityForResult();
		assertEquals(ContactsSelectActivity.class.getName(), req.intent.getComponent().getClassName());
		ActivityController<ContactsSelectActivity> c = Robolectric.buildActivity(ContactsSelectActivity.class, req.intent).setup();
		ContactsSelectActivity picker = c.get();
		assertTrue(app.idleUntil(() -> {
			ListView l = (ListView) picker.findViewById(R.id.indexlist);
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0;
		}, 10000));
		ListView list = (ListView) picker.findViewById(R.id.indexlist);
		for (String name : names) {
			int at = -1;
			// The scan keeps the last match, so with duplicate names only the last such row is
			// ticked.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof SearchInfo && name.equals(((SearchInfo) item).name)) {
					at = i;
				}
			}
			assertTrue("no row " + name, at >= 0);
			list.getAdapter().getView(at, null, list).performClick();
		}
		picker.findViewById(R.id.contact_choice_ok_txt).performClick();
		assertTrue(app.idleUntil(picker::isFinishing, 10000));
		// Passing req.intent lets Robolectric find the request code the main activity used, so the
		// result reaches its onActivityResult.
		shadowOf(app.activity).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Tear the picker down only after its result has been read.
		c.pause().stop().destroy();
	}

	/** Long-presses the chat's message at index i of MessagePage.mMessageItems (the list has a header row first). */
	public static void longPress(AppHarness app, int i) {
		ListView list = (ListView) find(app, R.id.history);
		// For example, with one header row, message 0 is at list position 1.
		int pos = i + list.getHeaderViewsCount();
		// Calls the long-click listener directly; if the list has none, this throws a
		// NullPointerException.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(pos, null, list), pos,
				list.getAdapter().getItemId(pos));
	}

	/** Picks the option with this text from the list dialog showing, as a tap would. */
	public static void choose(String option) {
		android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		ListView l = d.getListView();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			if (option.equals(l.getAdapter().getItem(i))) {
				// The id passed equals the position.
				l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
				return;
			}
		}
		throw new AssertionError("no option " + option);
	}

	/** Opens Bob's chat from his session: Bob first says something to Ann. */
	public static MessagePage openBobChat(AppHarness app, EcpPeer bob) throws Exception {
		// Relies on Ann having no sessions yet, so Bob's becomes the only row.
		bob.send(new ECP_SendIM("m1", ANN, "hello Ann"));
		ListView list = sessions(app);
		assertTrue(app.idleUntil(() -> list.getAdapter().getCount() == 1, 10000));
		tapRow(list, 0);
		assertTrue(app.waitPage(MessagePage.class, 5000));
		// mMessageItems is static on MessagePage; a size of 1 is Bob's "hello Ann".
		assertTrue(app.idleUntil(() -> MessagePage.mMessageItems.size() == 1, 5000));
		return (MessagePage) app.page();
	}

	/** A small JPEG in the external storage, as the gallery would hold it. */
	public static File jpeg(String name) throws Exception {
		File f = new File(android.os.Environment.getExternalStorageDirectory(), name);
		// A 40x30 red bitmap saved as a JPEG at quality 90.
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		b.eraseColor(android.graphics.Color.RED);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
			b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	public static View find(AppHarness app, int id) {
		return app.page().getView().findViewById(id);
	}

	/** Rows of a table of the app's provider (path such as "ecp.message_history"). */
	public static List<ContentValues> rows(AppHarness app, String path, String where, String... args) {
		List<ContentValues> l = new ArrayList<ContentValues>();
		Cursor c = app.activity.getContentResolver().query(
				Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/" + path), null, where, args, null);
		// A null cursor gives an empty list, so callers see it as no rows.
		if (c != null) {
			while (c.moveToNext()) {
				ContentValues v = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(c, v);
				l.add(v);
			}
			c.close();
		}
		return l;
	}

	/** the text of a Base64 content as the server keeps it */
	public static String text(String base64) {
		// An input that is not valid Base64 throws IllegalArgumentException.
		return new String(java.util.Base64.getDecoder().decode(base64), java.nio.charset.StandardCharsets.UTF_8);
	}
}
