/*
 * Creates a friend group on the server and, when that succeeds, adds it to the local Group_Dao
 * store. start() remembers the group id and name in fields and sends an ECP_CreatGroup. ioHandle()
 * uses those fields on the answer with serial 49, then reports ok and the name to clients as
 * update 71 and finishes the action.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.Group;
import logic.extenal.android.dao.Group_Dao;
import logic.io.net.protocol.cmd.ECP_CreatGroup;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

public class CreatGroupAction extends AbstractAction<KernelService> {
	/**
	 * These fields are set by start() and read by ioHandle(). A second start() before the first
	 * answer replaces them, so that answer is saved under the later values.
	 */
	String group_name,group_uid;
	Group_Dao group_Dao;
	public CreatGroupAction(KernelService baseService) {
		super(baseService);
		group_Dao=new Group_Dao(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean ioHandle = true;
		int serial = message.getSerialNum();

		switch (serial) {
		case 49:

			ECP_CreatGroup cmd = (ECP_CreatGroup) message;
			ECPLog.lhh_d("服务器添加好友分组是否成功："+cmd.ok);

			if (cmd.ok) {
				// The owner account comes from the SharedStatic.user Bundle, which must be set
				// when the answer is ok.
				String user_id=SharedStatic.user.getString("account");
				Group object = new Group(group_uid, group_name);
				object.user_id=user_id;
				boolean f = group_Dao.addGroup(object);
				ECPLog.lhh_d("添加好友分组服务器成功后，本地数据库添加是否成功="+f);
			}
			Bundle bundle=new Bundle();
			bundle.putBoolean("ok", cmd.ok);
			// The name is sent back whatever ok is, so clients can tell which group the answer
			// concerns.
			bundle.putString("gname", group_name);
			bService.updateClient(71, bundle);
			finish();

			break;

		default:
			ioHandle = false;
			break;
		}
		return ioHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		return false;
	}

	@Override
	public <E> void start(E param) {
		if(SharedStatic.isApConnected&&param instanceof Bundle){
			Bundle bundle=(Bundle) param;
			group_uid=bundle.getString("gid");
			group_name=bundle.getString("name");
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, new ECP_CreatGroup(group_uid,group_name), getBindSerial());
		}
	}

	@Override
	public void create() {}

}
