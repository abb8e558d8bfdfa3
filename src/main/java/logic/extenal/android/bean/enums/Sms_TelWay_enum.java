/*
 * Names the routes an SMS may take, each with an uppercase string code, and turns a code back into
 * its constant through isValue.
 */
package logic.extenal.android.bean.enums;

import logic.util.Util;

public enum Sms_TelWay_enum
{
	ecp("ECP"),
	local("LOCAL"),
	notsim("NOTSIM"),
	notbindphone("NOTBINDPHONE"),
	notdef("NOTDEF");

	private String	value	= null;

	Sms_TelWay_enum(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return this.value;
	}

	/**
	 * Matching is exact and case-sensitive, so "ecp" falls through to notdef just like an unknown
	 * or empty code.
	 */
	public static Sms_TelWay_enum isValue(String arg)
	{
		if (Util.isEmpty(arg))
		{
			return notdef;
		}
		return arg.equals(ecp.getValue()) ? ecp : arg.equals(local.getValue()) ? local : arg.equals(notsim.getValue()) ? notsim : arg.equals(notbindphone.getValue()) ? notbindphone
				: arg.equals(notdef.getValue()) ? notdef : notdef;
	}

}
