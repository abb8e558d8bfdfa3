/*
 * Shows a preview page for one skin package, with its title, name, size, icon, a pager of preview
 * images and two action buttons whose labels and enabled state follow whether the skin is
 * installed, flagged for update, cached on disk or downloading. Downloads go through
 * DownloadManager: each listener is registered under a key built from the class name, URL, version
 * and a suffix, and picks its item by URL plus version; on success it decodes or installs the
 * file, deletes the item's history and unregisters itself. createView has to run before enter,
 * because enter looks up the pager inside curMyView, and leave undoes enter's receiver and
 * collected bitmaps. The button handlers and SkinReceiver share the skin object and both buttons,
 * and change them together when a package is installed or removed.
 */
package com.obdenix.android.framework.page.digital;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.WorkSpace;
import com.obtenex.external.android.download.DownloadItem;
import com.obtenex.external.android.download.DownloadManager;
import com.obtenex.external.android.download.DownloadViewListener;
import com.obtenex.external.android.download.GlobalDownload;

import java.io.File;
import java.util.ArrayList;

import logic.bean.Skin;
import logic.extenal.android.dao.App_Dao;
import logic.extenal.android.dao.User_Dao;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.SkinManager;
import logic.util.CommonUtil;
import logic.util.Util;

public class SkinPreviewPage extends AbstractUIPage<MainFrontActivity> {

	private MainFrontActivity mainActivity;

	/**
	 * Collects every bitmap decoded for this page, placeholders included, so that leave can
	 * recycle all of them in one pass.
	 */
	private ArrayList<Bitmap> bitmaps;

	private DownloadManager downloadManager;

	private Skin skin;

	private Handler uiHandler;

	/**
	 * Set when the first in-progress status of a download arrives, so the busy-button setup runs
	 * once per run while the percentage text still updates on every callback; error and success
	 * reset it.
	 */
	private boolean isDownloading;

	private SkinReceiver skinReceiver;

	/**
	 * Created per account and used to read and change the current skin and to restyle the title
	 * bar.
	 */
	private SkinManager manager;

	private App_Dao appDao;

	/**
	 * Uninstall button; hidden unless the skin is installed and is not the default package.
	 */
	private Button skinEventOne;

	/**
	 * Main action button; depending on state it switches to, downloads, installs or updates the
	 * skin, and is disabled while a download runs or when the skin is already in use.
	 */
	private Button skinEventTwo;

	public SkinPreviewPage(MainFrontActivity mainActivity, Skin skin) {

		super(mainActivity);

		this.mainActivity = mainActivity;

		this.manager = new SkinManager(mainActivity, SharedStatic.user
				.getString("account"));

		this.uiHandler = mainActivity.getUIHandler();

		this.downloadManager = new DownloadManager(mainActivity);

		this.bitmaps = new ArrayList<Bitmap>();

		this.skin = skin;

		this.appDao = new App_Dao(mainActivity);

		// Replaces whatever size the caller passed with the stored size for this package;
		// createView and the click handler compare a cached APK's length against this value to
		// decide whether it is complete.
		this.skin.appSize = appDao.getSkinSize(skin.packageName);
	}

