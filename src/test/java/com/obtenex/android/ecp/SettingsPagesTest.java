package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obdenix.android.framework.page.digital.CallPhoneSettPage;
import com.obdenix.android.framework.page.digital.ImmunityDisturbPage;
import com.obdenix.android.framework.page.digital.MsgInfoSetPage;
import com.obdenix.android.framework.page.digital.SMSSettPage;
import com.obdenix.android.framework.page.digital.SecrecySetPage;
import com.obdenix.android.framework.page.digital.SystemSettingPage;
import com.obdenix.android.framework.page.digital.UserInfoSetPage;

import org.junit.Test;
import org.junit.runner.RunWith;

import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.Sms_TelWay_enum;
import logic.extenal.android.bean.enums.SystemSetInfo;
import logic.extenal.android.dao.System_Dao;
import logic.extenal.android.dao.User_Dao;
import logic.shared.local.data.SharedStatic;
import logic.util.ECPSharedPreferencesUtil;

/**
 * The settings pages reached from the Digital tab's Settings keep what is set, locally and, where
 * the code sends it, on the stand-in server.
 */
@RunWith(EcpTestRunner.class)
public class SettingsPagesTest {

	private AppHarness app;

	/** The new password must be 6 or more letters, digits or "_"; a good one reaches the server. */
	@Test
	public void changePasswordKeepsTheLengthRule() throws Exception {
		app = new AppHarness().start();
		DigitalSteps.login(app, "8001");
		assertTrue(DigitalSteps.openSetting(app, R.id.system_setting_view) instanceof SystemSettingPage);
		DigitalSteps.tap(app, R.id.modify_psw_view);
		Dialog dialog = DigitalSteps.dialog();
		EditText edit = (EditText) dialog.findViewById(R.id.psw_edit);
		assertEquals("pw8001", edit.getText().toString());
		edit.setText("abc12");
		dialog.findViewById(R.id.button1).performClick();
		app.idleUntil(() -> false, 1000);
		assertEquals(app.activity.getString(R.string.short_psw), DigitalSteps.toast());
		assertEquals("pw8001", app.server.getAccount("8001").password);

		DigitalSteps.tap(app, R.id.modify_psw_view);
		dialog = DigitalSteps.dialog();
		((EditText) dialog.findViewById(R.id.psw_edit)).setText("new_pw_77");
		dialog.findViewById(R.id.button1).performClick();
		assertTrue(app.idleUntil(() -> "new_pw_77".equals(app.server.getAccount("8001").password), 10000));
		assertTrue(app.idleUntil(() -> "new_pw_77".equals(SharedStatic.user.getString("password")), 5000));
		app.stop();
	}

	/** The alert switches are kept in the app's DB; the SMS-push one only once the server took it. */
	@Test
	public void alertSettingsPersist() throws Exception {
		app = new AppHarness().start();
		DigitalSteps.login(app, "8001");
		DigitalSteps.openSetting(app, R.id.system_setting_view);
		DigitalSteps.tap(app, R.id.msg_info_set_view);
		assertTrue(app.page() instanceof MsgInfoSetPage);
		// the page shows the kept settings once they are read
		assertTrue(app.idleUntil(() -> ((TextView) ImSteps.find(app, R.id.pop_msg_info_remind_tv)).length() > 0, 5000));
		boolean vibrate = ((Checkable) ImSteps.find(app, R.id.vibrate_check)).isChecked();
		DigitalSteps.tap(app, R.id.surfing_vibrate);
		DigitalSteps.tap(app, R.id.receiver_offer_msg_set_view);
		assertTrue(app.idleUntil(() -> "1".equals(app.server.getAccount("8001").config.get("sms_push")), 10000));
		assertTrue(app.idleUntil(() -> ((Checkable) ImSteps.find(app, R.id.receiver_offer_msg_check)).isChecked(), 5000));
		assertEquals(!vibrate, ((Checkable) ImSteps.find(app, R.id.vibrate_check)).isChecked());
		System_Dao dao = new System_Dao(app.activity);
		assertTrue(app.idleUntil(() -> dao.getSystem("8001") != null
				&& SystemSetInfo.FLAG_TRUE.equals(dao.getSystem("8001").smspush_allow), 5000));
		assertEquals(vibrate ? SystemSetInfo.FLAG_FALSE : SystemSetInfo.FLAG_TRUE, dao.getSystem("8001").flag_vibrate);

		// back on the page later, the switches show what was kept
		((CheckBox) ImSteps.find(app, R.id.vibrate_check)).setChecked(vibrate);
		app.activity.changePage(UserInfoSetPage.getInstence(app.activity), 0);
		app.activity.changePage(MsgInfoSetPage.getInstence(app.activity), 0);
		assertTrue(app.idleUntil(() -> ((Checkable) ImSteps.find(app, R.id.vibrate_check)).isChecked() != vibrate, 5000));
		app.stop();
	}

