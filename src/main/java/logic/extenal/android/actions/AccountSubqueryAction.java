/*
 * Sends an account subquery over the kernel service's socket session and picks up its reply. The
 * request bundle is parked in SharedStatic.action_map under key 117 so the reply handler can find
 * it again.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_AccountSubquery;
import logic.shared.local.data.SharedStatic;

public class AccountSubqueryAction extends AbstractAction<KernelService>{


    public AccountSubqueryAction(KernelService kernelService) {
        super(kernelService);
    }

    @Override
    public void create() {

    }

    @Override
    public <E> void start(E args) {
        // Nothing is sent unless the AP connection flag is set and args is a Bundle. Any other
        // input is ignored without notice.
        if (SharedStatic.isApConnected && args instanceof android.os.Bundle) {
            Bundle bundle = (Bundle) args;
            SharedStatic.action_map.put(117, bundle);	
    		this.bService.ioService.requestService(
    				this.bService.socketIoSession, 
    				this.bService.socketFilter, 
    				new ECP_AccountSubquery(), 
    				getBindSerial());
        }
    }

    @Override
    public boolean ioHandle(ITaskResult result, TaskService service) {
        boolean isHandle = true;
        // Only serial number 59 is claimed. Returning false for any other result leaves it for
        // other listeners to handle.
        switch (result.getSerialNum()) {
		case 59:
			ECP_AccountSubquery asq = (ECP_AccountSubquery)result;
			
			if (asq.ok) {			

				Bundle bundle = SharedStatic.action_map.get(117);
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
