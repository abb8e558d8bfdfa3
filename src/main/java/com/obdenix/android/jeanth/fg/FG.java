/*
 * Static values shared across the package: a paint count, view and background kinds, two key
 * strings, a URI, and the current and first views.
 */
package com.obdenix.android.jeanth.fg;

import android.net.Uri;

public class FG {

	public static final int PAINTNUM = 7;
	public static enum View {
		GRAFFITIVIEW, FINGERVIEW
	};
	public static enum BackgroundType {
		bg_default, bg_color, bg_bitmap
	};
	public static Uri mUri = null;	
	public static String DATA = "data";
	public static String ViewType = "ViewType";	
	public static View mCurrentView = View.FINGERVIEW;
	public static View mFirstView = null;
}
