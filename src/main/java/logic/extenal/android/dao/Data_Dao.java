/*
 * Wraps writes to the data table so that each insert, update, delete and batch made through this
 * class notifies content observers after the provider call returns.
 */
package logic.extenal.android.dao;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import logic.extenal.android.dao.base.Dao;

public class Data_Dao extends Dao {
	private static Uri uri ;

	public Data_Dao(Context c) {
		super(c);
		uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.data");
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
		ContentProviderResult[] result = null;
		try {
			// Failures are logged through Exception and null is returned. Observers are notified
			// only when the batch succeeds, and always for the data URI rather than per operation.
			result = contentResolver.applyBatch("com.obtenex.android.ecp.PROVIDER_AUTHORITY", operations);
			contentResolver.notifyChange(uri, null);
		} catch (Exception e) {
			Exception(e);
		}
		
		return result;
	}


	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri row=null;
		row=super.insert(uri, values);
		// The uri parameter shadows the static field, so observers of the URI actually written are
		// the ones notified.
		contentResolver.notifyChange(uri, null);
		return row;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int row = 0;
		row=super.update(uri, values, selection, selectionArgs);
		contentResolver.notifyChange(uri, null);
		return row;

	}

	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		int row = 0;
		row=super.delete(uri, where, selectionArgs);
		contentResolver.notifyChange(uri, null);
		return row;
	}

	

}
