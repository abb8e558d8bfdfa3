package com.obtenex.external.android.download;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/**
 * One row of the download table as the transfer threads use it.
 */
public class DownloadInfo {

	public static final String ACTION_DOWNLOAD_COMPLETED = "android.intent.action.DOWNLOAD_COMPLETED";

	public long mId;
	public String mUri;
	public String mFileName;
	public String mMimeType;
	public String mPackage;
	/** Read by a running transfer to notice a cancel (490). */
	public volatile int mStatus;
	public int mNumFailed;
	public int mRedirectCount;

	/**
	 * Copies the cursor's current row; a missing column throws IllegalArgumentException.
	 */
	DownloadInfo(Cursor c) {
		mId = c.getLong(c.getColumnIndexOrThrow(TableDownload.ID));
		mUri = c.getString(c.getColumnIndexOrThrow(TableDownload.URI));
		mFileName = c.getString(c.getColumnIndexOrThrow(TableDownload.DATA));
		mMimeType = c.getString(c.getColumnIndexOrThrow(TableDownload.MIMETYPE));
		mPackage = c.getString(c.getColumnIndexOrThrow(TableDownload.NOTIFICATION_PACKAGE));
		mStatus = c.getInt(c.getColumnIndexOrThrow(TableDownload.STATUS));
		mNumFailed = c.getInt(c.getColumnIndexOrThrow(TableDownload.NUM_FAILED));
		// Keeps bits 28 to 31 of the method column. For example, 0x20000000 gives 2; with bit 31
		// set, the signed shift gives a negative count.
		mRedirectCount = c.getInt(c.getColumnIndexOrThrow(TableDownload.METHOD)) >> 28;
	}

	/** Tells the package that asked for the transfer (notificationpackage) that it has completed. */
	public void sendIntentIfRequested(Uri contentUri, Context context) {
		if (mPackage != null) {
			Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETED);
			// setPackage limits the broadcast to that one package.
			intent.setPackage(mPackage);
			intent.setData(contentUri);
			context.sendBroadcast(intent);
		}
	}
}
