/*
 * Abstract LinearLayout base for name-card rows, in which each subclass decides how showLine and
 * hintLine display its lines.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class AbstractNameCardItem extends LinearLayout {
    public AbstractNameCardItem(Context context) {
        super(context);
    }

    /**
     * 显示或隐藏上下线条
     */
    public abstract void showLine();

    public abstract void hintLine();
}
