/*
 * Fetches offline messages for one group. start stores the caller's Bundle in SharedStatic.tmp_map
 * under groupOff plus the group id and sends ECP_QueryGmIm. The serial-82 reply removes that entry
 * by its cmdId and, if the reply is ok and its history list is not empty, passes both to an
 * AddOfflineGmImTask. That task's result, serial 65584, carries a Bundle that is forwarded to the
 * client under 47. No path here calls finish.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.io.task.AddOfflineGmImTask;
import logic.io.net.protocol.cmd.ECP_QueryGmIm;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

public class QueryGmImAction extends AbstractAction<KernelService> {

	public QueryGmImAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskservices) {
		boolean isHandled = true;

		switch (message.getSerialNum()) {
		case 82:
			ECP_QueryGmIm gmim = (ECP_QueryGmIm) message;
			// Uses remove rather than get, so a second reply with the same cmdId finds null and is
			// skipped; the lookup matches only if cmdId equals the groupId used as the key in
			// start.
			Object obj = SharedStatic.tmp_map.remove("groupOff"
					+ gmim.cmdId);
			ECPLog.d("EEEE", "id:" + gmim.cmdId + " obj:" + obj);
			// A failed reply, a missing entry or an empty history sends nothing to the client,
			// because only the task result reaches updateClient.
			if (gmim.ok && obj != null) {
				if (gmim.mQuerygmimHandler.historyArrayList.size() > 0) {
					Bundle b = (Bundle) obj;
					this.bService.ioService.requestService(new AddOfflineGmImTask(
							bService, b, gmim), this.getBindSerial());
				}

			}

			break;

		case 65584:
			/** 通知前台群聊的信息接收完全了 **/
			Bundle b = ((AddOfflineGmImTask.AddOfflineGmImResult) message).bundle;
			
			boolean is_ok = b.getBoolean("ok", false);
			
			String account;
			if (is_ok) {
				account = b.getString("account");
			}
			
			bService.updateClient(47, b);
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
			String account = bundle.getString("account");
			String mGroupId = bundle.getString("groupId");
			// 这里把发送的消息的索引放入到全局变量中
			SharedStatic.tmp_map.put("groupOff" + mGroupId, bundle);
			this.bService.ioService.requestService(this.bService.socketIoSession,
					this.bService.socketFilter, new ECP_QueryGmIm(mGroupId),
					getBindSerial());
		}
	}
	
	/**
	 * Same as start(E), but also passes the bind serial and time converted to milliseconds; time 3
	 * becomes 3000L.
	 */
	public <E> void start(E e,int time) {
		if (SharedStatic.isApConnected && e instanceof Bundle) {
			Bundle bundle = (Bundle) e;
			String account = bundle.getString("account");
			String mGroupId = bundle.getString("groupId");
			// 这里把发送的消息的索引放入到全局变量中
			SharedStatic.tmp_map.put("groupOff" + mGroupId, bundle);
			this.bService.ioService.requestService(this.bService.socketIoSession,
					this.bService.socketFilter, new ECP_QueryGmIm(mGroupId),
					getBindSerial(),time * 1000L);
		}
	}
}
