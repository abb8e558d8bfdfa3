package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.obtenex.android.ecp.R;

/**
 * TimePickerDialog in the BaseAlertDialog skin: the picker from time_picker_dialog, "sure" reports
 * the time, "cancel" only closes.
 */
public class BaseTimePickerDialog extends BaseAlertDialog {

	public interface OnTimeSetListener {
		void onTimeSet(TimePicker view, int hourOfDay, int minute);
	}

	private TimePicker mTimePicker;

	public BaseTimePickerDialog(Context context, final OnTimeSetListener callBack, int hourOfDay, int minute,
			boolean is24HourView) {
		super(context, R.style.Theme_Dialog_Alert_Base);
		View view = LayoutInflater.from(context).inflate(R.layout.time_picker_dialog, null);
		mTimePicker = (TimePicker) view.findViewById(R.id.timePicker);
		mTimePicker.setIs24HourView(is24HourView);
		updateTime(hourOfDay, minute);
		setView(view);
		// The Builder is not used here, so the dialog applies the alert skin itself.
		setButton(BUTTON_POSITIVE, context.getText(R.string.btn_text_sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callBack != null) {
					// Clearing focus takes in a value still being typed into the picker before the
					// hour and minute are read.
					mTimePicker.clearFocus();
					callBack.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
				}
			}
		});
		// With a null listener, cancel only dismisses and callBack is never called.
		setButton(BUTTON_NEGATIVE, context.getText(R.string.btn_text_cancel), null);
	}

	public void updateTime(int hourOfDay, int minute) {
		mTimePicker.setCurrentHour(hourOfDay);
		mTimePicker.setCurrentMinute(minute);
	}
}
