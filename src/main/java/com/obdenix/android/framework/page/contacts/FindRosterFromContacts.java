/*
 * Lists ECP users as rows the user can open or add as friends, and runs the friend-add dialog.
 * enter() starts an asynchronous group query tagged -1048489. notifyView() receives that result,
 * takes the mask of the group whose uid is "-3" and starts an ECP-user check. It then receives
 * command 110 and turns the static ecpUsers list into the adapter's static addRosterBeans rows.
 * The add button opens a dialog that sends command 226 and shows a progress dialog. Command 51
 * later closes that dialog and marks the row at addCurPosition as a friend.
 */
package com.obdenix.android.framework.page.contacts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.tina.external.contacts.serach.SearchInfo;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.adapter.AddOrInviterAdapter;
import com.obdenix.android.framework.page.adapter.CircleAdapter;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;

import java.util.ArrayList;
import java.util.ListIterator;

import logic.extenal.android.bean.AddRosterBean;
import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.Local_EcpUser;
import logic.extenal.android.ui.actions.CheckCallLogDetailIsEcpUserAction;
import logic.extenal.android.ui.actions.QueryGroupAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.ControlEtLengthUtil;
import logic.util.CommonUtil;
import logic.util.NetworkUtil;
import logic.util.logutil.ECPLog;

/**
 * 加好友页面-添加手机电话本中的联系人
 */
