/*
 * Storage URL kinds: two named file stores plus three carrier types coded as negative number
 * strings.
 */
package logic.extenal.android.bean.enums;

public enum Store_UrlType_enum
{

	Media_TYPE("storefile"),
	Weibo_TYPE("storeweibofile"),
	CTC_TYPE("-1"),
	CMCC_TYPE("-2"),
	UNICOM_TYPE("-3");

	private String	value	= null;

	Store_UrlType_enum(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return this.value;
	}
}
