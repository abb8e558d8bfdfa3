/*
 * Shows call-log and contact-search rows in a plain ListView and acts on a tapped row through a
 * bottom popup menu. A tap stores the row in currentObject. In pound mode the tap dials at once;
 * otherwise showBottomMenu fills the popup with the row's name and shows the call-log section only
 * for CallLogProfile rows. onClick sends each popup button to the callback, the clipboard, the
 * detail page or the delete action, then dismisses the popup. Scrolling records the visible range;
 * on each scroll state change the visible numbers go to CacheUtil, and when scrolling stops the
 * visible rows go to CheckEcpUserAction. refreshListView and onScrollStateChanged also write
 * currentObject as they walk rows, so it then holds the last row they read.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.tina.external.contacts.serach.SearchInfo;

import com.norsavik.external.android.contacts.calllog.CallLogProfile;
import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.dial.CallLogDetailPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.dao.cache.CacheUtil;
import logic.extenal.android.ui.actions.CheckEcpUserAction;
import logic.extenal.android.ui.actions.DialDeleteCallLogAction;
import logic.util.Util;

/**
 * 电话本扩展条目
 * 
 */
public class CallLogListView implements View.OnClickListener, AbsListView.OnScrollListener {
	// 列表UI组件
	private ListView callLogView;
	/**
	 * Must be a MainFrontActivity, because the constructor and several handlers cast it.
	 */
	private Context context;
	private IDialViewCallBack callBack;
	protected DialContactListAdapter adapter;
	/**
	 * Shared by reference with the adapter, so it is changed in place.
	 */
	protected List<Object> callLogList = new ArrayList<Object>();
	protected boolean isStartRequest = false;
	/**
	 * When true, a row tap dials the number directly instead of opening the popup.
	 */
	private boolean isPoundRequest = false;
	private int expandFlag = -1;
	private String m_phoneNum = "";
	DialDeleteCallLogAction deleteCallLogAction;
	/**
	 * Receives the rows that are visible when scrolling settles.
	 */
	private CheckEcpUserAction checkAction;

	/**
	 * Part of the popup that is hidden for SearchInfo rows and shown for CallLogProfile rows.
	 */
	private View calllog_layout;
	private View dialBottomMenu;
	private PopupWindow menuWindow;
	/**
	 * Anchor view; the popup is shown at its bottom center.
	 */
	private View parent;
	private View dial_phone_img;
	private View dial_sms_img;
	private View dial_detail_img;
	/**
	 * The copy, records and delete buttons act only when the current row is a CallLogProfile.
	 */
	private View dial_copy_btn;
	private View dial_records_btn;
	private View dial_delete_btn;
	private View dial_cancle_img;
	private TextView dial_user_name;
	private TextView dial_detialorAdd;
	private View dial_local_img;
	/**
	 * firstVisible and visibleCount come from the latest onScroll and describe the visible rows as
	 * the range [firstVisible, firstVisible + visibleCount).
	 */
	private int firstVisible;
	private int visibleCount;
	int xPos;
	/**
	 * Set by refreshAdapter; while true, refreshListView only notifies the adapter and skips the
	 * name lookup. It is public, so callers can reset it.
	 */
	public boolean isFirst = false;
	/**
	 * Row that popup actions apply to; it is also overwritten by the scans in refreshListView and
	 * onScrollStateChanged.
	 */
	private Object currentObject;

	/**
	 * 
	 * @param context
	 *            环境上下文
	 * @param parent
	 *            弹出框显示位置的父视图
	 */
	public CallLogListView(Context context, boolean isObdenixPbu, View parent, CheckEcpUserAction action) {
		super();
		this.context = context;
		this.parent = parent;
		// Throws ClassCastException if the context is not a MainFrontActivity.
		deleteCallLogAction = new DialDeleteCallLogAction((MainFrontActivity) context);
		this.checkAction = action;
		initView(isObdenixPbu);
	}

	public void setCallBack(IDialViewCallBack callBack) {
		this.callBack = callBack;
		// The adapter is given the same callback so rows can use it.
		adapter.setiDialViewCallBack(callBack);
	}

	public boolean isPoundRequest() {
		return isPoundRequest;
	}

