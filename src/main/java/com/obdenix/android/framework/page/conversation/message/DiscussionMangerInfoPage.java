/*
 * Shows one discussion group's details and lets the user act on it: the member grid, the group
 * name, the receive-messages switch and the exit button, plus the flows that create a group, add
 * members, rename it and leave it. A single shared instance is reused. getInstance points it at a
 * group id, or, when the id is empty, seeds the adapter with one contact so that later picks
 * create a new group. Every server or database step is asynchronous: a command or action is
 * started, and its result comes back into notifyView under a message type, where the next step of
 * the chain is started. The member list lives in the adapter, and picked contacts arrive through
 * the static system_tmps list, which this class reads but never assigns.
 */
package com.obdenix.android.framework.page.conversation.message;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.adapter.DiscussionMembersAdapter;
import com.obdenix.android.framework.page.contacts.ContactCardInfosPage;
import com.obdenix.android.framework.page.conversation.ConversationPage;
import com.obdenix.android.framework.page.digital.UserInfoModifyPage;
import com.obtenex.android.ecp.ContactsSelectActivity;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.bean.ClusterContactInfo;
import logic.extenal.android.bean.ClusterGroupInfo;
import logic.extenal.android.bean.ContractContact;
import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.bean.enums.Cluster_GroupType_enum;
import logic.extenal.android.dao.cache.CacheUtil;
import logic.extenal.android.ui.actions.InsertSystemTempAction;
import logic.extenal.android.ui.actions.QueryClusterAction;
import logic.extenal.android.ui.actions.QueryClusterGroupAction;
import logic.extenal.android.ui.actions.QuerySystemTempAction;
import logic.extenal.android.ui.actions.SettingGroupMsgAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.ControlEtLengthUtil;
import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 讨论组资料界面.
 */
public class DiscussionMangerInfoPage extends AbstractUIPage<MainFrontActivity> implements  View.OnClickListener{
 
    /**
     * The single shared page. The constructor runs only once, so fields such as cluster_Group,
     * isNeedToQuery and the adapter's list survive between visits until leave or handleBack clears
     * them.
     */
    private static DiscussionMangerInfoPage instance = null;

    private int[] viewsId;

    private GridView gridViewMembers;
    private DiscussionMembersAdapter discussionMembersAdapter;// 讨论组成员适配器
    private ImageView ivback;// 返回按钮

    private TextView tvGroupName;// 讨论组名称
    private View tvMembers;// 讨论组修改讨论组的成员昵称
    private TextView tvName;// 讨论组成员名称单人
    private TextView tvGroupRecv;// 讨论组是否接收消息文本拥有多人--单人
    private CheckBox cbRecvMes;// 讨论组是否接收消息复选框拥有多人--单人
    private Button btnExitGroup;// 讨论组退出按钮拥有多人--单人
    private String[] viewsImage;// 获取系统头像名称
    private LinearLayout mLayoutMembersll;//讨论组的成员这个布局
    private LinearLayout mLinearLayoutDiscuImfoView;//讨论组所有的控件加进来就得
    // 生命一个dialog
    private BaseAlertDialog mCreateGroupNameDialog;
    // 生命dialog里面的edittext
    private EditText mEditText;
    private InputMethodManager mInputMethodManager;
    /**
     * Both query actions are built in createView, so createView must run before enter or
     * notifyView uses them.
     */
    private QueryClusterAction queryClusterAction;
    private QueryClusterGroupAction queryClusterGroupAction;
    /** 讨论组对象. */
    public ClusterGroupInfo cluster_Group;
    /** 对话进度框. */
    private ProgressDialog progressDialog;
    /**
     * 存放的是界面新增的成员
     * */

    public static  ArrayList<System_tmp> system_tmps;
    /**
     * Rebuilt on each tap of the add tile from the current members. It is written with
     * InsertSystemTempAction under type -1048541 before the contact picker opens.
     */
    ArrayList<System_tmp> system_tmpsRes = new ArrayList<>();
    /**
     * Empty means create mode. Case 35 replaces it with the new group id, so that the gid check in
     * case 78 matches.
     */
    private String mDiscussionId;
    /**从成员资料页返回时不再重新查询成员*/
    private boolean isNeedToQuery=true;
    
