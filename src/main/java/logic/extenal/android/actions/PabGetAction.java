/*
 * Fetches the contact groups and contacts from the server and reports them to the client under key
 * 25. start saves the caller's Bundle in SharedStatic.action_map under key 25 and sends an
 * ECP_PabGet command. When the reply arrives as serial 14, it is answered from that saved Bundle.
 * Failures, exceptions and the offline case reported by start each send "ok" false under key 25.
 */
package logic.extenal.android.actions;

import android.os.Bundle;
import android.util.Log;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.dao.Contact_Dao;
import logic.extenal.android.dao.Group_Dao;
import logic.extenal.android.dao.User_Dao;
import logic.io.net.protocol.cmd.ECP_PabGet;
import logic.shared.local.data.SharedStatic;

/**
 * 获取服务端联系人分组列表和联系人列表的Action类,
 * 并向ui层发送获取的列表
 */
public class PabGetAction extends AbstractAction<KernelService> {

	final User_Dao user_Dao;
	final Group_Dao group_Dao;
	final Contact_Dao contact_Dao;

	public PabGetAction(KernelService bService) {
		super(bService);
		user_Dao = new User_Dao(bService);
		group_Dao = new Group_Dao(bService);
		contact_Dao = new Contact_Dao(bService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskService) {
		boolean oDisp = true;
		switch (message.getSerialNum()) {
			case 14://联系人分组列表和联系人列表
				ECP_PabGet cmd = (ECP_PabGet)message;
				// 发起请求时保存的参数
				Bundle b = SharedStatic.action_map.get(25);
				if(cmd.ok){
					Bundle bundle =  new Bundle();
					// The success reply is a new Bundle; only "account" is copied from the saved
					// one.
					bundle.putString("account",b.getString("account"));
					bundle.putBoolean("ok",true);
					// okAll means nothing changed, so only the flag is sent and no lists are
					// included.
					if(cmd.okAll){ //没变化
						bundle.putBoolean("okAll",true);
					}else{ //更新
						bundle.putParcelableArrayList("pabGroupInfos",cmd.mPabGroupInfoList);
						bundle.putParcelableArrayList("pabContactInfos",cmd.mPabContactInfoList);
					}
					bService.updateClient(25, bundle);
				}else{
					// On failure the saved Bundle itself gets "ok" false and the code and is sent.
					// Only this branch calls finish; after a success the action stays active.
					b.putBoolean("ok", false);
					b.putString("code",cmd.code);
					bService.updateClient(25, b);
					finish();
				}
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
        // A fresh Bundle is used here, so it carries only "ok" false, without account or code.
        Bundle b = new Bundle();
        b.putBoolean("ok", false);
        bService.updateClient(25, b);
		return false;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E e) {
		// Unlike most actions here, start tells the client when it is offline. A non-Bundle
		// argument while connected is ignored without any update.
		if(!SharedStatic.isApConnected){
			Bundle bundle = new Bundle();
			bundle.putBoolean("ok",false);
			bService.updateClient(25,bundle);
		}else if(e instanceof Bundle){
            Log.d("MyLog", "PabGet:start");
            Bundle bundle = (Bundle) e;
            SharedStatic.action_map.put(25, bundle);
            bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
                    new ECP_PabGet(), getBindSerial());
        }
	}

	public <E> void start(E e, int timeout) {
		if(!SharedStatic.isApConnected || !(e instanceof Bundle)) return;
		Bundle bundle = (Bundle)e;
		SharedStatic.action_map.put(25, bundle);
		// This timeout variant returns without telling the client when it is offline. The timeout
		// is given in seconds and multiplied by 1000L, e.g. 10 becomes 10000.
		bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, new ECP_PabGet(), getBindSerial(),timeout*1000L);
	}
	
}
