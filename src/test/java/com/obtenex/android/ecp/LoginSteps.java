package com.obtenex.android.ecp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.obdenix.android.framework.page.LoginPage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import com.norsavik.base.io.IConnection;
import com.norsavik.base.io.IoSession;

import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.CommonInfo_enum;
import logic.extenal.android.bean.enums.User_fg_enum;
import logic.extenal.android.dao.CommonInfo_Dao;
import logic.extenal.android.dao.User_Dao;
import logic.io.net.protocol.ECPCommandFactory;
import logic.io.net.protocol.cmd.ECP_Login;
import logic.io.socket.ECPProtocolFilter;
import logic.io.socket.protocol.ECPCommand;

/**
 * The login area's steps on the app: the phone's SIM and saved accounts before a start, the login form as a person
 * fills it in, the dialogs it answers, and what the kernel told the screens.
 */
public class LoginSteps {

	/**
	 * Every instance step reads the current page through this harness, so build LoginSteps only
	 * after the harness has started.
	 */
	private final AppHarness app;

	public LoginSteps(AppHarness app) {
		this.app = app;
	}

	/** The SIM's IMSI, as TelephonyManager reports it. */
	public static void simImsi(String imsi) {
		Application ctx = RuntimeEnvironment.getApplication();
		// Static, so a test can set the IMSI before the app starts. The Robolectric shadow makes
		// getSubscriberId return this value.
		shadowOf((TelephonyManager) ctx.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
	}

	/** An account saved on the phone by an earlier login with this SIM (the user row and the IMSI kept with it). */
	public static void savedAccount(String account, String password, String imsi) {
		Application ctx = RuntimeEnvironment.getApplication();
		User u = new User();
		u.user_id = account;
		u.passwd = password;
		u.imsi = imsi;
		u.is_passwd = User_fg_enum.Y.getValue();
		u.is_inited = User_fg_enum.Y.getValue();
		u.login_time = System.currentTimeMillis();
		// The IMSI is written twice, on the user row and as the phone-wide CommonInfo IMSI value,
		// so both hold the same IMSI afterwards.
		new User_Dao(ctx).addUser(u);
		new CommonInfo_Dao(ctx).setValue(CommonInfo_enum.IMSI, imsi);
	}

	public View view(int id) {
		return app.page().getView().findViewById(id);
	}

	public String text(int id) {
		return ((EditText) view(id)).getText().toString();
	}

	/** Types the account and password into the login form and taps Login. */
	public void submit(String account, String password) {
		((EditText) view(R.id.accountEdit)).setText(account);
		((EditText) view(R.id.passwEdit)).setText(password);
		view(R.id.btn_login).performClick();
	}

	/** Runs the looper for the given time (for steps whose answer is that nothing happens). */
	public void settle(long millis) throws InterruptedException {
		// The condition is never true, so this always runs the full time, and idleUntil's result
		// is ignored.
		app.idleUntil(() -> false, millis);
	}

	public boolean onLogin() {
		return app.page() instanceof LoginPage;
	}

	/** Taps a dialog's positive (button1) or negative (button2) button. */
	public static void tap(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
	}

	public static Dialog dialog() {
		// The most recently shown dialog, or null if none has been shown yet.
		return ShadowDialog.getLatestDialog();
	}

	/** The bundles the kernel sent the screens with the given result code. */
	public static List<Bundle> updates(int cmd) {
		List<Bundle> found = new ArrayList<Bundle>();
		// Iterates over a copy, so broadcasts sent while the loop runs can't change the list under
		// it.
		for (Intent intent : new ArrayList<Intent>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
			if (intent.getAction() != null && intent.getAction().endsWith(".reply")) {
				// Each ".reply" intent is assumed to carry a "bundle" list; a reply without one
				// throws here.
				for (Bundle b : intent.<Bundle>getParcelableArrayListExtra("bundle")) {
					// getInt returns 0 for a bundle with no "cmd" key, so updates(0) also matches
					// such bundles.
					if (b.getInt("cmd") == cmd) {
						found.add(b);
					}
				}
			}
		}
		return found;
	}

	/**
	 * Exact match on the action, over every broadcast the shadow has recorded.
	 */
	public static boolean broadcast(String action) {
		for (Intent intent : new ArrayList<Intent>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	/** Another phone: a socket speaking the client's own framing and commands to the server. */
	public static class OtherPhone {
		final Socket socket;
		final InputStream in;
		final ECPProtocolFilter filter = (ECPProtocolFilter) ECPProtocolFilter.ioFilterFactory(new ECPCommandFactory());
		final IoSession<IConnection> session;
		/**
		 * Starts empty, so the first read() fills it from the socket.
		 */
		ByteBuffer buf = ByteBuffer.allocate(0);

		public OtherPhone(int port) throws Exception {
			// This session is only handed to the filter's encode and decode. The socket below
			// makes the real connection.
			session = new IoSession<IConnection>("socket://127.0.0.1:" + port + "/", null);
			socket = new Socket("127.0.0.1", port);
			// A server that sends nothing makes read() throw SocketTimeoutException after 5 s
			// instead of hanging.
			socket.setSoTimeout(5000);
			in = socket.getInputStream();
		}

		public ECP_Login login(String account, String password) throws Exception {
			ByteBuffer out = (ByteBuffer) filter.encode(null, session, new ECP_Login(account, password, null, false));
			socket.getOutputStream().write(out.array(), out.position(), out.remaining());
			// The first command back must be the login reply; anything else fails the cast.
			return (ECP_Login) read();
		}

		/** The next command from the server; fails on a timeout. */
		public ECPCommand read() throws Exception {
			while (true) {
				// New bytes are read only once buf is used up. Each read replaces buf with the
				// fresh chunk.
				if (!buf.hasRemaining()) {
					byte[] b = new byte[8192];
					int n = in.read(b);
					// End of stream (-1) and an empty read both end the wait with EOFException.
					if (n <= 0) {
						throw new java.io.EOFException();
					}
					buf = ByteBuffer.wrap(b, 0, n);
				}
				// decode returns null until buf holds a whole command, and the loop then goes
				// round again.
				Object o = filter.decode(null, session, buf);
				if (o != null) {
					return (ECPCommand) o;
				}
			}
		}

		public void close() throws Exception {
			socket.close();
		}
	}
}
