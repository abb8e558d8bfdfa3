package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.widget.EditText;

import com.obtenex.android.ecp.AppHarness;
import com.obtenex.android.ecp.EcpTestRunner;
import com.obtenex.android.ecp.ProviderSteps;
import com.obtenex.android.ecp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;

import logic.extenal.android.bean.enums.MIMETYPE_Value;
import logic.extenal.android.bean.enums.MIMETYPE_Value_enum;

/** The developer test pages, each opened by a page change, do their job. */
@RunWith(EcpTestRunner.class)
public class TestPagesTest {
	/**
	 * Tables are addressed by appending their name, e.g. PROVIDER + "contact".
	 */
	private static final String PROVIDER = "content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.";

	/** Each button of TestCmdPage sends its fixed command, which reaches the server or the kernel's answer. */
	@Test
	public void cmdPageSendsItsCommands() throws Exception {
		AppHarness app = new AppHarness().start();
		ProviderSteps steps = new ProviderSteps(app);
		app.server.addAccount("13800000001", "PASSWORD_PLACEHOLDER", "Demo");
		AtomicReference<String> sms = new AtomicReference<String>();
		// Only the digits of the text are kept, which leaves the verification code to type into
		// the page.
		app.server.setSmsSink((phone, sender, text) -> sms.set(text.replaceAll("\\D", "")));
		steps.settle();
		steps.open(TestCmdPage.getInstence(app.activity));

		steps.press(R.id.btnRegister);
		assertTrue(app.idleUntil(() -> sms.get() != null, 10000));
		((EditText) app.page().getView().findViewById(R.id.etCode)).setText(sms.get());
		steps.press(R.id.btnRegister2);
		assertTrue(app.idleUntil(() -> !app.server.getAccount("13800000001").key.isEmpty(), 10000)); // query_key took the code
		steps.press(R.id.btnCreateUser);
		// Exactly one create_user request, so a double press would fail here.
		assertTrue(app.idleUntil(() -> steps.requests("create_user") == 1, 10000));

		steps.press(R.id.btnLogin);
		assertTrue(app.idleUntil(() -> app.server.isOnline("13800000001"), 20000));
		// the login's own follow-ups ask for the permissions and my info first
		assertTrue(app.idleUntil(() -> steps.requests("permissionquery") > 0 && steps.requests("my_info") > 0, 20000));
		// Idle a fixed second so late login follow-ups arrive before the baselines below are
		// taken.
		app.idleUntil(() -> false, 1000);
		// These counts come after login, so the button presses are measured only as increases.
		int permissions = steps.requests("permissionquery"), answers = steps.replies(10), myInfo = steps.requests("my_info");
		steps.press(R.id.btnShell);
		steps.press(R.id.btnUserInfo);
		steps.press(R.id.btnDlContact);
		steps.press(R.id.btnSyncDlContact);
		// pabget and pabsyncget must each be exactly 1, one per contact button.
		assertTrue(app.idleUntil(() -> steps.requests("permissionquery") > permissions && steps.replies(10) > answers
				&& steps.requests("my_info") > myInfo && steps.requests("pabget") == 1 && steps.requests("pabsyncget") == 1, 10000));
		app.stop();
	}

	/** The provider page round-trips its rows, the notification page shows and cancels, the contact page prints. */
	@Test
	public void providerNotificationAndContactPages() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE; // the provider page reports in the debug log
		AppHarness app = new AppHarness().start();
		ProviderSteps steps = new ProviderSteps(app);
		steps.login("13800000001", "secret1");

		// the provider page
		steps.open(TestProviderPage.getInstence(app.activity));
		// Clearing the log means the match below sees only this press's lines.
		ShadowLog.clear();
		steps.press(R.id.t_user);
		String log = ShadowLog.getLogsForTag("Lz").toString();
		// the page reads back the first user row (the one logged in), then updates and deletes its own
		assertTrue(log, log.matches("(?s).*uri=\\d+.*PASSWD=secret1.*i=1.*ii=1.*"));
		// After its update and delete, the page leaves no row for its own user.
		assertEquals(0, steps.rows("user", "user_id = ?", "13800000002"));
		steps.press(R.id.t_fuse_message);
		// Each press leaves two rows for the test user in its table.
		assertEquals(2, steps.rows("fuse_message", "user_id = ?", "13800000003"));
		steps.press(R.id.t_message_history);
		assertEquals(2, steps.rows("message_history", "user_id = ?", "13800000003"));

		// the notification page
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		steps.open(TestNitiPage.getInstence(app.activity));
		steps.press(R.id.btn_show_notif);
		assertTrue(app.idleUntil(() -> shadowOf(notifications).size() == 1, 10000));
		steps.press(R.id.btn_cancel_notifi);
		assertTrue(app.idleUntil(() -> shadowOf(notifications).size() == 0, 10000));

		// the contact page: a contact with a call weight is printed with its name and number
		ContentValues contact = new ContentValues();
		contact.put("showname", "Zhang San");
		String id = app.activity.getContentResolver().insert(Uri.parse(PROVIDER + "contact"), contact).toString();
		ContentValues phone = new ContentValues();
		phone.put("contact_id", id);
		// The mimetype column holds the integer code from the map, not the mimetype string.
		phone.put("mimetype", (Integer) MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.phone.getValue()));
		phone.put("data0", "13900000001");
		app.activity.getContentResolver().insert(Uri.parse(PROVIDER + "data"), phone);
		ContentValues weight = new ContentValues();
		weight.put("weight", 7); // the contact's insert trigger made its weight row
		// Exactly one row is updated, which shows the trigger created a single weight row for the
		// new contact.
		assertEquals(1, app.activity.getContentResolver().update(Uri.parse(PROVIDER + "weight"), weight, "contact_id = ?",
				new String[] { id }));
		steps.open(TestContactPage.getInstence(app.activity));
		// System.out is swapped only around the press and restored in finally, so a failure cannot
		// leave other tests printing into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Written as UTF-8 so that toString("UTF-8") below reads the contact name back unchanged.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			steps.press(R.id.btn_showdownload_notif);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains("TESTERcontact id = " + id
				+ " | contact name =Zhang San | contact phone =13900000001 | contact weight = 7"));
		assertNotNull(app.page());
		app.stop();
	}
}
