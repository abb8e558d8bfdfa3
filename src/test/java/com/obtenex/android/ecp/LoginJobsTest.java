package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.android.framework.page.LoginPage;
import com.obdenix.android.framework.page.dial.DialMainPage;
import com.obdenix.android.framework.page.digital.UserInfoSetPage;
import com.obdenix.android.framework.page.splash.LauncherPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.SocketTimeoutException;
import java.util.Collections;

import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.SystemSetInfo;
import logic.extenal.android.dao.Roster_Dao;
import logic.extenal.android.dao.System_Dao;
import logic.extenal.android.dao.User_Dao;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;

/**
 * The start and the jobs of the login area, each run from the program's start against
 * the stand-in ECP server on 127.0.0.1.
 */
@RunWith(EcpTestRunner.class)
public class LoginJobsTest {
	private static final String ANN = "13800000001";
	private static final String BOB = "13800000002";
	private static final String IMSI = "460030912345678";

	private final Application ctx = RuntimeEnvironment.getApplication();

	/** The start: the kernel connects, its R0 takes the splash to LoginPage, and the form settles usable. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void launchReachesLoginForm() throws Exception {
		AppHarness app = new AppHarness().start();
		LoginSteps steps = new LoginSteps(app);
		assertTrue(app.waitPage(LoginPage.class, 20000));
		assertFalse(app.activity.isFirst); // R0 opened it
		assertEquals(KernelService.class.getName(), app.activity.whichServiceInMyProcess);
		assertFalse(LoginSteps.updates(0).isEmpty());
		assertTrue(app.idleUntil(() -> SharedStatic.isApConnected, 20000));
		assertTrue(app.idleUntil(() -> steps.view(R.id.login_two).getVisibility() == View.VISIBLE
				&& steps.view(R.id.transition_three).getVisibility() == View.GONE, 20000));
		app.screenshot("login");
		assertTrue(steps.view(R.id.accountEdit).getWidth() > 200);
		assertTrue(steps.view(R.id.passwEdit).getWidth() > 200);
		assertEquals("Login", ((TextView) steps.view(R.id.btn_login)).getText().toString());
		app.stop();
	}

	/** The kernel's connection drops while a command batch awaits its acknowledgement; on reconnecting the handshake goes out at once. */
	@Test
	public void reconnectAfterLostAcknowledgementSendsHandshake() throws Exception {
		AppHarness app = new AppHarness().start();
		assertTrue(app.waitPage(LoginPage.class, 20000));
		java.lang.reflect.Field field = com.norsavik.external.android.framework.BaseActivity.class.getDeclaredField("remoteService");
		field.setAccessible(true);
		ServiceConnection connection = (ServiceConnection) field.get(app.activity);
		ComponentName kernel = new ComponentName(ctx, KernelService.class);
		app.activity.sendCMD(150, null);
		connection.onServiceDisconnected(kernel); // the acknowledgement of S150 finds no receiver
		shadowOf(android.os.Looper.getMainLooper()).idle();
		int sent = shadowOf(ctx).getBroadcastIntents().size();
		connection.onServiceConnected(kernel, app.service.onBind(null));
		String toKernel = ctx.getPackageName() + ".service.ui.action." + app.activity.hashCode(); // the kernel's replies go to others
		java.util.List<Intent> intents = new java.util.ArrayList<Intent>(shadowOf(ctx).getBroadcastIntents());
		assertTrue(intents.subList(sent, intents.size()).stream().anyMatch(intent -> toKernel.equals(intent.getAction())
				&& intent.<Bundle>getParcelableArrayListExtra("bundle").get(0).getInt("cmd") == -1));
		app.stop();
	}

	/** A saved account and the same SIM log in by themselves and land on the Dial tab. */
	@Test
	public void launchWithSavedAccountLogsInToDial() throws Exception {
		LoginSteps.simImsi(IMSI);
		LoginSteps.savedAccount(ANN, "secret1", IMSI);
		CommonUtil.setLuncher(ctx, true);
		AppHarness app = new AppHarness();
		app.server.addAccount(ANN, "secret1", "Ann");
		app.start();
		assertTrue(app.waitPage(DialMainPage.class, 20000));
		assertTrue(app.idleUntil(() -> app.server.isOnline(ANN), 20000));
		app.stop();
	}

