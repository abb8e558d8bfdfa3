/*
 * Holds one permission name as a string constant for use elsewhere.
 */
package com.obtenex.android.ecp;

public final class Manifest
{
	public static final class permission
	{
		public static final String permissions = "norsavik.android.permissions";
	}

}
