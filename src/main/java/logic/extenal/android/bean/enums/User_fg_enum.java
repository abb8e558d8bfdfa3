/*
 * Yes/no flag held as the single letters "Y" and "N", returned by getValue.
 */
package logic.extenal.android.bean.enums;

public enum User_fg_enum
{
	Y("Y"),
	N("N");

	private String	value	= null;

	User_fg_enum(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return this.value;
	}

}
