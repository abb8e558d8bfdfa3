/*
 * Requests an address-book sync from the server and relays progress to the client under key 26.
 * start stores the caller's Bundle in SharedStatic.action_map under 26 and sends ECP_PabSynGet,
 * and the serial-16 reply reads that Bundle back. On success the reply goes to an AddPabTask with
 * a new Bundle holding only the account, and each task result is pushed to the client. On failure
 * the ok flag and code go into the stored Bundle, the client is updated and the action finishes.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.io.task.AddPabTask;
import logic.io.net.protocol.cmd.ECP_PabSynGet;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

/**
 * 向服务器同步通讯录同步请求
 */
public class PabSynGetAction extends AbstractAction<KernelService> {

	public PabSynGetAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskservices) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
			case 16:
				ECP_PabSynGet pabsget = (ECP_PabSynGet)message;
				// Relies on start having put the request Bundle under 26 before the reply arrives.
				Bundle b = SharedStatic.action_map.get(26);
				if( pabsget.ok ) {
					Bundle bundle = new Bundle();
					bundle.putString("account",b.getString("account"));
					this.bService.ioService.requestService(new AddPabTask(bService,bundle,pabsget),this.getBindSerial());
				}else{
					b.putBoolean("ok",pabsget.ok);
					b.putString("code", pabsget.code);
					bService.updateClient(26,b);
					this.finish();
				}
				break;
			// AddPabTask results can arrive more than once: each is forwarded, and the action
			// finishes only when a result Bundle has finish set, which defaults to false.
			case 65539:
				AddPabTask.AddPabResult result = (AddPabTask.AddPabResult)message;
				Bundle bb = result.bundle;
				bService.updateClient(26, bb);
				ECPLog.d("dddd","-----------------通知更新个人联系人----------------------");
				if( bb.getBoolean("finish",false) ) {
					ECPLog.d("dddd","-----------------通知更新个人联系人-@@@---------------------");
					this.finish();
				}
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
		if(SharedStatic.isApConnected && e instanceof Bundle) {
			Bundle bundle = (Bundle) e;
			SharedStatic.action_map.put(26, bundle);
			this.bService.ioService.requestService(
					this.bService.socketIoSession,
					this.bService.socketFilter,
					new ECP_PabSynGet());

		}
	}
	
	/**
	 * Same as start(E), but also passes the bind serial and time converted to milliseconds to
	 * requestService; time 5 becomes 5000L.
	 */
	public <E>  void start(E e,int time){
		if(SharedStatic.isApConnected && e instanceof Bundle) {
			Bundle bundle = (Bundle) e;
			SharedStatic.action_map.put(26, bundle);
			this.bService.ioService.requestService(
					this.bService.socketIoSession,
					this.bService.socketFilter,
					new ECP_PabSynGet(),
					getBindSerial(),
					time*1000L
					);

		}
	}

}
