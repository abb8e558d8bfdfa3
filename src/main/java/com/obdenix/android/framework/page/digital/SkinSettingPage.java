/*
 * Builds a single shared page that lists the available skins: a built-in default entry, plus the
 * skins stored in the database when an SD card is present. Each skin is marked installed or
 * updatable by matching it against installed packages. createView inflates the layout and builds
 * the adapter only once per instance, but on every call it refreshes the title with the current
 * skin name and reapplies the title background. SkinAdapter renders each row, either decoding a
 * cached icon file or registering a download listener and starting an icon download. Tapping a row
 * opens a preview page, and dispose clears the shared instance.
 */
package com.obdenix.android.framework.page.digital;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.external.android.download.DownloadItem;
import com.obtenex.external.android.download.DownloadManager;
import com.obtenex.external.android.download.DownloadViewListener;
import com.obtenex.external.android.download.GlobalDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import logic.bean.Skin;
import logic.extenal.android.dao.App_Dao;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.SkinManager;
import logic.util.CommonUtil;

public class SkinSettingPage extends AbstractUIPage<MainFrontActivity> {

	/**
	 * Shared page instance, reset to null in dispose.
	 */
	private static SkinSettingPage instance;
	// 标题栏上的返回按钮
	private ImageButton mImageButtonContactInfoBack;
	private SkinManager skinManager;
	private ArrayList<Skin> allSkins;
	private DownloadManager downloadManager;
	private SkinAdapter adapter;
	private MainFrontActivity mainActivity;

	private SkinSettingPage(MainFrontActivity baseActivity) {
		super(baseActivity);
		this.mainActivity=baseActivity;
		// Skin state is kept per account, read from SharedStatic.user, so a user must be set
		// before the first getInstance call.
		this.skinManager=new SkinManager(baseActivity, SharedStatic.user.getString("account"));
		this.downloadManager=new DownloadManager(mainActivity);
	}

	/**
	 * The activity argument is used only when no instance exists; later calls return the existing
	 * page even if they pass another activity.
	 */
	public static SkinSettingPage getInstance(MainFrontActivity baseActivity) {
		if (instance == null) {
			instance = new SkinSettingPage(baseActivity);
		}
		return instance;
	}

