/*
 * Writes a group's open or closed status for a user through Cluster_Group_Dao and commits whether
 * the update succeeded.
 */
package logic.extenal.android.ui.task;

import com.norsavik.base.core.task.Task;

import logic.extenal.android.bean.enums.Cluster_GroupStatus_enum;
import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;

public class SettingGroupMsgTask extends Task {
	
	private Cluster_Group_Dao dao;
	private String groupID;
	private String userID;
	private boolean isOpen;
	
	public SettingGroupMsgTask(Cluster_Group_Dao dao) {
		super(0);
		this.dao = dao;
	}
	
	/**
	 * Call this before the task runs; otherwise run passes null ids, and the default false gives
	 * the CLOSE status.
	 */
	public void setData(String userID,String groupID,boolean isOpen){
		this.userID = userID;
		this.groupID = groupID;
		this.isOpen = isOpen;
	}

	public static final int SerialNum = -131116;

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	@Override
	public void run() throws Exception {
		SettingGroupMsgResult resule = new SettingGroupMsgResult();
		// isOpen true maps to OPEN and false to CLOSE; ok holds the boolean the DAO returns.
		resule.ok = dao.updateCluster_groupstatus(userID,groupID, isOpen==true?Cluster_GroupStatus_enum.OPEN:Cluster_GroupStatus_enum.CLOSE);
		commitResult(resule, CommitAction.WAKE_UP);
	}

	public class SettingGroupMsgResult extends AbstractAsyncUIData {

		public static final int SerialNum = 131116;

		public boolean ok;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void dispose() {
			super.dispose();
		}
	}
}
