/*
 * Sends an ECP_SendResponse built from md5 and uuid and their "accpet" counterparts, and receives
 * the server's reply. start stores the Bundle in SharedStatic.action_map under key 119 and submits
 * the command. An ok reply with serial 58 reads that Bundle back.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_SendResponse;
import logic.shared.local.data.SharedStatic;

public class SendResponseAction extends AbstractAction<KernelService> {

  public SendResponseAction(KernelService baseService) {
    super(baseService);
  }

  @Override
  public void create() {

  }

  @Override
  public boolean ioHandle(ITaskResult message, TaskService service) {
    boolean isHandle = true;
    switch (message.getSerialNum()) {
      case 58:
        ECP_SendResponse cmd = ((ECP_SendResponse) message);
        if (cmd.ok) {
          // Read with get, so the entry remains until another start overwrites key 119.
          Bundle bundle = SharedStatic.action_map.get(119);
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
    // Nothing is stored or sent when disconnected or when e is not a Bundle.
    if (SharedStatic.isApConnected && e instanceof Bundle) {
      Bundle b = (Bundle) e;
      String md5 = b.getString("md5");
      String md5accpet = b.getString("md5accpet");
      String uuid = b.getString("uuid");
      String uuidaccpet = b.getString("uuidaccpet");
      SharedStatic.action_map.put(119, b);
      bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, new ECP_SendResponse(md5, md5accpet, uuid, uuidaccpet), getBindSerial());
    }
  }
}
