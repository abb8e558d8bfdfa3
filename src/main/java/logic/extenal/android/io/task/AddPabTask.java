/*
 * Stores address-book groups received by an address-book get command for the account named in the
 * bundle, then marks that account's address book as synchronised. The run method loads the
 * account's existing groups keyed by group uid and adds each converted group whose uid is not
 * already present. It then sets the user's syn_pab flag, copies the command's ok and code into the
 * same bundle, and commits it as the result.
 */
package logic.extenal.android.io.task;

import android.content.Context;
import android.os.Bundle;

import com.norsavik.base.core.task.Task;

import java.util.Map;

import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.User_fg_enum;
import logic.extenal.android.dao.Group_Dao;
import logic.extenal.android.dao.User_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.io.net.protocol.cmd.ECP_PabGet;
import logic.util.logutil.ECPLog;

/**
 * 处理通讯录获取结果：保存新的分组并标记通讯录已同步
 */
public class AddPabTask extends Task {
	public static final int SerialNum = -65539;		// 操作编号

	private User_Dao userDao;
	private Group_Dao group_Dao;
	private Bundle b;
	private ECP_PabGet cmd;
	
	public AddPabTask(Context context, Bundle b, ECP_PabGet cmd) {
		super(0);
		this.b = b;
		this.cmd = cmd;
		userDao = new User_Dao(context);
		group_Dao = new Group_Dao(context);

	}
	
	@Override
	public void initTask() {
		this.isBloker = true;//执行时阻塞
		super.initTask();
	}

	public class AddPabResult extends AbstractLogicData{
		public static final int SerialNum = 65539;
		public Bundle bundle;
		public AddPabResult(Bundle b){
			this.bundle = b;
		}
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		@Override
		public void dispose() {
			// This bundle is the task's input bundle, so disposing the result clears the bundle
			// the task was given.
			bundle.clear();
			bundle = null;
			super.dispose();
		}
	}

	@Override
	public void run() throws Exception {
		boolean result = true;
		String user_id = b.getString("account");
		
		// Both lists are read here for their sizes, so the command must arrive with non-null group
		// and contact lists.
		ECPLog.d("dddd","user_id="+user_id+" PAB version="+cmd.version+" mPabGroupInfoList = "+cmd.mPabGroupInfoList.size()
		+" mPabContactInfoList = "+cmd.mPabContactInfoList.size());
		
		if (result) {
			if( cmd.mPabGroupInfoList.size() > 0){
				// The map is loaded once and is not updated after addGroup, so two entries with
				// the same uid in one response would both be added.
				Map<String, Group> map = group_Dao.getGroupForMap_S_GROUP(user_id);
				Group group = null;
				for(int i=0;i<cmd.mPabGroupInfoList.size();i++){
					group = Group.PabGroupInfoToGroup(cmd.mPabGroupInfoList.get(i));
					// The converted group is tied to the current account before the existence
					// check and before it is saved.
					group.user_id = user_id;
					if (result && map.get(group.group_uid) == null) {
						group_Dao.addGroup(group);
					}
				}
			}
		}

		if (result) {
			// Only syn_pab is set on this User; updateUser_syn applies it to the row for user_id.
			User user = new User();
				user.syn_pab = User_fg_enum.Y.getValue();
			userDao.updateUser_syn(user_id, user);
			b.putBoolean("finish", true);
		}

		cmd.dispose();
		// The result carries "finish" from the step above together with the command's own ok flag
		// and code.
		b.putBoolean("ok", cmd.ok);
		b.putString("code", cmd.code);

		commitResult(new AddPabResult(b), CommitAction.WAKE_UP);
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}
}
