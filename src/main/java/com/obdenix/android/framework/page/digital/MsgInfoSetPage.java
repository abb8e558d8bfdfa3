/*
 * Shows the message-notification settings screen as one shared page and keeps its checkboxes in
 * step with a SystemSetInfo object. createView inflates the layout once, finds the rows and binds
 * one click listener to them. enter asks GetSystemSetAction for the current account's settings,
 * and notifyView copies them into the checkboxes. Most rows flip their checkbox at once, write the
 * matching FLAG_TRUE or FLAG_FALSE field and save the whole object through SetSystemSetAction. The
 * offer-message row instead sends a command through the activity and only flips when notifyView
 * gets a successful reply, so systemSetInfo is the state shared by the click handler, the replies
 * and the saves.
 */
package com.obdenix.android.framework.page.digital;

import static logic.extenal.android.bean.enums.SystemSetInfo.FLAG_FALSE;
import static logic.extenal.android.bean.enums.SystemSetInfo.FLAG_TRUE;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;

import logic.extenal.android.bean.enums.SystemSetInfo;
import logic.extenal.android.ui.actions.GetSystemSetAction;
import logic.extenal.android.ui.actions.SetSystemSetAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.NetworkUtil;
import logic.util.logutil.ECPLog;

public class MsgInfoSetPage extends AbstractUIPage<MainFrontActivity> {
	private ImageButton mImageButtonContactInfoBack;
	private View mReceiverLocalMsgView;
	private CheckBox mReceiverLocalMsgCheck;

	/**
	 * 提示框
	 */
	private ProgressDialog mProgressDialog;

	private View mVibrateView;
	private CheckBox mVibrateCheck;
	private View mSoundView;
	private CheckBox mSoundCheck;
	/**
	 * Error alert built by showDialog the first time it is needed and only shown again after that.
	 */
	private BaseAlertDialog pd;

	private View mInvitedContentView;
	private CheckBox mInvitedContentCheck;
	private GetSystemSetAction getSystemSetAction;
	private SetSystemSetAction setSystemSetAction;
	/**
	 * The settings object that every switch writes into and saves whole. It is null until
	 * setSystemSetInfo is called or the click handler or the SMS push reply creates one.
	 */
	private SystemSetInfo systemSetInfo;
	private View mDeskMsgPopSwitchView;
	private CheckBox mDeskMsgPopCheck;
	private View mReceiverImMsgAfterExitView;
	private CheckBox mReceiverImMsgAfterExitCheck;
	private View mReceiverOfferMsgAfterExitView;
	private CheckBox mReceiverOfferMsgAfterExitCheck;
	/**
	 * Network-error text, filled in by setupView and used both for offline clicks and for failed
	 * SMS push replies.
	 */
	private String message = "";


	/**
	 * Replaces the settings object; case 85 in notifyView reads whatever is set here to refresh
	 * the checkboxes.
	 */
	public void setSystemSetInfo(SystemSetInfo systemSetInfo) {
		this.systemSetInfo = systemSetInfo;
	}

	private TextView mPopMsgInfoTv;

	private MsgInfoSetPage(MainFrontActivity activity) {
		super(activity);
	}

	/**
	 * The one shared page. getInstence builds it with the first activity passed and returns that
	 * same page on later calls until dispose clears it.
	 */
	private static MsgInfoSetPage instence = null;

	public static MsgInfoSetPage getInstence(MainFrontActivity activity) {
		if (instence == null) {
			instence = new MsgInfoSetPage(activity);
		}
		return instence;
	}

	@Override
	public View createView(BaseActivity arg0, int arg1) {

		// The view is built once per instance, so the actions, lookups and listeners are created
		// only on the first call.
		if (curMyView != null) {
			return curMyView;
		}
		// The actions are created here, so enter and modifySystemSet rely on createView having run
		// first.
		getSystemSetAction = new GetSystemSetAction((MainFrontActivity)arg0);
		setSystemSetAction = new SetSystemSetAction((MainFrontActivity)arg0);
		curMyView = LayoutInflater.from(context).inflate(R.layout.msg_info_set_view, null);
		setupView();
		addListener();
		return curMyView;

	}