    /**
     * Parallel lists for the add-member command: entry i of idArray is an account and entry i of
     * nameArray is its display name. They are reused, and cleared before each refill in the
     * -1048540 branch.
     */
    private ArrayList<String>  idArray=new ArrayList<String>();
    private ArrayList<String>  nameArray=new ArrayList<String>();

    //创建讨论组
    private boolean isCreateDis;
    
	/**
	 * @Description:创建实例
	 */
	private DiscussionMangerInfoPage(MainFrontActivity context) {
		super(context);
		// Built once per instance, so every later getInstance call reprograms this same adapter.
		discussionMembersAdapter = new DiscussionMembersAdapter(context);
	}

	/**
	 * Reuses the singleton, and the context is only used the first time. With a non-empty discuId
	 * the page shows that group. With an empty or null discuId, the adapter's list is replaced by
	 * one item built from name and phone, and isCreateDis is set so that the notifyView chain
	 * creates a group instead of adding members.
	 */
	public static DiscussionMangerInfoPage getInstance(MainFrontActivity context, final String discuId,String name,String phone){
		if (instance == null) {
			instance = new DiscussionMangerInfoPage(context);
		}
		instance.mDiscussionId=null;
		instance.mDiscussionId=discuId;
		instance.discussionMembersAdapter.isCreateDis = false;
		if (TextUtils.isEmpty(discuId)) {
			ClusterContactInfo contactsinfo = new ClusterContactInfo();
			contactsinfo.name = name;
			contactsinfo.phone = phone;
			List<ClusterContactInfo> list = new ArrayList<ClusterContactInfo>();
			list.add(contactsinfo);
			instance.discussionMembersAdapter.setClusterContactInfos(list, true);
			instance.isCreateDis=true;
		}else {
			instance.isCreateDis=false;
		}
		return instance;
	}
    
