/*
 * Lists the logged-in user's permissions on one shared page. createView inflates the layout, fills
 * a fixed list of display names and binds an adapter over SharedStatic.permissions. Row i pairs
 * the i-th name with the i-th permission entry, so the two lists line up by position. enter,
 * leave, updateView and notifyView do nothing, so the list is not refreshed after it is built.
 */
package com.obdenix.android.framework.page.digital;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import java.util.ArrayList;
import java.util.List;

import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;

public class PermisstionPage extends AbstractUIPage<MainFrontActivity> {
	/**
	 * Display labels in the same order as the entries of SharedStatic.permissions; getView reads
	 * them by row position.
	 */
	private ArrayList<String> permissionNameList = new ArrayList<String>();
	private PermisstionPage(MainFrontActivity activity) {
		super(activity);
	}

	private static PermisstionPage instence = null;

	/**
	 * Returns the shared page, building it with the given activity only on first use.
	 */
	public static PermisstionPage getInstence(MainFrontActivity activity) {
		if (instence == null) {
			instence = new PermisstionPage(activity);
		}
		return instence;
	}

	@Override
	public View createView(BaseActivity arg0, int arg1) {

		// Built once; a repeat call returns the cached view without adding the names again.
		if (curMyView != null) {
			return curMyView;
		}
		curMyView = LayoutInflater.from(context).inflate(R.layout.look_permission,null);
		ListView mListView = (ListView)curMyView.findViewById(R.id.permission_list);
		// The names are added before the adapter is set, because getView reads them by the same
		// index as the permission entries.
		addPermissionName();
		PermissionAdapter mAdapter = new PermissionAdapter(SharedStatic.permissions);
		mListView.setAdapter(mAdapter);
		return curMyView;
	}
	private void addPermissionName(){
		permissionNameList.add("普通拨号权限");
		permissionNameList.add("虚拟网拨号权限");
		permissionNameList.add("绑定工作号码权限");
		permissionNameList.add("绑定默认工作手机权限");
		permissionNameList.add("绑定常用手机和备用手机权限");
		permissionNameList.add("绑定电脑接听权限");
		permissionNameList.add("绑定其他号码权限");
		permissionNameList.add("普通短信权限");
		permissionNameList.add("转发短信权限");
		permissionNameList.add("语音短信权限");
		permissionNameList.add("群发短信权限");
		permissionNameList.add("IM权限");
		permissionNameList.add("群聊权限");
		permissionNameList.add("文件传输权限");
		permissionNameList.add("个人通讯录权限");
		permissionNameList.add("召开电话会议权限");
		permissionNameList.add("转让主持人权限");
		permissionNameList.add("V2多媒体会议权限");
		permissionNameList.add("WEBEX多媒体会议权限");
		permissionNameList.add("召开多媒体会议权限");
		permissionNameList.add("转让主持人");
		permissionNameList.add("参加多媒体会议权限");
		permissionNameList.add("发送传真权限");
		permissionNameList.add("接收传真权限");
		permissionNameList.add("实名制权限");
		permissionNameList.add("禁止隐身权限");
		permissionNameList.add("全球眼权限");
		permissionNameList.add("话务台权限");
		permissionNameList.add("话务台（非录音）权限");
		permissionNameList.add("网络硬盘权限");
		permissionNameList.add("群发短信平台");
		permissionNameList.add("单位通讯录");
		permissionNameList.add("客户通讯录");
		permissionNameList.add("便民通讯录");
		permissionNameList.add("手机通讯录 ");
		permissionNameList.add("共享通讯录 ");

	}
	/**
	 * Adapter over a list of string pairs. A null list is replaced with an empty one, so the list
	 * then shows no rows.
	 */
	private class PermissionAdapter extends BaseAdapter {
		class ViewHolder{
			TextView mTextName;
			TextView mTextValue;
		}
		List<Pair<String,String> > permissions;
		public PermissionAdapter(List<Pair<String,String> > permissions){
			if(permissions != null){
				this.permissions = permissions;
			}
			else{
				this.permissions = new ArrayList<Pair<String,String> >();
			}
		}
		@Override
		public int getCount() {
			return permissions.size();
		}

		/**
		 * Rows are never looked up by item or id; getView reads both lists directly by position.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row view gets a ViewHolder stored as its tag, and a reused
			// view hands that holder back, so findViewById runs once per row view.
			ViewHolder holder = null;
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.permission_item,null);
				holder = new ViewHolder();
				holder.mTextName = (TextView)convertView.findViewById(R.id.permission_name);
				holder.mTextValue = (TextView)convertView.findViewById(R.id.permission_value);
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.mTextName.setText(permissionNameList.get(position).toString());
			Pair<String, String> mPair = permissions.get(position);
			// The value column joins the pair's two strings with no separator, so ("a", "b") shows
			// "ab".
			holder.mTextValue.setText((String)mPair.first+(String)mPair.second);
			return convertView;
		}
		
	}
	@Override
	public void dispose() {
		super.dispose();
		// Clearing the static reference lets the next getInstence create a fresh page, name list
		// and view.
		instence = null;
	}

	@Override
	public View updateView(int arg0) {
		
		// Nothing to refresh; the list is filled once in createView.
		return null;
	}

	@Override
	public int enter(IUIPage<?> arg0) {
		
		return 0;
	}

	@Override
	public int leave(IUIPage<?> arg0) {
		
		return 0;
	}

	@Override
	public void notifyView(int arg0, Bundle arg1) {

	}
}
