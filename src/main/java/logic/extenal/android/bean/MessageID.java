/*
 * Pairs a local message record id with the msg_recv_id string.
 */
package logic.extenal.android.bean;

/**
 * 消息记录id与服务器返回的msg_recv_id的对应
 */
public class MessageID {

	public int id;
	public String msg_recv_id;
	
	public MessageID() {
		
	}
	public MessageID(int id,String msg_msgId) {
		this.id  = id;
		this.msg_recv_id = msg_msgId;
	}
	
}