	@Override
	public View createView(BaseActivity baseActivity, int id) {
		// Inflates the layout and builds the query actions only on the first call. Later calls
		// return the same view.
		if (null == curMyView) {
			//用讨论组成员信息布局获得curMyView
			curMyView = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.discussion_mes_info, null);
			queryClusterGroupAction = new QueryClusterGroupAction((MainFrontActivity)baseActivity);
			queryClusterAction = new QueryClusterAction((MainFrontActivity)baseActivity);
			findAllViewById();
		}
		return curMyView;
	}

	/**
	 * 找到对象,并绑定与事件
	 */
	private void findAllViewById() {
		// 讨论组成员布局
		mLayoutMembersll = (LinearLayout) curMyView.findViewById(R.id.discussion_members_ll);
		// The adapter keeps this container, and the -1048510 branch later asks it to
		// setLayoutHeight once members are loaded.
		discussionMembersAdapter.setLinearLayout(mLayoutMembersll);
		
		mLinearLayoutDiscuImfoView = (LinearLayout) curMyView.findViewById(R.id.discussion_info_view);
		
		ivback=(ImageView) curMyView.findViewById(R.id.im_group_title_back);
		
		tvGroupName = (TextView) curMyView.findViewById(R.id.tv_group_name);
		tvGroupRecv = (TextView) curMyView.findViewById(R.id.reciver_group_txt);
		cbRecvMes = (CheckBox) curMyView.findViewById(R.id.whether_to_reciver_group_msg);
		tvMembers = curMyView.findViewById(R.id.rename_group_people_view);
		btnExitGroup = (Button) curMyView.findViewById(R.id.btn_exit_group);

		gridViewMembers = (GridView) curMyView.findViewById(R.id.discussion_members_gv);
		
		//添加点击事件监听
		ivback.setOnClickListener(this);
		cbRecvMes.setOnClickListener(this);
		tvMembers.setOnClickListener(this);
		btnExitGroup.setOnClickListener(this);
		// 成员的条目单击事件
		gridViewMembers.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				itemView.setBackgroundColor(0xffced2ce);
				// The item's tag chooses the action: 2 opens the picker, 1 opens the modify page
				// and 0 opens the member's card. Any other tag only gets the highlight.
				ClusterContactInfo clusterContactInfo = (ClusterContactInfo)discussionMembersAdapter.getItem(position);
				//如果是+，那就添加讨论组成员
				if (clusterContactInfo.tag == 2) {
					gotoContactsSelect();
				}
				//如果是编辑，那就修改讨论组昵称
				else if(clusterContactInfo.tag ==  1){
					UserInfoModifyPage infoModifyPage = UserInfoModifyPage.getInstence(bActivity);
					bActivity.changePage(infoModifyPage, 0);
				}else if(clusterContactInfo.tag == 0){
					//如果是讨论组成员，那就进入成员的个人中心
					if (clusterContactInfo!=null) {
						ContactCardInfosPage cardPage = ContactCardInfosPage.getInstance(bActivity);
						// The card page's view is built first, then filled with this member's name
						// and phone, and only then shown.
						cardPage.createView((MainFrontActivity)context, 0);
						cardPage.initNamePhone(clusterContactInfo.name,clusterContactInfo.phone,0);
						bActivity.changePage(cardPage, 0);
					}
				}	
			}});
	    
	}
    
	@Override
    public View getView() {
        // The adapter is attached again on each getView, which relies on createView having already
        // found the grid.
        gridViewMembers.setAdapter(discussionMembersAdapter);
       
        return curMyView;
    }
	
	/**
	 * 进入联系人选择器
	 */
	private void gotoContactsSelect() {
		// Copies the current members into System_tmp rows (data1 contact id, data2 display name,
		// data3 account) and stores them before opening the picker. It opens the picker directly
		// when there is no list, the list is empty, or no rows were made. Which items count as
		// members depends on the adapter mode. In create mode every item but the last is copied,
		// so two items copy index 0. Otherwise the first and last items are skipped, so five items
		// copy indices 1 to 3.
		if (discussionMembersAdapter.clusterContactInfos != null) {
			if (discussionMembersAdapter.clusterContactInfos.size()>0) {
				system_tmpsRes.clear();
				int clusterContactInfosSize = discussionMembersAdapter.clusterContactInfos.size();
				for (int i = 0; i < clusterContactInfosSize; i++) {
					// 新建讨论组时，除最后一项外都是成员
					if (discussionMembersAdapter.isCreateDis) {
						if(i < clusterContactInfosSize-1) {
							ClusterContactInfo item = discussionMembersAdapter.clusterContactInfos.get(i);
							System_tmp mtSystem_tmp = new System_tmp();
							// When the stored name is just the phone number, a display name is
							// looked up in the cache by phone, with the phone as the fallback.
							if (item.name.equals(item.phone)) {
								mtSystem_tmp.data2 = CacheUtil.getName(item.phone,item.phone);
							}else{
								mtSystem_tmp.data2 = item.name;
							}
							// 到数据库查询ecp
							ContractContact contractContact1 = CacheUtil.getContractContact(item.phone);
							// The account comes from the cached contact when it has one, otherwise
							// from the phone. It is written back onto the item too.
							if (contractContact1 != null && Util.isNotEmpty(contractContact1.ecp_account)) {
								item.ecpAccount = contractContact1.ecp_account;
							} else if (Util.isNotEmpty(item.phone)) {
								item.ecpAccount = item.phone;
							}
							mtSystem_tmp.data3 = item.ecpAccount;
							// The contact id is filled only for a cached contact whose id is not
							// -1. Otherwise data1 stays unset.
							if (contractContact1 != null && contractContact1.contact_Id != -1) {
								mtSystem_tmp.data1 = String.valueOf(CacheUtil.getContractContact(item.phone).contact_Id);
							}
							ECPLog.lhh_d("调到联系人选择器，账号为" + item.ecpAccount);
							system_tmpsRes.add(mtSystem_tmp);
						}
						
					} else {
						// 已有讨论组时，跳过第一项和最后一项
						if(i > 0  && i < clusterContactInfosSize-1) {
							ClusterContactInfo item = discussionMembersAdapter.clusterContactInfos.get(i);
							System_tmp mtSystem_tmp = new System_tmp();
							if (item.name.equals(item.phone)) {
								mtSystem_tmp.data2 = CacheUtil.getName(item.phone,item.phone);
							}else{
								mtSystem_tmp.data2 = item.name;
							}
							// In this branch the item's ecpAccount is used as it already is, with
							// no cache lookup.
							ECPLog.lhh_d("调到联系人选择器，账号为" + item.ecpAccount);
							mtSystem_tmp.data3 = item.ecpAccount;
							if(CacheUtil.getContractContact(item.phone) != null){
								mtSystem_tmp.data1 = String.valueOf(CacheUtil.getContractContact(item.phone).contact_Id);
							}
							system_tmpsRes.add(mtSystem_tmp);
						}
					}
				}
				//如果数据大于0，就插入系统数据
				if (system_tmpsRes.size() > 0) {
					// 将当前成员写入system_temp表
					InsertSystemTempAction mlnsertSystemTempAction = new InsertSystemTempAction(bActivity);
					// -1048541 is also the notifyView branch that opens the picker with the
					// "receive" key from this insert's result.
					mlnsertSystemTempAction.init(-1048541, system_tmpsRes);
					mlnsertSystemTempAction.start(null);
				}else{
					//否则直接选择联系人
					Intent intent = new Intent();
					intent.setClass(bActivity, ContactsSelectActivity.class);
					intent.putExtra("group_limit", "roster");
					intent.putExtra("userid", SharedStatic.user.getString("account"));
					// Request code 4111 matches the notifyView branch that reads the picker's
					// "result" key.
					bActivity.startActivityForResult(intent, 4111);
				}
				
			}else {
				Intent intent = new Intent();
				intent.setClass(bActivity, ContactsSelectActivity.class);
				intent.putExtra("group_limit", "roster");
				intent.putExtra("userid", SharedStatic.user.getString("account"));
				bActivity.startActivityForResult(intent, 4111);
			}
		}else {
			Intent intent = new Intent();
			intent.setClass(bActivity, ContactsSelectActivity.class);
			intent.putExtra("group_limit", "roster");
			intent.putExtra("userid", SharedStatic.user.getString("account"));
			bActivity.startActivityForResult(intent, 4111);
		}	
	}

	/**
	 * 得到讨论组对象以后，将数据填充到控件
	 */
	private void initViewData() {
		String status = cluster_Group.group_status;
		if (!TextUtils.isEmpty(status)) {
			// A status of 0 turns the receive switch off. Any other number turns it on, and an
			// empty status also means on.
			int value = Integer.parseInt(status);
			cbRecvMes.setChecked(value != 0);
		} else {
			cbRecvMes.setChecked(true);
		}
	
		btnExitGroup.setText(bActivity.getString(R.string.exit_discussion));

		if (cluster_Group != null) {
			// Shows the name with the member count, e.g. a group_name of "Team" with count 4 gives
			// "Team(4)".
			tvGroupName.setText(cluster_Group.group_name + "("+ cluster_Group.group_count + ")");
			mLinearLayoutDiscuImfoView.setVisibility(View.VISIBLE);
		} else {
			tvGroupName.setText(R.string.discussion_no_name);
			mLinearLayoutDiscuImfoView.setVisibility(View.GONE);
		}
	}

	@Override
	public View updateView(int toStatus) {
		return null;
	}
    
	@Override
	public void notifyView(int msgType, Bundle msgObj) {
		// Each case handles the result of a step started in this class. For an existing group,
		// enter leads to -1048516, which queries members, and -1048510 then redraws the grid. To
		// create a group, 4111 reads the picks, -1048540 calls createDis, and 35 adds the members
		// with command 18. Case 78 then reloads the group info as -1048515, which opens the
		// message page of the new group.
		switch (msgType) {
		// 成员头像更新
		case -1048564:
			ECPLog.dzp_d("UPDATEUI_UPDATE_CONTACTS_PHOTO");
			if (discussionMembersAdapter != null) {
				discussionMembersAdapter.notifyDataSetChanged();
			}
			break;	
		// 选择系统同事，加载选择联系人器
		case -1048541:
			String insertkey = msgObj.getString("receive");
			// The picker only opens when the insert returned a non-empty key.
			if (!TextUtils.isEmpty(insertkey)) {
				Intent intent = new Intent();
				intent.putExtra("receive", insertkey);
				intent.setClass(bActivity, ContactsSelectActivity.class);
				intent.putExtra("group_limit", "roster");
				intent.putExtra("userid", SharedStatic.user.getString("account"));
				bActivity.startActivityForResult(intent,4111);
			}
			break;
		// 联系人选择结果已读出
		case -1048540:
			// Needs picked contacts and a member list. Otherwise nothing happens.
			if (system_tmps != null && system_tmps.size() > 0 && discussionMembersAdapter.clusterContactInfos != null) {
				//如果已有讨论组，就添加讨论组成员
				if (cluster_Group != null || SharedStatic.user == null) {
					// Collects the accounts already in the group, skipping the first and last
					// adapter items, and prefers the cached account over the phone. With items A,
					// B, C, D only B and C are collected.
					ArrayList<String> login = new ArrayList<String>();
					int clusterContactInfosSize = discussionMembersAdapter.clusterContactInfos.size();
					for (int i = 0; i < clusterContactInfosSize; i++) {
						if (i > 0  && i < clusterContactInfosSize -1) {
							ClusterContactInfo item = discussionMembersAdapter.clusterContactInfos.get(i);
							String ecpAccount = item.phone;
							ContractContact	contractContact1 = CacheUtil.getContractContact(item.phone);
							if (contractContact1 != null && contractContact1.ecp_account != null) {
								ecpAccount = contractContact1.ecp_account ;
							}
							login.add(ecpAccount);
						}	
					}				
					idArray.clear();
					nameArray.clear();
					for (System_tmp maSystem_tmp : system_tmps) {
						// Picks whose account is already a member are dropped, so only new
						// accounts reach command 18.
						if (!login.contains(maSystem_tmp.data3)) {
							idArray.add(maSystem_tmp.data3);
							nameArray.add(maSystem_tmp.data2);
						}else {
							ECPLog.lhh_d("讨论组里已经有这个账号或不是Ecp账号");
						}
					}		
					
					if (idArray.size() > 0) {
						Bundle createGP = new Bundle();
						createGP.putString("account", SharedStatic.user.getString("account"));				
						createGP.putString("gid", cluster_Group.group_id);	
						String groupname= cluster_Group.group_name;
						// An empty group name is sent as null.
						createGP.putString("gname", Util.isNotEmpty(groupname)?groupname:null);
						createGP.putStringArrayList("rosterid_array", idArray);
						createGP.putStringArrayList("dispname_array", nameArray);
						// 发送添加群成员协议
						bActivity.sendCMD(18, createGP);					
						// This progress dialog stays up until a later result branch cancels it.
						progressDialog = CommonUtil.showProgressDialog(
								context.getString(R.string.in_process_of_please_wait,context.getString(R.string.addmemer_multi_talk)), context);
				
					}else {
						CommonUtil.showToast(bActivity, "选择的联系人都已经在该讨论组中了");
					}
					
				} else {
					// The name joins the user's nickname and the first pick's name, cut to 10
					// characters. For example, "Alexandra" and "Benjamin" give
					// "Alexandra,Benjamin", which is cut to "Alexandra,".
					String groupName=SharedStatic.user.getString("nickName") + "," + system_tmps.get(0).data2;
					if (groupName.length()>10) {
						groupName=groupName.substring(0, 10);
					}
					// At least two picks are needed. With the current user that makes three
					// members, and a single pick only shows the toast.
					if (system_tmps != null&&system_tmps.size()>1) {
						createDis(groupName);
					} else {
						CommonUtil.showToast(bActivity,"群聊总人数不能少于3人");
					}
					
				}
				
			}
			break;
		// 讨论组成员查询完成
		case -1048510:
			// The member query is done, so the progress dialog closes and the grid is resized and
			// redrawn.
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			if (discussionMembersAdapter != null) {
				discussionMembersAdapter.setLayoutHeight();
				discussionMembersAdapter.notifyDataSetChanged();

			}
			break;
		// 讨论组资料查询成功
		case -1048516:
			ECPLog.dzp_d("查询讨论组资料成功");
			if (cluster_Group != null) {
				initViewData();
				// Members are only re-queried when isNeedToQuery is true. enter clears it when
				// returning from the modify or card page, so the grid already shown is kept.
				if (SharedStatic.user != null && isNeedToQuery && Util.isNotEmpty(mDiscussionId)) {
					queryClusterAction.init(-1048510,SharedStatic.user.getString("account"),
							new String(mDiscussionId),discussionMembersAdapter);
					queryClusterAction.start(null);
				}
			}			
			break;
		// 成员下载后讨论组资料已重新查询
		case -1048515:
			ECPLog.d("TTTT", "cluster_Group.group_count="+cluster_Group.group_count);
			// instance is this same object, so this is the page's own create-mode flag.
			if (instance.isCreateDis) {
				CommonUtil.showToast(bActivity, "创建群聊成功");
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				DiscussionMessagePage discussionMessagePage=new DiscussionMessagePage(bActivity,cluster_Group.group_id, cluster_Group.group_name);

				bActivity.changePage(discussionMessagePage, -1);
			}else {
				// For an existing group, the member list is refreshed and the details are redrawn
				// from the reloaded group.
				queryClusterAction.init(-1048510,SharedStatic.user.getString("account"), 
						new String(mDiscussionId),discussionMembersAdapter);
				queryClusterAction.start(null);
				if (cluster_Group != null) {
					initViewData();
				}
			}
			break;
		// 修改群名结果
		case 38:

			// 修改群名并重新刷新页面
			if (msgObj.getBoolean("ok")) {
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				CommonUtil.showToast(bActivity, R.string.modify_success);
				String gname = msgObj.getString("gname");
				// On success the local name and title are updated directly, with no new query.
				cluster_Group.group_name = gname;
				tvGroupName.setText(cluster_Group.group_name+ "("+ cluster_Group.group_count + ")");	
			} else {
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				CommonUtil.showToast(bActivity, R.string.discussion_modify_gname_fail);
			}
			break;
		
		case 29:
			ECPLog.dzp_d("UPDATEUI_GetUserPhoto");
			if (discussionMembersAdapter != null) {
				discussionMembersAdapter.notifyDataSetChanged();
			}
			break;
		// 新建讨论组结果
		case 35:
			if (msgObj.getBoolean("ok")) {
				String groupId = msgObj.getString("gid");
				// Storing the new id lets case 78 match the group's gid and go on to reload its
				// info.
				mDiscussionId = groupId;
				String groupName = msgObj.getString("gname");
				tvGroupName.setText(groupName);
				ECPLog.lhh_d("新建讨论组成功GID : " + groupId);

				// Local lists that shadow the fields. Only picks with both a name and an account
				// are sent, and the rest are logged and skipped.
				ArrayList<String>  idArray=new ArrayList<String>();
				ArrayList<String>  nameArray=new ArrayList<String>();
				for (System_tmp maSystem_tmp : system_tmps) {
					
					if (Util.isNotEmpty(maSystem_tmp.data2)&&Util.isNotEmpty(maSystem_tmp.data3))	{
						idArray.add(maSystem_tmp.data3);	
						nameArray.add(maSystem_tmp.data2);	
					}else {
						ECPLog.lhh_d("不是Ecp账号");
					}
				}		
				
				Bundle createGP = new Bundle();
				createGP.putString("account", SharedStatic.user.getString("account"));				
				createGP.putString("gid", groupId);
				createGP.putString("gname", groupName);
				createGP.putStringArrayList("rosterid_array", idArray);
				createGP.putStringArrayList("dispname_array", nameArray);
				// 发送添加群成员协议
				bActivity.sendCMD(18, createGP);					
			} else {
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				CommonUtil.showToast(bActivity, R.string.discussion_modify_gname_fail);
			}
			break;
		// 添加成员结果
		case 36:
			// A success result needs no action here. On failure the toast depends on whether a
			// group was already shown (adding members) or not (creating one).
			if (msgObj.getBoolean("ok")) {
				if (cluster_Group != null) {
				}				
			} else {
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				if (cluster_Group != null) {
					CommonUtil.showToast(bActivity,
 R.string.discussion_info_add_members_fail);
				} else {
					CommonUtil.showToast(bActivity, R.string.discussion_create_fail);
				}
			}
			break;
		// 退出群结果
		case 41:
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			// After leaving the group, the user goes back to the conversation list page.
			if (msgObj.getBoolean("ok")) {
				Toast.makeText(context, "退出群成功!", Toast.LENGTH_LONG).show();

				// 还是到消息列表
				ConversationPage instence = ConversationPage.getInstence(bActivity);
				bActivity.changePage(instence, -1);
			} else {
				CommonUtil.showToast(bActivity, "退出群失败");
			}
			break;
			case -1048482:
				Toast.makeText(context, "设置群消息成功!", Toast.LENGTH_LONG).show();
				break;
		// 群成员下载完成
		case 78:
			boolean ok = (boolean) msgObj.getBoolean("ok");
			ECPLog.d("TTTT", "收到群成员下载完成的消息执行刷新="+ok);

			String gid = msgObj.getString("gid");
			// Only results for the group on this page are handled. NullToString lets a null id
			// compare without failing.
			if (Util.NullToString(mDiscussionId).equals(gid)) {
				if (ok) {
					// A successful download reloads the group info as -1048515. A failed one only
					// closes the progress dialog.
					if (SharedStatic.user != null && Util.isNotEmpty(mDiscussionId)) {
						queryClusterGroupAction.initDiscussionInfo(-1048515,
								SharedStatic.user.getString("account"),new String(mDiscussionId), this);
						queryClusterGroupAction.start(null);
					}
				} else {
					if (progressDialog != null) {
						progressDialog.cancel();
					}
				}
			}	
			break;
		// 联系人选择器返回
		case 4111:
			String key = msgObj.getString("result");
			// A non-empty picker result key makes QuerySystemTempAction read back the stored
			// picks, delivered as -1048540.
			if (!TextUtils.isEmpty(key)) {
				QuerySystemTempAction QuerySystemTempAction = new QuerySystemTempAction(bActivity);
				QuerySystemTempAction.init(-1048540, key);
				QuerySystemTempAction.start(null);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public int enter(IUIPage<?> from) {
		// With a logged-in user and a group id, the group info query starts and its result comes
		// back as -1048516. Otherwise the info area is hidden, which is the create-mode view.
		if (SharedStatic.user != null && Util.isNotEmpty(mDiscussionId)) {
			queryClusterGroupAction.initDiscussionInfo(-1048516,
					SharedStatic.user.getString("account"), new String(mDiscussionId), this);
			queryClusterGroupAction.start(null);
		} else {
			mLinearLayoutDiscuImfoView.setVisibility(View.GONE);
		}
		// Coming back from the modify or card page keeps the loaded members, because the -1048516
		// branch then skips the member query.
		if (from instanceof UserInfoModifyPage || from instanceof ContactCardInfosPage) {
			isNeedToQuery=false;
		}
		return 0;
	}	
	
	@Override
	public int leave(IUIPage<?> to) {
		// Forgets the group on leaving, so a later visit waits for a fresh query before showing
		// details.
		cluster_Group = null;
		return 0;
	}
	@Override
	public boolean handleBack() {
		// Clears the group, empties the member grid, hides the details and turns member queries
		// back on for the next visit.
		cluster_Group = null;
		discussionMembersAdapter.clusterContactInfos.clear();
		discussionMembersAdapter.notifyDataSetChanged();
		mLinearLayoutDiscuImfoView.setVisibility(View.GONE);
				isNeedToQuery=true;
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_group_title_back:
			bActivity.onBackPressed();
			break;
		case R.id.rename_group_people_view:
			if (cluster_Group != null) {
				showReNameDialog(cluster_Group.group_name);
            }
			break;
		case R.id.whether_to_reciver_group_msg:
			// isChecked already holds the state after the tap, so the new setting is sent.
			recGroupMessageSwitch(cbRecvMes.isChecked());
			break;
		case R.id.btn_exit_group:
			showExitGroupSure();
			break;

		default:
			break;
		}
	}
	
	 /**
     * 
     * recGroupMessageSwitch:(接收群消息开关). <br/>
     * 
     * @param open
     */
	    private void recGroupMessageSwitch(boolean open) {
    	// The setting is sent only when both a user and a group are present.
    	if (SharedStatic.user != null && cluster_Group != null) {
    		SettingGroupMsgAction settingGroupMsgAction = new SettingGroupMsgAction(bActivity);
    		Bundle b = new Bundle();
			b.putString("user_id", SharedStatic.user.getString("account"));
			b.putString("groupId", cluster_Group.group_id);
    		b.putBoolean("open", open);
    		settingGroupMsgAction.start(b);
		} 
    }
    
    /**
     * @Description: 显示重命名消息布局
     */
    public void showReNameDialog(String name) {
		// Builds the rename dialog: an input pre-filled with the current name, the cursor at the
		// end, the keyboard shown and a 10-character limit.
		BaseAlertDialog.Builder builder = new BaseAlertDialog.Builder(bActivity);

		builder.setTitle(bActivity.getString(R.string.input_multi_talk_name));
		
		mEditText = new EditText(bActivity);
		mEditText.setTextColor(Color.BLACK);
		String defaultName = name;
		mEditText.setText(defaultName);
		Editable editable = mEditText.getText();
		if (editable != null) {
			Selection.setSelection(editable, editable.length());
		}
		builder.setView(mEditText);
		// 显示输入键盘
		mInputMethodManager = CommonUtil.showInputMethodManager(bActivity,mEditText);
		mEditText.setFilters(new InputFilter[] { new ControlEtLengthUtil(bActivity, 10) });

		builder.setPositiveButton(R.string.select_sure,new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						CommonUtil.hideInputMethodManager(mInputMethodManager,mEditText);
						String mSessionName = mEditText.getText()
								.toString();
						// Empty or unchanged names get a toast, and no request is sent.
						if (TextUtils.isEmpty(mSessionName)) {
							CommonUtil.showToast(bActivity,
									bActivity
											.getString(R.string.msg_tempgroup_no_name_toast));
						} else if (mSessionName.equals(cluster_Group.group_name)) {
							CommonUtil.showToast(bActivity,
									bActivity
											.getString(R.string.msg_tempgroup_nochange_name_toast));
						} else {
							showProgressTip(R.string.mod_group_name);
							Bundle mGroup = new Bundle();
							mGroup.putString("account", SharedStatic.user.getString("account"));
							mGroup.putString("gid",cluster_Group.group_id);
							mGroup.putString("gname",mSessionName);
							// The new name goes out as command -1048512, and the progress dialog
							// below covers the wait.
							bActivity.sendCMD(-1048512,mGroup);
							dialog.dismiss();
							// showProgressTip has already set progressDialog, and this replaces it
							// after dismissing the earlier one.
							if (progressDialog != null) progressDialog.dismiss();
							progressDialog=CommonUtil.showProgressDialog(
									context.getString(R.string.in_process_of_please_wait,context.getString(R.string.multi_talk_gname)), context);
							
						}
					}
				});
		builder.setNegativeButton(R.string.select_cancel,new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 关闭输入键盘
						CommonUtil.hideInputMethodManager(mInputMethodManager,mEditText);
						dialog.dismiss();
					}
				});
		mCreateGroupNameDialog = builder.create();
		mCreateGroupNameDialog.show();
	}
    /**
     * Asks to create a temporary group named zname with the user's own nickname as display name.
     * The result comes back as case 35.
     */
    private void createDis(final String zname  ) {
    	showProgressTip(R.string.createTempGroup);
		Bundle getGPID = new Bundle();
		getGPID.putString("account",SharedStatic.user.getString("account"));
		getGPID.putString("type",Cluster_GroupType_enum.TEMPORARY.getValue());
		getGPID.putString("gname", zname);
		// 传入自己的昵称
		getGPID.putString("dispname",SharedStatic.user.getString("nickName"));
		getGPID.putString("bulletin", null);
		getGPID.putString("subject", null);
		bActivity.sendCMD(17,getGPID);
	}
    /**
     * 
     * showProgressTip:显示进度条. <br/>
     * 
     * @param resId
     */
    private void showProgressTip(int resId) {
        // Dismisses any earlier progress dialog first, so that only one is shown at a time.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = CommonUtil.showProgressDialog(CommonUtil.getProgressMsg(bActivity, resId), bActivity);
    }
    /**
	 * @Description: 确定退出群成员
	 */
	private void showExitGroupSure() {
		// Asks for confirmation. Only the positive button calls exitGroup.
		String title = bActivity.getResources().getString(
				R.string.multi_talk_tip1);
		View view = LayoutInflater.from(bActivity).inflate(
				R.layout.edit_out_dialog, null);
		TextView tv = (TextView) view.findViewById(R.id.edit_out_tv);
		tv.setText(R.string.discussion_out_sure);
		BaseAlertDialog modifyDia = new BaseAlertDialog.Builder(bActivity)
				.setTitle(title)
				.setView(view)
				.setPositiveButton(R.string.btn_text_sure,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								exitGroup();// 退出群组
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.btn_text_cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								dialog.dismiss();
							}
						}).create();
		modifyDia.show();
	}
	/**
	 * @Description: 退出群组
	 */
	private void exitGroup() {
		// Sends command 126 with the owner, the group id and the user's own account as the member
		// to remove. Case 41 closes the progress dialog and handles the result.
		if (SharedStatic.user != null && cluster_Group != null) {
			Bundle bundle = new Bundle();
			bundle.putString("account", SharedStatic.user.getString("account"));
			bundle.putString("gowner", cluster_Group.owner_id);

			bundle.putString("gid", mDiscussionId);
			bundle.putString("rosterid",SharedStatic.user.getString("account"));
			bActivity.sendCMD(126, bundle);

			progressDialog = CommonUtil.showProgressDialog(
					context.getString(R.string.in_process_of_please_wait,context.getString(R.string.exit_multi_session)), context);
		}
	}
}
