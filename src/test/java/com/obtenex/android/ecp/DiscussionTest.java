package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdenix.android.framework.page.conversation.ConversationPage;
import com.obdenix.android.framework.page.conversation.message.DiscussionMangerInfoPage;
import com.obdenix.android.framework.page.conversation.message.DiscussionMessagePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Base64;

import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.dao.System_tmp_Dao;
import logic.io.net.protocol.cmd.ECP_RecvGpIm;
import stubs.ecp.EcpServer;

/** A discussion's chat, then its info page: rename, add members, quit. */
@RunWith(EcpTestRunner.class)
public class DiscussionTest {
	/**
	 * Only Ann logs in through the app; Bob talks to the server through an EcpPeer socket.
	 */
	static final String ANN = "13900000001", BOB = "13900000002", CAROL = "13900000003", DAVE = "13900000004";

	@Test
	public void discussionChatRenameAddMembersQuit() throws Exception {
		AppHarness app = new AppHarness().start();
		EcpPeer bob = ChatSteps.peer(app, ANN, "Ann", BOB, "Bob");
		app.server.addAccount(CAROL, "333333", "Carol");
		app.server.addAccount(DAVE, "444444", "Dave");
		// Bob's discussion with Ann and Carol has three members, hence "Talk(3)" on the info page.
		String gid = ChatSteps.peerGroup(app, bob, "temporary", "Talk", ANN, CAROL);
		ChatSteps.loginToMessages(app, ANN, "111111");
		ChatSteps.click(app, R.id.conversation_group_btn);
		ListView list = (ListView) app.page().getView().findViewById(R.id.group_listview);
		// The list holds exactly one group: this discussion.
		assertTrue(app.idleUntil(() -> list.getCount() == 1, 10000));
		ChatSteps.clickItem(list, 0);
		assertTrue(app.waitPage(DiscussionMessagePage.class, 10000));

		// chat: S15 with isTmGroup
		View page = app.page().getView();
		((EditText) page.findViewById(R.id.message_bottom_menu_sendfunction_editview)).setText("see you");
		page.findViewById(R.id.message_bottom_menu_sendfunction_sendButton).performClick();
		assertTrue(app.idleUntil(() -> !app.server.getMessages().isEmpty(), 10000));
		// Ann has sent nothing before, so the first message the server holds is this one.
		EcpServer.Msg sent = app.server.getMessages().get(0);
		assertEquals(gid, sent.to);
		// The content is Base64 of UTF-8 text carrying the "<*#ECPPROPMSG#*>" prefix, while Bob
		// receives only the plain text.
		assertEquals("<*#ECPPROPMSG#*>see you", new String(Base64.getDecoder().decode(sent.content), "UTF-8"));
		assertEquals("see you", bob.await(ECP_RecvGpIm.class, 5000).content);

		// info page from the title menu
		ChatSteps.click(app, R.id.im_message_title_more);
		// The title menu is a PopupWindow; its item 0 opens the info page.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ChatSteps.clickItem((ListView) menu.getContentView(), 0);
		assertTrue(app.waitPage(DiscussionMangerInfoPage.class, 5000));
		View info = app.page().getView();
		TextView name = (TextView) info.findViewById(R.id.tv_group_name);
		assertTrue(app.idleUntil(() -> name.getText().toString().equals("Talk(3)"), 5000));

		// rename: S-1048512 ModGm -> R38
		info.findViewById(R.id.rename_group_people_view).performClick();
		// The latest dialog is the rename dialog just opened; button1 confirms it.
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) ChatSteps.find(rename.findViewById(R.id.custom), EditText.class)).setText("Plans");
		rename.findViewById(R.id.button1).performClick();
		assertTrue(app.idleUntil(() -> name.getText().toString().equals("Plans(3)"), 10000));
		assertEquals("Plans", app.server.getGroup(gid).name);
		// The new name is also stored in the local cluster_group table.
		assertEquals("Plans", ChatSteps.rows("cluster_group", "group_id=?", gid).get(0).getAsString("group_name"));

		// add a member: the grid's add cell opens the picker (4111); its result goes out as S18
		GridView members = (GridView) info.findViewById(R.id.discussion_members_gv);
		// At least the three members; the last cell is the add cell.
		assertTrue(app.idleUntil(() -> members.getCount() >= 3, 5000));
		ChatSteps.clickItem(members, members.getCount() - 1);
		assertTrue(app.idleUntil(() -> shadowOf(app.activity).peekNextStartedActivityForResult() != null, 5000));
		Intent picker = shadowOf(app.activity).getNextStartedActivityForResult().intent;
		assertEquals(ContactsSelectActivity.class.getName(), picker.getComponent().getClassName());
		System_tmp dave = new System_tmp();
		dave.data2 = "Dave";
		dave.data3 = DAVE;
		ArrayList<System_tmp> chosen = new ArrayList<System_tmp>();
		chosen.add(dave);
		// The picker's result carries only this key. The chosen contacts (data2 the name, data3
		// the account) must be stored before the result arrives.
		String key = new System_tmp_Dao(app.activity).setData(chosen);
		shadowOf(app.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", key));
		assertTrue(app.idleUntil(() -> app.server.getGroup(gid).members.containsKey(DAVE), 10000));
		// Dave makes four members: "Plans(4)".
		assertTrue(app.idleUntil(() -> name.getText().toString().equals("Plans(4)"), 10000));

		// quit: S126 DelGmMber with the own account -> R41, back to the conversation list
		info.findViewById(R.id.btn_exit_group).performClick();
		// Confirms the quit dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertTrue(app.waitPage(ConversationPage.class, 10000));
		assertFalse(app.server.getGroup(gid).members.containsKey(ANN));
		assertTrue(ChatSteps.rows("cluster_group", "group_id=?", gid).isEmpty());
		app.stop();
	}
}
