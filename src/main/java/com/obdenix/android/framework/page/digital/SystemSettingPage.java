/*
 * Runs one settings screen, kept as a single shared page. createView inflates the layout once,
 * attaches one click listener to the rows and hides the call and SMS rows. Clicks open other pages
 * through bActivity.changePage, flip checkboxes after a confirmation dialog, or open the password
 * dialog. That dialog checks the input and sends the new password with bActivity.sendCMD.
 * notifyView receives the reply under the same command number, closes the progress and password
 * dialogs, and on success stores the password in SharedStatic.user. The static instance lives
 * until dispose clears it.
 */
package com.obdenix.android.framework.page.digital;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.dialog.AnimationDialog;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;

import java.util.ArrayList;

import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.ControlEtLengthUtil;
import logic.util.CommonUtil;
import logic.util.NetworkUtil;

public class SystemSettingPage extends AbstractUIPage<MainFrontActivity>{
	private LinearLayout layoutCallSetting, layoutSmsSetting;
	private ImageButton mImageButtonContactInfoBack;
	private TextView mShowTimeTV;
	private View mModifyPswView, mDisturbSetView, mUpgradeVie, mBindWeiboView;
	private CheckBox mUpgradeCheck;
	/**
	 * Toggled by the surfing_upgrade case of the click listener, and copied onto mUpgradeCheck
	 * each time it flips.
	 */
	private boolean flagUpgrade;
	private ProgressDialog mProgressDialog;
	private BaseAlertDialog pd;
	/**
	 * Holds the one page that getInstence hands out. dispose resets it to null, so the next
	 * getInstence call builds a fresh page for whatever activity it is given.
	 */
	private static SystemSettingPage instence;
	/**
	 * Filled with two labels, the app name at index 0 and the local phone at index 1, each time
	 * the view's children are looked up.
	 */
	private ArrayList<String> choiceItems = new ArrayList<String>();
	private ListItemAdapter mAdapter;
	private boolean isShowToast = false;
	private boolean isMobileFirstSms = false;
	private boolean isMobileFirstCall = false;
	/**
	 * The password dialog currently on screen, if any. A new click replaces it, and notifyView
	 * cancels it when the result arrives.
	 */
	private BaseAlertDialog pswDlg;
	private View mAutoCheckView;
	private CheckBox mAutoCheck;
	private View mMsgInfoSetView;
	private View mLocalMsgSwitchView;
	private CheckBox mLocalMsgcCheck;
	private View mSynRosterView;
	/**
	 * Non-null while the sync dialog is open. The click handler checks it so that repeated taps do
	 * not stack several dialogs.
	 */
	private AlertDialog mSynRosterDialog = null;
	private AnimationDialog animationDialog = null;

	private SystemSettingPage(MainFrontActivity activity) {
		super(activity);
	}

	/**
	 * Creates the page on the first call only. Until dispose runs, later calls ignore their
	 * activity argument and return the same object.
	 */
	public static SystemSettingPage getInstence(MainFrontActivity activity) {
		if (instence == null) {
			instence = new SystemSettingPage(activity);
		}
		return instence;
	}

	@Override
	public View createView(BaseActivity baseActivity, int initializers) {
		// Returns the cached view so that switching back to this page does not inflate it again or
		// repeat the lookups that append to choiceItems.
		if (curMyView != null) {
			return curMyView;
		}

		curMyView = LayoutInflater.from(context).inflate(R.layout.system_seeting, null);
		// Keeps the soft keyboard hidden while this page's window is shown.
		baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		allViewFindViewByIdAndOnCilckListener();
		// Built together with the view. notifyView's second result case closes it through
		// closeAnimationDialog.
		animationDialog = new AnimationDialog(baseActivity, R.style.animation2_dialog);
		animationDialog.setCancelable(true); // 设置可取消
		return curMyView;
	}



