/*
 * Settings page for a global do-not-disturb window, made of an on/off switch plus start and end
 * times kept in the signed-in user's preferences. createView inflates the layout once, initView
 * wires the listeners, and getData then loads the saved switch state and time labels. The time
 * rows react only while the switch is on: they open a picker dialog seeded from the saved hour and
 * minute, and a picked time is shown and committed as "HH:MM" plus separate hour and minute
 * strings. getInstence returns one shared instance until dispose clears it.
 */
package com.obdenix.android.framework.page.digital;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseTimePickerDialog;

import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.util.ECPUserSharedPreferencesUtil;

/**
 * 全局免打扰
 * 
 */

public class ImmunityDisturbPage extends AbstractUIPage<MainFrontActivity> {
    private static ImmunityDisturbPage instence;

    public static ImmunityDisturbPage getInstence(MainFrontActivity activity) {
        if (instence == null) {
            instence = new ImmunityDisturbPage(activity);
        }
        return instence;
    }

    private ImmunityDisturbPage(MainFrontActivity activity) {
        super(activity);
    }

    @Override
    public View createView(BaseActivity baseActivity, int initializers) {
        // The cached view means initView and getData run only on the first call for this instance.
        if (curMyView != null) {
            return curMyView;
        }
        curMyView = LayoutInflater.from(context).inflate(R.layout.immunity_disturb_item, null);
        initView();
        getData();
        return curMyView;
    }

