/*
 * Decides what happens when a socket task times out, based on the protocol command the task was
 * writing. Timeouts on SendIM, GroupInfo, Store, QueryKey and GetSMS commands are retried through
 * ReTry. An Allocs timeout calls MyClose on the allocs action instead, and any other command type
 * is ignored. onInvalid only logs the task state.
 */
package logic.extenal.android.io;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.io.net.socket.SocketTask;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_Allocs;
import logic.io.net.protocol.cmd.ECP_GetSMS;
import logic.io.net.protocol.cmd.ECP_GroupInfo;
import logic.io.net.protocol.cmd.ECP_QueryKey;
import logic.io.net.protocol.cmd.ECP_SendIM;
import logic.io.net.protocol.cmd.ECP_Store;
import logic.util.logutil.ECPLog;

public class SocketTimeOutDoManager{
    protected KernelService bService;

    public SocketTimeOutDoManager(KernelService kService) {
        this.bService = kService;
    }

    public void doTimeout(Task task) {
    	SocketTask socketTask = (SocketTask)task;
        ECPLog.d("dddd","time out! "+socketTask.getSerialNum()+" "+socketTask.getCurRetry()+" "+socketTask.canRetry()+" "+socketTask.toWrite);
        // toWrite is the command object the task was sending; when it is null, nothing is retried
        // or closed.
        Object obj = socketTask.toWrite;
        if (obj != null) {
        	// Starts false so that only the listed command types below turn on a retry.
        	boolean isReTry = false;
        	if (obj instanceof ECP_SendIM){
        		isReTry = true;
            }else if(obj instanceof ECP_GroupInfo){
            	isReTry = true;
            }else if(obj instanceof ECP_Allocs){
            	/** socket连接超时，设置失败状态 **/
            	bService.allocsAction.MyClose();
            }else if(obj instanceof ECP_Store){
            	isReTry = true;
            }else if(obj instanceof ECP_QueryKey){
            	isReTry = true;
            }else if(obj instanceof ECP_GetSMS){
            	isReTry = true;
            }
        	
        	
            // Example: a timed-out ECP_QueryKey sets isReTry and reaches ReTry, while ECP_Allocs
            // leaves it false and is only closed.
            if (isReTry){//需要做超时重试
                ReTry(socketTask);
            }
        }
    }
    /**
     * Invalidation only logs; no retry or close happens on this path.
     */
    public void onInvalid(Task task){
    	SocketTask socketTask = (SocketTask)task;
    	ECPLog.d("dddd","time out onInvalid! "+socketTask.getSerialNum()+" "+socketTask.getCurRetry()+" "+socketTask.canRetry()+" "+socketTask.toWrite);
    	Object obj = socketTask.toWrite;
    }

    /** 重试 **/
    private void ReTry(SocketTask socketTask) {
        // Re-queues only while canRetry holds, so retries stop once the task's retry limit is
        // reached; retry() runs first so the task's retry state is advanced before the io service
        // gets it back with the argument 24.
        if (socketTask.canRetry()) {
            socketTask.retry();
            bService.ioService.requestServiceRetry(socketTask, 24);
        }
    }
}
