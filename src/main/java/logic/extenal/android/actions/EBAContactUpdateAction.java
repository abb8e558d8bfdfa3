/*
 * Sends an edit to a group address-book contact and ends the action when the reply arrives. start
 * takes the serializable "contactInfoMap" entry from the caller's Bundle, casts it to a
 * String-to-String HashMap and sends it in an ECP_EBAContactUpdate. ioHandle treats serial 111 as
 * handled, calls finish() and returns true. Every other serial returns false.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.HashMap;

import logic.io.net.protocol.cmd.ECP_EBAContactUpdate;
import logic.shared.local.data.SharedStatic;

/**
 * 编辑编组通讯录
 *
 */
public class EBAContactUpdateAction extends AbstractAction<KernelService> {

    public EBAContactUpdateAction(KernelService service) {
        super(service);
    }

    @Override
    public boolean ioHandle(ITaskResult result, TaskService service) {
        switch (result.getSerialNum()) {
            case 111:
                ECP_EBAContactUpdate ecp_EBAContactUpdate = (ECP_EBAContactUpdate)result;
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
        if (SharedStatic.isApConnected) {
            if (!(value instanceof Bundle))
                return;
            Bundle bundle = (Bundle) value;
            // The generic types are not checked at run time, so a map with non-String values gets
            // through this cast. An object that is not a HashMap throws ClassCastException, and a
            // missing key passes null to the command.
            HashMap<String,String> contactInfoMap = (HashMap<String, String>) bundle.getSerializable("contactInfoMap");
            ECP_EBAContactUpdate ecp_EBAContactUpdate = new ECP_EBAContactUpdate(contactInfoMap);
            bService.ioService.requestService(bService.socketIoSession,
                    bService.socketFilter, ecp_EBAContactUpdate, getBindSerial());
        }
    }
}
