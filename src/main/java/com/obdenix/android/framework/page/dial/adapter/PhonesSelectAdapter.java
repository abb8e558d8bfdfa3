/*
 * Shows phone numbers, each with a check box, and tracks which are ticked. isSelect holds the
 * checked state per number; it is either the caller's map or a new one with every number set to
 * false. Each box change writes to that map and moves the number between the selected and
 * unselected lists, which getView also fills as rows are drawn.
 */
package com.obdenix.android.framework.page.dial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PhonesSelectAdapter extends BaseAdapter {
	private String[] phones;
	private LayoutInflater inflater;
	public HashMap<String, Boolean> isSelect;
	private ArrayList<String> selectNum = new ArrayList<String>();
	private ArrayList<String> unselectNum = new ArrayList<String>();

	public PhonesSelectAdapter(Context context, String[] phones,
			HashMap<String, Boolean> selectsMap) {
		this.phones = phones;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (selectsMap != null) {
			isSelect = selectsMap;
		} else {
			isSelect = new HashMap<String, Boolean>();
			for (String phone : this.phones)
				isSelect.put(phone, false);
		}
	}

	public ArrayList<String> getSelect() {
		return selectNum;
	}

	public ArrayList<String> getUnSelect() {
		return unselectNum;
	}

	@Override
	public int getCount() {
		return phones.length;
	}

	@Override
	public Object getItem(int position) {
		return phones[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps a number in at most one of the two lists. It adds the number to the target list only
	 * if absent and removes it from the other, so repeated calls with the same state change
	 * nothing.
	 */
	public void changeSelect(String phone, boolean isSelect) {
		if (isSelect) {
			if (!selectNum.contains(phone)) {
				selectNum.add(phone);
			}
			if (unselectNum.contains(phone))
				unselectNum.remove(unselectNum.indexOf(phone));
		} else {
			if (!unselectNum.contains(phone)) {
				unselectNum.add(phone);
			}

			if (selectNum.contains(phone))
				selectNum.remove(selectNum.indexOf(phone));

		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so each row gets its
		// own check box and listener.
		View convertView2 = inflater.inflate(
				R.layout.phone_select_list_item_view, null);
		TextView phoneTxt = (TextView) convertView2
				.findViewById(R.id.numtel_txt);
		CheckBox checkBox = (CheckBox) convertView2.findViewById(R.id.check);
		final String phone = (String) getItem(position);
		// The box is set before its listener is attached, so restoring state does not fire a
		// callback. A number missing from the map stays unchecked and enters neither list until it
		// is toggled.
		if (isSelect.get(phone) != null) {

			checkBox.setChecked(isSelect.get(phone));
			changeSelect(phone, isSelect.get(phone));
		}
		phoneTxt.setText(phone);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isSelect.put(phone, isChecked);
				changeSelect(phone, isChecked);
			}

		});
		return convertView2;
	}

}
