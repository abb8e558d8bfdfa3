/*
 * Sets the static URI for the provider's mimetype table each time an instance is built, using the
 * Dao base constructor.
 */
package logic.extenal.android.dao;

import android.content.Context;
import android.net.Uri;

import logic.extenal.android.dao.base.Dao;

public class MIMETYPE_Dao extends Dao {

    private static Uri uri;


    public MIMETYPE_Dao(Context context) {
        super(context);
        uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.mimetype");
    }
}
