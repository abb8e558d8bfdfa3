package com.obtenex.android.ecp;

import static com.obtenex.android.ecp.ImSteps.*;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.android.framework.page.conversation.ConversationPage;
import com.obdenix.android.framework.page.conversation.NewMessagePage;
import com.obdenix.android.framework.page.conversation.message.BatchMessagePage;
import com.obdenix.android.framework.page.conversation.message.DiscussionMessagePage;
import com.obdenix.android.framework.page.conversation.message.MessagePage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import logic.io.net.protocol.cmd.ECP_Recv;
import logic.io.net.protocol.cmd.ECP_RecvIM;
import logic.io.net.protocol.cmd.ECP_SendIM;
import stubs.ecp.EcpServer;

/** The conversation list and a 1:1 chat, from the start, with Bob on a second client. */
@RunWith(EcpTestRunner.class)
public class ChatJobsTest {

	/**
	 * An IM from Bob shows as a session with his name, text and unread count; its row is in the DB. The shown list
	 * changes only on the UI thread, told at once: between the looper's runs its view counts what its adapter holds.
	 */
	@Test
	public void conversationListShowsIncomingSession() throws Exception {
		AppHarness app = startAsAnn();
		toConversations(app);
		EcpPeer bob = bob(app);
		ListView list = sessions(app);
		DialSteps.receiveIm(app, CAT, ANN, "hi");
		// An off-thread change fails shownCount's assert, and that AssertionError passes straight
		// through idleUntil, failing the test at once.
		assertTrue(app.idleUntil(() -> shownCount(list) == 1, 20000));
		bob.send(new ECP_SendIM("m1", ANN, "hello Ann"));
		assertTrue(app.idleUntil(() -> shownCount(list) == 2, 20000));
		// Row 0 shows Bob's session, which came last, so the latest session is listed first.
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

	/** The sessions the list holds, checked, after the app's threads have had time to run, against what its view was told. */
	private static int shownCount(ListView list) {
		// parkNanos waits 200 ms per check, so the 20 s waits make about 100 checks.
		java.util.concurrent.locks.LockSupport.parkNanos(200_000_000L);
		// The adapter changed without its view being told shows as a different count between the
		// two.
		assertEquals("the list changed off the UI thread", list.getAdapter().getCount(), list.getCount());
		return list.getCount();
	}

	/** Ann opens Bob's session, sends a text; Bob gets it and the row turns "sent". An empty text is refused. */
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
		// An empty text is refused with an error on the field, and nothing is sent.
		assertNotNull(edit.getError());

		edit.setText("hi Bob");
		find(app, R.id.message_bottom_menu_sendfunction_sendButton).performClick();
		assertTrue(app.idleUntil(() -> !bob.got(ECP_RecvIM.class).isEmpty(), 10000));
		assertEquals("hi Bob", bob.got(ECP_RecvIM.class).get(0).content);
		assertEquals("", edit.getText().toString());
		// Message 0 is Bob's incoming one; Ann's text is message 1, and the items list likewise
		// holds Bob's at 0.
		EcpServer.Msg m = app.server.getMessages().get(1);
		assertEquals(ANN, m.from);
		assertEquals("hi Bob", text(m.content));
		assertEquals(2, app.server.getMessages().size());
		assertTrue(app.idleUntil(() -> "sent".equals(MessagePage.mMessageItems.get(1).status), 5000));

		// an emoticon from the dialog goes into the text and out with it
		find(app, R.id.message_bottom_menu_sendfunction_faceButton).performClick();
		android.app.Dialog emo = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(emo instanceof com.obdenix.android.framework.dialog.EmoDialog && emo.isShowing());
		// Robolectric's TabHost keeps the tab contents to itself: the current one is asked for
		android.widget.TabHost tabs = (android.widget.TabHost) emo.findViewById(android.R.id.tabhost);
		android.widget.GridView grid = (android.widget.GridView) tabs.getCurrentView().findViewById(R.id.smiley_grid);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// The field was cleared by the send, so it holds only the smiley.
		String smiley = logic.ui.util.EmoUtil.getSmileyTextsArray()[0].toString();
		assertEquals(smiley, edit.getText().toString());
		assertFalse(emo.isShowing());
		find(app, R.id.message_bottom_menu_sendfunction_sendButton).performClick();
		assertTrue(app.idleUntil(() -> bob.got(ECP_RecvIM.class).size() == 2, 10000));
		assertEquals(smiley, bob.got(ECP_RecvIM.class).get(1).content);
		List<ContentValues> out = rows(app, "ecp.message_history", "dest_id=? and direction=?", BOB, "O");
		// The text and the smiley, with the text first.
		assertEquals(2, out.size());
		assertEquals("hi Bob", out.get(0).getAsString("content"));
		assertEquals("sent", out.get(0).getAsString("status"));
		bob.close();
		app.stop();
	}

