/*
 * Service-side counterpart of BaseActivity's command channel. It starts and binds another service
 * by its boot action and registers a receiver on the action string that the stub returns. It then
 * exchanges queued command bundles over permission-guarded broadcasts. Only one outgoing batch is
 * in flight until a cmd -1 comes back. Incoming bundles pass through onReceiveUpdate and are
 * forwarded to receiverHandler.
 */
package com.norsavik.external.android.framework;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 本类继承自BaseService, 自行绑定远程服务, 并通过广播与其交换命令.
 */
public abstract class BaseOpenService extends BaseService {
	
	/**
	 * onCreate replaces this prefix with the package name; the hashCode suffix keeps the action
	 * distinct per instance.
	 */
	private String open_service_action="com.android.tina.service.ui.action."+hashCode();
	
	@Override
	public void onCreate() {
		super.onCreate();
		open_service_action=getPackageName()+".service.ui.action."+hashCode();
		
		// Started before binding so the bound service keeps running after unbindService.
		startService(new Intent(getBaseServiceBootAction()));
		Intent localService = new Intent(getBaseServiceBootAction());
		bindService(localService, remoteService, BIND_AUTO_CREATE);
	}
	
	@Override
	public void onDestroy() {
		// The stub hears onNoAction with this instance's action before the binding is dropped.
		if(rServiceStub!=null){
			try {
				rServiceStub.onNoAction(open_service_action);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			unbindService(remoteService);
		}
		if(baseServiceReceiver!=null){
			// Here -2 goes out after unbinding; it is broadcast only if no earlier batch is still
			// waiting for its -1.
			sendCMD(-2, null);
			unregisterReceiver(baseServiceReceiver);
			baseServiceReceiver=null;
		}

		super.onDestroy();
		// Ends the process once teardown has run.
		System.exit(0);
	}
	
	private BaseServiceReceiver baseServiceReceiver;
	private RemoteService rServiceStub;
	protected Handler receiverHandler;
	
	
	//--------------	远程服务处理器句柄	------------------------
	ServiceConnection remoteService = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			rServiceStub=null;
			if(baseServiceReceiver!=null){
				unregisterReceiver(baseServiceReceiver);
			}
			baseServiceReceiver=null;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			rServiceStub=RemoteService.Stub.asInterface(service);
			try {
				// A receiver left from an earlier connection throws; IllegalStateException is not
				// caught by the RemoteException handler.
				if(baseServiceReceiver!=null){
					throw new IllegalStateException("no connected ,has receiver!");
				}
				final String action=rServiceStub.sActionStr(open_service_action);
				IntentFilter filter = new IntentFilter(action);
				registerReceiver(baseServiceReceiver=new BaseServiceReceiver(), filter,
						actionPermission(), receiverHandler);
				// First command; it sets sentCondition so later commands queue until the peer
				// answers -1.
				sendCMD(-1, null);
			} catch (RemoteException e) {
				e.printStackTrace();
				// onRemoteConnected below still runs after this.
				stopSelf();
			}
			
			BaseOpenService.this.onRemoteConnected();
		}
	};


	/**
	 * 远程服务绑定建立成功后调用.
	 */
	protected abstract void onRemoteConnected();


	protected abstract String getBaseServiceBootAction();


	public final RemoteService getRemoteService(){
		return rServiceStub;
	}
	

	//---------------------------------------------------------
	

	//---------------	广播接收器. -----------------------------
	
	private final Queue<Bundle> broadcastQueue=new ConcurrentLinkedQueue<Bundle>();
	//为true时, 已发出的广播尚未收到对方的确认(cmd -1), 新命令先留在队列中.
	final AtomicBoolean sentCondition = new AtomicBoolean();
	
	/**
	 * Stores cmd in the caller's bundle under "cmd", creating a bundle when null is passed.
	 */
	public final void sendCMD(int cmd, Bundle extras){

		if(extras==null){
			extras=new Bundle();
		}
		extras.putInt("cmd", cmd);
		sendCMD(extras);
	}
	
	/**
	 * Passing null only flushes the queue, as the receiver does after each -1.
	 */
	public final void sendCMD(Bundle extras){

		if(extras!=null){
			broadcastQueue.add(extras);
		}
		if(broadcastQueue.isEmpty()){
			return;
		}
		if(sentCondition.compareAndSet(false, true)){
			// Snapshot then remove, so bundles added during the copy wait for the next batch.
			ArrayList<Bundle> dumplist=new ArrayList<Bundle>(broadcastQueue);
			broadcastQueue.removeAll(dumplist);
			Intent intent=new Intent(open_service_action);
			intent.putParcelableArrayListExtra("bundle", dumplist);
			sendBroadcast(intent, actionPermission());
		}
	}
	
	/**
	 * 自定义权限, 需在AndroidManifest中声明.
	 * @return 权限名称 
	 */
	@Override
	protected abstract String actionPermission();

	public final class BaseServiceReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			ArrayList<Bundle> extrasArray = intent.getParcelableArrayListExtra("bundle");
			for(Bundle extras: extrasArray){
				Message msg = new Message();
				// Missing "cmd" reads as -2.
				final int cmd = extras.getInt("cmd", -2);
				msg.what = cmd;
				msg.arg1=0;
				switch (cmd) {
				case -1: //对方已确认; 继续发送队列中的命令.
					// Acknowledgements are consumed here and never reach onReceiveUpdate.
					sentCondition.compareAndSet(true, false);
					sendCMD(null);
					continue;
				case 0:
					msg.arg1=1;
					break;
				}
				int rpt = onReceiveUpdate(cmd, extras);
				msg.arg1=rpt;
				// Extras ride along only when onReceiveUpdate returns 1.
				if(rpt==1){
					msg.setData(extras);
				}
				if(receiverHandler != null){
					receiverHandler.sendMessage(msg);
				}
				else{
					// Without a handler the message is only logged and dropped.
					System.err.println("recevierHandler is null! Please check activity's <OnCreate>.");
				}
			};
		};
	}
	
	/**
	 * 接收广播处理器; 将处理的命令返回到Handler中.
	 * @param cmd 命令编号.
	 * @param extras 扩展参数. 
	 * @return	1: 将extras附加到发往Handler的消息中.
	 */
	protected abstract int onReceiveUpdate(int cmd, Bundle extras);
	
}
