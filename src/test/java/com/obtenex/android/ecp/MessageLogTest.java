package com.obtenex.android.ecp;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.obdenix.android.framework.page.conversation.message.MessageLogPage;

import org.junit.Test;
import org.junit.runner.RunWith;

import logic.io.net.protocol.cmd.ECP_SendGpIm;

/** D19: the server's group history in MessageLogPage (nothing in the app opens it; the test changes to it). */
@RunWith(EcpTestRunner.class)
public class MessageLogTest {
	static final String ANN = "13900000001", BOB = "13900000002";

	@Test
	public void groupHistoryFromTheServer() throws Exception {
		AppHarness app = new AppHarness().start();
		EcpPeer bob = ChatSteps.peer(app, ANN, "Ann", BOB, "Bob");
		String gid = ChatSteps.peerGroup(app, bob, "person", "Team", ANN);
		bob.send(new ECP_SendGpIm("h-1", gid, "first note", false));
		bob.send(new ECP_SendGpIm("h-2", gid, "second note", false));
		assertTrue(app.idleUntil(() -> app.server.getGroup(gid).history.size() == 2, 5000));
		ChatSteps.loginToMessages(app, ANN, "111111");

		MessageLogPage log = new MessageLogPage(app.activity);
		log.setGID(gid);
		app.activity.changePage(log, -1);
		ListView list = (ListView) log.getView().findViewById(R.id.im_message_log_list);
		assertTrue(app.idleUntil(() -> list.getAdapter() != null && ChatSteps.listShows(list, "second note"), 10000));
		assertTrue(ChatSteps.listShows(list, "first note"));
		assertTrue(ChatSteps.listShows(list, "Bob"));
		assertTrue(app.server.getLog().stream().anyMatch(l -> l.startsWith("> " + ANN + " <req cmd=\"query_group_msg_history\"")));
		app.stop();
	}
}
