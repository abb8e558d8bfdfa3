/*
 * Sends an add-contact command to the server and ends the action when the reply, serial 18,
 * arrives. start sends only while SharedStatic.isApConnected is set and the argument is a Bundle.
 * The ECP_PabAdd command is built from a freshly constructed PabContactInfo. Nothing is forwarded
 * to the client.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.PabContactInfo;
import logic.io.net.protocol.cmd.ECP_PabAdd;
import logic.shared.local.data.SharedStatic;

/**
 * 添加联系人
 */
public class PabAddAction extends AbstractAction<KernelService> {


    public PabAddAction(KernelService bService) {
        super(bService);
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService taskService) {
        boolean oDisp = true;
        switch (message.getSerialNum()) {
            case 18://添加通讯录
                ECP_PabAdd cmd = (ECP_PabAdd) message;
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

    @Override
    public <E> void start(E e) {
        // When offline or given a non-Bundle, start returns without sending and without telling
        // the client.
        if (!SharedStatic.isApConnected || !(e instanceof Bundle))
            return;
        Bundle bundle = (Bundle) e;
        bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, new ECP_PabAdd(new PabContactInfo()), getBindSerial());
    }

}
