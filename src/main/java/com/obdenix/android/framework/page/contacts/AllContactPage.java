/*
 * Runs the contacts tab page as one shared instance. It shows the phone's local contacts, the
 * friend roster, or one circle's members, and a search list covers them while the query box holds
 * text. Circle tabs are rebuilt from the static groups list in notifyView's -1048548 case. The
 * static mask and mETag mark the selected group for the popup menu's rename and delete and for
 * adding members. Requests go out through sendCMD or action objects behind a waiting dialog, and
 * notifyView handles their results by code. createView must run before enter, which uses the views
 * it binds.
 */
package com.obdenix.android.framework.page.contacts;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import base.tina.external.contacts.serach.SearchInfo;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.MainTabPage;
import com.obdenix.android.framework.page.adapter.RosterIndexAdapter;
import com.obtenex.android.ecp.ContactsSelectActivity;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;
import com.obtenex.android.ecp.customview.CircleGroupModifyNotifyListener;
import com.obtenex.android.ecp.customview.CommClickPopWindow;
import com.obtenex.android.ecp.customview.CommGroupLongClickPopWindow;
import com.obtenex.android.ecp.customview.ContactTabView;
import com.obtenex.android.ecp.customview.MainBottomView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import logic.bean.Circle;
import logic.extenal.android.bean.ContactInfo;
import logic.extenal.android.bean.ECPContactRawProfile;
import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.bean.enums.Contact_type_enum;
import logic.extenal.android.ui.actions.DeleteGroupAction;
import logic.extenal.android.ui.actions.QuerySystemTempAction;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.ControlEtLengthUtil;
import logic.util.CommonUtil;
import logic.util.NetworkUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 通讯录界面
 */
public class AllContactPage extends MainTabPage<MainFrontActivity> implements MainBottomView.BottomDialChangeListener {
	/**
	 * Tab-mode tags that are compared with mCurButtonDis and with the type stored on each circle
	 * button.
	 */
	public static String ROSTER_SPEC = Contact_type_enum.ROSTER.getValue();
	public static String ROSTERGROUP_SPEC = Contact_type_enum.CIRCLE.getValue(); // 通讯组
	/**
	 * Not an enum value: uiChange sets this mode whenever a circle's type is EBA, PAB or SHARE, so
	 * all three share one header and display mode.
	 */
	public static String CLOUND_SPEC = "clound";
	public static String LOCAL_SPEC = Contact_type_enum.LOCAL.getValue(); 
	/** 滚动到分组按钮的消息 */
	private static final int SRCOLL_CODE = 0x01;
	/**
	 * Built lazily by getInstence; dispose sets it back to null, so the next call builds a fresh
	 * page.
	 */
	private static AllContactPage instence;
	/** 本地联系人 */
    public LocalContactsView mLocalMobileContactView;
    /** ecp联系人 */
    public RosterView mRosterView;
    private ContactTabView mAddTabView;
    /** 本地手机联系人按钮 */
    private ContactTabView mLocalTabView;
    private ContactTabView mEcpFriendsTabView;
    /** 添加联系人按钮 */
    private ImageView mContactAddBtn;
    private View bottomMenu;
    private View menuNew;
    private View menuAdd, menuInsetCloud, menuCancel;
    private ImageView mCloudContactsBtn;
    private ImageView mImageViewToCloud;
    /** 通讯组按钮的布局 */
    private LinearLayout mCircleBtnsLayout;
    /** 通讯页面顶部的搜索文本输入框 */
    private AutoCompleteTextView mQueryText;
    /**
     * True while the query box holds non-blank text; handleBack uses it to clear the search
     * instead of leaving the page.
     */
    private boolean isInSearch = false;
    /**
     * Set by onTextChanged once the query is two or more characters long; while set, each -1048505
     * refresh puts a cloud-search entry at the top of the results. enter and leave reset it.
     */
    private boolean excuteCloundSearch = false;
    /** 弹出底部菜单 */
    private PopupWindow menuWindow;
    /**
     * Created by the first non-blank query; once it exists, every tab switch clears the query
     * text.
     */
    public SearchContactsView searchContactsView;
    private InputMethodManager mInputMethodManager;
    /**
     * Only the first roster query from gotoRoster or gotoMembers runs with isGetAll true; later
     * ones run with it false.
     */
    private boolean isFirstClickRoster = true;
    //群组信息
    public static ArrayList<Group> groups = new ArrayList<Group>();
    // 搜索结果
    public static List<SearchInfo> searchInfoList = new ArrayList<>();
    
    private long time;
    
    private TextView headNameTextView;
    // 添加按钮点击的弹出框
    private CommClickPopWindow commClickPopWindow;
    
    //查询的文字
    String queryCondition = null;
    private boolean isInquery = false;
    
    private boolean isAddCircleView = false;
    /** 分组个数上限 */
    public static final int MAX_GROUPS_NUMBER = 50;
    /**
     * Holds the add-group dialog from gotoAddGroup, so that its link to the cloud contacts page
     * can close it.
     */
    private BaseAlertDialog alertDialog;
    private LinearLayout mLinearLayoutContactsGroup;// 圈子按钮
    /** 用于存放本地通讯录、ecp好友的显示界面 */
    public FrameLayout contactsDisContainer;
    
    // 当前按钮的状态模式
    private String mCurButtonDis;
    
    // 没有联系人时的提示文本框
    private RelativeLayout mRelativeLayoutNoMembersGroupView;
    // 用于存放联系人列表和搜索结果的容器
    private FrameLayout frameLayoutContactView;
    /** 进入添加联系人的按钮 */
    private Button mButtonGotoContactSelestAct;
    // 搜索栏view
    public View searchBarView;
    
    private ImageView mImageViewMenu;
    private ImageView mImageViewClearsearch;
    private boolean isCloseQueryTextViewExecute = false;
    
    /**
     * Mask of the list now shown: -1 until the group query returns, then local_mask, roster_mask
     * or a circle's mask. Popup actions find their circle button by it, and the rename and
     * add-member results update the group with this mask.
     */
    public static long mask;
    /**
     * local_mask and roster_mask come from the groups whose uid is "-3" and "0" in the -1048548
     * case; both are 0 until that case runs.
     */
    private static long local_mask;
    private static long roster_mask;
    /**
     * Name typed in the last rename dialog, stored just before command 74 is sent; case 74 applies
     * it to the group with the current mask.
     */
    private String mGroupNewName;
    /**
     * Waiting dialog for a pending group change; cases 71, 73, 74 and 75 cancel and dismiss it.
     */
    private ProgressDialog modifyCircleGroupPd;
    /**
     * Both toast views are handed in by notifyNewMessage and notifyAppUpdate; cases -1048561 and
     * 135 toggle them.
     */
    private View mNewMessageToastView;
    private View mNewAppToastView;
    
    /**
     * Tag of the selected circle, set by gotoMembers and replaced by the value returned in case
     * 75; it is sent with group add, rename, delete and add-member requests.
     */
    private String mETag;
    private ScrollView mScrollView;
    /**
     * User circles in display order, without the local and roster groups; rebuilt in case
     * -1048548, grown in case 72, and its size is checked against MAX_GROUPS_NUMBER.
     */
    private ArrayList<Circle> mCircles = new ArrayList<>();
    /**
     * Holds only the last pair passed to addCircleContact: the group id at index 0 and the name at
     * 1.
     */
    private ArrayList<String> infos = new ArrayList<>();
    
    /**
     * Filled outside this page; case -1048545 reads it to build the contacts to add to the current
     * circle.
     */
    public static ArrayList<System_tmp> system_tmps;
    
