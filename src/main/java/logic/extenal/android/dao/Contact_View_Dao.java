/*
 * Extends Contact_Dao with a content URI for the provider's contact view, kept in a public static
 * field that each constructor call sets.
 */
package logic.extenal.android.dao;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import logic.extenal.android.bean.Contact;

public class Contact_View_Dao extends Contact_Dao {
	public static Uri uri_contact_view;
	public Contact_View_Dao(Context c) {
		super(c);
		uri_contact_view = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.contact_view");
	}
	public ArrayList<Contact> getContactForList(String user_id, long g_group_mask){
		ArrayList<Contact> list = new ArrayList<Contact>();
		return list;
	}

	
}
