/*
 * Builds fixed two-way maps between the MIMETYPE_Value_enum strings and integer codes starting at
 * 1. A static block fills the maps once, when the class loads. Callers read them through two
 * static getters, so the lazily created singleton holds no state of its own.
 */
package logic.extenal.android.bean.enums;

import java.util.HashMap;
import java.util.Map;

public class MIMETYPE_Value {
	private static MIMETYPE_Value instance;
	private MIMETYPE_Value(){}
	
	public static MIMETYPE_Value getInstance(){
		if (instance == null) {
			instance = new MIMETYPE_Value();
		}
		
		return instance;
	}
	
	/**
	 * The order here fixes each string's number: name is 1, sex is 2, and so on through ecp_info
	 * at 21. Inserting or reordering an entry renumbers every entry after it.
	 */
	private static final String[] values = { MIMETYPE_Value_enum.name.getValue(),
			MIMETYPE_Value_enum.sex.getValue(), MIMETYPE_Value_enum.ecp_sex.getValue(),
			MIMETYPE_Value_enum.photo.getValue(), MIMETYPE_Value_enum.ecp_photo.getValue(),
			MIMETYPE_Value_enum.phone.getValue(), MIMETYPE_Value_enum.ecp_phone.getValue(),
			MIMETYPE_Value_enum.addresses.getValue(), MIMETYPE_Value_enum.ecp_addresses.getValue(),
			MIMETYPE_Value_enum.email.getValue(), MIMETYPE_Value_enum.ecp_email.getValue(),
			MIMETYPE_Value_enum.organization.getValue(),
			MIMETYPE_Value_enum.webUrl.getValue(), MIMETYPE_Value_enum.birthday.getValue(),
			MIMETYPE_Value_enum.note.getValue(), MIMETYPE_Value_enum.group.getValue(),
			MIMETYPE_Value_enum.ecp_group.getValue(), MIMETYPE_Value_enum.pab.getValue(),
			MIMETYPE_Value_enum.mobile.getValue(), MIMETYPE_Value_enum.eba.getValue(),
			MIMETYPE_Value_enum.ecp_info.getValue() };
	private static Map<Integer, String> memitype_int_String_map = new HashMap<Integer, String>();
	private static Map<String, Integer> memitype_String_int_map = new HashMap<String, Integer>();
	// 编号从1开始，双向映射
	static {
		// i runs from 1 to values.length inclusive and reads values[i - 1], so with 21 entries, 1
		// maps to "name" and 21 to "ecp_info". Code 0 has no entry.
		for (int i = 1; i <= values.length; i ++) {
			memitype_int_String_map.put(i, values[i - 1]);
			memitype_String_int_map.put(values[i - 1], i);
		}
	}
	
	public static Map<Integer, String> getMemitype_int_String_map() {
		return memitype_int_String_map;
	}

	public static Map<String, Integer> getMemitype_String_int_map() {
		return memitype_String_int_map;
	}

}
