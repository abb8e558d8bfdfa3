/*
 * Applies the user's own profile reply from ECP_MyInfo locally and starts several follow-up
 * actions. It fetches the avatar when needed, saves the profile fields, and mirrors the ECP number
 * and names into SharedStatic.user and the bundle. It then requests a QR code, updates the roster
 * and discussion group tags, stores the address list tag, and queues history queries for every
 * stored discussion group. The bundle is returned as an AddMyInfoResult with WAKE_UP, and only
 * after that is the command disposed.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import java.util.Iterator;
import java.util.Map;

import logic.extenal.android.bean.Photo;
import logic.extenal.android.bean.User;
import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.extenal.android.dao.Group_Dao;
import logic.extenal.android.dao.User_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.io.net.protocol.cmd.ECP_MyInfo;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

/**
 * 新增或更新个人信息
 * 
 * 
 */
public class AddMyInfoTask extends Task {

	public static final int SerialNum = -65558;

	private KernelService bService;
	
	final User_Dao userDao;
	
	final Group_Dao group_Dao;
	
	private Cluster_Group_Dao cluster_Group_Dao;
	
	private ECP_MyInfo cmd;
	private Bundle b;
	
	public AddMyInfoTask(KernelService bService, Bundle b, ECP_MyInfo cmd) { 
		super(0);
		this.bService = bService;
		userDao = new User_Dao(bService);
		group_Dao = new Group_Dao(bService);
		cluster_Group_Dao = new Cluster_Group_Dao(bService);
		
		this.cmd = cmd;
		this.b = b;
	}
	
	@Override
	public void initTask() {
		isBloker = Boolean.valueOf(true);
		super.initTask();
	}

	@Override
	public void run() throws Exception {
		
		/**
		 * 地址簿  TAG值
		 */
		String mAddressListTag = cmd.mAddressListTag;
		
		//获取头像  
		Photo p = userDao.getUser_Img(cmd.mAccount);
		// Only photo indexes starting with "file" trigger a download. A stored path equal to the
		// index is fetched again only while its image blob is null, and any other index is fetched
		// under its new name.
		if(cmd.mPhotoIndex.startsWith("file")){
			Bundle photo = new Bundle();
			photo.putString("account", b.getString("account"));
			if(Util.isNotEmpty(p.path) && p.path.equals(cmd.mPhotoIndex)){
				if(p.blob == null){
					photo.putString("filename", p.path);
					photo.putBoolean("isUser", true);
					bService.getUserPhotoAction.start(photo);
				}
			}else{
				photo.putString("filename", cmd.mPhotoIndex);
				photo.putBoolean("isUser", true);
				bService.getUserPhotoAction.start(photo);
			}
		}
		
		/**
		 * 放入个人资料
		 */
		User user = new User();
		user.ecp_number = cmd.mEcpNumber;    //ECP号
		user.mobile = cmd.mSecondMobileTel;  //手机号
		user.remark = cmd.mRemark;
		user.realname = cmd.mName;
		user.nickname = cmd.mNick;
		user.sex = cmd.mSex;
		user.img_path = cmd.mPhotoIndex;
		user.email = cmd.mEmail;
		userDao.updateUser(cmd.mAccount, user,true);
		
		// The session copy and the bundle are updated only when a signed-in user exists and the
		// reply carries an ECP number. A reply without one leaves the cached names unchanged.
		if(SharedStatic.user != null && !Util.isEmpty(cmd.mEcpNumber)){
			SharedStatic.user.putString("ecpnumber", cmd.mEcpNumber);
			SharedStatic.user.putString("realName", cmd.mName);
			SharedStatic.user.putString("nickName", cmd.mNick);
			b.putString("ecpnumber", cmd.mEcpNumber);
			b.putString("realName", cmd.mName);
			b.putString("nickName", cmd.mNick);
		}
		
		//生成好友二维码
		if(Util.isNotEmpty(cmd.mEcpNumber)){
			Bundle hcode = new Bundle();
			hcode.putString("account", b.getString("account"));
			hcode.putString("ecpnumber", cmd.mEcpNumber);
			bService.getHCodeAction.start(hcode);
		}
		
		if(cmd.roster_Groups.size()>0){
			group_Dao.updateGroup_etag(cmd.mAccount, cmd.roster_Groups);
		}
		int index=0;
		if(cmd.cluster_Groups.size()>0){
			// Each group id key returned by doCluster_groupForAction starts a groupInfoAction with
			// a rising index, e.g. 0, 1 and 2 for three groups.
			Map<String,String> result_map = cluster_Group_Dao.doCluster_groupForAction(cmd.mAccount, cmd.cluster_Groups);
			//更新群信息
			Iterator<Map.Entry<String, String>> iterator = result_map.entrySet().iterator(); 
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				Bundle bundle = new Bundle();
				bundle.putString("account", cmd.mAccount);
				bundle.putString("groupId", entry.getKey());
				bService.groupInfoAction.start(bundle,index);
				index++;
			}
			result_map.clear();
			
		}
		
		
		//放入最新人员名单
		userDao.setAddressList_etag(cmd.mAccount,cmd.mAddressListTag);
		
		//请求 讨论组 历史聊天记录
		Map<String, String[]> groupMap = cluster_Group_Dao.getCluster_groupForMap(cmd.mAccount);
		Iterator<String> iteratorGroup = groupMap.keySet().iterator(); 
		// Every history query receives the same value, the group-info count plus 5, e.g. 8 after
		// three group-info requests.
		index+=5;
		while (iteratorGroup.hasNext()) {
			Bundle bundle = new Bundle();
			bundle.putString("account", cmd.mAccount);
			bundle.putString("groupId", iteratorGroup.next());
			bService.queryGmImAction.start(bundle,index);
		}
		
		b.putBoolean("ok", cmd.ok);
		b.putString("code", cmd.code);
		
		// The result is committed before cmd.dispose runs, so every read of cmd above happens
		// first.
		commitResult(new AddMyInfoResult(b),CommitAction.WAKE_UP);
		cmd.dispose();
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	public class AddMyInfoResult extends AbstractLogicData{

		public static final int SerialNum = 65558;
		
		public Bundle b;
				
		public AddMyInfoResult(Bundle b) {
			this.b = b;
		}
		
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		
	}

}
