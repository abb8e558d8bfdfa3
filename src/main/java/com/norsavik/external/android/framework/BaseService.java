package com.norsavik.external.android.framework;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import com.norsavik.external.android.task.IoAService;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务端基类; 客户端(BaseActivity/BaseOpenService)绑定后通过广播与本服务交换命令.
 * 
 * <p>客户端每发来一批命令, 本服务处理后以cmd -1应答; 本服务的更新(updateClient)不需客户端确认.
 */
public abstract class BaseService extends Service{
	
	public IoAService ioService;
	
	/**
	 * 客户端发送动作 -> 该客户端的接收器.
	 */
	private final Map<String, ClientReceiver> clients = new ConcurrentHashMap<String, ClientReceiver>();
	
	@Override
	public void onCreate() {
		super.onCreate();
		ioService = new IoAService();
		ioService.startAService(this);
	}
	
	@Override
	public void onDestroy() {
		for(String clientAction : clients.keySet()){
			removeClient(clientAction);
		}
		if(ioService != null){
			ioService.stopAService();
		}
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return stub;
	}
	
	private final RemoteService.Stub stub = new RemoteService.Stub() {
		
		@Override
		public String sActionStr(String clientAction) {
			ClientReceiver receiver = new ClientReceiver(clientAction);
			clients.put(clientAction, receiver);
			registerReceiver(receiver, new IntentFilter(clientAction), actionPermission(), null);
			return receiver.replyAction;
		}
		
		@Override
		public void onNoAction(String clientAction) {
			removeClient(clientAction);
		}
		
		@Override
		public int remotePID() {
			return Process.myPid();
		}
		
		@Override
		public String remoteClazz() {
			return BaseService.this.getClass().getName();
		}
	};
	
	private void removeClient(String clientAction){
		ClientReceiver receiver = clients.remove(clientAction);
		if(receiver != null){
			unregisterReceiver(receiver);
		}
	}
	
	/**
	 * 向所有已连接的客户端广播更新; 不等待确认.
	 * @param cmd 命令编号.
	 * @param extras 扩展参数, 可为null.
	 */
	public void updateClient(int cmd, Bundle extras){
		if(extras == null){
			extras = new Bundle();
		}
		extras.putInt("cmd", cmd);
		for(ClientReceiver receiver : clients.values()){
			send(receiver.replyAction, extras);
		}
	}
	
	private void send(String action, Bundle extras){
		ArrayList<Bundle> list = new ArrayList<Bundle>(1);
		// a copy, as a broadcast parcels its extras when sent: results clear their bundles once handled
		list.add(new Bundle(extras));
		Intent intent = new Intent(action);
		intent.putParcelableArrayListExtra("bundle", list);
		sendBroadcast(intent, actionPermission());
	}
	
	/**
	 * 处理客户端发来的命令(握手-1与离开-2除外).
	 * @param cmd 命令编号.
	 * @param data 该命令的Bundle(含"cmd").
	 */
	protected abstract void onReceiveCMD(int cmd, Bundle data);
	
	/**
	 * 自定义权限, 需在AndroidManifest中声明.
	 * @return 权限名称 
	 */
	protected abstract String actionPermission();
	
	private final class ClientReceiver extends BroadcastReceiver{
		
		final String clientAction;
		final String replyAction;
		
		ClientReceiver(String clientAction){
			this.clientAction = clientAction;
			this.replyAction = clientAction + ".reply";
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			ArrayList<Bundle> extrasArray = intent.getParcelableArrayListExtra("bundle");
			boolean leaving = false;
			for(Bundle extras : extrasArray){
				// A bundle without "cmd" is treated as -2.
				final int cmd = extras.getInt("cmd", -2);
				switch (cmd) {
				case -1: //握手; 仅需确认.
					break;
				case -2: //客户端离开.
					leaving = true;
					break;
				default:
					onReceiveCMD(cmd, extras);
				}
			}
			if(leaving){
				removeClient(clientAction);
				return;
			}
			Bundle ack = new Bundle();
			ack.putInt("cmd", -1);
			send(replyAction, ack);
		}
	}
}
