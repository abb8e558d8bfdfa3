/*
 * Pairs a push message body and sender number with a Message_History record.
 */
package logic.extenal.android.bean;

public class WapPushMessage {
	public String smspushmsg;
	public String senderNumber;
	public Message_History message_History;
}