	private void setupView() {
		// Formats the network-error string with the update_setting text as its argument.
		message = bActivity.getString(R.string.please_check_net_is_error, bActivity.getResources().getString(R.string.update_setting));
		mImageButtonContactInfoBack = (ImageButton) curMyView.findViewById(R.id.contact_info_back);
		mVibrateView = curMyView.findViewById(R.id.surfing_vibrate);
		mVibrateCheck = (CheckBox) curMyView.findViewById(R.id.vibrate_check);
		mSoundView = curMyView.findViewById(R.id.surfing_sound);
		mSoundCheck = (CheckBox) curMyView.findViewById(R.id.sound_check);
		mDeskMsgPopSwitchView = curMyView.findViewById(R.id.desk_msg_pop_set_view);
		mDeskMsgPopCheck = (CheckBox) curMyView.findViewById(R.id.desk_msg_switch_check);
		mPopMsgInfoTv = (TextView) curMyView.findViewById(R.id.pop_msg_info_remind_tv);
		mInvitedContentView = curMyView.findViewById(R.id.smart_remind_view);
		mInvitedContentCheck = (CheckBox) curMyView.findViewById(R.id.smart_remind_check);
		mReceiverLocalMsgCheck = (CheckBox) curMyView.findViewById(R.id.sms_set_check);
		mReceiverLocalMsgView = curMyView.findViewById(R.id.surfing_sms_seeting);
		mReceiverImMsgAfterExitView = curMyView.findViewById(R.id.receiver_im_msg_set_view);
		mReceiverImMsgAfterExitCheck = (CheckBox) curMyView.findViewById(R.id.receiver_im_msg_check);
		mReceiverOfferMsgAfterExitView = curMyView.findViewById(R.id.receiver_offer_msg_set_view);
		mReceiverOfferMsgAfterExitCheck = (CheckBox) curMyView.findViewById(R.id.receiver_offer_msg_check);
	}

