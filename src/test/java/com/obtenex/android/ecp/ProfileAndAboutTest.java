/*
 * Drives the logged-in app, under the custom test runner, through profile editing with a photo
 * upload, the About and disclaimer pages, and the manual update check. Each test starts its own
 * AppHarness, logs in account 8001 through the DigitalSteps helpers, works the UI through taps and
 * dialogs, then polls with idleUntil until the harness's server or the UI shows the outcome. Each
 * test ends with app.stop().
 */
package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdenix.android.framework.page.DisclaimerPage;
import com.obdenix.android.framework.page.digital.AboutSurfingCcPage;
import com.obdenix.android.framework.page.digital.DigitalTabPage;
import com.obdenix.android.framework.page.digital.UserInfoModifyPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import logic.extenal.android.dao.User_Dao;
import logic.util.CommonUtil;
import obdenix.hessian.bean.AppInfo;

/**
 * The profile and photo, About, and the manual update check.
 */
@RunWith(EcpTestRunner.class)
public class ProfileAndAboutTest {

	/**
	 * JUnit makes a fresh instance per test method, so this field only ever holds the harness of
	 * the test now running.
	 */
	private AppHarness app;

	/** Nickname, gender and email are saved on the server; a picked and cropped photo is uploaded. */
	@Test
	public void editProfileAndPhoto() throws Exception {
		app = new AppHarness().start();
		// Returns the Digital tab page, whose view holds the user_info_view row clicked below.
		DigitalTabPage tab = DigitalSteps.loginToDigitalTab(app, "8001");
		// the profile the server sent after the login is in the app's DB
		assertTrue(app.idleUntil(() -> "User 8001".equals(new User_Dao(app.activity).getUser("8001").nickname), 10000));
		tab.getView().findViewById(R.id.user_info_view).performClick();
		assertTrue(app.waitPage(UserInfoModifyPage.class, 5000));
		// Waits for the edit page to show the nickname the server sent, so later edits start from
		// loaded data.
		assertTrue(app.idleUntil(() -> "User 8001".equals(((TextView) ImSteps.find(app, R.id.user_nickname_tv)).getText().toString()), 5000));

		DigitalSteps.tap(app, R.id.user_nickname_view);
		Dialog dialog = DigitalSteps.dialog();
		((EditText) dialog.findViewById(R.id.nickname_or_psw)).setText("Neo");
		dialog.findViewById(R.id.button1).performClick();
		DigitalSteps.tap(app, R.id.user_sex_view);
		DigitalSteps.dialog().findViewById(R.id.female_btn).performClick();
		DigitalSteps.tap(app, R.id.user_email_view);
		dialog = DigitalSteps.dialog();
		((EditText) dialog.findViewById(R.id.nickname_or_psw)).setText("neo@example.com");
		dialog.findViewById(R.id.button1).performClick();
		// The three dialog edits only change the form; this save button is what sends them, so the
		// server checks below must come after it.
		DigitalSteps.tap(app, R.id.add_or_invited_or_save_btn);
		assertTrue(app.idleUntil(() -> "Neo".equals(app.server.getAccount("8001").nick), 10000));
		assertEquals("neo@example.com", app.server.getAccount("8001").email);
		// The female button is stored on the server as "F".
		assertEquals("F", app.server.getAccount("8001").sex);
		assertTrue(app.idleUntil(() -> app.activity.getString(R.string.modify_success).equals(DigitalSteps.toast()), 5000));

		// the photo: picked from the gallery, cropped to 48x48 by the crop app, then uploaded
		DigitalSteps.tap(app, R.id.user_head__view);
		ListView choices = (ListView) DigitalSteps.dialog().findViewById(R.id.chooselist);
		// Item position 1 is the gallery choice, as the GET_LOCAL_IMAGE request code checked next
		// shows.
		choices.performItemClick(null, 1, 1);
		ShadowActivity shadow = shadowOf(app.activity);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(MainFrontActivity.GET_LOCAL_IMAGE, pick.requestCode);
		// A real JPEG file is written so the picked Uri points at readable image data when the
		// activity handles the result.
		File picture = new File(CommonUtil.DATA_ROOT_PATH, "me.jpg");
		Bitmap big = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			big.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Delivering the pick result makes the activity start the crop request, which is why the
		// crop intent is only fetched after this call.
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The cropped image comes back as a Bitmap in the "data" extra, 48x48 here against the
		// 200x200 source.
		shadow.receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
		// A non-null photo on the server account is the only proof of the upload; the wait allows
		// up to 10 seconds.
		assertTrue(app.idleUntil(() -> app.server.getAccount("8001").photo != null, 10000));
		app.stop();
	}

