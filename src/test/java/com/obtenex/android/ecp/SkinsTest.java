package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.android.framework.page.digital.SkinPreviewPage;
import com.obdenix.android.framework.page.digital.SkinSettingPage;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

import logic.extenal.android.dao.User_Dao;
import logic.ui.util.SkinManager;
import logic.util.CommonUtil;

/**
 * A skin the server lists is downloaded, installed, applied and uninstalled from the skin pages.
 */
@RunWith(EcpTestRunner.class)
public class SkinsTest {

	/**
	 * Package name of the skin the server lists; it is also the file name of its icon and APK
	 * under the HTTP server.
	 */
	private static final String BLUE = "com.android.ecp.yllh.skin.blue";

	@Test
	public void downloadApplyUninstall() throws Exception {
		AppHarness app = new AppHarness().start();
		// App id 9, marked as a skin plugin, so it shows on the skin setting page instead of the
		// app grid.
		DigitalSteps.addApp(app, 9, BLUE, "Blue", "face_plugin");
		DigitalSteps.login(app, "8001");
		assertTrue(DigitalSteps.openSetting(app, R.id.skin_setting_view) instanceof SkinSettingPage);
		ListView list = (ListView) app.page().getView().findViewById(R.id.skin_setting_items);
		assertEquals(2, list.getCount());
		// The adapter count is right at once, but row views exist only after layout, so the test
		// waits for both rows before reading row 1.
		assertTrue(app.idleUntil(() -> list.getChildCount() == 2, 5000));
		assertEquals("Blue", ((TextView) list.getChildAt(1).findViewById(R.id.skin_item_name)).getText().toString());
		// its icon comes through the download service
		File icon = CommonUtil.getFile(app.http.url("/icon/" + BLUE + ".png"));
		// Each poll runs the download service once more, until the icon file is on disk or 10 s
		// pass.
		assertTrue(app.idleUntil(() -> {
			DigitalSteps.runDownloadService();
			return icon.exists();
		}, 10000));

		list.getChildAt(1).findViewById(R.id.skin_item_root).performClick();
		assertTrue(app.waitPage(SkinPreviewPage.class, 5000));
		Button one = (Button) app.page().getView().findViewById(R.id.skin_preview_event_one);
		Button two = (Button) app.page().getView().findViewById(R.id.skin_preview_event_two);
		assertEquals(app.activity.getString(R.string.skin_preview_download), two.getText().toString());
		two.performClick();
		// Download is the preview's second button; its click ends in a VIEW intent for the fetched
		// APK, which is the install.
		Intent install = DigitalSteps.waitStarted(app, Intent.ACTION_VIEW, 10000);
		assertNotNull(install);
		assertEquals(CommonUtil.getFile(app.http.url("/apk/" + BLUE + ".apk")).getPath(), install.getData().getPath());

		// installed: it can be used, then it is the user's skin
		DigitalSteps.packageChanged(app, BLUE, true);
		// The condition never holds, so this just runs the app for 300 ms while the package
		// broadcast is handled.
		app.idleUntil(() -> false, 300);
		assertEquals(app.activity.getString(R.string.skin_preview_using), two.getText().toString());
		assertEquals(View.VISIBLE, one.getVisibility());
		two.performClick();
		assertEquals(BLUE, new User_Dao(app.activity).getCurUserSkin("8001"));
		// The skin in use can't be chosen again.
		assertFalse(two.isEnabled());

		// uninstall asks the package manager; once it is gone the default skin is back
		one.performClick();
		// The delete request is started on the click itself, so no waiting is needed.
		Intent delete = DigitalSteps.started(Intent.ACTION_DELETE);
		assertEquals("package:" + BLUE, delete.getDataString());
		DigitalSteps.packageChanged(app, BLUE, false);
		app.idleUntil(() -> false, 300);
		assertEquals(SkinManager.DEFAULT_SKIN, new SkinManager(app.activity, "8001").getCurrentSkin());
		assertEquals(app.activity.getString(R.string.skin_preview_download), two.getText().toString());
		app.stop();
	}
}
