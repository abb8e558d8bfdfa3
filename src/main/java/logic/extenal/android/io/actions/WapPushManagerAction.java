package logic.extenal.android.io.actions;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.actions.AbstractAction;
import logic.extenal.android.io.task.WapPushManagerTask;

/**
 * 登录后扫描当前用户的wappush与彩信短信
 */
public class WapPushManagerAction extends AbstractAction<KernelService> {

	public WapPushManagerAction(KernelService baseService) {
		super(baseService);
	}

	/**
	 * Only the task's own result counts as handled; every other serial returns false.
	 */
	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		// The task updates the rows itself; the provider's observers refresh the pages.
		return message.getSerialNum() == WapPushManagerTask.WapPushManagerResult.SerialNum;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		// This action handles no exceptions.
		return false;
	}

	@Override
	public void create() {

	}

	@Override
	public <E> void start(E e) {
		// Each call queues a new task.
		bService.ioService.requestService(new WapPushManagerTask(bService), getBindSerial());
	}
}
