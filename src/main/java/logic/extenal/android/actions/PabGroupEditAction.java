/*
 * Sends a group edit to the server as an ECP_PabGroupEdit command and ends the action when the
 * reply, serial 26, arrives. start sends only while SharedStatic.isApConnected is set and the
 * argument is a Bundle. The group sent is a newly constructed PabGroupInfo. The reply is not
 * forwarded to the client.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.PabGroupInfo;
import logic.io.net.protocol.cmd.ECP_PabGroupEdit;
import logic.shared.local.data.SharedStatic;

/**
 * 编辑分组
 */
public class PabGroupEditAction extends AbstractAction<KernelService> {


    public PabGroupEditAction(KernelService bService) {
        super(bService);
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService taskService) {
        boolean oDisp = true;
        switch (message.getSerialNum()) {
            case 26://编辑分组
                ECP_PabGroupEdit cmd = (ECP_PabGroupEdit) message;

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

        // The command carries this new PabGroupInfo; no values from the Bundle are set on it.
        PabGroupInfo pabGroupInfo = new PabGroupInfo();

        bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, new ECP_PabGroupEdit(pabGroupInfo), getBindSerial());
    }

}
