/*
 * IM receiving channel codes; each value is the lower-case form of its constant name.
 */
package logic.extenal.android.bean.enums;

/**
 * im消息接受类型（"sp"、"wap"、"web"或"pc"）
 */
public enum Im_RecvType_enum {
	SP("sp"),WAP("wap"),WEB("web"),PC("pc");
	
	private String value;
	
	Im_RecvType_enum(String value){
		this.value = value;
	}
	
	public String getValue(){
		return value;
	}
}
