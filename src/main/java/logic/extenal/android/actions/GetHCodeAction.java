/*
 * Looks up a code for an ECP number and saves it on the local user record. start keeps the request
 * bundle in SharedStatic.action_map under 65 and sends ECP_Get_HCode. The serial-70 reply reads
 * that bundle back to learn which account to update.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.dao.User_Dao;
import logic.io.net.protocol.cmd.ECP_Get_HCode;
import logic.shared.local.data.SharedStatic;

/**
 * 查询H码<br>
 * 使用方法： <pre>
 * 1.设置查询标识---ecpnumber
 * 2.post到服务器
 * </pre>
 * 请求。<br>
 *
 */
public class GetHCodeAction extends AbstractAction<KernelService> {

	final User_Dao user_Dao;
	
	public GetHCodeAction(KernelService client)
	{
		super(client);
		
		user_Dao = new User_Dao(bService);
	}

	@Override
	public <E> void start(E args)
	{
		// The bundle needs "ecpnumber" for the query and also "account", which the reply handler
		// reads.
		if(SharedStatic.isApConnected && args instanceof Bundle)
		{
			Bundle bundle = (Bundle) args;
			String ecpnumber = bundle.getString("ecpnumber");
			SharedStatic.action_map.put(65,
					bundle);
			bService.ioService.requestService(
					bService.socketIoSession,
					bService.socketFilter,
					new ECP_Get_HCode(ecpnumber),
					getBindSerial());
		}
	}

	@Override
	public boolean ioHandle(ITaskResult serialNum, TaskService reqService)
	{
		boolean message_s = true;
		switch (serialNum.getSerialNum())
		{
			case 70:
				ECP_Get_HCode cmd = (ECP_Get_HCode) serialNum;
				if (cmd.ok)
				{
					Bundle bundle = SharedStatic.action_map.get(65);
					String showname = cmd.getShow1000();
					// The returned code is written through updateUser_citycode, keyed by the
					// stored "account". A failed reply changes nothing and notifies no client.
					user_Dao.updateUser_citycode(bundle.getString("account"), cmd.gethCode());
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
