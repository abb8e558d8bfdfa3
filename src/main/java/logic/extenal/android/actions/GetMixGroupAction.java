/*
 * Sends a mixed-group request tagged with an ETag and consumes the serial-74 reply. start stores
 * the request bundle in SharedStatic.action_map under 102 before sending, so the reply handler can
 * look it up.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_GetMixGroup;
import logic.shared.local.data.SharedStatic;

/**
 * 获取混合群组<br>
 * 使用方法： <pre>
 * 1.设置ETAG---etag
 * 2.post到服务器
 * </pre>
 * 请求。<br>
 *
 */
public class GetMixGroupAction extends AbstractAction<KernelService>
{

	public GetMixGroupAction(KernelService client)
	{
		super(client);
	}

	@Override
	public <E> void start(E args)
	{
		// Skipped entirely when disconnected or when args is not a Bundle. If "etag" is absent,
		// null is passed to the command.
		if(SharedStatic.isApConnected && args instanceof Bundle)
		{
			Bundle bundle = (Bundle) args;
			String etag = bundle.getString("etag");
			SharedStatic.action_map.put(102,
					bundle);
			bService.ioService.requestService(
					bService.socketIoSession,
					bService.socketFilter,
					new ECP_GetMixGroup(etag),
					getBindSerial());
		}
	}

	@Override
	public boolean ioHandle(ITaskResult serialNum, TaskService reqService)
	{
		boolean message_s = true;
		switch (serialNum.getSerialNum())
		{
			case 74:
				// Serial 74 counts as handled whether or not the reply is ok; only an ok reply
				// reads the stored bundle and the returned eTag.
				ECP_GetMixGroup cmd = (ECP_GetMixGroup) serialNum;
				if (cmd.ok)
				{
					Bundle bundle = SharedStatic.action_map.get(102);

					String eTag=cmd.geteTag();

				}
		break;
		default:
		message_s = false;
	}

		return message_s;
	}

	@Override
	public boolean exceptionCaught(ITaskResult serialNum, TaskService reqService) {
		return false;
	}

	@Override
	public void create() {

	}

}
