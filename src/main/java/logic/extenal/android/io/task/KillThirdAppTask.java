/*
 * Holds its worker thread by sleeping in one-second steps for the count given to the constructor.
 * The Context argument is not stored. KillThirdResult is defined with its own serial number
 * alongside the task's.
 */
package logic.extenal.android.io.task;

import android.content.Context;

import com.norsavik.base.core.task.Task;

import logic.external.android.x.base.AbstractLogicData;

public class KillThirdAppTask extends Task {
	public KillThirdAppTask(int threadId, Context context, int time) {
        super(threadId);
        this.mTime = time;
    }
    
	private int mTime;


	@Override
	public void run() throws Exception {
        // 会阻塞在这儿.
        for (int i = 1; i <= this.mTime; i++) {
        	Thread.sleep(1000);
		}
    }
	
	public static final int SerialNum = -65546;
    @Override
    public int getSerialNum() {
        return SerialNum;
    }
    
    public class KillThirdResult extends AbstractLogicData {
        public Boolean value;
    	
        public KillThirdResult(Boolean v) {
            this.value = v;
        }
        public static final int SerialNum = 65546;
        @Override
        public int getSerialNum() {
            return SerialNum;
        }
    }
}
