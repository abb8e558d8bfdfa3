/*
 * Applies a group-info reply held by the command's GroupinfoHandler to local storage. A pending
 * entry in SharedStatic.tmp_map, keyed by "GROUP:" plus the group id, supplies the account. With
 * that account the group row and its member list are updated, or the group is removed when the
 * member list is empty. The result carries the group id and type and is committed with WAKE_UP.
 * dispose later clears the handler's member list.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.dao.Cluster_Dao;
import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.io.net.protocol.cmd.ECP_GroupInfo;
import logic.io.net.protocol.cmd.handler.GroupinfoHandler;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

/**
 * 新增或更新discussion信息
 * 
 * 
 */
public class AddGPinfoTask extends Task {

	public static final int SerialNum = -65559;

	private Cluster_Group_Dao cluster_Group_Dao;
	private Cluster_Dao cluster_Dao;
	private GroupinfoHandler mHandler;

	public AddGPinfoTask(KernelService bService, ECP_GroupInfo cmd) {
		super(SerialNum);
		cluster_Dao = new Cluster_Dao(bService);
		cluster_Group_Dao = new Cluster_Group_Dao(bService);
		mHandler = cmd.mHandler;
	}

	@Override
	public void initTask() {
		isBloker = Boolean.valueOf(true);
		super.initTask();
	}

	@Override
	public void dispose() {
		// Empties the handler's member list, which run reads, so this must come after run has
		// finished with it.
		mHandler.mClusterContactList.clear();
		super.dispose();
	}

	@Override
	public void run() throws Exception {
		if (mHandler != null) {
			String group_id = "";
			int plen = 0;
			// Without group info the key is just "GROUP:". Unless an entry exists under that key,
			// nothing is written and mark stays false.
			if (mHandler.mClusterGroupInfo != null) {
				group_id = mHandler.mClusterGroupInfo.group_id;
				plen = mHandler.mClusterContactList.size();
			}
			Object obj = SharedStatic.tmp_map.get("GROUP:" + group_id);
			ECPLog.d("TTTT", "群信息:" + group_id + " ----  --- " + obj + " " + plen);
			boolean mark = false;
			if (null != obj) {
				Bundle b = (Bundle) obj;
				
				String user_id = b.getString("account");
				// An empty member list removes the group. The pending entry is deleted and the
				// cluster rows for this account and group are removed through delClusterBySync,
				// while mark stays false.
				if (mHandler.mClusterContactList.size() == 0) {
					ECPLog.d("TTTT", "群信息(清理):" + group_id + " ----  --- ");
					SharedStatic.tmp_map.remove("GROUP:" + group_id);
					cluster_Dao.delClusterBySync(user_id, group_id, 0);
				} else {
					mark = cluster_Group_Dao.updateCluster_group(user_id, group_id, mHandler.mClusterGroupInfo);
					ECPLog.d("TTTT", "@@@1@@+" + user_id + " " + mark);
					// Members are written only after the group row update succeeds, and mark then
					// reports the member write.
					if (mark) {
						mark = cluster_Dao.doClusterForAction(user_id, group_id, mHandler.mClusterContactList);
						ECPLog.d("TTTT", "@@@2@@+" + user_id + " " + mark+" mHandler"+mHandler.mClusterContactList.size() );
					}
				}
				
			}
			ECPLog.d("TTTT", "commitResult");
			// mClusterGroupInfo may be null here as well, as checked above; the group type
			// then falls back to empty.
			commitResult(new AddGMinfoResult(mark, group_id,
					mHandler.mClusterGroupInfo != null ? mHandler.mClusterGroupInfo.group_type : ""),
					CommitAction.WAKE_UP);
		}
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	public class AddGMinfoResult extends AbstractLogicData {

		public static final int SerialNum = 65559;

		public boolean ok;
		public String group_id;
		public String gtype;

		public AddGMinfoResult(boolean ok, String group_id, String gType) {
			this.ok = ok;
			this.group_id = group_id;
			this.gtype = gType;
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

}
