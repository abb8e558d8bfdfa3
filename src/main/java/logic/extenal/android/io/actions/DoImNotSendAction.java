/*
 * Resends unsent IMs by reusing one DoImNotSendTask built in create. start queues that task after
 * a 3-second delay; the private overload sends it right away when the duration is not positive.
 * create must run before start, or the task field is null and start throws NullPointerException.
 */
package logic.extenal.android.io.actions;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.concurrent.TimeUnit;

import logic.extenal.android.actions.AbstractAction;
import logic.extenal.android.io.task.DoImNotSendTask;
import logic.util.logutil.ECPLog;

public class DoImNotSendAction extends AbstractAction<KernelService>{

	/**
	 * This single instance is queued again on every start instead of building a new task.
	 */
	DoImNotSendTask doImNotSendTask;
	public DoImNotSendAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean ioHandle = true;
		switch (message.getSerialNum()) {
		case 65552: { // 发送IM
			ECPLog.d("RRRR", "-------------------处理未发送IM完毕！-------------------");
			break;
		}
		default:
			ioHandle = false;
			break;
		}
		return ioHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		return false;
	}

	@Override
	public void create() {
		doImNotSendTask = new DoImNotSendTask(bService);
	}

	@Override
	public <E> void start(E e) {
		start(e, 3, TimeUnit.SECONDS);
	}

	/** 延时提交未发送IM的处理任务，duration不大于0时立即提交 */
	private<E> void start(E e, long duration, TimeUnit timeUnit) {
		// A finished task is reset with retry() before it is queued again; an unfinished one is
		// queued as it is.
		if (doImNotSendTask.isDone()) {
			doImNotSendTask.retry();
		}
		if (duration > 0) {
			// The delay is converted to milliseconds, so the default 3 seconds becomes 3000.
			bService.ioService.requestService(doImNotSendTask, timeUnit.toMillis(duration), getBindSerial());
		} else {
			bService.ioService.requestService(doImNotSendTask, getBindSerial());
		}
	}
}
