package logic.extenal.android.ui.actions;

import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obdenix.android.framework.page.conversation.message.MessageImagePage;
import com.obtenex.android.ecp.MainFrontActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.dao.Message_History_View_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;

/**
 * Loads the image attachments of one conversation on a background task and hands them to the page
 * before waking the UI handler.
 */
public class QueryMessageHistoryPicAttach extends
	AsyncUIAction<MainFrontActivity> {

    Message_History_View_Dao message_History_View_Dao;

    String userId;

    String groupId;

    String phoneOrAccount;

    MessageImagePage mPage;

    public QueryMessageHistoryPicAttach(MainFrontActivity baseActivity) {
	super(baseActivity);
	message_History_View_Dao = new Message_History_View_Dao(baseActivity);

    }

    /**
     * Must be called before start, since the task reads these fields when it runs, not when it is
     * queued.
     */
    public void init(MessageImagePage page, String uId, String gId, String phone) {
	mPage = page;
	userId = uId;
	groupId = gId;
	phoneOrAccount = phone;
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService service) {
	boolean isHandled = true;
	switch (message.getSerialNum()) {
	// The result serial is the negation of the task serial, so results and failures for this
	// action are told apart by sign.
	case QueryMessageHistoryPicAttachResult.SerialNum:
	    QueryMessageHistoryPicAttachResult result = (QueryMessageHistoryPicAttachResult) message;
	    Message msg = Message.obtain();
	    msg.what = -1048476;
	    // The page receives the array before the UI message is posted, so the handler for that
	    // message sees the new data.
	    mPage.setPicHashMap(result.picAttach);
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
	// Failures are claimed but ignored; the page gets no update and no UI message is sent.
	case QueryMessageHistoryPicAttachTask.SerialNum:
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
	bActivity.ioAService.requestService(new QueryMessageHistoryPicAttachTask(), true, getBindSerial());
    }

    final class QueryMessageHistoryPicAttachTask extends Task {
	public static final int SerialNum = -131123;

	public QueryMessageHistoryPicAttachTask() {
	    super(SerialNum);

	}

	@Override
	public void initTask() {
	    // Marked as blocking before the base initialisation runs.
	    isBloker = true;
	    super.initTask();
	}

	@Override
	public void run() throws Exception {
	    QueryMessageHistoryPicAttachResult result = new QueryMessageHistoryPicAttachResult();
	    // The DAO call runs on the task thread, not the UI thread.
	    result.picAttach = message_History_View_Dao.getAttachmentForImage(userId, groupId, phoneOrAccount);
	    commitResult(result, Task.CommitAction.WAKE_UP);
	}

	@Override
	public int getSerialNum() {
	    return SerialNum;
	}

    }

    final class QueryMessageHistoryPicAttachResult extends AbstractAsyncUIData {
	public static final int SerialNum = 131123;

	String[] picAttach;

	@Override
	public int getSerialNum() {
	    return SerialNum;
	}

	@Override
	public void dispose() {
	    picAttach = null;
	    super.dispose();
	}

    }

}
