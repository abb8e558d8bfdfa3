package com.obtenex.external.android.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Queues downloads as rows of the download table for DownloadService, and hands the rows to the
 * registered views. Views are kept by key for every DownloadManager alike, until unregistered;
 * each view gets every row and picks its own.
 */
public class DownloadManager {

	/**
	 * Static, so every DownloadManager shares one map. Insertion order is the order views are
	 * updated in. Every access holds the sViews lock.
	 */
	private static final LinkedHashMap<String, DownloadViewListener> sViews = new LinkedHashMap<String, DownloadViewListener>();
	/**
	 * Bound to the main looper, so views are updated on the UI thread whatever thread calls
	 * notifyViews.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	private Context mContext;

	public DownloadManager(Context context) {
		mContext = context;
	}

	public void download(String url, String title) {
		ContentValues values = new ContentValues();
		values.put(TableDownload.URI, url);
		values.put(TableDownload.TITLE, title);
		download(values);
	}

	/** values: uri (what to fetch), title and, optionally, notificationpackage. */
	public void download(ContentValues values) {
		// Overwrites any status the caller set; the caller's values object is modified.
		values.put(TableDownload.STATUS, GlobalDownload.STATUS_PENDING);
		mContext.getContentResolver().insert(GlobalDownload.CONTENT_URI, values);
		// Started after the insert so the service finds the new row.
		mContext.startService(new Intent(mContext, DownloadService.class));
	}

	/** Registers or replaces the view for key; true if key was not registered (nothing running for it). */
	public boolean registerView(String key, DownloadViewListener listener) {
		synchronized (sViews) {
			// put returns the previous listener; null means the key is new.
			return sViews.put(key, listener) == null;
		}
	}

	public void unRegisterView(String key) {
		synchronized (sViews) {
			sViews.remove(key);
		}
	}

	/** id is the item's id; the view is dropped by its key alone. */
	public void unRegisterView(String key, int id) {
		unRegisterView(key);
	}

	/** true when no view is registered for key, i.e. no download of it is being followed. */
	public boolean checkRegisterView(String key) {
		synchronized (sViews) {
			return !sViews.containsKey(key);
		}
	}

	/** Marks the package's downloads cancelled (490); a running transfer stops at its next write. */
	public void cancleDownload(String packageName) {
		ContentValues values = new ContentValues();
		values.put(TableDownload.STATUS, GlobalDownload.STATUS_CANCELED);
		// Every row of the package is changed, whatever its current status.
		mContext.getContentResolver().update(GlobalDownload.CONTENT_URI, values,
				TableDownload.NOTIFICATION_PACKAGE + " = ?", new String[] { packageName });
	}

	/** Hands the views the current rows, so items of removed downloads disappear from them. */
	public void clearDownloadItems(String packageName) {
		notifyViews(mContext);
	}

	/** Deletes the rows of a package's downloads. */
	public void deleteDownloadHistory(String packageName) {
		mContext.getContentResolver().delete(GlobalDownload.CONTENT_URI,
				TableDownload.NOTIFICATION_PACKAGE + " = ?", new String[] { packageName });
	}

	/** Deletes the rows with this title. */
	public void deleteItemHistory(String title) {
		mContext.getContentResolver().delete(GlobalDownload.CONTENT_URI, TableDownload.TITLE + " = ?",
				new String[] { title });
	}

	/** Reads every row here and hands the list to each registered view on the main thread. */
	static void notifyViews(Context context) {
		final ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
		// Ordered by id so views get the rows in insertion order.
		Cursor c = context.getContentResolver().query(GlobalDownload.CONTENT_URI, null, null, null,
				TableDownload.ID);
		try {
			while (c.moveToNext()) {
				items.add(new DownloadItem(c));
			}
		} finally {
			c.close();
		}
		// The items list is only read after this post, on the main thread.
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				ArrayList<DownloadViewListener> views;
				synchronized (sViews) {
					views = new ArrayList<DownloadViewListener>(sViews.values());
				}
				// a copy: views unregister themselves while handling the list
				for (DownloadViewListener view : views) {
					view.updataDownloadView(items);
				}
			}
		});
	}
}
