/*
 * Lists app tiles: built-in entries for SMS, an optional CTC entry and friends, followed by the
 * plugin apps passed in. Built-in entries get drawable icons and no badge. Plugin apps get an
 * "update" or "new" badge based on their update tag, and an icon decoded from a file under
 * CommonUtil.DATA_ROOT_PATH. When that file is missing, an AppPhotoGetAction is started, and the
 * app id is placed on the icon view. Both the constructor and refresh rebuild mItemInfos with the
 * built-in entries first.
 */
package com.obdenix.android.framework.page.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.obtenex.android.ecp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.bean.Plugin_App;
import logic.extenal.android.bean.enums.App_status_enum;
import logic.extenal.android.ui.actions.AppPhotoGetAction;
import logic.util.CommonUtil;

public class DigitalItemAdapter extends BaseAdapter {
	/**
	 * Holds the built-in entries first, then the plugin apps; getView indexes it directly by
	 * position.
	 */
	private ArrayList<Plugin_App> mItemInfos = new ArrayList<Plugin_App>();
	/**
	 * Scratch field for the row being bound; it is overwritten on every getView call.
	 */
	private Plugin_App appInfo;
	private Context mContext;
	AppPhotoGetAction photoAction;
	/**
	 * innerAppID values for built-in entries; getView switches on them to pick the icon.
	 */
	public static final int INNER_APP_SMS = 0;
	public static final int INNER_APP_CTC = 1;
	public static final int INNER_APP_FRIEND = 2;

	/**
	 * context must be a BaseActivity, because it is cast for AppPhotoGetAction. A null or empty
	 * array leaves the list empty, without the built-in entries either; a non-empty array is
	 * preceded by them.
	 */
	public DigitalItemAdapter(Context context, ArrayList<Plugin_App> array ) {
		mContext = context;
		mItemInfos.clear();
		if (null != array && array.size()>0) {
			mItemInfos.addAll(getInnerApps());
			mItemInfos.addAll(array);
		}
		photoAction = new AppPhotoGetAction((BaseActivity)mContext);
	}

	/**
	 * Builds two or three entries: SMS and friends always, with CTC between them only when
	 * CommonUtil.isHaveCtcPermission or CommonUtil.isGlobalEyePermission returns true. Names come
	 * from string resources, so mContext must already be set.
	 */
	private ArrayList<Plugin_App> getInnerApps() {
		ArrayList<Plugin_App> apps = new ArrayList<Plugin_App>();
		Plugin_App app = new Plugin_App();
		app.isInnerApp = true;
		app.innerAppID = INNER_APP_SMS;
		app.appName = mContext.getString(R.string.digital_inner_app_sms);
		apps.add(app);
		if (CommonUtil.isHaveCtcPermission() || CommonUtil.isGlobalEyePermission()) {
			app = new Plugin_App();
			app.isInnerApp = true;
			app.innerAppID = INNER_APP_CTC;
			app.appName = mContext.getString(R.string.digital_inner_app_ctc);
			apps.add(app);
		}

		app = new Plugin_App();
		app.isInnerApp = true;
		app.innerAppID = INNER_APP_FRIEND;
		app.appName = mContext.getString(R.string.digital_inner_app_friend);
		apps.add(app);
		return apps;
	}

