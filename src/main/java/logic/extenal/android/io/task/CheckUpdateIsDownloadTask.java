/*
 * Asks MyDownloadManager about the package named by the bundle's packname, writes the answer into
 * the same bundle under isdownloading, and commits that bundle as the result.
 */
package logic.extenal.android.io.task;

import android.content.Context;
import android.os.Bundle;

import com.norsavik.base.core.task.Task;

import logic.extenal.android.ui.download.MyDownloadManager;
import logic.external.android.x.base.AbstractLogicData;
import logic.util.logutil.ECPLog;

public class CheckUpdateIsDownloadTask extends Task {
	Context context;
	 Bundle bundle;
	public CheckUpdateIsDownloadTask(Context context,Bundle bundle) {
		super(0);
		this.context = context;
		this.bundle= bundle;
	}

	public static final int SerialNum = -0x00010033;

	@Override
	public void run() throws Exception {

		CheckUpdateIsDownloadResult result = new CheckUpdateIsDownloadResult();
	    MyDownloadManager mdm = MyDownloadManager.getInstance(this.context);
	    String packname = bundle.getString("packname");
	    // Whatever checkRegisterView returns is stored unchanged under the isdownloading key.
	    boolean isNotDownloading =  mdm.checkRegisterView(packname); 
	    // The caller's bundle is changed in place, so the caller's own copy gains the new key too.
	    result.bundle = bundle;
	    ECPLog.fw_d("++++++check task 是否正在下载++++++++"+isNotDownloading);
		result.bundle.putBoolean("isdownloading", isNotDownloading);
		commitResult(result, CommitAction.WAKE_UP);
	}

	public class CheckUpdateIsDownloadResult extends AbstractLogicData {

		public Bundle bundle;
		public static final int SerialNum = 0x00010033;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}
}
