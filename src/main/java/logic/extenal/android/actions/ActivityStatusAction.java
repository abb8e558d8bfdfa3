/*
 * Queries activity status for an account. start stores the request bundle under key 116 in
 * SharedStatic.action_map and sends an ECP_ActivityStatus request. ioHandle claims the reply with
 * serial 61 and reads its business code and description when the reply reports ok.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_ActivityStatus;
import logic.shared.local.data.SharedStatic;

public class ActivityStatusAction extends AbstractAction<KernelService>{


    public ActivityStatusAction(KernelService kernelService) {
        super(kernelService);
    }

    @Override
    public void create() {

    }

    @Override
    public <E> void start(E args) {
        if (SharedStatic.isApConnected && args instanceof android.os.Bundle) {
            Bundle bundle = (Bundle) args;
            // The empty default is overwritten by the bundle value, which is null if the "account"
            // key is absent.
            String account ="";
            account = bundle.getString("account");
            SharedStatic.action_map.put(116, bundle);	
    		this.bService.ioService.requestService(
    				this.bService.socketIoSession, 
    				this.bService.socketFilter, 
    				new ECP_ActivityStatus(account), 
    				getBindSerial());
        }
    }

    @Override
    public boolean ioHandle(ITaskResult result, TaskService service) {
        boolean isHandle = true;
        // Any serial other than 61 returns false, so that result stays available to other
        // listeners.
        switch (result.getSerialNum()) {
		case 61:
			ECP_ActivityStatus act = (ECP_ActivityStatus)result;
			if (act.ok) {			
				Bundle bundle = SharedStatic.action_map.get(116);
				
				String temp="";
				String message="";
				temp = act.getBusinessCode();
				message = act.getBusinessDesc();
				
				
			}
			break;

        default:
            isHandle = false;
            break;
        }
        return isHandle;
    }

    @Override
    public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
        return false;
    }
}
