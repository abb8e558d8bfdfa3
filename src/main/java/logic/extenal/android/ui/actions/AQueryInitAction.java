/*
 * Round trip through the IO service that does no query work. QueryTask only commits an empty
 * QueryResult. ioHandle then posts a message to MainFrontActivity's updateUIHandler, with `what`
 * chosen from the command given to the constructor.
 */
package logic.extenal.android.ui.actions;

import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.MainFrontActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.external.android.x.base.AbstractAsyncUIData;

public class AQueryInitAction extends AsyncUIAction<MainFrontActivity> {

	public AQueryInitAction(MainFrontActivity bActivity,int command) {
		super(bActivity);
		mCommand = command;
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskService) {
		boolean isHandeled = true;
		switch (message.getSerialNum()) {
		case QueryResult.SerialNum :
			Message msg = new Message();
			// Only command 12 sets `what`. Any other command sends a new Message whose `what` is
			// left at 0.
			switch (mCommand) {
				case 12 :
					msg.what = 12;
					break;
				default :
			}
			
			((MainFrontActivity) bActivity).updateUIHandler.sendMessage(msg);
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
		// A failure of QueryTask is claimed here and ignored. Other serials return false and are
		// left to other handlers.
		case QueryTask.SerialNum:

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
		((MainFrontActivity) bActivity).ioAService.requestService(
				new QueryTask(), true, getBindSerial());
	}
	
	int mCommand;
	
	final class QueryTask extends Task {
		public static final int SerialNum = -0x20001;

		public QueryTask() {
			super(0);
		}
		
		@Override
		public void initTask() {
			// isBloker is set before super.initTask() runs, so the base initialisation already
			// sees the flag.
			this.isBloker= true;
			super.initTask();
		}

		@Override
		public void run() throws Exception {
			QueryResult queryLoginResult = new QueryResult();

			commitResult(queryLoginResult, CommitAction.WAKE_UP);
			return;
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

	final class QueryResult extends AbstractAsyncUIData {

		public static final int SerialNum = 0x20001;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}
	
	
	

}
