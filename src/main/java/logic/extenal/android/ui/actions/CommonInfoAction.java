/*
 * Reads or writes one global setting through CommonInfo_Dao off the UI thread. Callers call
 * setValue to choose the mode, the key and the value, then call start. The task reads those action
 * fields only when it runs, so a later setValue before it runs changes what it does. A read
 * commits the fetched string, and ioHandle sends message 83 with Bundle key "result". A write
 * commits the DAO's boolean, and ioHandle sends message 84 with key "ok". Both messages carry arg1
 * = 1.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.MainFrontActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.enums.CommonInfo_enum;
import logic.extenal.android.dao.CommonInfo_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;

/**
 * 全局 存储
 */
public class CommonInfoAction extends AsyncUIAction<MainFrontActivity> {
	private String value;
	private boolean gettrue;
	private CommonInfo_enum commonInfo_enum;
	private CommonInfo_Dao commonInfo_Dao;

	public CommonInfoAction(MainFrontActivity baseActivity) {
		super(baseActivity);
		commonInfo_Dao = new CommonInfo_Dao(baseActivity);
	}

	/**
	 * gettrue true means read the setting for commonInfo_enum; false means store value under it.
	 * value is ignored when reading.
	 */
	public void setValue(boolean gettrue, CommonInfo_enum commonInfo_enum,
			String value) {
		this.gettrue = gettrue;
		this.commonInfo_enum = commonInfo_enum;
		this.value = value;
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean ioHandle = true;
		switch (message.getSerialNum()) {
		case CommonInfoResult.SerialNum:
			CommonInfoResult cmd = (CommonInfoResult) message;
			Message msg = new Message();
			msg.arg1 = 1;
			Bundle b = new Bundle();
			// Branches on the result's own copy of gettrue rather than the action field, so the
			// message type matches the task that produced the result even if setValue was called
			// again. Example: setValue(false, key, "x") ends as message 84 with "ok" set to the
			// DAO's return.
			if (cmd.gettrue) {
				msg.what = 83;
				b.putString("result", cmd.value);
			} else {
				msg.what = 84;
				b.putBoolean("ok", cmd.result);
			}
			msg.setData(b);
			bActivity.updateUIHandler.sendMessage(msg);
			break;
		default:
			ioHandle = false;
			break;
		}
		return ioHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {

		// Task failures are not handled; false is always returned.
		return false;
	}

	@Override
	public void create() {

	}

	@Override
	public <E> void start(E e) {
		// Unlike the other actions here, requestService is called without the boolean argument.
		bActivity.ioAService.requestService(
				new CommonInfoTask(), getBindSerial());
	}

	/***
	 * 查询或者存储全局信息
	 * 
	 */
	final class CommonInfoTask extends Task {
		public static final int SerialNum = -131108;

		public CommonInfoTask() {
			super(0);
		}

		@Override
		public void run() throws Exception {
			if (gettrue) {
				String v = commonInfo_Dao.getValue(commonInfo_enum);
				// The result is committed with the action's bind serial passed explicitly.
				commitResult(new CommonInfoResult(gettrue, commonInfo_enum, v),
						Task.CommitAction.WAKE_UP, CommonInfoAction.this.getBindSerial());
			} else {
				boolean result = commonInfo_Dao.setValue(commonInfo_enum, value);
				commitResult(new CommonInfoResult(gettrue, commonInfo_enum,
						result), Task.CommitAction.WAKE_UP, CommonInfoAction.this.getBindSerial());
			}
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

	final class CommonInfoResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131108;
		/**
		 * Each constructor fills only one of value and result; the other keeps its default, null
		 * or false.
		 */
		public boolean gettrue;// true 获取，false 存储
		public CommonInfo_enum commonInfo_enum;
		public String value;
		public boolean result;

		public CommonInfoResult(boolean gettrue,
				CommonInfo_enum commonInfo_enum, boolean result) {
			this.gettrue = gettrue;
			this.commonInfo_enum = commonInfo_enum;
			this.result = result;
		}

		public CommonInfoResult(boolean gettrue,
				CommonInfo_enum commonInfo_enum, String value) {
			this.gettrue = gettrue;
			this.commonInfo_enum = commonInfo_enum;
			this.value = value;
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

}
