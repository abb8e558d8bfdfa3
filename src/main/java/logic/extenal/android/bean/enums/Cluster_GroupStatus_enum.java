/*
 * getValue returns the text "1" or "0", not an int, so compare it as a string.
 */
package logic.extenal.android.bean.enums;

/**
 * 定义群组状态（1：开放，0：关闭）
 */
public enum Cluster_GroupStatus_enum {
	OPEN("1"),CLOSE("0");
	
	private String value;
	
	Cluster_GroupStatus_enum(String value){
		this.value = value;
	}
	
	public String getValue(){
		return value ;
	}
}