	public void setPoundRequest(boolean isPoundRequest) {
		this.isPoundRequest = isPoundRequest;
	}

	public void setStartRequest(boolean isStartRequest) {
		this.isStartRequest = isStartRequest;
	}

	public List<Object> getCallLogList() {
		return callLogList;
	}

	public ListView getCallLogView() {
		return callLogView;
	}

	/**
	 * 
	 * @param list
	 *            通话记录电话数据内容
	 */
	public void setListView(List<Object> list) {
		// A null list is ignored and the previous contents are kept.
		if (null != list) {
			callLogList.clear();
			callLogList.addAll(list);
		}
	}

	public void refreshListView() {
		adapter.notifyDataSetChanged();
		ArrayList<String> phonelist = new ArrayList<String>();
		// Runs only until refreshAdapter has set isFirst once.
		if (!isFirst) {
			int dialsize = 7;
			// Numbers are collected only when there are more than 7 rows, from firstVisible up to
			// index 6. Example: firstVisible 0 and 10 rows gives rows 0 to 6, seven numbers. With
			// 7 or fewer rows the list stays empty, but refreshAdapter still runs and sets
			// isFirst.
			if (callLogList.size() > dialsize) {
				for (int i = firstVisible; i < dialsize; i++) {
					currentObject = callLogList.get(i);
					if (currentObject instanceof CallLogProfile) {
						CallLogProfile item = (CallLogProfile) currentObject;
						phonelist.add(item.phoneNum);
					} else if (currentObject instanceof SearchInfo) {
						SearchInfo info = (SearchInfo) currentObject;
						phonelist.add(info.phoneNum);
					}
				}
			}
			refreshAdapter(phonelist);
		}
	}

