package logic.extenal.android.ui.actions;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norsavik.base.core.task.AbstractListener;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.IDisposable;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.ContactsSelectActivity;

import java.util.ArrayList;

import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.ui.task.QuerySystemTempTask;
import logic.util.logutil.ECPLog;

/**
 * Listener that copies a system_tmp query result into the contact selection screen and posts a
 * message to the given handler.
 */
public class QuerySystemTempForSelectCallBack extends AbstractListener implements IDisposable {

    int cmd;

    Context mContext;

    Handler uiHandler;

    public QuerySystemTempForSelectCallBack(Context ct, Handler handler, int cmd) {
	mContext = ct;
	uiHandler = handler;
	this.cmd = cmd;

    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService service) {
	boolean isHandled = true;
	switch (message.getSerialNum()) {
	// Any result with this serial is claimed, but only the one command below acts on it.
	case 131095:
	    switch (cmd) {
	    case -1048532:
		Message msg = new Message();
		msg.what = cmd;
		QuerySystemTempTask.QuerySystemTempTaskResult systemTempTaskResult = (QuerySystemTempTask.QuerySystemTempTaskResult) message;
		ArrayList<System_tmp> system_tmps = systemTempTaskResult.system_tmps;
		ContactsSelectActivity.contactSelecteds = system_tmps;
		// Throws if the DAO returned null, because toString is called on the list.
		ECPLog.dzp_d("system_tmps :" + system_tmps.toString());
		uiHandler.sendMessage(msg);
		break;
	    default:
		break;
	    }

	    break;
	default:
	    isHandled = false;
	}
	return isHandled;
    }

    @Override
    public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
	// Failures are never claimed, so other listeners may handle them.
	return false;
    }

    /**
     * Drops the handler and context; a result arriving later would throw on uiHandler.
     */
    @Override
    public void dispose() {
	uiHandler = null;
	mContext = null;

    }

    @Override
    public boolean isDisposable() {
	// Becomes disposable once the listener is disabled.
	return !this.enabled;
    }
}
