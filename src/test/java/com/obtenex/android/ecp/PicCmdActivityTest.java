package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import logic.extenal.android.bean.enums.SystemSetInfo;
import logic.extenal.android.dao.System_Dao;

/**
 * PicCmdActivity asks the system for a picture (gallery or camera), previews what comes back and, on OK, hands
 * its path to MainFrontActivity and keeps it as the user's last image. (Never destroyed here: its onDestroy exits.)
 */
@RunWith(EcpTestRunner.class)
public class PicCmdActivityTest {

	@Test
	public void returnsAPickedOrTakenPicture() throws Exception {
		// The pictures below are written under the external storage directory, which needs storage
		// reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SystemSetInfo settings = new SystemSetInfo();
		settings.user_id = "13800000001";
		System_Dao system = new System_Dao(RuntimeEnvironment.getApplication());
		// A settings row for the account, so last_image can be saved on OK and read back with
		// getSystem.
		system.addSystem(settings);
		// Lets content Uris resolve to file paths: add() gives a Uri for a path, and query() maps
		// it back.
		stubs.host.MediaStoreStub media = stubs.host.MediaStoreStub.install();

		// gallery
		PicCmdActivity pick = launch(PicCmdActivity.PIC_LOCAL);
		Intent asked = shadowOf(pick).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
		assertEquals("image/*", asked.getType());
		File picked = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/beach.png"));
		// The result carries a content Uri, not the path; the activity has to resolve it to the
		// file.
		shadowOf(pick).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(media.add(picked.getPath())));
		assertNotNull(((ImageView) pick.findViewById(R.id.pic_choice_show)).getDrawable());
		Intent back = ok(pick);
		assertEquals(picked.getPath(), back.getStringExtra("path"));
		// destNum and account come back exactly as launch() passed them.
		assertEquals("13800000002", back.getStringExtra("destNum"));
		assertEquals("13800000001", back.getStringExtra("account"));
		assertEquals(picked.getPath(), system.getSystem("13800000001").last_image);

		// camera: the photo lands at the path it handed the camera
		PicCmdActivity take = launch(PicCmdActivity.PIC_CUPTURE);
		Intent camera = shadowOf(take).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera returns no data, so the photo is written at its EXTRA_OUTPUT location before
		// the result arrives.
		File photo = picture(new File(path((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))));
		shadowOf(take).receiveResult(camera, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) take.findViewById(R.id.pic_choice_show)).getDrawable());
		assertEquals(photo.getPath(), ok(take).getStringExtra("path"));
		assertEquals(photo.getPath(), system.getSystem("13800000001").last_image);
	}

	/** Starts the activity as a chat page does (action pic_choice, the peer and the user's bundle). */
	private static PicCmdActivity launch(int mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(R.string.pic_choice))
				.setClass(RuntimeEnvironment.getApplication(), PicCmdActivity.class);
		intent.putExtra("pic_choice", mode);
		intent.putExtra("destNum", "13800000002");
		intent.putExtra("account", "13800000001");
		// setup() runs create, start and resume only, so onDestroy never runs here.
		return Robolectric.buildActivity(PicCmdActivity.class, intent).setup().get();
	}

	/** Presses OK and returns the intent it started MainFrontActivity with. */
	private static Intent ok(PicCmdActivity activity) {
		activity.findViewById(R.id.pic_choice_ok).performClick();
		// OK finishes the activity as well as starting MainFrontActivity.
		assertTrue(activity.isFinishing());
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainFrontActivity.class.getName(), main.getComponent().getClassName());
		return main;
	}

	/** The file behind the content Uri Android made of the file:// output (through the media stand-in). */
	private static String path(Uri uri) {
		try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
			// Assumes the Uri has a row; an unknown Uri would fail reading the column.
			c.moveToFirst();
			return c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
		}
	}

	private static File picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A real 40x30 PNG, so the preview can decode it. PNG ignores the quality value 100.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
