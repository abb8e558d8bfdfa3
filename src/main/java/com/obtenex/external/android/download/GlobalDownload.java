package com.obtenex.external.android.download;

import android.net.Uri;

/**
 * Download table address and status codes, HTTP style: 1xx waiting or running, 2xx done, 4xx the
 * request or the device failed (490 cancelled), 5xx the server failed.
 */
public final class GlobalDownload {

	/**
	 * TableDownload registers its paths under this address. A row is this address followed by the
	 * row's id.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.download");

	public static final int STATUS_PENDING = 190;
	public static final int STATUS_RUNNING = 192;
	/** Waiting to resume; this downloader never pauses, the code is only recognised. */
	public static final int STATUS_RUNNING_PAUSED = 193;
	public static final int STATUS_SUCCESS = 200;
	/**
	 * 490 falls in the error range, so both isStatusError and isStatusCompleted are true for a
	 * cancelled row.
	 */
	public static final int STATUS_CANCELED = 490;
	public static final int STATUS_FILE_ERROR = 492;
	public static final int STATUS_UNHANDLED_HTTP_CODE = 494;
	public static final int STATUS_HTTP_DATA_ERROR = 495;

	private GlobalDownload() {
	}

	public static boolean isStatusInformational(int status) {
		return status >= 100 && status < 200;
	}

	public static boolean isStatusSuspended(int status) {
		return status == STATUS_RUNNING_PAUSED;
	}

	public static boolean isStatusSuccess(int status) {
		return status >= 200 && status < 300;
	}

	public static boolean isStatusError(int status) {
		return status >= 400 && status < 600;
	}

	public static boolean isStatusClientError(int status) {
		return status >= 400 && status < 500;
	}

	public static boolean isStatusServerError(int status) {
		return status >= 500 && status < 600;
	}

	/**
	 * This covers 200 to 599. For example, 190 and 193 are not completed, while 200 and 490 are.
	 */
	public static boolean isStatusCompleted(int status) {
		return isStatusSuccess(status) || isStatusError(status);
	}
}
