/*
 * A single key name, "IMSI", read back through getValue.
 */
package logic.extenal.android.bean.enums;

public enum CommonInfo_enum {
	/** imsi(用户电话卡) */
	IMSI("IMSI");
	
	private String value;
	
	CommonInfo_enum(String value){
		this.value = value;
	}
	
	public String getValue(){
		return value ;
	}
}
