package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdenix.android.framework.page.conversation.message.MessagePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.io.net.protocol.cmd.ECP_RecvIM;
import logic.io.net.protocol.cmd.ECP_SendIM;
import stubs.ecp.EcpServer;

/** The pop-up of messages received in the background: swipe, quick reply, call, open the chat. */
@RunWith(EcpTestRunner.class)
@Config(shadows = ChatSteps.AndroidViewAnimator.class)
public class MessageDialogTest {
	/**
	 * Accounts are phone numbers, and BOB and CAROL also serve as the page tags and the tel:
	 * number below.
	 */
	static final String ANN = "13900000001", BOB = "13900000002", CAROL = "13900000003";

	@Test
	public void popupSwipesRepliesCallsAndOpensTheChat() throws Exception {
		AppHarness app = new AppHarness().start();
		EcpPeer bob = ChatSteps.peer(app, ANN, "Ann", BOB, "Bob");
		app.server.addAccount(CAROL, "333333", "Carol");
		// A second, independent client, so Carol can both send to Ann and receive the quick reply.
		EcpPeer carol = new EcpPeer(app.server.getPort());
		assertTrue(carol.login(CAROL, "333333"));
		ChatSteps.loginToMessages(app, ANN, "111111");
		// The message must arrive while the app is in the background, which is when it starts the
		// pop-up instead of showing the chat.
		ChatSteps.toBackground(app);

		bob.send(new ECP_SendIM("bob-1", ANN, "ping"));
		// the message started the pop-up
		Application application = RuntimeEnvironment.getApplication();
		List<Intent> popups = new ArrayList<Intent>();
		assertTrue(app.idleUntil(() -> {
			// getNextStartedActivity pops intents off the shadow's queue, so each start is counted
			// once across polls. Starts of other activities are dropped.
			for (Intent i; (i = shadowOf(application).getNextStartedActivity()) != null;) {
				if (MessageDialogActivity.class.getName().equals(i.getComponent().getClassName())) {
					popups.add(i);
				}
			}
			return popups.size() == 1;
		}, 10000));
		assertEquals(BOB, popups.get(0).getStringExtra("sender"));

		// the pop-up binds the kernel by its class
		Intent bind = new Intent(application, KernelService.class);
		// Robolectric only connects bindService to a service registered in advance. Giving it the
		// running kernel's binder makes the pop-up talk to the same kernel as the app.
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(application, KernelService.class), app.service.onBind(bind));
		// The started intent launches nothing by itself; the activity is built here from it.
		MessageDialogActivity dialog = Robolectric.buildActivity(MessageDialogActivity.class, popups.get(0)).setup().get();
		// The pages fill only after the bind completes, so the test waits for them.
		assertTrue(app.idleUntil(() -> dialog.findViewById(R.id.pop_message_activity_layout_viewFlipper) != null, 10000));
		ViewFlipper pages = (ViewFlipper) dialog.findViewById(R.id.pop_message_activity_layout_viewFlipper);
		TextView counter = (TextView) dialog.findViewById(R.id.pop_message_activity_layout_pageTextView);
		assertEquals("1/1", counter.getText().toString());
		assertEquals(BOB, pages.getCurrentView().getTag());
		// the page shown is marked read (S-1048568)
		assertTrue(app.idleUntil(() -> "readed".equals(ChatSteps.rows("message_history", "msg_recv_id=?", "bob-1").get(0)
				.getAsString("status")), 5000));

