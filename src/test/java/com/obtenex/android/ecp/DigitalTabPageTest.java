package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.android.framework.page.digital.DigitalTabPage;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

import logic.extenal.android.bean.Plugin_App;
import logic.extenal.android.bean.enums.App_status_enum;
import logic.extenal.android.dao.App_Dao;
import logic.util.CommonUtil;

/**
 * The Digital tab lists the built-in apps and the plugin apps the hessian stand-in serves, with the icons from
 * the HTTP stand-in; tapping a plugin app downloads it and opens the installer.
 */
@RunWith(EcpTestRunner.class)
public class DigitalTabPageTest {

	@Test
	public void showsAppsAndIconsAndInstallDownloads() throws Exception {
		AppHarness app = new AppHarness().start();
		DigitalSteps.addApp(app, 7, "com.example.game", "Game", "digital_plugin");
		DigitalSteps.addApp(app, 8, "com.example.skin.blue", "Blue", "face_plugin");
		DigitalTabPage page = DigitalSteps.loginToDigitalTab(app, "8001");
		GridView grid = (GridView) page.getView().findViewById(R.id.digital_item_grid);
		// Idles until the list has loaded: three built-ins plus the one digital_plugin app.
		assertTrue(app.idleUntil(() -> grid.getCount() == 4, 10000));
		// built-ins first (CTC with the account's permission), then the plugin app; the skin is not an app
		String[] names = { app.activity.getString(R.string.digital_inner_app_sms),
				app.activity.getString(R.string.digital_inner_app_ctc),
				app.activity.getString(R.string.digital_inner_app_friend), "Game" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((Plugin_App) grid.getItemAtPosition(i)).getAppName());
		}

		// the icon comes from the HTTP stand-in, is cached and shown in the app's cell
		File icon = new File(CommonUtil.DATA_ROOT_PATH + "/ecp/app/com.example.game.png");
		// Cells are tagged with the app id (7). A width of 4 means the served PNG is shown, not a
		// 48-pixel built-in icon.
		assertTrue(app.idleUntil(() -> icon.exists() && grid.findViewWithTag(7) != null
				&& iconWidth((ImageView) grid.findViewWithTag(7)) == 4, 10000));
		assertEquals("Game", ((TextView) grid.getChildAt(3).findViewById(R.id.digital_item_info)).getText().toString());

		// install: the APK downloads and the installer opens on it; the app is then downloaded, not installed
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		// waitStarted runs DownloadService between checks; without that the APK would never be
		// fetched.
		Intent install = DigitalSteps.waitStarted(app, Intent.ACTION_VIEW, 20000);
		assertNotNull(install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(CommonUtil.DATA_ROOT_PATH + "/download/com.example.game.apk", apk.getPath());
		assertEquals(20000, apk.length());
		// App_Dao looks the app up by its id as a string.
		assertTrue(app.idleUntil(() -> App_status_enum.uninstall.getValue()
				.equals(new App_Dao(app.activity).getAppinfo("7").getUpdateTag()), 5000));
		app.stop();
	}

	/** the width of the picture shown (the stand-in's icon is 4 pixels wide, the built-in ones 48) */
	private static int iconWidth(ImageView view) {
		// -1 when the view shows no bitmap.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
	}
}
