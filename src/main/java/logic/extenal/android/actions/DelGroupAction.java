/*
 * Sends a group-deletion command and ends the action when the reply arrives. start reads the group
 * id and name from the caller's Bundle into fields and sends an ECP_DelGroup with those values and
 * a null list. ioHandle accepts the reply with serial 51 and calls finish() whatever its ok flag.
 * Unlike DelGmMberAction, it neither stores the bundle in action_map nor notifies the client.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;

import logic.extenal.android.dao.Group_Dao;
import logic.io.net.protocol.cmd.ECP_DelGroup;
import logic.shared.local.data.SharedStatic;

public class DelGroupAction extends AbstractAction<KernelService> {
    /**
     * Set by start from the request bundle; each call to start overwrites the previous values.
     */
    String gid;
    String name;
    Group_Dao group_Dao;

    public DelGroupAction(KernelService service) {
        super(service);
        group_Dao = new Group_Dao(bService);
    }

    @Override
    public boolean ioHandle(ITaskResult result, TaskService service) {
        boolean ishandle = true;
        switch (result.getSerialNum()){
            case 51 :
                ECP_DelGroup cmd  = (ECP_DelGroup) result;
                if (cmd.ok){
                }
                // finish() runs on both outcomes, so a failed deletion ends the action the same
                // way a successful one does.
                finish();
                break;
            default:
                ishandle = false;
                break;
        }
        return ishandle;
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
        // No request is sent when disconnected or when value is not a Bundle.
        if(SharedStatic.isApConnected){
            if(!(value instanceof Bundle)) return;

            Bundle bundle = (Bundle)value;
            gid = bundle.getString("gid");
            name = bundle.getString("name");
            // The third argument to ECP_DelGroup is always null in this class.
            ArrayList<String> array = null;
            bService.ioService.requestService(bService.socketIoSession,
                    bService.socketFilter,
                    new ECP_DelGroup (gid, name, array), getBindSerial());
        }
    }
}
