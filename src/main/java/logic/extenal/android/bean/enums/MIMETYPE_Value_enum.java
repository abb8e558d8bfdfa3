/*
 * Kinds of contact data rows, plain and ecp_-prefixed, each valued by its constant name.
 * MIMETYPE_Value numbers them from 1 in this same order.
 */
package logic.extenal.android.bean.enums;

public enum MIMETYPE_Value_enum {
	
	name("name"),
	sex("sex"),
	ecp_sex("ecp_sex"),
	photo("photo"),
	ecp_photo("ecp_photo"),
	phone("phone"),
	ecp_phone("ecp_phone"),
	addresses("addresses"),
	ecp_addresses("ecp_addresses"),
	email("email"),
	ecp_email("ecp_email"),
	organization("organization"),
	webUrl("webUrl"),
	birthday("birthday"),
	note("note"),
	group("group"),
	ecp_group("ecp_group"),
	pab("pab"),
	mobile("mobile"),
	eba("eba"),
	ecp_info("ecp_info"),;
	
	private String value;
	
	MIMETYPE_Value_enum(String value){
		this.value = value;
	}
	
	public String getValue(){
		return value ;
	}
}
