/*
 * Uploads the phone's address list to the server through an ECP_PabAddrsupload command and ends
 * the action when the reply, serial 35, arrives. start sends only while SharedStatic.isApConnected
 * is set and the argument is a Bundle. The command is built from a newly created list of
 * PabmobileContactInfo. The reply is not forwarded to the client.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;

import logic.extenal.android.bean.PabmobileContactInfo;
import logic.io.net.protocol.cmd.ECP_PabAddrsupload;
import logic.shared.local.data.SharedStatic;

/**
 * 添加手机通讯录
 */
public class PabAddrsuploadAction extends AbstractAction<KernelService> {


    public PabAddrsuploadAction(KernelService bService) {
        super(bService);
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService taskService) {
        boolean oDisp = true;
        switch (message.getSerialNum()) {
            case 35://添加手机通讯录
                ECP_PabAddrsupload cmd = (ECP_PabAddrsupload) message;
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

        ArrayList<PabmobileContactInfo> mContactInfoList = new ArrayList<>();

        bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, new ECP_PabAddrsupload(mContactInfoList), getBindSerial());
    }

}