	/** With SMS sent through the server, a text in SMS mode goes out (command 204) to Bob's number. */
	@Test
	public void smsThroughServerGoesToNumber() throws Exception {
		AppHarness app = startAsAnn();
		logic.extenal.android.dao.User_Dao users = new logic.extenal.android.dao.User_Dao(app.activity);
		logic.extenal.android.bean.User ann = users.getUser(ANN);
		// The SMS setting is written before the chat opens; the wait below checks the page's user
		// carries it.
		ann.sendSMSType = logic.extenal.android.bean.enums.Sms_TelWay_enum.ecp.getValue();
		users.updateUser_SettingSmsCallSmsainBind(ANN, ann);
		toConversations(app);
		EcpPeer bob = bob(app);
		openBobChat(app, bob);
		assertTrue(app.idleUntil(() -> ann.sendSMSType.equals(MessagePage.mUser.sendSMSType), 5000));
		find(app, R.id.message_bottom_sms_iv_local).performClick();
		((EditText) find(app, R.id.message_bottom_menu_sendfunction_editview)).setText("sms to Bob");
		find(app, R.id.message_bottom_menu_sendfunction_sendButton).performClick();
		assertTrue(app.idleUntil(() -> app.server.getMessages().size() == 2, 10000));
		EcpServer.Msg m = app.server.getMessages().get(1);
		assertEquals("sms", m.type);
		assertEquals(BOB, m.to);
		bob.close();
		app.stop();
	}

	/** A new message to Bob opens his chat with the text; to Bob and Cat it opens the batch page, which sends to both. */
	@Test
	public void newMessageToOneAndToSeveral() throws Exception {
		AppHarness app = startAsAnn();
		toConversations(app);
		EcpPeer bob = bob(app);
		find(app, R.id.conversaion_newmessage).performClick();
		assertTrue(app.waitPage(NewMessagePage.class, 5000));
		find(app, R.id.im_newmessage_to_contract).performClick();
		pick(app, "Bob");
		TextView count = (TextView) find(app, R.id.im_newmessage_recivepeople_num);
		assertTrue(app.idleUntil(() -> "(1)".equals(count.getText().toString()), 5000));
		((EditText) find(app, R.id.message_bottom_menu_sendfunction_editview)).setText("one");
		find(app, R.id.im_newmessage_sure).performClick();
		assertTrue(app.waitPage(MessagePage.class, 5000));
		assertEquals(BOB, ((TextView) find(app, R.id.message_activity_user_phoneNumber)).getText().toString());
		assertEquals("one", ((EditText) find(app, R.id.message_bottom_menu_sendfunction_editview)).getText().toString());
		find(app, R.id.message_bottom_menu_sendfunction_sendButton).performClick();
		assertTrue(app.idleUntil(() -> !bob.got(ECP_RecvIM.class).isEmpty(), 10000));
		assertEquals("one", bob.got(ECP_RecvIM.class).get(0).content);

		app.activity.onBackPressed();
		assertTrue(app.waitPage(ConversationPage.class, 5000));
		find(app, R.id.conversaion_newmessage).performClick();
		assertTrue(app.waitPage(NewMessagePage.class, 5000));
		find(app, R.id.im_newmessage_to_contract).performClick();
		pick(app, "Bob", "Cat");
		assertTrue(app.idleUntil(() -> "(2)".equals(((TextView) find(app, R.id.im_newmessage_recivepeople_num)).getText().toString()), 5000));
		((EditText) find(app, R.id.message_bottom_menu_sendfunction_editview)).setText("all");
		find(app, R.id.im_newmessage_sure).performClick();
		assertTrue(app.waitPage(BatchMessagePage.class, 5000));
		find(app, R.id.message_bottom_menu_sendfunction_sendButton).performClick();
		// Three messages: the first "one" plus one per batch recipient.
		assertTrue(app.idleUntil(() -> app.server.getMessages().size() == 3, 10000));
		assertTrue(app.idleUntil(() -> bob.got(ECP_RecvIM.class).size() == 2, 10000));
		assertEquals("all", bob.got(ECP_RecvIM.class).get(1).content);
		List<String> to = new java.util.ArrayList<String>();
		// The first message is skipped; the two after it are the batch.
		for (EcpServer.Msg m : app.server.getMessages().subList(1, 3)) {
			assertEquals("all", text(m.content));
			to.add(m.to);
		}
		assertTrue(to.contains(BOB) && to.contains(CAT));
		assertEquals(1, rows(app, "ecp.batch", null).size());
		bob.close();
		app.stop();
	}

