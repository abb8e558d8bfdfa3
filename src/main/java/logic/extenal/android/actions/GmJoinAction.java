/*
 * Sends a request to join a group and turns the server's join notice into a local system message.
 * start sends ECP_GmJoin built from the bundle's gid, gname, rosterid and dispname. A serial-97
 * message queues AddSystemMsgTask to store an unread system entry for the logged-in account. That
 * task's serial-65560 result goes to the client under 82 with "ok" and "message_id". Serial 96 is
 * only logged but still counts as handled.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.Date;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.io.task.AddSystemMsgTask;
import logic.io.net.protocol.cmd.ECP_AddIntoGm;
import logic.io.net.protocol.cmd.ECP_GmJoin;
import logic.io.socket.protocol.util.IDGenerater;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class GmJoinAction extends AbstractAction<KernelService>
{
	public GmJoinAction(KernelService client)
	{
		super(client);
	}
	

	@Override
	public <E> void start(E args)
	{
		if(SharedStatic.isApConnected && args instanceof Bundle)
		{
			Bundle bundle = (Bundle) args;
			String gid = bundle.getString("gid");
			String gname = bundle.getString("gname");
			String rosterid = bundle.getString("rosterid");
			String dispname = bundle.getString("dispname");
			// ECP_GmJoin takes its arguments as gname, rosterid, dispname, gid, which differs from
			// the order the bundle is read in.
			bService.ioService.requestService(
					bService.socketIoSession,
					bService.socketFilter,
					new ECP_GmJoin(gname,rosterid,dispname ,gid),
					getBindSerial());
		}
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService reqService)
	{
		boolean isHandled = true;
		switch (message.getSerialNum())
		{

			case 97:
				ECP_GmJoin eCP_GmJoin = (ECP_GmJoin) message;
				ECPLog.d("dddd", "---------ECP_GmJoin-----------");

				// 申请加入群，添加一条未处理的通知
				if(SharedStatic.user != null)
				{
					String user_id = SharedStatic.user.getString("account");
					// No message is stored when nobody is logged in or the account is empty, so no
					// 82 update follows for that notice.
					if(Util.isNotEmpty(user_id))
					{
						Message_History message_History = new Message_History();
						message_History.user_id = user_id;
						message_History.msg_recv_id = IDGenerater.getUUID();
						message_History.type = Msg_type_enum.system.getValue();
						message_History.created_time = new Date();

						message_History.source_id = eCP_GmJoin.gid;
						message_History.source_name = eCP_GmJoin.gname;
						message_History.direction = Msg_direction_enum.I.getValue();
						message_History.dest_id = eCP_GmJoin.rosterid;
						message_History.dest_name = eCP_GmJoin.dispname;
						// Example: dispname "u1" and gname "g1" give "u1申请加入：g1 群，是否同意？".
						message_History.content = eCP_GmJoin.dispname+ "申请加入：" + eCP_GmJoin.gname + " 群，是否同意？";
						message_History.status = Msg_status_enum.unreaded.getValue();

						bService.ioService.requestService(
								new AddSystemMsgTask(bService, message_History),
								getBindSerial());
					}
				}
				break;
			case 65560:
				AddSystemMsgTask.AddSystemMsgResult result = (AddSystemMsgTask.AddSystemMsgResult) message;
				Bundle bundle = new Bundle();
				bundle.putBoolean("ok", result.ok);
				bundle.putInt("message_id", result.message_id);
				// The client receives only the stored outcome and the new message id, not the
				// message fields.
				bService.updateClient(82, bundle);
				break;
			case 96:
				// This reply is only cast and logged; no state changes.
				ECP_AddIntoGm gm=(ECP_AddIntoGm)message;

				ECPLog.d("dddd","---------ECP_AddIntoGm-----------");
				break;

			default:
				isHandled = false;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult message, TaskService reqService) {
		return false;
	}


	@Override
	public void create() {

	}

}
