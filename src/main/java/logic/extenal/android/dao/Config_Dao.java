/*
 * Reads and writes key/value settings in the app's config table through a content provider, with
 * one row per Config_enum key and its text in a "value" column. Single reads and writes use the
 * inherited query and update helpers with a "key = ?" selection. Version-update details from a
 * Bundle are written as one batched set of updates. The table URI is a static field that the
 * constructor fills in, so an instance must be built before any method runs.
 */
package logic.extenal.android.dao;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;

import logic.extenal.android.bean.enums.Config_enum;
import logic.extenal.android.dao.base.Dao;
import logic.util.logutil.ECPLog;

public class Config_Dao extends Dao {
	/**
	 * Static, so every instance shares it, and each constructor call assigns the same URI again.
	 */
	private static Uri uri ;
	/**
	 * 构造函数
	 * @param context
	 */
	public Config_Dao(Context context) {
		super(context);
		uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.config");
	}

	/**
	 * 获取对应某Key的value
	 * @param config 配置的key
	 * @return value 值
	 */
	public String getConfigValue(Config_enum config){
		// Returned unchanged when no row matches the key or the query throws, so callers cannot
		// tell a missing key from an empty stored value.
		String result = "";
		Cursor c = null;
		try {
			final String [] projection = {"value"};
			final String selection ="key = ? ";
			final String [] selectionArgs = {config.getValue()};
			c = query(uri, projection,selection, selectionArgs, null);
			if(c != null && c.moveToFirst()){
				// Only the first matching row is read; any further rows with the same key are
				// ignored.
				result = c.getString(c.getColumnIndex("value"));
			}
		} catch (Exception e) {
			Exception(e);
		}finally{
			CloseCursor(c);
		}
		return result;
	}

	/**
	 * 设置Key对应值的value
	 * @param config
	 * @param value
	 * @return 是否更新成功
	 */
	public boolean setConfigValue(Config_enum config,String value){
		// Stays true even when the update matches no rows, because the affected-row count is
		// discarded; only an exception turns it false.
		boolean ok = true;
		try {
			final String selection ="key = ? ";
			final String [] selectionArgs = {config.getValue()};
			final ContentValues contentValues = new ContentValues();
			contentValues.put("value", value);
			update(uri, contentValues, selection, selectionArgs);
		} catch (Exception e) {
			Exception(e);
			ok= false;
		}
		return ok;
	}
	/**
	 * A null bundle writes nothing. When a key is missing, Bundle.getString returns null and that
	 * null is stored as the value. Exceptions from the batch are thrown to the caller rather than
	 * logged.
	 */
	public void setVersionValue(Bundle bundle) throws RemoteException, OperationApplicationException{
		if (bundle != null) {
			String vesion = bundle.getString("update_version");
			String downloadUrl = bundle.getString("download");
			String notice = bundle.getString("update_version_notice");
			String compel = bundle.getString("is_compel_update");
			String type = bundle.getString("download_type");
			String packname = bundle.getString("packname");
			String filename = bundle.getString("title");
			ECPLog.fw_d("++++DAO++++"+vesion+"++++"+downloadUrl+"+++"+compel);
			//批量更新版本信息

			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			operations.add(ContentProviderOperation.newUpdate(uri).withSelection("key = ? ", new String[] { Config_enum.auto_update_version.getValue() })
														.withValue("value", vesion)
														.build() );
			operations.add(ContentProviderOperation.newUpdate(uri).withSelection("key = ? ", new String[] { Config_enum.auto_update_url.getValue() })
														.withValue("value", downloadUrl)
														.build() );
			operations.add(ContentProviderOperation.newUpdate(uri).withSelection("key = ? ", new String[] { Config_enum.auto_update_compel.getValue() })
														.withValue("value", compel)
														.build() );
			operations.add(ContentProviderOperation.newUpdate(uri).withSelection("key = ? ", new String[] { Config_enum.auto_update_notice_before.getValue() })
														.withValue("value", notice)
														.build() );
			operations.add(ContentProviderOperation.newUpdate(uri).withSelection("key = ? ", new String[] { Config_enum.auto_update_download_type.getValue() })
														.withValue("value", type)
														.build() );
			operations.add(ContentProviderOperation.newUpdate(uri).withSelection("key = ? ", new String[] { Config_enum.auto_update_packname.getValue() })
														.withValue("value", packname)
														.build() );
			operations.add(ContentProviderOperation.newUpdate(uri).withSelection("key = ? ", new String[] { Config_enum.auto_update_dl_filename.getValue() })
														.withValue("value", filename)
														.build() );
			// All seven updates go to the provider in one call. Each operation only changes rows
			// whose key already exists, so keys that are absent are not created.
			contentResolver.applyBatch("com.obtenex.android.ecp.PROVIDER_AUTHORITY", operations);
			operations.clear();
		}
	}
}
