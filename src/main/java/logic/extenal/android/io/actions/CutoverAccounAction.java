/*
 * Switches the signed-in account by relaunching the main screen. start queues a RestartMainTask,
 * whose constructor clears the login action and SharedStatic and closes the allocs action at once.
 * After a one-second delay, its run launches the INNER_LAUNCHER intent when the Bundle carries a
 * changeUser parcelable. ioHandle and exceptionCaught claim nothing.
 */
package logic.extenal.android.io.actions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.concurrent.TimeUnit;

import logic.extenal.android.actions.AbstractAction;
import logic.external.android.x.base.AbstractLogicData;
import logic.shared.local.data.SharedStatic;

public class CutoverAccounAction extends AbstractAction<KernelService>{

	public CutoverAccounAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		return false;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		return false;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E e) {
		if (e!=null) {
            // The unchecked cast throws ClassCastException for a non-Bundle argument; the cleanup
            // in the task's constructor runs here, when the task is built, not when it runs.
            bService.ioService.requestService(new RestartMainTask(bService,(Bundle)e),
                    false,
                    getBindSerial()); /** Attach to Action **/
		}
	}

    class RestartMainTask extends Task {
        /**
         * Serial of the task; RestartMainResult uses the positive 65571.
         */
        public static final int SerialNum = -65571;
        private KernelService bService;
        private Bundle b;

        public RestartMainTask(KernelService kernelService,Bundle b) {
            super(0);
            bService = kernelService;
            bService.loginAction.clear();
            SharedStatic.clearAll();    //清理
            // A failing close is printed and swallowed so that construction, and the queueing that
            // follows, still go ahead.
            try{ bService.allocsAction.MyClose(); } catch (Exception e) { e.printStackTrace();}

            this.b = b;
            // run starts one second after the task is queued.
            super.setDelay(1, TimeUnit.SECONDS);
        }


        @Override
        public void run() throws Exception {
        	// Without a Bundle or a changeUser entry, nothing is launched, but the cleanup has
        	// already happened.
        	if (b!=null) {
        		Parcelable changeUser = b.getParcelable("changeUser");
            		if (changeUser!=null) {
            			Intent intent = new Intent("android.intent.action.INNER_LAUNCHER");
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                        // service rather than from an Activity.
                        intent.addFlags ( Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                                | Intent.FLAG_ACTIVITY_NEW_TASK
                                );
                        // The whole Bundle goes in as the changeUser extra, not just the
                        // parcelable read above.
                        intent.putExtra("changeUser", b);
                        bService.startActivity(intent);
            		}
        	}
		}

        @Override
        public int getSerialNum() {
            return SerialNum;
        }
    }

    class RestartMainResult extends AbstractLogicData {
        public static final int SerialNum = 65571;

        @Override
        public int getSerialNum() {
            return SerialNum;
        }
    }
}
