package logic.extenal.android.io.actions;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.contacts.phone.PhonePack;
import com.norsavik.external.android.contacts.phone.PhonesReadTask;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.actions.AbstractAction;
import logic.extenal.android.io.task.MergeContactsTask;
import logic.util.logutil.ECPLog;

/**
 * Reads the phone's contacts, merges them, then triggers the call-log weighting.
 */
public class MergeContactsAction extends AbstractAction<KernelService> {

	public MergeContactsAction(KernelService baseService) {
		super(baseService);
	}

	private PhonesReadTask phonesReadTask;

	
	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled=true;
		switch(message.getSerialNum()){
		
		case 16487:
			// 读取到手机联系人后进行合并
			bService.ioService.requestService(new MergeContactsTask(17,bService, (PhonePack) message), getBindSerial());
			break;
		case 65547:
			ECPLog.fw_d("========= 添加电话权值");
			// Call-log weights are added after the merge finishes.
			bService.recentlyCallLogAction.start(null);
			break;
		default:isHandled=false;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		boolean isHandled=true;
		switch(taskResult.getSerialNum()){
		
		case -65547:
		// These failures are swallowed so that no other handler sees them.
		case -16364:
			break;
		default:isHandled=false;
		}
		return isHandled;
	}

	@Override
	public void create() {
		// The read task is created once in create(), so start must not be called before create().
		phonesReadTask=new PhonesReadTask(bService);
	}

	@Override
	public <E> void start(E e) {
		// The same task object is reset and queued again on each start.
		phonesReadTask.retry();
		bService.ioService.requestService(phonesReadTask, getBindSerial());
		
	}
}
