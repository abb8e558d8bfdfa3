package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.MainFrontActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.dao.Fuse_Message_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.logutil.ECPLog;

/**
 * Checks whether an account has unread fused messages and posts the answer to the UI handler as a
 * boolean.
 */
public class QueryNewMessagesAction extends AsyncUIAction<MainFrontActivity> {

    String mUserId;

    Fuse_Message_Dao fuse_Message_Dao;

    public QueryNewMessagesAction(MainFrontActivity baseActivity) {
	super(baseActivity);
	fuse_Message_Dao = new Fuse_Message_Dao(bActivity);
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService service) {
	boolean isHandled = true;
	switch (message.getSerialNum()) {
	case QueryNewMessagesResult.SerialNum:
	    Message msg = new Message();
	    QueryNewMessagesResult queryResult = (QueryNewMessagesResult) message;
	    msg.what = -1048561;
	    // The boolean is autoboxed into the message object; the receiver must unbox it as Boolean.
	    msg.obj = queryResult.hasNewMessage;
	    bActivity.updateUIHandler.sendMessage(msg);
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
	// Only this task's failure is claimed; it is logged and the UI gets no message.
	case QueryNewMessagesTask.SerialNum:
	    ECPLog.dzp_d("QueryNewMessagesAction Exception!!!");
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
	// Anything other than a Bundle is ignored and no task is queued.
	if (e instanceof Bundle) {
	    Bundle bundle = (Bundle) e;
	    bActivity.ioAService.requestService(new QueryNewMessagesTask(bundle), true, getBindSerial());
	}

    }

    final class QueryNewMessagesTask extends Task {

	public static final int SerialNum = -131114;

	Bundle mBundle;

	public QueryNewMessagesTask(Bundle bundle) {
	    super(SerialNum);
	    // The bundle is kept by reference and read only when the task runs, so it must still hold
	    // "account" then.
	    this.mBundle = bundle;
	}

	@Override
	public void initTask() {
	    isBloker = true;
	    super.initTask();
	}

	@Override
	public void run() throws Exception {
	    QueryNewMessagesResult result = new QueryNewMessagesResult();
	    // The account key comes from the bundle passed to start.
	    result.hasNewMessage = fuse_Message_Dao.getFuseMessageUnRead(mBundle.getString("account"));
	    commitResult(result, Task.CommitAction.WAKE_UP);
	}

	@Override
	public int getSerialNum() {
	    return SerialNum;
	}
    }

    final class QueryNewMessagesResult extends AbstractAsyncUIData {
	public static final int SerialNum = 131114;

	boolean hasNewMessage;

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