	@Override
	public View createView(BaseActivity activity, int sender) {

		this.curMyView = LayoutInflater.from(context).inflate(
				R.layout.skin_preview, null);

		// 返回按钮
		ImageButton back = (ImageButton) curMyView
				.findViewById(R.id.skin_preview_common_title_back);
		back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						bActivity.onBackPressed();
					}
				});

		// 标题文本
		TextView title = (TextView) curMyView
				.findViewById(R.id.skin_preview_common_title);
		title.setText(skin.name);

		// 皮肤名字
		TextView nameTxt = (TextView) curMyView
				.findViewById(R.id.skin_preview_name);
		nameTxt.setText(skin.name);

		// 皮肤大小
		TextView sizeTxt = (TextView) curMyView
				.findViewById(R.id.skin_preview_size);
		// The hard-coded default package ships with the app, so it has no size to show and no
		// download listener.
		if (skin.packageName.equals("com.android.ecp.yllh.skin.default")) {
			sizeTxt.setVisibility(View.GONE);
		} else {
			// Size is shown in whole kilobytes, truncated by the cast: 1,536,000 bytes gives
			// 1500KB, and 1,500 bytes gives 1KB.
			sizeTxt.setText((long) (skin.appSize / 1024.0f) + "KB");
		}

		// 皮肤图标
		final ImageView skinImage = (ImageView) curMyView
				.findViewById(R.id.skin_preview_image);
		if (skin.packageName.equals("com.android.ecp.yllh.skin.default")) {
			skinImage.setBackgroundResource(R.drawable.skin_setting_apk_default_icon);
		} else {
			if (skin.bitmap != null) {
				skinImage.setBackgroundDrawable(new BitmapDrawable(skin.bitmap));
			} else {
				skinImage.setBackgroundResource(R.drawable.skin_setting_apk_default_icon);
				// The icon is downloaded only when the skin has no bitmap yet; the default
				// drawable stays in place until the decode succeeds, and the listener unregisters
				// itself afterwards.
				downloadManager.registerView(SkinPreviewPage.class.getName() + skin.iconUrl + skin.version + "icon", new DownloadViewListener() {
					@Override
					public void updataDownloadView(ArrayList<DownloadItem> items) {

						for (DownloadItem item : items) {

							// Titles are the icon URL plus version, the same string used when the
							// download was queued, so an older version's item is never matched.
							if (item.getTitle().equals(skin.iconUrl + skin.version)) {

								int code = item.getStatus();

								if (GlobalDownload.isStatusSuccess(code)) {

									Bitmap bitmap = BitmapFactory.decodeFile(item.getFilename());

									bitmaps.add(bitmap);

									skinImage.setBackgroundDrawable(new BitmapDrawable(bitmap));

									downloadManager.deleteItemHistory(item.getTitle());

									downloadManager.unRegisterView(SkinPreviewPage.class.getName() + skin.iconUrl + skin.version + "icon");

								}

								// Stops after the first matching item whatever its status, so
								// non-success updates are ignored and the listener stays
								// registered for the next callback.
								break;
							}
						}
					}
				});
			}
		}

		// 状态文本
		final TextView skinStatus = (TextView) curMyView
				.findViewById(R.id.skin_preview_status);
		final LinearLayout skinStatusRoot = (LinearLayout) curMyView
				.findViewById(R.id.skin_preview_status_root);
		final LinearLayout skinStatusRunning = (LinearLayout) curMyView
				.findViewById(R.id.skin_preview_status_running);
		final ImageView skinStatusError = (ImageView) curMyView
				.findViewById(R.id.skin_preview_status_error);
		// Re-attaches to a download that may already be running for this version, so a page opened
		// mid-download keeps following its progress and results.
		if (skin.packageName.equals("com.android.ecp.yllh.skin.default") == false) {
			downloadManager.registerView(SkinPreviewPage.class.getName() + skin.appUrl + skin.version + "apk", new DownloadViewListener() {
				@Override
				public void updataDownloadView(ArrayList<DownloadItem> items) {
					for (DownloadItem item : items) {
						// The listener reads skinEventOne and skinEventTwo when it is called, not
						// when it is registered; both fields are assigned further down in this
						// method.
						if (item.getTitle().equals(skin.appUrl + skin.version)) {
							int code = item.getStatus();
							// Error and suspended are handled alike: the error icon shows and the
							// button offers update or download again, depending on whether an
							// installed copy exists.
							if (GlobalDownload.isStatusError(code) || GlobalDownload.isStatusSuspended(code)) {
								skinStatusRoot.setVisibility(View.VISIBLE);
								skinStatusRunning.setVisibility(View.GONE);
								skinStatusError.setVisibility(View.VISIBLE);
								if (skin.isInstalled && skin.isUpdate) {
									skinEventOne.setVisibility(View.VISIBLE);
									skinEventOne.setText(R.string.skin_preview_uninstall);
									skinEventTwo.setText(R.string.skin_preview_update);
								} else {
									skinEventTwo.setText(R.string.skin_preview_download);
								}
								isDownloading = false;
								skinEventTwo.setEnabled(true);
								skinEventTwo.setTextColor(Color.BLACK);
							} else if (GlobalDownload.isStatusInformational(code)) {
								if (isDownloading == false) {
									skinStatusRoot.setVisibility(View.VISIBLE);
									skinStatusRunning.setVisibility(View.VISIBLE);
									skinStatusError.setVisibility(View.GONE);
									skinEventTwo.setText(R.string.skin_preview_downloading);
									skinEventTwo.setEnabled(false);
									skinEventTwo.setTextColor(0xFF8C8A8C);
									isDownloading = true;
								}
								// Percentage is current over total scaled to 100 and truncated:
								// 512,000 of 2,048,000 bytes gives 0.25 and so 25%.
								skinStatus.setText((int) (item.getTotalCurrent() * 1.0f / item.getTotalTotal() * 100) + "%");
							} else if (GlobalDownload.isStatusSuccess(code)) {
								skinStatusRoot.setVisibility(View.GONE);
								skinStatusRunning.setVisibility(View.GONE);
								skinStatusError.setVisibility(View.GONE);
								if (skin.isInstalled && skin.isUpdate) {
									skinEventOne.setVisibility(View.VISIBLE);
									skinEventOne.setText(R.string.skin_preview_uninstall);
									skinEventTwo.setText(R.string.skin_preview_update);
								} else {
									skinEventTwo.setText(R.string.skin_preview_install);
								}
								isDownloading = false;
								skinEventTwo.setEnabled(true);
								skinEventTwo.setTextColor(Color.BLACK);
								skinStatus.setText("");
								// 安装APK
								installApk(item.getFilename());
								downloadManager.deleteItemHistory(item.getTitle());
								downloadManager.unRegisterView(SkinPreviewPage.class.getName() + skin.appUrl + skin.version + "apk");
							}

							break;
						}
					}
				}
			});
		}

		// 卸载按钮
		skinEventOne = (Button) curMyView
				.findViewById(R.id.skin_preview_event_one);

		// 事件按钮
		skinEventTwo = (Button) curMyView
				.findViewById(R.id.skin_preview_event_two);
		// Button states are chosen from three cases: installed and current, installed with an
		// update pending, or not installed, where a cached APK whose length equals appSize offers
		// install instead of download.
		if (skin.isInstalled && !skin.isUpdate) {
			if (!skin.packageName.equals("com.android.ecp.yllh.skin.default")) {
				skinEventOne.setVisibility(View.VISIBLE);
				skinEventOne.setText(R.string.skin_preview_uninstall);
			}

			String currentSkin = this.manager.getCurrentSkin();
			// Only the skin currently in use gets a disabled "used" button; any other installed
			// skin can be switched to.
			if (currentSkin.equals(skin.packageName)) {
				skinEventTwo.setText(R.string.skin_preview_used);
				skinEventTwo.setEnabled(false);
				skinEventTwo.setTextColor(0xFF8C8A8C);
			} else {
				skinEventTwo.setText(R.string.skin_preview_using);
				skinEventTwo.setEnabled(true);
				skinEventTwo.setTextColor(Color.BLACK);
			}
		} else if (skin.isInstalled && skin.isUpdate) {
			skinEventOne.setVisibility(View.VISIBLE);
			skinEventOne.setText(R.string.skin_preview_uninstall);
			// skin.isDownloading and downloadPercent come with the skin object and only seed the
			// initial display; later progress comes from the listener registered above.
			if (skin.isDownloading == true) {
				skinStatusRoot.setVisibility(View.VISIBLE);
				skinStatusRunning.setVisibility(View.VISIBLE);
				skinStatusError.setVisibility(View.GONE);
				skinStatus.setText(skin.downloadPercent + "%");
				skinEventTwo.setText(R.string.skin_preview_downloading);
				skinEventTwo.setEnabled(false);
				skinEventTwo.setTextColor(0xFF8C8A8C);
			} else {
				skinEventTwo.setText(R.string.skin_preview_update);
			}
		} else {
			File file = CommonUtil.getFile(skin.appUrl);
			if (file != null && file.exists() && file.length() == skin.appSize) {
				skinEventTwo.setText(R.string.skin_preview_install);
			} else {
				if (skin.isDownloading == true) {
					skinStatusRoot.setVisibility(View.VISIBLE);
					skinStatusRunning.setVisibility(View.VISIBLE);
					skinStatusError.setVisibility(View.GONE);
					skinStatus.setText(skin.downloadPercent + "%");
					skinEventTwo.setText(R.string.skin_preview_downloading);
					skinEventTwo.setEnabled(false);
					skinEventTwo.setTextColor(0xFF8C8A8C);
				} else {
					skinEventTwo.setText(R.string.skin_preview_download);
				}
			}
		}

		skinEventOne.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						uninstallApk(skin.packageName);

					}
				});

		skinEventTwo.setOnClickListener((new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An installed skin with no pending update is only switched to; nothing happens if
				// it is already the current one.
				if (skin.isInstalled && !skin.isUpdate) {

					String currentSkin = manager.getCurrentSkin();
					
					if (!currentSkin.equals(skin.packageName)) {

						skinEventTwo.setText(R.string.skin_preview_used);					
						skinEventTwo.setEnabled(false);
						skinEventTwo.setTextColor(0xFF8C8A8C);
						manager.setCurrentSkin(skin.packageName);
						// Sends the same message code that notifyView answers by calling initSkin.
						uiHandler.sendEmptyMessage(4108);

					}

				} else {

					// Any other state downloads, unless a cached APK has exactly the stored size,
					// in which case it is installed without downloading.
					boolean isDownload = true;

					File file = CommonUtil.getFile(skin.appUrl);
					if (file != null && file.exists()) {
						if (file.length() == skin.appSize) {
							// 安装APK
							installApk(file.getPath());
							isDownload = false;
						} else {
							// A partial or size-mismatched file is removed together with its
							// download history so the new download starts from nothing.
							file.delete();
							downloadManager.deleteItemHistory(skin.appUrl + skin.version);
						}
					}

					if (isDownload == true) {
						// Registers the listener before queuing the download so it is in place for
						// the item's status updates; the key matches the one used in createView
						// and leave.
						downloadManager.registerView(SkinPreviewPage.class.getName() + skin.appUrl + skin.version + "apk", new DownloadViewListener() {
							@Override
							public void updataDownloadView(ArrayList<DownloadItem> items) {
								for (DownloadItem item : items) {
									if (item.getTitle().equals(skin.appUrl + skin.version)) {
										int code = item.getStatus();
										if (GlobalDownload.isStatusError(code) || GlobalDownload.isStatusSuspended(code)) {
											skinStatusRoot.setVisibility(View.VISIBLE);
											skinStatusRunning.setVisibility(View.GONE);
											skinStatusError.setVisibility(View.VISIBLE);
											if (skin.isInstalled && skin.isUpdate) {
												skinEventOne.setVisibility(View.VISIBLE);
												skinEventOne.setText(R.string.skin_preview_uninstall);
												skinEventTwo.setText(R.string.skin_preview_update);
											} else {
												skinEventTwo.setText(R.string.skin_preview_download);
											}
											isDownloading = false;
											skinEventTwo.setEnabled(true);
											skinEventTwo.setTextColor(Color.BLACK);
										} else if (GlobalDownload.isStatusInformational(code)) {
											if (isDownloading == false) {
												skinStatusRoot.setVisibility(View.VISIBLE);
												skinStatusRunning.setVisibility(View.VISIBLE);
												skinStatusError.setVisibility(View.GONE);
												skinEventTwo.setText(R.string.skin_preview_downloading);
												skinEventTwo.setEnabled(false);
												skinEventTwo.setTextColor(0xFF8C8A8C);
												isDownloading = true;
											}
											skinStatus.setText((int) (item.getTotalCurrent() * 1.0f / item.getTotalTotal() * 100) + "%");
										} else if (GlobalDownload.isStatusSuccess(code)) {
											// Stores the downloaded byte count as the skin size,
											// so a later visit recognises the cached file as
											// complete by comparing lengths.
											appDao.udpateSkinSize(skin.packageName, item.getTotalTotal());
											skinStatusRoot.setVisibility(View.GONE);
											skinStatusRunning.setVisibility(View.GONE);
											skinStatusError.setVisibility(View.GONE);
											if (skin.isInstalled && skin.isUpdate) {
												skinEventOne.setVisibility(View.VISIBLE);
												skinEventOne.setText(R.string.skin_preview_uninstall);
												skinEventTwo.setText(R.string.skin_preview_update);
											} else {
												skinEventTwo.setText(R.string.skin_preview_install);
											}
											isDownloading = false;
											skinEventTwo.setEnabled(true);
											skinEventTwo.setTextColor(Color.BLACK);
											skinStatus.setText("");
											// 安装APK
											installApk(item.getFilename());
											downloadManager.deleteItemHistory(item.getTitle());
											downloadManager.unRegisterView(SkinPreviewPage.class.getName() + skin.appUrl + skin.version + "apk");
										}
										
										break;
									}
								}				
							}
						});
						// The second argument is the item title, URL plus version, that every
						// listener above matches against.
						downloadManager.download(skin.appUrl, skin.appUrl + skin.version);
					}
				}
			}
		}));
		
		// 初始化皮肤
		initSkin();

		return this.curMyView;

	}

	@Override
	public View updateView(int sender) {

		// Returns null: this page builds its content in createView and enter only.
		return null;
	}

	@Override
	public void notifyView(int event, Bundle addition) {
		
		switch (event) {

		// Re-applies the skin after the current skin has changed, either from the main button or
		// after the current skin is uninstalled.
		case 4108:
			
			this.initSkin();
			
			break;
		}
		
	}

	@Override
	public int enter(IUIPage<?> args) {
		
		// The receiver is registered on every enter and unregistered in leave, so these two calls
		// must stay paired.
		this.skinReceiver = new SkinReceiver();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// Package broadcasts carry a package: URI, so without this scheme the filter would match
		// none of them.
		intentFilter.addDataScheme("package");

		this.mainActivity.registerReceiver(skinReceiver, intentFilter);

		WorkSpace workspace = (WorkSpace) curMyView.findViewById(R.id.skin_preview_image_workspace);

		// The default skin gets one local preview page; other skins get one page per entry in
		// bigIconUrl.
		if (skin.packageName.equals("com.android.ecp.yllh.skin.default")) {

			ImageView image = new ImageView(mainActivity);

			Bitmap bitmap = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.skin_preview_apk_default_page);

			bitmaps.add(bitmap);

			image.setImageBitmap(bitmap);

			ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			workspace.addView(image, layoutParam);

		} else {

			String[] urls = null;

			if (Util.isEmpty(skin.bigIconUrl) == false) {
				// Entries are separated by semicolons: "a.png;b.png" gives two pages; an empty
				// field leaves urls null and adds no pages.
				urls = skin.bigIconUrl.split(";");
			}

			if (urls != null) {

				for (int index = 0; index < urls.length; index++) {

					final String url = urls[index];

					final ImageView image = new ImageView(mainActivity);

					// Each page shows a placeholder first, replaced by the cached image or by the
					// download result.
					Bitmap bitmap = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.skin_preview_download_default);

					bitmaps.add(bitmap);

					image.setImageBitmap(bitmap);

					ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

					workspace.addView(image, layoutParam);

					File file = CommonUtil.getFile(url);

					if (file != null) {

						boolean isDownload = true;

						if (file.exists()) {
							Bitmap temp = BitmapFactory.decodeFile(file.getPath());
							// A cached file that fails to decode is treated as corrupt: it and its
							// history are deleted so it is downloaded again below.
							if (temp == null) {
								file.delete();
								downloadManager.deleteItemHistory(url + skin.version);
							} else {
								isDownload = false;
								bitmaps.add(temp);
								image.setImageBitmap(temp);
							}
						}

						if (isDownload == true) {
							// Each image URL gets its own listener key with the bigicon suffix,
							// and the final url variable lets the callback find its own item and
							// its own ImageView.
							downloadManager.registerView(SkinPreviewPage.class.getName() + url + skin.version + "bigicon", new DownloadViewListener() {
								@Override
								public void updataDownloadView(ArrayList<DownloadItem> items) {
									for (DownloadItem item : items) {
										if (item.getTitle().equals(url + skin.version)) {
											int code = item.getStatus();
											if (GlobalDownload.isStatusSuccess(code)) {
												Bitmap bitmap = BitmapFactory.decodeFile(item.getFilename());
												bitmaps.add(bitmap);
												image.setImageBitmap(bitmap);
												downloadManager.deleteItemHistory(item.getTitle());
												downloadManager.unRegisterView(SkinPreviewPage.class.getName() + url + skin.version + "bigicon");
											}
											break;
										}
									}
								}
							});
							downloadManager.download(url, url + skin.version);
						}
					}
				}
			}
		}

		// 页面指示器
		int size = workspace.getChildCount();
		// Indicators appear only with two or more pages, one checkable view per page, with the
		// current screen checked first.
		if (size > 1) {
			final LinearLayout pageInicators = (LinearLayout) curMyView.findViewById(R.id.skin_preview_page_indicator);
			for (int index = 0; index < size; index++) {
				CheckedTextView ctvPage = (CheckedTextView) bActivity.getLayoutInflater().inflate(R.layout.skin_preview_page_indicator, null);
				pageInicators.addView(ctvPage);
			}
			CheckedTextView ctvPage = (CheckedTextView) pageInicators.getChildAt(workspace.getCurScreen());
			ctvPage.setChecked(true);
			workspace.setOnPageChangedListener(new WorkSpace.onPageChangedListener() {
				@Override
				public void onPageChanged(int fromPage, int toPage) {
					((CheckedTextView) pageInicators.getChildAt(fromPage)).setChecked(false);
					((CheckedTextView) pageInicators.getChildAt(toPage)).setChecked(true);
				}
			});
		}

		return 0;

	}

	@Override
	public int leave(IUIPage<?> args) {

		if (this.skinReceiver != null) {
			// skinReceiver is only null if enter never ran.
			this.mainActivity.unregisterReceiver(skinReceiver);
		}

		for (Bitmap bitmap : bitmaps) {
			if (bitmap != null) {
				// Recycling frees the pixel memory, so these bitmaps must not be drawn after
				// leaving the page.
				bitmap.recycle();
			}
		}

		String[] urls = null;

		if (Util.isEmpty(skin.bigIconUrl) == false) {
			urls = skin.bigIconUrl.split(";");
		}

		if (urls != null) {

			for (int index = 0; index < urls.length; index++) {

				// Rebuilds the same keys used in enter to drop every screenshot listener that has
				// not already unregistered itself on success.
				downloadManager.unRegisterView(SkinPreviewPage.class.getName() + urls[index] + skin.version + "bigicon");

			}
		}		

		downloadManager.unRegisterView(SkinPreviewPage.class.getName() + skin.appUrl + skin.version + "apk");
		downloadManager.unRegisterView(SkinPreviewPage.class.getName() + skin.iconUrl + skin.version + "apk");
		downloadManager.unRegisterView(SkinPreviewPage.class.getName() + skin.iconUrl + skin.version + "icon");

		return 0;

	}

	private void initSkin() {

		// Only restyles when the manager reports that the skin changed since this view's state was
		// last stored; storing the state afterwards makes later calls no-ops until the next
		// change.
		if (this.manager.isSkinChanged(this.curMyView)) {
			
			RelativeLayout back = (RelativeLayout) this.curMyView.findViewById(R.id.skin_preview_common_title_bg);
			
			back.setBackgroundDrawable(this.manager.getDrawable("comm_title_bg", this.manager.getCurrentSkin()));

			this.manager.storeSkinState(this.curMyView);
					
		}

	}

	private void installApk(final String path) {

		// Opens the system package installer on the file, or shows a toast when the file is gone,
		// such as after the receiver deleted it once the package was installed.
		File file = new File(path);
		if (file.exists()) {

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			// Needed because the intent is started outside a task-bound flow of this page.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.mainActivity.startActivity(intent);

		} else {

			CommonUtil.showToast(mainActivity, R.string.skin_preview_skin_non_existent);
		}

	}

	private void uninstallApk(final String packageName) {

		// The system uninstall screen is addressed by a package: URI built from the skin's package
		// name.
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.mainActivity.startActivity(intent);
	}
	
	/**
	 * Keeps the buttons and the skin flags in step with installs and removals done by the system
	 * installer, whether or not they were started from this page.
	 */
	private class SkinReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// strip the "package:" prefix
			String packageName = intent.getDataString().substring(8);

			// Only ADDED and REMOVED are acted on; CHANGED is received but ignored.
			String action = intent.getAction();

			if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {

				if (skin.packageName.equals(packageName)) {

					// After an install the cached APK is no longer needed and is deleted, and the
					// button offers to switch to the new skin.
					skin.isInstalled = true;

					skinEventOne.setVisibility(View.VISIBLE);
					skinEventOne.setText(R.string.skin_preview_uninstall);
					skinEventTwo.setText(R.string.skin_preview_using);

					File file = CommonUtil.getFile(skin.appUrl);
					if (file != null && file.exists()) {
						file.delete();
					}
				}

			} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {


				// A removal with EXTRA_REPLACING set is part of an update and is followed by an
				// added broadcast, so it must not reset the page.
				if (skin.packageName.equals(packageName) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {

					skin.isInstalled = false;
					skin.isUpdate = false;

					skinEventOne.setVisibility(View.GONE);
					skinEventTwo.setText(R.string.skin_preview_download);
					skinEventTwo.setEnabled(true);
					skinEventTwo.setTextColor(Color.BLACK);

					// If the removed skin was in use, the stored skin is reset to the default and
					// the same refresh message is sent so the title bar is restyled.
					if (packageName.equals(manager.getCurrentSkin())) {
						User_Dao user_Dao = new User_Dao(context);
						user_Dao.updateSkinAsDefault(packageName);
						uiHandler.sendEmptyMessage(4108);
					}
				}
			}
		}
	}
}