    private void initView() {
        mStartTimeBtn = (ImageButton) curMyView.findViewById(R.id.start_time_btn);
        mEndTimeBtn = (ImageButton) curMyView.findViewById(R.id.end_time_btn);
        mStartTimeTV = (TextView) curMyView.findViewById(R.id.start_time_show);
        mEndTimeTV = (TextView) curMyView.findViewById(R.id.end_time_show);
        mDisturbCheckBox = (CheckBox) curMyView.findViewById(R.id.immunity_disturb_check);
        startView = curMyView.findViewById(R.id.start_time_view);
        endView = curMyView.findViewById(R.id.end_time_view);

        startView.setOnClickListener(onClickListener);
        endView.setOnClickListener(onClickListener);
        mStartTimeBtn.setOnClickListener(onClickListener);
        mEndTimeBtn.setOnClickListener(onClickListener);
        // The check listener is attached before getData restores the switch, so a saved "on" state
        // fires onCheckedChanged, which restyles the rows and commits the same true value again; a
        // saved "off" is no change and fires nothing.
        mDisturbCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    private void getData() {
        // the switch and the window are kept in the signed-in user's preferences
        instance = ECPUserSharedPreferencesUtil.getInstance(context, SharedStatic.user.getString("account"));
        // mPreferences and mEditor are assigned only here, and every listener afterwards relies on
        // them.
        mPreferences = instance.getSharedPreferences();
        mEditor = instance.getEditor();
        // With nothing saved, the switch starts off and both time labels are empty.
        mDisturbCheckBox.setChecked(mPreferences.getBoolean(ISSHOW, false));
        mStartTimeTV.setText(mPreferences.getString(STARTTIME, ""));
        mEndTimeTV.setText(mPreferences.getString(ENDTIME, ""));
    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Switched on: the settings icon and black text mark the time rows as editable, and
            // the new state is committed immediately.
            if (isChecked) {
                mStartTimeBtn.setImageResource(R.drawable.ic_sms_seeting);
                mEndTimeBtn.setImageResource(R.drawable.ic_sms_seeting);
                mEndTimeTV.setTextColor(Color.BLACK);
                mStartTimeTV.setTextColor(Color.BLACK);

                if (mEditor != null) {
                    mEditor.putBoolean(ISSHOW, true);
                    mEditor.commit();
                }
            } else {
                // Switched off: the collapsed icon and grey text mark the rows as inactive, and
                // the off state is committed.
                mStartTimeBtn.setImageResource(R.drawable.contact_expander_ic_minimized_big);
                mEndTimeBtn.setImageResource(R.drawable.contact_expander_ic_minimized_big);
                mEndTimeTV.setTextColor(context.getResources().getColor(R.color.common_grey_2));
                mStartTimeTV.setTextColor(context.getResources().getColor(R.color.common_grey_2));

                if (mEditor != null) {
                    mEditor.putBoolean(ISSHOW, false);
                    mEditor.commit();
                }
            }
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.start_time_view:
            case R.id.start_time_btn:
                // Clicks on the start row or its button do nothing while the switch is off.
                if (mDisturbCheckBox.isChecked()) {
                    BaseTimePickerDialog startTPD = new BaseTimePickerDialog(context, new BaseTimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // For example, 7 and 5 become "07:05"; the hour and minute are also
                            // stored on their own so the next dialog can parse them back.
                            String startTemp = format(hourOfDay) + ":" + format(minute);

                            mStartTimeTV.setText(startTemp);
                            if (mEditor != null) {
                                mEditor.putString(STARTTIME, startTemp);
                                mEditor.putString(STARTHOUR, format(hourOfDay));
                                mEditor.putString(STARTMINUTE, format(minute));
                                mEditor.commit();
                            }
                        }
                    }, 0, 0, false);
                    try {
                        // With no saved start time, getString returns "" and parseInt throws
                        // NumberFormatException; the catch prints it, and the dialog keeps the 0,
                        // 0 values passed to its constructor.
                        startTPD.updateTime(Integer.parseInt(mPreferences.getString(STARTHOUR, "")), Integer.parseInt(mPreferences.getString(STARTMINUTE, "")));
                        startTPD.onSaveInstanceState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startTPD.setTitle(R.string.start_time);
                    startTPD.setIcon(R.drawable.im_base_alert_dialog_info_ic);
                    startTPD.show();
                }
                break;
            case R.id.end_time_view:
            case R.id.end_time_btn:
                if (mDisturbCheckBox.isChecked()) {
                    BaseTimePickerDialog endTPD = new BaseTimePickerDialog(context, new BaseTimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            String endTemp = format(hourOfDay) + ":" + format(minute);//格式化时间，例如07:09

                            mEndTimeTV.setText(endTemp);

                            if (mPreferences != null) {
                                // The end keys mirror the start case: ENDHOUR and ENDMINUTE seed
                                // the next end dialog, and ENDTIME fills the label on reload.
                                mEditor.putString(ENDHOUR, format(hourOfDay));
                                mEditor.putString(ENDMINUTE, format(minute));
                                mEditor.putString(ENDTIME, endTemp);
                                mEditor.commit();
                            }
                        }
                    }, 7, 0, false);
                    try {
                        // Same fallback as the start dialog, so with nothing saved the dialog
                        // keeps the 7, 0 values given to its constructor.
                        endTPD.updateTime(Integer.parseInt(mPreferences.getString(ENDHOUR, "")), Integer.parseInt(mPreferences.getString(ENDMINUTE, "")));
                        endTPD.onSaveInstanceState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    endTPD.setIcon(R.drawable.im_base_alert_dialog_info_ic);
                    endTPD.setTitle(R.string.end_time);
                    endTPD.show();
                }
                break;
            }
        }
    };
    /**
     * Pads to two characters by prefixing "0" and dropping the prefix when the result is longer: 7
     * gives "07", 0 gives "00", and 15 gives "015", which becomes "15". The prefix adds one
     * character, so the result is never shorter than two.
     */
    protected String format(int x) {
        String s = "0" + String.valueOf(x);
        if(s.length()!=2){
            if(s.length()>2){
                s = String.valueOf(x);
            }
        }
        return s;
    }

    private CheckBox mDisturbCheckBox;
    private ImageButton mStartTimeBtn;
    private ImageButton mEndTimeBtn;
    private TextView mEndTimeTV;
    private TextView mStartTimeTV;
    private ECPUserSharedPreferencesUtil instance;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * ISSHOW is public, so other classes can read the saved switch under the same key; every key
     * here lives in the per-account preferences.
     */
    public static final String ISSHOW = "is_show";
    private static final String ENDTIME = "end_time";
    private static final String STARTTIME = "start_time";
    private static final String STARTHOUR = "start_hour";
    private static final String ENDHOUR = "end_hour";
    private static final String STARTMINUTE = "start_minute";
    private static final String ENDMINUTE = "end_minute";
    private View startView;
    private View endView;

    @Override
    public View updateView(int toStatus) {
        return null;
    }

    @Override
    public void notifyView(int cmd, Bundle bundle) {

    }

    @Override
    public void dispose() {
        super.dispose();
        // Clearing the static reference makes the next getInstence create a new page that reloads
        // its state from preferences.
        instence = null;
    }

    @Override
    public int enter(IUIPage<?> prePage) {
        return 0;
    }

    @Override
    public int leave(IUIPage<?> nextPage) {
        return 0;
    }

}
