package com.obtenex.android.ecp;

import static com.obtenex.android.ecp.RegisterSteps.click;
import static com.obtenex.android.ecp.RegisterSteps.smsCount;
import static com.obtenex.android.ecp.RegisterSteps.text;
import static com.obtenex.android.ecp.RegisterSteps.type;
import static com.obtenex.android.ecp.RegisterSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obdenix.android.framework.page.DisclaimerPage;
import com.obdenix.android.framework.page.ReSetPwdPage;
import com.obdenix.android.framework.page.RegisterOkPage;
import com.obdenix.android.framework.page.RegisterPage;
import com.obdenix.android.framework.page.dial.DialMainPage;
import com.obdenix.android.framework.page.splash.LauncherPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import stubs.ecp.EcpServer;

/**
 * Register, one-key login, password reset and the first-run tour, each from the start against
 * the stand-ins; the verification codes reach the app as SMS in the phone's inbox.
 */
@RunWith(EcpTestRunner.class)
public class RegisterJobsTest {
	private static final String PHONE = "13300000001";
	private static final String IMSI = "460031234567890";
	private AppHarness app = new AppHarness();

	@After
	public void stop() {
		app.stop();
	}

	/** Phone, the SMS code, real name; RegisterOkPage shows the new account and its button logs in with it. */
	@Test
	public void register() throws Exception {
		toRegisterCode();
		click(app, R.id.btn_register_code_sure);
		assertTrue(app.idleUntil(() -> view(app, R.id.register_three).getVisibility() == View.VISIBLE, 20000));
		type(app, R.id.register_realname, "Zhang San");
		click(app, R.id.ll_register_ok);
		assertTrue(RegisterSteps.stepUntil(() -> app.page() instanceof RegisterOkPage, 20000));
		EcpServer.Account account = app.server.getAccount(PHONE);
		assertEquals("Zhang San", account.name);
		assertEquals(PHONE, text(app, R.id.txt_user_phone_id));
		assertEquals(account.password, text(app, R.id.txt_user_pwd));
		assertTrue(account.password.matches("\\d{6}"));
		click(app, R.id.btn_register_OK);
		assertTrue(app.waitPage(DialMainPage.class, 20000));
		// the login CreateUserAction starts by itself, and the button's
		assertTrue(app.idleUntil(() -> logins("password=\"" + account.password + "\"") == 2, 20000));
		assertTrue(app.server.isOnline(PHONE));
	}

