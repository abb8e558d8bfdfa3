package com.obtenex.android.ecp;

import static com.obtenex.android.ecp.ChatSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.obdenix.android.framework.page.conversation.message.MessagePage;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import logic.io.net.protocol.cmd.ECP_RecvIM;

/** Jobs D5, D6, D8: pictures, voice notes and history in Bob's chat. */
@RunWith(EcpTestRunner.class)
public class ChatMediaTest {

	/**
	 * D5: "more" then "image" opens PicCmdActivity, which asks the gallery; the picture chosen and confirmed comes
	 * back to the chat, is uploaded to the HTTP stand-in and sent to Bob with its URL.
	 */
	@Test
	public void sendPictureFromGallery() throws Exception {
		AppHarness app = startAsAnn();
		toConversations(app);
		EcpPeer bob = bob(app);
		openBobChat(app, bob);
		File photo = jpeg("photo1.jpg");
		find(app, R.id.message_bottom_attach_text).performClick();
		assertEquals(android.view.View.VISIBLE, find(app, R.id.normal_action_panel_more).getVisibility());
		find(app, R.id.message_bottom_menu_morefunction_image_button).performClick();
		Intent choice = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(app.activity.getString(R.string.pic_choice), choice.getAction());
		assertEquals(255, choice.getIntExtra("pic_choice", 0));
		// its process ends in onDestroy, so it is never destroyed here
		PicCmdActivity pic = Robolectric.buildActivity(PicCmdActivity.class, choice).setup().get();
		Intent gallery = shadowOf(pic).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(pic).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		pic.findViewById(R.id.pic_choice_ok).performClick();
		Intent back = shadowOf(pic).getNextStartedActivity();
		assertEquals(photo.getPath(), back.getStringExtra("path"));
		app.controller.newIntent(back);

		assertTrue(app.idleUntil(() -> !bob.got(ECP_RecvIM.class).isEmpty(), 15000));
		ECP_RecvIM im = bob.got(ECP_RecvIM.class).get(0);
		assertNotNull(im.mAttach);
		assertTrue(im.mAttach.mimeType.startsWith("image"));
		String url = im.mAttach.fileUrl;
		assertTrue(url, url.startsWith(app.http.url("/f/")));
		assertNotNull(app.http.getFile(Uri.parse(url).getPath()));
		assertTrue(app.page() instanceof MessagePage);
		List<ContentValues> out = rows(app, "ecp.message_history", "dest_id=? and direction=?", BOB, "O");
		assertEquals(1, out.size());
		assertTrue(app.idleUntil(() -> "sent".equals(rows(app, "ecp.message_history", "dest_id=? and direction=?", BOB, "O").get(0).getAsString("status")), 5000));
		bob.close();
		app.stop();
	}
}
