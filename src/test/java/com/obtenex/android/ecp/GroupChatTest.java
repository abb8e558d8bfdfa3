package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdenix.android.framework.page.conversation.message.DiscussionAndGourpMsgInfo;
import com.obdenix.android.framework.page.conversation.message.GroupMembersPage;
import com.obdenix.android.framework.page.conversation.message.GroupMessagePage;
import com.obdenix.android.framework.page.conversation.message.MessagePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import logic.io.net.protocol.cmd.ECP_AddGmmber;
import logic.io.net.protocol.cmd.ECP_CreatGm;
import logic.io.net.protocol.cmd.ECP_RecvGpIm;
import logic.io.net.protocol.cmd.ECP_SendGpIm;
import stubs.ecp.EcpServer;

/** Fixed-group chat, and group info and members, from the start with a second account. */
@RunWith(EcpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupChatTest {
	static final String ANN = "13900000001", BOB = "13900000002";

	/** Bob creates group "Team" with Ann in it; Ann logs in and opens it from the group tab. */
	static String openTeam(AppHarness app, EcpPeer bob) throws Exception {
		// Bob creates the group before Ann logs in, so her group tab should list exactly this one
		// group.
		String gid = ChatSteps.peerGroup(app, bob, "person", "Team", ANN);
		ChatSteps.loginToMessages(app, ANN, "111111");
		ChatSteps.click(app, R.id.conversation_group_btn);
		ListView list = (ListView) app.page().getView().findViewById(R.id.group_listview);
		// Waiting for a count of exactly 1 makes row 0 below the Team group and no other.
		app.idleUntil(() -> list.getCount() == 1, 10000);
		ChatSteps.clickItem(list, 0);
		assertTrue(app.waitPage(GroupMessagePage.class, 10000));
		return gid;
	}

	@Test
	public void groupChatSendAndReceive() throws Exception {
		AppHarness app = new AppHarness().start();
		EcpPeer bob = ChatSteps.peer(app, ANN, "Ann", BOB, "Bob");
		String gid = openTeam(app, bob);

		View page = app.page().getView();
		((EditText) page.findViewById(R.id.message_bottom_menu_sendfunction_editview)).setText("hello team");
		page.findViewById(R.id.message_bottom_menu_sendfunction_sendButton).performClick();
		// The server has no messages before this send, so the first one is Ann's.
		assertTrue(app.idleUntil(() -> !app.server.getMessages().isEmpty(), 10000));
		EcpServer.Msg sent = app.server.getMessages().get(0);
		assertEquals(ANN, sent.from);
		assertEquals(gid, sent.to);
		assertEquals("hello team", new String(Base64.getDecoder().decode(sent.content), "UTF-8"));
		ECP_RecvGpIm got = bob.await(ECP_RecvGpIm.class, 5000);
		assertEquals("hello team", got.content);
		// A size of exactly 1 also checks that the sent message is stored once, not once per
		// status change.
		assertTrue(app.idleUntil(() -> ChatSteps.rows("message_history", "content=? and status=?", "hello team",
				"sent").size() == 1, 5000));

		// "bob-1" is the message id; it is looked up below as msg_recv_id.
		bob.send(new ECP_SendGpIm("bob-1", gid, "hi Ann", false));
		assertTrue(app.idleUntil(() -> ChatSteps.rows("message_history", "msg_recv_id=?", "bob-1").size() == 1, 10000));
		// source_id is the group id, not Bob's number, so the message is filed under the group's
		// chat.
		assertEquals(gid, ChatSteps.rows("message_history", "msg_recv_id=?", "bob-1").get(0).getAsString("source_id"));
		ListView history = (ListView) page.findViewById(R.id.history);
		assertTrue(app.idleUntil(() -> ChatSteps.listShows(history, "hi Ann"), 5000));
		app.stop();
	}

	@Test
	public void groupInfoMembersAndReceiveSwitch() throws Exception {
		AppHarness app = new AppHarness().start();
		EcpPeer bob = ChatSteps.peer(app, ANN, "Ann", BOB, "Bob");
		String gid = openTeam(app, bob);

		ChatSteps.click(app, R.id.im_message_title_more);
		// The title's more button opens a PopupWindow, not a dialog; its row 0 opens the group
		// info.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ChatSteps.clickItem((ListView) menu.getContentView(), 0);
		assertTrue(app.waitPage(DiscussionAndGourpMsgInfo.class, 5000));
		View info = app.page().getView();
		assertTrue(app.idleUntil(() -> "Team".equals(((TextView) info.findViewById(R.id.tv_group_name)).getText().toString()), 5000));
		assertTrue(((TextView) info.findViewById(R.id.tv_group_manager)).getText().toString().endsWith(BOB));

		// the receive switch is kept in the app's DB only
		CheckBox recv = (CheckBox) info.findViewById(R.id.whether_to_reciver_group_msg);
		assertTrue(recv.isChecked());
		// Clearing the box should set group_status to "0" in the local cluster_group row.
		recv.performClick();
		assertTrue(app.idleUntil(() -> "0".equals(ChatSteps.rows("cluster_group", "group_id=?", gid).get(0)
				.getAsString("group_status")), 5000));
		// The server's muted set must stay empty, because the switch never reaches the server.
		assertTrue(app.server.getGroup(gid).muted.isEmpty());

		info.findViewById(R.id.look_group_people_view).performClick();
		assertTrue(app.waitPage(GroupMembersPage.class, 5000));
		ListView members = (ListView) app.page().getView().findViewById(R.id.cluster_members_list);
		// the others in the group (Cluster_Dao leaves the user out)
		assertTrue(app.idleUntil(() -> members.getCount() == 1, 5000));
		// The row is found by name, so the row order does not matter.
		ChatSteps.clickItem(members, ChatSteps.positionOf(members, "Bob"));
		assertTrue(app.waitPage(MessagePage.class, 5000));
		assertEquals(BOB, ((TextView) app.page().getView().findViewById(R.id.message_activity_user_phoneNumber))
				.getText().toString());
		app.stop();
	}
}
