/*
 * Requests group message history from a given message id and passes the reply to the client under
 * -1048498. start sends ECP_QueryGpMsgHistory with the groupId and msgId from the caller's Bundle.
 * The serial-100 handler builds a fresh Bundle instead of reusing the request.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_QueryGpMsgHistory;
import logic.shared.local.data.SharedStatic;

public class QueryGpMsgHistoryAction extends AbstractAction<KernelService> {

	public QueryGpMsgHistoryAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskservices) {
		boolean isHandled = true;

		/***** 通知界面历史记录 ******/
		switch (message.getSerialNum()) {
		case 100:
			ECP_QueryGpMsgHistory cmd = (ECP_QueryGpMsgHistory) message;
			Bundle bundle = new Bundle();
			// On success, msgId holds the group id from the reply, not a message id, and sits
			// beside ok and the temp_s list. On failure only code is set, so getBoolean("ok") on
			// the client side yields false.
			if (cmd.ok) {
				bundle.putString("msgId", cmd.getGroupID());// 群ID
				bundle.putBoolean("ok", cmd.ok);
				bundle.putParcelableArrayList("temp_s", cmd.getGmimItemList());
			} else {/*** 错误的消息发送**/
				bundle.putString("code", cmd.code);
			}
			// 由群聊回调
			bService.updateClient(-1048498, bundle);
			break;
		default:
			isHandled = false;
			break;
		}

		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService taskservices) {
		return false;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E e) {
		if (SharedStatic.isApConnected && e instanceof Bundle) {
			Bundle bundle = (Bundle) e;
			String groupId = bundle.getString("groupId");
			String msgId = bundle.getString("msgId");
			this.bService.ioService.requestService(this.bService.socketIoSession,
					this.bService.socketFilter, new ECP_QueryGpMsgHistory(groupId, msgId),
					getBindSerial());
		}
	}
}