	@Override
	public int getCount() {
		return mItemInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 要在UI线程中调用该方法
	 * @param listPlugin_App
	 */
	public void refresh(List<Plugin_App> listPlugin_App){
		// A null list leaves the current items untouched; an empty list still yields the built-in
		// entries, unlike the constructor.
		if (listPlugin_App == null) {
			return;
		}
		// The permission check in getInnerApps runs again on each refresh, so the CTC entry can
		// appear or disappear between refreshes.
		mItemInfos.clear();
		mItemInfos.addAll(getInnerApps());
		mItemInfos.addAll(listPlugin_App);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DigitalItemHolder mDigitalItemHolder = null;
		// mItemInfos is set at declaration and never reassigned, so this check always passes.
		if (null != mItemInfos) {
			appInfo = mItemInfos.get(position);
			if (null == convertView) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.digital_item_view, null);
				mDigitalItemHolder = new DigitalItemHolder();
				mDigitalItemHolder.itemIcon = (ImageView) convertView.findViewById(R.id.digital_item_img);
				mDigitalItemHolder.itemInfo = (TextView) convertView.findViewById(R.id.digital_item_info);
				mDigitalItemHolder.msgCount = (TextView) convertView.findViewById(R.id.msg_count);
				mDigitalItemHolder.itemLayoutBg = (LinearLayout)convertView.findViewById(R.id.digital_Layout);
				convertView.setTag(mDigitalItemHolder);
			} else {
				mDigitalItemHolder = (DigitalItemHolder) convertView.getTag();
			}
			mDigitalItemHolder.itemInfo.setText(appInfo.getAppName());

			// Built-in entries hide the badge because a recycled view may still show a plugin
			// app's badge. An innerAppID outside the three constants sets neither the icon nor the
			// badge.
			if (appInfo.isInnerApp) {
				switch (appInfo.innerAppID) {
					case INNER_APP_SMS: {
						mDigitalItemHolder.itemIcon.setImageResource(R.drawable.digital_inner_app_sms);
						mDigitalItemHolder.msgCount.setVisibility(View.GONE);
						break;
					}
					case INNER_APP_CTC: {
						mDigitalItemHolder.itemIcon.setImageResource(R.drawable.digital_inner_app_ctc);
						mDigitalItemHolder.msgCount.setVisibility(View.GONE);
						break;
					}
					case INNER_APP_FRIEND: {
						mDigitalItemHolder.itemIcon.setImageResource(R.drawable.digital_inner_app_friend);
						mDigitalItemHolder.msgCount.setVisibility(View.GONE);
						break;
					}
				}
			}else {
				// have_update shows "update", uninstall or notdownload shows "new", and any other
				// tag hides the badge.
				if(App_status_enum.have_update.getValue().equals(appInfo.getUpdateTag()))
				{
					mDigitalItemHolder.msgCount.setText("update");
					mDigitalItemHolder.msgCount.setBackgroundResource(R.drawable.app_update);
					mDigitalItemHolder.msgCount.setVisibility(View.VISIBLE);
				}else if(App_status_enum.uninstall.getValue().equals(appInfo.getUpdateTag()) || App_status_enum.notdownload.getValue().equals(appInfo.getUpdateTag()))
				{
					mDigitalItemHolder.msgCount.setText("new");
					mDigitalItemHolder.msgCount.setBackgroundResource(R.drawable.new_update);
					mDigitalItemHolder.msgCount.setVisibility(View.VISIBLE);
				}else
				{
					mDigitalItemHolder.msgCount.setVisibility(View.GONE);
				}
				// The icon file is DATA_ROOT_PATH/ecp/app/ followed by whatever CommonUtil.getName
				// returns for the app's icon value.
				String path = CommonUtil.DATA_ROOT_PATH+File.separator+"ecp"+File.separator+"app"+File.separator+
					CommonUtil.getName(appInfo.getAppIcon());
				if(path==null || !new File(path).exists())
				{
					// The icon view is tagged with the app id before the fetch starts, and the
					// bundle passes the app name, icon value and id to AppPhotoGetAction. The
					// fetch is started again on every bind until the file exists.
					mDigitalItemHolder.itemIcon.setTag(appInfo.getAppID());
					Bundle bundle = new Bundle();
					bundle.putString("filename", appInfo.getAppName());
					bundle.putString("file_url", appInfo.getAppIcon());
					bundle.putInt("app_id", appInfo.getAppID());
					bundle.putString("app_icon", appInfo.getAppIcon());
					photoAction.start(bundle);
				}else
				{
					// The file is decoded on the calling thread each time the row is bound; no
					// decoded bitmap is kept here.
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					mDigitalItemHolder.itemIcon.setImageBitmap(bitmap);
				}
			}

			
			
		}

		return convertView;
	}

	/**
	 * Child views are looked up once per inflated row and reused through the view's tag.
	 */
	class DigitalItemHolder {
		ImageView itemIcon;
		TextView itemInfo;
		TextView msgCount;// 首页小应用消息数量
		LinearLayout itemLayoutBg;
	}

}