	/** The do-not-disturb switch and window are kept in the user's preferences. */
	@Test
	public void doNotDisturbWindowPersists() throws Exception {
		app = new AppHarness().start();
		DigitalSteps.login(app, "8001");
		DigitalSteps.openSetting(app, R.id.system_setting_view);
		DigitalSteps.tap(app, R.id.disturb_setting);
		assertTrue(app.page() instanceof ImmunityDisturbPage);
		DigitalSteps.tap(app, R.id.start_time_view);
		assertNull("no window while the switch is off", DigitalSteps.dialog());
		DigitalSteps.tap(app, R.id.immunity_disturb_check);
		DigitalSteps.tap(app, R.id.start_time_view);
		Dialog dialog = DigitalSteps.dialog();
		TimePicker picker = (TimePicker) dialog.findViewById(R.id.timePicker);
		picker.setHour(22);
		picker.setMinute(5);
		dialog.findViewById(R.id.button1).performClick();
		assertEquals("22:05", ((TextView) ImSteps.find(app, R.id.start_time_show)).getText().toString());
		SharedPreferences prefs = app.activity.getSharedPreferences("8001ECPPrefsFile", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean(ImmunityDisturbPage.ISSHOW, false));
		assertEquals("22:05", prefs.getString("start_time", null));
		app.stop();
	}

	/** The SMS way and signature go to the user's row. */
	@Test
	public void smsWayAndSignaturePersist() throws Exception {
		app = new AppHarness().start();
		DigitalSteps.login(app, "8001");
		assertTrue(DigitalSteps.openSetting(app, R.id.sms_setting) instanceof SMSSettPage);
		assertTrue(app.idleUntil(() -> SMSSettPage.mUser != null && ((Checkable) ImSteps.find(app, R.id.check_phone)).isChecked(), 5000));
		app.idleUntil(() -> false, 500); // the query's result reaches the page just after mUser is set, and fills the fields
		DigitalSteps.tap(app, R.id.layout_ecp);
		((EditText) ImSteps.find(app, R.id.seeting_sign)).setText("-- sent by 8001");
		DigitalSteps.tap(app, R.id.tv_save);
		assertTrue(app.idleUntil(() -> !(app.page() instanceof SMSSettPage), 5000));
		// the row is written by the task service, after the page has gone
		assertTrue(app.idleUntil(() -> "-- sent by 8001".equals(new User_Dao(app.activity).getUser("8001").sms_sign), 5000));
		User user = new User_Dao(app.activity).getUser("8001");
		assertEquals(Sms_TelWay_enum.ecp.getValue(), user.sendSMSType);
		assertEquals("-- sent by 8001", user.sms_sign);
		app.stop();
	}

