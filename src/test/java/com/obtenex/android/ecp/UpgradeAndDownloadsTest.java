package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdenix.android.framework.page.download.MyDownloadDialog;
import com.obtenex.external.android.download.GlobalDownload;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;

import logic.extenal.android.bean.enums.App_status_enum;
import logic.extenal.android.bean.enums.Config_enum;
import logic.extenal.android.dao.App_Dao;
import logic.extenal.android.dao.Config_Dao;
import logic.extenal.android.dao.User_Dao;
import logic.ui.util.SkinManager;
import logic.util.CommonUtil;

/**
 * The upgrade the server announces (optional, mandatory, already downloaded), the download result dialog,
 * and package changes.
 */
@RunWith(EcpTestRunner.class)
public class UpgradeAndDownloadsTest {

	/**
	 * announce() puts 30000 zero bytes here; later length checks of 30000 show the whole body
	 * arrived.
	 */
	private static final String APK = "/apk/ecp-9.9.apk";

	/**
	 * Set by announce() or by the test itself; every test starts and stops its own harness.
	 */
	private AppHarness app;

	/** Logs in and has the server announce version 9.9; returns the update dialog. */
	private Dialog announce(String compel) throws Exception {
		// compel is sent as the server sends it: these tests use "1" for an optional update and
		// "0" for a mandatory one.
		app = new AppHarness().start();
		app.http.putFile(APK, new byte[30000]);
		DigitalSteps.login(app, "8001");
		app.server.pushAutoUpdate("8001", app.http.url(APK), "9.9", "<p>Faster</p>", compel);
		// The dialog appears only once the pushed update is handled, so the test waits up to 10 s.
		assertTrue(app.idleUntil(() -> DigitalSteps.dialog() != null, 10000));
		Dialog dialog = DigitalSteps.dialog();
		// The HTML notes are shown as their text, without tags.
		assertEquals("Faster", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		return dialog;
	}

	/** An optional update and its install: "update now" downloads in the service, then the result dialog installs it. */
	@Test
	public void optionalUpdateDownloadsAndInstalls() throws Exception {
		Dialog dialog = announce("1");
		dialog.findViewById(R.id.button1).performClick();
		Intent result = DigitalSteps.waitStarted(app, MyDownloadDialog.class.getName(), 10000);
		assertNotNull(result);
		// "1" marks a finished download; the failure path below gets "2".
		assertEquals("1", result.getStringExtra("download_type"));
		File apk = new File(result.getStringExtra("file_name"));
		assertEquals(30000, apk.length());

		MyDownloadDialog shown = DigitalSteps.openDownloadDialog(app, result);
		assertEquals("Faster", ((TextView) shown.findViewById(R.id.message)).getText().toString());
		shown.findViewById(R.id.button1).performClick();
		// Confirming closes the result dialog before the install starts.
		assertTrue(shown.isFinishing());
		Intent install = DigitalSteps.waitStarted(app, Intent.ACTION_VIEW, 5000);
		assertNotNull(install);
		assertEquals(apk.getPath(), install.getData().getPath());
		app.stop();
	}

	/** A mandatory update: the download runs in the app with a progress bar, then the result dialog offers the install. */
	@Test
	public void mandatoryUpdateShowsProgress() throws Exception {
		Dialog dialog = announce("0");
		// A mandatory update must not offer the "later" button.
		assertNull("no later for a mandatory update", dialog.findViewById(R.id.button2).getVisibility() == android.view.View.VISIBLE ? "later" : null);
		dialog.findViewById(R.id.button1).performClick();
		// Taken right after the click: the progress dialog is open while the download runs in the
		// app.
		Dialog progress = DigitalSteps.dialog();
		ProgressBar bar = (ProgressBar) progress.findViewById(R.id.download_line_progressbar);
		Intent result = DigitalSteps.waitStarted(app, MyDownloadDialog.class.getName(), 10000);
		assertNotNull(result);
		// By the time the result is started, the bar reached 100, the text reads "100%" and the
		// dialog is closed.
		assertEquals(100, bar.getProgress());
		assertEquals("100%", ((TextView) progress.findViewById(R.id.download_progress_percent)).getText().toString());
		assertFalse(progress.isShowing());
		assertEquals("0", result.getStringExtra("is_compel_update"));
		assertEquals(30000, new File(result.getStringExtra("file_name")).length());
		app.stop();
	}

	/** An APK already downloaded installs at once, without a new download. */
	@Test
	public void downloadedApkInstallsDirectly() throws Exception {
		Dialog dialog = announce("1");
		// The APK's name from the URL under the download folder: "/apk/ecp-9.9.apk" becomes
		// ".../download/ecp-9.9.apk". It holds 10 bytes, not 30000, so a fresh download would show
		// in its length.
		File apk = new File(CommonUtil.DATA_ROOT_PATH + "/download/ecp-9.9.apk");
		apk.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write(new byte[10]);
		}
		dialog.findViewById(R.id.button1).performClick();
		Intent install = DigitalSteps.started(Intent.ACTION_VIEW);
		assertNotNull(install);
		assertEquals(apk.getPath(), install.getData().getPath());
		assertTrue(app.activity.isFinishing());
		// Gives any download a second to start; the length must still be 10.
		app.idleUntil(() -> false, 1000);
		assertEquals(10, apk.length());
		app.stop();
	}

