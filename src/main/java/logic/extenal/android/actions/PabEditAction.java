/*
 * Sends an edited contact, taken from the caller's Bundle under "pabContactInfo", to the server as
 * an ECP_PabEdit command. When the reply arrives as serial 20, its result goes to the client under
 * key 30. start sends only while SharedStatic.isApConnected is set and the argument is a Bundle.
 * The action does not call finish.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.PabContactInfo;
import logic.io.net.protocol.cmd.ECP_PabEdit;
import logic.shared.local.data.SharedStatic;

/**
 * ECP_PabEdit 编辑联系人
 */
public class PabEditAction extends AbstractAction<KernelService> {


    public PabEditAction(KernelService bService) {
        super(bService);
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService taskService) {
        boolean oDisp = true;
        switch (message.getSerialNum()) {
            case 20: {
                ECP_PabEdit cmd = (ECP_PabEdit) message;
                Bundle b = new Bundle();
                // "ok" is always present in the reply. On success the Bundle also carries the
                // returned contact; on failure it carries the server's code instead.
                b.putBoolean("ok",cmd.ok);
                if(cmd.ok){
                    b.putParcelable("pabContactInfo",cmd.pabContactInfo);
                }else{
                    b.putString("code",cmd.code);
                }

                // Key 30 differs from this reply's serial 20.
                bService.updateClient(30, b);
                break;
            }
            default:
                oDisp = false;
                break;
        }
        return oDisp;
    }

    @Override
    public boolean exceptionCaught(ITaskResult message, TaskService taskService) {
        return false;
    }

    @Override
    public void create() {

    }

    @Override
    public <E> void start(E e) {
        // When offline or given a non-Bundle, start returns without sending, so the client gets no
        // key-30 update.
        if (!SharedStatic.isApConnected || !(e instanceof Bundle))
            return;
        Bundle bundle = (Bundle) e;
        // A missing key yields null, which is passed to ECP_PabEdit unchanged.
        PabContactInfo pci = bundle.getParcelable("pabContactInfo");
        bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,new ECP_PabEdit(pci), getBindSerial());
    }

}
