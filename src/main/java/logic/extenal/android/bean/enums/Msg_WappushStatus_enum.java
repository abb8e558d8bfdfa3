/*
 * Push message states: unsent, sent and fail as words, plus maybe1 to maybe4 valued "1" to "4".
 */
package logic.extenal.android.bean.enums;

/**
 * wappush 短信状态
 */
public enum Msg_WappushStatus_enum {
	unsent("unsent"),sent("sent"),fail("fail"),maybe1("1"),maybe2("2"),maybe3("3"),maybe4("4");
	
	private String value;
	
	Msg_WappushStatus_enum(String value){
		this.value = value;
	}
	
	public String getValue(){
		return value;
	}
}
