/*
 * Relays new roster entries for a group to the client in two stages. A command with serial 92 is
 * logged and, if its handler list has entries, handed to a GmNewRosterIntoTask on the io service.
 * That task's result comes back through ioHandle as serial 65589, which is turned into a Bundle
 * holding ok, the group id and type and sent to the client as update 78. start does nothing, so
 * this action only reacts to results it is given.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.io.task.GmNewRosterIntoTask;
import logic.io.net.protocol.cmd.ECP_GmNewRosterInto;
import logic.util.logutil.ECPLog;

public class GmNewRosterIntoAction extends AbstractAction<KernelService> {


	public GmNewRosterIntoAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled=true;
        switch (message.getSerialNum()){
			case 92:
				ECP_GmNewRosterInto gmNewRosterInto=(ECP_GmNewRosterInto)message;
				ECPLog.Lz_d("GmNewRosterIntoAction:"+gmNewRosterInto);
				// A null or empty list skips the task, so this path queues nothing and sends no
				// client update.
				if (gmNewRosterInto.handler.list != null&&gmNewRosterInto.handler.list.size()>0) {
					bService.ioService.requestService(new GmNewRosterIntoTask(bService, gmNewRosterInto), getBindSerial());
				}
				break;
			case 65589:
				Bundle bundle = new Bundle();
				// ok is set to true unconditionally here; this path never reports a failure.
				bundle.putBoolean("ok", true);
				bundle.putString("gid", ((GmNewRosterIntoTask.GmNewRosterIntoResult)message).gid);
				bundle.putString("type", ((GmNewRosterIntoTask.GmNewRosterIntoResult)message).gtype);//本身群组
				bService.updateClient(78, bundle);

				break;
			default:
				isHandled=false;
	    }
		return isHandled;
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

	}
}
