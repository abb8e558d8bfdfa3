package com.obdenix.android.jeanth.fg;

import android.content.Context;
import android.view.View;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter that can also bind a number onto a SimpleView, as its stroke width; the stock
 * adapter only binds text and image views.
 */
public class MSimpleAdapter extends SimpleAdapter {

	public MSimpleAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		setViewBinder(new ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				if (view instanceof SimpleView) {
					((SimpleView) view).setPaintWidth(((Number) data).floatValue());
					return true;
				}
				return false;
			}
		});
	}
}