	/**
	 * 初始化TAB页面视图
	 */
	private void initView(boolean isObdenixPbu) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated before initMenuView, which looks up every popup control inside it.
		dialBottomMenu = inflater.inflate(R.layout.dial_bottom_menu, null);
		// 底部弹出框
		initMenuView();
		// Inflated without a parent; callers attach it through getCallLogView.
		callLogView = (ListView) inflater.inflate(R.layout.calllog_fragment2, null);
		// 设置ListView的分割线样式和高度
		callLogView.setDivider(context.getResources().getDrawable(R.drawable.contact_list_divider));
		callLogView.setDividerHeight(1);
		// 创建适配器
		adapter = new DialContactListAdapter(this.context, callLogList,isObdenixPbu);
		callLogView.setAdapter(adapter);
		// 隐藏滑动条
		callLogView.setVerticalScrollBarEnabled(false);
		// This object receives scroll events; they drive the visible-range lookups.
		callLogView.setOnScrollListener(this);
		callLogView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes callLogList directly.
				currentObject = callLogList.get(position);
				if (currentObject != null) {
					// In pound mode callBack must already be set, because it is called without a
					// null check.
					if (isPoundRequest) {
						if (currentObject instanceof SearchInfo) {
							SearchInfo info = (SearchInfo) currentObject;
							callBack.callPhoneByContactInfo(info.phoneNum);
						} else if (currentObject instanceof CallLogProfile) {
							CallLogProfile item = (CallLogProfile) currentObject;
							callBack.callPhoneByContactInfo(item.phoneNum);

						}
					} else {
						showBottomMenu();
					}
				}
			}
		});
	}

	/**
	 * 初始化弹出框
	 */
	private void initMenuView() {
		// Full width with height wrapping its content. Being focusable and touchable outside, with
		// a non-null background, lets a tap outside the popup close it.
		menuWindow = new PopupWindow(dialBottomMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dial_user_name = (TextView) dialBottomMenu.findViewById(R.id.dial_user_name);
		dial_phone_img = dialBottomMenu.findViewById(R.id.dial_phone_img);
		dial_sms_img = dialBottomMenu.findViewById(R.id.dial_sms_img);
		dial_local_img = dialBottomMenu.findViewById(R.id.dial_local_img);
		dial_detail_img = dialBottomMenu.findViewById(R.id.dial_detail_img);
		dial_copy_btn = dialBottomMenu.findViewById(R.id.dial_copy_img);
		dial_records_btn = dialBottomMenu.findViewById(R.id.dial_record_img);
		dial_delete_btn = dialBottomMenu.findViewById(R.id.dial_delete_img);
		dial_cancle_img = dialBottomMenu.findViewById(R.id.dial_cancle_img);
		dial_detialorAdd = (TextView) dialBottomMenu.findViewById(R.id.dial_menu_detailoradd);
		calllog_layout = dialBottomMenu.findViewById(R.id.calllog_layout);

		dial_phone_img.setOnClickListener(this);
		dial_sms_img.setOnClickListener(this);
		dial_local_img.setOnClickListener(this);
		dial_detail_img.setOnClickListener(this);
		dial_copy_btn.setOnClickListener(this);
		dial_records_btn.setOnClickListener(this);
		dial_delete_btn.setOnClickListener(this);
		dial_cancle_img.setOnClickListener(this);

		// 设置弹出框可获得焦点
		menuWindow.setFocusable(true);
		// 设置弹出框外可点击
		menuWindow.setOutsideTouchable(true);

		// 设置空背景
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	// 显示菜单栏
	private void showBottomMenu() {
		// initMenuView already created it, so this branch applies only if it was cleared.
		if (null == menuWindow) {
			menuWindow = new PopupWindow(dialBottomMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (currentObject != null) {
			if (currentObject instanceof SearchInfo) {
				// SearchInfo rows hide the call-log section; CallLogProfile rows show it.
				calllog_layout.setVisibility(View.GONE);
				SearchInfo info = (SearchInfo) currentObject;
				addContactPop(info.phoneNum, info.name);
			} else if (currentObject instanceof CallLogProfile) {
				calllog_layout.setVisibility(View.VISIBLE);
				CallLogProfile item = (CallLogProfile) currentObject;
				addContactPop(item.phoneNum, item.displayName);

			}
		}

		// The popup is shown even if currentObject matches neither type, keeping the controls from
		// the previous row.
		menuWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void addContactPop(final String phone, String name) {
		// An empty result means the number has no known contact name, so the detail button becomes
		// an add-contact button for this number.
		String result = CacheUtil.getNameFroAll(phone, "");
		if (Util.isEmpty(result)) {
			dial_user_name.setText(name);
			dial_detialorAdd.setText(R.string.dial_bottom_menu_addcontact);
			// This listener bypasses onClick, so it dismisses the popup itself.
			dial_detail_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callBack.addcontactByNumber(phone);
					if (menuWindow != null) {
						menuWindow.dismiss();
					}
				}
			});
		} else {
			dial_user_name.setText(name);
			dial_detialorAdd.setText(R.string.dial_bottom_menu_detail);
			// Restores the shared handler, undoing any add-contact listener set for an earlier
			// row.
			dial_detail_img.setOnClickListener(this);
		}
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
			// After this, clearData is a no-op, and setListView, refreshListView and the scroll
			// and click handlers all read the list without a null check.
			callLogList = null;
		}
		// 清空UI
		if (callLogView != null) {
			callLogView.destroyDrawingCache();
			callLogView.removeAllViewsInLayout();
			// Child views are removed without requesting a new layout.
			callLogView = null;
		}

	}

	@Override
	public void onClick(View v) {
		// The tapped view is matched by identity against the stored popup controls.
		if (dial_phone_img == v) {
			if (currentObject != null) {
				if (currentObject instanceof SearchInfo) {
					SearchInfo info = (SearchInfo) currentObject;
					callBack.callPhoneByContactInfo(info.phoneNum);
				} else if (currentObject instanceof CallLogProfile) {
					CallLogProfile item = (CallLogProfile) currentObject;
					callBack.callPhoneByContactInfo(item.phoneNum);
				}
			}

		} else if (dial_local_img == v) {
			if (currentObject != null) {
				if (currentObject instanceof SearchInfo) {
					SearchInfo info = (SearchInfo) currentObject;
					callBack.localSmsUserByContactInfo(info);
				} else if (currentObject instanceof CallLogProfile) {
					CallLogProfile item = (CallLogProfile) currentObject;
					callBack.localSmsUserByContactInfo(item);
				}
			}

		} else if (dial_sms_img == v) {
			if (currentObject != null) {
				if (currentObject instanceof SearchInfo) {
					SearchInfo info = (SearchInfo) currentObject;
					callBack.smsUserByContactInfo(info);
				} else if (currentObject instanceof CallLogProfile) {
					CallLogProfile item = (CallLogProfile) currentObject;
					callBack.smsUserByContactInfo(item);
				}
			}
		} else if (dial_detail_img == v) {
			if (currentObject != null) {
				if (currentObject instanceof SearchInfo) {
					SearchInfo info = (SearchInfo) currentObject;
					callBack.gotoUserDetailByContactInfo(info);
				} else if (currentObject instanceof CallLogProfile) {
					CallLogProfile item = (CallLogProfile) currentObject;
					callBack.gotoUserDetailByContactInfo(item);
				}

			}
		} else if (dial_cancle_img == v) {
			// on click,do nothing
		} else if (dial_copy_btn == v) {
			// If displayName equals the number, only the number is copied. Otherwise the clipboard
			// gets the name, three spaces and the number, e.g. "Office   100".
			if (currentObject != null && currentObject instanceof CallLogProfile) {
				CallLogProfile item = (CallLogProfile) currentObject;
				if (Util.isNotEmpty(item.displayName) && item.displayName.equals(item.phoneNum)) {
					((MainFrontActivity) context).mClipboardManager.setText(item.phoneNum);
				} else {
					((MainFrontActivity) context).mClipboardManager.setText(item.displayName + "   " + item.phoneNum);
				}
			}

		} else if (dial_records_btn == v) {
			if (currentObject != null && currentObject instanceof CallLogProfile) {
				CallLogProfile item = (CallLogProfile) currentObject;
				// The page comes from CallLogDetailPage's getInstence accessor, is given this
				// profile, and is then switched to.
				CallLogDetailPage page = CallLogDetailPage.getInstence((MainFrontActivity) context);
				page.setData(item);
				((BaseActivity) context).changePage(page, 0);
			}

		} else if (dial_delete_btn == v) {
			if (currentObject != null && currentObject instanceof CallLogProfile) {
				CallLogProfile item = (CallLogProfile) currentObject;
				// Deletion is keyed by the phone number only.
				deleteCallLogAction.start(item.phoneNum);
			}
		}
		// Reached after every button in this method, so the popup closes after each one, cancel
		// included.
		if (menuWindow != null) {
			menuWindow.dismiss();
		}
	}

	private void refreshAdapter(ArrayList<String> phonesList) {
		// isFirst is set before the lookup, so refreshListView will not build its initial number
		// list again.
		isFirst = true;
		CacheUtil.getContractContact((MainFrontActivity) context, phonesList);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only stored here; the lookups run in onScrollStateChanged.
		firstVisible = firstVisibleItem;
		visibleCount = visibleItemCount;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Exclusive end of the visible range. Example: firstVisible 3 and visibleCount 5 give 8,
		// so rows 3 to 7 are read.
		int delist = firstVisible + visibleCount;
		ArrayList<String> arrayList = new ArrayList<String>();
		// The check makes sure every visible row, including the final item, exists in the adapter
		// before it is read.
		if (adapter.getCount() >= delist) {
			for (int i = firstVisible; i < delist; i++) {
				currentObject = adapter.getItem(i);
				if (currentObject instanceof CallLogProfile) {
					CallLogProfile item = (CallLogProfile) currentObject;
					arrayList.add(item.phoneNum);
				} else if (currentObject instanceof SearchInfo) {
					SearchInfo info = (SearchInfo) currentObject;
					arrayList.add(info.phoneNum);
				}

			}
		}
		// Runs on every scroll state change, even when the list is empty.
		refreshAdapter(arrayList);
		// 0 is the idle scroll state, so the contact check runs only after scrolling stops.
		if (scrollState == 0) {

			// Bounds check for subList. The sublist is a view backed by callLogList, so later
			// changes to callLogList show through it.
			if (firstVisible >= 0 && delist <= callLogList.size() && firstVisible <= delist) {
				List<Object> selectList = callLogList.subList(firstVisible, delist);
				checkAction.start(selectList);
			}
		}

	}
}
