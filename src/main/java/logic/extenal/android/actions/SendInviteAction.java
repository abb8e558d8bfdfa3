/*
 * Sends an ECP_SendInvite request carrying an account and file details (md5, uuid, size, name,
 * type) and handles its reply. start keeps the request Bundle in SharedStatic.action_map under key
 * 120 before submitting the command. On a successful reply with serial 57, ioHandle reads that
 * Bundle back.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_SendInvite;
import logic.shared.local.data.SharedStatic;

public class SendInviteAction extends AbstractAction<KernelService> {

  public SendInviteAction(KernelService baseService) {
    super(baseService);
  }

  @Override
  public void create() {

  }

  @Override
  public boolean ioHandle(ITaskResult message, TaskService service) {
    boolean isHandle = true;
    switch (message.getSerialNum()) {
      case 57:
        ECP_SendInvite cmd = ((ECP_SendInvite) message);
        if (cmd.ok) {
          // The Bundle is read with get, not removed, so it stays in action_map until the next
          // invite replaces it.
          Bundle bundle = SharedStatic.action_map.get(120);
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
      String md5 = b.getString("md5");
      String uuid = b.getString("uuid");
      String fileSize = b.getString("file_size");
      String fileName = b.getString("filename");
      String fileType = b.getString("file_type");
      // Only one invite can be tracked at a time, since each start overwrites key 120.
      SharedStatic.action_map.put(120, b);
      bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, new ECP_SendInvite(account, md5, uuid, fileSize, fileName, fileType), getBindSerial());
    }
  }
}
