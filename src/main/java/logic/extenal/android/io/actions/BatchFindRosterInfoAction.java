/*
 * Queues a new BatchFindRosterInfoTask on every start, ignoring the argument. Neither ioHandle nor
 * exceptionCaught claims anything, so results and errors go on to other handlers. DoDBDataAction
 * calls start(null) on this action.
 */
package logic.extenal.android.io.actions;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.actions.AbstractAction;
import logic.extenal.android.io.task.BatchFindRosterInfoTask;

public class BatchFindRosterInfoAction extends AbstractAction<KernelService>{

	public BatchFindRosterInfoAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		return false;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		return false;
	}

	@Override
	public void create() {
		
	}

	@Override
	public <E> void start(E e) {
		// A fresh task is built per call, so repeated starts queue separate tasks.
		bService.ioService.requestService(new BatchFindRosterInfoTask(bService), getBindSerial());
	}

}
