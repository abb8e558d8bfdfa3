package com.obtenex.android.ecp;

import static com.obtenex.android.ecp.ImSteps.*;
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
import logic.io.net.protocol.cmd.ECP_SendIM;

/** Pictures, voice notes and history in Bob's chat. */
@RunWith(EcpTestRunner.class)
public class ChatMediaTest {

	/**
	 * "more" then "image" opens PicCmdActivity, which asks the gallery; the picture chosen and confirmed comes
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
		// The image button must start PicCmdActivity with this exact action and a pic_choice extra
		// of 255.
		assertEquals(255, choice.getIntExtra("pic_choice", 0));
		// its process ends in onDestroy, so it is never destroyed here
		PicCmdActivity pic = Robolectric.buildActivity(PicCmdActivity.class, choice).setup().get();
		Intent gallery = shadowOf(pic).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// This hands PicCmdActivity the gallery's answer as if the photo had been picked. The URI
		// is built from the file, so the path sent back to the chat is the photo's own path.
		shadowOf(pic).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		pic.findViewById(R.id.pic_choice_ok).performClick();
		Intent back = shadowOf(pic).getNextStartedActivity();
		assertEquals(photo.getPath(), back.getStringExtra("path"));
		// The returned intent reaches the running chat activity as a new intent, not as a fresh
		// activity. This is the step that starts the upload and the send.
		app.controller.newIntent(back);

		// The file is uploaded before the message goes out, so this waits longer than the other
		// steps.
		assertTrue(app.idleUntil(() -> !bob.got(ECP_RecvIM.class).isEmpty(), 15000));
		ECP_RecvIM im = bob.got(ECP_RecvIM.class).get(0);
		assertNotNull(im.mAttach);
		assertTrue(im.mAttach.mimeType.startsWith("image"));
		String url = im.mAttach.fileUrl;
		assertTrue(url, url.startsWith(app.http.url("/f/")));
		assertNotNull(app.http.getFile(Uri.parse(url).getPath()));
		assertTrue(app.page() instanceof MessagePage);
		// The outgoing row exists as soon as the send starts. Its status only becomes "sent"
		// later, so the next line polls for it instead of reading it once.
		List<ContentValues> out = rows(app, "ecp.message_history", "dest_id=? and direction=?", BOB, "O");
		assertEquals(1, out.size());
		assertTrue(app.idleUntil(() -> "sent".equals(rows(app, "ecp.message_history", "dest_id=? and direction=?", BOB, "O").get(0).getAsString("status")), 5000));
		bob.close();
		app.stop();
	}

	/**
	 * Of Bob's 25 messages the chat shows the newest 20; a pull on the list loads the 5 older, the next pull finds
	 * no more. Bob's picture is fetched from the HTTP stand-in; tapping it opens the image page with it.
	 */
	@Test
	public void historyPagingAndImage() throws Exception {
		AppHarness app = startAsAnn();
		toConversations(app);
		EcpPeer bob = bob(app);
		// one after another, as a person types them
		for (int i = 1; i <= 24; i++) {
			bob.send(new ECP_SendIM("m" + i, ANN, "text " + i));
			// The lambda needs a final copy of the counter. Waiting for each row before the next
			// send keeps the history in send order.
			int n = i;
			assertTrue(app.idleUntil(() -> rows(app, "ecp.message_history", "dest_id=?", BOB).size() == n, 5000));
		}
		byte[] picture = java.nio.file.Files.readAllBytes(jpeg("bobs.jpg").toPath());
		app.http.putFile("/f/b/bobs.jpg", picture);
		ECP_SendIM image = new ECP_SendIM("m25", ANN, "");
		image.setMulti(true);
		image.setMsgId("m25");
		image.setMimeType("image/jpeg");
		image.setFileUrl(app.http.url("/f/b/bobs.jpg"));
		image.setFileName("bobs.jpg");
		image.setFileSize(picture.length);
		image.setFileKey("md5:b");
		bob.send(image);
		android.widget.ListView sessions = sessions(app);
		// 24 texts plus the picture make 25 rows. They all come from Bob, so the conversation list
		// has one row.
		assertTrue(app.idleUntil(() -> rows(app, "ecp.message_history", "dest_id=?", BOB).size() == 25
				&& sessions.getAdapter().getCount() == 1, 15000));
		// the picture is downloaded to the phone
		assertTrue(app.idleUntil(() -> {
			List<ContentValues> a = rows(app, "ecp.message_attachment", null);
			return a.size() == 1 && a.get(0).getAsString("filepath") != null && new File(a.get(0).getAsString("filepath")).length() == picture.length;
		}, 10000));

		tapRow(sessions, 0);
		assertTrue(app.waitPage(MessagePage.class, 5000));
		// The newest 20 of 25 are m6 to m25, so the oldest row shown is "text 6".
		assertTrue(app.idleUntil(() -> MessagePage.mMessageItems.size() == 20, 5000));
		assertEquals("text 6", MessagePage.mMessageItems.get(0).content);
		android.widget.ListView history = (android.widget.ListView) find(app, R.id.history);
		// scrolled up to the oldest row, then pulled
		toTop(app, history);
		pull(history);
		assertTrue(app.idleUntil(() -> MessagePage.mMessageItems.size() == 25, 5000));
		assertEquals("text 1", MessagePage.mMessageItems.get(0).content);
		assertEquals(1, history.getHeaderViewsCount());
		toTop(app, history);
		pull(history);
		// The second pull finds nothing older. The header goes away and a toast says so.
		assertTrue(app.idleUntil(() -> history.getHeaderViewsCount() == 0, 5000));
		assertEquals("已是最新记录!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(25, MessagePage.mMessageItems.size());

		// The newest message, Bob's picture, is last in the list.
		int at = MessagePage.mMessageItems.size() - 1;
		assertNotNull(MessagePage.mMessageItems.get(at).attachment);
		history.performItemClick(history.getAdapter().getView(at, null, history), at, history.getAdapter().getItemId(at));
		assertTrue(app.waitPage(com.obdenix.android.framework.page.conversation.message.MessageImagePage.class, 5000));
		android.widget.ViewFlipper shown = (android.widget.ViewFlipper) find(app, R.id.image_show_view);
		assertTrue(app.idleUntil(() -> shown.getChildCount() == 1, 5000));
		// The image page counts the chat's pictures, and there is only one.
		assertEquals("1/1", ((android.widget.TextView) find(app, R.id.contact_name_value)).getText().toString());
		bob.close();
		app.stop();
	}

	/**
	 * Press-to-talk records through MediaRecorder; on release the note is measured, uploaded and sent to Bob.
	 * Robolectric's recorder writes no file, so the test writes the bytes the microphone would have given into the
	 * recorder's output file, and tells Robolectric's player its length.
	 */
	@Test
	public void sendVoiceNote() throws Exception {
		AppHarness app = startAsAnn();
		toConversations(app);
		EcpPeer bob = bob(app);
		MessagePage page = openBobChat(app, bob);
		find(app, R.id.message_bottom_audio_iv).performClick();
		android.view.View talk = find(app, R.id.message_bottom_audio_talk_btn);
		assertTrue(talk.isShown());
		touch(talk, android.view.MotionEvent.ACTION_DOWN);
		assertEquals(app.activity.getString(R.string.audio_send), ((android.widget.TextView) talk).getText().toString());
		// recording, and the start reported to the page (a release before that counts as a failed take)
		assertTrue(app.idleUntil(() -> recorder(page) != null
				&& shadowOf(recorder(page)).getState() == org.robolectric.shadows.ShadowMediaRecorder.STATE_RECORDING
				&& find(app, R.id.recorder_ring).getVisibility() == android.view.View.VISIBLE, 5000));
		assertEquals(android.media.MediaRecorder.AudioSource.MIC, shadowOf(recorder(page)).getAudioSource());
		// MediaRecorder is created by the page, so its output path is known only after recording
		// starts.
		File note = new File(shadowOf(recorder(page)).getOutputPath());
		byte[] voice = "voice note bytes".getBytes("UTF-8");
		java.nio.file.Files.write(note.toPath(), voice);
		// The player reports a 3000 ms duration with no preparation delay, so the note is measured
		// as 3 seconds.
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
				org.robolectric.shadows.util.DataSource.toDataSource(app.activity, Uri.fromFile(note)),
				new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
		// Release comes only after the file and its duration are in place, since release is what
		// measures and uploads the note.
		touch(talk, android.view.MotionEvent.ACTION_UP);

		assertTrue(app.idleUntil(() -> !bob.got(ECP_RecvIM.class).isEmpty(), 15000));
		ECP_RecvIM im = bob.got(ECP_RecvIM.class).get(0);
		assertEquals("audio/mp4", im.mAttach.mimeType);
		assertArrayEquals(voice, app.http.getFile(Uri.parse(im.mAttach.fileUrl).getPath()));
		List<ContentValues> out = rows(app, "ecp.message_history", "dest_id=? and direction=?", BOB, "O");
		assertEquals(1, out.size());
		assertEquals(app.activity.getString(R.string.msg_type_audio), out.get(0).getAsString("content"));
		assertEquals(note.getPath(), rows(app, "ecp.message_attachment", null).get(0).getAsString("filepath"));
		bob.close();
		app.stop();
	}

	/** the page's current recorder: private to Recording, read for the host's part of the test */
	static android.media.MediaRecorder recorder(MessagePage page) {
		try {
			java.lang.reflect.Field f = MessagePage.class.getDeclaredField("mRecording");
			f.setAccessible(true);
			Object recording = f.get(page);
			if (recording == null) {
				return null;
			}
			java.lang.reflect.Field r = recording.getClass().getDeclaredField("mMediaRecorder");
			r.setAccessible(true);
			return (android.media.MediaRecorder) r.get(recording);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void touch(android.view.View v, int action) {
		long t = android.os.SystemClock.uptimeMillis();
		// Down and up are both sent at (5,5) inside the view, with the same down and event time.
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, 5, 5, 0));
	}

	/** A finger scrolling the list up to its top. */
	static void toTop(AppHarness app, android.widget.ListView list) throws InterruptedException {
		// The offset is far more than any list's height, so the list always ends at its first row.
		list.scrollListBy(-100000);
		assertTrue(app.idleUntil(() -> list.getFirstVisiblePosition() == 0, 5000));
	}

	/** A finger pulling the list down from its top and letting go. */
	static void pull(android.widget.ListView list) {
		long t = android.os.SystemClock.uptimeMillis();
		// Down at y=10, a move to y=400 100 ms later, then up there: a 390 px drag downward from
		// the top.
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, 50, 400, 0));
	}
}
