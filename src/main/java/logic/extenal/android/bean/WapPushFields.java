/*
 * Holds the parsed parts of a WAP push message and renders them as a labelled, dash-separated
 * debug string.
 */
package logic.extenal.android.bean;

/**
 * description：短信字段实体
 */
public class WapPushFields {
	public String senderId; //发送者id
	public String senderName;  //发送者昵称
	public String content; //内容 为text时有
	public String mimeType; //短信类型  为signal时有，为text时没有
	public String url; 
	public boolean isWholeMsg;//标志文本的长度满足要求，可以直接显示

	public String MytoString(){
		StringBuilder result = new StringBuilder();
		result.append("发送者昵称：");
		result.append(senderName);
		result.append("----");
		result.append("发送者ID：");
		result.append(senderId);
		result.append("----");
		// The content and type sections are skipped when null, while senderName, senderId and url
		// print as "null" when unset.
		if(content != null){
			result.append("内容：");
			result.append(content);
			result.append("----");
		}
		if(mimeType != null){
			result.append("短信类型：");
			result.append(mimeType);
			result.append("----");
		}
		result.append("URL：");
		result.append(url);
		return result.toString();
	}
}
