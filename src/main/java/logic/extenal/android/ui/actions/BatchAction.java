/*
 * Creates a batch in the local database off the UI thread and reports its id. initBatch stores the
 * command, name, user and members. start queues a CreateBatchTask, which reads those fields when
 * it runs. ioHandle then posts the new batch id to the activity's UI handler. So initBatch must be
 * called before start, and its fields must not change until the result arrives.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.framework.BaseActivity;

import java.util.List;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.BatchBean;
import logic.extenal.android.dao.Batch_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.logutil.ECPLog;

public class BatchAction extends AsyncUIAction<BaseActivity> {

	int mCommand;
	String mBatchId;
	String mUserId;
	String mBatchName;
	List<BatchBean> list;

	Batch_Dao batch_Dao;

	public BatchAction(BaseActivity bActivity) {
		super(bActivity);
		batch_Dao = new Batch_Dao(bActivity);
	}

	/**
	 * Only command 91 is acted on by the task and by ioHandle. Any other command commits an empty
	 * result.
	 */
	public void initBatch(int command, String batchId, String barchName, List<BatchBean> batchs, String userId) {
		mCommand = command;
		mBatchId = batchId;
		mBatchName = barchName;
		list = batchs;
		mUserId = userId;
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskService) {
		boolean isHandeled = true;
		switch (message.getSerialNum()) {
		case CreateBatchResult.SerialNum :
			CreateBatchResult createBatchResult = null;
			Message msg = null;
			createBatchResult = (CreateBatchResult)message;
			msg = new Message();
			msg.arg1 = 1;
			switch (mCommand) {
			// For command 91, `what` echoes the command and the Bundle carries batch_id. Otherwise
			// the message has `what` 0 and arg1 1, with no data.
			case 91 :
				msg.what = mCommand;
				Bundle bundle = new Bundle();
				bundle.putString("batch_id", createBatchResult.batchId);
				msg.setData(bundle);
				break;
			default :
			}
			bActivity.getUIHandler().sendMessage(msg);
			break;
		default:
			isHandeled = false;
			break;
		}
		return isHandeled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult result, TaskService taskService) {
		boolean isHandeled = true;
		switch (result.getSerialNum()) {
		// Only this serial is claimed and logged. Every other failure returns false.
		case -131073:
			ECPLog.lhh_d("BatchAction exception!!!");
			break;
		default:
			isHandeled = false;
			break;
		}
		return isHandeled;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E bundle) {
		bActivity.ioAService.requestService(
				new CreateBatchTask(), true, getBindSerial());
	}

	final class CreateBatchTask extends Task {
		public static final int SerialNum = -131102;

		public CreateBatchTask() {
			super(0);
		}
		
		@Override
		public void initTask() {
			this.isBloker= true;
			super.initTask();
		}

		@Override
		public void run() throws Exception {
			CreateBatchResult result = new CreateBatchResult();
			switch (mCommand) {
			case 91:
				// addBatchForAction gets a null second argument and returns the new batch's id,
				// which ioHandle later forwards.
				result.batchId = batch_Dao.addBatchForAction(mUserId, null, mBatchName, list);
				break;
			default :
			}
			commitResult(result, CommitAction.WAKE_UP);
			return;
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

	final class CreateBatchResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131102;
		
		String batchId;

		@Override
		public void dispose() {
			super.dispose();
		}
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}
}
