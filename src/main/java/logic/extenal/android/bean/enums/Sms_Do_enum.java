/*
 * Integer states for SMS handling, with DEFAULT at -1 below the others.
 */
package logic.extenal.android.bean.enums;

public enum Sms_Do_enum
{
	DEFAULT(-1),
	HAS_DO(0),
	WAPPUSHSMS(1);

	private int	value	= 0;

	Sms_Do_enum(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return this.value;
	}

}
