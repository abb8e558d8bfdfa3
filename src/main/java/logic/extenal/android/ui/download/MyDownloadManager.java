/*
 * Starts, restarts and cancels downloads identified by package name, and mirrors their progress in
 * status-bar notifications. downloadApp and restartDownload register a DownloadViewListener for
 * one package with the wrapped DownloadManager. Each callback filters the item list down to that
 * package, posts a notification showing a percentage from getDownloadingText, and on success or
 * failure cleans up the history and the registration. It then either launches the package
 * installer or opens MyDownloadDialog. Download type "2" also records the app's status through
 * App_Dao on background threads. cancelDownload undoes a download by cancelling its notification,
 * history and registration.
 */
package logic.extenal.android.ui.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.obdenix.android.framework.page.download.MyDownloadDialog;
import com.obtenex.android.ecp.R;
import com.obtenex.external.android.download.DownloadItem;
import com.obtenex.external.android.download.DownloadManager;
import com.obtenex.external.android.download.DownloadService;
import com.obtenex.external.android.download.DownloadViewListener;
import com.obtenex.external.android.download.GlobalDownload;

import java.io.File;
import java.util.ArrayList;

import logic.extenal.android.bean.enums.App_status_enum;
import logic.extenal.android.dao.App_Dao;
import logic.util.logutil.ECPLog;

public class MyDownloadManager {

	private NotificationManager mNotificationMgr;
	private DownloadManager dm;
	private Context context ;
	/**
	 * Shared instance, created on the first getInstance call; later calls return it unchanged and
	 * ignore the Context they pass.
	 */
	private static MyDownloadManager instance;

