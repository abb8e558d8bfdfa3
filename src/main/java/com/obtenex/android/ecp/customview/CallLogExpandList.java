/*
 * Wraps an ExpandableListView of call-log and contact-search rows, built in the constructor and
 * backed by one list that the adapter reads directly. Callers fill that list with setListView and
 * then call refreshListView, which collapses any open group before notifying the adapter. Group
 * taps keep at most one group expanded, tracked in expandFlag. Child taps at positions 0, 1 and 2
 * go to the callback as call, SMS and detail requests. A long press on a call-log group opens a
 * dialog to copy the number, delete its records or open its detail page.
 */
package com.obtenex.android.ecp.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import base.tina.external.contacts.serach.SearchInfo;

import com.norsavik.external.android.contacts.calllog.CallLogProfile;
import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.dial.CallLogDetailPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.ui.actions.DialDeleteCallLogAction;

/**
 * 电话本扩展条目
 *
 */
public class CallLogExpandList {
	// 列表UI组件
	private ExpandableListView callLogView;
	/**
	 * Cast to MainFrontActivity and BaseActivity in several places, so it must be a
	 * MainFrontActivity.
	 */
	private Context context;
	/**
	 * Stays null until setCallBack runs; child clicks do nothing while it is null.
	 */
	private IDialViewCallBack callBack;
	protected DialContactExpandableAdapter adapter;
	/**
	 * The same list object is handed to the adapter in initView, so contents are changed in place
	 * and the reference is never replaced while the view is live.
	 */
	protected List<Object> callLogList = new ArrayList<Object>();
	protected boolean isStartRequest = false;
	/**
	 * Index of the one expanded group, or -1 when none is open.
	 */
	private int expandFlag = -1;// 控制列表的展开、收起
	/**
	 * Updated on each group tap from the row's number TextView; left unchanged if the row has no
	 * such view.
	 */
	private String m_phoneNum = "";
	/**
	 * Feeds the long-press dialog; the position of each label in options is the which value
	 * handled in that dialog's listener.
	 */
	private ArrayAdapter<String> optionAdapter;
	DialDeleteCallLogAction deleteCallLogAction;

	// 显示选项dialog
	String[] options = new String[] { "复制号码", "删除记录", "通话记录" };

	/**
	 *
	 * @param context
	 *            环境上下文
	 */
	public CallLogExpandList(Context context, boolean isObdenixPbu) {
		super();
		this.context = context;
		// Throws ClassCastException here if the context is not a MainFrontActivity.
		deleteCallLogAction = new DialDeleteCallLogAction((MainFrontActivity) context);
		optionAdapter = new ArrayAdapter<String>(context,
				R.layout.calllog_option_dialog, options);

		// Builds the adapter, so setCallBack and setAdapterNumber depend on the constructor having
		// finished.
		initView(isObdenixPbu);

	}

	public void setCallBack(IDialViewCallBack callBack) {
		this.callBack = callBack;
		// The adapter gets the callback as well, so row views can use it.
		adapter.setiDialViewCallBack(callBack);
	}

	public Object getFirstDialLog() {
		// Returns whatever the adapter reports as group 0, which comes from callLogList.
		return adapter.getGroup(0);
	}

	public boolean isStartRequest() {
		return isStartRequest;
	}

	public void setStartRequest(boolean isStartRequest) {
		this.isStartRequest = isStartRequest;
	}


	public void setAdapterNumber(String number) {
		// The adapter is null only if initView has not run.
		if (adapter != null)
			adapter.setM_number(number);
	}

	/**
	 * @return the callLogList
	 */
	public List<Object> getCallLogList() {
		return callLogList;
	}

	/**
	 * @return the callLogView
	 */
	public ExpandableListView getCallLogView() {
		return callLogView;
	}

	/**
	 * 收起列表 将layout收缩起来
	 */
	public void collapseGroup() {
		// Acts only when a group is recorded and still expanded. If that group was collapsed some
		// other way, expandFlag keeps its old value.
		if (expandFlag != -1 && callLogView.isGroupExpanded(expandFlag)) {
			callLogView.collapseGroup(expandFlag);
			expandFlag = -1;
		}
	}

	/**
	 *
	 * @param list
	 *            通话记录电话数据内容
	 */
	public void setListView(List<Object> list) {
		// callLogList is null only after onDestroy, which makes this a no-op. The argument must
		// not be null, because addAll would throw.
		if (callLogList != null) {
			callLogList.clear();
			callLogList.addAll(list);
		}
	}

	public void refreshListView() {
		// Collapsing first stops expandFlag from holding an index that may point at a different
		// row once the data changes.
		collapseGroup();
		adapter.notifyDataSetChanged();
	}


	/**
	 * 初始化TAB页面视图
	 */
	private void initView(boolean isObdenixPbu) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the caller gets the view through getCallLogView and attaches
		// it.
		callLogView = (ExpandableListView) inflater.inflate(R.layout.calllog_fragment, null);
		// 设置ListView的分割线样式和高度
		callLogView.setDivider(context.getResources().getDrawable(R.drawable.contact_list_divider));
		callLogView.setDividerHeight(1);
		// 创建适配器
		adapter = new DialContactExpandableAdapter(this.context, callLogList,isObdenixPbu);
		callLogView.setAdapter(adapter);
		// 隐藏滑动条
		callLogView.setVerticalScrollBarEnabled(false);