	/** Logged in, the kernel sends heartbeats at the set gap, then at the background gap once the UI stops; each is answered. */
	@Test
	public void heartbeatAtTheSetGaps() throws Exception {
		SharedStatic.heartBeatGap = 1;
		SharedStatic.imDoGap = 1000;
		AppHarness app = new AppHarness().start().login(ANN, "secret1");
		assertTrue(app.idleUntil(() -> heartbeats(app, "> ") >= 2 && heartbeats(app, "< ") >= 2, 10000));
		SharedStatic.heartBeatGap = 1000;
		SharedStatic.imDoGap = 1;
		app.controller.pause().stop(); // S149
		int sent = heartbeats(app, "> ");
		assertTrue(app.idleUntil(() -> heartbeats(app, "> ") >= sent + 2, 10000));
		app.stop();
	}

	private static int heartbeats(AppHarness app, String way) {
		String cmd = way + ANN + (way.equals("> ") ? " <req cmd=\"heartbeat\"" : " <rsp cmd=\"heartbeat\"");
		return (int) app.server.getLog().stream().filter(line -> line.startsWith(cmd)).count();
	}

	/** An empty password sends nothing, empty fields ask for a SIM, a wrong password gets the code's toast, the right one logs in; the follow-ups land in the DB. */
	@Test
	public void loginWithAccountAndPassword() throws Exception {
		AppHarness app = new AppHarness().start();
		LoginSteps steps = new LoginSteps(app);
		stubs.ecp.EcpServer.Account ann = app.server.addAccount(ANN, "secret1", "Ann");
		ann.config.put("nominate", "4242");
		app.server.addAccount(BOB, "secret2", "Bob");
		app.server.addFriends(ANN, BOB, "Friends");
		assertTrue(app.waitPage(LoginPage.class, 20000));

		steps.submit(ANN, "");
		steps.settle(1500);
		assertTrue(steps.onLogin());
		assertNull(ShadowToast.getTextOfLatestToast());
		steps.submit("", ""); // both empty: the one-key login, which needs a SIM
		assertEquals(ctx.getString(R.string.no_imsi), ShadowToast.getTextOfLatestToast());

		steps.submit(ANN, "wrong");
		assertTrue(app.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertTrue(steps.onLogin());
		assertFalse(app.server.isOnline(ANN));

		steps.submit(ANN, "secret1");
		assertTrue(app.waitPage(LauncherPage.class, 20000)); // the first run shows the tour
		assertTrue(app.server.isOnline(ANN));
		User_Dao users = new User_Dao(ctx);
		System_Dao system = new System_Dao(ctx);
		Roster_Dao roster = new Roster_Dao(ctx);
		assertTrue(app.idleUntil(() -> {
			User u = users.getUser(ANN);
			SystemSetInfo s = system.getSystem(ANN);
			return u != null && "Ann".equals(u.realname) && ann.permission.equals(u.permission)
					&& s != null && "4242".equals(s.recomm_code) && roster.isMyRoster(ANN, BOB);
		}, 20000));
		assertEquals("secret1", users.getUser(ANN).passwd);
		app.stop();
	}

	/** A password with a quote and an ampersand reaches the server as typed and logs in. */
	@Test
	public void loginWithQuoteInPassword() throws Exception {
		AppHarness app = new AppHarness().start();
		app.server.addAccount(ANN, "se\"c&t1", "Ann");
		app.login(ANN, "se\"c&t1");
		assertTrue(app.server.isOnline(ANN));
		app.stop();
	}

	/** A new SIM shows the form with the saved account; deleting it from the drop-down removes its row. */
	@Test
	public void forgetSavedAccount() throws Exception {
		LoginSteps.simImsi(IMSI);
		LoginSteps.savedAccount(ANN, "secret1", "460030000000009");
		AppHarness app = new AppHarness().start();
		LoginSteps steps = new LoginSteps(app);
		assertTrue(app.waitPage(LoginPage.class, 20000));
		assertTrue(app.idleUntil(() -> ANN.equals(steps.text(R.id.accountEdit))
				&& steps.view(R.id.login_two).getVisibility() == View.VISIBLE, 20000));

		steps.view(R.id.more_account_ib).performClick();
		ListView list = (ListView) shadowOf(ctx).getLatestPopupWindow().getContentView();
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.account_delete_iv).performClick();
		Dialog confirm = LoginSteps.dialog();
		assertEquals(ANN, ((TextView) confirm.findViewById(R.id.userid)).getText().toString());
		LoginSteps.tap(confirm, R.id.button1);

		User_Dao users = new User_Dao(ctx);
		assertTrue(app.idleUntil(() -> users.getUser(ANN) == null, 20000));
		assertEquals("", steps.text(R.id.accountEdit));
		steps.settle(1500);
		assertTrue(steps.onLogin());
		assertFalse(app.server.isOnline(ANN));
		app.stop();
	}

