package com.obtenex.android.ecp;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obdenix.android.framework.page.LoginPage;
import com.obdenix.android.framework.page.conversation.ConversationPage;
import com.obdenix.android.framework.page.conversation.message.GroupMessagePage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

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

	/**
	 * Robolectric's own ViewAnimator shadow keeps a negative displayed child as it is, where Android
	 * shows the last child (the pop-up's setDisplayedChild(-1)); this shadow leaves Android's code in
	 * place. Use with {@code @Config(shadows = ChatSteps.AndroidViewAnimator.class)}.
	 */
	@Implements(ViewAnimator.class)
	public static class AndroidViewAnimator extends ShadowViewGroup {
	}

	/** Rows of the app's provider table or view ecp.NAME matching where. */
	public static List<ContentValues> rows(String name, String where, String... args) {
		List<ContentValues> out = new ArrayList<ContentValues>();
		// Callers pass the name without "ecp.", for example "system", since it is added here.
		Uri uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp." + name);
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, where, args, null)) {
			// A null cursor gives an empty list. try-with-resources skips closing a null resource.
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
		// Only me gets 111111. openGroupChat logs in members[0] with that password, so members[0]
		// must be the me account.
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
			// The names are kept in the same order as members. Every member must already be an
			// account on the server.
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
			// A null convertView builds a fresh row each time, so rows not laid out are checked
			// too.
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
		// The match is on a substring, so a shorter text also matches a longer one that contains
		// it.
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
		// The search is depth-first, and the root view itself counts.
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

	/**
	 * The host's part of leaving the app: the activity stops (its onStop tells the kernel, S149) and
	 * another app's task comes to the front of the running tasks the app reads.
	 */
	public static void toBackground(AppHarness app) {
		app.controller.pause().stop();
		ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
		// The launcher's task is listed first, so the app's task is no longer at the front.
		home.topActivity = home.baseActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		setTasks(home, ourTask(app));
	}

	/** Back to the app: its task is in front again and the activity restarts (S150). */
	public static void toForeground(AppHarness app) {
		setTasks(ourTask(app));
		// The lifecycle goes restart, then start, then resume, as Android does when a stopped
		// activity comes back.
		app.controller.restart().start().resume();
	}

	private static ActivityManager.RunningTaskInfo ourTask(AppHarness app) {
		ActivityManager.RunningTaskInfo ours = new ActivityManager.RunningTaskInfo();
		ours.topActivity = ours.baseActivity = new ComponentName(app.activity, MainFrontActivity.class);
		return ours;
	}

	private static void setTasks(ActivityManager.RunningTaskInfo... tasks) {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		org.robolectric.Shadows.shadowOf(am).setTasks(Arrays.asList(tasks));
	}

	/** Takes the activities started so far; returns the last one that matches, or null. */
	public static Intent lastStarted(java.util.function.Predicate<Intent> match) {
		Intent found = null;
		// This drains the whole started queue, so intents that do not match are gone for later
		// calls too.
		for (Intent i; (i = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null;) {
			if (match.test(i)) {
				found = i;
			}
		}
		return found;
	}

	/** Taps the list row at position, as a person would. */
	public static void clickItem(AbsListView list, int position) {
		// Rows exist only after measure and layout at 480x800. The position must be on screen,
		// because the child index is counted from the first visible row.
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
		// the login's follow-up requests go out over some seconds: wait for the settings row
		// (get_config) and the profile (my_info)
		app.idleUntil(() -> rows("system", "user_id=?", account).size() == 1
				&& app.server.getLog().stream().anyMatch(l -> l.startsWith("< " + account + " <rsp cmd=\"my_info\"")), 20000);
		// The tour's tap leads to the Dial tab, whose layout the dial area mends; go to the message
		// tab the way the tab bar does (MainBottomView.setShowPanel) instead.
		CommonUtil.setLuncher(app.activity, true);
		ConversationPage conversationPage = ConversationPage.getInstence(app.activity);
		app.activity.changePage(conversationPage, -1);
		conversationPage.onlyToConversationView();
		app.waitPage(ConversationPage.class, 10000);
	}

	/** The peer makes a fixed group with the members; the first member logs in and opens it from the group tab. */
	public static String openGroupChat(AppHarness app, EcpPeer peer, String name, String... members) throws Exception {
		String gid = peerGroup(app, peer, "person", name, members);
		loginToMessages(app, members[0], "111111");
		click(app, R.id.conversation_group_btn);
		ListView list = (ListView) app.page().getView().findViewById(R.id.group_listview);
		// The new group is the only one in the list, so it sits at position 0.
		app.idleUntil(() -> list.getCount() == 1, 10000);
		clickItem(list, 0);
		if (!app.waitPage(GroupMessagePage.class, 10000)) {
			throw new AssertionError("group chat not open");
		}
		return gid;
	}

	/** Taps the view with this id on the page showing. */
	public static void click(AppHarness app, int id) {
		app.page().getView().findViewById(id).performClick();
	}
}
