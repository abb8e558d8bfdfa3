/*
 * Edits the members of one permission circle. On entry from AllContactPage it takes the group's
 * name, uid and etag and starts a member query. That query's result (action -1048547) fills the
 * checkable list and the baseline contactSource. The add button stores the checked contacts in a
 * temporary table and opens ContactsSelectActivity. The selector's result key starts a temp-table
 * query, and its result (-1048546) rebuilds the list with picked contacts first. The finish button
 * compares the list with contactSource, sends a delete command (76), and only after a successful
 * delete sends the add command (75). State is shared through the static singleton, the static
 * system_tmps and AllContactPage's static groups and mask.
 */
package com.obdenix.android.framework.page.contacts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import base.tina.external.contacts.serach.SearchInfo;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.adapter.ContactCheckAdapter;
import com.obtenex.android.ecp.ContactsSelectActivity;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import java.util.ArrayList;

import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.bean.enums.Contact_type_enum;
import logic.extenal.android.ui.actions.InsertSystemTempAction;
import logic.extenal.android.ui.actions.QueryCircleMembersAction;
import logic.extenal.android.ui.actions.QuerySystemTempAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.logutil.ECPLog;

/***
 * 权限圈编辑成员界面
 */
public class CircleContactsManagerPage extends AbstractUIPage<MainFrontActivity> {
	private ImageButton mImageButtonGoToContactSelect;
	private Button mButtonManagerSure;
	//全部联系人容器
	private FrameLayout mFrameLayoutAllContactContainer;
	//联系人列表展示
	private AllContactsView mRosterSelectView;

	private ProgressDialog modifyCircleGroupPd;
	private String group_eTag;
	private QueryCircleMembersAction queryCircleMembersAction;
	private ContactCheckAdapter contactCheckAdapter;
	/**
	 * Read by case -1048546 as the temp-table rows for the current selection; handleBack resets it
	 * to null.
	 */
	public static  ArrayList<System_tmp> system_tmps=null;
	
	/**
	 * Baseline membership from the member query. On finish, a checked entry not in here is an
	 * addition and an unchecked entry in here is a removal.
	 */
	private ArrayList<SearchInfo> contactSource=new ArrayList<SearchInfo>();

	/**
	 * Three parallel lists of pending additions, where one index describes one contact. They are
	 * kept in fields so case 76 can still send them after the delete reply arrives.
	 */
	private ArrayList<String> contactAddtractTypes;
	private ArrayList<String> contactAddtractAddRefs;
	private ArrayList<Integer> contactIdAdd;
	private String group_name = null;
	private String group_uid = null;
	/**
	 * Entries that were unchecked when the add button was pressed. Case -1048546 appends them
	 * after the picked contacts and drops any that came back picked.
	 */
	private ArrayList<SearchInfo> contactSourceNotChecked=new ArrayList<SearchInfo>();

	/**
	 * Single cached page; dispose clears it so the next getInstence builds a fresh one.
	 */
	private static CircleContactsManagerPage instence;
	/**
	 * Group mask copied from AllContactPage in enter. It is sent with both commands and picks the
	 * group whose etag is updated.
	 */
	private Long mask; 
	/**
	 * Set on a successful add or delete and never reset in this class.
	 */
	public boolean isModified = false;//是否修改过

	private CircleContactsManagerPage(MainFrontActivity activity) {
		super(activity);
	}

	/**
	 * The activity is only used on the first call; later calls return the page built then,
	 * whatever activity they pass.
	 */
	public static CircleContactsManagerPage getInstence(MainFrontActivity activity) {
		if (instence == null) {
			instence = new CircleContactsManagerPage(activity);
		}
		return instence;
	}

	@Override
	public View createView(BaseActivity activity, int toWhich) {
		// Built once; later calls reuse curMyView, so the adapter and member action survive
		// between visits.
		if (curMyView == null) {
			curMyView = LayoutInflater.from(context).inflate(R.layout.circle_contacts_manager_view, null);
			queryCircleMembersAction = new QueryCircleMembersAction((MainFrontActivity) activity);
			setupView();
			addListener();
		}
		return curMyView;
	}

