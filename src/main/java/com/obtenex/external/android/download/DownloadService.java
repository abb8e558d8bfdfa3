package com.obtenex.external.android.download;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import logic.util.CommonUtil;

/**
 * Runs the rows of the download table that are neither done nor cancelled, one at a time on a
 * worker thread, saving each to DATA_ROOT_PATH/download/<name from the url>. Progress and the final
 * status go to the row and then to the views. Each start makes one more pass over the table, so a
 * start also retries the failed rows; the service stops when a pass finds no new start.
 */
public class DownloadService extends Service {

	/** Progress is written at most once a second. */
	private static final long PROGRESS_INTERVAL = 1000L;

	/**
	 * mThread, mRescan and mLastStartId are shared by the main thread and the worker, so they are
	 * read and written only under the lock on this service.
	 */
	private Thread mThread;
	private boolean mRescan;
	private int mLastStartId;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		synchronized (this) {
			// This is set even while a pass is running, so a start that arrives mid-pass causes
			// one more pass after the current one.
			mRescan = true;
			// stopSelf with the newest id stops the service only if no start has arrived since
			// then.
			mLastStartId = startId;
			if (mThread == null) {
				mThread = new Thread(new Runnable() {
					@Override
					public void run() {
						runDownloads();
					}
				}, "DownloadService");
				mThread.start();
			}
		}
		// After the process is killed the service waits for the next start; it does not restart by
		// itself.
		return START_NOT_STICKY;
	}

	private void runDownloads() {
		while (true) {
			synchronized (this) {
				// The flag is checked and mThread is cleared under the same lock as
				// onStartCommand. A start that comes after this point sees null and starts a new
				// worker.
				if (!mRescan) {
					mThread = null;
					stopSelf(mLastStartId);
					return;
				}
				mRescan = false;
			}
			// The list is read once per pass, so rows added during the pass wait for the next
			// pass.
			for (DownloadInfo info : waitingRows()) {
				transfer(info);
			}
		}
	}

	/**
	 * This also picks up failed rows and rows still marked running, oldest id first. A row whose
	 * status is NULL matches neither test and is never picked up.
	 */
	private ArrayList<DownloadInfo> waitingRows() {
		ArrayList<DownloadInfo> rows = new ArrayList<DownloadInfo>();
		Cursor c = getContentResolver().query(GlobalDownload.CONTENT_URI, null,
				TableDownload.STATUS + " <> ? AND " + TableDownload.STATUS + " <> ?",
				new String[] { String.valueOf(GlobalDownload.STATUS_SUCCESS), String.valueOf(GlobalDownload.STATUS_CANCELED) },
				TableDownload.ID);
		try {
			while (c.moveToNext()) {
				rows.add(new DownloadInfo(c));
			}
		} finally {
			c.close();
		}
		return rows;
	}

	private void transfer(DownloadInfo info) {
		Uri row = ContentUris.withAppendedId(GlobalDownload.CONTENT_URI, info.mId);
		File file = new File(CommonUtil.DATA_ROOT_PATH + File.separator + "download", CommonUtil.getName(info.mUri));
		int status;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(info.mUri).openConnection();
			// Both limits are 5 seconds. The read limit applies to each read, not to the whole
			// body.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				status = save(conn, file, row);
			} else {
				// A code from 400 to 599 is stored as it is, so 404 stays 404. Any other non-200
				// code, such as 204 or 304, becomes 494.
				status = GlobalDownload.isStatusError(code) ? code : GlobalDownload.STATUS_UNHANDLED_HTTP_CODE;
			}
		} catch (IOException e) {
			// This also covers a connection that drops partway through the body.
			status = GlobalDownload.STATUS_HTTP_DATA_ERROR;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		ContentValues values = new ContentValues();
		values.put(TableDownload.STATUS, status);
		values.put(TableDownload.LAST_MODIFICATION, System.currentTimeMillis());
		if (GlobalDownload.isStatusSuccess(status)) {
			values.put(TableDownload.DATA, file.getPath());
			// The size comes from the saved file because the server's length may be -1.
			values.put(TableDownload.CURRENT_BYTES, file.length());
			values.put(TableDownload.TOTAL_BYTES, file.length());
			values.put(TableDownload.NUM_FAILED, 0);
		} else {
			// Every outcome other than success deletes the partial file, and that includes cancel.
			file.delete();
			// The count comes from the row as it was read at the start of the pass.
			values.put(TableDownload.NUM_FAILED, info.mNumFailed + 1);
		}
		// For a cancelled or deleted row this writes nothing.
		updateRow(row, values);
		DownloadManager.notifyViews(this);
	}

	/** Copies the body into file; STATUS_CANCELED as soon as a progress write finds the row cancelled or gone. */
	private int save(HttpURLConnection conn, File file, Uri row) throws IOException {
		ContentValues values = new ContentValues();
		values.put(TableDownload.STATUS, GlobalDownload.STATUS_RUNNING);
		// The length is -1 when the server sends none, which is the same as the column default.
		values.put(TableDownload.TOTAL_BYTES, conn.getContentLength());
		values.put(TableDownload.CURRENT_BYTES, 0);
		// If the row is cancelled before the body is read, nothing is written to disk.
		if (!updateRow(row, values)) {
			return GlobalDownload.STATUS_CANCELED;
		}
		DownloadManager.notifyViews(this);
		// The result of mkdirs is not checked. If the directory is missing, the stream below fails
		// and the status is 492.
		file.getParentFile().mkdirs();
		OutputStream out;
		try {
			out = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			return GlobalDownload.STATUS_FILE_ERROR;
		}
		InputStream in = conn.getInputStream();
		try {
			byte[] buffer = new byte[8192];
			long current = 0;
			long lastWrite = System.currentTimeMillis();
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				current += n;
				long now = System.currentTimeMillis();
				// With a 1000 ms interval, a 10 second transfer makes about ten progress writes,
				// however many reads it takes.
				if (now - lastWrite >= PROGRESS_INTERVAL) {
					values = new ContentValues();
					values.put(TableDownload.CURRENT_BYTES, current);
					if (!updateRow(row, values)) {
						// The finally block still closes both streams on this early return.
						return GlobalDownload.STATUS_CANCELED;
					}
					DownloadManager.notifyViews(this);
					lastWrite = now;
				}
			}
			return GlobalDownload.STATUS_SUCCESS;
		} finally {
			in.close();
			out.close();
		}
	}

	/** Writes values to the row unless it was cancelled or deleted meanwhile; false in that case. */
	private boolean updateRow(Uri row, ContentValues values) {
		// An id that no longer exists also matches 0 rows.
		return getContentResolver().update(row, values, TableDownload.STATUS + " <> ?",
				new String[] { String.valueOf(GlobalDownload.STATUS_CANCELED) }) > 0;
	}
}
