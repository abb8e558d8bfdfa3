package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.Date;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.dao.Message_History_Dao;
import logic.shared.local.data.SharedStatic;

/**
 * I2: MessageDialogActivity, started for a sender (as the kernel's pop-up does), shows the unread messages from it and
 * replies, calls and opens the chat. (Never destroyed here: BaseActivity.onDestroy exits.)
 */
@RunWith(EcpTestRunner.class)
@Config(shadows = MessageDialogActivityTest.AndroidViewAnimator.class)
public class MessageDialogActivityTest {

	/** Robolectric's ViewAnimator shadow keeps setDisplayedChild(-1) as -1; Android's own code shows the last child. */
	@Implements(ViewAnimator.class)
	public static class AndroidViewAnimator extends ShadowViewGroup {
	}

	@Test
	public void popupShowsRepliesCallsAndOpensChat() throws Exception {
		AppHarness app = new AppHarness().start();
		new ProviderSteps(app).login("13800000001", "secret1");
		app.server.addAccount("13800000002", "secret2", "Bob");
		Message_History in = new Message_History(); // as the receive action keeps a new IM
		in.user_id = "13800000001";
		in.type = Msg_type_enum.im.getValue();
		in.created_time = new Date();
		in.source_id = in.dest_id = "13800000002";
		in.source_name = in.dest_name = "Bob";
		in.direction = Msg_direction_enum.I.getValue();
		in.status = Msg_status_enum.unreaded.getValue();
		in.content = "are you there?";
		new Message_History_Dao(app.activity).doAddMessage_History(in);

		Intent pop = new Intent(app.activity, MessageDialogActivity.class).putExtras(SharedStatic.user);
		pop.putExtra("sender", "13800000002");
		Intent bind = new Intent(app.activity.getApplicationContext(), KernelService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app.activity, KernelService.class), app.service.onBind(bind));
		MessageDialogActivity dialog = Robolectric.buildActivity(MessageDialogActivity.class, pop).setup().get();
		assertTrue(app.idleUntil(() -> dialog.findViewById(R.id.pop_message_activity_list) != null, 10000));
		assertEquals("Bob", ((TextView) dialog.findViewById(R.id.pop_message_activity_display_name)).getText().toString());
		ListView list = dialog.findViewById(R.id.pop_message_activity_list);
		assertEquals("are you there?", ((Message_History) list.getAdapter().getItem(0)).content);

		// reply: the IM reaches the server from this account
		((EditText) dialog.findViewById(R.id.pop_message_activity_editText)).setText("on my way");
		dialog.findViewById(R.id.pop_message_activity_item_free_send_button).performClick();
		assertTrue(app.idleUntil(() -> app.server.getMessages().stream().anyMatch(m -> "13800000001".equals(m.from)
				&& "13800000002".equals(m.to)), 10000));

		// call
		dialog.findViewById(R.id.pop_message_activity_Phone).performClick();
		Intent call = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());

		// open the chat: the main activity gets the peer, and the pop-up closes
		dialog.findViewById(R.id.pop_message_activity_attachButton).performClick();
		Intent chat = shadowOf(dialog).getNextStartedActivity();
		assertEquals(MainFrontActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("MessageDialogActivity", chat.getStringExtra("MessageDialogActivity"));
		assertEquals("13800000002", chat.getStringExtra(MessageDialogActivity.EXTRA_DEST_NUM));
		assertEquals("Bob", chat.getStringExtra(MessageDialogActivity.EXTRA_DEST_NAME));
		assertEquals("13800000001", chat.getStringExtra("account"));
		assertTrue(dialog.isFinishing());
		app.stop();
	}
}
