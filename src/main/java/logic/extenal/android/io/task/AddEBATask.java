/*
 * Stores organization and contact data for the signed-in account as a blocking task. Organizations
 * are turned into groups, and any group that is missing is added. The contacts are then handed to
 * Eba_Dao, and if that succeeds the user's syn_pab flag is set to Y. The account is read from
 * SharedStatic.user, so that bundle must be set before run. The outcome is committed as an
 * AddEbaResult with WAKE_UP.
 */
package logic.extenal.android.io.task;

import android.content.Context;

import com.norsavik.base.core.task.Task;

import java.util.List;
import java.util.Map;

import logic.extenal.android.bean.ContactInfo;
import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.OrganizationInfo;
import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.User_fg_enum;
import logic.extenal.android.dao.Eba_Dao;
import logic.extenal.android.dao.Group_Dao;
import logic.extenal.android.dao.User_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.shared.local.data.SharedStatic;

public class AddEBATask extends Task {

	public static final int SerialNum = -65541;

	private List<ContactInfo> contactInfos;
	
	private List<OrganizationInfo> organizationInfos;
	
	private User_Dao user_Dao;
	
	private Eba_Dao eba_Dao;
	
	private Group_Dao group_Dao;
	
	public AddEBATask(Context context,List<OrganizationInfo> organizationInfos,List<ContactInfo> contactInfos) { 
		super(0);
		this.organizationInfos = organizationInfos;
		this.contactInfos = contactInfos;
		user_Dao = new User_Dao(context);
		eba_Dao = new Eba_Dao(context);
		group_Dao = new Group_Dao(context);
	}
	
	@Override
	public void initTask() {
		isBloker = Boolean.valueOf(true);
		super.initTask();
	}

	@Override
	public void run() throws Exception {
		
		String user_id = SharedStatic.user.getString("account");
		
		boolean mark = true;
		int osize = organizationInfos.size();
		if(osize > 0){
			/**
			 * 构造组数据
			 */
			Map<String, Group> gmap = group_Dao.getGroupForMap_S_GROUP(user_id);
			Group g ;
			for(int i=0; i<osize; i++){
				g = Group.organizationInfoToGroup(organizationInfos.get(i));
				g.user_id = user_id;
				// A group is skipped when gmap already holds its group_uid, so running again with
				// the same organizations adds nothing new. gmap is read once before the loop and
				// is not updated inside it.
				if(mark && gmap.get(g.group_uid) == null){
					group_Dao.addGroup(g);
				}
			}
		}
		
		if(mark && contactInfos.size() > 0){
			// mark becomes the DAO's result, so a failed contact import leaves syn_pab unchanged
			// and is reported as false.
			mark = eba_Dao.doEbaForAction(user_id, contactInfos);
		}
		if(mark){
			User user = new User();
			user.syn_pab = User_fg_enum.Y.getValue();
			user_Dao.updateUser_syn(user_id, user);
		}
		
		// The result carries mark, which stays true when both lists are empty, e.g. zero
		// organizations and zero contacts still set syn_pab and report true.
		commitResult(new AddEbaResult(mark),CommitAction.WAKE_UP);
		
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	public class AddEbaResult extends AbstractLogicData{

		public static final int SerialNum = 0x00010005;
		public boolean result;
		
		public AddEbaResult(boolean result) {
			this.result = result;
		}
		
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		
	}
	
}
