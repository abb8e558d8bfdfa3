/*
 * Handles a disconnect request by calling MyClose on the kernel service's allocs action and
 * logging it. This is the same call SocketTimeOutDoManager makes when an Allocs command times out.
 * The argument is ignored, and no result or error is ever claimed.
 */
package logic.extenal.android.io.actions;

import android.util.Log;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.actions.AbstractAction;

public class ConnectionDisAction extends AbstractAction<KernelService> {

	public ConnectionDisAction(KernelService baseService) {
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
		bService.allocsAction.MyClose();
		Log.i("HHL", "网络断开请求!");
	}

}