	public static MyDownloadManager getInstance(Context c){
		if (instance==null) {
			Log.d("TAG", "new MyDownloadManager instance\t-\t-\t-\t");
			instance = new MyDownloadManager(c);
		}
		return instance;
	}
	/**
	 * Each instance builds its own DownloadManager and keeps the given Context for notifications,
	 * activities and App_Dao.
	 */
	public MyDownloadManager(Context c) {
		this.context = c;
		mNotificationMgr = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		dm = new DownloadManager(c);
	}

	
	/**
	 * Result comes straight from the wrapped DownloadManager for this package name.
	 */
	public boolean checkRegisterView(String packname){
		return dm.checkRegisterView(packname);
	}
	/**
	 * 取消下载
	 * @param bundle
	 */
	public void cancelDownload(Bundle bundle){
		// Reads "download_type", "notice_id", "packname" and "file_name"; a missing "notice_id"
		// reads as 0 through Bundle.getInt.
		String downloadType = bundle.getString("download_type");
		int noticeId = bundle.getInt("notice_id");
		String packname = bundle.getString("packname");
		String filename = bundle.getString("file_name");
		// Notification, history and listener registration are removed for every download type.
		deleteNotification(noticeId);
		deleteDownladHistory(packname);
		unResgisterView(packname, noticeId);
		Log.d("TAG", "cancel filename\t-\t-\t-\t"+filename);
		// Only type "2" resets the stored tag to not-downloaded and deletes the downloaded file.
		if ("2".equals(downloadType)) {
			updateTagNotDownload(packname);
			// A null or empty file name skips deletion, so only the records are cleared.
			if (filename!=null&&filename.length()>0) {
				File apk=new File(filename);
				if (apk!=null&&apk.exists()) {
					apk.delete();
				}
			}
		}
	}
	/**
	 * 下载程序/皮肤/更新
	 * 
	 * @param bundle
	 *            相关参数
	 */
	public void downloadApp(final Bundle bundle) {
		// These bundle values are read once and captured as finals by the listener below, so later
		// changes to the bundle do not reach it.
		final String dowloadType = bundle.getString("download_type");
		final String updateNotice = bundle.getString("update_version_notice");
		final String isCompel = bundle.getString("is_compel_update");
		// registerView's boolean decides whether a new request is queued at the end of this
		// method. The listener may receive items for other packages, hence the package-name filter
		// in each callback.
		boolean isDownload = dm.registerView(bundle.getString("packname"), new DownloadViewListener() {

			@Override
			public void updataDownloadView(ArrayList<DownloadItem> items) {
				if (items != null) {
					for (int i = 0; i < items.size(); i++) {
						DownloadItem item = items.get(i);
						if (item != null && item.getmPackageName() != null && item.getmPackageName().equals(bundle.getString("packname"))) {
							 
							// Type "2" installs directly on success and asks through a dialog on
							// failure.
							if ("2".equals(dowloadType)) {
								{// notification 逻辑
									Notification n = new Notification();
									n.icon = android.R.drawable.stat_sys_download;
									n.flags |= Notification.FLAG_ONGOING_EVENT;
									CharSequence titletemp = item.getTitle();									
									StringBuilder title = new StringBuilder(titletemp);									
									// Caption shows whole-number percent, or an empty string while
									// the total size is still unknown.
									CharSequence caption = getDownloadingText(item.getTotalTotal(), item.getTotalCurrent());
									
									Intent intent = new Intent("android.intent.action.DOWNLOAD_LIST");
									// Suspended, client-error and error states replace the caption
									// with the failure text; a server error keeps the percentage
									// caption but still takes the failure branch below.
									if (GlobalDownload.isStatusSuspended(item.getStatus()) || GlobalDownload.isStatusClientError(item.getStatus()) || GlobalDownload.isStatusError(item.getStatus())) {
										caption = "下载失败";
									}
									n.setLatestEventInfo(context, title, caption, PendingIntent.getBroadcast(context, 0, intent, 0));
									// The notification is posted before the status check and uses
									// the item id as its notification id, so the cancel on success
									// removes this same notification.
									mNotificationMgr.notify(item.getId(), n);
									// On success the tag is set to the uninstall value, the
									// installer is launched on the downloaded file, and the
									// history and registration for this id are dropped.
									if (GlobalDownload.isStatusSuccess(item.getStatus())) { // 下载完成
										mNotificationMgr.cancel(item.getId());
										//update tag
										updateTagAfterDownload(item.getmPackageName());
										setupApp(item.getFilename());
										dm.deleteDownloadHistory(item.getmPackageName());
										dm.unRegisterView(item.getmPackageName(),item.getId());
									} else if (GlobalDownload.isStatusSuspended(item.getStatus()) || GlobalDownload.isStatusClientError(item.getStatus()) || GlobalDownload.isStatusError(item.getStatus()) || GlobalDownload.isStatusServerError(item.getStatus())) {																				
										Log.d("TAG", "updateDownloadView status\t-\t-\t-\t"+item.getStatus());
										dm.unRegisterView(item.getmPackageName());
										Intent mIntent=new Intent(context,MyDownloadDialog.class);
										mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
										mIntent.putExtra("positive_buttton_name", R.string.ad_timeout_btn_ok);
										mIntent.putExtra("negative_buttton_name", R.string.ad_timeout_btn_cancel);
										mIntent.putExtra("pack_name", item.getmPackageName());
										mIntent.putExtra("file_name", item.getFilename());
										mIntent.putExtra("download_type", dowloadType);										
										context.startActivity(mIntent);
										updateTagNotDownload(item.getmPackageName());
									}

								}
							
							}else if ("1".equals(dowloadType)) {
								{//notification 逻辑
									// Type "1" never launches the installer itself; on success it
									// hands the file to MyDownloadDialog with an install button
									// and the update notice.
									Notification n = new Notification();
									n.icon = android.R.drawable.stat_sys_download;
									n.flags |= Notification.FLAG_ONGOING_EVENT;
									CharSequence titletemp = item.getTitle();									
									StringBuilder title = new StringBuilder(titletemp);
									CharSequence caption = getDownloadingText(item.getTotalTotal(), item.getTotalCurrent());
									   
									Intent intent = new Intent("android.intent.action.DOWNLOAD_LIST");
									if (GlobalDownload.isStatusSuspended(item.getStatus()) || GlobalDownload.isStatusClientError(item.getStatus()) || GlobalDownload.isStatusError(item.getStatus())) {
										caption = "下载失败";
									}
									n.setLatestEventInfo(context, title, caption, PendingIntent.getBroadcast(context, 0, intent, 0));
									mNotificationMgr.notify(item.getId(), n);
									if (GlobalDownload.isStatusSuccess(item.getStatus())) { // 下载完成
										mNotificationMgr.cancel(item.getId());
										dm.deleteDownloadHistory(item.getmPackageName());
										dm.unRegisterView(item.getmPackageName(),item.getId());									
														
										
										Intent mIntent=new Intent(context,MyDownloadDialog.class);
										mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
										mIntent.putExtra("positive_buttton_name", R.string.skin_preview_install);
										mIntent.putExtra("negative_buttton_name", R.string.ad_timeout_btn_cancel);
										mIntent.putExtra("pack_name", item.getmPackageName());
										mIntent.putExtra("file_name", item.getFilename());
										mIntent.putExtra("update_notice", updateNotice);
										mIntent.putExtra("download_type", dowloadType);
										// The compel-update flag is forwarded only when the
										// downloaded package equals this one hard-coded name.
										if ("com.obtenex.android.ecp".equals(item.getmPackageName())) { //如果下载的程序是ecp，那么需要传递ecp的强制更新标志
											ECPLog.fw_d("+++++++++++compel = +++++++++++++"+isCompel);
											mIntent.putExtra("is_compel_update", isCompel);
										}
										
										context.startActivity(mIntent);
									} else if (GlobalDownload.isStatusSuspended(item.getStatus()) || GlobalDownload.isStatusClientError(item.getStatus()) || GlobalDownload.isStatusError(item.getStatus()) || GlobalDownload.isStatusServerError(item.getStatus())) {
										dm.deleteDownloadHistory(item.getmPackageName());										
										dm.unRegisterView(item.getmPackageName());
										mNotificationMgr.cancel(item.getId());
									}

								}
							}
							

						}
					}
				}
			}
		});

		// Before queuing, old history and items for the package are cleared so earlier records do
		// not feed the new listener. The request carries the URI, title and package name.
		if (isDownload) {

			dm.deleteDownloadHistory(bundle.getString("packname"));
			dm.clearDownloadItems(bundle.getString("packname"));
			ContentValues values = new ContentValues();

			values.put("uri", bundle.getString("download"));// HTTP
															// uri
															// for
															// downloading
			values.put("title", bundle.getString("title"));
			values.put("notificationpackage", bundle.getString("packname"));
			dm.download(values);	
			// Only type "2" marks the app as downloading in the database.
			if ("2".equals(dowloadType)) {
				updateTagDownloading(bundle.getString("packname"));
			}

		}
	}

	
	/**
	 * 重新下载
	 * @param packname
	 * @param dowloadType
	 */
	public void restartDownload(final String packname, String dowloadType) {
		// The return value is ignored and no new request is queued; the download is resumed by
		// starting DownloadService. The listener follows the type "2" flow whatever dowloadType
		// is.
		dm.registerView(packname, new DownloadViewListener() {

			@Override
			public void updataDownloadView(ArrayList<DownloadItem> items) {
				if (items != null) {
					for (int i = 0; i < items.size(); i++) {
						DownloadItem item = items.get(i);
						if (item != null && item.getmPackageName() != null && item.getmPackageName().equals(packname)) {
							{// notification 逻辑
								Notification n = new Notification();
								n.icon = android.R.drawable.stat_sys_download;
								n.flags |= Notification.FLAG_ONGOING_EVENT;
								CharSequence titletemp = item.getTitle();

								
								StringBuilder title = new StringBuilder(titletemp);
								
								CharSequence caption = getDownloadingText(item.getTotalTotal(), item.getTotalCurrent());
								
								Intent intent = new Intent("android.intent.action.DOWNLOAD_LIST");
								if (GlobalDownload.isStatusSuspended(item.getStatus()) || GlobalDownload.isStatusClientError(item.getStatus()) || GlobalDownload.isStatusError(item.getStatus())) {
									caption = "下载失败";
								}
								n.setLatestEventInfo(context, title, caption, PendingIntent.getBroadcast(context, 0, intent, 0));	
								
								
								mNotificationMgr.notify(item.getId(), n);
								if (GlobalDownload.isStatusSuccess(item.getStatus())) { // 下载完成
									mNotificationMgr.cancel(item.getId());
									// Here history and registration are cleared before the tag
									// update and installer launch, the reverse of downloadApp's
									// order; each step is independent of the others.
									dm.deleteDownloadHistory(item.getmPackageName());
									dm.unRegisterView(item.getmPackageName(),item.getId());
									updateTagAfterDownload(item.getmPackageName());
									setupApp(item.getFilename());
								} else if (GlobalDownload.isStatusSuspended(item.getStatus()) || GlobalDownload.isStatusClientError(item.getStatus()) || GlobalDownload.isStatusError(item.getStatus()) || GlobalDownload.isStatusServerError(item.getStatus())) {
									Log.d("TAG", "updateDownloadView status\t-\t-\t-\t"+item.getStatus());
									dm.unRegisterView(item.getmPackageName());
									
									Intent mIntent=new Intent(context,MyDownloadDialog.class);
									mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
									mIntent.putExtra("positive_buttton_name", R.string.ad_timeout_btn_ok);
									mIntent.putExtra("negative_buttton_name", R.string.ad_timeout_btn_cancel);
									mIntent.putExtra("pack_name", item.getmPackageName());
									mIntent.putExtra("file_name", item.getFilename());
									// Unlike downloadApp's failure dialog, this one also carries
									// the notification id and always passes type "2".
									mIntent.putExtra("notice_id", item.getId());									
									mIntent.putExtra("download_type", "2");
									context.startActivity(mIntent);
									updateTagNotDownload(item.getmPackageName());
								}

							}
							

						}
					}
				}
			}
		});
		Intent intent = new Intent(context, DownloadService.class);
		context.startService(intent);
		// Only the tag update depends on dowloadType; the listener above already treats the
		// restart as type "2".
		if ("2".equals(dowloadType)) {
			//update tag
			updateTagDownloading(packname);
		}
	}

