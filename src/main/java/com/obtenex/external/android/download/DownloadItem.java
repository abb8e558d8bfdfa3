package com.obtenex.external.android.download;

import android.database.Cursor;

/**
 * One row of the download table as the views see it.
 */
public class DownloadItem {

	private int mId;
	private int mStatus;
	private String mFilename;
	private String mTitle;
	private String mPackageName;
	private long mTotalCurrent;
	private long mTotalTotal;

	/**
	 * A snapshot of the current row; it does not follow later updates. A missing column throws.
	 */
	DownloadItem(Cursor c) {
		// The row id is read as an int.
		mId = c.getInt(c.getColumnIndexOrThrow(TableDownload.ID));
		mStatus = c.getInt(c.getColumnIndexOrThrow(TableDownload.STATUS));
		mFilename = c.getString(c.getColumnIndexOrThrow(TableDownload.DATA));
		mTitle = c.getString(c.getColumnIndexOrThrow(TableDownload.TITLE));
		mPackageName = c.getString(c.getColumnIndexOrThrow(TableDownload.NOTIFICATION_PACKAGE));
		mTotalCurrent = c.getLong(c.getColumnIndexOrThrow(TableDownload.CURRENT_BYTES));
		mTotalTotal = c.getLong(c.getColumnIndexOrThrow(TableDownload.TOTAL_BYTES));
	}

	public int getId() {
		return mId;
	}

	public int getStatus() {
		return mStatus;
	}

	/** Path of the downloaded file; null until the download has finished. */
	public String getFilename() {
		return mFilename;
	}

	public String getTitle() {
		return mTitle;
	}

	/**
	 * Returns the notificationpackage column.
	 */
	public String getmPackageName() {
		return mPackageName;
	}

	public long getTotalCurrent() {
		return mTotalCurrent;
	}

	public long getTotalTotal() {
		return mTotalTotal;
	}
}
