/*
 * Sends an ECP_FindFriends query built from five string extras and handles reply serial 65. The
 * request Bundle is parked in the shared SharedStatic.action_map under key 110, which differs from
 * the reply serial. Reply handling must therefore look it up by 110. ioHandle neither calls
 * finish() nor sends anything to the client.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_FindFriends;
import logic.shared.local.data.SharedStatic;

/**
 * 查询好友
 * 
 */
public class FindFriendAction extends AbstractAction<KernelService> {

	public FindFriendAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public void create() {
	}

	@Override
	public boolean exceptionCaught(final ITaskResult taskResult,
			final TaskService service) {
		return false;
	}

	@Override
	public <E> void start(final E e) {
		if (!SharedStatic.isApConnected) {
			return;
		}
		if (e instanceof Bundle) {
			Bundle bundle = (Bundle) e;
			String account = bundle.getString("account");
			// countPage and page are passed on as strings exactly as read, with no numeric check
			// here.
			String ecpnumber = bundle.getString("ecpnumber");
			String countPage = bundle.getString("countPage");
			String page = bundle.getString("page");
			String cond = bundle.getString("cond");
			//保存请求参数，供服务器回复时取用
			SharedStatic.action_map.put(110, bundle);
			ECP_FindFriends fFriend = new ECP_FindFriends(account,ecpnumber,countPage,page,cond);
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, fFriend,  getBindSerial());
		}
	}

	@Override
	public boolean ioHandle(final ITaskResult message, TaskService service) {
		boolean b = true;
		switch (message.getSerialNum()) {
		// Serial 65 is claimed even when cmd.ok is false, so failed replies also return true.
		case 65:
			ECP_FindFriends cmd = (ECP_FindFriends) message;
			// 服务器返回来的消息，返回ok
			if (cmd.ok) {
				Bundle bundle = SharedStatic.action_map
						.get(110);
				cmd.getFriends();
			}
			break;
		default:
			b = false;
			break;
		}
		return b;
	}

}
