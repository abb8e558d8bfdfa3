package logic.extenal.android.bean;

/**
 * @ClassName: Message_History_Notification
 * @Description:通知缓存类
 */
public class Message_History_Notification {
	/**
	 * Notification cache entry for one target, with its unread count.
	 */
	public String dest_id = "";     // 目标id
	public String dest_name = "";   //目标名称
	public String context = "";     //相关的内容
	public int unread = 0;			//相关的未读内容
	public String type = ""; //类型
    public String sourceId = "";   // 联系人ID
    public String sourceName = "";   // 联系人SourceShowName
}
