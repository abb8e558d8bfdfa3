/*
 * Receives group instant messages. Serial 83 carries an ECP_RecvGpIm, which is handed to an
 * AddRecvGpImTask on the io service, and serial 65543 carries that task's result. The result
 * bundle is tagged with type "groupType", passed to the notification action and then pushed to the
 * client on channel 47.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.io.task.AddRecvGpImTask;
import logic.io.net.protocol.cmd.ECP_RecvGpIm;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class RecvGpImAction extends AbstractAction<KernelService> {

    public RecvGpImAction(KernelService baseService) {
        super(baseService);
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService service) {
        boolean isHandled = true;
        switch (message.getSerialNum()) {
            case 83:
                ECP_RecvGpIm cmd = (ECP_RecvGpIm) message;
                ECPLog.d("dddd", "--------------ECP_RecvGpIM----------------");
                // A user must be set and all three ids must be non-empty; otherwise the message is
                // dropped, nothing is queued and no 65543 result follows.
                if (SharedStatic.user != null && Util.isNotEmpty(cmd.msg_id)
                        && Util.isNotEmpty(cmd.groupid)
                        && Util.isNotEmpty(cmd.senderid)) {
                    bService.ioService.requestService(new AddRecvGpImTask(
                            bService, cmd), getBindSerial());
                }
                break;
            case 65543:
                AddRecvGpImTask.AddRecvGpImResult result = (AddRecvGpImTask.AddRecvGpImResult) message;
                Bundle b = result.bundle;
                // The tag is added before either consumer sees the bundle, so the notification and
                // the client get the same tagged object.
                b.putString("type", "groupType");
                bService.notificationAndPopAction.start(b);
                bService.updateClient(47, b);
                break;
            default:
                isHandled = false;
                break;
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
        if (!SharedStatic.isApConnected) {
            return;
        }
        if (!(e instanceof Bundle)) {
            return;
        }
    }
}