	/** About lists the versions on a long press and leads to the disclaimer; the community item opens the portal. */
	@Test
	public void aboutShowsVersionsAndDisclaimer() throws Exception {
		app = new AppHarness().start();
		DigitalSteps.login(app, "8001");
		DigitalSteps.openSetting(app, R.id.surfing_com_view);
		// The community item opens the portal through an ACTION_VIEW intent rather than an in-app
		// page.
		Intent portal = DigitalSteps.started(Intent.ACTION_VIEW);
		assertNotNull(portal);
		assertEquals("http://portal.example", portal.getDataString());

		DigitalSteps.openSetting(app, R.id.about_surfing_view);
		assertTrue(app.page() instanceof AboutSurfingCcPage);
		ImSteps.find(app, R.id.view_version_code).performLongClick();
		PopupWindow popup = shadowOf(app.activity.getApplication()).getLatestPopupWindow();
		ListView versions = (ListView) popup.getContentView();
		// The long press popup lists three entries, and the first ends with the running APK
		// version.
		assertEquals(3, versions.getAdapter().getCount());
		assertTrue(String.valueOf(versions.getAdapter().getItem(0)).endsWith(logic.util.ECPAppConfig.getCurApkVersion()));
		DigitalSteps.tap(app, R.id.charge_state);
		assertTrue(app.page() instanceof DisclaimerPage);
		assertEquals(android.view.View.VISIBLE, ImSteps.find(app, R.id.to_control_size).getVisibility()); // the text can be resized
		app.stop();
	}

	/** The manual check says so when there is no newer version, and offers a newer one the server announced. */
	@Test
	public void manualUpdateCheck() throws Exception {
		app = new AppHarness().start();
		DigitalSteps.login(app, "8001");
		DigitalSteps.openSetting(app, R.id.update_check_view);
		// With no announcement yet, the manual check only shows the newest-version toast.
		assertTrue(app.idleUntil(() -> app.activity.getString(R.string.upgrade_version_newest).equals(DigitalSteps.toast()), 10000));

		// the server announces 9.9 (optional); later was chosen, so only the manual check offers it again
		String apk = "/apk/ecp-9.9.apk";
		// The served APK body is 1000 zero bytes; only its URL is handed to the server push below.
		app.http.putFile(apk, new byte[1000]);
		app.server.pushAutoUpdate("8001", app.http.url(apk), "9.9", "<p>Faster</p>", "1");
		assertTrue(app.idleUntil(() -> DigitalSteps.dialog() != null, 10000));
		DigitalSteps.dialog().findViewById(R.id.button2).performClick();
		// The condition never holds, so this simply runs the loop for one second and its result is
		// ignored.
		app.idleUntil(() -> false, 1000);
		DigitalSteps.openSetting(app, R.id.update_check_view);
		assertTrue(app.idleUntil(() -> DigitalSteps.dialog() != null, 10000));
		// The HTML notes from the announcement show as plain text, so the paragraph tags are gone.
		assertEquals("Faster", ((TextView) DigitalSteps.dialog().findViewById(R.id.message)).getText().toString());
		app.stop();
	}
}
