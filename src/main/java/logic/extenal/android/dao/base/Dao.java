/*
 * Wraps one ContentResolver so subclasses can reach a single content provider's tables and views
 * through URI strings built from a common prefix. Callers parse those strings into Uri values and
 * pass them to pass-through insert, query, update and delete methods, each returning what the
 * resolver returns. For atomic batches, callers build each operation with getBuilder and submit
 * the list through applyBatch. Small helpers close cursors, log throwables, read string resources
 * and send a change notification for the fuse message URI.
 */
package logic.extenal.android.dao.base;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;

import logic.util.Util;
import logic.util.logutil.ECPLog;

public class Dao {

	private static final String tag = "ECPDao";

	protected Context context;
	/**
	 * Taken once from the context in the constructor; every data call in this class goes through
	 * it, and subclasses can use it directly.
	 */
	protected ContentResolver contentResolver;

	/**
	 * Each table or view constant appends its name to this prefix, so "user" yields a URI ending
	 * in "ecp.user". The authority inside it must match the one passed to applyBatch, or batched
	 * and single calls would reach different providers.
	 */
	private static final String content = "content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.";

	public static final String cluster_group_table = content + "cluster_group";
	public static final String cluster_table = content + "cluster";
	public static final String user_table = content + "user";
	public static final String group_table = content + "groups";
	public static final String app_table = content + "app";
	public static final String system_table = content + "system";
	public static final String system_tmp_table = content + "system_tmp";
	public static final String no_roster_info_table = content + "no_roster_info";
	public static final String message_history_table = content+ "message_history";
	public static final String message_attachment_table = content	+ "message_attachment";
	public static final String weight_detail_table = content + "weight_detail";
	public static final String weight_table = content + "weight";
	public static final String config_table = content + "config";
	public static final String commoninfo_table = content + "commonInfo";
	public static final String data_table = content + "data";
	public static final String mimetype_table = content + "mimetype";
	public static final String roster_view = content + "roster_view";
	public static final String mobile_view = content + "mobile_view";
	public static final String message_history_view = content + "message_history_view";
	public static final String contact_view = content + "contact_view";
	public static final String pab_view = content + "pab_view";
	public static final String eba_view = content + "eba_view";
	public static final String local_view = content + "local_view";
	public static final String contact_table = content + "contact";
	public static final String contact_phone_view = content+ "contact_phone_view";
	public static final String fuse_message_table = content	+ "fuse_message";
	public static final String batch_table = content + "batch";
	public static final String batch_contact_table = content	+ "batch_contact";
	public static final String batch_log_table = content + "batch_log";
	public static final String ecp_call_detail_table = content	+ "ecp_call_detail";
	public static final String local_calllog_ecp = content + "local_calllog_ecp";
	public static final String local_contact_ecp_view = content	+ "local_contact_ecp_view";

	/**
	 * Chooses which kind of ContentProviderOperation builder getBuilder creates.
	 */
	public enum OpeartionType {
		INSERT, UPDATE, DELETE
	};

	public Dao(Context context) {
		this.context = context;
		// A null context throws NullPointerException here, so a Dao cannot be built without one.
		this.contentResolver = context.getContentResolver();
	}

	public Uri insert(Uri table_uri, ContentValues values) {
		// Returns the resolver's URI for the new row, which can be null if the provider rejects
		// the insert.
		Uri row_uri = contentResolver.insert(table_uri, values);
		return row_uri;
	}

	public Cursor query(Uri url, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor c = contentResolver.query(url, projection, selection,
				selectionArgs, sortOrder);
		return c;
	}

	public int update(Uri url, ContentValues values, String selection,
			String[] selectionArgs) {
		// Returns the number of rows the provider reports as changed; zero means the selection
		// matched nothing.
		int num = contentResolver.update(url, values, selection, selectionArgs);
		return num;
	}

	public int delete(Uri url, String where, String[] selectionArgs) {

		int num = contentResolver.delete(url, where, selectionArgs);
		return num;
	}

	/**
	 * 执行批量更新
	 */
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> ops)
			throws RemoteException, OperationApplicationException {
		// Sends every operation in a single call and returns one result per operation, in the same
		// order; provider failures surface as the declared exceptions.
		return contentResolver.applyBatch("com.obtenex.android.ecp.PROVIDER_AUTHORITY", ops);
	}

	/**
	 * 获取ContentProviderOperation.Builder
	 */
	public ContentProviderOperation.Builder getBuilder(Uri url, OpeartionType opeartionType) {
		ContentProviderOperation.Builder build = null;
		// Every enum constant has a case, so any non-null type yields a builder; a null type
		// throws NullPointerException at the switch.
		switch (opeartionType) {
		case INSERT:
			build = ContentProviderOperation.newInsert(url);
			break;
		case UPDATE:
			build = ContentProviderOperation.newUpdate(url);
			break;
		case DELETE:
			build = ContentProviderOperation.newDelete(url);
			break;
		}
		return build;
	}

	
	public void Exception(Throwable t){
		t.printStackTrace();
		// Logged under the class tag so messages from every DAO are grouped together.
		ECPLog.Lz_e(tag, t);
		
	}

	public void CloseCursor(Cursor c) {
		// Null is accepted so callers can close in a finally block even when the query returned no
		// cursor.
		if (c != null)
			c.close();
	}

	/**
	 * 获取RString值 主要目的，或者得空字符串，防止空指针
	 */
	public String getRstring(int id) {
		// An unknown id makes getString throw; the wrapper only guards the returned text.
		return Util.NullToString(context.getResources().getString(id));
	}

	public void Fuse_Message_Dao_notifyChange() {
		Uri uri = Uri.parse(fuse_message_table);
		// Passing null as the observer means no registered observer is skipped.
		contentResolver.notifyChange(uri, null);
	}

}
