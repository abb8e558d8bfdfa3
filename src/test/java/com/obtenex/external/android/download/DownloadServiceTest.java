package com.obtenex.external.android.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;

import com.obtenex.android.ecp.EcpTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import logic.util.CommonUtil;

/** DownloadService, started by a queued download, fetches it from the HTTP stand-in; a missing file fails its row. */
@RunWith(EcpTestRunner.class)
public class DownloadServiceTest {

	@Test
	public void queuedDownloadsRunToTheirStatus() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		stubs.host.HttpFileStub http = new stubs.host.HttpFileStub();
		// Port 0 takes any free port; url() builds addresses on it.
		http.start(0);
		byte[] apk = new byte[20000];
		// Bytes run i mod 256, so a reordered or cut copy fails the byte-for-byte compare below.
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		http.putFile("/apk/skin-blue.apk", apk);
		AtomicReference<ArrayList<DownloadItem>> shown = new AtomicReference<ArrayList<DownloadItem>>();
		DownloadManager manager = new DownloadManager(app);
		manager.registerView("test", shown::set);

		manager.download(http.url("/apk/skin-blue.apk"), "Blue");
		// This file is never put, so the server answers 404 and the row fails.
		manager.download(http.url("/apk/gone.apk"), "Gone");
		// download() only queues rows and starts the service; the test builds the service from
		// that same intent.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create()
				.startCommand(0, 1);

		// Polls every 50 ms, for up to 10 s, until the service has stopped itself after both
		// downloads.
		long end = System.currentTimeMillis() + 10000;
		while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		File saved = new File(CommonUtil.DATA_ROOT_PATH + "/download", "skin-blue.apk");
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		assertFalse(new File(CommonUtil.DATA_ROOT_PATH + "/download", "gone.apk").exists());
		try (Cursor c = app.getContentResolver().query(GlobalDownload.CONTENT_URI,
				new String[] { TableDownload.STATUS, TableDownload.DATA, TableDownload.NUM_FAILED }, null, null, TableDownload.ID)) {
			c.moveToFirst();
			assertEquals(GlobalDownload.STATUS_SUCCESS, c.getInt(0));
			assertEquals(saved.getPath(), c.getString(1));
			c.moveToNext();
			// The failed row's status holds the HTTP code, and one failed try is counted.
			assertEquals(404, c.getInt(0));
			assertEquals(1, c.getInt(2));
		}
		// the views get the rows on the main thread
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GlobalDownload.STATUS_SUCCESS, shown.get().get(0).getStatus());
		http.stop();
	}
}
