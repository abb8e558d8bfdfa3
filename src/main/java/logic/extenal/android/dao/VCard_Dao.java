/*
 * Holds the provider addresses for the contact, data and contact-view tables, plus a set of
 * MIME-type codes for contact fields. The codes are read once from the shared MIME-type map when
 * the class is initialized. getAllContact ignores its arguments and returns a new empty list.
 */
package logic.extenal.android.dao;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import logic.extenal.android.bean.ContactRawProfile;
import logic.extenal.android.bean.enums.MIMETYPE_Value;
import logic.extenal.android.bean.enums.MIMETYPE_Value_enum;
import logic.extenal.android.dao.base.Dao;

public class VCard_Dao extends Dao {
    /**
     * Public and static, so other code reads these addresses directly; they are null until the
     * first VCard_Dao is constructed and are assigned again on each construction.
     */
    public static Uri uri_contact;
    public static Uri uri_data;
    public static Uri uri_contact_view;
    
    public VCard_Dao(Context context){
    	super(context);
    	uri_contact = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.contact");
	    uri_data = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.data");
	    uri_contact_view = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.contact_view");
	}
    
   //mime类型的顺序
    protected static final int NAME_MIME_TYPE = (Integer) MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.name.getValue());
	/**
	 * Each code is looked up once at class initialization by the enum's string value and cast to
	 * Integer. If the map has no entry for a value, unboxing the null throws and class
	 * initialization fails.
	 */
	protected static final int PHOTO_MIME_TYPE = (Integer) MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.photo.getValue());
	protected static final int EMAIL_MIME_TYPE = (Integer) MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.email.getValue());
	protected static final int SEX_MIME_TYPE = (Integer) MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.sex.getValue());
	protected static final int GROUP_MIME_TYPE = (Integer) MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.group.getValue());
	protected static final int PHONE_MIME_TYPE = (Integer) MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.phone.getValue());
	protected static final int NOTE_MIME_TYPE = (Integer) MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.note.getValue());
	protected static final int BIRTHDAY_MIME_TYPE = (Integer) MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.birthday.getValue());
	protected static final int ADDRESS_MIME_TYPE = (Integer) MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.addresses.getValue());
	protected static final int ORG_MIME_TYPE = (Integer) MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.organization.getValue());
	protected static final int WEBURL_MIME_TYPE = (Integer) MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.webUrl.getValue());
	
	//目前始终返回空列表
	public ArrayList<ContactRawProfile> getAllContact(String user_id, int g_group_mask) {
		// Neither user_id nor g_group_mask is read; each call allocates a fresh list, so callers
		// may add to it without affecting later calls.
		ArrayList<ContactRawProfile> list = new ArrayList<ContactRawProfile>();
		return list;
	}
}
