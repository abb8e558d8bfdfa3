package com.obtenex.android.ecp;

import static com.obtenex.android.ecp.ChatSteps.*;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.android.framework.page.conversation.message.MessagePage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import logic.io.net.protocol.cmd.ECP_RecvIM;
import logic.io.net.protocol.cmd.ECP_SendIM;
import stubs.ecp.EcpServer;

/** Jobs D1, D4: the conversation list and a 1:1 chat, from the start, with Bob on a second client. */
@RunWith(EcpTestRunner.class)
public class ChatJobsTest {

	/** D1: an IM from Bob shows as a session with his name, text and unread count; its row is in the DB. */
	@Test
	public void conversationListShowsIncomingSession() throws Exception {
		AppHarness app = startAsAnn();
		toConversations(app);
		EcpPeer bob = bob(app);
		bob.send(new ECP_SendIM("m1", ANN, "hello Ann"));
		ListView list = sessions(app);
		assertTrue(app.idleUntil(() -> list.getAdapter().getCount() == 1, 10000));
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("hello Ann", ((TextView) row.findViewById(R.id.session_content_tv)).getText().toString());
		assertEquals("Bob", ((TextView) row.findViewById(R.id.session_sender_tv)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.unread_count_tv)).getText().toString());
		List<ContentValues> fuse = rows(app, "ecp.fuse_message", "fuse_message_number=?", BOB);
		assertEquals(1, fuse.size());
		assertEquals("hello Ann", fuse.get(0).getAsString("fuse_message_content"));
		// the app's receipt reached the server
		assertEquals("received", app.server.getMessages().get(0).status);
		bob.close();
		app.stop();
	}

	/** D4: Ann opens Bob's session, sends a text; Bob gets it and the row turns "sent". An empty text is refused. */
	@Test
	public void chatSendsTextAndRefusesEmpty() throws Exception {
		AppHarness app = startAsAnn();
		toConversations(app);
		EcpPeer bob = bob(app);
		bob.send(new ECP_SendIM("m1", ANN, "hello Ann"));
		ListView list = sessions(app);
		assertTrue(app.idleUntil(() -> list.getAdapter().getCount() == 1, 10000));
		tapRow(list, 0);
		assertTrue(app.waitPage(MessagePage.class, 5000));
		assertEquals(BOB, ((TextView) find(app, R.id.message_activity_user_phoneNumber)).getText().toString());
		// the history shows Bob's message
		assertTrue(app.idleUntil(() -> MessagePage.mMessageItems.size() == 1, 5000));

		EditText edit = (EditText) find(app, R.id.message_bottom_menu_sendfunction_editview);
		find(app, R.id.message_bottom_menu_sendfunction_sendButton).performClick();
		assertNotNull(edit.getError());

		edit.setText("hi Bob");
		find(app, R.id.message_bottom_menu_sendfunction_sendButton).performClick();
		assertTrue(app.idleUntil(() -> !bob.got(ECP_RecvIM.class).isEmpty(), 10000));
		assertEquals("hi Bob", bob.got(ECP_RecvIM.class).get(0).content);
		assertEquals("", edit.getText().toString());
		EcpServer.Msg m = app.server.getMessages().get(1);
		assertEquals(ANN, m.from);
		assertEquals("hi Bob", text(m.content));
		assertEquals(2, app.server.getMessages().size());
		assertTrue(app.idleUntil(() -> "sent".equals(MessagePage.mMessageItems.get(1).status), 5000));
		List<ContentValues> out = rows(app, "ecp.message_history", "dest_id=? and direction=?", BOB, "O");
		assertEquals(1, out.size());
		assertEquals("hi Bob", out.get(0).getAsString("content"));
		assertEquals("sent", out.get(0).getAsString("status"));
		bob.close();
		app.stop();
	}
}