	private void addListener() {
		mImageButtonContactInfoBack.setOnClickListener(clickListener);
		mReceiverLocalMsgView.setOnClickListener(clickListener);
		mInvitedContentView.setOnClickListener(clickListener);
		mVibrateView.setOnClickListener(clickListener);
		mSoundView.setOnClickListener(clickListener);
		mDeskMsgPopSwitchView.setOnClickListener(clickListener);
		mReceiverImMsgAfterExitView.setOnClickListener(clickListener);
		mReceiverOfferMsgAfterExitView.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When no settings were loaded, a fresh object keyed by the current account is used.
			// With no logged-in user the account is left unset.
			if (systemSetInfo == null) {
				systemSetInfo = new SystemSetInfo();
				systemSetInfo.user_id = SharedStatic.user == null ? null : SharedStatic.user.getString("account");
			}
			switch (v.getId()) {
			case R.id.receiver_offer_msg_set_view:
				// The network is checked before any progress is shown, so an offline tap shows the
				// alert and leaves the checkbox unchanged.
				if (!NetworkUtil.isNetAvailable(context)) {
					showDialog(message);
				} else {
					mProgressDialog = CommonUtil.showProgressDialog(
							bActivity.getString(R.string.in_process_of_please_wait,
									bActivity.getResources().getString(R.string.update_setting)),
							bActivity);
					// the SMS push switch is toggled only after the server confirms (see notifyView)
					if (mReceiverOfferMsgAfterExitCheck.isChecked()) {
						// Asks for the opposite of the current state: a checked box sends sms_push
						// "0" and an unchecked one sends "1".
						Bundle b = new Bundle();
						b.putString("sms_push", "0");
						bActivity.sendCMD(-1048506, b);
					} else {
						Bundle b = new Bundle();
						b.putString("sms_push", "1");
						bActivity.sendCMD(-1048506, b);
					}
				}
				
				break;
			case R.id.receiver_im_msg_set_view:
				// Flip first and then read the new state, so the saved flag always matches what
				// the user sees.
				mReceiverImMsgAfterExitCheck.setChecked(!mReceiverImMsgAfterExitCheck.isChecked());
				systemSetInfo.receiver_ecp_msg = mReceiverImMsgAfterExitCheck.isChecked() ? FLAG_TRUE : FLAG_FALSE;
				modifySystemSet(systemSetInfo);
				break;
			case R.id.surfing_sms_seeting:

				mReceiverLocalMsgCheck.setChecked(!mReceiverLocalMsgCheck.isChecked());
				systemSetInfo.receiver_local_msg = mReceiverLocalMsgCheck.isChecked() ? FLAG_TRUE : FLAG_FALSE;
				modifySystemSet(systemSetInfo);
				break;
			case R.id.surfing_vibrate:
				mVibrateCheck.setChecked(!mVibrateCheck.isChecked());
				systemSetInfo.flag_vibrate = mVibrateCheck.isChecked() ? FLAG_TRUE : FLAG_FALSE;
				modifySystemSet(systemSetInfo);

				break;
			case R.id.surfing_sound:
				mSoundCheck.setChecked(!mSoundCheck.isChecked());
				systemSetInfo.flag_sound = mSoundCheck.isChecked() ? FLAG_TRUE : FLAG_FALSE;
				modifySystemSet(systemSetInfo);

				break;
			case R.id.desk_msg_pop_set_view:
				// Unlike the other rows, this one also swaps the hint text under the switch, using
				// the same two strings that notifyView picks for case 85.
				if (mDeskMsgPopCheck.isChecked()) {
					mPopMsgInfoTv.setText(R.string.desk_msg_pop_info_after_close);
					mDeskMsgPopCheck.setChecked(false);
				} else {
					mPopMsgInfoTv.setText(R.string.desk_msg_pop_info_aftef_open);
					mDeskMsgPopCheck.setChecked(true);
				}
				systemSetInfo.desk_msg_pop_switch = mDeskMsgPopCheck.isChecked() ? FLAG_TRUE : FLAG_FALSE;
				modifySystemSet(systemSetInfo);

				break;

			case R.id.smart_remind_view:
				mInvitedContentCheck.setChecked(!mInvitedContentCheck.isChecked());
				systemSetInfo.is_add_invite_content = mInvitedContentCheck.isChecked() ? FLAG_TRUE : FLAG_FALSE;
				modifySystemSet(systemSetInfo);
				break;

			case R.id.contact_info_back:

				bActivity.onBackPressed();
				break;
			}
		}

	};
	/**
	 * Any running progress dialog is cancelled before alerting. The alert is created once and
	 * afterwards only shown again; both callers pass the same message field.
	 */
	private void showDialog(String message){
		if(mProgressDialog!=null&&mProgressDialog.isShowing()){
			mProgressDialog.cancel();
		}
		if (pd == null) {
			pd = CommonUtil.showAlertDialog(message, bActivity, true);
		} else {
			pd.show();
		}
	}
	
	/**
	 * Saves the full settings object under the logged-in account. With no user it only shows a
	 * toast, and the checkbox keeps its flipped state without a save.
	 */
	private void modifySystemSet(SystemSetInfo info) {
		if (SharedStatic.user == null) {
			CommonUtil.showToast(bActivity, "未登陆，userId为空");
		} else {
			setSystemSetAction.init(SharedStatic.user.getString("account"), info);
			setSystemSetAction.start(null);
		}
	}




	@Override
	public View updateView(int arg0) {

		
		// No incremental update; the page is refreshed only through notifyView.
		return null;
		}


	@Override
	public void dispose() {
		super.dispose();
		// Clearing the static reference makes the next getInstence build a fresh page and view.
		instence = null;
	}



	@Override
	public int enter(IUIPage<?> arg0) {
		// Settings are requested on every entry, but only when an account is logged in; code 85
		// and this page go to the action, and notifyView handles case 85.
		if (SharedStatic.user != null) {
			getSystemSetAction.init(85, this, SharedStatic.user.getString("account"));
			getSystemSetAction.start(null);
		}
		return 0;
	}

	@Override
	public int leave(IUIPage<?> arg0) {
		return 0;
	}

	@Override
	public void notifyView(int arg0, Bundle arg1) {
		switch (arg0) {
		// system settings loaded
		case 85:
			// Each checkbox is checked only when its flag equals FLAG_TRUE, so a null or any other
			// value shows as unchecked. For example, smspush_allow null leaves the offer row
			// unchecked.
			if (systemSetInfo != null) {
				mSoundCheck.setChecked(FLAG_TRUE.equals(systemSetInfo.flag_sound));
				mVibrateCheck.setChecked(FLAG_TRUE.equals(systemSetInfo.flag_vibrate));
				if (FLAG_TRUE.equals(systemSetInfo.desk_msg_pop_switch)) {
					mPopMsgInfoTv.setText(R.string.desk_msg_pop_info_aftef_open);
					mDeskMsgPopCheck.setChecked(true);
				} else {
					mPopMsgInfoTv.setText(R.string.desk_msg_pop_info_after_close);
					mDeskMsgPopCheck.setChecked(false);
				}
				mInvitedContentCheck.setChecked(FLAG_TRUE.equals(systemSetInfo.is_add_invite_content));
				mReceiverLocalMsgCheck.setChecked(FLAG_TRUE.equals(systemSetInfo.receiver_local_msg));
				mReceiverImMsgAfterExitCheck.setChecked(FLAG_TRUE.equals(systemSetInfo.receiver_ecp_msg));
				mReceiverOfferMsgAfterExitCheck.setChecked(FLAG_TRUE.equals(systemSetInfo.smspush_allow));
			}
			break;
		// local settings saved
		case 90:
			// Only logs whether the local save succeeded; the UI is not changed.
			boolean mody = arg1.getBoolean("ok");
			ECPLog.lhh_d("本地修改系统设置成功否"+mody);
			break;
		// SMS push switch result
		case -1048506:
			// The progress dialog from the click is closed whether the request succeeded or
			// failed.
			if(mProgressDialog!=null){
				mProgressDialog.cancel();
			}
			boolean isOk = arg1.getBoolean("ok");
			if(isOk){
				// The checkbox flips only now. For example, a checked box that sent "0" becomes
				// unchecked and smspush_allow becomes FLAG_FALSE, and that change is then saved
				// through modifySystemSet.
				mReceiverOfferMsgAfterExitCheck.setChecked(!mReceiverOfferMsgAfterExitCheck.isChecked());
				if(systemSetInfo == null){
					systemSetInfo = new SystemSetInfo();
					systemSetInfo.user_id = SharedStatic.user.getString("account");
				}
				systemSetInfo.smspush_allow = mReceiverOfferMsgAfterExitCheck.isChecked()?FLAG_TRUE:FLAG_FALSE;
				modifySystemSet(systemSetInfo);
				CommonUtil.showToast(bActivity, "更改成功!");
			}else{
				showDialog(message);
			}
			break;

		default:
			break;
		}
	}
}
