/*
 * Requests server addresses from the allocation service and keeps them in shared static state.
 * start sends an ECP_Allocs request only while SharedStatic.isOnline is true and isAllocOk is
 * false. The reply comes back through ioHandle under serial number 1, which merges each address
 * into SharedStatic.ips and keeps any attempt count already stored for it. It then sets isAllocOk,
 * rebuilds tarAddrs and resets tarAddrRank to 0. setTime increments the count for
 * SharedStatic.tarAddr, and MyAllocIp and reSetIp move tarAddrIndex between 0 and 1 while
 * allocation has not succeeded.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.Collection;

import logic.io.net.protocol.cmd.ECP_Allocs;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

/**
 * 申领服务器IP的操作
 * 
 */
public class AllocsAction extends AbstractAction<KernelService> {
	
	/**
	 * Read through curTarAddrIndex; only MyAllocIp changes it, and only to 0 or 1.
	 */
	private int tarAddrIndex = 0;
	/**
	 * Static, so the request parameters are built once in start and shared by every instance.
	 */
	private static Bundle b;
	
	public AllocsAction (KernelService baseService) {
		super (baseService);
	}

	/**
	 * 负责处理由申领协议驱动的业务
	 */
	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {

		boolean isHandled = true;
		switch (message.getSerialNum ()) {
            case 1://申领服务器IP
                ECP_Allocs ecp_Allocs = (ECP_Allocs) message;
                ECPLog.d("ALLOC","ECP_Allocs="+ecp_Allocs.ok);
                if(ecp_Allocs.ok && ecp_Allocs.ips.size()>0){
                	int times=0;//IP建立次数
                    for(String ipAport:ecp_Allocs.ips){
                    	String ipString = "socket://"+ipAport+"/";
                        times=0;//每次回来更新
                        Object obj = SharedStatic.ips.get(ipString);
                        // An address seen before keeps its count, for example 2 stays 2, while a
                        // new address starts at 0; the parse assumes the stored value prints as an
                        // integer.
                        if(obj!=null)
                        	times=Integer.parseInt(String.valueOf(obj));
                    	SharedStatic.ips.put(ipString,times);
                    	ECPLog.d("ALLOC","AllocsAction "+ipString+" "+times);
                    }

                    if(!SharedStatic.ips.isEmpty()){
						SharedStatic.isAllocOk = true;
						ECPLog.d("ALLOC","===Alloc Success!===");
						bService.updateClient (8, null);
                    	// 第一个IP作为当前地址，后面的作为备用IP
						Collection<String> set=SharedStatic.ips.keySet();
						SharedStatic.tarAddrs=new String[set.size()];
						set.toArray(SharedStatic.tarAddrs);
						SharedStatic.tarAddrRank=0;
					}
                }else{//申领失败
                	// Reached when ok is false or the list is empty; it switches the index to 1
                	// unless an earlier allocation already succeeded.
                	MyAllocIp(false);		
                }
				// Runs on both the success and the failure path, after the shared state has been
				// updated.
				bService.ioService.requestService(bService.socketIoSession, 8,true,0l);
                break;
            default:
                isHandled = false;
			break;
		}

		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		return false;
	}


	@Override
	public void create() {
		
	}

	/**
	 * 若在线且尚未申领成功，则发送申领服务器IP请求。
	 */
	@Override
	public <E> void start(E e) {
		
		if (b == null) {
			b = new Bundle();
			b.putString("mac", "");
			b.putString("ver", "2.0");
		}
        ECPLog.d("ALLOC","负载:isOnline:"+SharedStatic.isOnline+" isAllocOk:"+SharedStatic.isAllocOk);
		if(SharedStatic.isOnline && !SharedStatic.isAllocOk){// 发送申领服务器IP请求
        	String mac = (String)b.get("mac");
        	String ver = (String)b.get("ver");
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_Allocs(mac, ver), getBindSerial(), false, 20, bService.socketTimeOut);
        }
	}

	/**
	 * 业务节点-获取目标服务地址索引。
	 */
	public int curTarAddrIndex() {
		return tarAddrIndex;
	}

    public void MyAllocIp(boolean boo){
			if(!SharedStatic.isAllocOk){//尚未申领成功时切换目标地址索引
				tarAddrIndex=boo?0:1;
			}
    }
    
    public void setTime(){
    	// Does nothing unless tarAddr is already a key, so it never adds an address; for example a
    	// count of 2 becomes 3.
    	Object obj = SharedStatic.ips.get(SharedStatic.tarAddr);
        if(obj!=null){
        	int times=Integer.parseInt(String.valueOf(obj));
            times++;
        	SharedStatic.ips.put(SharedStatic.tarAddr,times);
        }
    }
	/**
	 * 关闭当前连接
	 */
    public void MyClose(){
		bService.ioService.requestService(bService.socketIoSession, 8,true,0l);
    }
    
    public void reSetIp() {
    	MyAllocIp(true);
    }

}
