/*
 * Listens for the selected-contacts insert result and forwards its strResult text to a UI handler
 * as msg.obj, with what set to -1048533. init must supply the handler before a result with serial
 * 131094 arrives, since ioHandle sends through it directly. dispose drops the handler and the
 * context. isDisposable reports true once the inherited enabled flag is false.
 */
package logic.extenal.android.ui.actions;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norsavik.base.core.task.AbstractListener;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.IDisposable;
import com.norsavik.base.core.task.infc.ITaskResult;

import logic.extenal.android.ui.task.InsertSelectedContactsTask;

/**
 * 添加成员的回调
 */
public class InsertSelectedContactsCallBack extends AbstractListener implements IDisposable {
	Context mContext;
	Handler uiHandler;

	public InsertSelectedContactsCallBack(Context ct) {
		this.mContext = ct;
	}

	public void init(Handler uiHandler) {
		this.uiHandler = uiHandler; // 初始化handler
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskService) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
			case 131094: {
				// 当插入好数据后，就通知界面处理数据，数据通知界面更新
				Message sendMsg = new Message();
				InsertSelectedContactsTask.InsertSelectedContactsResult insertResult = (InsertSelectedContactsTask.InsertSelectedContactsResult) message;
				String str = insertResult.strResult;
				sendMsg.what = -1048533;
				sendMsg.obj = str;
				uiHandler.sendMessage(sendMsg);
				break;
			}
			default:
				isHandled = false;
				break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult message, TaskService taskService) {
		// Returning false leaves every exception unhandled by this listener.
		return false;
	}

	@Override
	public void dispose() {
		uiHandler = null;
		mContext = null;
	}

	@Override
	public boolean isDisposable() {
		return !enabled;
	}

}
