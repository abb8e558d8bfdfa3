/*
 * Extracts a verification code from an incoming SMS and commits it tagged with the SMS id. run
 * first tries CommonSMSCheck.checkVerifySms and falls back to checkVerifySmsChangePass when that
 * yields an empty code. When both are empty it commits a result with a null code, so exactly one
 * result is committed per run.
 */
package logic.extenal.android.io.task;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import logic.external.android.x.base.AbstractLogicData;
import logic.util.CommonSMSCheck;
import logic.util.Util;

public class DoSmsCodeTask extends Task {
	public DoSmsCodeTask(int sms_id,String sender, String content,   long pushTime) {
		super(0);
		this.sms_id = sms_id;
		this.sender = sender;
		this.content = content;
	}
	public static final int SerialNum=-65554;
	protected KernelService bService;
	private String sender;
	private String content;
	private int sms_id;
	
	@Override
	public void initTask() {
		isBloker=true;
		super.initTask();
	}
	@Override
	public void run() throws Exception {
		String smscode = CommonSMSCheck.checkVerifySms( sender,  content);
		if(!Util.isEmpty(smscode)){
			commitResult(new DoSmsCodeResult(sms_id, smscode), CommitAction.WAKE_UP);
		}else{
			smscode = CommonSMSCheck.checkVerifySmsChangePass( sender,  content);
			if(!Util.isEmpty(smscode)){
				commitResult(new DoSmsCodeResult(sms_id, smscode), CommitAction.WAKE_UP);
			}else{
				// A null code still produces a result, so its receiver learns that this SMS held
				// no code.
				commitResult(new DoSmsCodeResult(sms_id, null), CommitAction.WAKE_UP);
			}
		}
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	public class DoSmsCodeResult extends AbstractLogicData {
		public static final int SerialNum = 65554;
		public int sms_id;
		public String sms_code;
		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		public DoSmsCodeResult(int sms_id, String sms_code) {
			this.sms_id = sms_id;
			this.sms_code = sms_code;
		}

		@Override
		public void dispose() {
			// The code is cleared before the base dispose, so a disposed result no longer holds
			// it.
			sms_code = null;
			super.dispose();
		}
	}
}
