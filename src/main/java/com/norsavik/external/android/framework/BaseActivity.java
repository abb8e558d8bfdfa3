/*
 * Base activity that starts and binds a command service, swaps command bundles with it over
 * broadcasts, and switches IUIPage pages with a back history. When isRemoteService is true, the
 * service is reached through the boot action inside this package and an IoAService is started too.
 * Otherwise the local service class is used. Once connected, the stub supplies the action this
 * side listens on, and a receiver is registered for it. Outgoing bundles are queued, and only one
 * batch is broadcast until the peer answers with cmd -1. Incoming bundles go through
 * onReceiveUpdate and reach receiverHandler as Messages.
 */
package com.norsavik.external.android.framework;

import android.app.Activity;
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

import com.norsavik.external.android.task.IoAService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * UI模块操控句柄, 所有页面模块的起始UI为BaseActivity.
 * 
 * <p>本类通过广播与服务交换命令, 并负责IUIPage页面的切换与回退历史.
 */
public abstract class BaseActivity extends Activity{
	
	private String service_action;
	/**
	 * The hashCode suffix keeps the action distinct per instance; onCreate swaps this fixed prefix
	 * for the package name.
	 */
	public BaseActivity(){
		
		this.service_action="com.android.tina.service.ui.action."+hashCode();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt here because getPackageName needs the context, which is attached only after
		// construction.
		service_action=getPackageName()+".service.ui.action."+hashCode();
		if(isRemoteService()){ //如果是远程服务; 则同时启动IoAService.
			// Starting before binding lets the service keep running after unbindService in
			// onDestroy.
			startService(new Intent(remoteBaseServiceBootAction()).setPackage(getPackageName()));
			Intent localService = new Intent(remoteBaseServiceBootAction()).setPackage(getPackageName());
			bindService(localService, remoteService, BIND_AUTO_CREATE);
			// Created only in this branch, so ioAService stays null otherwise and onDestroy skips
			// it.
			ioAService = new IoAService();
			ioAService.startAService(this);
		}
		else{
			startService(new Intent(getApplicationContext(), getLocalServiceClass()));
			Intent localService = new Intent(getApplicationContext(), getLocalServiceClass());
			bindService(localService, remoteService, BIND_AUTO_CREATE);
		}
		
	}


	@Override//当用户用[Home]回到桌面的时候, 是不会调用该方法的.
	protected void onDestroy() {
		// The -2 is queued, but it is broadcast only if no earlier batch is still waiting for its
		// -1.
		if(serviceReceiver!=null){
			sendCMD(-2, null);
			unregisterReceiver(serviceReceiver);
			serviceReceiver=null;
		}
		if(rServiceStub!=null){
			try {
				rServiceStub.onNoAction(service_action);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			unbindService(remoteService);
		}
		if(ioAService!=null){
			ioAService.stopAService();
		}
		clearPage();
		super.onDestroy();
		// Ends the whole process once teardown has run.
		System.exit(0);
	}
	
	protected boolean closeProcessor(){
		return true;
	}
	
	
	private ServiceReceiver serviceReceiver;
	private RemoteService rServiceStub;
	protected Handler receiverHandler;
	public IoAService ioAService; //仅在远程服务时创建.
	
	/**
	 * Set only when the bound service reports the same PID as this process; otherwise stays null.
	 */
	public String whichServiceInMyProcess; //当前进程内启动的Service名称;
	
	//--------------	远程服务处理器句柄	------------------------
	ServiceConnection remoteService = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			rServiceStub=null;
			if(serviceReceiver!=null){
				unregisterReceiver(serviceReceiver);
			}
			serviceReceiver=null;
			// Reset so the next sendCMD broadcasts at once instead of waiting for a -1 that can no
			// longer come.
			sentCondition.set(false);
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			rServiceStub=RemoteService.Stub.asInterface(service);
			try {
				// IllegalStateException is not a RemoteException, so it is not caught below and
				// leaves onServiceConnected.
				if(serviceReceiver!=null){
					throw new IllegalStateException("no connected ,has receiver!");
				}
				final String action=rServiceStub.sActionStr(service_action);
				IntentFilter filter = new IntentFilter(action);
				// Senders must hold actionPermission; onReceive runs on receiverHandler's thread,
				// or the main thread when it is null.
				registerReceiver(serviceReceiver=new ServiceReceiver(), filter,
						actionPermission(), receiverHandler);
				// With sentCondition false this broadcasts at once and sets it true, so later
				// commands queue until the peer's -1 arrives.
				sendCMD(-1, null);
				if(android.os.Process.myPid() == rServiceStub.remotePID()){
					whichServiceInMyProcess = rServiceStub.remoteClazz();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				finish();
			}
			
			// Also reached after a RemoteException and finish().
			BaseActivity.this.onRemoteConnected();
		}
	};


	/**
	 * 远程服务绑定建立成功后调用.
	 */
	protected abstract void onRemoteConnected();


