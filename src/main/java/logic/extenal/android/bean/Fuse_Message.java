/*
 * Cached message record that implements IDisposable. Its string fields start as empty strings, and
 * dispose releases them.
 */
package logic.extenal.android.bean;

import com.norsavik.base.core.task.infc.IDisposable;

/**
 * @ClassName: Fuse_Message 
 * @Description:信息缓存对象 
 */ 
public class Fuse_Message implements IDisposable {
	public String fuse_message_obligate_one;
	public String fuse_message_obligate_two;
	public String user_id = "";
	public String fuse_message_name = "";
	public String fuse_message_content = "";
	public long fuse_message_time = 0;
	public String fuse_message_number = ""; // 帐号或手机号码
	public String fuse_message_type = ""; // 该信息缓存记录的类型
   
	public String fuse_message_status = ""; // 消息状态
	public String fuse_message_from_moible = ""; // 来源手机（手机号）或来源设备id
	public int fuse_message_messageid = 0; // 对应的消息id
	public int fuse_message_ecp_unread_count = 0 ; //On the internet Unread message count
	public int fuse_message_moible_unread_count = 0 ;//On the mobile Unread message count
	
	@Override
	public boolean isDisposable() {
		return true;
	}
	@Override
	public void dispose() {
		this.fuse_message_obligate_one = null;
		this.fuse_message_obligate_two = null;
		this.user_id = null;
		this.fuse_message_name = null;
		this.fuse_message_content = null;
		this.fuse_message_number = null;
		this.fuse_message_type = null;
		this.fuse_message_status = null;
		this.fuse_message_from_moible = null;
		this.fuse_message_messageid = 0;
		
	}
}
