/*
 * Shows the account settings page as a single shared instance whose view is a MoreChoice panel,
 * and handles its exit confirmation dialog. createView must run before enter, because createView
 * creates the GetSystemSetAction that enter starts. enter then starts a user query tagged with
 * command -1048523, and notifyView answers that same command by filling the panel from the static
 * mUser. The exit dialog keeps a checkbox and a stored receive-message switch in step, and on
 * confirmation sends commands to the activity before finishing it.
 */
package com.obdenix.android.framework.page.digital;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;
import com.obtenex.android.ecp.customview.MoreChoice;

import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.SystemSetInfo;
import logic.extenal.android.ui.actions.GetSystemSetAction;
import logic.extenal.android.ui.actions.QueryUserAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.util.ECPUserSharedPreferencesUtil;

public class UserInfoSetPage extends AbstractUIPage<MainFrontActivity> {
	/**
	 * Single shared page; dispose sets it back to null, so the next getInstence call builds a new
	 * page.
	 */
	private static UserInfoSetPage instence;
	/**
	 * Static, so a user stored through setUser outlives the page instance and is what notifyView
	 * hands to the panel.
	 */
	public static User mUser;
	private MoreChoice moreChoice;
	private GetSystemSetAction getSystemSetAction;
	/**
	 * This field initializer runs after the superclass constructor, so it uses whatever context
	 * that constructor leaves behind.
	 */
	private ECPUserSharedPreferencesUtil instance = ECPUserSharedPreferencesUtil
			.getInstance(context, "aa");
	private SystemSetInfo systemSetInfo;

	public void setSystemSetInfo(SystemSetInfo systemSetInfo) {
		this.systemSetInfo = systemSetInfo;
	}

	private UserInfoSetPage(MainFrontActivity activity) {
		super(activity);
	}

	/**
	 * The activity argument is used only on the first call; later calls return the existing page
	 * whatever activity they pass.
	 */
	public static UserInfoSetPage getInstence(MainFrontActivity activity) {
		if (instence == null) {
			instence = new UserInfoSetPage(activity);
		}
		return instence;
	}

	@Override
	public View createView(BaseActivity baseActivity, int initializers) {
		// The panel and action are built once per instance, but initSkin runs on every call so a
		// skin change shows when the view is reused.
		if (curMyView == null) {
			getSystemSetAction = new GetSystemSetAction(
					(MainFrontActivity) baseActivity);
			moreChoice = new MoreChoice(baseActivity, this);
			curMyView = moreChoice;
			initView();
		}
		moreChoice.initSkin();
		return curMyView;
	}

	private void initView() {
		moreChoice.exitTV.setOnClickListener(onClickListener);
	}

	private android.view.View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.exit_btn:
				sureExitSurfingCC();
				break;
			}

		}
	};

	@Override
	public View updateView(int toStatus) {
		return null;
	}

	/**
	 * View updater
	 */
	@Override
	public void notifyView(int cmd, Bundle bundle) {
		switch (cmd) {
		// This matches the cmd value put into the query bundle in enter; the null checks skip the
		// update if the view is not built yet or no user has been set.
		case -1048523:
			if (moreChoice != null && mUser != null) {
				moreChoice.settingCallSMS(mUser);
			}
			break;
		}
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		// With no logged-in user, neither the settings fetch nor the user query is started.
		if (SharedStatic.user != null) {
			getSystemSetAction.initForOut(86, this,
					SharedStatic.user.getString("account"));
			getSystemSetAction.start(null);
			QueryUserAction userAction = new QueryUserAction(bActivity);
			Bundle b = new Bundle();
			b.putString("account", SharedStatic.user.getString("account"));
			b.putInt("cmd", -1048523);
			userAction.start(b);
		}
		return 0;
	}

	
	public void setUser(User user) {
		mUser = user;
	}

	public User getUser() {
		return mUser;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}

	public void sureExitSurfingCC() {
		BaseAlertDialog.Builder mBuilder = new BaseAlertDialog.Builder(context);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.quit_dialog, null);

		final CheckBox mCheckBox = (CheckBox) rootView
				.findViewById(R.id.whether_receiver_msg_checked);

		// Without system settings, the checkbox keeps the state given by the layout.
		if (systemSetInfo != null) {
			boolean isAllowReceiverEcpMsg = SystemSetInfo.FLAG_TRUE
					.equals(systemSetInfo.receiver_ecp_msg);
			mCheckBox.setChecked(isAllowReceiverEcpMsg);
		}

		final View reciverView = rootView
				.findViewById(R.id.receiver_msg_after_exit_view);
		// Each tap on the row flips the stored switch and the checkbox together, so the two stay
		// in step.
		reciverView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCheckBox.isChecked()) {
					instance.setReceiverEcpMsgSwitch(false);
					mCheckBox.setChecked(false);
				} else {
					instance.setReceiverEcpMsgSwitch(true);
					mCheckBox.setChecked(true);
				}
			}
		});

		mBuilder.setView(rootView);
		mBuilder.setTitle(R.string.exit_ecp);
		mBuilder.setIcon(R.drawable.exit_ic);
		mBuilder.setPositiveButton(R.string.exit_surfing_cc_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The mode sent with command 43 comes from the checkbox state at the
						// moment the user confirms, not from the stored switch.
						String receiveMode = mCheckBox.isChecked() ? SystemSetInfo.FLAG_TRUE
								: SystemSetInfo.FLAG_FALSE;
						Bundle bundle = new Bundle();
						bundle.putString("account",
								SharedStatic.user.getString("account"));
						bundle.putString("reciveMode", receiveMode);
						bActivity
								.sendCMD(43,
										bundle);

						// Only when receiving is turned off are commands 202 and 224 also sent,
						// with closeProcessor set before 224 goes out.
						if (!mCheckBox.isChecked()) {
							final Bundle b = new Bundle();
							b.putInt("type",
									Integer.parseInt(SystemSetInfo.FLAG_TRUE));
							bActivity
									.sendCMD(
											202,
											b);
							bActivity.closeProcessor = true;
							bActivity.sendCMD(
									224, null);
						}
						// The activity finishes after confirmation whether or not the checkbox is
						// ticked.
						bActivity.finish();

					}
				})
				.setNegativeButton(R.string.exit_surfing_cc_no,
						new DialogInterface.OnClickListener() {
							// Cancelling only closes the dialog; the switch already stored by row
							// taps stays as it is.
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						});
		mBuilder.create().show();
	}

	@Override
	public void dispose() {
		super.dispose();
		// Clears the singleton so a disposed page is not handed out again.
		instence = null;
	}

}
