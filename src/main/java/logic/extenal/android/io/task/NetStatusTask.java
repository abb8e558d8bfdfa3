/*
 * Keeps its task thread in an empty loop until SharedStatic.isLogin becomes true, then commits an
 * empty NetStatusResult so that listeners wake once login has completed.
 */
package logic.extenal.android.io.task;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import logic.external.android.x.base.AbstractLogicData;
import logic.shared.local.data.SharedStatic;

/**
 *         网路监听
 */
public class NetStatusTask extends Task {

	public static final int SerialNum = -65588;

	protected KernelService bService;
	
	public NetStatusTask(KernelService bService) {
		super(SerialNum);
		this.bService = bService;
	}

	public void initTask() {

		isBloker = true;
		super.initTask();
	}

	public void run() throws Exception {
		// 等待登录完成
		while (!SharedStatic.isLogin) {}
		System.out.println("------------over!");
		// The result carries no data; its serial 65588 alone signals that login finished.
		commitResult(new NetStatusResult(), CommitAction.WAKE_UP);

	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	public class NetStatusResult extends AbstractLogicData {

		public static final int SerialNum = 65588;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

}
