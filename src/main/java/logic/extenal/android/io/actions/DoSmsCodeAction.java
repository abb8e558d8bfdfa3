package logic.extenal.android.io.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;

import logic.extenal.android.actions.AbstractAction;
import logic.extenal.android.io.task.DelSystemSmsTask;
import logic.extenal.android.io.task.DoSmsCodeTask;
import logic.util.Util;

/**
 * Reads a verification code out of an incoming SMS, passes it to the client, then deletes that SMS
 * from the system store.
 */
public class DoSmsCodeAction extends AbstractAction<KernelService> {

	
	public DoSmsCodeAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandle=true;
		
		int sms_id;
		String sms_code;
		switch(message.getSerialNum()){
		
		case 65554:
			sms_id=((DoSmsCodeTask.DoSmsCodeResult) message).sms_id;
			sms_code=((DoSmsCodeTask.DoSmsCodeResult) message).sms_code;
			// Only a non-empty code is forwarded; otherwise nothing is sent to the client and the
			// SMS is left in place.
			if (Util.isNotEmpty(sms_code)) {
				Bundle bundle=new Bundle();
				bundle.putBoolean("ok", true);
				bundle.putString("sms", sms_code);
				bService.updateClient(-1048556, bundle);
				
				// 取到验证码后删除系统中的这条短信
				ArrayList<Integer> list = new ArrayList<Integer>();	
				list.add(sms_id);
				// The client is notified before the delete request is queued, so the code still
				// reaches the client if the delete fails.
				bService.ioService.requestService(new DelSystemSmsTask(bService,list), getBindSerial());
			}
			break;
		// These results are claimed as handled but need no further work.
		case 65575:
		case 65579:
			break;
		default:isHandle=false;
		}
		return isHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		boolean isHandle=true;
		switch(taskResult.getSerialNum()){
		
		default:isHandle=false;
		}
		return isHandle;
	}

	@Override
	public void create() {
		
	}

	
	@Override
	public <E> void start(E e) {
		if(e instanceof Bundle){
			Bundle bundle = (Bundle)e;
			
			// Missing bundle keys come back as 0 or null and are passed on unchanged; a non-Bundle
			// argument is ignored.
			bService.ioService.requestService(
					new DoSmsCodeTask(
					bundle.getInt("sms_id"),
					bundle.getString("sender"),
					bundle.getString("content"),bundle.getLong("time")), getBindSerial());
		}
	}

}
