package logic.extenal.android.bean.enums;

/**
 * Group kinds in the contact selector; getValue returns the value, not name().
 */
public enum GroupTypeEnum
{
	/**
	 * The value string is kept apart from name(), so renaming the constant does not change what
	 * getValue returns.
	 */
	local("local");

	private String	value	= null;

	GroupTypeEnum(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return this.value;
	}

}
