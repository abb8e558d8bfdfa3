/*
 * WAP push direction, send or receive, coded as the strings "send" and "recv".
 */
package logic.extenal.android.bean.enums;

public enum WapPush_status_enum
{
	wappush_send("send"),
	wappush_recv("recv");

	private String	value	= null;

	WapPush_status_enum(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return this.value;
	}

}
