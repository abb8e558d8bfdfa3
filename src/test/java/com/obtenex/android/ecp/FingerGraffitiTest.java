package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obdenix.android.jeanth.fg.FG;
import com.obdenix.android.jeanth.fg.FingerGraffiti;
import com.obdenix.android.jeanth.fg.GraffitiView;
import com.obdenix.android.jeanth.fg.NoteDrawOverlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Base64;

import logic.io.net.protocol.cmd.ECP_RecvGpIm;
import stubs.ecp.EcpServer;

/** Finger graffiti: from a chat, "write" opens FingerGraffiti; its JPEG comes back and goes out as a picture. */
@RunWith(EcpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FingerGraffitiTest {
	static final String ANN = "13900000001", BOB = "13900000002";

	/** A finger stroke across the view, then the pause after which the note view takes the glyph. */
	static void stroke(View v, float... xy) {
		// Events start now; only their order and spacing matter.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
		for (int i = 2; i < xy.length; i += 2) {
			// Moves come at t+2, t+4 and so on, and the up at t plus the number of values. With 8
			// values the moves fall at t+2, t+4 and t+6, and the up at t+8. xy must hold an even
			// number of values, at least two.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
		// Two seconds of main-looper time let the delayed work after the stroke run before any
		// assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Touches at (1, 1), inside the view.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void fingerNoteFromGroupChatIsSentAsPicture() throws Exception {
		AppHarness app = new AppHarness().start();
		EcpPeer bob = ChatSteps.peer(app, ANN, "Ann", BOB, "Bob");
		String gid = ChatSteps.openGroupChat(app, bob, "Team", ANN);

		ChatSteps.click(app, R.id.message_bottom_attach_text);
		ChatSteps.click(app, R.id.message_bottom_menu_morefunction_write_button);
		// Robolectric launches nothing, so the test builds FingerGraffiti itself from the intent
		// the chat asked for.
		Intent write = shadowOf(app.activity).getNextStartedActivityForResult().intent;
		assertEquals(FingerGraffiti.class.getName(), write.getComponent().getClassName());
		FingerGraffiti fg = Robolectric.buildActivity(FingerGraffiti.class, write).setup().get();
		assertEquals(View.VISIBLE, fg.findViewById(R.id.finger_view).getVisibility());

		// nothing written yet: send refuses
		fg.findViewById(R.id.finger_button3).performClick();
		// With nothing written, send shows this toast instead of finishing.
		assertEquals("请手写后再发送", ShadowToast.getTextOfLatestToast());
		// orange, then a written glyph; undo takes it out again, a second one stays
		fg.findViewById(R.id.iv4_2).performClick();
		NoteDrawOverlayView overlay = (NoteDrawOverlayView) fg.findViewById(R.id.note_draw_overlay_view);
		assertEquals(0xffff9500, overlay.getPaintColor());
		stroke(overlay, 40, 40, 120, 140, 200, 60, 260, 150);
		android.widget.EditText note = (android.widget.EditText) fg.findViewById(R.id.note_view);
		// One glyph is one character in the note.
		assertEquals(1, note.getText().length());
		// Undo is driven with touch events rather than a click.
		tap(fg.findViewById(R.id.finger_button5));
		assertEquals(0, note.getText().length());
		stroke(overlay, 40, 40, 120, 140, 200, 60, 260, 150);
		assertEquals(1, note.getText().length());

		fg.findViewById(R.id.finger_button3).performClick();
		// Send finishes with RESULT_OK and puts the JPEG's path in FG.DATA.
		assertTrue(fg.isFinishing());
		Intent result = shadowOf(fg).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(fg).getResultCode());
		File jpeg = new File(result.getStringExtra(FG.DATA));
		try (FileInputStream in = new FileInputStream(jpeg)) {
			// FF D8 is the JPEG start-of-image marker.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}

		// the chat sends it as a picture: uploaded, then a group message with the file
		shadowOf(app.activity).receiveResult(write, Activity.RESULT_OK, result);
		assertTrue(app.idleUntil(() -> !app.server.getMessages().isEmpty(), 15000));
		EcpServer.Msg sent = app.server.getMessages().get(0);
		assertEquals(gid, sent.to);
		String body = new String(Base64.getDecoder().decode(sent.content), "UTF-8");
		assertTrue(body, body.contains("mime=\"image/jpeg\""));
		// The text between the tags; 5 is the length of "<url>".
		String url = body.substring(body.indexOf("<url>") + 5, body.indexOf("</url>"));
		byte[] uploaded = app.http.getFile(new java.net.URL(url).getPath());
		assertEquals((byte) 0xFF, uploaded[0]);
		assertEquals((byte) 0xD8, uploaded[1]);
		assertTrue(app.idleUntil(() -> ChatSteps.rows("message_attachment", "mime_type=? and fileurl=?", "image/jpeg", url)
				.size() == 1, 5000));
		// Bob gets the picture
		ECP_RecvGpIm got = bob.await(ECP_RecvGpIm.class, 5000);
		assertEquals(url, got.mAttach.fileUrl);
		app.stop();
	}

	/** Runs the main looper while background work (the picture task) finishes. */
	static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs what the background task posted to the main looper; the sleep gives that thread
			// time to work.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			// Fails after 10 seconds.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** What the view shows (its getBitmap is for sending: it releases the drawing). */
	static Bitmap shown(View v) {
		// Draws the view into a bitmap of its own size each call.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new android.graphics.Canvas(b));
		return b;
	}

	static boolean near(int color, int expected) {
		// Each channel may differ by up to 39, which covers JPEG and anti-aliasing shifts. For
		// example, (230, 20, 10) counts as red.
		return Math.abs(Color.red(color) - Color.red(expected)) < 40 && Math.abs(Color.green(color) - Color.green(expected)) < 40
				&& Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
	}

	@Test
	public void graffitiOverAPhotoWithSizeColourUndoThenLeavingWithoutSaving() throws Exception {
		// the phone's media provider: Android turns the camera's file output into a content Uri there
		stubs.host.MediaStoreStub.install();
		// Mounted, so the activity writes its images under external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FingerGraffiti fg = Robolectric.buildActivity(FingerGraffiti.class,
				new Intent().putExtra(FG.ViewType, FG.View.FINGERVIEW)).setup().get();
		// statusbar_right switches from the note view to the graffiti view.
		tap(fg.findViewById(R.id.statusbar_right));
		shadowOf(Looper.getMainLooper()).idle();
		GraffitiView graffiti = (GraffitiView) fg.findViewById(R.id.graffiti_view);
		assertEquals(View.VISIBLE, graffiti.getVisibility());

		// background: take a photo; the camera writes a red landscape JPEG where it was told to
		tap(fg.findViewById(R.id.iv1_2));
		// Item 2 of the background menu takes a photo.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent camera = shadowOf(fg).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// FG.mUri holds the file the camera is told to write.
		File out = new File(FG.mUri.getPath());
		// The camera gets a MediaStore content URI, while the test writes the file behind it
		// directly.
		assertEquals(MediaStore.AUTHORITY, ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
		Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		try (FileOutputStream o = new FileOutputStream(out)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		shadowOf(fg).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// The centre column, a quarter of the way down; the stroke below passes through this
		// point, inside the red photo.
		int cx = graffiti.getWidth() / 2, cy = graffiti.getHeight() / 4;
		until(() -> near(shown(graffiti).getPixel(cx, cy), Color.RED));

		// size 7 (18 px), blue, a stroke across the middle
		tap(fg.findViewById(R.id.graffiti_button2));
		// Item 6, the seventh size, gives 18 px.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		assertEquals(18, graffiti.getPaintWidth());
		fg.findViewById(R.id.iv5_2).performClick();
		assertEquals(0xff0098fe, graffiti.getPaintColor());
		// From x=10 to cx+40 along row cy, crossing (cx, cy).
		stroke(graffiti, 10, cy, cx / 2, cy, cx, cy, cx + 40, cy);
		assertTrue(near(shown(graffiti).getPixel(cx, cy), 0xff0098fe));
		// undo, redo
		tap(fg.findViewById(R.id.graffiti_button4));
		assertTrue(near(shown(graffiti).getPixel(cx, cy), Color.RED));
		tap(fg.findViewById(R.id.graffiti_button5));
		assertTrue(near(shown(graffiti).getPixel(cx, cy), 0xff0098fe));

		// send: a JPEG of the drawing over the photo comes back as FG.DATA
		tap(fg.findViewById(R.id.graffiti_button3));
		assertEquals(Activity.RESULT_OK, shadowOf(fg).getResultCode());
		Bitmap sent = BitmapFactory.decodeFile(shadowOf(fg).getResultIntent().getStringExtra(FG.DATA));
		assertTrue(near(sent.getPixel(cx, cy), 0xff0098fe));
		// 30 px below the 18 px stroke (9 px on each side) is outside it, so the photo's red shows
		// there.
		assertTrue(near(sent.getPixel(cx, cy + 30), Color.RED));

		// leaving without saving: back closes at once (the code asks nothing), no picture comes back
		File images = new File(Environment.getExternalStorageDirectory(), "ecp/image");
		// The number of pictures saved so far; the directory must already exist.
		int saved = images.list().length;
		FingerGraffiti note = Robolectric.buildActivity(FingerGraffiti.class,
				new Intent().putExtra(FG.ViewType, FG.View.FINGERVIEW)).setup().get();
		stroke(note.findViewById(R.id.note_draw_overlay_view), 40, 40, 120, 140, 200, 60);
		// Back is sent straight to onKeyDown.
		note.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(note.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(note).getResultCode());
		// No new picture file was written.
		assertEquals(saved, images.list().length);
	}

	/** A stroke whose finger rests a moment before lifting is one stroke: one undo takes all of it out. */
	@Test
	public void undoTakesOutAStrokeThatRestedBeforeLifting() throws Exception {
		FingerGraffiti fg = Robolectric.buildActivity(FingerGraffiti.class,
				new Intent().putExtra(FG.ViewType, FG.View.FINGERVIEW)).setup().get();
		tap(fg.findViewById(R.id.statusbar_right));
		shadowOf(Looper.getMainLooper()).idle();
		GraffitiView graffiti = (GraffitiView) fg.findViewById(R.id.graffiti_view);
		int cx = graffiti.getWidth() / 2, cy = graffiti.getHeight() / 4;
		long t = SystemClock.uptimeMillis();
		graffiti.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, cy, 0));
		graffiti.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, cx / 2, cy, 0));
		graffiti.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_MOVE, cx, cy, 0));
		graffiti.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_MOVE, cx + 40, cy, 0));
		// The looper's clock moves on one second with the finger still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the finger rests
		// The up comes at t+1004, after the rest.
		graffiti.dispatchTouchEvent(MotionEvent.obtain(t, t + 1004, MotionEvent.ACTION_UP, cx + 40, cy, 0));
		assertTrue(near(shown(graffiti).getPixel(cx, cy), graffiti.getPaintColor()));

		tap(fg.findViewById(R.id.graffiti_button4));
		// No photo here, so the background is white; one undo clears the whole stroke.
		assertTrue(near(shown(graffiti).getPixel(cx, cy), Color.WHITE));
	}
}