	/** With two saved accounts: deleting one leaves the form on the other and logs nobody in. */
	@Test
	public void forgetOneOfTwoSavedAccounts() throws Exception {
		LoginSteps.simImsi(IMSI);
		LoginSteps.savedAccount(ANN, "secret1", "460030000000009");
		LoginSteps.savedAccount(BOB, "secret2", "460030000000009");
		AppHarness app = new AppHarness();
		app.server.addAccount(BOB, "secret2", "Bob");
		app.start();
		LoginSteps steps = new LoginSteps(app);
		assertTrue(app.waitPage(LoginPage.class, 20000));
		assertTrue(app.idleUntil(() -> !steps.text(R.id.accountEdit).isEmpty()
				&& steps.view(R.id.login_two).getVisibility() == View.VISIBLE, 20000));

		steps.view(R.id.more_account_ib).performClick();
		ListView list = (ListView) shadowOf(ctx).getLatestPopupWindow().getContentView();
		assertEquals(2, list.getAdapter().getCount());
		int ann = ANN.equals(((User) list.getAdapter().getItem(0)).user_id) ? 0 : 1;
		list.getAdapter().getView(ann, null, list).findViewById(R.id.account_delete_iv).performClick();
		LoginSteps.tap(LoginSteps.dialog(), R.id.button1);

		User_Dao users = new User_Dao(ctx);
		assertTrue(app.idleUntil(() -> users.getUser(ANN) == null, 20000));
		steps.settle(3000);
		assertTrue(steps.onLogin());
		assertEquals(BOB, steps.text(R.id.accountEdit));
		assertFalse(app.server.isOnline(BOB));
		app.stop();
	}

	/** "switch account" logs out (type 1), clears the session and relaunches the app for another user. */
	@Test
	public void switchAccountLogsOutAndRelaunches() throws Exception {
		CommonUtil.setLuncher(ctx, true);
		AppHarness app = new AppHarness().start().login(ANN, "secret1");
		LoginSteps steps = new LoginSteps(app);
		openSettings(app, steps);

		steps.view(R.id.switch_account_view).findViewById(R.id.customer_view).performClick();
		assertTrue(app.activity.isFinishing());
		assertTrue(app.idleUntil(() -> !app.server.isOnline(ANN), 20000));
		assertTrue(app.server.getLog().stream().anyMatch(l -> l.startsWith("> " + ANN + " <req cmd=\"logout\"")
				&& l.contains("type=\"1\"")));
		assertRelaunchedForLogin(app);
		assertNull(SharedStatic.user);
		app.stop();
	}

	/** The relaunch after a switch of account: with changeUser the saved account is only offered in the form, not logged in. */
	@Test
	public void relaunchForChangeUserShowsTheForm() throws Exception {
		LoginSteps.simImsi(IMSI);
		LoginSteps.savedAccount(ANN, "secret1", IMSI);
		CommonUtil.setLuncher(ctx, true);
		Bundle user = new Bundle();
		user.putString("account", ANN);
		Bundle b = new Bundle();
		b.putParcelable("changeUser", user);
		AppHarness app = new AppHarness();
		app.server.addAccount(ANN, "secret1", "Ann");
		app.launchIntent = new Intent("android.intent.action.INNER_LAUNCHER").setClass(ctx, MainFrontActivity.class)
				.putExtra("changeUser", b);
		app.start();
		LoginSteps steps = new LoginSteps(app);
		assertTrue(app.waitPage(LoginPage.class, 20000));
		assertTrue(app.idleUntil(() -> ANN.equals(steps.text(R.id.accountEdit))
				&& steps.view(R.id.login_two).getVisibility() == View.VISIBLE, 20000));
		steps.settle(2000);
		assertTrue(steps.onLogin());
		assertFalse(app.server.isOnline(ANN));
		app.stop();
	}

