/*
 * Base for actions that run through a BaseService's io service. The constructor registers the
 * action as a listener and then calls create(). After finish(), isDisposable() reports true.
 */
package logic.extenal.android.actions;

import com.norsavik.base.core.task.AbstractListener;
import com.norsavik.base.core.task.infc.IDisposable;
import com.norsavik.external.android.framework.BaseService;

public abstract class AbstractAction<T extends BaseService> extends AbstractListener implements IDisposable{
	
	protected T  bService;
	
	public AbstractAction(T bService) {
		this.bService = bService;
		boolean isAdd = this.bService.ioService.addListener(this); 
		if (!isAdd) {
			System.err.println("add ITaskListener :"+this + " failed");
		}
		// create() runs inside the super constructor, before subclass field initialisers, so
		// subclass fields are not yet set while it executes.
		create();
	}
	
	public abstract void create();
	
	
	public abstract <E> void start(E args);
	
	// Unregisters from the io service and releases the service reference.
	public void finish(){
		this.bService.ioService.removeListener(getBindSerial());
		enabled = false;
		dispose();
	}
	
	@Override
	public boolean isDisposable() {
		return !enabled;
	}
	
	@Override
	public void dispose() {
		bService = null;
	}
}