	/**
	 * 初始化views
	 */
	private void setupView() {
		mImageButtonGoToContactSelect = (ImageButton) curMyView
				.findViewById(R.id.addSelector);
		mButtonManagerSure = (Button) curMyView
				.findViewById(R.id.manager_sure_btn);
		mFrameLayoutAllContactContainer = (FrameLayout) curMyView
				.findViewById(R.id.content_view);
		View contentDisView = View.inflate(bActivity, R.layout.localcontactview_layout, null);
		contentDisView.setVisibility(View.VISIBLE);
		mRosterSelectView = new AllContactsView(bActivity, contentDisView,
				R.id.indexlist, boxListener);
		mFrameLayoutAllContactContainer.removeAllViews();
		mFrameLayoutAllContactContainer.addView(mRosterSelectView
				.getContendDisView());
		// The same adapter is handed to the member query in enter, and case -1048547 reads its
		// entries back as the baseline.
		contactCheckAdapter = new ContactCheckAdapter(bActivity, boxListener, null, null);
		mRosterSelectView.setContactCheckAdapter(contactCheckAdapter);
	}

	private void addListener() {
		//联系人选择器点击监听
		mImageButtonGoToContactSelect.setOnClickListener(clickListener);
		//“完成”按钮
		mButtonManagerSure.setOnClickListener(clickListener);
	}

	@Override
	public View updateView(int remove) {
		// No partial update is done here; always returns null.
		return null;
	}

