/*
 * Each value is the lower-case form of its constant name; for example, TEMPORARY gives
 * "temporary".
 */
package logic.extenal.android.bean.enums;

/**
 * 定义群组类型（person：只为页面显示使用，temporary：临时群）
 */
public enum Cluster_GroupType_enum {
	PERSON("person"),TEMPORARY("temporary");
	
	private String value;
	
	Cluster_GroupType_enum(String value){
		this.value = value;
	}
	
	public String getValue(){
		return value ;
	}
}
