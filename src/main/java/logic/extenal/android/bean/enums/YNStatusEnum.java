/*
 * Yes/no answers plus send, unsend and draft states, each with an uppercase string code.
 */
package logic.extenal.android.bean.enums;

public enum YNStatusEnum
{
	yes("Y"),
	no("N"),
	send("SEND"),
	unsend("UNSEND"),
	draft("DRAFT");


	private YNStatusEnum(String value)
	{
		this.value = value;
	}

	private String	value	= null;

	public String getValue()
	{
		return this.value;
	}

}
