/*
 * Direction codes I, O, T, TD, N and E, each valued by its constant name.
 */
package logic.extenal.android.bean.enums;

/**
 * 消息方向
 */
public enum Msg_direction_enum {
	
	I("I"),
	O("O"),
	T("T"),
	TD("TD"),
	//随信 <=> 点对点
	N("N"),
	E("E");

	private String value;
	
	Msg_direction_enum(String value){
		this.value = value;
	}
	
	public String getValue(){
		return value;
	}
}
