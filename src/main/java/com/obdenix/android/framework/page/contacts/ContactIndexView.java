/*
 * Abstract base for a contact list with a letter index strip. Each constructor looks up the list
 * by id, sets its divider, row-click and scroll listeners, and hooks the strip to this object.
 * Only then does it call the subclass's initData. Dragging over the strip shows the letter overlay
 * and scrolls the list to the row that getIndexMap gives for that letter. Letting go hides the
 * overlay and calls refreshVisibleItem. Subclasses supply the index map, the visible-row refresh
 * and the data loading.
 */
package com.obdenix.android.framework.page.contacts;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.external.android.task.IoAService;
import com.obdenix.android.framework.page.adapter.ContactCheckAdapter;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.ContactsListScrollListener;
import com.obtenex.android.ecp.customview.EcpContactListView;
import com.obtenex.android.ecp.customview.LetterListView;

import java.util.Map;

import logic.extenal.android.ui.actions.QueryContactsForSelectCallBack;
import logic.extenal.android.ui.actions.UpdatePhotoCacheAction;

/**
 * 索引排列的联系人展示视图
 */
public abstract class ContactIndexView implements LetterListView.OnTouchingLetterChangedListener,ContactsListScrollListener.ContactsListViewListener {
	protected LetterListView letterListView;
	protected EcpContactListView listView;

	protected TextView letterWhat;

	protected ImageView mBgChar;

	protected View indexLayout;
	protected View contentDisView;

	/**
	 * Receives this object as its callback for list scroll events.
	 */
	private ContactsListScrollListener contactsListScrollListener;
	/**
	 * Only the first constructor creates it; the other two leave it null.
	 */
	protected UpdatePhotoCacheAction updatePhotoCacheAction;
	protected Context context;
	/**
	 * Re-read from getIndexMap on every move, so the latest letter positions are used.
	 */
	private Map<String, Integer> indexMap;

	protected ContactCheckAdapter.CheckBoxListener checkBoxListener;
	/**
	 * Set only by the third constructor; otherwise 0.
	 */
	public long mGroupMask;
	protected QueryContactsForSelectCallBack contactsForSelectCallBack;
	protected IoAService mIoAService;
	protected Handler mHandler;

	public ContactIndexView(Context context, View contentDisView, int listViewId) {
		this.context = context;
		this.contentDisView = contentDisView;
		contactsListScrollListener = new ContactsListScrollListener(this);
		listView = (EcpContactListView) contentDisView.findViewById(listViewId);
		updatePhotoCacheAction = new UpdatePhotoCacheAction(
				(MainFrontActivity) context);
		initListView();
		initLetterViews();
		// initData runs inside the superclass constructor, before any subclass field initializer
		// or constructor body, so it must not depend on subclass fields.
		initData();
	}

	/**
	 * 带checkbox公用带Listview
	 * 
	 * @param context
	 * @param contentDisView
	 * @param listViewId
	 * @param checkBoxListener
	 */
	public ContactIndexView(Context context, View contentDisView,
			int listViewId, ContactCheckAdapter.CheckBoxListener checkBoxListener) {
		this.context = context;
		this.contentDisView = contentDisView;
		// This constructor stores the checkbox listener but creates no photo cache action.
		this.checkBoxListener = checkBoxListener;
		contactsListScrollListener = new ContactsListScrollListener(this);
		listView = (EcpContactListView) contentDisView.findViewById(listViewId);
		initListView();
		initLetterViews();
		initData();
	}

	/**
	 * 带checkbox公用带Listview
	 * @param context
	 * @param contentDisView
	 * @param listViewId
	 * @param checkBoxListener
	 * @param mIoAService
	 * @param mHandler
	 * @param mGroupMask
	 */

	public ContactIndexView(Context context, View contentDisView,
			int listViewId, ContactCheckAdapter.CheckBoxListener checkBoxListener,
			IoAService mIoAService, Handler mHandler, long mGroupMask) {
		contactsListScrollListener = new ContactsListScrollListener(this);
		this.checkBoxListener = checkBoxListener;
		this.context = context;
		this.contentDisView = contentDisView;
		this.mIoAService = mIoAService;
		this.mHandler = mHandler;
		this.mGroupMask = mGroupMask;
		listView = (EcpContactListView) contentDisView.findViewById(listViewId);
		initListView();
		initLetterViews();
		// Built before initData so data loading can use it.
		contactsForSelectCallBack = new QueryContactsForSelectCallBack(context);
		initData();
	}

    private void initListView(){
    	listView.setDivider(context.getResources().getDrawable(R.drawable.contact_list_divider));
		listView.setDividerHeight(1);
		// Every row click goes to the shared ContactItemClickListener.
		listView.setOnItemClickListener(new ContactItemClickListener(context));
		listView.setOnScrollListener(contactsListScrollListener);
    }
	/***
	 * 初始化索引视图
	 */
	private void initLetterViews(){
		letterListView = (LetterListView) contentDisView
				.findViewById(R.id.indexletterlistview);
		letterWhat = (TextView) contentDisView
				.findViewById(R.id.indexletterwhat);
		mBgChar =  (ImageView) contentDisView.findViewById(R.id.indexbgchar);
		indexLayout = contentDisView.findViewById(R.id.indexlayout);
		letterListView.setOnTouchingLetterChangedListener(this);
	}
	@Override
	public void touchDown() {
		letterWhat.setVisibility(View.VISIBLE);
		mBgChar.setVisibility(View.VISIBLE);
	}

	@Override
	public void touchMove(String s) {
		letterWhat.setText(s);
		indexMap = getIndexMap();
		// Letters absent from the map leave the list where it is; e.g. with {"A":0,"B":7},
		// touching "B" puts row 7 at the top.
		if(indexMap.containsKey(s)){
			int position = indexMap.get(s);
			listView.setSelectionFromTop(position, 0);
		}
	}
	public abstract Map<String, Integer> getIndexMap();
	@Override
	public void touchUp() {
		letterWhat.setVisibility(View.INVISIBLE);
		mBgChar.setVisibility(View.INVISIBLE);
		// Visible rows are refreshed after release because the list may have jumped while
		// dragging.
		refreshVisibleItem();
	}

	/**
	 * 刷新可视item
	 */
	public abstract void refreshVisibleItem();
	/**
	 * 加载数据
	 */
	public abstract void initData();

	public View getContendDisView() {
		return contentDisView;
	}


	/***
	 * 设置是否显示该视图
	 * @param show
	 */
	public void setDisplayOrHide(boolean show) {
		if (show) {
			if (contentDisView != null) {
				contentDisView.setVisibility(View.VISIBLE);
			}
		} else {
			if (contentDisView != null) {
				contentDisView.setVisibility(View.GONE);
			}
		}
	}

}
