/*
 * Sends a group-invitation notice request and, when the serial-91 reply arrives, calls the
 * inherited finish(). Nothing is stored or forwarded to the client.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_GmInviteNotify;
import logic.shared.local.data.SharedStatic;

public class GmInvitedNotifyAction extends AbstractAction<KernelService>
{
	public GmInvitedNotifyAction(KernelService client)
	{
		super(client);
	}

	@Override
	public <E> void start(E args)
	{
		// Sent only when connected and args is a Bundle; the bundle's contents are not used.
		if(SharedStatic.isApConnected && args instanceof Bundle)
		{
			Bundle bundle = (Bundle) args;
			bService.ioService.requestService(
					bService.socketIoSession,
					bService.socketFilter,
					new ECP_GmInviteNotify(),
					getBindSerial());
		}
	}

	@Override
	public boolean ioHandle(ITaskResult serialNum, TaskService reqService)
	{
		boolean message_s = true;
		 switch(serialNum.getSerialNum()){
		 	case 91:
			 	ECP_GmInviteNotify cmd =  (ECP_GmInviteNotify) serialNum;
		 		// finish() runs for every serial-91 reply, without checking any of the reply's
		 		// fields.
		 		finish();
			 	break;
			 	
			default:
				message_s = false;
		 }
		
		
		return message_s;
	}

	@Override
	public boolean exceptionCaught(ITaskResult serialNum, TaskService reqService) {
		return false;
	}

	@Override
	public void create() {

	}

}
