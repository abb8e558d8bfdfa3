package com.obtenex.android.ecp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import logic.shared.local.data.SharedStatic;

/**
 * Steps of the register, one-key login and password-reset tests: the handset as Robolectric's shadows report it, the
 * stand-in server's SMS arriving in the phone's inbox, and a few screen steps.
 */
final class RegisterSteps {
	static final Uri SMS = Uri.parse("content://sms");
	static final Uri INBOX = Uri.parse("content://sms/inbox");

	/** the SMS the stand-in server sent and the phone has not received yet: {sender, text} */
	private final List<String[]> pending = new ArrayList<String[]>();

	private RegisterSteps() {
	}

	/**
	 * A CDMA handset on a China Telecom data network whose APN is apn ("ctnet", "ctwap"); with an imsi, its SIM
	 * (China Telecom when ctSim, else China Mobile). Call before AppHarness.start.
	 */
	static RegisterSteps phone(String imsi, boolean ctSim, String apn) {
		Application app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		tm.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		if (imsi != null) {
			tm.setSubscriberId(imsi);
			tm.setSimOperator(ctSim ? "46003" : "46000");
		}
		NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EVDO_A, true, NetworkInfo.State.CONNECTED);
		shadowOf(net).setExtraInfo(apn);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(net);
		return new RegisterSteps();
	}

	/** The server's SMS go to this phone; they arrive in its inbox when arrive() is called. */
	RegisterSteps smsFrom(AppHarness app) {
		app.server.setSmsSink((phone, sender, text) -> {
			synchronized (pending) {
				pending.add(new String[] { sender, text });
			}
		});
		return this;
	}

	/** The WAP gateway is the HTTP stand-in: it proxies ctwap requests and the server knows the keys it hands out. */
	static void wapGateway(AppHarness app) {
		Uri base = Uri.parse(app.http.url(""));
		SharedStatic.ctwapProxyHost = base.getHost();
		SharedStatic.ctwapProxyPort = base.getPort();
		app.server.setWapKeys(app.http::wapPhone);
	}

	/** Waits for an SMS from the server and puts it into the inbox, as the phone receives it. */
	void arrive(AppHarness app) throws InterruptedException {
		if (!app.idleUntil(() -> pendingCount() > 0, 20000)) {
			throw new AssertionError("no SMS sent");
		}
		String[] sms;
		synchronized (pending) {
			sms = pending.remove(0);
		}
		ContentValues v = new ContentValues();
		v.put("address", sms[0]);
		v.put("body", sms[1]);
		v.put("read", 0);
		RuntimeEnvironment.getApplication().getContentResolver().insert(INBOX, v);
	}

	int pendingCount() {
		synchronized (pending) {
			return pending.size();
		}
	}

	/** the number of SMS rows on the phone */
	static int smsCount() {
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(SMS, null, null, null, null)) {
			return c.getCount();
		}
	}

	/**
	 * Like AppHarness.idleUntil, but checks after each task of the main looper, so a page that shows only until the
	 * next reply is still seen.
	 */
	static boolean stepUntil(BooleanSupplier done, long millis) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			if (looper.isIdle()) {
				if (System.currentTimeMillis() > end) {
					return false;
				}
				Thread.sleep(10);
			} else {
				looper.runOneTask();
			}
		}
		return true;
	}

	/** Waits until the login page, online, has settled on its form (as a person would before using it). */
	static boolean loginForm(AppHarness app) throws InterruptedException {
		return app.idleUntil(() -> app.page() instanceof com.obdenix.android.framework.page.LoginPage
				&& SharedStatic.isApConnected && view(app, R.id.transition_three).getVisibility() == View.GONE, 20000);
	}

	static View view(AppHarness app, int id) {
		return app.page().getView().findViewById(id);
	}

	static String text(AppHarness app, int id) {
		return ((TextView) view(app, id)).getText().toString();
	}

	static void type(AppHarness app, int id, String text) {
		((TextView) view(app, id)).setText(text);
	}

	static void click(AppHarness app, int id) {
		view(app, id).performClick();
	}
}
