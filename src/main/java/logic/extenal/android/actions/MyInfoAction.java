/*
 * Asks the server for the user's own profile and forwards it, once it has been handled, to the
 * client under key 9. start saves the caller's Bundle in SharedStatic.action_map under key 9 and
 * sends an ECP_MyInfo command. When the reply arrives as serial 6, ioHandle reads that Bundle back
 * and compares accounts. A matching reply goes with the Bundle to AddMyInfoTask. That task's
 * result comes back as serial 65558 and carries the Bundle to updateClient.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.extenal.android.dao.Group_Dao;
import logic.extenal.android.dao.User_Dao;
import logic.extenal.android.io.task.AddMyInfoTask;
import logic.io.net.protocol.cmd.ECP_MyInfo;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 获取服务端个人信息的动作类
 * @ClassName: MyInfoAction
 */
public class MyInfoAction extends AbstractAction<KernelService>{

	final User_Dao userDao = new User_Dao(bService);
	final Group_Dao group_Dao = new Group_Dao(bService);
    final Cluster_Group_Dao cluster_group_Dao = new Cluster_Group_Dao(bService);

	public MyInfoAction(KernelService bService) {
		super(bService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskService) {
		// Stays true only for the two serial numbers handled here; any other serial makes ioHandle
		// return false.
		boolean oDisp = true;
		switch (message.getSerialNum()) {
			case 6://自己个人详细资料
				ECP_MyInfo cmd = (ECP_MyInfo)message;
				Bundle b = SharedStatic.action_map.get(9);
				// Needs start to have stored a Bundle under key 9 first. Any of three cases calls
				// start again with the same Bundle: a failed reply, a reply with no account, or a
				// reply whose account differs from the saved one (e.g. saved "a", reply "b").
				if(!cmd.ok || Util.isEmpty(cmd.mAccount) || !b.getString("account").equals(cmd.mAccount)){
					start(b);
				}else{
					// Bound to this action's serial, so the task's result comes back to this
					// ioHandle as serial 65558.
					bService.ioService.requestService(new AddMyInfoTask(bService,b,cmd), getBindSerial());
				}
				break;
			case 65558://消息入库
				ECPLog.d("dddd", "-------------------处理个人信息完毕！-------------------");
				// The task result returns the same Bundle that start saved, and that Bundle is
				// what the client receives.
				b = ((AddMyInfoTask.AddMyInfoResult)message).b;
				bService.updateClient(9, b);
				break;
			default:
				oDisp = false;
				break;
		}
		return oDisp;
	}

	@Override
	public boolean exceptionCaught(ITaskResult message,
			TaskService taskService) {
		return false;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E e) {
		// When offline or given a non-Bundle, start returns without sending and without telling
		// the client.
		if(!SharedStatic.isApConnected || !(e instanceof Bundle)) return;
		Bundle bundle = (Bundle)e;
		// Saved before sending so the reply handler can find it; a later start overwrites it.
		SharedStatic.action_map.put(9, bundle);
		bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, new ECP_MyInfo(), getBindSerial());
	}

	public <E> void start(E e, int timeout) {
		if(!SharedStatic.isApConnected || !(e instanceof Bundle)) return;
		Bundle bundle = (Bundle)e;
		SharedStatic.action_map.put(9, bundle);
		// The timeout is given in seconds and multiplied by 1000L to get a long in milliseconds,
		// e.g. 15 becomes 15000.
		bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, new ECP_MyInfo(), getBindSerial(),timeout*1000L);
	}

}
