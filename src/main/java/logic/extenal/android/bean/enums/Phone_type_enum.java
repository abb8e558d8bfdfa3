/*
 * Phone number kinds, each paired with a Chinese display label that getValue returns.
 */
package logic.extenal.android.bean.enums;

public enum Phone_type_enum
{
	mobile("手机"),
	phone("电话"),
	tycc("协同通信号码"),
	ecpacc("账号");

	private String	value	= null;

	Phone_type_enum(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return this.value;
	}

}
