/*
 * Sends an account, status and id as an ECP_SendNotify request, and calls finish once the server
 * accepts it. start stores the Bundle in SharedStatic.action_map under key 122 and submits the
 * command. A successful reply with serial 78 reads that Bundle and calls finish.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_SendNotify;
import logic.shared.local.data.SharedStatic;

public class SendNotifyAction extends AbstractAction<KernelService> {


    public SendNotifyAction(KernelService baseService) {
        super(baseService);
    }

    @Override
    public void create() {

    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService service) {
        boolean isHandle = true;
        switch (message.getSerialNum()) {
            case 78:
                ECP_SendNotify cmd = ((ECP_SendNotify) message);
                if (cmd.ok) {
                  Bundle bundle = SharedStatic.action_map.get(122);
                  // finish is called only on an ok reply. On failure, ioHandle still reports the
                  // reply as handled but does nothing else.
                  finish();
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
    
    @Override
    public <E> void start(E e) {
      if (SharedStatic.isApConnected && e instanceof Bundle) {
        Bundle b = (Bundle) e;
        String account = b.getString("account");
        String status = b.getString("status");
        String id = b.getString("id");
        // A later start overwrites key 122, so only the latest notification's Bundle is kept.
        SharedStatic.action_map.put(122, b);
        bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, new ECP_SendNotify(account, status, id), getBindSerial());
      }
    }
}
