/*
 * Message states from draft to fail, each valued by its lower-case constant name, so stored values
 * use "readed" and "unreaded" as written.
 */
package logic.extenal.android.bean.enums;

/**
 * 消息状态
 */
public enum Msg_status_enum {
	draft("draft"),
	unsent("unsent"),
	resent("resent"),
	sent("sent"),
	received("received"),
	readed("readed"),
	unreaded("unreaded"),
	writing("writing"),
	talking("talking"),
	fail("fail");
	
	private String value;
	
	Msg_status_enum(String value){
		this.value = value;
	}
	
	
	public String getValue(){
		return value ;
	}
}