	/** The call way goes to the user's row and the bound number to the server; ECP calls need a mobile number. */
	@Test
	public void callWayAndBoundNumberPersist() throws Exception {
		app = new AppHarness().start();
		// a SIM in the phone: calls can go through ECP
		shadowOf((TelephonyManager) app.activity.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460030912345678");
		DigitalSteps.login(app, "8001");
		assertTrue(DigitalSteps.openSetting(app, R.id.call_setting) instanceof CallPhoneSettPage);
		assertTrue(app.idleUntil(() -> ImSteps.find(app, R.id.setting_call).getVisibility() == View.VISIBLE, 5000));
		DigitalSteps.tap(app, R.id.layout_ecp);
		((EditText) ImSteps.find(app, R.id.seeting_bindnum)).setText("12345");
		DigitalSteps.tap(app, R.id.tv_save);
		assertEquals("请输入正确的手机号码!", DigitalSteps.toast());
		((EditText) ImSteps.find(app, R.id.seeting_bindnum)).setText("13912345678");
		DigitalSteps.tap(app, R.id.tv_save);
		assertTrue(app.idleUntil(() -> "13912345678".equals(app.server.getAccount("8001").bindPhone), 10000));
		assertTrue(app.idleUntil(() -> !(app.page() instanceof CallPhoneSettPage), 5000));
		User user = new User_Dao(app.activity).getUser("8001");
		assertEquals(Sms_TelWay_enum.ecp.getValue(), user.CallPhoneType);
		assertEquals("13912345678", user.bind_phone);
		app.stop();
	}

	/** Who may find me and common-friend recommendation reach the server and the preferences. */
	@Test
	public void privacySettingsReachTheServer() throws Exception {
		app = new AppHarness().start();
		DigitalSteps.login(app, "8001");
		assertTrue(DigitalSteps.openSetting(app, R.id.secrecy_setting) instanceof SecrecySetPage);
		DigitalSteps.tap(app, R.id.find_only_by_nick_layout);
		assertTrue(app.idleUntil(() -> "1".equals(app.server.getAccount("8001").config.get("search_allow")), 10000));
		assertTrue(app.idleUntil(() -> ((Checkable) ImSteps.find(app, R.id.nick_only_set_img)).isChecked(), 5000));
		assertFalse(((Checkable) ImSteps.find(app, R.id.nick_ecpaccout_set_img)).isChecked());
		boolean recommend = ((Checkable) ImSteps.find(app, R.id.recommend_comm_friend_btn)).isChecked();
		DigitalSteps.tap(app, R.id.recomm_comm_layout);
		String nominate = recommend ? "0" : "1";
		assertTrue(app.idleUntil(() -> nominate.equals(app.server.getAccount("8001").config.get("nominate")), 10000));
		assertTrue(app.idleUntil(() -> ((Checkable) ImSteps.find(app, R.id.recommend_comm_friend_btn)).isChecked() != recommend, 5000));
		ECPSharedPreferencesUtil prefs = ECPSharedPreferencesUtil.getInstance(app.activity, "8001");
		assertEquals("1", prefs.getAllowSearchCode());
		assertEquals(nominate, prefs.getRecomCommCode());
		app.stop();
	}

	/** The auto-check and sync toggles of the system settings change only the screen. */
	@Test
	public void uiOnlyTogglesSendNothing() throws Exception {
		app = new AppHarness().start();
		DigitalSteps.login(app, "8001");
		DigitalSteps.openSetting(app, R.id.system_setting_view);
		app.idleUntil(() -> false, 2000);
		int logged = app.server.getLog().size();
		DigitalSteps.tap(app, R.id.auto_check_view);
		Dialog dialog = DigitalSteps.dialog();
		assertNotNull(dialog);
		dialog.findViewById(R.id.button1).performClick();
		assertTrue(((Checkable) ImSteps.find(app, R.id.auto_check_btn)).isChecked());
		DigitalSteps.tap(app, R.id.syn_roster_to_system);
		assertNotNull(DigitalSteps.dialog());
		app.idleUntil(() -> false, 1000);
		for (String line : app.server.getLog().subList(logged, app.server.getLog().size())) {
			assertFalse(line, line.contains("set_config") || line.contains("modify_"));
		}
		app.stop();
	}
}

