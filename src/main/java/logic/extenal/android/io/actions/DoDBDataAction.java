/*
 * Starts background maintenance. start(e) only starts the roster lookup. start(e, time) also
 * queues ClearDbTask, requests the media and weibo store URLs that are missing from
 * SharedStatic.store_url_map, resends unsent IMs, and then starts the roster lookup. ioHandle only
 * logs when the cleanup result with serial 65553 arrives.
 */
package logic.extenal.android.io.actions;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.actions.AbstractAction;
import logic.extenal.android.bean.enums.Store_UrlType_enum;
import logic.extenal.android.io.task.ClearDbTask;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/*** 处理无用数据，或是网络差时做做什么处理 **/
public class DoDBDataAction extends AbstractAction<KernelService>{

	public DoDBDataAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandle = true;
        switch (message.getSerialNum()) {
            case 65553: {
            	ECPLog.d("dddd", "-------------------清理无用数据完毕！-------------------");
            	break;
            }          
            default:
                isHandle = false;
                break;
        }
        return isHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		switch(taskResult.getSerialNum()) {
			default:
				break;
		}
		return false;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E e) {
		bService.batchFindRosterInfoAction.start(null);
	}
	public <E> void start(E e, int time) {
		bService.ioService.requestService(new ClearDbTask(bService), getBindSerial());
		// Becomes true when at least one of the two URL types is already present. Example: media
		// URL present and weibo missing means the weibo URL is requested and unsent IMs are still
		// resent.
		boolean SendIMok = false;

		if (Util.isEmpty(SharedStatic.store_url_map.get(Store_UrlType_enum.Media_TYPE.getValue()))) {
			// findStoreUrl builds the argument that storeAction.start uses to look up the missing
			// media URL.
			bService.storeAction.start(bService.storeAction.findStoreUrl(bService));
		}else {
			SendIMok = true;
		}
		
		if (Util.isEmpty(SharedStatic.store_url_map.get(Store_UrlType_enum.Weibo_TYPE.getValue()))) {
            bService.storeAction.start(bService.storeAction.findWeiboStoreUrl(bService));
        }else {
            SendIMok = true;
        }
		
		// When neither URL is known, unsent IMs are not resent in this call.
		if (SendIMok) {
			bService.doImNotSendAction.start(null);
		}
		bService.batchFindRosterInfoAction.start(null);
	}

}
