/*
 * Submits a SetAutoUpdateInfoTask through the kernel service's I/O service when started and does
 * nothing with the outcome. ioHandle claims results with serial 131120 without acting on them, and
 * exceptionCaught claims none, so failures are left for other handlers.
 */
package logic.extenal.android.ui.actions;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.actions.AbstractAction;
import logic.extenal.android.ui.task.SetAutoUpdateInfoTask;
import logic.util.logutil.ECPLog;

public class SetAutoUpdateInfoAction extends AbstractAction<KernelService> {

	public SetAutoUpdateInfoAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandle = true;
		switch (message.getSerialNum()) {
		case 131120:

			break;

		default:
			isHandle = false;
		}

		return isHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		switch (taskResult.getSerialNum()) {
		default:

		}

		return false;
	}

	@Override
	public void create() {

	}

	@Override
	public <E> void start(E e) {

		ECPLog.fw_d("!!!!!!!!!取消更新!!!!!!!!!! SetAutoUpdateInfoTask start");
		bService.ioService.requestService(new SetAutoUpdateInfoTask(bService), getBindSerial());
	}
}
