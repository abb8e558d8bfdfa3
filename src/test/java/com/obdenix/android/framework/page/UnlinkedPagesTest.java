package com.obdenix.android.framework.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdenix.android.framework.page.contacts.AddOrInvitedPage;
import com.obdenix.android.framework.page.conversation.message.MessageLogPage;
import com.obdenix.android.framework.page.dial.CallLogPage;
import com.obdenix.android.framework.page.digital.DestoryAccountPage;
import com.obdenix.android.framework.page.digital.PermisstionPage;
import com.obdenix.android.framework.page.splash.SplashProcPage;
import com.obtenex.android.ecp.AppHarness;
import com.obtenex.android.ecp.EcpTestRunner;
import com.obtenex.android.ecp.ProviderSteps;
import com.obtenex.android.ecp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.shared.local.data.SharedStatic;

/** The pages nothing in the code opens do their job when a page change opens them. */
@RunWith(EcpTestRunner.class)
public class UnlinkedPagesTest {

	/** The small pages show and answer; RegisterBySmsPage signs a new phone up (code, key, account) and logs it in. */
	@Test
	public void registerBySmsAndTheSmallPages() throws Exception {
		AppHarness app = new AppHarness().start();
		ProviderSteps steps = new ProviderSteps(app);
		AtomicReference<String> sms = new AtomicReference<String>();
		// Only the digits of the SMS text are kept; they are typed as the code further down.
		app.server.setSmsSink((phone, sender, text) -> sms.set(text.replaceAll("\\D", "")));
		steps.settle();

		// SplashProcPage shows the progress the activity hands it and asks for the next step (S223) at 100
		View splash = steps.open(SplashProcPage.getInstence(app.activity));
		Bundle progress = new Bundle();
		progress.putInt("percent", 40);
		// Code 80 with a percent sets the progress bar to that value, here 40.
		app.page().notifyView(80, progress);
		assertEquals(40, ((ProgressBar) splash.findViewById(R.id.pbDoSth)).getProgress());
		assertEquals("本地通讯录操作", ((TextView) splash.findViewById(R.id.tvSthText)).getText().toString());
		progress.putInt("percent", 100);
		app.page().notifyView(80, progress);
		// At 100 the bar goes back to 0.
		assertEquals(0, ((ProgressBar) splash.findViewById(R.id.pbDoSth)).getProgress());
		// Code 81 changes the step text.
		app.page().notifyView(81, new Bundle());
		assertEquals("下载与合并", ((TextView) splash.findViewById(R.id.tvSthText)).getText().toString());

		// the two layout pages
		assertEquals(R.layout.dial_calllog_activity, layoutOf(steps.open(CallLogPage.getInstence(app.activity))));
		// The page is shown through a view that contains search_results_list.
		assertTrue(steps.open(AddOrInvitedPage.getInstence(app.activity)).findViewById(R.id.search_results_list) != null);

		// DestoryAccountPage: OK echoes the number, cancel goes back
		steps.open(DestoryAccountPage.getInstence(app.activity));
		((EditText) app.page().getView().findViewById(R.id.destory_acc_et)).setText("13800000005");
		steps.press(R.id.btn_sure);
		// The toast carries the number typed into the field.
		assertEquals("註銷用戶13800000005", ShadowToast.getTextOfLatestToast());
		steps.press(R.id.btn_cancel);
		// Cancel moves off the page without naming where it goes.
		assertFalse(app.page() instanceof DestoryAccountPage);

		// RegisterBySmsPage
		View form = steps.open(RegisterBySmsPage.getInstence(app.activity));
		((EditText) form.findViewById(R.id.etxt_user_name_register_sms)).setText("Li Si");
		((EditText) form.findViewById(R.id.etxt_user_phone_id_register_sms)).setText("13800000009");
		steps.press(R.id.btn_register_sms_code);
		// Waits up to 10 s for the server to send the code through the sink.
		assertTrue(app.idleUntil(() -> sms.get() != null, 10000));
		((EditText) form.findViewById(R.id.etxt_code_register_sms)).setText(sms.get());
		steps.press(R.id.btn_register_ok_sms);
		assertTrue(app.idleUntil(() -> app.server.getAccount("13800000009") != null, 10000));
		stubs.ecp.EcpServer.Account made = app.server.getAccount("13800000009");
		assertEquals("Li Si", made.name);
		// The password is made without the test's input, so only its form is checked: six digits.
		assertTrue(made.password.matches("\\d{6}"));
		// the kernel logs the new account in; its answer takes the page to the dial page
		assertTrue(app.idleUntil(() -> app.page() instanceof com.obdenix.android.framework.page.dial.DialMainPage, 10000));
		// The server sees the new account online, so the login went through as well as the
		// sign-up.
		assertTrue(app.server.isOnline("13800000009"));
		app.stop();
	}

