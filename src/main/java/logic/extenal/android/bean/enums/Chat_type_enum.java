/*
 * Chat kinds such as group, temporary group, ECP user, greeting, batch and system. Each value
 * equals its constant name.
 */
package logic.extenal.android.bean.enums;

public enum Chat_type_enum {
	
	tempgroup("tempgroup"),
	group("group"),
	ecpuser("ecpuser"),
	notecpuser("notecpuser"),
	unknownuser("unknownuser"),
	greeting("greeting"),//迎宾服务
	batchmsg("batchmsg"),//群发
	system("system")
	;
	
	private String value;
	
	Chat_type_enum(String value){
		this.value = value;
	}
	
	public String getValue(){
		return value ;
	}
}