		// a second sender while it shows: a second page, reached with the arrow
		carol.send(new ECP_SendIM("carol-1", ANN, "hello"));
		// Carol's page turns out to be page 1 of 2: the counter reads 2/2 until the left arrow
		// moves to 1/2.
		assertTrue(app.idleUntil(() -> pages.getChildCount() == 2, 10000));
		assertEquals("2/2", counter.getText().toString());
		dialog.findViewById(R.id.pop_message_activity_layout_arrow_left).performClick();
		assertEquals("1/2", counter.getText().toString());
		assertEquals(CAROL, pages.getCurrentView().getTag());
		// quick reply as a free IM (S14)
		View page = pages.getCurrentView();
		((EditText) page.findViewById(R.id.pop_message_activity_editText)).setText("on my way");
		page.findViewById(R.id.pop_message_activity_item_free_send_button).performClick();
		assertTrue(app.idleUntil(() -> app.server.getMessages().stream().anyMatch(m -> m.from.equals(ANN)), 10000));
		EcpServer.Msg reply = app.server.getMessages().stream().filter(m -> m.from.equals(ANN)).findFirst().get();
		assertEquals(CAROL, reply.to);
		// The server holds the content Base64-encoded, e.g. "on my way" as UTF-8 bytes, while
		// Carol's client receives it decoded.
		assertEquals("on my way", new String(Base64.getDecoder().decode(reply.content), "UTF-8"));
		assertEquals("on my way", carol.await(ECP_RecvIM.class, 5000).content);

		// call
		page.findViewById(R.id.pop_message_activity_Phone).performClick();
		// The call goes to the sender of the page on screen, Carol's.
		Intent call = ChatSteps.lastStarted(i -> Intent.ACTION_CALL.equals(i.getAction()));
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + CAROL, call.getData().toString());

		// open the chat in the app
		page.findViewById(R.id.pop_message_activity_attachButton).performClick();
		Intent open = ChatSteps.lastStarted(i -> i.getComponent() != null
				&& MainFrontActivity.class.getName().equals(i.getComponent().getClassName()));
		// Opening the chat finishes the pop-up.
		assertTrue(dialog.isFinishing());
		ChatSteps.toForeground(app);
		// The started intent isn't delivered by itself; it is handed to the main activity, back in
		// the foreground, as a new intent.
		app.controller.newIntent(open);
		assertTrue(app.waitPage(MessagePage.class, 5000));
		assertEquals(CAROL, ((TextView) app.page().getView().findViewById(R.id.message_activity_user_phoneNumber))
				.getText().toString());
		app.stop();
	}

	/** Closing the pop-up right after a quick reply went out: the delayed status refresh finds no page and does nothing. */
	@Test
	public void closingRightAfterAReplyIsSent() throws Exception {
		AppHarness app = new AppHarness().start();
		EcpPeer bob = ChatSteps.peer(app, ANN, "Ann", BOB, "Bob");
		ChatSteps.loginToMessages(app, ANN, "111111");
		ChatSteps.toBackground(app);
		bob.send(new ECP_SendIM("bob-1", ANN, "ping"));
		Application application = RuntimeEnvironment.getApplication();
		Intent[] popup = new Intent[1];
		// One-element array, because the lambda cannot assign a local variable.
		assertTrue(app.idleUntil(() -> (popup[0] = ChatSteps.lastStarted(i -> i.getComponent() != null
				&& MessageDialogActivity.class.getName().equals(i.getComponent().getClassName()))) != null, 10000));
		Intent bind = new Intent(application, KernelService.class);
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(application, KernelService.class), app.service.onBind(bind));
		MessageDialogActivity dialog = Robolectric.buildActivity(MessageDialogActivity.class, popup[0]).setup().get();
		assertTrue(app.idleUntil(() -> ((ViewFlipper) dialog.findViewById(R.id.pop_message_activity_layout_viewFlipper))
				.getChildCount() == 1, 10000));
		View page = ((ViewFlipper) dialog.findViewById(R.id.pop_message_activity_layout_viewFlipper)).getCurrentView();
		((EditText) page.findViewById(R.id.pop_message_activity_editText)).setText("bye");
		page.findViewById(R.id.pop_message_activity_item_free_send_button).performClick();
		// Waits until the reply's status is sent, so the delayed status refresh is already
		// scheduled when the pop-up closes.
		assertTrue(app.idleUntil(() -> MessageDialogActivity.mMsgStatusMessageItemsMap.values().stream()
				.anyMatch(m -> "bye".equals(m.content) && Msg_status_enum.sent.getValue().equals(m.status)), 10000));

		page.findViewById(R.id.pop_message_activity_pop_close).performClick();
		assertTrue(dialog.isFinishing());
		// Runs the main looper four seconds past the close so the delayed refresh fires with no
		// page left. The test fails if it throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		app.stop();
	}
}
