package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdenix.android.framework.page.download.MyDownloadDialog;
import com.obdenix.android.jeanth.fg.FG;
import com.obdenix.android.jeanth.fg.FingerGraffiti;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** FingerGraffiti and MyDownloadDialog start as their callers start them and show their screens. */
@RunWith(EcpTestRunner.class)
public class OtherActivitiesLaunchTest {

	@Test
	public void fingerGraffitiAndDownloadDialogLaunch() throws Exception {
		AppHarness app = new AppHarness().start();
		new ProviderSteps(app).settle();

		// as BaseMessagePage.gotoFinger starts it: the handwriting view shows
		Intent finger = new Intent(app.activity, FingerGraffiti.class).putExtra(FG.ViewType, FG.View.FINGERVIEW);
		FingerGraffiti graffiti = Robolectric.buildActivity(FingerGraffiti.class, finger).setup().get();
		assertEquals(View.VISIBLE, graffiti.findViewById(com.obdenix.android.jeanth.fg.CR.id.finger_view).getVisibility());
		assertEquals(View.GONE, graffiti.findViewById(com.obdenix.android.jeanth.fg.CR.id.graffiti_view).getVisibility());

		// as MyDownloadManager starts it for a failed download: once bound to the kernel it offers the retry
		Intent bind = new Intent(app.activity.getApplicationContext(), KernelService.class);
		// Registered before the dialog is built, because the dialog binds the kernel when it is
		// created and the retry shows only after that.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app.activity, KernelService.class), app.service.onBind(bind));
		Intent failed = new Intent(app.activity, MyDownloadDialog.class);
		// The button1 text check below depends on these extra names matching exactly, spelling
		// included.
		failed.putExtra("positive_buttton_name", R.string.ad_timeout_btn_ok);
		failed.putExtra("negative_buttton_name", R.string.ad_timeout_btn_cancel);
		failed.putExtra("pack_name", "com.example.skin");
		failed.putExtra("file_name", "skin.apk");
		failed.putExtra("download_type", "2");
		MyDownloadDialog dialog = Robolectric.buildActivity(MyDownloadDialog.class, failed).setup().get();
		// The message view appears only once the kernel is bound, hence the wait.
		assertTrue(app.idleUntil(() -> dialog.findViewById(R.id.message) != null, 10000));
		assertEquals(app.activity.getString(R.string.app_download_fail),
				((TextView) dialog.findViewById(R.id.message)).getText().toString());
		assertEquals(app.activity.getString(R.string.ad_timeout_btn_ok),
				((Button) dialog.findViewById(R.id.button1)).getText().toString());
		app.stop();
	}
}