	/** On the group tab Ann picks Bob and Cat for a discussion; the server holds it with the three, Bob is invited. */
	@Test
	public void createDiscussion() throws Exception {
		AppHarness app = startAsAnn();
		toConversations(app);
		EcpPeer bob = bob(app);
		// the title's menu offers the group tab
		find(app, R.id.head_message_tv).performClick();
		android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(app.activity.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.allcontact_new).performClick();
		assertFalse(menu.isShowing());
		android.view.View create = find(app, R.id.conversaion_create_discussion);
		assertEquals(android.view.View.VISIBLE, create.getVisibility());
		create.performClick();
		pick(app, "Bob", "Cat");
		assertTrue(app.waitPage(DiscussionMessagePage.class, 10000));
		EcpServer.Group g = null;
		for (String line : app.server.getLog()) {
			if (line.startsWith("< " + ANN + " <rsp cmd=\"creatgm\"")) {
				// The last creatgm reply wins, and its gid attribute is cut out with the regex.
				g = app.server.getGroup(line.replaceAll(".* gid=\"([^\"]*)\".*", "$1"));
			}
		}
		assertNotNull(g);
		assertEquals("temporary", g.type);
		// A list compare, so the members have to keep the order Ann, Bob, Cat.
		assertEquals(java.util.Arrays.asList(ANN, BOB, CAT), new java.util.ArrayList<String>(g.members.keySet()));
		assertTrue(app.idleUntil(() -> !bob.got(logic.io.net.protocol.cmd.ECP_GmInvited.class).isEmpty(), 5000));
		String gid = g.gid;
		assertTrue(app.idleUntil(() -> rows(app, "ecp.cluster_group", "group_id=?", gid).size() == 1, 5000));
		bob.close();
		app.stop();
	}

	/**
	 * Bob gets the app's "received" receipt; opening his chat marks his messages read and makes him the current
	 * peer (no notices for him). Bob's own receipts and typing notices reach the app.
	 */
	@Test
	public void receiptsAndCurrentPeer() throws Exception {
		AppHarness app = startAsAnn();
		toConversations(app);
		EcpPeer bob = bob(app);
		bob.send(new ECP_SendIM("m1", ANN, "hello Ann"));
		assertTrue(app.idleUntil(() -> !bob.got(ECP_Recv.class).isEmpty(), 10000));
		assertEquals("m1", bob.got(ECP_Recv.class).get(0).id);
		assertEquals("received", bob.got(ECP_Recv.class).get(0).status);
		ListView list = sessions(app);
		assertTrue(app.idleUntil(() -> list.getAdapter().getCount() == 1, 10000));
		// "unreaded" and "readed" are the status values as the app stores them.
		assertEquals("unreaded", rows(app, "ecp.message_history", "msg_recv_id=?", "m1").get(0).getAsString("status"));

		tapRow(list, 0);
		assertTrue(app.waitPage(MessagePage.class, 5000));
		assertTrue(app.idleUntil(() -> "readed".equals(rows(app, "ecp.message_history", "msg_recv_id=?", "m1").get(0).getAsString("status")), 5000));
		assertTrue(app.idleUntil(() -> BOB.equals(rows(app, "ecp.system", "user_id=?", ANN).get(0).getAsString("current_num")), 5000));
		assertEquals(0, (int) rows(app, "ecp.fuse_message", "fuse_message_number=?", BOB).get(0).getAsInteger("fuse_message_ecp_unread_count"));

		// Bob reads Ann's answer and types: both notices arrive at Ann's client
		((EditText) find(app, R.id.message_bottom_menu_sendfunction_editview)).setText("hi");
		find(app, R.id.message_bottom_menu_sendfunction_sendButton).performClick();
		assertTrue(app.idleUntil(() -> !bob.got(ECP_RecvIM.class).isEmpty(), 10000));
		String id = bob.got(ECP_RecvIM.class).get(0).msg_id;
		bob.send(new logic.io.net.protocol.cmd.ECP_Send(null, id, ANN, "readed"));
		bob.send(new logic.io.net.protocol.cmd.ECP_SendNotify(ANN, "writing", "t1"));
		assertTrue(app.idleUntil(() -> "readed".equals(app.server.getMessages().get(1).status), 5000));
		// A "< " line is one the server sent, so this is Bob's typing notice reaching Ann.
		assertTrue(app.idleUntil(() -> app.server.getLog().stream().anyMatch(l -> l.startsWith("< " + ANN + " <event type=\"recv\" id=\"t1\"")), 5000));
		bob.close();
		app.stop();
	}

