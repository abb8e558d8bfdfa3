/*
 * Receives timeout and invalidation callbacks for HTTP tasks. Both callbacks only log the task's
 * serial number, current retry count and whether it can still retry. It keeps the kernel service
 * so a retry can be queued again through its io service.
 */
package logic.extenal.android.io;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.io.net.socket.SocketTask;
import com.obtenex.android.ecp.KernelService;

import logic.util.logutil.ECPLog;

public class HttpTimeOutDoManager {
    protected KernelService bService;


    public HttpTimeOutDoManager(KernelService kService) {
        this.bService = kService;
    }

    public void doTimeout(Task task) {
        ECPLog.d("dddd","time out doTimeout! "+task.getSerialNum()+" "+task.getCurRetry()+" "+task.canRetry());

    	
    }
    public void onInvalid(Task task){
    	ECPLog.d("dddd","time out onInvalid! "+task.getSerialNum()+" "+task.getCurRetry()+" "+task.canRetry());
    	
    }

    /** 重试 **/
    private void ReTry(SocketTask socketTask) {
        // The task is re-queued only while canRetry holds; retry() advances the task's retry state
        // before the io service gets it back with the argument 36.
        if (socketTask.canRetry()) {
            socketTask.retry();
            bService.ioService.requestServiceRetry(socketTask, 36);
        }
    }
}
