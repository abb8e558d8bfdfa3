package logic.extenal.android.ui.actions;

import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obdenix.android.framework.page.contacts.AllContactPage;
import com.obdenix.android.framework.page.contacts.CircleContactsManagerPage;
import com.obdenix.android.framework.page.conversation.ConversationPage;
import com.obdenix.android.framework.page.conversation.NewMessagePage;
import com.obdenix.android.framework.page.conversation.message.DiscussionMangerInfoPage;
import com.obdenix.android.framework.page.conversation.message.DiscussionMessagePage;
import com.obdenix.android.framework.page.conversation.message.MessagePage;
import com.obdenix.android.framework.page.ctc.CtcMainPage;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.ArrayList;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.dao.System_tmp_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;

/**
 * Loads system_tmp rows for a key and stores them in a static field of the page chosen by the
 * command.
 */
public class QuerySystemTempAction extends AsyncUIAction<MainFrontActivity> {

    int mCommand;

    String mKey;

    System_tmp_Dao system_tmp_Dao;

    public QuerySystemTempAction(MainFrontActivity baseActivity) {
	super(baseActivity);
	system_tmp_Dao = new System_tmp_Dao(bActivity);
    }

    /**
     * Must be called before start; the command picks both the target page and the UI message code.
     */
    public void init(int command, String key) {
	mCommand = command;
	mKey = key;
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService service) {
	boolean isHandled = true;
	switch (message.getSerialNum()) {
	case QueryResult.SerialNum:
	    Message msg = Message.obtain();
	    QueryResult queryResult = (QueryResult) message;
	    msg.what = mCommand;
	    // The list is assigned before the message is sent, so the page's handler can read the
	    // static field. Unknown commands still send the message with no data stored.
	    switch (mCommand) {
	    case -1048546:
		CircleContactsManagerPage.system_tmps = queryResult.system_tmps;
		break;
	    case -1048545:
		msg.what = mCommand;
		AllContactPage.system_tmps = queryResult.system_tmps;
		break;
	    case -1048544:
		NewMessagePage.system_tmps = queryResult.system_tmps;
		break;
	    case -1048543:
		MessagePage.system_tmps = queryResult.system_tmps;
		break;
	    case -1048542:
		DiscussionMessagePage.system_tmps = queryResult.system_tmps;
		break;
	    case -1048540:
		DiscussionMangerInfoPage.system_tmps = queryResult.system_tmps;
		break;
	    case -1048528:
		CtcMainPage.ResultSystemTempList = queryResult.system_tmps;
		break;
	    case -1048499:
		ConversationPage.system_tmps = queryResult.system_tmps;
		break;
	    default:
		break;
	    }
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
	// Failures are claimed but ignored, so no UI message follows.
	case QueryTask.SerialNum:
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
	bActivity.ioAService.requestService(new QueryTask(), true, getBindSerial());

    }

    final class QueryTask extends Task {
	public static final int SerialNum = -131095;

	public QueryTask() {
	    // The base class gets 0 while getSerialNum reports the negative serial, which is what
	    // exceptionCaught matches.
	    super(0);
	}

	@Override
	public void initTask() {
	    isBloker = true;
	    super.initTask();
	}

	@Override
	public void run() throws Exception {
	    QueryResult result = new QueryResult();
	    // mKey is read on the task thread when it runs, so a later init call can change which data
	    // is loaded.
	    result.system_tmps = system_tmp_Dao.getData(mKey);
	    commitResult(result, Task.CommitAction.WAKE_UP);
	}

	@Override
	public int getSerialNum() {
	    return SerialNum;
	}

    }

    final class QueryResult extends AbstractAsyncUIData {
	public static final int SerialNum = 131095;

	ArrayList<System_tmp> system_tmps;

	@Override
	public int getSerialNum() {
	    return SerialNum;
	}

	@Override
	public void dispose() {
	    system_tmps = null;
	    super.dispose();
	}

    }

}
