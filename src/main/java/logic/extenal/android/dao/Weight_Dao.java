/*
 * Holds the weight table's content URI in a static field that the constructor sets.
 */
package logic.extenal.android.dao;

import android.content.Context;
import android.net.Uri;

import logic.extenal.android.dao.base.Dao;

public class Weight_Dao extends Dao {
	private static Uri uri = null;

	public Weight_Dao(Context ctx) {
		super(ctx);
		uri = Uri
				.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.weight");
	}
}