	/**
	 * 通知视图
	 */
	@Override
	public void notifyView(int action, Bundle bundle) {
		switch (action) {
		
		// Member query done: redraw the list, then copy each adapter entry into contactSource so
		// the finish button can compare against it.
		case -1048547://查询完成权限圈成员返回
			mRosterSelectView.refreshAdapter();
			if(mRosterSelectView.contactCheckAdapter.getSearchInfos()!=null)
			for(SearchInfo s:mRosterSelectView.contactCheckAdapter.getSearchInfos())
				contactSource.add(s);
			break;
		case -1048546:
			//选择器返回的临时联系人查询完成，重建列表数据
			mRosterSelectView.contactCheckAdapter.searchInfos=null;
			ArrayList<SearchInfo> newData=new ArrayList<SearchInfo>();
			if (system_tmps != null&& system_tmps.size()>0) {
				for (System_tmp st : system_tmps) {
					//群成员都存在data4数据库列，自己选择的联系人则为null
					if (!TextUtils.isEmpty(st.data4)) {
						int index = Integer.parseInt(st.data4);
							SearchInfo s = bActivity.searchPy.srcInfos[index];
							if (contactSourceNotChecked.contains(s))
								contactSourceNotChecked.remove(s);
							s.isChecked = true;
							newData.add(s);
					} else {
						// Rows without data4 become new entries built from number data3 and name
						// data2, with the number standing in when the name is null.
						String num = st.data3;
						String name = st.data2;
						SearchInfo s = SearchInfo.infoFactory(num, 	(name == null ? num : name));
						s.isChecked = true;
						newData.add(s);
					}
				}
				// Picked entries fill the front and leftover unchecked ones follow; e.g. 3 picked
				// and 2 unchecked give 5 slots, with picks at 0..2 and the rest at 3..4.
				int notCheckSize = newData.size();
				int Size2 = contactSourceNotChecked.size();
				mRosterSelectView.contactCheckAdapter.searchInfos = new SearchInfo[newData.size() + Size2];
				for (int j = 0; j < notCheckSize; j++)
					mRosterSelectView.contactCheckAdapter.searchInfos[j] = newData.get(j);
				for (int i = notCheckSize; i < notCheckSize + Size2; i++) {
					mRosterSelectView.contactCheckAdapter.searchInfos[i] = contactSourceNotChecked
							.get(i - notCheckSize);
				}
				
			}
			mRosterSelectView.refreshAdapter();
			break;
		case 4102:
			//外部联系人点击“确定”打开选择器回调
			String key = bundle.getString("result");
			if (!TextUtils.isEmpty(key)) {
				QuerySystemTempAction querySystemTempAction = new QuerySystemTempAction(
						bActivity);
				querySystemTempAction.init(
						-1048546, key);
				querySystemTempAction.start(null);
			}
			break;
		case -1048541://查询完成联系人后，添加选择到数据库的联系人，或者点击添加按钮，添加临时联系人到sql完成
			// Insert of checked contacts done: the key it returned goes to the selector as
			// "receive" along with the account as "userid". The selector's result comes back as
			// 4102.
			String insertkey = bundle.getString("receive");
			if (!TextUtils.isEmpty(insertkey)) {
				Intent intent = new Intent();
				intent.putExtra("receive", insertkey);
				intent.setClass(bActivity, ContactsSelectActivity.class);
				intent.putExtra("userid", SharedStatic.user.getString("account"));
				bActivity.startActivityForResult(intent, 4102);
			}
			break;

		// Add command result. The progress dialog closes either way. On success the group with
		// this mask takes the returned etag and the page goes back; on failure a toast is shown.
		case 75:
			ECPLog.lhh_d("添加分组成员回来"+bundle.getBoolean("ok"));
			if (modifyCircleGroupPd != null) {
				modifyCircleGroupPd.cancel();
				modifyCircleGroupPd.dismiss();
			}
			if (bundle.getBoolean("ok")) {
				isModified=true;
				for(Group s:AllContactPage.groups)
				{
					if(s.group_mask==mask)
						s.etag=bundle.getString("etag");
				}
				bActivity.onBackPressed();
			} else {
				CommonUtil.showToast(bActivity, "添加成员失败！");
			}
			break;
		// Delete command result. On success the returned etag replaces group_eTag before
		// addMembers reads it, so the add is sent against the post-delete state. If there are no
		// additions, the dialog closes and the page goes back at once. Otherwise the dialog stays
		// up until case 75.
		case 76:
			ECPLog.lhh_d("删除分组成员回来"+bundle.getBoolean("ok"));
			if (bundle.getBoolean("ok")) {
				isModified=true;
				group_eTag = bundle.getString("etag");
				if (contactAddtractAddRefs.size() > 0) {
					addMembers(contactAddtractTypes,contactAddtractAddRefs,contactIdAdd);					
				} else {
					if (modifyCircleGroupPd != null) {
						modifyCircleGroupPd.cancel();
						modifyCircleGroupPd.dismiss();
					}
					bActivity.onBackPressed();
				}
				for(Group s:AllContactPage.groups){
					if(s.group_mask==mask)
						s.etag=bundle.getString("etag");
				}
			} else {
				if (modifyCircleGroupPd != null)
					modifyCircleGroupPd.cancel();
				CommonUtil.showToast(bActivity, "删除成员失败！");
			}
			break;
		}
	}

	/**
	 * 进入
	 */
	@Override
	public int enter(IUIPage<?> curPage) {
		// Only entry from AllContactPage loads data. When several groups share the mask, the loop
		// has no break, so the last one wins.
		if (curPage instanceof AllContactPage) {
			AllContactPage page = (AllContactPage) curPage;

			mask = AllContactPage.mask;
				for (Group s : AllContactPage.groups) {
					if (s.group_mask == mask) {
						group_name = s.group_name;
						group_uid = s.group_uid;
						group_eTag = s.etag;
					}
				}
				// Without a logged-in user no query starts and the adapter keeps what it had.
				if (SharedStatic.user != null) {
					final String userId = SharedStatic.user.getString("account");
					queryCircleMembersAction.init(
							-1048547, userId,
							mask, contactCheckAdapter);
					queryCircleMembersAction.start(null);
				}
		}
		return 0;
	}

