/*
 * Builds an ECP_EBAContactsGet command from the "contactIDs" string array and sends it while
 * SharedStatic.isApConnected is true. The action finishes when the reply with serial 116 comes
 * back. ioHandle returns true only for that serial and false for any other message.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_EBAContactsGet;
import logic.shared.local.data.SharedStatic;

public class EBAContactsGetAction extends AbstractAction<KernelService> {
	
	public EBAContactsGetAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public void create() {
		
	}

	@Override
	public boolean exceptionCaught(final ITaskResult taskResult, final TaskService service) {
		return false;
	}

	@Override
	public <E> void start(final E e) {
		// When disconnected, nothing is sent, finish() is not reached and nothing is reported
		// back.
		if(! SharedStatic.isApConnected){
			return;
		}
		if(e instanceof Bundle){
			Bundle data = (Bundle)e;
			// A missing key gives null, which goes straight into the command.
			String[] contactIDs = data.getStringArray("contactIDs");
			final ECP_EBAContactsGet contactsGet = new ECP_EBAContactsGet(contactIDs);
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, contactsGet, getBindSerial());
		}
	}
	
	@Override
	public boolean ioHandle(final ITaskResult message, TaskService service) {
		boolean b = true;
		switch(message.getSerialNum()){
		// Serial 116 is the only reply this action reacts to, and receiving it ends the action.
		case 116:
			final ECP_EBAContactsGet contactsGet = (ECP_EBAContactsGet)message;
			finish();
			break;
		default:
			b = false;
			break;
		}
		return b;
	}
	

}
