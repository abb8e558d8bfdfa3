/*
 * Deletes one contact group on the server: start reads "groupID" from the caller's Bundle and
 * sends it in an ECP_PabGroupDel command. The reply arrives as serial 28 and ends the action
 * through finish. start sends only while SharedStatic.isApConnected is set and the argument is a
 * Bundle. No result is passed back to the client.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_PabGroupDel;
import logic.shared.local.data.SharedStatic;

/**
 * 删除联系人分组
 */
public class PabGroupDelAction extends AbstractAction<KernelService> {


    public PabGroupDelAction(KernelService bService) {
        super(bService);
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService taskService) {
        boolean oDisp = true;
        switch (message.getSerialNum()) {
            case 28://删除联系人分组
                ECP_PabGroupDel cmd = (ECP_PabGroupDel) message;

                // finish runs on any reply with this serial, whatever its result.
                finish();
                break;
            default:
                oDisp = false;
                break;
        }
        return oDisp;
    }

    @Override
    public boolean exceptionCaught(ITaskResult message,
                                   TaskService taskService) {
        return false;
    }

    @Override
    public void create() {
    }

    /**
     * @param e 含 groupID 的 Bundle
     * @param <E>
     */
    @Override
    public <E> void start(E e) {
        // When offline or given a non-Bundle, start returns without sending and without telling
        // the client.
        if (!SharedStatic.isApConnected || !(e instanceof Bundle))
            return;
        Bundle bundle = (Bundle) e;
        // A Bundle without "groupID" yields null, which is passed to ECP_PabGroupDel as is.
        String groupID = bundle.getString("groupID");
        bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, new ECP_PabGroupDel(groupID), getBindSerial());
    }

}
