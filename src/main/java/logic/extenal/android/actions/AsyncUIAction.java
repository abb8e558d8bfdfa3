/*
 * Base class for UI-side listeners tied to a BaseActivity. The constructor needs the activity's
 * ioAService, registers itself with it and then calls create. finish removes the listener by its
 * bind serial, clears enabled and drops the activity, after which isDisposable returns true.
 */
package logic.extenal.android.actions;

import com.norsavik.base.core.task.AbstractListener;
import com.norsavik.base.core.task.infc.IDisposable;
import com.norsavik.external.android.framework.BaseActivity;

/**
 * UI层相关异步任务的基类，直接操作UI相关的内容，并由具体的应用节点分门别类的实现并控制它。
 * 
 */
public abstract class AsyncUIAction<T extends BaseActivity> extends AbstractListener implements IDisposable {

	protected T bActivity;
	
	public AsyncUIAction(T baseActivity) {
		super ();
		
		bActivity = baseActivity;
		// Checked before registration, so a missing service fails here instead of at the first
		// use.
		if (bActivity.ioAService == null)
			throw new NullPointerException();
		
		bActivity.ioAService.addListener(this);
		// Called from the superclass constructor, so the subclass constructor body and its field
		// initializers have not run yet when create executes.
		create();
	}

	/**
	 * 使自身立即从监听列表中移除，并缓冲等待集合回收
	 */
	public void finish() {
		// Removal has to come before dispose because dispose sets bActivity to null.
		bActivity.ioAService.removeListener(getBindSerial());
		enabled = false;
		dispose();
	}
	
	@Override
	public boolean isDisposable() {
		return !enabled;
	}

	@Override
	public void dispose() {
		bActivity = null;
	}
	
	public abstract void create ();

	public abstract <E> void start (E e);
	
}
