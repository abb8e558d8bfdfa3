/*
 * Reacts to a pushed member-removal event in two stages. A result with serial 94 carries a group
 * id and a roster id; ioHandle logs them and queues a DelGmRosterTask through ioService under this
 * action's bind serial. When a result with serial 65591 comes back, its bundle is sent to the
 * client under key 78. start is empty, so this flow starts only from incoming results.
 */
package logic.extenal.android.actions;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.dao.Cluster_Dao;
import logic.extenal.android.io.task.DelGmRosterTask;
import logic.io.net.protocol.cmd.ECP_DelGmMberEvent;
import logic.util.logutil.ECPLog;

public class DelGmMberEventAction extends  AbstractAction<KernelService> {
    final Cluster_Dao cluster_Dao;

    public DelGmMberEventAction(KernelService service) {
        super(service);
        cluster_Dao = new Cluster_Dao(bService);
    }

    @Override
    public boolean ioHandle(ITaskResult result, TaskService service) {
        boolean ishandle = true;
        switch (result.getSerialNum()){
            case 94:
                ECP_DelGmMberEvent cmd = (ECP_DelGmMberEvent) result;
                ECPLog.Lz_d("DelGmMberEventAction:"+cmd.gid+" "+cmd.rosterid);
                // The task is queued without the socket session and filter that outgoing commands
                // use, under the same bind serial as the 65591 result handled below.
                bService.ioService.requestService(
                        new DelGmRosterTask(bService, cmd.gid, cmd.rosterid), getBindSerial());
                break;
            case 65591:
                DelGmRosterTask.DelGmRosterResult delGmRosterResult = (DelGmRosterTask.DelGmRosterResult) result;
                // The task's own bundle goes to the client; no action_map entry is involved.
                bService.updateClient(78, delGmRosterResult.bundle);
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
    }
}
