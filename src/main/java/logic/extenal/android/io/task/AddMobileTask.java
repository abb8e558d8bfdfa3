/*
 * Completes one phone-address-book sync step from an ECP_PabMobileGet reply. When the reply has no
 * groups and no contacts, it sets "finish" in the bundle. If the version is also empty, it
 * additionally sets the user's syn_mobile flag to Y. The command's ok and code are then copied
 * into the bundle, which is committed as an AddPabMobileResult with WAKE_UP.
 */
package logic.extenal.android.io.task;

import android.content.Context;
import android.os.Bundle;

import com.norsavik.base.core.task.Task;

import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.User_fg_enum;
import logic.extenal.android.dao.User_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.io.net.protocol.cmd.ECP_PabMobileGet;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 新增更新手机通讯录
 * 
 * 
 */
public class AddMobileTask extends Task {

	public static final int SerialNum = -65540;

	private User_Dao userDao;
	
	private Bundle b;
	
	private ECP_PabMobileGet cmd;
	
	public AddMobileTask(Context context,Bundle b,ECP_PabMobileGet cmd) { 
		super(0);
		this.b = b;
		this.cmd = cmd;
		userDao = new User_Dao(context);
	}
	
	@Override
	public void initTask() {
		isBloker = Boolean.valueOf(true);
		super.initTask();
	}

	@Override
	public void run() throws Exception {
		
		String user_id = b.getString("account");
		
		boolean resutlt = true;
		ECPLog.d("dddd", "user_id="+user_id+" PABMOBILE version="+cmd.version+" mPabGroupInfoList = "+cmd.mPabGroupInfoList.size()+" mPabContactInfoList = "+cmd.mPabContactInfoList.size());
		if(resutlt && cmd.mPabGroupInfoList.size()>0){
		}
		if(resutlt && cmd.mPabContactInfoList.size()>0){
		}
		

		// Example: zero groups, zero contacts and an empty version mark the user as synced and set
		// finish. The same empty lists with a version set only finish, and any non-empty list sets
		// neither.
		if(cmd.mPabGroupInfoList.size() == 0 && cmd.mPabContactInfoList.size() == 0){
			if(resutlt && Util.isEmpty(cmd.version)){
				User user = new User();
				user.syn_mobile = User_fg_enum.Y.getValue();
				userDao.updateUser_syn(user_id, user);
			}
			b.putBoolean("finish", true);
		}
		cmd.dispose(); //清空数据
		
		b.putBoolean("ok", cmd.ok);
		b.putString("code", cmd.code);
		
		commitResult(new AddPabMobileResult(b),CommitAction.WAKE_UP);
		
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	public class AddPabMobileResult extends AbstractLogicData{

		public static final int SerialNum = 0x00010004;
		public Bundle bundle;
		
		public AddPabMobileResult(Bundle bundle) {
			this.bundle = bundle;
		}
		
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		
		/**
		 * Clears the bundle and drops it, so a receiver must copy what it needs before the result
		 * is disposed.
		 */
		@Override
		public void dispose() {
			this.bundle.clear();
			this.bundle = null;
			super.dispose();
		}
		
	}
	
}
