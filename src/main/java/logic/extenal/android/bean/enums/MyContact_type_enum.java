/*
 * Maps each contact source kind to the lowercase string code kept for it, which getValue returns.
 */
package logic.extenal.android.bean.enums;

public enum MyContact_type_enum
{
	Local("local"),
	Mobile("mobile"),
	Pab("pab"),
	Eba("eba"),
	Roster("roster"),
	Friend("friend");

	private String	value	= null;

	MyContact_type_enum(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return this.value;
	}

}