	/** The chat's menu "dial" calls Bob's number. */
	@Test
	public void callFromChat() throws Exception {
		AppHarness app = startAsAnn();
		toConversations(app);
		EcpPeer bob = bob(app);
		openBobChat(app, bob);
		find(app, R.id.im_message_title_more).performClick();
		android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(app.activity.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		ListView items = (ListView) menu.getContentView();
		android.view.View dial = items.getAdapter().getView(0, null, items);
		assertEquals(app.activity.getString(R.string.common_pop_item_dial), ((TextView) dial.findViewById(R.id.common_pop_window_text)).getText().toString());
		items.performItemClick(dial, 0, 0);
		android.content.Intent call = org.robolectric.Shadows.shadowOf(app.activity).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + BOB, call.getDataString());
		bob.close();
		app.stop();
	}

	/**
	 * A text the server refuses shows as failed and is resent from its menu; a sent one is copied, deleted;
	 * Bob's message is forwarded to Cat as a new message.
	 */
	@Test
	public void messageItemActions() throws Exception {
		AppHarness app = startAsAnn();
		toConversations(app);
		EcpPeer bob = bob(app);
		openBobChat(app, bob);

		// Bob unknown to the server for a moment: the text fails, then is resent
		app.server.removeAccount(BOB);
		((EditText) find(app, R.id.message_bottom_menu_sendfunction_editview)).setText("lost");
		find(app, R.id.message_bottom_menu_sendfunction_sendButton).performClick();
		assertTrue(app.idleUntil(() -> MessagePage.mMessageItems.size() == 2 && "fail".equals(MessagePage.mMessageItems.get(1).status), 10000));
		assertEquals("fail", rows(app, "ecp.message_history", "content=?", "lost").get(0).getAsString("status"));
		app.server.addAccount(BOB, "pw2", "Bob");
		// Item 1 is Ann's failed text; item 0 is Bob's message.
		longPress(app, 1);
		choose("重发");
		assertTrue(app.idleUntil(() -> !bob.got(ECP_RecvIM.class).isEmpty(), 10000));
		assertEquals("lost", bob.got(ECP_RecvIM.class).get(0).content);
		assertTrue(app.idleUntil(() -> "sent".equals(rows(app, "ecp.message_history", "content=?", "lost").get(0).getAsString("status")), 5000));
		// The resend updates the failed row rather than adding a second one.
		assertEquals(1, rows(app, "ecp.message_history", "content=?", "lost").size());

		assertTrue(app.idleUntil(() -> "sent".equals(MessagePage.mMessageItems.get(1).status), 5000));
		longPress(app, 1);
		choose("复制");
		assertEquals("lost", app.activity.mClipboardManager.getText().toString());
		longPress(app, 1);
		choose("删除");
		assertTrue(app.idleUntil(() -> MessagePage.mMessageItems.size() == 1, 5000));
		assertTrue(rows(app, "ecp.message_history", "content=?", "lost").isEmpty());

		// After the delete, only Bob's message is left, at index 0.
		longPress(app, 0);
		choose("以消息转发");
		assertTrue(app.waitPage(NewMessagePage.class, 5000));
		assertEquals("hello Ann", ((EditText) find(app, R.id.message_bottom_menu_sendfunction_editview)).getText().toString());
		find(app, R.id.im_newmessage_to_contract).performClick();
		pick(app, "Cat");
		assertTrue(app.idleUntil(() -> "(1)".equals(((TextView) find(app, R.id.im_newmessage_recivepeople_num)).getText().toString()), 5000));
		find(app, R.id.im_newmessage_sure).performClick();
		assertTrue(app.waitPage(MessagePage.class, 5000));
		assertEquals(CAT, ((TextView) find(app, R.id.message_activity_user_phoneNumber)).getText().toString());
		find(app, R.id.message_bottom_menu_sendfunction_sendButton).performClick();
		assertTrue(app.idleUntil(() -> app.server.getMessages().stream().anyMatch(m -> CAT.equals(m.to) && "hello Ann".equals(text(m.content))), 10000));
		bob.close();
		app.stop();
	}
}
