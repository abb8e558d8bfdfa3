/*
 * Reacts to an ECP_Recvar status update (serial 45) by starting delpresrulesAction for both the
 * "pending" and "active" statuses. Each time it passes a Bundle holding the command's arid under
 * "did" and type "1". A "terminated" status, or any other value, starts nothing. The status is
 * compared with equals called on the constant, so a null status falls through every branch without
 * throwing.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.dao.Roster_Dao;
import logic.io.net.protocol.cmd.ECP_Recvar;
import logic.util.logutil.ECPLog;

@SuppressWarnings("rawtypes")
public class RecvarAction extends AbstractAction<KernelService> {
    final Roster_Dao roster_Dao;
    /**
     * The three status strings are matched exactly and case-sensitively, so "Active" matches none
     * of them.
     */
    private static final String STATUS_ACTIVE = "active";
    private static final String STATUS_PENDING = "pending";
    private static final String STATUS_TERMINATED = "terminated";

    public RecvarAction(KernelService baseService) {
        super(baseService);
        roster_Dao = new Roster_Dao(baseService);
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService service) {
        boolean isHandled = true;
        switch (message.getSerialNum()) {
            case 45:
                ECP_Recvar cmd = (ECP_Recvar) message;
                ECPLog.d("dddd", "RecvarAction status=" + cmd.status);
                if (STATUS_PENDING.equals(cmd.status)) {
                    Bundle b = new Bundle();
                    b.putString("did", cmd.arid);
                    b.putString("type", "1");

                    // Each branch builds its own Bundle for its start call, so the two branches
                    // share no state.
                    bService.delpresrulesAction.start(b);
                } else if (STATUS_ACTIVE.equals(cmd.status)) {
                    // 调用delpresrules命令
                    Bundle b = new Bundle();
                    b.putString("did", cmd.arid);
                    b.putString("type", "1");

                    bService.delpresrulesAction.start(b);

                } else if (STATUS_TERMINATED.equals(cmd.status)) {
                }
                break;
            default:
                isHandled = false;
                break;
        }
        return isHandled;
    }

    @Override
    public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
        switch (taskResult.getSerialNum()) {

            default:
                break;
        }
        return false;
    }

    @Override
    public void create() {

    }

    @Override
    public <E> void start(E e) {
    }

}
