/*
 * Presents a list of extra name-card fields as an ExpandableListView whose groups are the
 * FieldInfo entries, keeping at most one group open at a time. The open group's position lives in
 * expandFlag, which the group-click handler, collapseGroup and refreshListView all read and reset.
 * Picking a child reports the group's field title and the chosen type through IDialViewCallBack.
 * That callback is set with setiDialViewCallBack after construction, which also hands it to the
 * adapter.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdenix.android.framework.page.adapter.NameCardEditMoreFieldAdapter;
import com.obtenex.android.ecp.R;

import java.util.ArrayList;
import java.util.List;

public class NameCardEditmMoreFieldList {
	private Context context;

	private ExpandableListView fieldView;


	/** 更多字段集合数据adapter */
	protected NameCardEditMoreFieldAdapter adapter;

	/**
	 * Replaced by the list passed to the constructor before initView builds the adapter from it.
	 */
	protected List<FieldInfo> fieldInfos = new ArrayList<FieldInfo>();
	/** 字段选择回调 */
	private IDialViewCallBack iDialViewCallBack;

	protected boolean isStartRequest = false;



	/** 当前展开的项 */
	private int expandFlag = -1;

	/**
	 * The list view is built right away, so getFieldView returns a ready view; child clicks report
	 * nothing until setiDialViewCallBack supplies a callback.
	 */
	public NameCardEditmMoreFieldList(Context context, List<FieldInfo> fieldInfos) {
		this.context = context;
		this.fieldInfos=fieldInfos;
		initView();
	}

	public interface IDialViewCallBack {
		public void addNewField(String txt,String txtInt);
		public void addUserDefined(String field,String type);
	}

	public boolean isStartRequest() {
		return isStartRequest;
	}

	public ExpandableListView getFieldView() {
		return fieldView;
	}


	public void setiDialViewCallBack(IDialViewCallBack iDialViewCallBack) {
		this.iDialViewCallBack = iDialViewCallBack;
		// The adapter already exists because the constructor ran initView, and it is given the
		// same callback.
		adapter.setiDialViewCallBack(iDialViewCallBack);
	}

	/**
	 * expandFlag holds the open group's position, or -1 for none; it is reset only when that group
	 * is still expanded, otherwise the stored position is kept.
	 */
	public void collapseGroup(){
		if (expandFlag !=-1&&fieldView.isGroupExpanded(expandFlag)){
			fieldView.collapseGroup(expandFlag);
			expandFlag = -1;
		}

	}

	public void refreshListView(){
		// Collapsing first clears expandFlag, so after the data changes no stored position can
		// point at a different group.
		collapseGroup();
		adapter.notifyDataSetChanged();
	}

	public void clearData() {
	}

	/**
	 * 初始化字段列表及其点击事件
	 */
	private void initView() {
		fieldView = (ExpandableListView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.calllog_fragment, null);
		adapter = new NameCardEditMoreFieldAdapter(context, fieldInfos);
		fieldView.setAdapter(adapter);
		fieldView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Three cases: with nothing open, the clicked group expands and its isUp becomes
				// false; clicking the open group collapses it and sets isUp true; clicking another
				// group closes the old one and opens the new one, so with group 1 open a click on
				// group 3 leaves expandFlag at 3.
				if (expandFlag == -1) {
					fieldView.expandGroup(groupPosition);
					fieldView.setSelectedGroup(groupPosition);
					expandFlag = groupPosition;
					((FieldInfo) adapter.getGroup(groupPosition)).isUp = false;
				} else if (expandFlag == groupPosition) {
					fieldView.collapseGroup(expandFlag);
					expandFlag = -1;
					FieldInfo fieldInfo = (FieldInfo) adapter.getGroup(groupPosition);
					fieldInfo.isUp = true;
				} else {
					fieldView.collapseGroup(expandFlag);
					fieldView.expandGroup(groupPosition);
					fieldView.setSelectedGroup(groupPosition);
					expandFlag = groupPosition;
				}
				// Returning true consumes the click, so ExpandableListView does not run its own
				// expand/collapse toggle on top of the one done here.
				return true;
			}
		});

		fieldView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(
							ExpandableListView parent, View v,
							int groupPosition, int childPosition,
							long id) {

						String field=((FieldInfo) adapter.getGroup(groupPosition)).fieldTitle;
						// The type index is the group's fieldTypes entry at the child position, so
						// fieldTypes {1,2,0} and childPosition 1 give "2"; the label comes from
						// the adapter's child.
						String typeindex=String.valueOf(((FieldInfo) adapter.getGroup(groupPosition)).fieldTypes[childPosition]);
						String type= adapter.getChild(groupPosition,childPosition).toString();

						if(iDialViewCallBack!=null){
							// A child labelled "自定义" starts a user-defined field with type "0";
							// every other child adds a field with its index string.
							if ("自定义".equals(type)){
								iDialViewCallBack.addUserDefined(field,"0");
							}else {
								iDialViewCallBack.addNewField(field,typeindex);
							}

						}
						return true;
					}
				});


	}


}
