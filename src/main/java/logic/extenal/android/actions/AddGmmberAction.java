/*
 * Adds roster members to a group in two stages. start stores the caller's bundle under key 36 in
 * SharedStatic.action_map and sends ECP_AddGmmber. The network reply (serial 88) copies ok and
 * code into that same bundle. On success a local AddGmmberTask is queued with the bundle; its
 * result (serial 65592) triggers a group info refresh before the client is updated under key 36.
 * On failure the client is updated at once.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;

import logic.extenal.android.dao.Message_History_Dao;
import logic.extenal.android.io.task.AddGmmberTask;
import logic.io.net.protocol.cmd.ECP_AddGmmber;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

public class AddGmmberAction extends AbstractAction<KernelService> {
    final Message_History_Dao  message_History_Dao;
    public AddGmmberAction(KernelService bService) {
        super(bService);
        message_History_Dao=new Message_History_Dao(bService);
    }

    @Override
    public void create() {

    }

    @Override
    public boolean ioHandle(ITaskResult result, TaskService service) {

        switch (result.getSerialNum()) {
            case 88:
                ECP_AddGmmber addg = (ECP_AddGmmber) result;
                // start must have stored the bundle under key 36 before this reply arrives, since
                // b is used without a null check.
                Bundle b = SharedStatic.action_map
                        .get(36);
                ECPLog.lhh_d("添加成员回来"+addg.ok);
                b.putBoolean("ok", addg.ok);
                b.putString("code", addg.code);
                if (addg.ok) {
                    this.bService.ioService.requestService(new AddGmmberTask(
                            this.bService, b), getBindSerial());
                } else {
                    this.bService.updateClient(
                            36, b);
                }
                return true;
            // result of the local AddGmmberTask
            case 65592:
                Bundle re = ((AddGmmberTask.AddGmmberResult) result).b;
                // The group info request needs the account and the group id. The task's bundle
                // holds the id under "gid", and it is passed on as "groupId".
                Bundle startBundle = new Bundle();
                startBundle.putString("account", re.getString("account"));
                startBundle.putString("groupId", re.getString("gid"));
                this.bService.groupInfoAction.start(startBundle);
                this.bService.updateClient(
                        36, re);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
        return false;
    }

    @Override
    public <E> void start(E args) {
        // Requests go out only while connected and only for Bundle args. The bundle is expected to
        // carry account, gid, gname and the lists rosterid_array and dispname_array.
        if (SharedStatic.isApConnected && args instanceof android.os.Bundle) {
            Bundle bundle = (Bundle) args;
            String account = bundle.getString("account");
            String gid = bundle.getString("gid");
            String groupname = bundle.getString("gname");
            ArrayList<String> rosterid = bundle
                    .getStringArrayList("rosterid_array");
            ArrayList<String> dispname = bundle
                    .getStringArrayList("dispname_array");
            ECPLog.lhh_d("account="+account);
            ECPLog.lhh_d("gid="+gid);
            ECPLog.lhh_d("groupname="+groupname);
            ECPLog.lhh_d("rosterid="+rosterid);
            ECPLog.lhh_d("dispname="+dispname);
            // This same bundle object is later filled with the reply's ok and code and handed back
            // to the client, so the caller's own keys arrive with it.
            SharedStatic.action_map.put(36,
                    bundle);
            this.bService.ioService.requestService(
                    this.bService.socketIoSession, this.bService.socketFilter,
                    new ECP_AddGmmber(gid, groupname, rosterid, dispname),
                    getBindSerial());
        }
    }
}
