/*
 * Merged-contact sources roster, pab and eba, each valued by its own name.
 */
package logic.extenal.android.bean.enums;

public enum Fuse_type_enum {
	roster("roster"),pab("pab"),eba("eba");
	
	private String value ;
	
	Fuse_type_enum(String value){
		this.value = value ;
	}
	
	public String getValue(){
		return value ;
	}
}
