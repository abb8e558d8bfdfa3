/*
 * Contact source and display kinds, from "eba" and "pab" to list-only entries such as index titles
 * and plugins. Each value is stored as its lower-case constant name.
 */
package logic.extenal.android.bean.enums;

public enum Contact_type_enum {
	EBA("eba"),
	PAB("pab"),
	ROSTER("roster"),
	CLUSTER("cluster"),
	LOCAL("local"),
	//分享
	SHARE("share"),
	//最近联系人界面需要的类型
	RECENT("recent"),
	//迎宾
	GREETING("greeting"),
	//微博好友
	WEIBOFRIEND("weibofriend"),
	//索引标题
	INDEXTITLE("indextitle"),
	//插件，以插件的形式显示
	PLUGIN("plugin"),
	//圈子
	CIRCLE("circle")
	;
	
	
	private String value;
	
	Contact_type_enum(String value){
		this.value = value;
	}
	
	public String getValue(){
		return value ;
	}
}