    /**
     * Circle buttons keyed by circle mask; orderCircleAndDis re-adds buttons from here, and the
     * popup menu finds its target circle through the current mask.
     */
    private Map<Long,ContactTabView> mCircleGroupBtnMap = new HashMap<>();
    
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		// The cast runs before the switch, so any message sent here must carry a
    		// ContactTabView or null as obj.
    		ContactTabView contactTabView=(ContactTabView) msg.obj;
    		switch (msg.what) {
			case SRCOLL_CODE:
				// The tab's window position is used directly as the scroll offset: a tab at (0,
				// 640) scrolls the view to x 0, y 640.
				int[] location=new int[2];
				contactTabView.getLocationInWindow(location);
				ECPLog.lhh_d("location="+Arrays.toString(location));
				mScrollView.scrollTo(location[0], location[1]);
				break;
			}
    	};
    };
    
    /**
     * Actions of the add-button popup shown in circle and cloud modes; they act on the circle
     * whose button is registered under the current mask, so a circle must have been selected
     * through its tab first.
     */
    private CommClickPopWindow.PopItemOnClickListener popItemOnClickListener=new CommClickPopWindow.PopItemOnClickListener() {
		
		@Override
		public void renameCommGroup() {
			View mEditTextView = LayoutInflater.from(context).inflate(
					R.layout.dialog_edit_text, null);
			// The Circle is the tag addCircleTabView put on the button, so the dialog starts from
			// the circle's current name.
			final Circle circle=(Circle) mCircleGroupBtnMap.get(mask).getTag();
			BaseAlertDialog.Builder mRenameDlg=new BaseAlertDialog.Builder(context);
			final EditText editText = (EditText) mEditTextView.findViewById(R.id.dialog_edit);
			editText.setText(circle.groupName);
			editText.setSelection(circle.groupName.length());
			// ControlEtLengthUtil with argument 6 limits what can be typed as the name.
			editText.setFilters(new InputFilter[]{new ControlEtLengthUtil(context, 6)});
			mRenameDlg.setTitle(R.string.rename_comm_group)
					.setView(mEditTextView)
					.setPositiveButton(
							R.string.btn_text_sure,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									// Checks run in order: a blank name warns; an unchanged name
									// closes with nothing sent; a name already used by any group
									// warns; otherwise the request goes out only with network and
									// a logged-in user.
									String name = editText.getText().toString().trim();
									if( TextUtils.isEmpty(name)){
										CommonUtil.showToast(context, R.string.group_name_could_not_empty);
									}else {
										if(!name.equals(circle.groupName)){
											if (checkGroupNameIsExist(name)) {
												CommonUtil.showToast(context, "分组名已存在，请重新确认！");
											} else {
												if(NetworkUtil.isNetAvailable(context) && SharedStatic.user!=null){
													// The listener only shows the waiting dialog; the
													// request itself is command 74 below, and case 74
													// closes the dialog.
													modifyNotifyListener.renameCircleGroup(circle.groupUId,circle.groupName);
													// Stored before sending, because case 74 reads it to
													// relabel the tab.
													mGroupNewName=name;
													Bundle bundle = new Bundle();
													bundle.putString("account",SharedStatic.user.getString("account"));
													bundle.putString("gname", name);
													bundle.putString("gid", circle.groupUId);
													// mETag is the selected circle's tag as set by
													// gotoMembers.
													bundle.putString("etag", mETag);
													bActivity.sendCMD(74, bundle);
												}
												
											}
										}
									}
								}
		
								
					}).setNegativeButton(R.string.btn_text_cancel,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				}).show();

		
	}

		/**
		 * 群组下面的群成员管理
		 */
		@Override
		public void groupMemberManager() {
			CircleContactsManagerPage circleContactsManagerPage = CircleContactsManagerPage
					.getInstence(bActivity);
			bActivity.changePage(circleContactsManagerPage,0);
		}

		@Override
		public void ceateDiscussion() {
		}

		@Override
		public void deleteCommGroup() {
			final View viewDeleteGroup = LayoutInflater.from(context).inflate(
					R.layout.dialog_edit_delete_group, null);
			// Target circle is found by the current mask, as in rename.
			final Circle circle=(Circle) mCircleGroupBtnMap.get(mask).getTag();
			TextView textView = (TextView) viewDeleteGroup.findViewById(R.id.dialog_edit);
			textView.setText(context.getResources().getString(R.string.whether_to_delete_circle, circle.groupName));
			// Only cloud mode offers the checkbox, whose state is sent as deleteMembers.
			if (CLOUND_SPEC.equals(mCurButtonDis)) {
				viewDeleteGroup.findViewById(R.id.dialog_check_view).setVisibility(View.VISIBLE);
			}
			new BaseAlertDialog.Builder(context)
					.setTitle(R.string.destory_circle)
					.setView(viewDeleteGroup)
					.setPositiveButton(R.string.btn_text_sure,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							// Without network the confirm closes with nothing sent.
							if (NetworkUtil.isNetAvailable(context)) {
								CommonUtil.showToast(bActivity, "解散分组");
								modifyNotifyListener.deleteCircleGroup(circle.groupUId);
								Bundle bundle = new Bundle();
								// In cloud mode DeleteGroupAction also starts with code -1048500;
								// both requests use the same Bundle, which is filled further after
								// the action starts.
								if (CLOUND_SPEC.equals(mCurButtonDis)) {
								boolean isDelete = ((CheckBox) viewDeleteGroup.findViewById(R.id.dialog_check)).isChecked();
								bundle.putBoolean("deleteMembers", isDelete);
								bundle.putString("groupType", CLOUND_SPEC);
								bundle.putString("gid", circle.groupUId);
								bundle.putLong("mask", mask);
								DeleteGroupAction deleteGroupAction = new DeleteGroupAction(
								bActivity, -1048500);
								deleteGroupAction.start(bundle);
								}
								// Command 73 goes out in every mode; on success case 73 queries
								// the groups again.
								bundle.putString("account",SharedStatic.user.getString("account"));
								bundle.putString("gid", circle.groupUId);
								bundle.putString("etag", mETag);
								bActivity.sendCMD(73, bundle);
							}
						}
						}).setNegativeButton(R.string.btn_text_cancel,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();

		}

		@Override
		public void gotoManager() {
		}

		@Override
		public void gotoCTC() {
		}

		@Override
		public void dial() {
		}

	};
    /**
     * 长按通讯组按钮的弹出窗口
     */
    private CommGroupLongClickPopWindow.ItemOnLongClickListener itemOnLongClickListener = new CommGroupLongClickPopWindow.ItemOnLongClickListener() {

		@Override
		public void renameCommGroup(final String groupUId,final String groupName) {
			View mEditTextView = LayoutInflater.from(context).inflate(
					R.layout.dialog_edit_text, null);
			BaseAlertDialog.Builder mRenameDlg=new BaseAlertDialog.Builder(context);
			final EditText editText = (EditText) mEditTextView.findViewById(R.id.dialog_edit);
			editText.setText(groupName);
			editText.setSelection(groupName.length());
			editText.setFilters(new InputFilter[]{new ControlEtLengthUtil(context, 6)});
			mRenameDlg.setTitle(R.string.rename_comm_group)
					.setView(mEditTextView)
					.setPositiveButton(
							R.string.btn_text_sure,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String name = editText.getText().toString().trim();
									if( TextUtils.isEmpty(name)){
										CommonUtil.showToast(context, R.string.group_name_could_not_empty);
									}else {
										if(!name.equals(groupName)){
											if (checkGroupNameIsExist(name)) {
												CommonUtil.showToast(context, "分组名已存在，请重新确认！");
											} else {
												if(NetworkUtil.isNetAvailable(context) && SharedStatic.user!=null){
													// Passes the old name; the listener only shows the
													// waiting dialog.
													modifyNotifyListener.renameCircleGroup(groupUId, groupName);
													// Case 74 picks the group to relabel by the current
													// mask.
													mGroupNewName=name;
													Bundle bundle = new Bundle();
													bundle.putString("account",SharedStatic.user.getString("account"));
													bundle.putString("gname", name);
													bundle.putString("gid", groupUId);
													bundle.putString("etag", mETag);
													bActivity.sendCMD(74, bundle);
												}
												
											}
										}
									}
								}
					}).setNegativeButton(R.string.btn_text_cancel,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).show();
		}

		/**
		 * 群组下面的群成员管理
		 */
		@Override
		public void groupMemberManager(String groupUid) {
			CircleContactsManagerPage circleContactsManagerPage = CircleContactsManagerPage
					.getInstence(bActivity);
			bActivity.changePage(circleContactsManagerPage,0);
		}
		@Override
		public void deleteCommGroup(final String groupUid,final String groupName) {
			final View viewDeleteGroup = LayoutInflater.from(context).inflate(
					R.layout.dialog_edit_delete_group, null);
			TextView textView = (TextView) viewDeleteGroup.findViewById(R.id.dialog_edit);
			textView.setText(context.getResources().getString(R.string.whether_to_delete_circle, groupName));
			// Mirrors the popup's delete with the given uid; the mask in the cloud request is
			// still the current one.
			if (CLOUND_SPEC.equals(mCurButtonDis)) {
				viewDeleteGroup.findViewById(R.id.dialog_check_view).setVisibility(View.VISIBLE);
			}
			final BaseAlertDialog.Builder builder=new BaseAlertDialog.Builder(context);
			builder.setTitle(R.string.destory_circle)
					.setView(viewDeleteGroup)
					.setPositiveButton(R.string.btn_text_sure,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							if (NetworkUtil.isNetAvailable(context)) {
								CommonUtil.showToast(bActivity, "解散分组");
								modifyNotifyListener.deleteCircleGroup(groupUid);
								Bundle bundle = new Bundle();
								if (CLOUND_SPEC.equals(mCurButtonDis)) {
								boolean isDelete = ((CheckBox) viewDeleteGroup.findViewById(R.id.dialog_check)).isChecked();
								bundle.putBoolean("deleteMembers", isDelete);
								bundle.putString("groupType", CLOUND_SPEC);
								bundle.putString("gid", groupUid);
								bundle.putLong("mask", mask);
								DeleteGroupAction deleteGroupAction = new DeleteGroupAction(
								bActivity, -1048500);
								deleteGroupAction.start(bundle);
								}
								bundle.putString("account",SharedStatic.user.getString("account"));
								bundle.putString("gid", groupUid);
								bundle.putString("etag", mETag);
								bActivity.sendCMD(73, bundle);
							}
						}
						}).setNegativeButton(R.string.btn_text_cancel,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();

		}


	};
	/**
	 * 列表点击事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.d("info", "v.getId()=" + v.getId());
			switch (v.getId()) {
			case R.id.add_contact_group:
				if (SharedStatic.user != null) {
					Intent intent = new Intent();
					intent.putExtra("userid", SharedStatic.user.getString("account"));
					intent.setClass(bActivity, ContactsSelectActivity.class);
					// Uses request code 4104; notifyView's case 4104 reads a "result" string to
					// start the temp-table query.
					bActivity.startActivityForResult(intent,4104);
				}
				break;
			case R.id.add_contact_btn:
				gotoAddContact();
				break;
			case R.id.local_contact_btn:
				// local_mask stays 0 until the group query fills it.
				gotoLocalMobileView(local_mask);
				break;
			case R.id.ecp_friends_btn:
				// gotoRoster ignores the tap when roster_mask already equals mask.
				gotoRoster(roster_mask);
				break;
			case R.id.allcontact_new:
				//添加联系人界面
				NameCardEditPage nameCardEditPage = NameCardEditPage.getInstence(bActivity);
				ECPContactRawProfile mProfile = new ECPContactRawProfile(-1);
				mProfile.toDo = 2;
				mProfile.phones = new String[1][3];
				mProfile.phones[0][0] = "";
				mProfile.phones[0][1] = String.valueOf(2);
				mProfile.emails = new String[1][3];
				mProfile.emails[0][0] = "";
				mProfile.emails[0][1] = String.valueOf(2);
				nameCardEditPage.init(mProfile);
				bActivity.changePage(nameCardEditPage,0);
				if(menuWindow != null){
					menuWindow.dismiss();
				}
				break;
			case R.id.allcontact_add_group:
				gotoAddGroup();
				menuWindow.dismiss();
				break;
			case R.id.allcontact_cancle:
				if(menuWindow != null){
					menuWindow.dismiss();
				}
				break;
			
			case R.id.title_view:
				showBottomMenu();
				break;
			case R.id.contact_search_box_main_clearsearch:
				mQueryText.setText("");
				break;
			case R.id.dialog_text:
				gotoNetContact();
				break;
			case R.id.clound_contacts_img:
				gotoNetContact();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 通讯组的修改通知：显示等待框并发送请求
	 */
	private CircleGroupModifyNotifyListener modifyNotifyListener = new CircleGroupModifyNotifyListener() {
		@Override
		public void renameCircleGroup(String groupId, String groupName) {
			modifyCircleGroupPd = CommonUtil.showProgressDialog(context.getString(R.string.contact_update_group_waiting), context);
		}

		@Override
		public void deleteCircleGroup(String groupUId) {
			ECPLog.Lz_d("groupId-----------" + groupUId);
			modifyCircleGroupPd = CommonUtil.showProgressDialog(context.getString(R.string.contact_delete_group_waiting), context);
		}

		@Override
		public void addCircleGroup(String groupName) {
			if (SharedStatic.user != null) {
				modifyCircleGroupPd = CommonUtil.showProgressDialog(context.getString(R.string.contact_add_group_waiting), context);
				// The new group's id is a random UUID made here and sent as gid.
				UUID uuid = UUID.randomUUID();
				ECPLog.lhh_d(uuid.toString());
				Bundle bundle = new Bundle();
				bundle.putString("gid", uuid.toString());
				bundle.putString("gname", groupName);
				bundle.putString("etag", mETag);
				bundle.putString("account", SharedStatic.user.getString("account"));
				bActivity.sendCMD(71, bundle);
			}
		}

		@Override
		public void addCircleContact(String groupId, String groupName) {
			infos.clear();
			infos.add(groupId);
			infos.add(groupName);
		}
	};
	
	/**---------------------------------------------------------
	 * 设置通讯页面顶部标题和选项卡状态
	 * @param name
	 */
	private void uiChange(String name,String mTag,ContactTabView contactTabView) {
		setHeaderTextView(name);
		setCommGroupBtnBg();
		if(LOCAL_SPEC.equals(mTag)){
			contactTabView.setImageBg(R.drawable.ic_mobile_tab_bg_on);
		}else if(ROSTER_SPEC.equals(mTag)){
			contactTabView.setImageBg(R.drawable.ic_roster_tab_bg_on);
		}else if(ROSTERGROUP_SPEC.equals(mTag)){
			contactTabView.setImageBg(R.drawable.ic_circle_tab_bg_on);
		}else{
			contactTabView.setImageBg(R.drawable.ic_cloud_tab_bg_on);
		}
		contactTabView.setContentColorWhite();
		if(Contact_type_enum.EBA.getValue().equals(mTag) || Contact_type_enum.PAB.getValue().equals(mTag) || Contact_type_enum.SHARE.getValue().equals(mTag)){
			mCurButtonDis = CLOUND_SPEC;
		}else{
			mCurButtonDis = mTag;
		}
		setContactTabHeadBtnStatue(mCurButtonDis);
	}
	
	/**
	 * 构造方法
	 * @param activity
	 */
	private AllContactPage(MainFrontActivity activity) {
		super(activity);
	}
	
	/**
	 * 创建自己的view并返回
	 */
	@Override
	public View createView(BaseActivity activity, int aniStyle) {
		// Inflation happens once; later calls return the cached view. The views are bound first,
		// then the popup is built, then the watcher is attached to the now bound mQueryText.
		if (curMyView != null) {
			return curMyView;
		}
		curMyView = LayoutInflater.from(context).inflate(
				R.layout.allcontact, null);
		contactViewInitSet();
		commClickPopWindow = new CommClickPopWindow(activity, popItemOnClickListener, 6);
		mInputMethodManager = (InputMethodManager) bActivity.getSystemService("input_method");
		mQueryText.addTextChangedListener(watcher);
		
		// Shows local contacts at once with mask -1; case -1048548 calls this again with
		// local_mask when the groups arrive.
		gotoLocalMobileView(-1);
		// The circles and the friends' mask, kept since the login's roster download, whose R17 (case 17) may have
		// come while another page showed.
		if( SharedStatic.user != null ){
			// notifyView's case -1048548 builds the circle tabs from groups.
			bActivity.queryGroupAction.initAllContactPage(-1048548,SharedStatic.user.getString("account"));
			bActivity.queryGroupAction.start(null);
		}

		return curMyView;
	}

	/**
	 * 初始化通讯录页面的一些控件和控件监听事件，并初始化页面的Layout
	 */
	private void contactViewInitSet() {
		frameLayoutContactView = (FrameLayout) curMyView
				.findViewById(R.id.contact_container_view);
		contactsDisContainer = (FrameLayout) curMyView
				.findViewById(R.id.contactContainer);
		mLinearLayoutContactsGroup = (LinearLayout) curMyView
				.findViewById(R.id.contacts_groups);
		// 联系人模块
		mCircleBtnsLayout = (LinearLayout) curMyView
				.findViewById(R.id.contact_group);
		//没有联系人模块
		mRelativeLayoutNoMembersGroupView = (RelativeLayout) curMyView
				.findViewById(R.id.contact_no_contact_promot_view);
		mButtonGotoContactSelestAct = (Button) curMyView.findViewById(R.id.add_contact_group);
		mButtonGotoContactSelestAct.setOnClickListener(onClickListener);
		// 底部菜单点击
		mImageViewMenu = (ImageView) curMyView.findViewById(R.id.common_head_menu);
		mImageViewMenu.setOnClickListener(onClickListener);
		// 云
		mImageViewToCloud = (ImageView) curMyView.findViewById(R.id.clound_contacts_img);
		mImageViewToCloud.setOnClickListener(onClickListener);
		initTopBar();
		initButtonsState();
		// initButtonsState must run before this call: it binds mLocalTabView and sets
		// mCurButtonDis to LOCAL_SPEC, and both are read here. The LOCAL_SPEC branch of
		// setContactTabHeadBtnStatue leaves commClickPopWindow alone, and createView builds it
		// only after this method returns.
		uiChange(context.getResources().getString(R.string.phone), mCurButtonDis, mLocalTabView);

	}

	/**
	 * 初始化顶部标题栏
	 */
	private void initTopBar(){
		searchBarView = curMyView.findViewById(R.id.contact_search);
		headNameTextView = (TextView) curMyView.findViewById(R.id.title);
		
		// Same clound_contacts_img view that contactViewInitSet bound as mImageViewToCloud; both
		// fields point to one view.
		mCloudContactsBtn = (ImageView) curMyView.findViewById(R.id.clound_contacts_img);
		mCloudContactsBtn.setOnClickListener(onClickListener);
		mContactAddBtn = (ImageView) curMyView.findViewById(R.id.add_contact_btn);
		mContactAddBtn.setOnClickListener(onClickListener);
		
		mImageViewClearsearch = (ImageView) curMyView.findViewById(R.id.contact_search_box_main_clearsearch);
		mImageViewClearsearch.setOnClickListener(onClickListener);
		mQueryText = (AutoCompleteTextView) curMyView.findViewById(R.id.contact_search_box_main_search_src_text);
		mQueryText.setHint("输入姓名或号码");
		mScrollView=(ScrollView) curMyView.findViewById(R.id.left_scroll);
	}
	
	/**
	 * 初始化选项卡切换按钮状态
	 */
	private void initButtonsState(){
		mLocalTabView = (ContactTabView) curMyView.findViewById(R.id.local_contact_btn);
		mLocalTabView.setContent(context.getResources().getString(R.string.phone));
		mLocalTabView.setImageBg(R.drawable.ic_mobile_tab_bg_on);
		mLocalTabView.findViewById(R.id.contact_info_tv_line_up).setVisibility(View.VISIBLE);
		mLocalTabView.findViewById(R.id.contact_info_tv_line_down).setVisibility(View.VISIBLE);
		
		mEcpFriendsTabView = (ContactTabView) curMyView.findViewById(R.id.ecp_friends_btn);
		mEcpFriendsTabView.setContent(context.getResources().getString(R.string.ecp_friends));
		mEcpFriendsTabView.setImageBg(R.drawable.ic_roster_tab_bg_off);
		mEcpFriendsTabView.findViewById(R.id.contact_info_tv_line_up).setVisibility(View.VISIBLE);
		mEcpFriendsTabView.findViewById(R.id.contact_info_tv_line_down).setVisibility(View.VISIBLE);
		mEcpFriendsTabView.setContentColorGray();
		curMyView.findViewById(R.id.title_view).setOnClickListener(onClickListener);
		mLocalTabView.setOnClickListener(onClickListener);
		mEcpFriendsTabView.setOnClickListener(onClickListener);
		// Starting mode, read by uiChange right after in contactViewInitSet.
		mCurButtonDis = LOCAL_SPEC;
	}
	/**
	 * 初始化底部菜单,新建、添加、到云更新、 取消
	 */
	private void initMenuView() {
		// Built on the first title tap. Focusable, outside-touchable and a non-null background let
		// a tap outside the popup dismiss it.
		bottomMenu = LayoutInflater.from(bActivity).inflate(R.layout.allcontact_bottom_menu, null);
		menuWindow = new PopupWindow(bottomMenu, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		menuNew = bottomMenu.findViewById(R.id.allcontact_new);
		menuAdd = bottomMenu.findViewById(R.id.allcontact_add_group);
		menuInsetCloud = bottomMenu.findViewById(R.id.allcontact_insert_cloud);
		menuCancel = bottomMenu.findViewById(R.id.allcontact_cancle);
		
		menuNew.setOnClickListener(onClickListener);
		menuAdd.setOnClickListener(onClickListener);
		menuInsetCloud.setOnClickListener(onClickListener);
		menuCancel.setOnClickListener(onClickListener);

		menuWindow.setFocusable(true);
		menuWindow.setOutsideTouchable(true);
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	
	private void showBottomMenu() {
		if (menuWindow == null) {
			initMenuView();
		}
		menuWindow.showAtLocation(curMyView,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public static AllContactPage getInstence(MainFrontActivity activity) {
		// The activity passed after the first call is ignored.
		if (instence == null) {
			instence = new AllContactPage(activity);
		}
		return instence;
	}

	private void gotoNetContact(){
		NetContactPage netContactPage = NetContactPage.getInstence(bActivity);
		bActivity.changePage(netContactPage,0);
	}
	/**
	 * 去到本地所有的联系人
	 */
	private void gotoLocalMobileView(long msk) {
		// The local view is built and added to contactsDisContainer once. The contact query always
		// uses mask -1 whatever msk is; msk becomes the page's mask only at the end, and there is
		// no repeat-click check as in gotoRoster.
		if (mLocalMobileContactView == null) {
			final View contentDisView=View.inflate(context, R.layout.localcontactview_layout, null);
			mLocalMobileContactView = new LocalContactsView(bActivity,contentDisView, R.id.indexlist);
			contactsDisContainer.addView(mLocalMobileContactView.getContendDisView());
		}
		// 如果正在搜索联系人，清空搜索内容
		if( searchContactsView != null){
			// Clearing the text fires the watcher, which hides the search list and shows the
			// contacts container again.
			mQueryText.setText("");
		}
		if( SharedStatic.user != null){
			bActivity.queryContactsAction.init(mLocalMobileContactView);
			Bundle b = new Bundle();
			b.putString("account", SharedStatic.user.getString("account"));
			b.putLong("mask", -1);
			bActivity.queryContactsAction.start(b);
		}
		mLocalMobileContactView.isEnter = false;
		// Must come before switchContactDisplay, which picks the visible list from the
		// mCurButtonDis set here.
		uiChange(context.getResources().getString(R.string.phone), LOCAL_SPEC, mLocalTabView);
		switchContactDisplay();
		mask = msk;
	}
	
	private void gotoSearchView(String queryCondition) {
		// The first query builds the search view with the text and adds it to
		// frameLayoutContactView; later queries reuse it through searchData. Both pass -1.
		if (searchContactsView == null) {
			ECPLog.fw_d("-------gotoSearchView-------"+queryCondition);

		    final View contentDisView=View.inflate(context, R.layout.querylist_layout, null);
		    searchContactsView = new SearchContactsView(mainFrontActivity,contentDisView, R.id.querylist,queryCondition,-1);
			searchContactsView.getContentView().setVisibility(View.VISIBLE);
			frameLayoutContactView.addView(searchContactsView.getContentView());
		} else {
			searchContactsView.searchData(queryCondition, -1);
		}
	}

	/**
	 * 去到企e聊好友管理界面
	 */
	private void gotoRoster(long msk) {
		// Builds the RosterView once; gotoMembers shares it. A tap whose mask equals the current
		// one only clears the search text: with roster_mask 2 and mask 2, a second tap on the
		// roster tab is just logged.
		if (mRosterView == null) {
			final View contentDisView=View.inflate(context, R.layout.rosterview_layout, null);
			mRosterView = new RosterView(context,contentDisView, R.id.indexlist);
			contactsDisContainer.addView(mRosterView.getContendDisView());
		}
		if( searchContactsView != null){
			mQueryText.setText("");
		}
		if (msk == mask) {
			ECPLog.lhh_d("重复点击不搭理你~");
		}else{
			if (SharedStatic.user != null) {
				if(isFirstClickRoster){
					bActivity.queryRosterAction.isGetAll = true;
					isFirstClickRoster = false;
				}else{
					bActivity.queryRosterAction.isGetAll = false;
				}
				
				bActivity.queryRosterAction.init(mRosterView);
				Bundle b = new Bundle();
				b.putString("account", SharedStatic.user.getString("account"));
				b.putLong("mask", msk);
				bActivity.queryRosterAction.start(b);
			}
			uiChange(context.getResources().getString(R.string.ecp_friends), ROSTER_SPEC, mEcpFriendsTabView);
			setHeaderTextView(context.getResources().getString(R.string.ecp_friends));
			mask = msk;
			
		}
	}
	
	/**
	 * 点击通讯组按钮后的联系人查询
	 * @param msk
	 * @param eTag
	 */
	private void gotoMembers(long msk, String eTag) {
		// Same flow as gotoRoster but without changing the tabs, since the circle button's click
		// handler has already run uiChange; it also records the circle's eTag as mETag. A repeat
		// tap keeps the old mETag.
		if (mRosterView == null) {
			final View contentDisView=View.inflate(context, R.layout.rosterview_layout, null);
			mRosterView = new RosterView(context,contentDisView, R.id.indexlist);
			contactsDisContainer.addView(mRosterView.getContendDisView());
		}
		// 如果正在搜索联系人，清空搜索内容
		if( searchContactsView != null){
			mQueryText.setText("");
		}
		if (msk == mask) {
			ECPLog.lhh_d("重复点击不搭理你~");
		}else{
			if (SharedStatic.user != null) {
				if(isFirstClickRoster){
					bActivity.queryRosterAction.isGetAll = true;
					isFirstClickRoster = false;
				}else{
					bActivity.queryRosterAction.isGetAll = false;
				}
				bActivity.queryRosterAction.init(mRosterView);
				Bundle b = new Bundle();
				b.putString("account", SharedStatic.user.getString("account"));
				b.putLong("mask", msk);
				bActivity.queryRosterAction.start(b);
			}
			mask = msk;
			mETag = eTag;
		}
	}
	
	/**
	 * 设置通讯组按钮背景颜色
	 */
	private void setCommGroupBtnBg(){
		// Resets every tab to its off look: the two fixed tabs, then each circle button, where
		// EBA, PAB and SHARE types get the cloud image.
		mEcpFriendsTabView.setImageBg(R.drawable.ic_roster_tab_bg_off);
		mEcpFriendsTabView.setContentColorGray();
		
		mLocalTabView.setImageBg(R.drawable.ic_mobile_tab_bg_off);
		mLocalTabView.setContentColorGray();
		
		int length=mCircleBtnsLayout.getChildCount();
		if(length!=0){
			for(int i=0;i<length;i++){
				ContactTabView contactTabView=(ContactTabView)mCircleBtnsLayout.getChildAt(i);
				String mTag=contactTabView.getmCurButtonDis();
				if(Contact_type_enum.EBA.getValue().equals(mTag) || Contact_type_enum.PAB.getValue().equals(mTag) || Contact_type_enum.SHARE.getValue().equals(mTag)){
					contactTabView.setImageBg(R.drawable.ic_cloud_tab_bg_off);
				}else{
					contactTabView.setImageBg(R.drawable.ic_circle_tab_bg_off);
				}
				contactTabView.setContentColorGray();
			}
		}
	}

	/**
	 * 添加通讯组
	 */
	private void gotoAddGroup(){
		// The limit check comes before the name check, so with 50 circles any name, even an empty
		// one, gets the limit toast. A name used by any group is refused, and without network the
		// dialog closes with nothing sent.
		View modifyView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_add_group, null);
		BaseAlertDialog.Builder mAddGroupDlg=new BaseAlertDialog.Builder(context);
		final EditText editText = (EditText) modifyView.findViewById(R.id.dialog_edit);
		TextView textView = (TextView) modifyView.findViewById(R.id.dialog_text);
		
		editText.setFilters(new InputFilter[]{new ControlEtLengthUtil(context, 6)});
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoNetContact();
				// alertDialog is set when show() returns below, before any tap can reach this
				// listener.
				alertDialog.cancel();
			}
		});
		mAddGroupDlg.setTitle(R.string.add_group_text)
				.setView(modifyView)
				.setPositiveButton(
						R.string.btn_text_sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {	
								String name = editText.getText().toString().trim();
								if(mCircles.size() >= MAX_GROUPS_NUMBER){
									CommonUtil.showToast(context, "分组个数已达上限，请删减后再添加!");
								}else if(!TextUtils.isEmpty(name)){
									if (checkGroupNameIsExist(name)) {
										CommonUtil.makeToast(context, "分组名已存在，请重新确认").show();
									} else {
										if(NetworkUtil.isNetAvailable(context)){
											modifyNotifyListener.addCircleGroup(name);
										}
									}
								}else{
									CommonUtil.showToast(context, R.string.group_name_could_not_empty);
								}
							}
				}).setNegativeButton(R.string.btn_text_cancel,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		alertDialog = mAddGroupDlg.show();
	}
	
	/**
	 * 根据通讯录按钮类型显示不同的界面
	 */
	private void switchContactDisplay(){
		//这里分别控制localview和rosterview的显示
		if(mLocalMobileContactView != null){
			// The local list shows only in local mode. In roster, circle or cloud mode the roster
			// list shows only if the shared adapter holds at least one entry; an adapter with zero
			// searchInfos shows the no-members prompt instead.
			if(mCurButtonDis.equals(LOCAL_SPEC)){
				mLocalMobileContactView.setDisplayOrHide(true);
			}else{
				mLocalMobileContactView.setDisplayOrHide(false);
			}
		}
		if(mRosterView != null){
			if(mCurButtonDis.equals(ROSTER_SPEC) || mCurButtonDis.equals(ROSTERGROUP_SPEC) || mCurButtonDis.equals(CLOUND_SPEC)){
				if(RosterView.rosterIndexAdapter.searchInfos != null && RosterView.rosterIndexAdapter.searchInfos.length > 0){
					mRosterView.setDisplayOrHide(true);
					mRelativeLayoutNoMembersGroupView.setVisibility(View.GONE);
				}else{
					ECPLog.lhh_d("contactsDisContainer.getChildCount()="+contactsDisContainer.getChildCount());
					mRelativeLayoutNoMembersGroupView.setVisibility(View.VISIBLE);
					mRosterView.setDisplayOrHide(false);
				}
			}else{
				mRosterView.setDisplayOrHide(false);
				mRelativeLayoutNoMembersGroupView.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 根据当前选项卡执行添加操作
	 */
	private void gotoAddContact() {
		
		// What "add" does depends on the mode: local opens a blank card editor, roster opens the
		// add-friend page, circle and cloud show the popup in the mode setContactTabHeadBtnStatue
		// chose.
		if( mCurButtonDis.equals(LOCAL_SPEC)){
			
			NameCardEditPage nameCardEditPage = NameCardEditPage.getInstence(bActivity);
			ECPContactRawProfile mProfile = new ECPContactRawProfile(-1);
			mProfile.toDo = 2;
			mProfile.phones = new String[1][3];
			mProfile.phones[0][0] = "";
			mProfile.phones[0][1] = String.valueOf(2);
			mProfile.emails = new String[1][3];
			mProfile.emails[0][0] = "";
			mProfile.emails[0][1] = String.valueOf(2);
			nameCardEditPage.init(mProfile);
			bActivity.changePage(nameCardEditPage,0);
			
		}else if( mCurButtonDis.equals(ROSTER_SPEC)){
			AddEcpFriendsPage addEcpFriendsPage = AddEcpFriendsPage.getInstence(bActivity);
			bActivity.changePage(addEcpFriendsPage,0);
			
		}else if( mCurButtonDis.equals(ROSTERGROUP_SPEC)){
			int[] location=new int[2];
			mContactAddBtn.getLocationInWindow(location);
			// The popup opens with no gravity just under the button's window position: a button at
			// (600, 80) with measured height 48 puts it at (600, 128).
			commClickPopWindow.mPopupWindow.showAtLocation(mContactAddBtn, 0, location[0], location[1]+mContactAddBtn.getMeasuredHeight());
			
		}else if(mCurButtonDis.equals(CLOUND_SPEC)){
			int[] location=new int[2];
			mContactAddBtn.getLocationInWindow(location);
			commClickPopWindow.mPopupWindow.showAtLocation(mContactAddBtn, 0, location[0], location[1]+mContactAddBtn.getMeasuredHeight());
		}
	}
	
	
	/**
	 * 设置通讯页面顶部的按钮显示状态
	 */
	private void setContactTabHeadBtnStatue(String buttonTag) {
		// Local and roster modes hide the add button and show the cloud shortcut; cloud and circle
		// modes do the reverse and switch the popup to mode 7 or 6. Any other tag changes nothing.
		if (buttonTag.equals(LOCAL_SPEC)) {
			mContactAddBtn.setVisibility(View.GONE);
			mImageViewToCloud.setVisibility(View.VISIBLE);
		} else if ( buttonTag.equals(ROSTER_SPEC) ) {	
			
			 mContactAddBtn.setBackgroundResource(R.drawable.contact_add_roster_btn_bg);
			 mContactAddBtn.setVisibility( View.GONE );
			mImageViewToCloud.setVisibility(View.VISIBLE);
			
		} else if (buttonTag.equals( CLOUND_SPEC)) {				
			mContactAddBtn.setBackgroundResource(R.drawable.im_message_title_more_bg);
			mContactAddBtn.setVisibility(View.VISIBLE);
			mImageViewToCloud.setVisibility(View.GONE);
			commClickPopWindow.changeMode(7);

		}else if(buttonTag.equals( ROSTERGROUP_SPEC)){
			mImageViewToCloud.setVisibility(View.GONE);
			mContactAddBtn.setBackgroundResource(R.drawable.im_message_title_more_bg);
			commClickPopWindow.changeMode(6);

			mContactAddBtn.setVisibility(View.VISIBLE);
		}

	}

	private void setHeaderTextView(String groupName) {
	}

	/**
	 * 自动搜索的文本监听事件，文本变化监听事件，文本输入完成监听事件（非改变事件）
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// The clear icon shows while the box holds any text, spaces included.
			queryCondition = mQueryText.getText().toString();
			
			if(TextUtils.isEmpty(queryCondition)){
				mImageViewClearsearch.setVisibility(View.GONE);
			}else{
				mImageViewClearsearch.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// Non-blank text such as "ab" opens the search list and hides the contacts container;
			// blank text such as "  " hides the search list, shows the container and clears the
			// cloud flag.
			queryCondition = mQueryText.getText().toString();
			if (queryCondition != null && queryCondition.trim().length() > 0) {
				// Any query of two or more characters sets the flag, numeric or not: "12" fails
				// the first test but passes the second. A one-character query leaves the flag as
				// it was.
				if( Util.isNumeric(queryCondition) && queryCondition.length() >= 4){
					excuteCloundSearch = true;
				}else if( queryCondition.length() >= 2){
					excuteCloundSearch = true;
				}
				gotoSearchView(queryCondition);
				isInSearch = true;
				// gotoSearchView above has made sure searchContactsView exists.
				searchContactsView.getContentView().setVisibility(View.VISIBLE);
				contactsDisContainer.setVisibility(View.GONE);
			} else {
				excuteCloundSearch = false;
				
				if( searchContactsView != null){
					searchContactsView.getContentView().setVisibility(View.GONE);
				}
				contactsDisContainer.setVisibility(View.VISIBLE);
				isInSearch = false;
			}
		}
	};

	@Override
	public int enter(IUIPage<?> prePage) {
		// Each entry rebuilds the bottom bar with this page as its dial listener and rebuilds the
		// local view only if it is missing. curMyView and mQueryText must already be set by
		// createView.
		time=System.currentTimeMillis();
		//每次进来排空数字搜索标记
		excuteCloundSearch = false;
		ECPLog.dzp_d("time "+time);
		curMyView.findViewById(R.id.main_bottom_view);
		MainBottomView tab = new MainBottomView(bActivity,curMyView,this);
		tab.loadBottomView();
		tab.initContactsView();
		if ( mLocalMobileContactView == null ) {
			gotoLocalMobileView( -1 );
		}
		
		 mQueryText.requestFocus();
		 getFocus();
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		//离开时取消标记
		excuteCloundSearch = false;
		//离开时隐藏键盘
		CommonUtil.hideInputMethodManager(mInputMethodManager,mQueryText);
		return 2;
	}

	@Override
	public void change(int panel) {

	}

	@Override
	public void dispose() {
		// Clears the static groups and roster index and drops the shared adapter and the instance,
		// so the next getInstence builds the page from scratch.
		super.dispose();
		if(groups != null){
		    groups.clear();
		}
		RosterIndexAdapter.indexMap.clear();
		RosterView.rosterIndexAdapter = null;
		instence = null;
	}

	@Override
	public View updateView(int toStatus) {
		// Only logs the status it gets and returns null.
		ECPLog.dzp_d("AllContactPage updateView-------");
		switch( toStatus ){
		case -1:
			ECPLog.dzp_d("AllContactPage updateView-------KEEP_LAST_STATUS");
			break;
		case 2:
			ECPLog.dzp_d("AllContactPage updateView-------BIND_OK_STATUS");
			break;
		case 65535:
			ECPLog.dzp_d("AllContactPage updateView-------UPDATE_STATUS");
			break;
		default:
			break;
		}
		return null;
	}
	
	@Override
	public void notifyView(int cmd, Bundle arg) {
		// Results of this page's requests arrive here by code. Cases 71, 73, 74 and 75 close the
		// waiting dialog; -1048505 and 24 rebuild the search results; -1048548 rebuilds the circle
		// tabs. Codes without a case are ignored.
		switch( cmd ){
		case -1048564:
			ECPLog.dzp_d("UPDATEUI_UPDATE_CONTACTS_PHOTO");
			if (mRosterView != null)
			    mRosterView.refreshAdapter();
			if (mLocalMobileContactView != null)
				mLocalMobileContactView.refreshAdapter();
			break;
		case 135:
			// mNewAppToastView is the view stored by notifyAppUpdate.
			if(arg.getBoolean("has_new_app")){
				mNewAppToastView.setVisibility(View.VISIBLE);
			}else{
				mNewAppToastView.setVisibility(View.GONE);
			}
			break;
		case -1048561:
			/** 如果有新的离线消息，进入界面就提示 */
			boolean hasNewMessage = arg.getBoolean("has_new_message");
			if( hasNewMessage ){
				mNewMessageToastView.setVisibility(View.VISIBLE);
			}else{
				mNewMessageToastView.setVisibility(View.GONE);
			}
			break;
			// 本地界面 操作结束后集合重新赋值
		case -1048557:
			time=System.currentTimeMillis();
			ECPLog.dzp_d("time "+time);
			if(mLocalMobileContactView != null) {
				mLocalMobileContactView.refreshAdapter();
			}
			break;
		case 23:
			// After a roster query the list refreshes and switchContactDisplay checks again
			// whether it has entries or needs the no-members prompt.
			if( mRosterView != null ){
				mRosterView.refreshAdapter();
			}
			switchContactDisplay();
			break;
		case 29:
			ECPLog.dzp_d("UPDATEUI_GetUserPhoto");
			if (mRosterView != null)
			    mRosterView.refreshAdapter();
			if (mLocalMobileContactView != null)
				mLocalMobileContactView.refreshAdapter();
			break;
		case 17:
			ECPLog.dzp_d("收到好友下载的通知了");
			// If no circles are built yet the group query starts again; the roster is then
			// reloaded in full for whatever mask is current.
			if(mCircles==null || mCircles.size()<=0){
				if( SharedStatic.user != null ){
					bActivity.queryGroupAction.initAllContactPage(-1048548,SharedStatic.user.getString("account"));
					bActivity.queryGroupAction.start(null);
				}
			}
			if( SharedStatic.user != null ){
				bActivity.queryRosterAction.isGetAll = true;
				bActivity.queryRosterAction.init(mRosterView);
				Bundle b = new Bundle();
				b.putString("account", SharedStatic.user.getString("account"));
				b.putLong("mask", mask);
				bActivity.queryRosterAction.start(b);
			}
			break;
		/* 收到新消息后重新查询 */
		case 45:
		case 47:
		case 49:
			ECPLog.dzp_d("在联系人界面收到消息--------");
			if ( SharedStatic.user != null ) {
				String userId = SharedStatic.user.getString("account");
				Bundle bNewMessages = new Bundle();
				bNewMessages.putString("account", userId);
				bActivity.queryNewMessagesAction.start(bNewMessages);
			}
			break;
		case -1048548:
			// Rebuilds all circle state from groups: uid "-3" gives local_mask, uid "0" gives
			// roster_mask, and each other group becomes a Circle with its own tab button keyed by
			// mask. Both collections are cleared first, so a repeated query doesn't duplicate
			// tabs.
			mCircles.clear();
			mCircleGroupBtnMap.clear();
			ContactTabView contactTabView;
			for(int k = 0; k < groups.size(); k++){
				Group group = groups.get(k);
				ECPLog.lhh_d("group.group_mask="+ group.group_mask+" : group.group_name="+group.group_name);
				if(group.group_uid.equals("-3")){
					local_mask = group.group_mask;
				}else if(group.group_uid.equals("0")){
					roster_mask = group.group_mask;
				}else{
					Circle circle = new Circle();
					circle.groupUId=group.group_uid;
					circle.groupName=group.group_name;
					circle.mask=group.group_mask;
					circle.type=group.group_type;
					circle.eTag=group.etag;
					contactTabView=addCircleTabView(circle);
					mCircles.add(circle);
				}
			}
			
			// Sorting also puts the buttons into mCircleBtnsLayout.
			orderCircleGroups(mCircles);
			
			time=System.currentTimeMillis();
			ECPLog.dzp_d("time "+time);
			// Ends on the local view with its own mask, so after a delete the page no longer
			// points at the removed circle.
			gotoLocalMobileView(local_mask);
			break;
		/* 重命名分组名称 */
		case 74:
			if(modifyCircleGroupPd !=null){
				modifyCircleGroupPd.cancel();
				modifyCircleGroupPd.dismiss();
			}
			// Each circle and group with the current mask takes the new name; the group also takes
			// the etag returned with the result.
			if(arg.getBoolean("ok") && !TextUtils.isEmpty(mGroupNewName) ){
				for(Circle circle:mCircles){
					if(circle.mask==mask)circle.groupName=mGroupNewName;
				}
				for(Group group : groups){
					if(group.group_mask == mask){
						group.group_name = mGroupNewName;
						group.etag=arg.getString("etag");
					}
				}
				ContactTabView tabView=mCircleGroupBtnMap.get(mask);
				String name;
				// Tab labels keep the first three characters: "Colleagues" shows as "Col", while
				// "AB" stays whole.
				if(mGroupNewName.length() >= 3) name = mGroupNewName.substring(0, 3);
				else name=mGroupNewName;
				tabView.setContent(name);
				setHeaderTextView(name);
				orderCircleGroups(mCircles);
				// After reordering, the renamed tab is scrolled into view half a second later.
				handler.sendMessageDelayed(handler.obtainMessage(SRCOLL_CODE, tabView), 500);
			}else{
				CommonUtil.showToast(bActivity,"修改分组失败！");
			}
			break;
		/* 添加分组完成 */
		case 71:
			if(modifyCircleGroupPd !=null){
				modifyCircleGroupPd.cancel();
				modifyCircleGroupPd.dismiss();
			}
			if(arg.getBoolean("ok")){
				// Success queries the groups again with code 72 instead of -1048548, so case 72
				// adds just the new tab rather than rebuilding all of them.
				bActivity.queryGroupAction.initAllContactPage(72,SharedStatic.user.getString("account"));
				bActivity.queryGroupAction.start(null);
			}else{
				CommonUtil.showToast(bActivity,"添加分组失败！");
			}
			break;
		case 72:
			//获取新建的联系人组
			Group group = groups.get(groups.size()-1);
			Circle circle = new Circle();
			circle.groupUId=group.group_uid;
			circle.groupName=group.group_name;
			circle.mask=group.group_mask;
			circle.type=group.group_type;
			circle.eTag=group.etag;
			contactTabView=addCircleTabView(circle);
			mCircles.add(circle);
			orderCircleGroups(mCircles);
			// The new circle is selected at once: its tab is lit, its members are loaded and it is
			// scrolled into view.
			uiChange(circle.groupName, circle.type, contactTabView);
			gotoMembers(group.group_mask, group.etag);
			handler.sendMessageDelayed(handler.obtainMessage(SRCOLL_CODE, contactTabView), 500);
			break;
		case 75:
			if(modifyCircleGroupPd !=null){
				modifyCircleGroupPd.cancel();
				modifyCircleGroupPd.dismiss();
			}
			if(arg.getBoolean("ok")){
				// On success the roster is reloaded in full for the current circle, and the
				// returned etag replaces both the group's and mETag, which the next group request
				// sends.
				bActivity.queryRosterAction.isGetAll = true;
				String userId = SharedStatic.user.getString("account");
				Bundle bundle = new Bundle();
				bundle.putString("account", userId);
				bundle.putLong("mask", mask);
				bActivity.queryRosterAction.init(mRosterView);
				bActivity.queryRosterAction.start(bundle);
				for(Group bean : groups){
					if(bean.group_mask == mask){
						// The returned etag is stored for the current group and its next requests.
						bean.etag = arg.getString("etag");
						mETag = bean.etag;
					}
				}
			}else{
				CommonUtil.showToast(bActivity,"添加分组成员失败！");
			}
			break;
		case 73:
			if(modifyCircleGroupPd !=null){
				modifyCircleGroupPd.cancel();
				modifyCircleGroupPd.dismiss();
			}
			if(arg.getBoolean("ok")){
				// On success the groups are queried again under -1048548, which rebuilds the tabs
				// and goes back to the local view.
				bActivity.queryGroupAction.initAllContactPage(-1048548,SharedStatic.user.getString("account"));
				bActivity.queryGroupAction.start(null);
			}else{
				CommonUtil.showToast(bActivity,"删除分组失败！");
			}
			break;
		/* 刷新搜索结果，需要时在首位加入云端搜索项 */
		case -1048505:
			if( searchContactsView != null ){
				Log.d("TAG", "searchInfoList size\t-\t-\t"+searchInfoList.size());
				if( excuteCloundSearch ){
					// The extra first entry is a marker SearchInfo with only dyeName set, added to
					// the static searchInfoList just before the refresh.
					SearchInfo cloudInfo = new SearchInfo();
					cloudInfo.dyeName = "com.obtenex.anroid.ecp.cloud";
					searchInfoList.add(0, cloudInfo);
				}
				searchContactsView.refreshData(searchInfoList);
			}
			break;
		case 24:
			if( arg != null ){
				ArrayList<ContactInfo> infos = arg.getParcelableArrayList("cloud_result");
				if( infos != null ){
					ECPLog.fw_d("------searchInfoList size-------"+infos.size());
					// An empty result only shows a toast and returns, so the earlier results stay
					// on screen.
					if( infos.size() <= 0 ){
						CommonUtil.showToast(bActivity, R.string.contact_search_clound_none);
						return;
					}
					searchInfoList.clear();
					ECPLog.fw_d("-----queryCondition结果-------"+queryCondition);
					for( ContactInfo contact : infos ){
						ECPLog.fw_d("---result----"+contact.ecpAccount+"|"+contact.ecpNumber+"|"+contact.name);
						SearchInfo sInfo = new SearchInfo();
						// Each contact field that contains the query sets the shown number, and
						// later checks override earlier ones: a query "138" found in both mobile
						// and mobile2 ends with mobile2.
						if(Util.isNotEmpty( contact.ecpNumber ) && contact.ecpNumber.contains(queryCondition)){
							sInfo.phoneNum = contact.ecpNumber;
							sInfo.dyePhone = contact.ecpNumber;
						}
						if(Util.isNotEmpty( contact.ecpAccount ) && contact.ecpAccount.contains(queryCondition)){
							sInfo.phoneNum = contact.ecpAccount;
							sInfo.dyePhone = contact.ecpAccount;
						}
						if(Util.isNotEmpty( contact.officePhone ) && contact.officePhone.contains(queryCondition)){
							sInfo.phoneNum = contact.officePhone;
							sInfo.dyePhone = contact.officePhone;
						}
						if(Util.isNotEmpty( contact.mobile ) && contact.mobile.contains(queryCondition)){
							sInfo.phoneNum = contact.mobile;
							sInfo.dyePhone = contact.mobile;
						}
						if(Util.isNotEmpty( contact.mobile2 ) && contact.mobile2.contains(queryCondition)){
							sInfo.phoneNum = contact.mobile2;
							sInfo.dyePhone = contact.mobile2;
						}
						// For a non-numeric query such as a name, the number becomes officePhone,
						// or mobile when there is no officePhone, and mobile2 overrides both when
						// present; contact_id is set to 0.
						if(!Util.isNumeric(queryCondition)){
							if(Util.isNotEmpty( contact.officePhone )){
								sInfo.phoneNum = contact.officePhone;
								sInfo.dyePhone = contact.officePhone;
							}else if(Util.isNotEmpty( contact.mobile )){
								sInfo.phoneNum = contact.mobile;
								sInfo.dyePhone = contact.mobile;
							}
							if(Util.isNotEmpty( contact.mobile2 )){
								sInfo.phoneNum = contact.mobile2;
								sInfo.dyePhone = contact.mobile2;
							}
							sInfo.contact_id = 0;
						}
						sInfo.dyeName = contact.name;
						sInfo.name = contact.name;
						searchInfoList.add(sInfo);
					}
					searchContactsView.refreshData(searchInfoList);
				}
			}
			break;
		case 4104:
			String type = arg.getString("result");
			if (!TextUtils.isEmpty(type)) {
 			// The string goes to QuerySystemTempAction with code -1048545, and the case below
 			// reads system_tmps.
 			QuerySystemTempAction querySystemTempAction = new QuerySystemTempAction(
			bActivity);
			querySystemTempAction.init(-1048545, type);
			querySystemTempAction.start(null);
			}
			break;
		case -1048545:
			ArrayList<String> contactTypes = new ArrayList<String>();
			ArrayList<String> contactRefs = new ArrayList<String>();
			ArrayList<Integer> contactAddIds = new ArrayList<Integer>();
			// Builds three parallel lists, one entry per row. Rows with data4 take the contact id
			// from bActivity.searchPy.srcInfos at that index and the type "friend"; the others
			// parse data1 as the id and take the local type. data3 goes to the reference list
			// either way, and a non-numeric data1 or data4 throws NumberFormatException.
			for (System_tmp system_tmp : system_tmps) {
				if (!TextUtils.isEmpty(system_tmp.data4)) {
					int searchid = Integer.parseInt(system_tmp.data4);
					SearchInfo info = bActivity.searchPy.srcInfos[searchid];
					contactAddIds.add(info.contact_id);
					contactRefs.add(system_tmp.data3);
					contactTypes.add("friend");
				} else {
					contactAddIds.add(Integer.parseInt(system_tmp.data1));
					contactRefs.add(system_tmp.data3);
					contactTypes.add(Contact_type_enum.LOCAL.getValue());
				}
			}
			// The target is the first group whose mask equals the current mask; with no match, no
			// collected ids or no user, nothing is sent.
			Group groupnow = null;
			for (Group groupinfo : groups) {
				if (groupinfo.group_mask == mask) {
					groupnow = groupinfo;
					break;
				}
			}
			if (groupnow != null && contactAddIds.size() > 0 && SharedStatic.user != null) {
				Bundle bundle = new Bundle();
				bundle.putString("account", SharedStatic.user.getString("account"));
				bundle.putString("gname", groupnow.group_name);
				bundle.putString("gid", groupnow.group_uid);
				bundle.putLong("mask", mask);
				bundle.putStringArrayList("typesarray", contactTypes);
				bundle.putStringArrayList("ecpNumber_array", contactRefs);
				bundle.putString("etag", mETag);
				bundle.putIntegerArrayList("contactIdAddarray",contactAddIds);
				bActivity.sendCMD(75, bundle);

				// The waiting dialog opens after sending; case 75 closes it.
				modifyCircleGroupPd = CommonUtil.showProgressDialog(context.getString(R.string.contact_update_group_waiting),context);
			}
			break;
		case -1048500:
			boolean deleteGroupOK = arg.getBoolean("ok");
			boolean deleteMembers = arg.getBoolean("deleteMembers");
			// On success the groups are queried again under -1048548; deleteMembers only picks the
			// message.
			if (deleteGroupOK) {
				bActivity.queryGroupAction.initAllContactPage(-1048548,SharedStatic.user.getString("account"));
				bActivity.queryGroupAction.start(null);
				if(deleteMembers){
					CommonUtil.showToast(bActivity,"该组内的网络联系人已经从本地删除");
				}else{
					ECPLog.lhh_d("删除网络分组内的网络联系人失败或改组内没有网络联系人");
				}
			}
			break;
		}
	}
	
	/**
     * 对通讯分组排序并显示，保存分组列表
     * @param circles
     */
	private void orderCircleGroups(ArrayList<Circle> circles) {
	    // Sorts and shows the buttons, then keeps the given list as mCircles.
	    ECPLog.Lz_d("orderCircleGroups------------");
		orderCircleAndDis(circles);
		mCircles=circles;
    }
	/**
     *  通讯界面联系人分组排序
     * @param circles
     */
	public static synchronized void orderCircleName(ArrayList<Circle> circles) {
		// Sorts in place by Circle's natural order; any exception is printed and the list keeps
		// its earlier order. Being static synchronized, it locks on the class.
		try {
			Collections.sort(circles);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * 对通讯分组视图进行排序
	 * @param circles
	 */
	private void orderCircleAndDis(ArrayList<Circle> circles) {
		// Empties the button row, sorts, then re-adds each circle's button from mCircleGroupBtnMap
		// in the new order; circles without a registered button are skipped.
		synchronized (mCircleBtnsLayout) {
			mCircleBtnsLayout.removeAllViews();
			ECPLog.lhh_d("circles"+circles);
			ECPLog.lhh_d("mCircleGroupBtnMap"+mCircleGroupBtnMap);
			orderCircleName(circles);
			for (Circle circle : circles) {
				if(mCircleGroupBtnMap.get(circle.mask)!=null){
					// A View can have only one parent, so a button still attached elsewhere is
					// removed from it first.
					if(mCircleGroupBtnMap.get(circle.mask).getParent()!=null){
						((ViewGroup)mCircleGroupBtnMap.get(circle.mask).getParent()).removeView(mCircleGroupBtnMap.get(circle.mask));
					}
					mCircleBtnsLayout.addView(mCircleGroupBtnMap.get(circle.mask));
				}
			}
		}
	}
	
	/**
	 * 添加通讯分组按钮
	 * @param circle
	 */
	private ContactTabView addCircleTabView(Circle circle){
		// Makes a button in the off state that isn't yet in the layout; orderCircleAndDis adds it.
		// A later circle with the same mask replaces the earlier button in the map.
		final ContactTabView contactTabView = (ContactTabView) LayoutInflater.from(context).inflate(
				R.layout.contact_tab_view, null);
		contactTabView.findViewById(R.id.contact_info_tv_line_up).setVisibility(View.VISIBLE);
		contactTabView.findViewById(R.id.contact_info_tv_line_down).setVisibility(View.VISIBLE);
		contactTabView.setContentColorGray();
		String name = circle.groupName;
		// The label keeps the first three characters; an empty or shorter name shows as it is.
		if(!TextUtils.isEmpty(name) && name.length() >= 3){ 
			name = name.substring(0,3);
		}
		contactTabView.setContent(name);
		if(Contact_type_enum.EBA.getValue().equals(circle.type) || Contact_type_enum.PAB.getValue().equals(circle.type) || Contact_type_enum.SHARE.getValue().equals(circle.type)){
			contactTabView.setImageBg(R.drawable.ic_cloud_tab_bg_off);
		}else{
			contactTabView.setImageBg(R.drawable.ic_circle_tab_bg_off);
		}
		// The tag is the same Circle object the callers add to mCircles, so a rename applied to
		// mCircles is seen by this button.
		contactTabView.setTag(circle);
		contactTabView.setmCurButtonDis(circle.type);
		mCircleGroupBtnMap.put(circle.mask, contactTabView);
		contactTabView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is read at click time, so a renamed circle opens with its new name.
				Circle circle=(Circle) contactTabView.getTag();
				uiChange(circle.groupName, contactTabView.getmCurButtonDis(), contactTabView);
				gotoMembers(circle.mask, circle.eTag);
			}
		});
		return contactTabView;
	}

	@Override
	public void notifyNewMessage(View v) {
		// Keeps the bottom bar's toast view for case -1048561, hides it, and asks for new
		// messages.
		mNewMessageToastView = v;
		mNewMessageToastView.setVisibility(View.GONE);
		
		if ( SharedStatic.user != null ) {
			String userId = SharedStatic.user.getString("account");
			Bundle bNewMessages = new Bundle();
			bNewMessages.putString("account", userId);
			bActivity.queryNewMessagesAction.start(bNewMessages);
		}
	}
	
	@Override
	public boolean handleBack() {
		// Back first clears an active search, and the watcher then restores the contact lists; the
		// event is consumed. Otherwise the base class decides.
		if( isInSearch ){
			mQueryText.setText("");
			return true;
		}else{
			return super.handleBack();
		}
	}

	/**
	 * 检查分组名是否存在
	 * @param name
	 */
	private boolean checkGroupNameIsExist(String name){
		// Exact, case-sensitive match against every group in groups, including the local and
		// roster groups, so a circle can't take their names either.
		ECPLog.lhh_d("name="+name);
		boolean isExist = false;
		for (Group group : groups) {
			ECPLog.lhh_d(""+group);
			if(group.group_name.equals(name)){
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	@Override
	public void notifyAppUpdate(View v) {
		// Keeps the toast view for case 135, hides it, and starts the update check.
		mNewAppToastView = v;
		mNewAppToastView.setVisibility(View.GONE);
		bActivity.checkAppUpdateAction.start(null);
	}
	
	private void getFocus() {
		// Pan mode moves the window instead of resizing it when the keyboard opens. The search
		// field's parent is emptied to detach it, since a View with a parent can't be added
		// elsewhere; the target layout is then emptied and holds only the field.
		bActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		LinearLayout layout = (LinearLayout) ((LinearLayout) curMyView.findViewById(R.id.contact_search_box_main_search_src_view));
		((ViewGroup) mQueryText.getParent()).removeAllViews();
		layout.removeAllViews();
		layout.addView(mQueryText);
		mQueryText.requestFocus();
	}
}
