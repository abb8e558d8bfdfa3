/*
 * GridView that measures its full content height, so every row shows when it sits inside a
 * scrolling parent. Each constructor and each measure pass writes a debug log line.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import logic.util.logutil.ECPLog;

/**
 * 修改GridView在ScrollView中只能显示一行的问题
 */
public class CustomerGridView extends GridView {

	public CustomerGridView(Context context) {
		super(context);
        ECPLog.fw_d("CustomerGridView 1 Cominging");
    }

	public CustomerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ECPLog.fw_d("CustomerGridView 2 Cominging");
    }

	public CustomerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ECPLog.fw_d("CustomerGridView 3 Cominging");
    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 此处传递给 GridView最大限制，实现无顾虑的扩展
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // The height spec is AT_MOST with Integer.MAX_VALUE >> 2, because MeasureSpec keeps its
        // mode in the top two bits and the size must fit below them. The grid then reports the
        // height of all its rows instead of one row, and the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
        ECPLog.fw_d("onMeasure 3 Cominging");
    }

}
