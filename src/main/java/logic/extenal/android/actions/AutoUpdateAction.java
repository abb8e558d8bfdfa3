/*
 * Handles update notices in two steps. start sends ECP_AutoUpdateNotify while connected and when
 * given a Bundle. The reply under serial 117 fills the instance's bundle with download details and
 * starts an AutoUpdateTask with that bundle. The task's result arrives under 65585, and when its
 * propTimes is 0 or less the same bundle is sent to the client under 217.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.io.task.AutoUpdateTask;
import logic.io.net.protocol.cmd.ECP_AutoUpdateNotify;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

public class AutoUpdateAction extends AbstractAction<KernelService> {

	/**
	 * Shared by both reply cases: 117 fills it and 65585 sends it, so a 65585 result reports
	 * whatever the latest 117 reply stored.
	 */
	Bundle bundle;
	/**
	 * Same object that is passed to super; inside ioHandle it is hidden by the parameter of the
	 * same name.
	 */
	KernelService service;

	public AutoUpdateAction(KernelService service) {
		super(service);
		this.service = service;
		bundle = new Bundle();
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 117:
			ECP_AutoUpdateNotify cmd = (ECP_AutoUpdateNotify) message;
			// 更改更新说明显示
			String notice = cmd.updateVersionNotice.replaceAll("<br/>", "")
					.replaceAll("<p>", "").replaceAll("</p>", "");
			// Example: a URL ending in "/app/ecp.apk" gives "ecp.apk"; with no slash, lastIndexOf
			// returns -1 and the whole URL is kept.
			String fileName = cmd.updateUrl.substring(cmd.updateUrl
					.lastIndexOf("/") + 1);
			bundle.putString("download", cmd.updateUrl);
			bundle.putString("update_version", cmd.updateVersion);
			bundle.putString("update_version_notice", notice);
			bundle.putString("is_compel_update", cmd.isCompelUpdate);
			bundle.putString("download_type", "1");
			bundle.putString("packname", "com.obtenex.android.ecp");
			bundle.putString("title", fileName);
			ECPLog.fw_d("++++++++++++++++++++++++++" + cmd.updateUrl);
			bService.ioService.requestService(
					new AutoUpdateTask(bService, bundle),
					this.getBindSerial());
			break;
		case 65585:
			AutoUpdateTask.AutoUpdateTaskResult result = (AutoUpdateTask.AutoUpdateTaskResult) message;
			// Only a result with propTimes of 0 or less triggers the notification; positive values
			// send nothing.
			if (result.propTimes <= 0) {
				bService.updateClient(217, bundle);
			}
			break;
		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		int cmd = taskResult.getSerialNum();

		return false;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E e) {
		if (!SharedStatic.isApConnected)
			return;
		if (e instanceof Bundle) {
			// Only the argument's type is checked; none of its values is read for the request.
			Bundle bundle = (Bundle) e;
			bService.ioService.requestService(
					bService.socketIoSession,
					bService.socketFilter,
					new ECP_AutoUpdateNotify(), getBindSerial());
		}
	}
}
