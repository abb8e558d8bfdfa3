/*
 * Receives one-to-one instant messages. Serial 9 carries an ECP_RecvIM, which is handed to an
 * AddRecvImTask when a user is logged in and the message has a msg_id and a sender. Serial 65542
 * carries the task's result bundle, which is tagged with type "imsi", passed to the notification
 * action and pushed to the client on channel 45. Serial 65544 is matched and does no work, so it
 * returns true and does not fall to default.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.dao.System_Dao;
import logic.extenal.android.io.task.AddRecvImTask;
import logic.io.net.protocol.cmd.ECP_RecvIM;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class RecvIMAction extends AbstractAction<KernelService> {
    private System_Dao system_Dao;

    public RecvIMAction(KernelService baseService) {
        super(baseService);
        system_Dao = new System_Dao(baseService);
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService service) {
        boolean isHandled = true;
        switch (message.getSerialNum()) {
            case 9:
                ECP_RecvIM cmd = (ECP_RecvIM) message;
                ECPLog.d("dddd", "--------------ECP_RecvIM----------------");
                // If either check fails, the message is dropped without a reply; no task is queued
                // and no 65542 result will come for it.
                if (SharedStatic.user != null && Util.isNotEmpty(cmd.msg_id)
                        && Util.isNotEmpty(cmd.sender)) {
                    bService.ioService.requestService(new AddRecvImTask(
                            bService, cmd), getBindSerial());
                }
                break;
            case 65542:
                AddRecvImTask.AddRecvImResult result = (AddRecvImTask.AddRecvImResult) message;
                Bundle b = result.bundle;
                b.putString("type", "imsi");
                bService.notificationAndPopAction.start(b);
                bService.updateClient(45, b);
                break;
            case 65544:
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
