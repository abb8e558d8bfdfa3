/*
 * Writes one message attachment's state back to storage and tells the activity whether the write
 * succeeded. init stores the MsgAttachment in a field, and start submits an
 * UpdateMsgAttachmentTask that reads that field only when it runs, so an init call made before the
 * task runs changes what gets saved. The committed UpdateMsgAttachmentResult comes back to
 * ioHandle, which posts what 111 with the boolean result as obj.
 */
package logic.extenal.android.ui.actions;

import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.framework.BaseActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.dao.Message_Attachment_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.logutil.ECPLog;

public class UpdateAudioStatusAction extends AsyncUIAction<BaseActivity> {

	Message_Attachment_Dao attachment_Dao;

	public UpdateAudioStatusAction(BaseActivity baseActivity) {
		super(baseActivity);
		attachment_Dao = new Message_Attachment_Dao(bActivity);
	}

	MsgAttachment msgAttachment;

	public void init(MsgAttachment item) {
		msgAttachment = item;
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case UpdateMsgAttachmentResult.SerialNum:
			UpdateMsgAttachmentResult result = (UpdateMsgAttachmentResult) message;
			Message msg = new Message();
			msg.what = 111;
			msg.obj = result.updateResult;
			bActivity.getUIHandler().sendMessage(msg);
			break;
		default:
			isHandled = false;
		}

		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		boolean isHandled = true;
		switch (taskResult.getSerialNum()) {
		// Task failures are claimed here with no further action, so the UI gets no message when
		// the update throws.
		case UpdateMsgAttachmentTask.SerialNum:
			break;
		default:
			isHandled = false;
		}

		return isHandled;
	}

	@Override
	public void create() {

	}

	@Override
	public <E> void start(E e) {
		// The argument e is ignored; the attachment comes from init.
		bActivity.ioAService.requestService(new UpdateMsgAttachmentTask(), true, getBindSerial());
	}

	final class UpdateMsgAttachmentTask extends Task {
		/**
		 * -131118, the negation of the result's serial, which is how task and result pair up.
		 */
		public static final int SerialNum = -UpdateMsgAttachmentResult.SerialNum;

		@Override
		public void initTask() {
			this.isBloker = true;
			super.initTask();

		}

		public UpdateMsgAttachmentTask() {
			super(SerialNum);
		}

		@Override
		public void run() throws Exception {
			UpdateMsgAttachmentResult result = new UpdateMsgAttachmentResult();
			// Uses the enclosing action's DAO and attachment field, both set before start.
			result.updateResult = attachment_Dao.updateMsgAttachment(msgAttachment);
			ECPLog.dzp_d("audio status update : " + result.updateResult);
			commitResult(result, CommitAction.WAKE_UP);

		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

	final class UpdateMsgAttachmentResult extends AbstractAsyncUIData {

		public static final int SerialNum = 131118;
		boolean updateResult;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void dispose() {
			super.dispose();
		}
	}

}
