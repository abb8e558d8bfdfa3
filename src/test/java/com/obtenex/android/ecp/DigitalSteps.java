package com.obtenex.android.ecp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.obdenix.android.framework.page.LoginPage;
import com.obdenix.android.framework.page.digital.DigitalTabPage;
import com.obtenex.external.android.download.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import obdenix.hessian.bean.AppInfo;

/**
 * Steps the digital-area tests share: plugin apps in the hessian stand-in, the Digital tab, and the host's part
 * of a download (starting DownloadService as Android would).
 */
public class DigitalSteps {

	/**
	 * One DownloadService instance serves the whole test. It is created on the first start and
	 * reused by later starts, as Android keeps a running service. The runner gives each test a
	 * fresh sandbox, so this static starts out null.
	 */
	private static ServiceController<DownloadService> downloadService;
	/**
	 * Start ids count up from 1 and are never reset within a sandbox, as Android numbers
	 * successive starts.
	 */
	private static int startId;
	/** activities the app started, collected by started() */
	private static final List<Intent> startedActivities = new ArrayList<Intent>();

	/** A plugin app ("digital_plugin") or skin ("face_plugin") the hessian stand-in lists; icon and APK on the HTTP stand-in. */
	public static AppInfo addApp(AppHarness app, int id, String packageName, String name, String type) {
		AppInfo info = new AppInfo();
		info.setAppID(id);
		info.setAppUrl(packageName);
		info.setAppName(name);
		info.setAppType(type);
		info.setSystemType("android");
		info.setStatus(1);
		info.setIsupdate("0");
		info.setVersion("1.0");
		info.setAppSize(20000);
		info.setUpdateInfo("first release");
		info.setAppInfo(name + " for ECP");
		info.setAppIcon(app.http.url("/icon/" + packageName + ".png"));
		info.setAppImg(app.http.url("/img/" + packageName + ".png"));
		info.setHttpUrl(app.http.url("/apk/" + packageName + ".apk"));
		app.http.putFile("/icon/" + packageName + ".png", png());
		app.http.putFile("/img/" + packageName + ".png", png());
		// 20000 bytes, the same as the app size listed above; DigitalTabPageTest checks that the
		// downloaded file has this length.
		app.http.putFile("/apk/" + packageName + ".apk", new byte[20000]);
		app.digital.addApp(info);
		return info;
	}