public class FindRosterFromContacts extends AbstractUIPage<MainFrontActivity> implements
		AdapterView.OnItemClickListener, AddOrInviterAdapter.AddRosterListener {
	/**
	 * Single shared page instance. getInstence creates it lazily, and dispose() nulls it so the
	 * next call builds a fresh page.
	 */
	private static FindRosterFromContacts instence;
	private TextView titleName;
	private CircleAdapter mAdapter;
	private ImageButton mImageButtonContactInfoBack;
	private ProgressDialog mProgressDialog;
	/**
	 * Filled with the uids of the chosen groups each time the circle picker is confirmed.
	 */
	private ArrayList<String> addList = new ArrayList<String>();
	/**
	 * Groups ticked in the circle picker, kept unique by group_uid through the toggle in its item
	 * listener. Cancelling the add dialog clears this list; confirming does not.
	 */
	private ArrayList<Group> mChoosedCircle = new ArrayList<Group>();
	private QueryGroupAction queryGroupAction;
	/** 搜索到的好友列表 */
	private ListView searchListView;
	private TextView searchNullTv;
	private SearchInfo[] searchInfos;
	private SearchInfo[][] infos;
	private AddOrInviterAdapter addOrInviterAdapter;
	private CheckCallLogDetailIsEcpUserAction isEcpUserAction;
	public static final String ADD_ROSTER_MODE = "add_roster_mode";
	public static final int ADD_ROSTER_FROM_RECENT_CONTACTS = 0;
	public static final int ADD_ROSTER_FROM_CONTACTS = 1;
	/**
	 * Static list that command 110 turns into rows; this class only reads it.
	 */
	public static ArrayList<Local_EcpUser> ecpUsers = new ArrayList<Local_EcpUser>();
	/**本地分组的mask*/
	private long localMask;
	public FindRosterFromContacts(MainFrontActivity t) {
		super(t);
	}

	/**
	 * Once an instance exists, the activity passed on later calls is ignored.
	 */
	public static FindRosterFromContacts getInstence(MainFrontActivity t) {
		if (instence == null) {
			instence = new FindRosterFromContacts(t);
		}
		return instence;
	}

	@Override
	public View createView(BaseActivity baseActivity, int initMode) {
		// Inflates the view and builds the actions and circle adapter only once. Later calls
		// return the cached view, so the actions stay bound to the first activity.
		if (curMyView == null) {
			curMyView = LayoutInflater.from(context).inflate(
					R.layout.add_rost_from_contacts, null);
			queryGroupAction = new QueryGroupAction(((MainFrontActivity) baseActivity));
			isEcpUserAction = new CheckCallLogDetailIsEcpUserAction(
					bActivity);
			mAdapter = new CircleAdapter(context);
			// Must run after curMyView is assigned, because every lookup reads from it.
			findViewById();
		} else {
			return curMyView;
		}
		return curMyView;
	}

	/**
	 * 获取控件
	 */
	private void findViewById() {
		searchNullTv = (TextView) curMyView.findViewById(R.id.search_result_null_tv);
		searchListView = (ListView) curMyView
				.findViewById(R.id.search_results_list);
		searchNullTv.setVisibility(View.GONE);
		
		titleName=(TextView) curMyView.findViewById(R.id.contact_name_value);
		titleName.setText(bActivity.getString(R.string.view_recent_contacts));

		// Passing this as the AddRosterListener makes each row's add button call
		// addRoster(position).
		addOrInviterAdapter = new AddOrInviterAdapter(context, this);
		searchListView.setAdapter(addOrInviterAdapter);
		searchListView.setOnItemClickListener(this);

		mImageButtonContactInfoBack = (ImageButton) curMyView
				.findViewById(R.id.contact_info_back);
		mImageButtonContactInfoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.contact_info_back:
					bActivity.onBackPressed();
					break;
				}
			}
		});
	}

	@Override
	public View updateView(int toStatus) {
		// Returns no view for any status; this page's content only changes through notifyView().
		return null;
	}

	@Override
	public void notifyView(int cmd, Bundle bundle) {
		switch (cmd) {
		// Same id that enter() passes to initAllContactPage, so this case handles the group query
		// result. Every group with uid "-3" overwrites localMask and starts its own ECP-user
		// check.
		case -1048489: {
			ECPLog.dzp_d("CircleAdapter.mCircles "+CircleAdapter.mCircles);
			if(CircleAdapter.mCircles!=null){
				ECPLog.dzp_d("CircleAdapter.mCircles "+CircleAdapter.mCircles.size());
				//遍历本地分组，找到组
				for (Group group : CircleAdapter.mCircles) {
					ECPLog.dzp_d("group.group_mask "+group.group_mask+"----"+group.group_uid);
					if(group.group_uid.equals("-3")){
						localMask=group.group_mask;
						/*查询本地数据库的ecp用户列表*/
						if(SharedStatic.user!=null){
							Bundle bIsEcpUser = new Bundle();
			    			bIsEcpUser.putString("account", SharedStatic.user.getString("account"));		
			    			// 110 is the command handled below that turns ecpUsers into list rows.
			    			bIsEcpUser.putInt("cmd", 110);
			    			isEcpUserAction.start(bIsEcpUser);
						}
					}
				}
			}
			
			// Refreshes the circle picker so it reflects the freshly loaded
			// CircleAdapter.mCircles.
			if (mAdapter != null){
				mAdapter.notifyDataSetChanged();
			}
			}	break;
		// Friend-add result. The progress dialog is closed first, so it goes away on both success
		// and failure.
		case 51: {
			if (mProgressDialog != null) {
				mProgressDialog.cancel();
				mProgressDialog = null;
			}
			// 添加成功
			if (bundle.getBoolean("ok")) {
				CommonUtil.showToast(context, "好友添加成功");
				ECPLog.dzp_d("添加好友成功: " + bundle);
				if (AddOrInviterAdapter.addRosterBeans != null) {
					// addCurPosition was recorded in addRoster(). If another add starts before
					// this result arrives, the newer row is the one marked.
					AddRosterBean bean = AddOrInviterAdapter.addRosterBeans.get(addCurPosition);
					/*添加好友成功，添加成功*/
					bean.isRoster = true;
					addOrInviterAdapter.notifyDataSetChanged();
				}
			} else {
				// On failure, "code" must hold a numeric string because Integer.parseInt throws
				// otherwise. 404, 409 and 408 get their own toasts, and any other code gets the
				// generic one.
				int code = Integer.parseInt(bundle.getString("code"));
				switch (code) {
					case 404:
						CommonUtil.showToast(context, "该好友不存在");
						break;
					case 409:
						CommonUtil.showToast(context, "好友已达到最大上限");
						break;
					case 408:
						CommonUtil.showToast(context, "好友添加超时失败");
						break;
					default:
						CommonUtil.showToast(context, "好友添加失败");
						break;
				}
			}
			break;
		}
		case 110:{
			// Each bean gets isEcpUser true plus the user's account and name; no other field is
			// set here.
			ArrayList<AddRosterBean> beans = new ArrayList<AddRosterBean>();
			/*ecpUsers转成列表项*/
			for (Local_EcpUser user : ecpUsers) {
				ECPLog.dzp_d("ecpUsers : " + ecpUsers.size());
				AddRosterBean bean = new AddRosterBean();
				bean.isEcpUser = true;
				bean.account = user.account;
				bean.name = user.name;
				beans.add(bean);
			}

			// With no users, the empty-result text replaces the list and the method returns. The
			// previous addRosterBeans is left untouched in that case.
			if (beans == null || beans.size() <= 0) {
				searchNullTv.setVisibility(View.VISIBLE);
				searchListView.setVisibility(View.GONE);
				return;
			}
			
			/*是ecp用户查询结果*/
			if (AddOrInviterAdapter.addRosterBeans != null) {
				// Clearing mutates the old list object before it is replaced, so any other holder
				// of that list sees it empty.
				AddOrInviterAdapter.addRosterBeans.clear();
			}
			AddOrInviterAdapter.addRosterBeans = beans;
			searchListView.setVisibility(View.VISIBLE);
			searchNullTv.setVisibility(View.GONE);
			
			if(addOrInviterAdapter != null){
				addOrInviterAdapter.notifyDataSetChanged();
			}
		} break;	
		}
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		// 异步查询分组
		if (SharedStatic.user != null) {
			// Without a logged-in user no query starts, so neither the group mask nor the rows are
			// ever filled.
			queryGroupAction.initAllContactPage(-1048489, SharedStatic.user.getString("account"));
			queryGroupAction.start(null);
		}
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		// Clears the shared static rows so the next visit starts from an empty list rather than
		// stale results.
		searchNullTv.setVisibility(View.GONE);
		if (AddOrInviterAdapter.addRosterBeans != null) {
			AddOrInviterAdapter.addRosterBeans.clear();
		}
		if (addOrInviterAdapter != null) {
			addOrInviterAdapter.notifyDataSetChanged();
		}

		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AddRosterBean item = addOrInviterAdapter.getItem(position);
		if(item!=null){
			String account = item.account;
			String phone = item.phone;
			String name = item.name;
			ContactCardInfosPage cardInfosPage=ContactCardInfosPage.getInstance(bActivity);
			cardInfosPage.createView(bActivity, 0);
			// Shows the account when it is non-empty and falls back to phone otherwise. createView
			// is called first so the card page's views exist before initNamePhone fills them.
			cardInfosPage.initNamePhone(name, !TextUtils.isEmpty(account)?account:phone, 0);
			bActivity.changePage(cardInfosPage, 0);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		instence = null;
	}

	/*************************************************
	 * 加好友方法
	 *************************************************/

	@Override
	public void addRoster(int position) {
		if (AddOrInviterAdapter.addRosterBeans != null) {
			ECPLog.dzp_d("addRoster onClick : " + position);
			// Remembers the row so the command 51 result knows which bean to mark as a friend.
			addCurPosition = position;
			AddRosterBean bean = AddOrInviterAdapter.addRosterBeans.get(position);
			String account = bean.account;
			String name = bean.name;
			
			showAddRosterDialog(account, name);
		}
	}

	/**
	 * 显示单个添加好友Dialog
	 * 
	 * @param account
	 *            好友id
	 */
	
	public void showAddRosterDialog(final String account, String name) {
		BaseAlertDialog.Builder mAlertDialog = new  BaseAlertDialog.Builder(FindRosterFromContacts.this.context);
		View mView = LayoutInflater.from(FindRosterFromContacts.this.context).inflate(R.layout.add_roster, null);
		TextView mPromptTv = (TextView) mView.findViewById(R.id.add_roster_prompt);
		final TextView mCirclesNameTv = (TextView) mView.findViewById(R.id.circles_name);
		final EditText mEditText = (EditText) mView.findViewById(R.id.contact_displayname);
		final RelativeLayout mChooseCirclesLayout = (RelativeLayout) mView.findViewById(R.id.choose_circles);
		mAlertDialog.setView(mView);
		mAlertDialog.setTitle(context.getString(R.string.add_roster));

		// The prompt shows the account id, not the display name.
		mPromptTv.setText(context.getString(R.string.will_add_who_name, account));
		// One flag per circle, sized to CircleAdapter.mCircles when the dialog is built, so
		// mCircles must be non-null here. The same array is handed to mAdapter, so ticks survive
		// reopening the picker within this add dialog.
		final boolean[] movePositions = new boolean[CircleAdapter.mCircles.size()];
		mChooseCirclesLayout.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				final Dialog mDialog = new Dialog(FindRosterFromContacts.this.context, R.style.custom_dialog);
				
				final View mView = LayoutInflater.from(
						FindRosterFromContacts.this.context).inflate(
						R.layout.namecard_circle_edit, null);
				
				final ListView mListView = (ListView) mView
						.findViewById(R.id.circleList);
				final TextView mTitleTextView = (TextView) mView.findViewById(R.id.title_text);
				final Button mButton = (Button)mView.findViewById(R.id.sure_btn);
				mTitleTextView.setText(R.string.cirlce_list);
				mButton.setOnClickListener(new View.OnClickListener() {  
					@Override
					public void onClick(View arg0) {
						// Rebuilds addList from the current selection and shows the joined circle
						// names. It falls back to the fixed unassigned label when
						// handleCircleNameShow returns an empty string.
						addList.clear();
						for (Group mGroup : mChoosedCircle) {
							addList.add(mGroup.group_uid);
						}
						
						//处理圈子名称
						String groupName=CommonUtil.handleCircleNameShow(mChoosedCircle);
						if (!TextUtils.isEmpty(groupName)){
							mCirclesNameTv.setText(groupName);
						} else {
							mCirclesNameTv.setText("未分组联系人");
						}
						mDialog.dismiss();
					}
				});

				mAdapter.setmMovePositions(movePositions);
				mListView.setAdapter(mAdapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// Relies on the row layout: row, then first child LinearLayout, then its
						// first child LinearLayout, then its first child ImageView, which is the
						// check icon. A row whose first child is not a LinearLayout is ignored.
						Group itemData = (Group) parent.getItemAtPosition(position);
						LinearLayout v = (LinearLayout) view;
						if (v.getChildAt(0) instanceof LinearLayout) {
							LinearLayout checkLinearLayout = (LinearLayout) v.getChildAt(0);
							checkLinearLayout = (LinearLayout) checkLinearLayout.getChildAt(0);
							ImageView mButton = (ImageView) checkLinearLayout.getChildAt(0);
								boolean containCircle = false;
								// Toggles by group_uid. An absent group is added and ticked. A
								// present one is removed, including every duplicate with that uid,
								// and unticked.
								for (Group group : mChoosedCircle) {
									if (group.group_uid.equals(itemData.group_uid)) {
										containCircle = true;
										break;
									}
								}

								if (!containCircle) {
									mChoosedCircle.add(itemData);
									mButton.setBackgroundResource(R.drawable.select_check_on);
									movePositions[position] = true;
								} else {
									ListIterator<Group> mIterator = mChoosedCircle.listIterator();
									while (mIterator.hasNext()) {
										Group group = mIterator.next();
										if (itemData.group_uid.equals(group.group_uid)) {
											mIterator.remove();
										}
									}
									mButton.setBackgroundResource(R.drawable.select_check_off);
									movePositions[position] = false;
								}
						}
					}

				});
				
				// 设置显示弹出框的大小，根据手机屏幕决定
				Display display = bActivity
						.getWindowManager().getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
				FrameLayout.LayoutParams mLayoutParams;

				// 分组较多时限制弹出框高度
				if (CircleAdapter.mCircles != null && CircleAdapter.mCircles.size() >= 5) {
					mLayoutParams = new FrameLayout.LayoutParams((width * 3) / 4,
							(height * 3) / 4);
				} else {
					mLayoutParams = new FrameLayout.LayoutParams((width * 3) / 4,
							FrameLayout.LayoutParams.WRAP_CONTENT);
				}

				mDialog.setContentView(mView, mLayoutParams);
				mDialog.show();
			}
		});

		mEditText.setText(name);

		// Replaces any existing filters with a single ControlEtLengthUtil limit of 16.
		mEditText.setFilters(new InputFilter[]{new ControlEtLengthUtil(context, 16)});

		mAlertDialog.setPositiveButton(context.getString(R.string.btn_text_sure),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Checks the network first and then refuses adding one's own account. Only
					// after both checks does it send command 226, with "account" as the logged-in
					// user (null if none) and "arid" as the target. It then shows the progress
					// dialog that command 51 closes.
					if (!NetworkUtil.isNetAvailable(context)) {
						CommonUtil.showToast(
								FindRosterFromContacts.this.context,
								R.string.ad_physicalnetwork_message);
					} else {
						String user_id = null;
						if (SharedStatic.user != null) {
							user_id = SharedStatic.user.getString("account");
							if (account.equals(user_id)) {
								CommonUtil
										.showToast(
												FindRosterFromContacts.this.context,
												R.string.can_not_add_myself_to_friend);
								return;
							}
						}
						Bundle bundle = new Bundle();						
						bundle.putString("account", user_id);
						bundle.putString("arid", account);
						bActivity.sendCMD(226, bundle);

						mProgressDialog = CommonUtil
								.showProgressDialog(
										FindRosterFromContacts.this.context
												.getString(
														R.string.in_process_of_please_wait,
														FindRosterFromContacts.this.context
																.getString(R.string.roster_add)),
										FindRosterFromContacts.this.context);
					}
				}
			}).setNegativeButton(context.getString(R.string.btn_text_cancel),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).create();

		mAlertDialog.show();
		// The cancel button calls dialog.cancel(), which triggers this listener and drops the
		// circle selection. The listener is attached after show(), before any cancel can happen.
		mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mChoosedCircle.clear();
			}
		});

	}

	/** 正在添加的好友在列表中的位置 */
	private int addCurPosition;

}