	/**
	 * The download result dialog and a failed download: a plugin app whose APK the server lacks gets the failure dialog; retry downloads it
	 * once it is there, cancel forgets the download.
	 */
	@Test
	public void failedDownloadRetriesOrCancels() throws Exception {
		app = new AppHarness().start();
		DigitalSteps.addApp(app, 7, "com.example.game", "Game", "digital_plugin");
		// The bytes are kept, and the server loses the file so the download fails; they are put
		// back before the retry.
		byte[] game = app.http.getFile("/apk/com.example.game.apk");
		app.http.removeFile("/apk/com.example.game.apk");
		android.widget.GridView grid = (android.widget.GridView) DigitalSteps.loginToDigitalTab(app, "8001").getView()
				.findViewById(R.id.digital_item_grid);
		// The added game is the fourth item; both counts are awaited because the click needs its
		// child view.
		assertTrue(app.idleUntil(() -> grid.getCount() == 4 && grid.getChildCount() == 4, 10000));
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Intent failed = DigitalSteps.waitStarted(app, MyDownloadDialog.class.getName(), 10000);
		assertNotNull(failed);
		assertEquals("2", failed.getStringExtra("download_type"));
		App_Dao apps = new App_Dao(app.activity);
		// After a failure the app's state returns to not downloaded.
		assertTrue(app.idleUntil(() -> App_status_enum.notdownload.getValue().equals(apps.getAppinfo("7").getUpdateTag()), 5000));

		MyDownloadDialog shown = DigitalSteps.openDownloadDialog(app, failed);
		assertEquals(app.activity.getString(R.string.app_download_fail), ((TextView) shown.findViewById(R.id.message)).getText().toString());
		app.http.putFile("/apk/com.example.game.apk", game);
		// button1 retries the download, which now succeeds and installs.
		shown.findViewById(R.id.button1).performClick();
		Intent install = DigitalSteps.waitStarted(app, Intent.ACTION_VIEW, 10000);
		assertNotNull(install);
		assertEquals(CommonUtil.DATA_ROOT_PATH + "/download/com.example.game.apk", install.getData().getPath());

		// a second failure, dismissed: the download is forgotten
		app.http.removeFile("/apk/com.example.game.apk");
		// Removing the downloaded APK makes the next click download again rather than install the
		// file on disk.
		new File(install.getData().getPath()).delete();
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		app.idleUntil(() -> false, 500);
		Intent again = DigitalSteps.waitStarted(app, MyDownloadDialog.class.getName(), 10000);
		shown = DigitalSteps.openDownloadDialog(app, again);
		// button2 cancels: the download row for the package is removed.
		shown.findViewById(R.id.button2).performClick();
		assertTrue(app.idleUntil(() -> downloads("com.example.game") == 0, 5000));
		assertTrue(app.idleUntil(() -> App_status_enum.notdownload.getValue().equals(apps.getAppinfo("7").getUpdateTag()), 5000));
		app.stop();
	}