	/***
	 * 离开
	 */
	@Override
	public int leave(IUIPage<?> curPage) {
		// Nothing is saved or cleared on leave; handleBack does the cleanup.
		return 0;
	}
	@Override
	public void dispose() 
	{
		// Dropping the static instance makes getInstence build a new page next time.
		super.dispose();
		instence=null;
	}
	/**
	 * 返回键处理
	 */
	@Override
	public boolean handleBack() {
		// Clears the per-edit state so the next visit to the cached page starts with an empty
		// baseline and no pending additions.
		contactSource.clear();
		contactAddtractTypes = null;
		contactAddtractAddRefs = null;
		contactIdAdd = null;
		contactSourceNotChecked.clear();
		system_tmps=null;
		return false;
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//“添加”按钮
			case R.id.addSelector:
				//已经选择存入数据库的部分联系人
				ArrayList<System_tmp> system_tmps = new ArrayList<System_tmp>();
				if (mRosterSelectView.contactCheckAdapter.searchInfos != null
						&& mRosterSelectView.contactCheckAdapter.searchInfos.length > 0) {
					for (SearchInfo s : mRosterSelectView.contactCheckAdapter.searchInfos) {
						if (s.isChecked) {
							if (s.phoneNum != null) {
								System_tmp st = new System_tmp();
								st.data1 = String.valueOf(s.contact_id);
								st.data2 = s.name;
								// A number string starting with a comma is kept whole; otherwise
								// only the first comma-separated number is stored, e.g. "111,222"
								// stores "111".
								if(s.phoneNum.indexOf(",")==0)
									st.data3 = s.phoneNum;
									else
								st.data3 = s.phoneNum.split(",")[0];
								SearchInfo[] src = bActivity.searchPy.srcInfos;
								// data4 is set only when the entry is the very object at its index
								// in srcInfos, so case -1048546 can map it back. Other entries
								// keep data4 null and are rebuilt from name and number.
								if (src != null && s.index >= 0 && s.index < src.length && src[s.index] == s)
									st.data4 = String.valueOf(s.index);
								system_tmps.add(st);
							}
						} else if (!contactSourceNotChecked.contains(s))
							contactSourceNotChecked.add(s);
					}
					// 选择联系人存入数据库
					if (system_tmps.size() > 0) {
						InsertSystemTempAction insertSystemTempAction = new InsertSystemTempAction(
								(MainFrontActivity) bActivity);
						insertSystemTempAction.init(
								-1048541, system_tmps);
						insertSystemTempAction.start(null);// 点击回调
					} else {
						if (SharedStatic.user != null) {
							Intent intent = new Intent();
							intent.setClass(bActivity,
									ContactsSelectActivity.class);
							intent.putExtra("userid", SharedStatic.user.getString("account"));
							bActivity	.startActivityForResult(intent,4102);
						}
					}

				} else {
					if (SharedStatic.user != null) {
						Intent intent = new Intent();
						intent.setClass(bActivity, ContactsSelectActivity.class);
						intent.putExtra("userid", SharedStatic.user.getString("account"));
						bActivity.startActivityForResult(intent, 4102);
					}
				}
				break;
			//“完成”按钮
			case R.id.manager_sure_btn:
			 // Without list data or loaded groups the page just goes back and no command is sent.
			 if (mRosterSelectView.contactCheckAdapter.searchInfos != null
				&& mRosterSelectView.contactCheckAdapter.searchInfos.length > 0 && AllContactPage.groups != null) {
				//“完成”按钮，拿到已选择的联系人，和已有联系人比较
				//删除联系人
				ArrayList<String> contactSubtractTypes=new ArrayList<String>();
				ArrayList<String> contactSubtractRefs=new ArrayList<String>();
				ArrayList<Integer> contactIdSubtract = new ArrayList<Integer>();
				contactAddtractTypes=new ArrayList<String>();
				contactAddtractAddRefs=new ArrayList<String>();
				contactIdAdd=new ArrayList<Integer>();
				// contact_id > 0 marks a removal as "friend", otherwise as the LOCAL type. Both
				// branches type additions as "friend". Entries outside the baseline that stay
				// unchecked, and baseline entries that stay checked, produce nothing.
				for(SearchInfo s:mRosterSelectView.contactCheckAdapter.searchInfos){
					 if(contactSource.contains(s)){//如果原始数据集合 包含一项，而且该项被取消选择
						if(!s.isChecked){
							//添加删除用户List
							if(s.contact_id>0){
								contactSubtractTypes.add("friend");
								contactIdSubtract.add(s.contact_id);
								contactSubtractRefs.add(s.phoneNum);
							}else{
								contactSubtractTypes.add(Contact_type_enum.LOCAL.getValue());
								contactSubtractRefs.add(s.phoneNum);
								contactIdSubtract.add(s.contact_id);
							}
						}
					}else{//如果原始数据集合 不存在一项，而且该项被选择
						if(s.isChecked){
							//添加增加用户List
							if(s.contact_id>0){
								contactAddtractTypes.add("friend");
								contactAddtractAddRefs.add(s.phoneNum);
								contactIdAdd.add(s.contact_id);
							}else{
								contactAddtractTypes.add("friend");
								contactAddtractAddRefs.add(s.phoneNum);
								contactIdAdd.add(s.contact_id);
							}
						}
					}
				 }
				
				//先删除成员
				if (contactSubtractRefs.size()>0&&SharedStatic.user != null) {
					Bundle bundle = new Bundle();
					bundle.putString("account", SharedStatic.user.getString("account"));
					bundle.putString("gname", group_name);
					bundle.putString("gid", group_uid);
					bundle.putLong("mask",mask);
					bundle.putStringArrayList("typesarray",
							contactSubtractTypes);
					bundle.putStringArrayList(
							"ecpNumber_array", contactSubtractRefs);
					bundle.putString("etag", group_eTag);
					bundle.putIntegerArrayList("contactIdSubarray",contactIdSubtract);
					bActivity.sendCMD(
							76, bundle);
					modifyCircleGroupPd = CommonUtil.showProgressDialog(context.getString(R.string.update_circlecontact),
									 	context);
					 // 添加成员，delete成功后添加
				}else{
				// 添加成员
					if (contactAddtractAddRefs.size() > 0) {
						 addMembers(contactAddtractTypes,contactAddtractAddRefs,contactIdAdd);
						 modifyCircleGroupPd = CommonUtil.showProgressDialog(
								 	context.getString(R.string.update_circlecontact),
								 	context);
					} else
						bActivity.onBackPressed();
				}
			 }else
				   bActivity.onBackPressed();	
				break;
			}
		}
	};
	/**
	 * 添加成员
	 * @param contactSubtractTypes
	 * @param contactSubtractRefs
	 */
	private void addMembers(ArrayList<String> contactSubtractTypes,
					  ArrayList<String> contactSubtractRefs,ArrayList<Integer> addContactIds) {
		if (SharedStatic.user != null) {
			Bundle bundle = new Bundle();
			bundle.putString("name", group_name);
			bundle.putString("gid", group_uid);
			bundle.putLong("mask", mask);
			bundle.putStringArrayList("typesarray",contactSubtractTypes);
			bundle.putStringArrayList("ecpNumber_array",contactSubtractRefs);
			bundle.putString("etag", group_eTag);
			bundle.putIntegerArrayList("contactIdAddarray",addContactIds);
			final String userId = SharedStatic.user.getString("account");
			bundle.putString("account", userId);
			bActivity.sendCMD(75, bundle);
		}
	}

	/**
	 * Flips the tapped entry's isChecked in place and redraws. The add and finish buttons read
	 * these flags, so no separate selection set is kept.
	 */
	private ContactCheckAdapter.CheckBoxListener boxListener = new ContactCheckAdapter.CheckBoxListener() {
		@Override
		public void showViewAndRefreshData(SearchInfo searchInfo) {
			searchInfo.isChecked = !searchInfo.isChecked;
			mRosterSelectView.refreshAdapter();
		}
	};

}
