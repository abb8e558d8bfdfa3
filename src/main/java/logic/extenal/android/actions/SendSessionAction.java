/*
 * Submits a parameterless ECP_SendSession request and handles its reply. start stores the caller's
 * Bundle in SharedStatic.action_map under key 118, where only the reply handler reads it, then
 * submits the empty command. An ok reply with serial 55 fetches the Bundle.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_SendSession;
import logic.shared.local.data.SharedStatic;

public class SendSessionAction extends AbstractAction<KernelService> {


    public SendSessionAction(KernelService baseService) {
        super(baseService);
    }

    @Override
    public void create() {

    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService service) {
        boolean isHandle = true;
        switch (message.getSerialNum()) {
            case 55:
                ECP_SendSession cmd = ((ECP_SendSession) message);
                if (cmd.ok) {
                  // The entry is not removed, so it stays until the next start overwrites key 118.
                  Bundle bundle = SharedStatic.action_map.get(118);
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
          SharedStatic.action_map.put(118, b);
          // The Bundle's contents are not sent; the command is built with no arguments.
          bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, new ECP_SendSession(), getBindSerial());
      }
    }
}
