/*
 * Requests an SMS verification code and reports the outcome to the client under 204. While
 * connected, start stores the bundle in SharedStatic.action_map and sends ECP_GetSMS. While
 * disconnected, it parks the bundle in SharedStatic.tcp_package under the same key. The serial-3
 * reply writes "ok" and "sms" into the stored bundle and forwards it.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_GetSMS;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

public class GetSMSAction extends AbstractAction<KernelService>
{
	public GetSMSAction(KernelService client)
	{
		super(client);
	}

	

	@Override
	public boolean ioHandle(ITaskResult serialNum, TaskService reqService)
	{
		boolean ioHandle = true;
		switch(serialNum.getSerialNum())
		{
			case 3:
				ECP_GetSMS ecp_GetSMS = (ECP_GetSMS) serialNum;
				ECPLog.lhh_d("向服务器请求验证码回来 成功否="+ecp_GetSMS.ok );
				Bundle bundle = SharedStatic.action_map.get(204);
				// The reply is written into the same bundle start stored, so the client gets its
				// own request fields back plus "ok" and "sms". The entry must exist, or this
				// throws.
				bundle.putBoolean("ok", ecp_GetSMS.ok);
				bundle.putString("sms", ecp_GetSMS.sms);
				// A bundle flagged "try" also removes any parked copy under 204 from tcp_package.
				boolean try_b = bundle.getBoolean("try",false);
				if(try_b)SharedStatic.tcp_package.remove(Integer.valueOf(204));//尝试拿走验证码
				bService.updateClient(204,bundle);
				break;
			default:
				ioHandle = false;
				break;
		}
	
		return ioHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult serialNum, TaskService reqService)
	{
		return false;
	}

	@Override
	public void create()
	{

	}

	@Override
	public <E> void start(E args)
	{
		if(SharedStatic.isApConnected)
		{
			if(args instanceof Bundle)
			{
				Bundle bundle = (Bundle) args;
				int useWhich = bundle.getInt("useWhich", -1);
				int type = bundle.getInt("type", -1);
				String phone = bundle.getString("phone");
				ECPLog.lhh_d("向服务器请求验证码 useWhich="+useWhich+" type="+type+" phone="+phone);
				ECP_GetSMS e = null;
				// useWhich defaults to -1 when absent, which picks the two-argument constructor;
				// any other value picks the three-argument one. Example: a bundle with type 1 and
				// a phone but no useWhich builds ECP_GetSMS(1, phone).
				if(useWhich==-1)
				{
					e = new ECP_GetSMS(type, phone);
				}
				else
				{
					e = new ECP_GetSMS(useWhich,type, phone);
				}
				SharedStatic.action_map.put(204, bundle);
				bService.sendSocket(e,0,getBindSerial());
			}
		}
		else
		{
			if(args instanceof Bundle)
			{
				// Offline requests are not sent here; the bundle is only kept under 204 in
				// tcp_package.
				SharedStatic.tcp_package.put(204, (Bundle)args);
			}
		}
	}

}
