/*
 * Handles group-invitation messages in two stages. start sends ECP_GmInvited with no parameters. A
 * serial-89 message hands the group id, name, type, owner and owner name to GmInvitedTask. That
 * task's serial-65593 result bundle is then forwarded to the client under 37.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.io.task.GmInvitedTask;
import logic.io.net.protocol.cmd.ECP_GmInvited;
import logic.shared.local.data.SharedStatic;

public class GmInvitedAction extends AbstractAction<KernelService>
{
	

	public GmInvitedAction(KernelService client)
	{
		super(client);
	}

	@Override
	public <E> void start(E args)
	{
		// The bundle is only type-checked; none of its contents go into the request.
		if(SharedStatic.isApConnected && args instanceof Bundle)
		{
			Bundle bundle = (Bundle) args;
			bService.ioService.requestService(
					bService.socketIoSession,
					bService.socketFilter,
					new ECP_GmInvited(),
					getBindSerial());
		}
	}

	@Override
	public boolean ioHandle(ITaskResult serialNum, TaskService reqService)
	{
		boolean message_s = true;
		switch (serialNum.getSerialNum())
		{
			case 89:
				ECP_GmInvited cmd = (ECP_GmInvited) serialNum;
				// No client update happens at this stage; the client hears about the invitation
				// only when the task's 65593 result comes back.
				bService.ioService.requestService(
						new GmInvitedTask(bService, cmd.gid,cmd.gname,cmd.type,cmd.gowner,cmd.gownername),
						getBindSerial());
		break;
			case 65593:
				GmInvitedTask.GmInvitedResult result = (GmInvitedTask.GmInvitedResult) serialNum;
				Bundle b =result.b;
				bService.updateClient(37,b);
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