	/** Installs and removals reset the plugin state and skins, and this app's own install its update data. */
	@Test
	public void packageChangesResetSkinsAndApps() throws Exception {
		app = new AppHarness().start();
		DigitalSteps.addApp(app, 7, "com.example.game", "Game", "digital_plugin");
		DigitalSteps.login(app, "8001");
		App_Dao apps = new App_Dao(app.activity);
		// The app row exists only after login has read the app list.
		assertTrue(app.idleUntil(() -> apps.getAppinfo("7") != null, 10000));
		DigitalSteps.packageChanged(app, "com.example.game", true);
		assertTrue(app.idleUntil(() -> App_status_enum.installed.getValue().equals(apps.getAppinfo("7").getUpdateTag()), 5000));
		app.idleUntil(() -> false, 1000); // the app list the change asked for is read again meanwhile
		DigitalSteps.packageChanged(app, "com.example.game", false);
		assertTrue(app.idleUntil(() -> App_status_enum.uninstall.getValue().equals(apps.getAppinfo("7").getUpdateTag()), 5000));

		// the skin in use goes when its package goes; all skins go when this app goes
		User_Dao users = new User_Dao(app.activity);
		users.setCurUserSkin("8001", "com.android.ecp.yllh.skin.red");
		// Removing a skin that is not in use leaves the user's skin alone.
		DigitalSteps.packageChanged(app, "com.android.ecp.yllh.skin.blue", false);
		app.idleUntil(() -> false, 300);
		assertEquals("com.android.ecp.yllh.skin.red", users.getCurUserSkin("8001"));
		DigitalSteps.packageChanged(app, "com.android.ecp.yllh.skin.red", false);
		assertTrue(app.idleUntil(() -> SkinManager.DEFAULT_SKIN.equals(new SkinManager(app.activity, "8001").getCurrentSkin()), 5000));
		users.setCurUserSkin("8001", "com.android.ecp.yllh.skin.red");
		// Removing this app's own package resets every user's skin.
		DigitalSteps.packageBroadcast(app, Intent.ACTION_PACKAGE_REMOVED, app.activity.getPackageName());
		assertTrue(app.idleUntil(() -> SkinManager.DEFAULT_SKIN.equals(new SkinManager(app.activity, "8001").getCurrentSkin()), 5000));

		// this app installed anew: no update is left on offer
		app.server.pushAutoUpdate("8001", app.http.url(APK), "9.9", "<p>Faster</p>", "1");
		Config_Dao config = new Config_Dao(app.activity);
		// Waits until the pushed update is stored as version 9.9.
		assertTrue(app.idleUntil(() -> "9.9".equals(config.getConfigValue(Config_enum.auto_update_version)), 10000));
		DigitalSteps.packageBroadcast(app, Intent.ACTION_PACKAGE_ADDED, app.activity.getPackageName());
		// This app's own install resets the stored update version and propnum to "0".
		assertTrue(app.idleUntil(() -> "0".equals(config.getConfigValue(Config_enum.auto_update_version)), 5000));
		assertEquals("0", config.getConfigValue(Config_enum.auto_update_propnum));
		app.stop();
	}

	/**
	 * Counts download rows whose notificationpackage is the given name; the cursor is closed even
	 * when counting fails.
	 */
	private int downloads(String packageName) {
		Cursor c = app.activity.getContentResolver().query(GlobalDownload.CONTENT_URI, null, "notificationpackage = ?",
				new String[] { packageName }, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}
}