	/** PermisstionPage lists the permissions the login fetched; MessageLogPage shows a group's history from the server. */
	@Test
	public void permissionsAndGroupMessageLog() throws Exception {
		AppHarness app = new AppHarness().start();
		ProviderSteps steps = new ProviderSteps(app);
		steps.login("13800000001", "secret1");
		// The permission list is filled by the login's reply; 36 entries, with 20 s allowed.
		assertTrue(app.idleUntil(() -> SharedStatic.permissions.size() == 36, 20000));

		ListView permissions = (ListView) steps.open(PermisstionPage.getInstence(app.activity)).findViewById(R.id.permission_list);
		// One list row per permission.
		assertEquals(36, permissions.getAdapter().getCount());
		View first = permissions.getAdapter().getView(0, null, permissions);
		assertEquals("普通拨号权限", ((TextView) first.findViewById(R.id.permission_name)).getText().toString());
		// The value text is the pair's first and second joined with no separator.
		assertEquals(SharedStatic.permissions.get(0).first + SharedStatic.permissions.get(0).second,
				((TextView) first.findViewById(R.id.permission_value)).getText().toString());

		// a group with one message, made by this user through the kernel (S17, S15)
		Bundle group = new Bundle();
		group.putString("account", "13800000001");
		group.putString("type", "1");
		group.putString("gname", "Team");
		group.putString("dispname", "Ann");
		// Command 17 asks the kernel to make the group.
		app.activity.sendCMD(17, group);
		Cluster_Group_Dao groups = new Cluster_Group_Dao(app.activity);
		// The group shows up in the local DB once the kernel has answered; its map is keyed by
		// group id.
		assertTrue(app.idleUntil(() -> !groups.getCluster_groupForMap2("13800000001").isEmpty(), 10000));
		// This account has only the group made above, so the first key is its id.
		String gid = groups.getCluster_groupForMap2("13800000001").keySet().iterator().next();
		Bundle im = new Bundle();
		im.putString("groupId", gid);
		im.putString("recv_msgid", "log-test-1");
		im.putString("content", "hello team");
		// Command 15 sends one message to that group.
		app.activity.sendCMD(15, im);
		assertTrue(app.idleUntil(() -> app.server.getGroup(gid).history.size() == 1, 10000));

		MessageLogPage log = new MessageLogPage(app.activity);
		// The group id is set before the page is opened, so it knows which history to fetch.
		log.setGID(gid);
		ListView list = (ListView) steps.open(log).findViewById(R.id.im_message_log_list);
		assertTrue(app.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
		// The last row is checked, and it should be the message just sent.
		Message_History shown = (Message_History) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
		assertEquals("hello team", shown.content);
		// For a group message, dest_id holds the sending account.
		assertEquals("13800000001", shown.dest_id);
		app.stop();
	}

	/**
	 * The layout resource the view was inflated from.
	 */
	private static int layoutOf(View view) {
		return view.getSourceLayoutResId();
	}
}
