package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdenix.android.framework.page.conversation.NewMessagePage;
import com.obdenix.android.framework.page.conversation.message.BatchMessagePage;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.dao.System_tmp_Dao;
import logic.io.net.protocol.cmd.ECP_RecvIM;
import stubs.ecp.EcpServer;

/** A message to several recipients goes out as one batch. */
@RunWith(EcpTestRunner.class)
public class BatchMessageTest {
	static final String ANN = "13900000001", BOB = "13900000002", CAROL = "13900000003";

	@Test
	public void batchMessageReachesEveryRecipient() throws Exception {
		AppHarness app = new AppHarness().start();
		EcpPeer bob = ChatSteps.peer(app, ANN, "Ann", BOB, "Bob");
		app.server.addAccount(CAROL, "333333", "Carol");
		ChatSteps.loginToMessages(app, ANN, "111111");

		ChatSteps.click(app, R.id.conversaion_newmessage);
		assertTrue(app.waitPage(NewMessagePage.class, 5000));
		ChatSteps.click(app, R.id.im_newmessage_to_contract);
		// The picker is not run: its result is made by saving the chosen rows through
		// System_tmp_Dao and passing the key back as "result".
		Intent picker = shadowOf(app.activity).getNextStartedActivityForResult().intent;
		ArrayList<System_tmp> chosen = new ArrayList<System_tmp>();
		chosen.add(ChatSteps.picked("Bob", BOB));
		chosen.add(ChatSteps.picked("Carol", CAROL));
		String key = new System_tmp_Dao(app.activity).setData(chosen);
		shadowOf(app.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", key));
		View page = app.page().getView();
		assertTrue(app.idleUntil(() -> "(2)".equals(((TextView) page.findViewById(R.id.im_newmessage_recivepeople_num))
				.getText().toString()), 5000));
		((EditText) page.findViewById(R.id.message_bottom_menu_sendfunction_editview)).setText("meeting at 3");
		ChatSteps.click(app, R.id.im_newmessage_sure);
		assertTrue(app.waitPage(BatchMessagePage.class, 5000));

		View batch = app.page().getView();
		assertEquals("meeting at 3", ((EditText) batch.findViewById(R.id.message_bottom_menu_sendfunction_editview))
				.getText().toString());
		batch.findViewById(R.id.message_bottom_menu_sendfunction_sendButton).performClick();
		// This means one server message per recipient, not one message for the batch.
		assertTrue(app.idleUntil(() -> app.server.getMessages().size() == 2, 10000));
		Set<String> to = new HashSet<String>();
		for (EcpServer.Msg m : app.server.getMessages()) {
			to.add(m.to);
			// Message content reaches the server as Base64 of the UTF-8 text.
			assertEquals("meeting at 3", new String(Base64.getDecoder().decode(m.content), "UTF-8"));
		}
		// A set, so the order the recipients went out in does not matter.
		assertEquals(new HashSet<String>(java.util.Arrays.asList(BOB, CAROL)), to);
		// Only Bob has a client of his own, so only his delivery is checked.
		assertEquals("meeting at 3", bob.await(ECP_RecvIM.class, 5000).content);
		// one batch row, its log marked sent for each recipient, the message row sent
		assertTrue(app.idleUntil(() -> ChatSteps.rows("batch_log", "status=?", "sent").size() == 2, 5000));
		assertEquals(2, ChatSteps.rows("batch_contact", null).size());
		assertTrue(app.idleUntil(() -> ChatSteps.rows("message_history", "type=? and content=? and status=?",
				"BATCHMSGIM", "meeting at 3", "sent").size() == 1, 5000));
		TextView recipients = (TextView) batch.findViewById(R.id.batch_msg_send_im_recipient_num);
		assertTrue(app.idleUntil(() -> "2".equals(recipients.getText().toString()), 5000));
		app.stop();
	}
}
