/*
 * Matches serial 56 as an ECP_RecvInvite reply and returns true for it. Any other serial returns
 * false, which marks it as not handled here, and start and create do nothing.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_RecvInvite;
import logic.shared.local.data.SharedStatic;

/**
 * 该类用于处理服务器的邀请好友的响应
 */
public class RecvInviteAction extends AbstractAction<KernelService> {
	
	public RecvInviteAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandle = true;
		switch (message.getSerialNum()) {
		case 56:
			ECP_RecvInvite cmd = (ECP_RecvInvite)message;
			if(cmd.ok){
				Bundle bundle = SharedStatic.action_map.get(121);
			}
			break;
		default:
			isHandle = false;
			break;
		}
		return isHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		return false;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E e) {
	}
}