	/** A small PNG picture. */
	public static byte[] png() {
		// 4 by 4 pixels, so a test can tell a served icon from a built-in one by its width.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Logs in through the form once the page has read its saved accounts. */
	public static void login(AppHarness app, String account) throws Exception {
		app.waitPage(LoginPage.class, 20000);
		// LoginPage.mIsDisAccountList is static and stays null until the page has read the saved
		// accounts.
		app.idleUntil(() -> LoginPage.mIsDisAccountList != null, 10000);
		// The password is always "pw" plus the account, e.g. "pw8001" for account 8001.
		app.login(account, "pw" + account);
		// the account's permissions (which items the pages show) come from the server after the login
		String granted = app.server.getAccount(account).permission;
		// Waits until the permissions the app holds in SharedStatic equal the server's grant
		// parsed the same way.
		app.idleUntil(() -> logic.util.PermissionUtil.getPermissions(granted).equals(logic.shared.local.data.SharedStatic.permissions), 10000);
	}

	/**
	 * Logs in and goes to the Digital tab as its tab button does (MainBottomView.setShowPanel): the page after
	 * login (feature tour or Dial tab) belongs to other areas.
	 */
	public static DigitalTabPage loginToDigitalTab(AppHarness app, String account) throws Exception {
		login(app, account);
		app.activity.changePage(DigitalTabPage.getInstence(app.activity), -1);
		app.waitPage(DigitalTabPage.class, 5000);
		return (DigitalTabPage) app.page();
	}

	/** Logged in, from the Digital tab, taps Settings and then the settings item (an id of more_choice); returns the page shown. */
	public static com.norsavik.external.android.framework.IUIPage<?> openSetting(AppHarness app, int item) throws Exception {
		app.activity.changePage(DigitalTabPage.getInstence(app.activity), -1);
		app.page().getView().findViewById(R.id.digtial_head_edit).performClick();
		app.waitPage(com.obdenix.android.framework.page.digital.UserInfoSetPage.class, 20000);
		// An item of 0 stays on the settings page itself.
		if (item != 0) {
			app.page().getView().findViewById(item).findViewById(R.id.customer_view).performClick();
			app.idleUntil(() -> !(app.page() instanceof com.obdenix.android.framework.page.digital.UserInfoSetPage), 20000);
		}
		// The condition is never true, so this idles for the full 300 ms and lets the page just
		// shown finish setting up.
		app.idleUntil(() -> false, 300);
		return app.page();
	}

	/** The dialog showing last, or null. */
	/** Taps the page's view with this id and lets the page settle. */
	public static void tap(AppHarness app, int id) throws Exception {
		ImSteps.find(app, id).performClick();
		// Never true: idles for the full 200 ms.
		app.idleUntil(() -> false, 200);
	}

	public static android.app.Dialog dialog() {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// getLatestDialog still returns a dismissed dialog, so only a showing one counts.
		return d != null && d.isShowing() ? d : null;
	}

	/** The text of the last toast, or null. */
	public static String toast() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Starts MyDownloadDialog with the intent the app asked for, as Android would: the dialog binds the kernel by
	 * its class (its local service), which here reaches the running KernelService.
	 */
	public static com.obdenix.android.framework.page.download.MyDownloadDialog openDownloadDialog(AppHarness app, Intent intent) throws Exception {
		android.app.Application context = RuntimeEnvironment.getApplication();
		Intent bind = new Intent(context, KernelService.class);
		// Robolectric binds nothing by itself; this maps the bind intent to the running kernel's
		// binder.
		shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(bind,
				new android.content.ComponentName(context, KernelService.class), app.service.onBind(bind));
		com.obdenix.android.framework.page.download.MyDownloadDialog dialog = Robolectric
				.buildActivity(com.obdenix.android.framework.page.download.MyDownloadDialog.class, intent).setup().get();
		// Waits until the dialog's content, with its confirm button, has been set.
		app.idleUntil(() -> dialog.findViewById(R.id.button1) != null, 5000);
		return dialog;
	}

	/** Tells the app a package was installed (true) or removed, as the package manager would. */
	public static void packageChanged(AppHarness app, String packageName, boolean added) {
		android.content.pm.PackageManager pm = app.activity.getPackageManager();
		if (added) {
			android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
			info.packageName = packageName;
			info.versionName = "1.0";
			info.applicationInfo = new android.content.pm.ApplicationInfo();
			info.applicationInfo.packageName = packageName;
			// The package is installed before the broadcast goes out, so a receiver that looks it
			// up finds it.
			shadowOf(pm).installPackage(info);
		} else {
			shadowOf(pm).deletePackage(packageName);
		}
		packageBroadcast(app, added ? Intent.ACTION_PACKAGE_ADDED : Intent.ACTION_PACKAGE_REMOVED, packageName);
	}

	/**
	 * The system's package broadcast: to the receivers the app registered, and to the manifest's PackageReceiver,
	 * which Robolectric's copy of the manifest filter (without its "package" data scheme) would not match.
	 */
	public static void packageBroadcast(AppHarness app, String action, String packageName) {
		// The data URI has the system's form, e.g. "package:com.example.game".
		Intent intent = new Intent(action, android.net.Uri.parse("package:" + packageName));
		app.activity.sendBroadcast(intent);
		new PackageReceiver().onReceive(app.activity.getApplicationContext(), intent);
	}

	/**
	 * The host's part of startService(DownloadService): Robolectric runs no service by itself, so each start
	 * the app made reaches one DownloadService instance's onStartCommand, as on Android. Call it while idling.
	 */
	public static void runDownloadService() {
		Intent intent;
		// Takes every start queued so far; each intent is handled once.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// Starts of other services are taken off the queue without running.
			if (intent.getComponent() != null
					&& DownloadService.class.getName().equals(intent.getComponent().getClassName())) {
				if (downloadService == null) {
					// Created only on the first start, with that start's intent.
					downloadService = Robolectric.buildService(DownloadService.class, intent).create();
				}
				// Flags 0 and ids 1, 2, 3 and so on, one per start.
				downloadService.withIntent(intent).startCommand(0, ++startId);
			}
		}
	}

	/** Idles, running DownloadService, until an activity with this action was started; returns it or null. */
	public static Intent waitStarted(AppHarness app, String action, long millis) throws Exception {
		// A one-element array lets the lambda hand the intent back.
		Intent[] found = new Intent[1];
		app.idleUntil(() -> {
			// Queued service starts run before each check, so a download the app has just asked
			// for can finish and open the installer.
			runDownloadService();
			found[0] = started(action);
			return found[0] != null;
		}, millis);
		return found[0];
	}

	/** The last activity started with this action (or component class name) so far, or null. */
	public static Intent started(String action) {
		Intent intent;
		// Taking an intent removes it from Robolectric's queue, so it is kept here and later calls
		// still see it.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			startedActivities.add(intent);
		}
		// Searches from the newest; either the action or the component's class name may match.
		for (int i = startedActivities.size() - 1; i >= 0; i--) {
			Intent one = startedActivities.get(i);
			if (action.equals(one.getAction())
					|| (one.getComponent() != null && action.equals(one.getComponent().getClassName()))) {
				return one;
			}
		}
		return null;
	}
}
