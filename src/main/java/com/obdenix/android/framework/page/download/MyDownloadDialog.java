/*
 * Runs as an activity showing a download prompt whose behaviour depends on the download_type
 * intent extra, "1" or "2". The layout and button handlers are set up only in onRemoteConnected,
 * after the service link exists. In mode 1 the positive button sends command 133 with the file
 * name; in mode 2 it retries with command 134 when the network is up. The negative button and
 * teardown in onStop and onDestroy send command 132. The retry flag stops teardown from sending
 * the mode 2 report after a retry.
 */
package com.obdenix.android.framework.page.download;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.BaseService;
import com.norsavik.external.android.task.IoAService;
import com.obtenex.android.ecp.KernelService;
import com.obtenex.android.ecp.R;

import logic.util.NetworkUtil;

public class MyDownloadDialog extends BaseActivity {

	private LinearLayout parentPanel;
	
	private TextView title;
	
	private TextView message;
	
	private Button positiveBtn;
	
	private Button negativeBtn;
	
	private Button neualBtn;
	
	private int postiveBtnS;
	
	private int negativeBtnS;
	
	private String downloadType;
	
	private String packName;
	
	private String fileName;
	
	private int noticeId;
	
	private String messageInfo;
	
	private String compelUpdate;
	
	/**
	 * Set when a mode 2 retry is started so onStop and onDestroy skip their command 132; onDestroy
	 * clears it again.
	 */
	private boolean retry = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		return super.onCreateDialog(id, args);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
	}
	
	@Override
	protected void onStop() {
		// If the view was never loaded, downloadType is null and neither branch sends anything.
		if("1".equals(downloadType)){
			Bundle bundle = new Bundle();
			bundle.putString("packname", packName);
			bundle.putString("download_type", "1");
			sendCMD(132, bundle);
		}else if("2".equals(downloadType)){
			if(!retry){
				Bundle bundle = new Bundle();
				bundle.putString("packname", packName);
				bundle.putString("file_name", fileName);
				bundle.putInt("notice_id", noticeId);
				bundle.putString("download_type", "2");
				sendCMD(132, bundle);
			}
		}
		super.onStop();
	}


	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}


	private void loadView() {
		parentPanel = (LinearLayout) findViewById(R.id.parentPanel);
		title = (TextView) findViewById(R.id.alertTitle);
		message = (TextView) findViewById(R.id.message);
		positiveBtn = (Button) findViewById(R.id.button1);
		negativeBtn = (Button) findViewById(R.id.button2);
		title.setText(R.string.skin_preview_using);
		Intent intent = getIntent();
		// These extras are string resource ids, not text; they are passed to setText as ids.
		postiveBtnS = intent.getIntExtra("positive_buttton_name", 0);	
		negativeBtnS = intent.getIntExtra("negative_buttton_name", 0);
		downloadType = intent.getStringExtra("download_type");
		packName = intent.getStringExtra("pack_name");
		// The compel-update flag is read only for this one package name, and the negative button
		// forwards it only under the same check.
		if("com.obtenex.android.ecp".equals(packName)){
			compelUpdate = intent.getStringExtra("is_compel_update");
		}
		fileName = intent.getStringExtra("file_name");
		noticeId  = intent.getIntExtra("notice_id", 0);
		messageInfo = intent.getStringExtra("update_notice");
		positiveBtn.setText(postiveBtnS);
		negativeBtn.setText(negativeBtnS);
		// Mode 2 shows a fixed failure message, while mode 1 shows the notice text from the
		// intent.
		if(downloadType.equals("2")){
			message.setText(R.string.app_download_fail);
		}else if(downloadType.equals("1")){
			message.setText(messageInfo);
		}
		positiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode 1 calls finish before sending command 133; sendCMD still runs because
				// finish does not stop the current method.
				if("1".equals(downloadType)){
					finish();
					Bundle bundle = new Bundle();
					bundle.putString("file_name", fileName);
					sendCMD(133, bundle);
				}else if("2".equals(downloadType)){
					// Without a network connection the tap does nothing and the dialog stays open.
					if(NetworkUtil.isNetAvailable(MyDownloadDialog.this)){
						// retry is set before finish so the onStop and onDestroy that follow do
						// not also report the download with command 132.
						retry = true;
						Bundle bundle = new Bundle();
						bundle.putString("packname", packName);
						bundle.putString("download_type", "2");
						sendCMD(134, bundle);
						finish();
					}
				}
			}
		});
		negativeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode 1 bundle carries the same package and type as the teardown bundle, plus
				// the compel-update flag for this app's package.
				if("1".equals(downloadType)){
					finish();
					Bundle bundle = new Bundle();
					bundle.putString("packname", packName);
					bundle.putString("download_type", "1");
					if("com.obtenex.android.ecp".equals(packName)){
						bundle.putString("is_compel_update", compelUpdate);
					}
					sendCMD(132, bundle);
				}else if("2".equals(downloadType)){
					// The same fields as the mode 2 teardown report, sent here directly before
					// finishing.
					Bundle bundle = new Bundle();
					bundle.putString("packname", packName);
					bundle.putString("file_name", fileName);
					bundle.putInt("notice_id", noticeId);
					bundle.putString("download_type", "2");
					sendCMD(132, bundle);
					finish();
				}
			}
		});
	}

	@Override
	protected Class<? extends BaseService> getLocalServiceClass() {
		return KernelService.class;
	}

	@Override
	protected String remoteBaseServiceBootAction() {
		return getString(R.string.remote_action);
	}

	@Override
	protected boolean isRemoteService() {
		return false;
	}

	@Override
	protected String actionPermission() {
		return getString(R.string.permissions);
	}

	@Override
	protected void onRemoteConnected() {
		// With no in-process service name a new IoAService is started. When KernelService is in
		// this process, its static instance is reused. For any other name, ioAService is left
		// unchanged.
		if (whichServiceInMyProcess == null) {
			ioAService = new IoAService(null);
			ioAService.startAService(this);
		} else if (whichServiceInMyProcess.equals(KernelService.class.getName())) {
			ioAService = KernelService.getService();
		}
		// The content view is set only here, so the fields in loadView stay null until the service
		// connects.
		setContentView(R.layout.my_download_dialog);
		loadView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reports every touch that reaches the activity as handled.
		return true;
	}

	@Override
	public Handler getUIHandler() {
		// No handler is provided and updates are ignored; the dialog only sends commands and never
		// reacts to replies.
		return null;
	}

	@Override
	protected int onReceiveUpdate(int cmd, Bundle bundle) {
		return 0;
	}

	@Override
	protected void onDestroy() {
		if("1".equals(downloadType)){
			Bundle bundle = new Bundle();
			bundle.putString("packname", packName);
			bundle.putString("download_type", "1");
			sendCMD(132, bundle);
		}else if("2".equals(downloadType)){
			if(!retry){
				Bundle bundle = new Bundle();
				bundle.putString("packname", packName);
				bundle.putString("file_name", fileName);
				bundle.putInt("notice_id", noticeId);
				bundle.putString("download_type", "2");
				sendCMD(132, bundle);
			}
		}
		// Cleared after the teardown check so a later instance does not inherit a stale retry
		// state.
		retry = false;
		super.onDestroy();
	}

}