	/** A wrong code is refused with the code's own answer, and no account is made. */
	@Test
	public void registerWrongCode() throws Exception {
		String code = toRegisterCode();
		type(app, R.id.register_code_num, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
		click(app, R.id.btn_register_code_sure);
		assertTrue(app.idleUntil(() -> "验证码失效,请重新获取!".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertNotNull(((EditText) view(app, R.id.register_code_num)).getCompoundDrawables()[2]);
		assertEquals(View.GONE, view(app, R.id.register_three).getVisibility());
		assertNull(app.server.getAccount(PHONE));
	}

	/**
	 * One-key login, SMS route: a new China Telecom SIM on ctnet asks for a code by its IMSI, the code SMS gives the key, the
	 * unknown number gets an account and is logged in.
	 */
	@Test
	public void oneKeyLoginBySms() throws Exception {
		RegisterSteps phone = RegisterSteps.phone(IMSI, true, "ctnet").smsFrom(app);
		app.server.addSim(IMSI, PHONE);
		app.start();
		phone.arrive(app);
		assertTrue(app.idleUntil(() -> app.page() instanceof LauncherPage && app.server.isOnline(PHONE), 30000));
		assertEquals(0, smsCount());
		assertTrue(sent("<imsi type=\"2\">" + IMSI + "</imsi>"));
		assertTrue(logins("<key phone=\"" + PHONE + "\">") > 0);
		assertNotNull(app.server.getAccount(PHONE));
	}

	/** One-key login, WAP route: on ctwap the phone and key come from the WAP gateway and log the account in; no SMS. */
	@Test
	public void oneKeyLoginByWap() throws Exception {
		RegisterSteps.phone(IMSI, true, "ctwap");
		app.server.addAccount(PHONE, "secret1", "Wang Wu");
		app.start();
		app.http.setWapPhone(PHONE);
		RegisterSteps.wapGateway(app);
		assertTrue(app.idleUntil(() -> app.page() instanceof LauncherPage && app.server.isOnline(PHONE), 30000));
		assertTrue(sent("cmd=\"wap\""));
		assertFalse(sent("cmd=\"get_sms\""));
		assertEquals(1, logins("<key phone=\"" + PHONE + "\">"));
	}

	/** One-key login's condition: a new SIM that is not China Telecom's gets the login form and asks for no code. */
	@Test
	public void oneKeyLoginOnlyOnTelecom() throws Exception {
		RegisterSteps.phone(IMSI, false, "ctnet");
		app.start();
		assertTrue(RegisterSteps.loginForm(app));
		app.idleUntil(() -> false, 1000);
		assertFalse(sent("cmd=\"get_sms\""));
		assertFalse(sent("cmd=\"wap\""));
		assertEquals(View.VISIBLE, view(app, R.id.login_two).getVisibility());
	}

	/**
	 * forget_psw sends a code by SMS, ReSetPwdPage takes it from the inbox; a short password gets the code's own
	 * answer; the new password is then the one the server keeps and the login uses.
	 */
	@Test
	public void resetPassword() throws Exception {
		RegisterSteps phone = RegisterSteps.phone(null, false, "ctnet").smsFrom(app);
		app.server.addAccount(PHONE, "oldpass1", "Li Si");
		app.start();
		assertTrue(RegisterSteps.loginForm(app));
		type(app, R.id.accountEdit, PHONE);
		click(app, R.id.forget_psw);
		assertTrue(app.waitPage(ReSetPwdPage.class, 20000));
		phone.arrive(app);
		assertTrue(app.idleUntil(() -> text(app, R.id.gain_check_value).matches("\\d{6}") && smsCount() == 0, 20000));
		newPassword("12345");
		assertEquals(app.activity.getString(R.string.user_password_length), ShadowToast.getTextOfLatestToast());
		assertFalse(sent("<passwd>12345</passwd>"));
		newPassword("newpass99");
		assertTrue(app.idleUntil(() -> app.page() instanceof LauncherPage && app.server.isOnline(PHONE), 20000));
		assertEquals("newpass99", app.server.getAccount(PHONE).password);
		assertEquals(1, logins("password=\"newpass99\""));
	}

	/** The first login shows the tour; swiping past its last screen leads to the Dial tab and marks it seen. */
	@Test
	public void launcherTour() throws Exception {
		app.start();
		assertFalse(CommonUtil.getLauncher(app.activity));
		app.login(PHONE, "secret1");
		assertTrue(app.page() instanceof LauncherPage);
		View tour = app.page().getView();
		for (int i = 0; i < 3; i++) {
			swipeLeft(tour);
		}
		assertTrue(app.waitPage(DialMainPage.class, 5000));
		assertTrue(CommonUtil.getLauncher(app.activity));
	}

	/**
	 * Starts on a CDMA phone, opens RegisterPage (and its terms), asks for a code and lets its SMS arrive; returns the
	 * code.
	 */
	private String toRegisterCode() throws Exception {
		RegisterSteps phone = RegisterSteps.phone(null, false, "ctnet").smsFrom(app);
		app.start();
		assertTrue(RegisterSteps.loginForm(app));
		click(app, R.id.user_register_btn);
		// the terms link and back
		click(app, R.id.servicetext_register_sms);
		assertTrue(app.page() instanceof DisclaimerPage);
		app.activity.onBackPressed();
		assertTrue(app.page() instanceof RegisterPage);
		type(app, R.id.register_phone_num, PHONE);
		click(app, R.id.btn_register_sms_code);
		phone.arrive(app);
		// DoSmsCodeAction fills the code in and deletes the SMS
		assertTrue(app.idleUntil(() -> text(app, R.id.register_code_num).matches("\\d{6}") && smsCount() == 0, 20000));
		return text(app, R.id.register_code_num);
	}

	private void newPassword(String password) {
		click(app, R.id.sure_input);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.new_psw)).setText(password);
		dialog.findViewById(R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		float w = v.getWidth();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w * 0.5f, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w * 0.1f, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** whether the server got a request containing s */
	private boolean sent(String s) {
		return app.server.getLog().stream().anyMatch(l -> l.startsWith("> ") && l.contains(s));
	}

	/** the login requests the server got that contain s */
	private long logins(String s) {
		return app.server.getLog().stream()
				.filter(l -> l.startsWith("> ") && l.contains("cmd=\"login\"") && l.contains(s)).count();
	}
}
