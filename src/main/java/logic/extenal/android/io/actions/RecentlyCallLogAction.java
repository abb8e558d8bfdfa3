package logic.extenal.android.io.actions;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.contacts.calllog.CallLogProfile;
import com.norsavik.external.android.contacts.calllog.CallLogReadTask;
import com.norsavik.external.android.contacts.calllog.CallPack;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.actions.AbstractAction;
import logic.extenal.android.io.task.SetCallsWeightTask;

/**
 * 最近通话记录: 读取系统通话记录后重算各号码的通话权值
 */
public class RecentlyCallLogAction extends AbstractAction<KernelService> {

	public RecentlyCallLogAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		// The cast is unchecked and assumes every CallPack result carries CallLogProfile entries.
		// The weights are computed only after the read finishes.
		case CallPack.SerialNum: // 读取到通话记录, 计算权值
			bService.ioService.requestService(new SetCallsWeightTask(bService, (CallPack<CallLogProfile>) message), getBindSerial());
			break;
		// The weight result ends the chain. It is acknowledged with true and nothing more is done.
		case SetCallsWeightTask.SetCallsWeightResult.SerialNum:
			break;
		default:
			// Any other serial is left for other handlers by returning false.
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		// This action handles no exceptions.
		return false;
	}

	@Override
	public void create() {

	}

	/**
	 * Reads the newest 500 calls, as the dial page does.
	 */
	@Override
	public <E> void start(E e) {
		bService.ioService.requestService(new CallLogReadTask(bService, 500), getBindSerial());
	}
}