	/**
	 * Looks up each control in curMyView and attaches the shared onClickListener, so it must run
	 * after the layout is inflated. It ends by hiding the call and SMS rows, so their listeners
	 * are set but those rows do not show.
	 */
	private void allViewFindViewByIdAndOnCilckListener() {
		mImageButtonContactInfoBack = (ImageButton) curMyView.findViewById(R.id.contact_info_back);
		mImageButtonContactInfoBack.setOnClickListener(onClickListener);
		// 检测是否更新 按钮
		mUpgradeCheck = (CheckBox) curMyView.findViewById(R.id.upgrade_check);
		mUpgradeCheck.setOnClickListener(onClickListener);
		// 绑定微博
		mBindWeiboView = curMyView.findViewById(R.id.bind_weibo);
		mBindWeiboView.setOnClickListener(onClickListener);
		mDisturbSetView = curMyView.findViewById(R.id.disturb_setting);
		mShowTimeTV = (TextView) curMyView.findViewById(R.id.immunity_disturb_time);
		mDisturbSetView.setOnClickListener(onClickListener);
		mModifyPswView = curMyView.findViewById(R.id.modify_psw_view);
		mModifyPswView.setOnClickListener(onClickListener);
		layoutCallSetting = (LinearLayout) curMyView.findViewById(R.id.call_setting);
		layoutSmsSetting = (LinearLayout) curMyView.findViewById(R.id.sms_setting);
		layoutCallSetting.setOnClickListener(onClickListener);
		layoutSmsSetting.setOnClickListener(onClickListener);
		choiceItems.add(context.getString(R.string.app_name));
		choiceItems.add(context.getString(R.string.local_mobile));

		//自动登录设置
		mAutoCheck = (CheckBox) curMyView.findViewById(R.id.auto_check_btn);
		mAutoCheckView = curMyView.findViewById(R.id.auto_check_view);
		mAutoCheckView.setOnClickListener(onClickListener);

		//信息提示设置
		mMsgInfoSetView = curMyView.findViewById(R.id.msg_info_set_view);
		mMsgInfoSetView.setOnClickListener(onClickListener);

		//接收本地消息设置
		mLocalMsgSwitchView = curMyView.findViewById(R.id.receive_local_msg_set_view);
		// Like mAutoCheck, this box changes only through the click on its row.
		mLocalMsgcCheck = (CheckBox) curMyView.findViewById(R.id.local_msg_receive_set_check);
		mLocalMsgSwitchView.setOnClickListener(onClickListener);

		//同步通讯录到本地
		mSynRosterView = curMyView.findViewById(R.id.syn_roster_to_system);
		mSynRosterView.setOnClickListener(onClickListener);

		settingCallSMS();
	}



