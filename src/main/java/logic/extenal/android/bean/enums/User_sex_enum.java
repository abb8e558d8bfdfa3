/*
 * Sex codes held as the single letters M, F and O, returned by getValue.
 */
package logic.extenal.android.bean.enums;

public enum User_sex_enum
{
	M("M"),
	F("F"),
	O("O");

	private String	value	= null;

	User_sex_enum(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return this.value;
	}

}