	/**
	 * Opens the system installer through ACTION_VIEW with the APK MIME type on a file URI.
	 * FLAG_ACTIVITY_NEW_TASK is needed because the stored Context may not be an Activity.
	 */
	public void setupApp(String filepath) {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		Log.d("TAG", "setup app path\t-\t-\t-\t"+filepath);
		intent.setDataAndType(Uri.fromFile(new File(filepath)), "application/vnd.android.package-archive");

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}



	/**
	 * Integer division truncates: total 2048 and current 512 give 512*100/2048 = 25, so "25%". A
	 * total of 0 or less returns "" and avoids dividing by zero.
	 */
	private String getDownloadingText(long total, long current) {
		if (total <= 0) {
			return "";
		}
		long progress = current * 100 / total;
		StringBuilder sb = new StringBuilder();
		sb.append(progress);
		sb.append('%');
		return sb.toString();
	}
	
	/**
	 * Each tag update builds its own App_Dao and runs the write on a new, unjoined thread. Two
	 * updates started close together for one package can therefore finish in either order.
	 */
	private void updateTagAfterDownload(final String packname) {
		final App_Dao dao = new App_Dao(context);
		Thread t= new Thread(){
			public void run() {
				dao.updateAppupdateTag(packname,App_status_enum.uninstall.getValue());
			};
		};
		t.start();
	}
	
	
	/**
	 * Stores the downloading value for the package on a background thread.
	 */
	private void updateTagDownloading(final String packname) {
		final App_Dao dao = new App_Dao(context);
		Thread t= new Thread(){
			public void run() {
				dao.updateAppupdateTag(packname,App_status_enum.downloading.getValue());
			};
		};
		t.start();
	}
	
	/**
	 * Stores the not-downloaded value for the package on a background thread.
	 */
	private void updateTagNotDownload(final String packname) {
		final App_Dao dao = new App_Dao(context);
		Thread t= new Thread(){
			public void run() {
				dao.updateAppupdateTag(packname,App_status_enum.notdownload.getValue());
			};
		};
		t.start();
	}
	/**
	 * Thin delegates that cancelDownload calls in order: cancel the notification, delete the
	 * history, then unregister the listener for this notification id.
	 */
	public void deleteNotification(int noticeId){
		mNotificationMgr.cancel(noticeId);
	}
	
	public void deleteDownladHistory(String packname){
		dm.deleteDownloadHistory(packname);
	}
	
	public void unResgisterView(String packname,int nid){
		dm.unRegisterView(packname,nid);
	}
}