	/**
	 * 修改密码
	 */
	private BaseAlertDialog modifyPsw(final String content) {
		View modifyView = LayoutInflater.from(context).inflate(R.layout.psw_check, null);
		final EditText mModifyPswEt = (EditText) modifyView.findViewById(R.id.psw_edit);
		// The returned manager is kept so that both buttons can hide the keyboard, whichever one
		// the user presses.
		final InputMethodManager manage = CommonUtil.showInputMethodManager(context, mModifyPswEt);
		mModifyPswEt.setText(content);

		final CheckBox pswCheck = (CheckBox) modifyView.findViewById(R.id.is_show_psw);
		pswCheck.setVisibility(View.VISIBLE);
		pswCheck.setText(R.string.psw_suggestion_text);
		pswCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the password in plain text, unchecked masks it. The cursor is then
				// put back at the end of the text.
				if (isChecked) {
					mModifyPswEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					mModifyPswEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				Editable mEditable = mModifyPswEt.getText(); // 获取EditText的文字
				if (mEditable != null) {
					Selection.setSelection(mEditable, mEditable.length()); // 将光标移动到最后
				}
			}
		});
		// 16 is also the length at which the positive button shows the max-length toast.
		mModifyPswEt.setFilters(new InputFilter[]{new ControlEtLengthUtil(context, 16)});
		BaseAlertDialog modifyDia = new BaseAlertDialog.Builder(context).setView(modifyView).setPositiveButton(R.string.btn_text_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
			                    int which) {
				CommonUtil.hideInputMethodManager(manage, mModifyPswEt);
				String newContent = mModifyPswEt.getText().toString();
				// Checks run in order: empty gives one toast, fewer than 6 characters another.
				// Exactly 16 characters shows a warning but goes on to the character check. For
				// example, "abc_12" passes and is sent if it differs from content, while "abc-12"
				// gets user_password_error.
				if (TextUtils.isEmpty(newContent)) {
					CommonUtil.showToast(context, R.string.user_pass_is_null);
				} else if(newContent.length() < 6){
					CommonUtil.showToast(context, R.string.short_psw);
				} else {
					if (newContent.length() == 16) {
						CommonUtil.showToast(context, R.string.max_psw_length);
					}
					if (checkUserPsw(newContent)) {
						// If the entry equals the stored password, nothing is sent and no toast
						// appears; the dialog simply closes.
						if (!newContent.equals(content)) {//修改的信息与原来的不一致
							// Kept in a field so notifyView can cancel it once the reply arrives.
							// It is shown before SharedStatic.user is checked.
							mProgressDialog = CommonUtil.showProgressDialog(context.getString(R.string.in_process_of_please_wait, context.getResources().getString(R.string.modify_psw)), SystemSettingPage.this.context);
							if (SharedStatic.user != null) {
								Bundle bundle = new Bundle();
								// notifyView reads "newPasswd" back from the reply bundle and
								// saves it, so the key must match on both sides.
								bundle.putString("newPasswd", newContent);
								bundle.putString("account", SharedStatic.user.getString("account"));
								bundle.putString("ecpnumber", SharedStatic.user.getString("ecpnumber"));
								bActivity.sendCMD(-1048566, bundle);
							}
						}
					} else {
						CommonUtil.showToast(context, R.string.user_password_error);
					}
				}
			}
		}).setNegativeButton(R.string.btn_text_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CommonUtil.hideInputMethodManager(manage, mModifyPswEt);
				dialog.cancel();
			}
		}).create();
		// Starts masked, to match the show-password box, which starts unchecked.
		mModifyPswEt.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 密码模式
		modifyDia.setTitle(R.string.modify_psw);
		Editable mEditable = mModifyPswEt.getText(); // 获取EditText的文字
		if (mEditable != null) {
			Selection.setSelection(mEditable, mEditable.length()); // 将光标移动到最后
		}
		return modifyDia;
	}

	public static String searchCode = "-1";

	/**
	 * 验证密码是否只含字母、数字和下划线
	 *
	 * @return 合法则返回true，否则返回false
	 */
	public boolean checkUserPsw(String userPswStr) {
		// The * also matches an empty string, but empty input is rejected before this is called.
		// "pass_01" returns true and "pass 01" returns false.
		return userPswStr.matches("[0-9A-Za-z_]*");
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id. Ids with no matching case fall to default and
			// do nothing.
			switch (v.getId()) {
				case R.id.contact_info_back:
					bActivity.onBackPressed();
					break;
				case R.id.call_setting:
					// The call and SMS pages are created fresh on every click, while the
					// message-info and disturb pages come from their getInstence methods.
					CallPhoneSettPage callPage = new CallPhoneSettPage(bActivity);
					bActivity.changePage(callPage, 0);
					break;
				case R.id.sms_setting:
					SMSSettPage smsPage = new SMSSettPage(bActivity);
					bActivity.changePage(smsPage, 0);
					break;
				case R.id.surfing_upgrade:
					flagUpgrade = !flagUpgrade;
					if (flagUpgrade) {
						mUpgradeCheck.setChecked(true);
					} else {
						mUpgradeCheck.setChecked(false);
					}
					break;
				case R.id.auto_check_view:
					// The state is read before any dialog runs. show does not block, and the box
					// changes only in a button callback, so exactly one dialog opens per tap:
					// checked asks to turn auto-login off, unchecked asks to turn it on.
					if (mAutoCheck.isChecked()) {
						promotDialog();
					}
					if(!mAutoCheck.isChecked()){
						autoCheckDialog();
					}
					break;
				case R.id.syn_roster_to_system:
					if(mSynRosterDialog == null){
						mSynRosterDialog = createSynRosterDialog();
						mSynRosterDialog.show();
					}
					break;
				case R.id.msg_info_set_view:
					MsgInfoSetPage msgInfoSetPage = MsgInfoSetPage.getInstence(bActivity);
					bActivity.changePage(msgInfoSetPage, 0);
					break;
				case R.id.modify_psw_view:
					// With no network, only an alert appears and no password dialog is built.
					if (NetworkUtil.isNetAvailable(context)) {
						// Any password dialog still showing is dismissed first, so only one is on
						// screen and pswDlg points to the newest.
						if (SystemSettingPage.this.pswDlg != null && SystemSettingPage.this.pswDlg.isShowing()) {
							SystemSettingPage.this.pswDlg.dismiss();
							SystemSettingPage.this.pswDlg = null;
						}
						if (SharedStatic.user != null) {
							// Pre-fills the dialog with the password stored in SharedStatic.user.
							// Without a user, no dialog opens.
							SystemSettingPage.this.pswDlg = modifyPsw(SharedStatic.user.getString("password"));
							SystemSettingPage.this.pswDlg.show();
						}
					} else {
						CommonUtil.showAlertDialog(context.getString(R.string.please_check_net_is_error, context.getResources().getString(R.string.modify_psw)), context, true);
					}
					break;
				case R.id.disturb_setting:
					ImmunityDisturbPage immunityDisturbPage = ImmunityDisturbPage.getInstence(bActivity);
					bActivity.changePage(immunityDisturbPage, 0);
					break;
				case R.id.receive_local_msg_set_view:
					// Only flips the box; this handler saves nothing else.
					mLocalMsgcCheck.setChecked(!mLocalMsgcCheck.isChecked());
					break;
				default:
					break;
			}

		}
	};

	//提示用户修改自动登陆
	private void promotDialog() {
		// Confirming clears the auto-login box; cancelling leaves it checked.
		View rootView = LayoutInflater.from(context).inflate(R.layout.promot_dialog, null);
		TextView promotTV = (TextView) rootView.findViewById(R.id.promot_msg_tv);
		promotTV.setText(context.getString(R.string.auto_promot_msg));
		BaseAlertDialog.Builder promotBuilder = new BaseAlertDialog.Builder(context);
		promotBuilder.setTitle(context.getString(R.string.title_word)).setView(rootView).setPositiveButton(context.getString(R.string.btn_text_sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				mAutoCheck.setChecked(false);
				dialogInterface.dismiss();
			}
		}).setNegativeButton(context.getString(R.string.btn_text_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		}).show();
	}

	private void autoCheckDialog() {
		// The mirror of promotDialog: confirming sets the auto-login box, cancelling leaves it
		// clear.
		View rootView = LayoutInflater.from(context).inflate(R.layout.promot_dialog, null);
		TextView promotTV = (TextView) rootView.findViewById(R.id.promot_msg_tv);
		promotTV.setText(context.getString(R.string.whether_auto_check));
		BaseAlertDialog.Builder autoBuilder = new BaseAlertDialog.Builder(context);
		autoBuilder.setTitle(context.getString(R.string.title_word)).setView(rootView).setPositiveButton(context.getString(R.string.is_your_will), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				mAutoCheck.setChecked(true);
				dialogInterface.dismiss();
			}
		}).setNegativeButton(context.getString(R.string.btn_text_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		}).show();
	}

	/**
	 * A single-choice list with item 0 preselected. Either choice dismisses the dialog and clears
	 * mSynRosterDialog, so the next tap on the row builds a new one.
	 */
	private AlertDialog createSynRosterDialog() {
		String[] choices = {context.getString(R.string.manul_syn),context.getString(R.string.syn_freq)};
		ListAdapter adapter = new ArrayAdapter<String>(context,
				R.layout.simple_list_item, choices);
		AlertDialog userDlg = new AlertDialog.Builder(context).setSingleChoiceItems(adapter,0,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which){
					case 0:
						mSynRosterDialog = null;
						break;
					case 1:
						CommonUtil.showToast(context, "TODO 同步频率");
						mSynRosterDialog = null;
						break;
				}
			}
		}).create();
		return userDlg;
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}

	/**
	 * Caches each row's text view on the recycled row view, so getView skips the lookup.
	 */
	private final class ViewHolder {
		TextView choiceItemTV;
	}

	/**
	 * Uses the list it is given as its data, with no copy, so later changes to that list show in
	 * the adapter. A null list gives a count of 0.
	 */
	public class ListItemAdapter extends BaseAdapter {

		private ArrayList<String> choiceItems;

		public ListItemAdapter(ArrayList<String> choiceItems) {
			this.choiceItems = choiceItems;
		}

		public int getCount() {
			return choiceItems != null ? choiceItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return choiceItems != null ? choiceItems.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row only when there is no convertView to reuse. Otherwise it takes the
		 * ViewHolder from the tag and just sets the text.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.call_sms_choice_pop, null);
				viewHolder = new ViewHolder();
				viewHolder.choiceItemTV = (TextView) convertView.findViewById(R.id.choice_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String choiceItem = choiceItems.get(position);
			viewHolder.choiceItemTV.setText(choiceItem);
			return convertView;
		}

	}

	private void settingCallSMS() {
		// Both rows are hidden each time the view's children are looked up.
		layoutSmsSetting.setVisibility(View.GONE);
		layoutCallSetting.setVisibility(View.GONE);
	}

	@Override
	public void notifyView(int cmd, Bundle bundle) {
		switch (cmd) {
			// Matches the command number sent by modifyPsw. Both dialogs close before "ok" is
			// read. On success the new password replaces the stored one, so the next dialog is
			// pre-filled with it.
			case -1048566: //修改密码结果
				if (mProgressDialog != null) {
					mProgressDialog.cancel();
				}
				if (SystemSettingPage.this.pswDlg != null) {
					SystemSettingPage.this.pswDlg.cancel();
				}
				final boolean f = bundle.getBoolean("ok");
				if (f) {
					CommonUtil.showToast(bActivity, "密码修改成功！");
					String newPwd = bundle.getString("newPasswd");
					SharedStatic.user.putString("password", newPwd);
				} else {
					CommonUtil.showToast(bActivity, "密码修改失败！");
				}
				break;
			// Closes the animation dialog and shows a toast. On success it also leaves the page
			// through onBackPressed.
			case -1048509:
				closeAnimationDialog();
				if (bundle.getBoolean("ok")) {
					CommonUtil.showToast(context, R.string.seeting_success);
					bActivity.onBackPressed();
				} else {
					CommonUtil.showToast(context, R.string.seeting_fail);
				}
				break;
			default:
				break;
		}
	}


	/**
	 * Does nothing if the animation dialog was never created, which is the case until createView
	 * has built the view.
	 */
	private void closeAnimationDialog() {
		if (animationDialog != null) {
			animationDialog.closeAnimationDialog();
		}
	}

	/**
	 * Shows the animation dialog only once createView has created it.
	 */
	private void startAnimationDialog() {
		if (animationDialog != null) {
			animationDialog.show();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		instence = null;
	}
	
	@Override
	public View updateView(int toStatus) {
		return null;
	}


}