	protected abstract String remoteBaseServiceBootAction();


	public final RemoteService getRemoteService(){
		return rServiceStub;
	}
	
	protected abstract boolean isRemoteService();
	

	//---------------------------------------------------------
	


	//---------------	广播接收器. -----------------------------
	
	private final Queue<Bundle> broadcastQueue=new ConcurrentLinkedQueue<Bundle>();
	//为true时, 已发出的广播尚未收到对方的确认(cmd -1), 新命令先留在队列中.
	final AtomicBoolean sentCondition = new AtomicBoolean();
	
	/**
	 * Writes cmd into the caller's bundle under "cmd"; a null bundle is replaced by a new one.
	 */
	public final void sendCMD(int cmd, Bundle extras){

		if(extras==null){
			extras=new Bundle();
		}
		extras.putInt("cmd", cmd);
		sendCMD(extras);
	}
	
	/**
	 * A null argument only flushes what is queued; the receiver calls it that way after each -1.
	 */
	public final void sendCMD(Bundle extras){

		if(extras!=null){
			broadcastQueue.add(extras);
		}
		if(broadcastQueue.isEmpty()){
			return;
		}
		// Only one batch is in flight at a time; until cmd -1 arrives (or the service
		// disconnects), new bundles just wait in the queue.
		if(sentCondition.compareAndSet(false, true)){
			// Copying and then removing the snapshot leaves bundles added meanwhile queued for the
			// next batch. Example: A is in flight and B and C are queued; a -1 sends [B, C] in one
			// intent.
			ArrayList<Bundle> dumplist=new ArrayList<Bundle>(broadcastQueue);
			broadcastQueue.removeAll(dumplist);
			Intent intent=new Intent(service_action);
			intent.putParcelableArrayListExtra("bundle", dumplist);
			sendBroadcast(intent, actionPermission());
		}
	}
	
	/**
	 * 自定义权限, 需在AndroidManifest中声明.
	 * @return 权限名称 
	 */
	protected abstract String actionPermission();

	public final class ServiceReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			ArrayList<Bundle> extrasArray = intent.getParcelableArrayListExtra("bundle");
			for(Bundle extras: extrasArray){
				Message msg = new Message();
				// A bundle without "cmd" is treated as -2.
				final int cmd = extras.getInt("cmd", -2);
				msg.what = cmd;
				msg.arg1=0;
				switch (cmd) {
				case -1: //对方已确认; 继续发送队列中的命令.
					// -1 bundles are consumed here and never reach onReceiveUpdate or the handler.
					sentCondition.compareAndSet(true, false);
					sendCMD(null);
					continue;
				case 0:
					msg.arg1=1;
					break;
				}
				int rpt = onReceiveUpdate(cmd, extras);
				// Only a return of 1 attaches the extras as the message data.
				msg.arg1=rpt;
				if(rpt==1){
					msg.setData(extras);
				}
				if(receiverHandler != null){
					receiverHandler.sendMessage(msg);
				}
				else{
					// The message is dropped and only logged.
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

	
	/**
	 * 处理UI 回退事件; 
	 */
	protected final void onBackPressed0(){
		// Pops the newest history page, and an empty history falls back to the platform back
		// action. Flag -1 keeps the page being left out of history.
		IUIPage<?> backPage = null;
		if(!history.isEmpty()){
			backPage = history.removeLast();
		}
		
		if(backPage == null){
			super.onBackPressed();
		}
		else{
			changePage(backPage, -1);
		}
	}
	
	public abstract Handler getUIHandler();
	
	protected abstract Class<? extends BaseService> getLocalServiceClass();

	
	//--------------	页面设置.	-----------------------------

	public IUIPage<?> curPage;
	
	public final LinkedList<IUIPage<?>> history = new LinkedList<IUIPage<?>>(); 
	public final IUIPage<?> changePage(IUIPage<? extends BaseActivity> view, int flag){
		
		// Null or the already-shown page makes the call a no-op that returns curPage.
		boolean isSu = curPage != view && view != null;
		if(isSu){
			if(curPage!=null){
				// Order matters: the old page leaves, then the new one builds its view, is shown
				// and enters knowing the previous page.
				curPage.leave(view);
			}
			view.createView(this, flag);
			setContentView(view.getView());
			view.enter(curPage);
			// The previous page is recorded only on forward moves (flag not -1) and only if it
			// opts in through isHistoryInclude.
			if(flag != -1 && curPage != null && curPage.isHistoryInclude()){
				history.add(curPage);
			}
			
			curPage=view;
			
			
		}
		return curPage;
	}

	
	
	public void clearPage(){
		// Disposes every page kept in history; curPage is not disposed here.
		if(history != null){
			int size = history.size();
			for(int i = 0; i < size; i++){
				if(history.get(i) != null){
					history.get(i).dispose();
				};
			}
			history.clear();
		}
	}
	
	//---------------------------------------------------------

}
