/*
 * Keeps string settings in a key/value table reached through a content provider, one row per
 * CommonInfo_enum key.
 */
package logic.extenal.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import logic.extenal.android.bean.enums.CommonInfo_enum;
import logic.extenal.android.dao.base.Dao;
import logic.util.Util;

public class CommonInfo_Dao extends Dao {

	private static Uri uri;

	public CommonInfo_Dao(Context context) {
		super(context);
		uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY" + "/ecp.commonInfo");
	}

	/**
	 * Returns the stored value for the key, or an empty string when no row exists or the query
	 * fails.
	 */
	public String getValue(CommonInfo_enum commonInfo_enum) {
		String value = "";
		Cursor c = null;
		try {

			String[] proj = { "value" };
			String where = "key = ? ";
			String[] selectionArgs = new String[] { commonInfo_enum.getValue() };
			c = query(uri, proj, where, selectionArgs, null);

			if (c != null) {
				if (c.moveToFirst()) {
					value = c.getString(c.getColumnIndex("value"));
				}
			}

		} catch (Exception e) {
			Exception(e);
		} finally {
			CloseCursor(c);
		}
		return value;
	}

	public boolean setValue(CommonInfo_enum commonInfo_enum, String value) {
		boolean flag = true;
		try {

			ContentValues values = new ContentValues();
			values.put("value", Util.NullToString(value));
			String where = "key = ? ";
			String[] selectionArgs = new String[] { commonInfo_enum.getValue() };

			// Upsert: update first, and insert a row with the key only when no row changed, so a
			// first setValue for a key inserts and later calls update.
			int i = update(uri, values, where, selectionArgs);

			if (i <= 0) {
				values.put("key", commonInfo_enum.getValue());
				insert(uri, values);
			}

		} catch (Exception e) {
			flag = false;
			Exception(e);
		}
		return flag;
	}

}
