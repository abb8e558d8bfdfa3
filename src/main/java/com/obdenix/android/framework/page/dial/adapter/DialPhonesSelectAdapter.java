package com.obdenix.android.framework.page.dial.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.obtenex.android.ecp.R;

/**
 * Plain one-line rows for picking one number to dial or message; the choice is the item click.
 * (PhonesSelectAdapter draws check boxes for multi-select, which this picker does not want.)
 */
public class DialPhonesSelectAdapter extends ArrayAdapter<String> {

	public DialPhonesSelectAdapter(Context context, String[] phones) {
		// This layout's root must be a TextView, as ArrayAdapter needs when given only a layout
		// id.
		super(context, R.layout.simple_list_item, phones);
	}
}
