package com.obtenex.android.ecp;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.norsavik.external.android.framework.IUIPage;

/** Steps the provider area's tests share: open a page as a page change does, press its views, count server requests. */
public class ProviderSteps {
	private final AppHarness app;

	public ProviderSteps(AppHarness app) {
		this.app = app;
	}

	/** Waits for the login page and its own first queries (the account list), then logs in through its form. */
	public void login(String account, String password) throws Exception {
		settle();
		app.login(account, password);
	}

	/** Waits for the login page to show and answer its own first queries. */
	public void settle() throws InterruptedException {
		app.waitPage(com.obdenix.android.framework.page.LoginPage.class, 20000);
		app.idleUntil(() -> false, 2000);
	}

	/** Opens the page as a page change does (on the main thread) and returns its view. */
	public View open(IUIPage<?> page) throws InterruptedException {
		app.activity.changePage((IUIPage) page, 0);
		app.idleUntil(() -> false, 300);
		return page.getView();
	}

	/** Presses the view with this id on the page showing. */
	public void press(int id) throws InterruptedException {
		app.page().getView().findViewById(id).performClick();
		app.idleUntil(() -> false, 300);
	}

	/** The requests the stand-in server got with this command name. */
	public int requests(String cmd) {
		int n = 0;
		for (String line : app.server.getLog()) {
			if (line.startsWith(">") && line.contains("cmd=\"" + cmd + "\"")) {
				n++;
			}
		}
		return n;
	}

	/** The replies with this cmd the kernel has broadcast to its clients so far. */
	public int replies(int cmd) {
		int n = 0;
		for (android.content.Intent intent : new java.util.ArrayList<android.content.Intent>(
				org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
			java.util.ArrayList<android.os.Bundle> bundles = intent.getParcelableArrayListExtra("bundle");
			if (intent.getAction() != null && intent.getAction().endsWith(".reply") && bundles != null) {
				for (android.os.Bundle b : bundles) {
					if (b.getInt("cmd", -2) == cmd) {
						n++;
					}
				}
			}
		}
		return n;
	}

	/** Rows of the app's provider at content://AUTHORITY/ecp.PATH matching the selection. */
	public int rows(String path, String selection, String... args) {
		Uri uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp." + path);
		try (Cursor c = app.activity.getContentResolver().query(uri, null, selection, args, null)) {
			return c.getCount();
		}
	}
}
