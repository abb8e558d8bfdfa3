/*
 * Listener that applies contact search results to a ContactsSelectActivity. init must supply a
 * Handler before a result arrives. On serial 131098 ioHandle casts the result to
 * SearchContactsAction.SearchContactsData, swaps the activity's searchInfoList for the result's
 * list and sends message -1048497. dispose drops the context and handler, and isDisposable reports
 * true once enabled is false.
 */
package logic.extenal.android.ui.actions;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norsavik.base.core.task.AbstractListener;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.IDisposable;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.ContactsSelectActivity;

public class ContactSelectSearchAction extends AbstractListener implements IDisposable {
    Context mContext;
    Handler uiHandler;
	public ContactSelectSearchAction(Context context) {
		// The context must be a ContactsSelectActivity, because ioHandle casts it to that type.
		this.mContext = context;
	}
	
	public void init(Handler hanlder) {
		this.uiHandler = hanlder;
	}
	
	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		// 131098 is compared as a literal and must match SearchContactsData's serial number.
		case 131098:
			SearchContactsAction.SearchContactsData searchData = (SearchContactsAction.SearchContactsData)message;
			Message msg = new Message();
			msg.what = -1048497;
			((ContactsSelectActivity)mContext).searchInfoList.clear();
			((ContactsSelectActivity)mContext).searchInfoList = searchData.searchInfoList;
			// Throws NullPointerException if init was never called or dispose has already run.
			uiHandler.sendMessage(msg);
			break;
	
		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		
		return false;
	}
	
	
	
	@Override
	public void dispose() {
		uiHandler = null;
		mContext = null;
	}

	@Override
	public boolean isDisposable() {
		// enabled is inherited from AbstractListener; this listener can be disposed once it is
		// disabled.
		return !enabled;
	}

}