		callLogView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				TextView phoneTextView = (TextView) v.findViewById(R.id.dial_contact_groups_id_number);
				if (phoneTextView != null) {
					m_phoneNum = phoneTextView.getText().toString();
				}
				// Example: with group 2 open, tapping 2 collapses it and resets the flag to -1.
				// Tapping 5 instead collapses 2, expands 5 and sets the flag to 5. With nothing
				// open, the tapped group simply expands.
				if (expandFlag == -1) {
					// 展开被选的group
					callLogView.expandGroup(groupPosition);
					callLogView.setSelectedGroup(groupPosition);
					expandFlag = groupPosition;
				} else if (expandFlag == groupPosition) {
					callLogView.collapseGroup(expandFlag);
					expandFlag = -1;
				} else {
					callLogView.collapseGroup(expandFlag);
					// 展开被选的group
					callLogView.expandGroup(groupPosition);
					// 设置被选中的group置于顶部方便显示
					callLogView.setSelectedGroup(groupPosition);
					expandFlag = groupPosition;
				}
				// Returning true consumes the click, so ExpandableListView does not run its own
				// expand/collapse toggle as well.
				return true;
			}
		});

		callLogView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				try {
					// groupPosition indexes callLogList directly, matching the adapter's group
					// order.
					Object object = callLogList.get(groupPosition);
					if (object != null) {
						if (object instanceof SearchInfo) {
							SearchInfo item = (SearchInfo) object;
							if (item != null) {
								if (callBack != null) {
									// Child rows 0, 1 and 2 map to call, SMS and detail; any other
									// child position is ignored.
									if (childPosition == 0) {
										callBack.callPhoneByContactInfo(item.phoneNum);
									} else if (childPosition == 1) {
										callBack.smsUserByContactInfo(item);
									} else if (childPosition == 2) {
										callBack.gotoUserDetailByContactInfo(item);
									}
								}
							}
						} else if (object instanceof CallLogProfile) {
							CallLogProfile item = (CallLogProfile) object;
							if (item != null) {
								if (callBack != null) {
									if (childPosition == 0) {
										callBack.callPhoneByContactInfo(item.phoneNum);
									} else if (childPosition == 1) {
										callBack.smsUserByContactInfo(item);
									} else if (childPosition == 2) {
										callBack.gotoUserDetailByContactInfo(item);
									}
								}
							}
						}

					}
				} catch (Exception e) {
					// Any exception is printed and swallowed; the click is still reported as
					// handled.
					e.printStackTrace();
				}

				return true;
			}
		});

		callLogView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
				// Type 0 is the group position type, so only group rows get the dialog, and only
				// when the row is a CallLogProfile.
				int type = ExpandableListView.getPackedPositionType(info.packedPosition);
				int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
				// The menu is always emptied, so no standard context menu appears; the AlertDialog
				// is used instead.
				menu.clear();
				if (type == 0) {
					Object object = callLogList.get(group);
					if (object instanceof CallLogProfile) {
						final CallLogProfile profile = (CallLogProfile) object;
						Log.d("TAG", "profile phonenum" + "\t-\t-\t" + profile.phoneNum);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								// which is the option index: 0 puts the number on the activity's
								// clipboard, 1 deletes through the delete action, and 2 opens the
								// detail page for this profile.
								if (which == 0) {
									((MainFrontActivity) context).mClipboardManager.setText(profile.phoneNum);
								} else if (1 == which) {
									deleteCallLogAction.start(profile.phoneNum);
								} else if (2 == which) {
									CallLogDetailPage page = CallLogDetailPage.getInstence((MainFrontActivity) context);
									page.setData(profile);
									((BaseActivity) context).changePage(page, 0);
								}
								// The dialog closes after any choice, including an index that
								// matches no branch.
								dialog.dismiss();
							}
						};

						// 为选择对话框添加下拉列表
						optionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						// The group index is passed as the initially checked option.
						AlertDialog ad = new AlertDialog.Builder(context)
								.setSingleChoiceItems(optionAdapter, group,
										listener).create();
						ad.show();
					}
				}
			}
		});
	}

	/**
	 * 清空数据
	 */
	public void clearData() {
		// Does not notify the adapter; refreshListView is needed to update the screen.
		if (callLogList != null)
			callLogList.clear();
	}

	/**
	 * 销毁方法
	 */
	public void onDestroy() {
		// 清空数据
		if (callLogList != null) {
			callLogList.clear();
			// After this, setListView and clearData become no-ops because of their null checks.
			callLogList = null;
		}
		// 清空UI
		if (callLogView != null) {
			callLogView.destroyDrawingCache();
			// Child views are removed without requesting a new layout.
			callLogView.removeAllViewsInLayout();
			callLogView = null;
		}

	}

	// 定义内部类，实现AdapterView的选中监听器接口
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		/**
		 * Both callbacks are empty bodies.
		 */
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}
}
