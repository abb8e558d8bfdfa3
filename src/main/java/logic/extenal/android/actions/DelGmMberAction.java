/*
 * Sends a request to remove a group member and reports the result to the client. start stores the
 * caller's bundle in SharedStatic.action_map under key 41 and sends an ECP_DelGmMber command. When
 * the reply with serial 93 arrives, ioHandle reads that same bundle back, so start must run before
 * the reply is handled. On success, or on code "404", the local cluster-group row for the account
 * and group is deleted and the bundle is returned with ok set to true.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.io.net.protocol.cmd.ECP_DelGmMber;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

public class DelGmMberAction extends AbstractAction<KernelService> {
    final Cluster_Group_Dao cluster_Group_Dao = new Cluster_Group_Dao(bService);

    public DelGmMberAction(KernelService service) {
        super(service);
    }

    @Override
    public boolean ioHandle(ITaskResult result, TaskService service) {
        boolean ishandle = true;
        switch (result.getSerialNum()){
            case 93:
                ECP_DelGmMber cmd = (ECP_DelGmMber) result;
                // ioHandle relies on start having stored this bundle under key 41 before the reply
                // arrives.
                Bundle b = SharedStatic.action_map.get(41);
                String user_id = b.getString("account");
                String group_id = b.getString("gid");
                if (cmd.ok){
                    b.putBoolean("ok", true);
                    cluster_Group_Dao.delCluster_group(user_id, group_id);
                }else {
                    // A "404" code is handled like success: ok becomes true and the same local
                    // delete runs as when cmd.ok is set.
                    if (Util.NullToString(cmd.code).equals("404")){
                        b.putBoolean("ok", true);
                        cluster_Group_Dao.delCluster_group(user_id, group_id);
                    }else {
                        // Any other failure code leaves the local row in place and reports
                        // ok=false.
                        b.putBoolean("ok", false);
                    }
                }
                // The raw code is copied back on every outcome, and the same stored bundle goes to
                // the client under key 41.
                b.putString("code", cmd.code);
                bService.updateClient(41, b);

                break;
            default:
                // Serials other than 93 make ioHandle return false.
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
        // Nothing is sent and nothing is stored in action_map while isApConnected is false or
        // value is not a Bundle.
        if(SharedStatic.isApConnected){
            if(!(value instanceof Bundle)) return;
            Bundle bundle = (Bundle) value;
            String user_id = bundle.getString("account");
            String gid = bundle.getString("gid");
            String gowner = bundle.getString("gowner");
            String rosterid = bundle.getString("rosterid");
            // The account is not sent with the command; ioHandle reads it from this stored bundle
            // when it deletes the local row.
            SharedStatic.action_map.put(41, bundle);
            bService.ioService.requestService(bService.socketIoSession,
                    bService.socketFilter,
                    new ECP_DelGmMber(gid, gowner, rosterid), getBindSerial());
        }
    }
}
