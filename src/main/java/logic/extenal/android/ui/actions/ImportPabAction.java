/*
 * Imports address-book groups and contacts by handing them to an AddPabTask and relaying its
 * completion to the activity's UI handler. One of the setData overloads must run before start. The
 * list and single-group overloads wrap their arguments in an ECP_PabGet, capture the current
 * account from SharedStatic.user, and store both through setData(cmd, bundle). start reads that
 * stored command and bundle to build the task's arguments, and ioHandle turns the task's result
 * into a UI message.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.framework.BaseActivity;

import java.util.ArrayList;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.PabContactInfo;
import logic.extenal.android.bean.PabGroupInfo;
import logic.extenal.android.io.task.AddPabTask;
import logic.io.net.protocol.cmd.ECP_PabGet;
import logic.shared.local.data.SharedStatic;

public class ImportPabAction extends AsyncUIAction<BaseActivity> {

	private ECP_PabGet cmd;
	private Bundle bundle;

	public ImportPabAction(BaseActivity bAct) {
		super(bAct);
	}

	@Override
	public boolean ioHandle(final ITaskResult message, TaskService taskService) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 65539: {
			// Only the task's "finish" flag is forwarded, in a fresh Bundle rather than the task's
			// own bundle.
			AddPabTask.AddPabResult res = (AddPabTask.AddPabResult) message;
			Message msg = new Message();
			msg.what = 221;
			msg.arg1 = 1;
			Bundle bundle = new Bundle();
			bundle.putBoolean("finish", res.bundle.getBoolean("finish"));
			msg.setData(bundle);
			bActivity.getUIHandler().sendMessage(msg);
			break;
		}
		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult message, TaskService ioService) {
		return false;
	}

	@Override
	public void create() {

	}

	@Override
	public <E> void start(E object) {
		// This local bundle shadows the field, and only the field's "account" entry is carried
		// over into it.
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("pabGroupInfos", cmd.mPabGroupInfoList);
		bundle.putParcelableArrayList("pabContactInfos",
				cmd.mPabContactInfoList);
		bundle.putString("account", this.bundle.getString("account"));
		bActivity.ioAService.requestService(new AddPabTask(bActivity, bundle,
				cmd), getBindSerial());
	}

	public void setData(ECP_PabGet cmd, Bundle bundle) {
		this.cmd = cmd;
		this.bundle = bundle;
	}

	public void setData(ArrayList<PabContactInfo> pabContactInfos,
			ArrayList<PabGroupInfo> pabGroupInfos) {
		ECP_PabGet cmd = new ECP_PabGet();
		// Contacts are copied into a new list, while the group list is stored as passed, so later
		// changes the caller makes to that group list reach the command.
		cmd.mPabContactInfoList = new ArrayList<PabContactInfo>(
				pabContactInfos);
		cmd.mPabGroupInfoList = pabGroupInfos;
		Bundle bundle = new Bundle();
		bundle.putString("account", SharedStatic.user.getString("account"));
		setData(cmd, bundle);
	}

	public void setData(ArrayList<PabContactInfo> pabContactInfos,
			PabGroupInfo pabGroupInfo) {
		ArrayList<PabGroupInfo> pabGroupInfos = new ArrayList<PabGroupInfo>(1);
		pabGroupInfos.add(pabGroupInfo);
		setData(pabContactInfos, pabGroupInfos);
	}

	/**
	 * Gives start an empty contact list and an empty group list to send, with the current account.
	 */
	public void setData() {
		setData(new ArrayList<PabContactInfo>(),
				new ArrayList<PabGroupInfo>());
	}

}
