/*
 * Looks up one contact in the group address book by organisation id and contact id. start sends
 * ECP_EBAContactGet built from the "orgID" and "contactID" entries of the caller's Bundle.
 * ioHandle recognises serial 110, calls finish() and returns true; every other serial returns
 * false. This class does not pass the reply's content on.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_EBAContactGet;
import logic.shared.local.data.SharedStatic;

/**
 * 查询编组通讯录
 *
 */
public class EBAContactGetAction extends AbstractAction<KernelService> {

    public EBAContactGetAction(KernelService service) {
        super(service);
    }

    @Override
    public boolean ioHandle(ITaskResult result, TaskService service) {
        switch (result.getSerialNum()) {
            case 110:
                ECP_EBAContactGet ecp_EBAContactGet = (ECP_EBAContactGet)result;
                finish();
                return true;
        }
        return false;
    }

    @Override
    public boolean exceptionCaught(ITaskResult result, TaskService service) {
        return false;
    }

    @Override
    public void create() {

    }

    @Override
    public <E> void start(E value) {
        // Sends nothing when disconnected or when value is not a Bundle; missing keys give null
        // ids.
        if (SharedStatic.isApConnected) {
            if (!(value instanceof Bundle))
                return;
            Bundle bundle = (Bundle) value;
            String orgID = bundle.getString("orgID");
            String contactID = bundle.getString("contactID");
            ECP_EBAContactGet ecpEBAContactGet = new ECP_EBAContactGet(orgID,contactID);
            bService.ioService.requestService(bService.socketIoSession,
                    bService.socketFilter, ecpEBAContactGet, getBindSerial());
        }
    }
}
