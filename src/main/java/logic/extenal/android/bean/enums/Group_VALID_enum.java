/*
 * Y maps to int 1 and N to 0; getValue returns an int, not a string.
 */
package logic.extenal.android.bean.enums;

/**
 * 群组 是否有效 （1：有效，0：无效）
 */
public enum Group_VALID_enum {
	Y(1),N(0);
	
	private int value;
	
	Group_VALID_enum(int value){
		this.value = value;
	}
	
	public int getValue(){
		return value ;
	}
}
