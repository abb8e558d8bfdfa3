package com.obtenex.android.ecp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.norsavik.external.android.framework.IUIPage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import logic.shared.local.data.SharedStatic;

/**
 * The host's part of a start, shared by the start (StartApp) and the job tests: starts the stand-in ECP server on
 * 127.0.0.1, points the app's own server setting at it, creates the KernelService the manifest declares and lets
 * bindService reach it, then launches MainFrontActivity.
 */
public class AppHarness {

	public final stubs.ecp.EcpServer server = new stubs.ecp.EcpServer();
	public final stubs.host.HttpFileStub http = new stubs.host.HttpFileStub();
	public final stubs.host.DigitalServiceStub digital = new stubs.host.DigitalServiceStub();
	public KernelService service;
	public ActivityController<MainFrontActivity> controller;
	public MainFrontActivity activity;
	/** the Intent the app is launched with (null: the launcher's) */
	public Intent launchIntent;

	public AppHarness start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Storage reads as mounted before the app starts, for code that checks it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		stubs.host.SysProviders.install();
		// Port 0 takes a free port; the port it got is read back with getPort().
		server.start(0);
		http.start(0);
		// The URLs are given before any client connects.
		server.setUploadUrl(http.url("/upload?"));
		server.setWapUrl(http.url("/wap"));
		SharedStatic.hessianHttpUrl = digital.start(0);
		// This is set before the activity is built, so the app connects to the local server.
		SharedStatic.tarAddr = "socket://127.0.0.1:" + server.getPort() + "/";
		// The service is created first so its onBind binder can be registered. bindService with
		// the remote action and this package then gets it.
		service = Robolectric.buildService(KernelService.class).create().get();
		Intent bind = new Intent(app.getString(R.string.remote_action)).setPackage(app.getPackageName());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, KernelService.class), service.onBind(bind));
		// launchIntent has to be set before start(); null launches as the launcher does.
		controller = Robolectric.buildActivity(MainFrontActivity.class, launchIntent).setup();
		activity = controller.get();
		return this;
	}

	/** Runs the main looper while the app's worker threads finish, until the condition holds or the time is up;
	 * a condition that throws (say on a row the app has not written yet) does not hold yet. */
	public boolean idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// The looper runs before every check, so posted work is done before the condition is
			// read. The condition is checked at least once, even with 0 ms.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (done.getAsBoolean()) {
					return true;
				}
			} catch (RuntimeException notYet) {
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// The sleep gives the app's worker threads time to run between checks.
			Thread.sleep(20);
		}
	}

	public boolean waitPage(Class<?> page, long millis) throws InterruptedException {
		return idleUntil(() -> page.isInstance(activity.curPage), millis);
	}

	/** Logs in through the login form, as a person would, and waits for the page after login. */
	public AppHarness login(String account, String password) throws Exception {
		if (server.getAccount(account) == null) {
			// A missing account is added with "User " plus the account as its display name.
			server.addAccount(account, password, "User " + account);
		}
		waitPage(com.obdenix.android.framework.page.LoginPage.class, 20000);
		View form = activity.curPage.getView();
		idleUntil(() -> form.findViewById(R.id.transition_three).getVisibility() == View.GONE, 20000); // the form is ready
		((android.widget.EditText) form.findViewById(R.id.accountEdit)).setText(account);
		((android.widget.EditText) form.findViewById(R.id.passwEdit)).setText(password);
		form.findViewById(R.id.btn_login).performClick();
		// The result is not checked: after 20 s login returns even if the server never saw the
		// account online.
		idleUntil(() -> !(activity.curPage instanceof com.obdenix.android.framework.page.LoginPage)
				&& server.isOnline(account), 20000);
		return this;
	}

	public IUIPage<?> page() {
		return activity.curPage;
	}

	/** Draws the window into a PNG. */
	public File screenshot(String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The window is always laid out at 480×800, whatever the device config.
		int w = 480, h = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory has to exist
		// already.
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Ends the app's worker threads and the stand-ins (not the activity: its onDestroy ends the process). */
	public void stop() {
		if (activity.ioAService != service.ioService) { // the activity takes the kernel's when it runs in this process
			activity.ioAService.stopAService();
		}
		// The service is stopped before the servers it talks to.
		service.onDestroy();
		server.stop();
		http.stop();
		digital.stop();
	}
}
