/*
 * Base class for main tab pages that adds two pieces of exit behaviour on top of AbstractUIPage.
 * handleBack uses the mLastRunBackgroundTime timestamp kept on the shared MainFrontActivity, so
 * every tab page built on the same activity shares one back-press window. sureExitSurfingCC builds
 * a confirm-exit dialog whose checkbox reads and writes a per-account preference for receiving
 * messages after exit.
 */
package com.obdenix.android.framework.page;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;

import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.ECPSharedPreferencesUtil;
import logic.util.logutil.ECPLog;

public abstract class MainTabPage<T extends MainFrontActivity> extends AbstractUIPage<MainFrontActivity> {

	protected MainFrontActivity mainFrontActivity;
	public MainTabPage(MainFrontActivity t) {
		
		super(t);
		// The activity is also kept with its concrete type because the back handling reads and
		// writes fields that exist only on MainFrontActivity.
		this.mainFrontActivity = t;
	}

	@Override
	public boolean handleBack() {
		ECPLog.lhh_d("按到返回键了");
		long  curTime = System.currentTimeMillis();
		// A timestamp of zero means no earlier press is on record, so the first press only shows a
		// hint and starts the window.
		if(mainFrontActivity.mLastRunBackgroundTime == 0 ){
			CommonUtil.showToast(bActivity, bActivity.getResources().getString(R.string.repressed_to_background));
			mainFrontActivity.mLastRunBackgroundTime = curTime;
		}else{
			// a second back press within 30 seconds closes the app
			if(curTime - mainFrontActivity.mLastRunBackgroundTime <= 30000L){
				mainFrontActivity.closeProcessor = true;
				bActivity.clearPage();
				return false;
			}else{
				CommonUtil.showToast(bActivity, bActivity.getResources().getString(R.string.repressed_to_background));
				mainFrontActivity.mLastRunBackgroundTime = curTime;
			}
		}
		return true;
	}
	
	/**
	 * The preference is looked up by the current user's "account" value each time, so every read
	 * and write in this dialog applies to that account only.
	 */
	protected void sureExitSurfingCC(){
		BaseAlertDialog.Builder mBuilder = new BaseAlertDialog.Builder(context);
		View rootView = LayoutInflater.from(context).inflate(R.layout.quit_dialog, null);
		final CheckBox mCheckBox = (CheckBox) rootView.findViewById(R.id.whether_receiver_msg_checked);

		mCheckBox.setChecked(ECPSharedPreferencesUtil.getInstance(mainFrontActivity, SharedStatic.user.getString("account")).isAllowReceiverEcpMsg());
		
		View receiverView = rootView.findViewById(R.id.receiver_msg_after_exit_view);
		
		receiverView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap on the surrounding row flips both the stored preference and the checkbox,
				// so the two stay in step; the new value is saved right away, not when an exit
				// button is pressed.
				if(mCheckBox.isChecked()){
					ECPSharedPreferencesUtil.getInstance(mainFrontActivity, SharedStatic.user.getString("account")).setReceiverEcpMsgSwitch(false);
					mCheckBox.setChecked(false);
				}else{
					ECPSharedPreferencesUtil.getInstance(mainFrontActivity, SharedStatic.user.getString("account")).setReceiverEcpMsgSwitch(true);
					mCheckBox.setChecked(true);
				}
			}
		});
		
		mBuilder.setView(rootView);
		mBuilder.setTitle(R.string.exit_ecp);
		mBuilder.setIcon(R.drawable.exit_ic);
		mBuilder.setPositiveButton(R.string.exit_surfing_cc_yes, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface paramDialogInterface, int paramInt)
            {
               // Confirming finishes the hosting activity and then dismisses the dialog.
               bActivity.finish();
                paramDialogInterface.dismiss();
            }
        }) 
        .setNegativeButton(R.string.exit_surfing_cc_no, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                 dialog.dismiss();
            }
        });
           mBuilder.create().show();
	}
}
