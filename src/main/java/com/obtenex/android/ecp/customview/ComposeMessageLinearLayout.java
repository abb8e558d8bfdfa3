package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root LinearLayout of the chat screen (R.id.message); it adds no behaviour of its own.
 */
public class ComposeMessageLinearLayout extends LinearLayout {

	/**
	 * This two-argument constructor is the one XML inflation calls.
	 */
	public ComposeMessageLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
