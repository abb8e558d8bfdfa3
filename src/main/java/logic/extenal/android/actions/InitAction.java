/*
 * Runs a blocking startup task and tells the client when no account is available. start queues an
 * InitTask, whose run commits an InitResult with WAKE_UP under this action's bind serial, and that
 * result returns to ioHandle as serial 65537. There, update 4 is sent if the account is null, and
 * the action finishes.
 */
package logic.extenal.android.actions;

import com.norsavik.base.core.task.AbstractResult;
import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

public class InitAction extends AbstractAction<KernelService> {

	public InitAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled=true;
        switch (message.getSerialNum()){

			case InitResult.SerialNum:
				InitResult initResult=(InitResult)message;
				if (initResult.account==null) {
					bService.updateClient(4, null);
				}
				finish();
				break;
			default:
				// Unlike the other actions, unknown serials still leave isHandled true, so every
				// result is reported as handled.
				break;

		}
		return isHandled;
	}


	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		return false;
	}

	@Override
	public void create() {

	}

	@Override
	public void finish() {
		super.finish();
	}

	public class InitResult extends AbstractResult {
		public static final int SerialNum = 65537;
		@Override
		public int getSerialNum() {
			return InitResult.SerialNum;
		}
		public String account, password;
	}


	@Override
	public <E> void start(E e) {
		bService.ioService.requestService(new InitTask(0), getBindSerial());

	}

	public class InitTask extends Task {

		/**
		 * Negated InitResult serial; getSerialNum returns the same number as a literal rather than
		 * this constant.
		 */
		public static final int SerialNum = -65537;

		public InitTask(int threadId) {
			super(threadId);
		}

		@Override
		public void initTask() {
			isBloker = true;
			super.initTask();
		}

		@Override
		public void run() throws Exception {



			// account and password are never assigned, so the null check in ioHandle always holds
			// and update 4 is always sent.
			InitResult initResult=new InitResult();

			commitResult(initResult, CommitAction.WAKE_UP,InitAction.this.getBindSerial());

		}

		@Override
		public int getSerialNum() {
			return -65537;
		}

	}

}
