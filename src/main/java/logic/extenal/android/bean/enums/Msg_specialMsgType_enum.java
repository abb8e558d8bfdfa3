/*
 * Special message markers. FROM_SP is stored as "FROMTYPE_SP" rather than its constant name, while
 * the others repeat their names.
 */
package logic.extenal.android.bean.enums;

/**
 * 特殊消息类型
 */
public enum Msg_specialMsgType_enum {
	//wappush
	WAPPUSH("WAPPUSH"),
	//基于fromtype
	TIP("TIP"),
	//来源为sp的短信 特殊处理
	FROM_SP("FROMTYPE_SP");
	private String value;
	
	Msg_specialMsgType_enum(String value){
		this.value = value;
	}
	
	public String getValue(){
		return this.value;
	}
}
