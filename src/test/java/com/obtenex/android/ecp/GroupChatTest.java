package com.obtenex.android.ecp;

import static org.junit.Assert.*;

import android.widget.ListView;

import com.obdenix.android.framework.page.conversation.ConversationPage;
import com.obdenix.android.framework.page.conversation.message.GroupMessagePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import logic.io.net.protocol.cmd.ECP_AddGmmber;
import logic.io.net.protocol.cmd.ECP_CreatGm;

@RunWith(EcpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupChatTest {
	static final String ME = "13900000001", BOB = "13900000002";

	@Test
	public void groupChat() throws Exception {
		AppHarness app = new AppHarness().start();
		app.server.addAccount(ME, "111111", "Ann");
		app.server.addAccount(BOB, "222222", "Bob");
		EcpPeer bob = new EcpPeer(app.server.getPort());
		assertTrue(bob.login(BOB, "222222"));
		bob.send(new ECP_CreatGm("person", "Team", "Bob", "", ""));
		ECP_CreatGm made = bob.await(ECP_CreatGm.class, 5000);
		String gid = made.group_id;
		bob.send(new ECP_AddGmmber(gid, "Team", new ArrayList<String>(Arrays.asList(ME)), new ArrayList<String>(Arrays.asList("Ann"))));
		assertTrue(bob.await(ECP_AddGmmber.class, 5000).ok);

		ChatSteps.loginToMessages(app, ME, "111111");
		ChatSteps.click(app, R.id.conversation_group_btn);
		app.idleUntil(() -> false, 2000);
		ListView list = (ListView) app.page().getView().findViewById(R.id.group_listview);
		System.out.println("groups: " + list.getCount());
		app.screenshot("group-list");
		ChatSteps.clickItem(list, 0);
		app.waitPage(GroupMessagePage.class, 5000);
		app.screenshot("group-page");
		System.out.println("page: " + app.page());
		android.view.View v = app.page().getView();
		((android.widget.EditText) v.findViewById(R.id.message_bottom_menu_sendfunction_editview)).setText("hello team");
		v.findViewById(R.id.message_bottom_menu_sendfunction_sendButton).performClick();
		app.idleUntil(() -> !app.server.getMessages().isEmpty(), 10000);
		System.out.println("server msgs: " + app.server.getMessages().size());
		logic.io.net.protocol.cmd.ECP_RecvGpIm in = bob.await(logic.io.net.protocol.cmd.ECP_RecvGpIm.class, 5000);
		System.out.println("bob got: " + (in == null ? null : in.content + " from " + in.senderid));
		bob.send(new logic.io.net.protocol.cmd.ECP_SendGpIm("m-bob-1", gid, "hi Ann", false));
		app.idleUntil(() -> false, 4000);
		System.out.println("rows: " + ChatSteps.rows("message_history", null));
		app.screenshot("group-page2");
		app.stop();
	}
}
