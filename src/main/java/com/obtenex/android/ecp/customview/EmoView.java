/*
 * A LinearLayout with no behaviour of its own; its only constructor takes an AttributeSet, the
 * form used by layout inflation.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EmoView extends LinearLayout {
  


    public EmoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    

}
