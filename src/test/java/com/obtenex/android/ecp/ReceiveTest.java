package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.obdenix.android.framework.page.conversation.message.GroupMessagePage;
import com.obdenix.android.framework.page.conversation.message.MessagePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import logic.io.net.protocol.cmd.ECP_SendGpIm;
import logic.io.net.protocol.cmd.ECP_SendIM;

/** Receiving while the app is in the background, and the notification and its tap-through. */
@RunWith(EcpTestRunner.class)
public class ReceiveTest {
	static final String ANN = "13900000001", BOB = "13900000002";

	static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void imInBackgroundIsStoredAndItsNotificationOpensTheChat() throws Exception {
		AppHarness app = new AppHarness().start();
		EcpPeer bob = ChatSteps.peer(app, ANN, "Ann", BOB, "Bob");
		ChatSteps.loginToMessages(app, ANN, "111111");
		ChatSteps.toBackground(app);

		bob.send(new ECP_SendIM("bob-im-1", ANN, "ping"));
		assertTrue(app.idleUntil(() -> ChatSteps.rows("message_history", "msg_recv_id=?", "bob-im-1").size() == 1, 10000));
		ContentValues row = ChatSteps.rows("message_history", "msg_recv_id=?", "bob-im-1").get(0);
		assertEquals("ping", row.getAsString("content"));
		assertEquals("I", row.getAsString("direction"));
		assertEquals(BOB, row.getAsString("dest_id"));
		// the receipt reached the server
		assertTrue(app.idleUntil(() -> "received".equals(app.server.getMessages().get(0).status), 5000));

		NotificationManager nm = notifications();
		assertTrue(app.idleUntil(() -> shadowOf(nm).size() == 1, 5000));
		Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		ChatSteps.toForeground(app);
		app.controller.newIntent(tap);
		assertTrue(app.waitPage(MessagePage.class, 5000));
		assertEquals(BOB, ((TextView) app.page().getView().findViewById(R.id.message_activity_user_phoneNumber))
				.getText().toString());
		// opening the chat clears the notification
		assertTrue(app.idleUntil(() -> shadowOf(nm).size() == 0, 5000));

		// with Bob's chat in front and the screen on, his next message stays silent
		bob.send(new ECP_SendIM("bob-im-2", ANN, "still there?"));
		assertTrue(app.idleUntil(() -> ChatSteps.rows("message_history", "msg_recv_id=?", "bob-im-2").size() == 1, 10000));
		app.idleUntil(() -> false, 1000);
		assertEquals(0, shadowOf(nm).size());
		app.stop();
	}

	@Test
	public void groupNotificationOpensTheGroupChat() throws Exception {
		AppHarness app = new AppHarness().start();
		EcpPeer bob = ChatSteps.peer(app, ANN, "Ann", BOB, "Bob");
		String gid = ChatSteps.peerGroup(app, bob, "person", "Team", ANN);
		ChatSteps.loginToMessages(app, ANN, "111111");
		assertTrue(app.idleUntil(() -> ChatSteps.rows("cluster_group", "group_id=?", gid).size() == 1, 10000));
		ChatSteps.toBackground(app);

		bob.send(new ECP_SendGpIm("bob-gp-1", gid, "standup", false));
		NotificationManager nm = notifications();
		assertTrue(app.idleUntil(() -> shadowOf(nm).size() == 1, 10000));
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Team", shadowOf(n).getContentText().toString());
		ChatSteps.toForeground(app);
		app.controller.newIntent(shadowOf(n.contentIntent).getSavedIntent());
		assertTrue(app.waitPage(GroupMessagePage.class, 5000));
		assertEquals(gid, ((GroupMessagePage) app.page()).getGroupMessageID());
		app.stop();
	}

	/** A music share that gives no size is still stored (Mend ECP_RecvIM.java). */
	@Test
	public void musicWithoutSizeIsStored() throws Exception {
		AppHarness app = new AppHarness().start();
		EcpPeer bob = ChatSteps.peer(app, ANN, "Ann", BOB, "Bob");
		ChatSteps.loginToMessages(app, ANN, "111111");
		ECP_SendIM music = new ECP_SendIM("bob-music-1", ANN, "");
		music.setMulti(true);
		music.setMimeType("music/love");
		music.setFileDesc("<cid>1</cid><music>Song</music><singer>Sue</singer>");
		music.setFileUrl("http://127.0.0.1/song.mp3");
		bob.send(music);
		assertTrue(app.idleUntil(() -> ChatSteps.rows("message_history", "msg_recv_id=?", "bob-music-1").size() == 1, 10000));
		app.stop();
	}
}