	@Override
	public View createView(BaseActivity baseActivity, int initializers) {
		// The skin list and adapter are built once per instance, so skins added afterwards appear
		// only after dispose and a new instance.
		if (curMyView == null) {
			curMyView = LayoutInflater.from(context).inflate(R.layout.skin_setting, null);
			// 获取所有皮肤列表
			allSkins=getSkins();
			mImageButtonContactInfoBack = (ImageButton) curMyView.findViewById(R.id.contact_info_back);
			mImageButtonContactInfoBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
						case R.id.contact_info_back:
							bActivity.onBackPressed();
							break;
						default:
							break;
					}
				}
			});

			ListView skinList =  (ListView) curMyView.findViewById(R.id.skin_setting_items);
			adapter=new SkinAdapter(allSkins,mainActivity);
			skinList.setAdapter(adapter);
		}
		TextView title=(TextView) curMyView.findViewById(R.id.skin_setting_common_title);
		String currentSkin=skinManager.getCurrentSkin();
		String skinName="";
		// Finds the display name of the skin whose package equals the current skin; if none
		// matches, the title shows empty parentheses after the label.
		for (Skin skin : allSkins){
			if (skin.packageName.equals(currentSkin)){
				skinName=skin.name;
				break;
			}
		}
		title.setText(mainActivity.getString(R.string.skin_setting) +"(" + skinName+")");
		initSkin();
		return curMyView;
	}

	private void initSkin() {
		// Reapplies the title background only when skinManager reports that this view's stored
		// skin state differs, then stores the new state so the next createView skips this work.
		if (skinManager.isSkinChanged(curMyView)){
			RelativeLayout titleBg=(RelativeLayout)curMyView.findViewById(R.id.skin_setting_common_title_bg);
			titleBg.setBackgroundDrawable(skinManager.getDrawable("comm_title_bg",skinManager.getCurrentSkin()));
			skinManager.storeSkinState(curMyView);
		}
	}

	@Override
	public View updateView(int toStatus) {
		return null;
	}

	@Override
	public void notifyView(int cmd, Bundle bundle) {

	}

	@Override
	public int enter(IUIPage<?> prePage) {
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}


	/**
	 * 从数据库中获取所有的皮肤
	 */
	private ArrayList<Skin> getSkins(){
		App_Dao appDao=new App_Dao(mainActivity);
		ArrayList<Skin> skins=new ArrayList<Skin>();
		//先添加默认皮肤
		Skin defaultSkin=new Skin();
		defaultSkin.name=mainActivity.getString(R.string.skin_default_apk);
		defaultSkin.packageName="com.android.ecp.yllh.skin.default";
		defaultSkin.version="v1.0";
		defaultSkin.isInstalled=true;//默认皮肤就是当前应用
		skins.add(defaultSkin);
		// Without an SD card, only the default skin is listed.
		if (CommonUtil.isSDcardExist()){//必须有SD卡
			skins.addAll(appDao.getSkins());
			//检查皮肤是否安装
			List<PackageInfo> packageInfos= mainActivity.getPackageManager().getInstalledPackages (PackageManager.GET_UNINSTALLED_PACKAGES);
			for (PackageInfo packageInfo : packageInfos){
				// Only packages whose name contains the skin prefix are checked; the first listed
				// skin with the exact same package name is marked installed, and it is marked for
				// update when its listed version sorts above the installed versionName.
				if (packageInfo.packageName.contains("com.android.ecp.yllh.skin")){
					for (Skin s:skins){
						if (s.packageName.equals(packageInfo.packageName)){
							s.isInstalled=true;
							int result=compareVersion(s.version,packageInfo.versionName);
							if (result>0){
								s.isUpdate=true;
							}
							break;
						}
					}
				}
			}
		}
		return skins;
	}

	/**
	 * Compares the padded, upper-cased strings character by character, e.g. "1.10" becomes "   1
	 * 10" and "1.9" becomes "   1   9", and at index 6 '1' sorts above ' ', so the result is
	 * positive.
	 */
	private int compareVersion(String newVersion,String oldVersion){
		String norNewVersion=normalisedVersion(newVersion).toUpperCase();
		String norOldVersion=normalisedVersion(oldVersion).toUpperCase();
		int value= norNewVersion.compareTo(norOldVersion);
		return value;
	}
	private String normalisedVersion(String version){
		// LITERAL makes the dot match only a dot; each part is left-padded to width 4, and longer
		// parts are kept whole rather than cut.
		String[] split=Pattern.compile(".",Pattern.LITERAL).split(version);
		StringBuilder sb=new StringBuilder();
		for (String s:split){
			sb.append(String.format("%4s", s));
		}
		return sb.toString();
	}

	/**
	 * 皮肤列表适配器
	 */
	private class SkinAdapter extends BaseAdapter {
		/**
		 * Same list object as allSkins, so bitmaps stored on a Skin here are seen by the page too.
		 */
		private ArrayList<Skin> skins;
		private LayoutInflater inflater;

		public SkinAdapter(ArrayList<Skin> skins, Context context) {
			this.skins = skins;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return this.skins.size();
		}

		@Override
		public Object getItem(int position) {
			return this.skins.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Skin skin = skins.get(position);
			ViewHolder holder = null;

			// A new row inflates its layout and caches its views in a ViewHolder tag; a recycled
			// row reuses that holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.skin_item, null);
				holder = new ViewHolder();
				holder.skinRoot = (LinearLayout) convertView.findViewById(R.id.skin_item_root);
				holder.skinIcon=(ImageView) convertView.findViewById(R.id.skin_item_icon);
				holder.skinName = (TextView) convertView.findViewById(R.id.skin_item_name);
				holder.skinSize = (TextView) convertView.findViewById(R.id.skin_item_size);
				// 将ViewHolder绑定到converView上面
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Tags the icon with the bound skin so a late download callback can tell whether this
			// row still shows the same skin.
			holder.skinIcon.setTag(skin);
			holder.skinRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					previewSkin(skins.get(position));
				}
			});
			//接下来的操作是图标，默认图标直接显示，不需要进读写文件或者联网下载
			if (skin.packageName.equals("com.android.ecp.yllh.skin.default")){
				holder.skinIcon.setBackgroundResource(R.drawable.skin_setting_apk_default_icon);
			}else {
				// Placeholder shown until a cached or downloaded icon replaces it.
				holder.skinIcon.setBackgroundResource(R.drawable.skin_setting_apk_default_icon);
				File iconFile = CommonUtil.getFile(skin.iconUrl);
				// With no local file for iconUrl, the row keeps the placeholder and no download
				// starts.
				if (iconFile!=null){
					boolean flag=true;
					if(iconFile.exists()){
						Bitmap bitmap = BitmapFactory.decodeFile(iconFile.getPath());
						if(bitmap != null){//判断图片是否已经下载成功
							flag=false;
							skin.bitmap=bitmap;
							holder.skinIcon.setBackgroundDrawable(new BitmapDrawable(bitmap));
						}else {//清除下载的文件，重新下载
							iconFile.delete();
							downloadManager.deleteItemHistory(skin.iconUrl+skin.version);
						}
					}
					if (flag){
						final ViewHolder finalHolder = holder;
						// The listener key joins the class name, iconUrl, version and "icon", and
						// the same key is used to unregister it.
						downloadManager.registerView(SkinSettingPage.class.getName()+skin.iconUrl+skin.version+"icon", new DownloadViewListener() {
							@Override
							public void updataDownloadView(ArrayList<DownloadItem> itemList) {
								for (DownloadItem item : itemList){
									// Download items are titled iconUrl plus version; items for
									// other skins are skipped.
									if (!item.getTitle().equals(skin.iconUrl+skin.version)){
										continue;
									}
									int status=item.getStatus();
									// Only success is handled: the bitmap is stored on the skin
									// and shown if the icon is still tagged with this skin, then
									// history and listener are removed; any other status leaves
									// the listener waiting.
									if (GlobalDownload.isStatusSuccess(status)){
										Bitmap bitmap = BitmapFactory.decodeFile(item.getFilename());
										skin.bitmap=bitmap;
										if (finalHolder.skinIcon.getTag() == skin) {
											finalHolder.skinIcon.setBackgroundDrawable(new BitmapDrawable(bitmap));
										}
										downloadManager.deleteItemHistory(item.getTitle());
										downloadManager.unRegisterView(SkinSettingPage.class.getName() + skin.iconUrl+skin.version+"icon");
									}
									break;
								}
							}
						});
						downloadManager.download(skin.iconUrl,skin.iconUrl+skin.version);
					}
				}
			}
			holder.skinName.setText(skin.name);
			if (skin.packageName.equals("com.android.ecp.yllh.skin.default")){
				// The default skin shows no size.
				holder.skinSize.setVisibility(View.GONE);
			}else {
				// Divides appSize by 1024 and truncates, e.g. 153600 shows "150KB".
				holder.skinSize.setText((long)(skin.appSize/(float)1024)+"KB");
			}

			return convertView;
		}
	}

	private class ViewHolder {
		public LinearLayout skinRoot;
		public TextView skinName;
		public TextView skinSize;
		public ImageView skinIcon;
	}
	@Override
	public void dispose() {
		super.dispose();
		// Lets the next getInstance create a fresh page that reloads the skin list.
		instance=null;
	}

	/**
	 * 预览皮肤，进入预览皮肤界面
	 */
	private void previewSkin(Skin skin){
		// A new preview page is created for each tap.
		SkinPreviewPage skinPreviewPage=new SkinPreviewPage(mainActivity,skin);
		mainActivity.changePage(skinPreviewPage,0);
	}
}
