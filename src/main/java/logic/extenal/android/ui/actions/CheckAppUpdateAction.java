/*
 * Runs the app update check off the UI thread and reports the answer to MainFrontActivity. start
 * submits a CheckAppUpdateTask to the activity's ioAService, bound to this action's serial. The
 * task asks App_Dao whether a newer version exists, wraps that boolean in a QueryAppUpdateResult
 * and commits it with WAKE_UP. ioHandle then matches the result by serial number and posts message
 * 135 carrying the boolean. The task's serial is the result's serial negated.
 */
package logic.extenal.android.ui.actions;

import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.MainFrontActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.dao.App_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;

/**
 * 检查app最新版本是否发布，并通知界面
 * @ClassName: CheckAppUpdateAction 
 */
public class CheckAppUpdateAction extends AsyncUIAction<MainFrontActivity> {

	/**
	 * Created once in the constructor and then used by CheckAppUpdateTask.run on the task thread.
	 */
	App_Dao dao;
	
	public CheckAppUpdateAction(MainFrontActivity baseActivity) {
		super(baseActivity);
		dao = new App_Dao(baseActivity);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		// Any serial other than the update result falls to the default branch, and false is
		// returned to mark it as not handled here.
		switch (message.getSerialNum()) {
		case QueryAppUpdateResult.SerialNum:
			Message msg = new Message();
			QueryAppUpdateResult queryResult = (QueryAppUpdateResult) message;
			msg.what = 135;
			// obj carries a boxed Boolean, true when App_Dao reported a newer version.
			msg.obj = queryResult.hasNewApp;
			bActivity.updateUIHandler.sendMessage(msg);
		break;
		default:
			isHandled = false;
			break;
		}
	    return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		// Failures of the update task are not handled here; false is always returned.
		return false;
	}

	@Override
	public void create() {
		
	}

	@Override
	public <E> void start(E e) {
		bActivity.ioAService.requestService(
				new CheckAppUpdateTask(), true, getBindSerial());
	}
	
	/**
	 * UI数据载体类
	 * @ClassName: QueryAppUpdateResult 
	 */
	final class QueryAppUpdateResult extends AbstractAsyncUIData{
		/**
		 * The task uses the same number negated (-131112), so task and result can be told apart by
		 * sign.
		 */
		public static final int SerialNum = 131112;
		boolean hasNewApp = false;
		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void dispose() {
			super.dispose();
		}
	}
	
	/**
	 * 查询是否有新版本发布
	 * @ClassName: CheckAppUpdateTask 
	 */
	final class CheckAppUpdateTask extends Task{
		public static final int SerialNum = -131112;

		public CheckAppUpdateTask() {
			super(0);
		}

		@Override
		public void initTask() {
			isBloker = true;
			super.initTask();
		}
		
		public void run() throws Exception {
			QueryAppUpdateResult result = new QueryAppUpdateResult();
			// If the DAO call throws, run propagates the exception and no result is committed, so
			// no message 135 is sent.
			boolean isHaveNew =dao.checkAppUpdate();
			result.hasNewApp = isHaveNew;
			commitResult(result, Task.CommitAction.WAKE_UP);
		}
		
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}
}
