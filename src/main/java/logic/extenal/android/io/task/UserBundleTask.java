/*
 * Runs as a blocking task that commits the Bundle held in SharedStatic.user, wrapped in a
 * UserBundleResult.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;

import logic.external.android.x.base.AbstractLogicData;
import logic.shared.local.data.SharedStatic;

public class UserBundleTask extends Task{

	public static final int SerialNum = -65566;
	
	public UserBundleTask() {
		super(0);
	}

	@Override
	public void initTask() {
		isBloker = true;
		super.initTask();
	}
	
	@Override
	public void run() throws Exception {
		// The field's reference is passed, so receivers get the same Bundle object, or null if the
		// field is null.
		commitResult(new UserBundleResult(SharedStatic.user), CommitAction.WAKE_UP);
	}
	
	@Override
	public int getSerialNum() {
		return SerialNum;
	}
	
	public class UserBundleResult extends AbstractLogicData{
		
		public static final int SerialNum = 65566;
		public Bundle bundle;
		public UserBundleResult(Bundle bundle) {
			this.bundle = bundle;
		}
		@Override
		public int getSerialNum() {
			return SerialNum;
		}		
	}
}
