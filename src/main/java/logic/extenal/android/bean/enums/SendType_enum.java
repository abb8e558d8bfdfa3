/*
 * Two attachment send channels, each carrying a lowercase string code returned by getValue.
 */
package logic.extenal.android.bean.enums;

public enum SendType_enum
{
	Attch_IM("attch_im"),
	Attch_SMS("attch_sms");

	private String	value	= null;

	SendType_enum(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return this.value;
	}

}
