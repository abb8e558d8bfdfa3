/*
 * getValue returns the string "1" or "0", not a number, so compare it as text.
 */
package logic.extenal.android.bean.enums;

/**
 * 融合联系人 来源 1：来自手机通讯录 0：不是来自手机通讯录
 */
public enum Fuse_fromMoible_enum {
	moible("1"),notmoible("0");
	
	private String value ;
	
	Fuse_fromMoible_enum(String value){
		this.value = value;
	}
	
	public String getValue(){
		return value ;
	}
}