	/** Exit keeping "receive after exit" stays online; exit without it stores the mode and logs out. */
	@Test
	public void exitWithAndWithoutReceiving() throws Exception {
		CommonUtil.setLuncher(ctx, true);
		AppHarness app = new AppHarness().start().login(ANN, "secret1");
		LoginSteps steps = new LoginSteps(app);
		openSettings(app, steps);
		System_Dao system = new System_Dao(ctx);

		exit(steps, true);
		assertTrue(app.activity.isFinishing());
		assertTrue(app.idleUntil(() -> "1".equals(system.getSystem(ANN).receiver_ecp_msg), 20000));
		steps.settle(1500);
		assertTrue(app.server.isOnline(ANN));

		exit(steps, false);
		assertTrue(app.idleUntil(() -> "0".equals(system.getSystem(ANN).receiver_ecp_msg)
				&& !app.server.isOnline(ANN), 20000));
		app.stop();
	}

	/** The same account logging in on another phone ends this one's session: the app stays offline and asks;
	 * OK logs in again through the login page, as switch account does. */
	@Test
	public void kickedByLoginElsewhere() throws Exception {
		CommonUtil.setLuncher(ctx, true);
		AppHarness app = new AppHarness().start().login(ANN, "secret1");
		LoginSteps.OtherPhone other = new LoginSteps.OtherPhone(app.server.getPort());
		assertTrue(other.login(ANN, "secret1").ok);
		String asked = ctx.getString(R.string.ad_kicked_message);
		assertTrue(app.idleUntil(() -> asked.equals(((TextView) LoginSteps.dialog().findViewById(R.id.message)).getText()
				.toString()), 20000));
		Dialog kicked = LoginSteps.dialog();
		new LoginSteps(app).settle(3000);
		assertTrue(kicked.isShowing());
		assertFalse(SharedStatic.isLogin);
		assertNull(app.service.socketIoSession);
		assertTrue(app.server.isOnline(ANN));
		assertEquals(2, app.server.getLog().stream().filter(l -> l.contains("<req cmd=\"login\"")).count());
		other.socket.setSoTimeout(500);
		try {
			other.read();
			throw new AssertionError("the other phone was sent something");
		} catch (SocketTimeoutException expected) {
		}
		other.close();

		LoginSteps.tap(kicked, R.id.button1);
		assertTrue(app.activity.isFinishing());
		assertRelaunchedForLogin(app);
		app.stop();
	}

	/** With a sibling client running, the start tells it to exit; the exclusion broadcasts reach the page. */
	@Test
	public void exclusionBroadcasts() throws Exception {
		ComponentName sibling = new ComponentName("com.other.ecp", "com.other.ecp.ExitReceiver");
		shadowOf(ctx.getPackageManager()).addReceiverIfNotPresent(sibling);
		shadowOf(ctx.getPackageManager()).addIntentFilterForReceiver(sibling, new IntentFilter("exit_lh_ecp"));
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.other.ecp", 4242,
				new String[] { "com.other.ecp" });
		shadowOf((ActivityManager) ctx.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
		AppHarness app = new AppHarness().start();
		assertTrue(LoginSteps.broadcast("exit_yl_ecp"));
		assertTrue(app.waitPage(LoginPage.class, 20000));
		assertTrue(app.activity.canLogin);
		app.stop();
	}

	/** The kernel relaunches the app with changeUser, for which LoginPage shows the form (relaunchForChangeUserShowsTheForm). */
	private void assertRelaunchedForLogin(AppHarness app) throws Exception {
		Intent[] relaunch = new Intent[1];
		assertTrue(app.idleUntil(() -> (relaunch[0] = shadowOf(ctx).getNextStartedActivity()) != null, 20000));
		assertEquals("android.intent.action.INNER_LAUNCHER", relaunch[0].getAction());
		assertNotNull(relaunch[0].getBundleExtra("changeUser"));
	}

	/** Opens the settings (UserInfoSetPage) from the Dial tab as the Digital tab's header does (that tab is another area's). */
	private static void openSettings(AppHarness app, LoginSteps steps) throws Exception {
		assertTrue(app.waitPage(DialMainPage.class, 20000));
		app.activity.changePage(UserInfoSetPage.getInstence(app.activity), 0);
		assertTrue(app.waitPage(UserInfoSetPage.class, 20000));
	}

	/** UserInfoSetPage's exit: ticks or clears "receive after exit", then confirms. */
	private static void exit(LoginSteps steps, boolean receive) {
		steps.view(R.id.exit_btn).performClick();
		Dialog d = LoginSteps.dialog();
		if (((CheckBox) d.findViewById(R.id.whether_receiver_msg_checked)).isChecked() != receive) {
			d.findViewById(R.id.receiver_msg_after_exit_view).performClick();
		}
		LoginSteps.tap(d, R.id.button1);
	}
}
