/*
 * Shows an about screen through a single shared page instance. createView inflates the layout, and
 * init wires two labels: one opens the disclaimer page, and a long press on the other pops up
 * version and channel details. init builds those detail lines into choiceItems, and
 * queryVersionCode shows them in a centered popup list. The popup closes on an outside touch or
 * any row tap, and dispose clears the shared instance.
 */
package com.obdenix.android.framework.page.digital;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.DisclaimerPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import java.util.ArrayList;

import logic.external.android.x.base.AbstractUIPage;
import logic.util.ECPAppConfig;
import logic.util.ECPPropertiesUtil;
import logic.util.logutil.ECPLog;

public class AboutSurfingCcPage extends AbstractUIPage<MainFrontActivity> {

	private TextView viewVersionCodeTV;
	private View mainView;
	private TextView chargeStateTv;
	private ListView listView;
	private ListAdapter mAdapter;
	private PopupWindow choicePopupWindow;
	private ArrayList<String> choiceItems = new ArrayList<String>();
	private static AboutSurfingCcPage instence;

	private AboutSurfingCcPage(MainFrontActivity activity) {
		super(activity);
	}

	/**
	 * The activity is used only on the first call. Later calls return the existing page, whatever
	 * activity is passed.
	 */
	public static AboutSurfingCcPage getInstence(MainFrontActivity activity) {
		if (null == instence) {
			instence = new AboutSurfingCcPage(activity);
		}

		return instence;
	}

	@Override
	public View createView(BaseActivity activity, int initializers) {
		// A nonzero initializers value reuses an already built view. Zero always inflates a new
		// view and runs init. Any other value on a first call inflates without wiring listeners.
		if (curMyView != null && initializers != 0) {
			return curMyView;
		}
		curMyView = LayoutInflater.from(context).inflate(
				R.layout.about_surfing_cc, null);
		switch (initializers) {
		case 0:
			init();
			break;
		}
		return curMyView;
	}

	private void init() {
		mainView = curMyView.findViewById(R.id.main_view);
		chargeStateTv = (TextView) curMyView.findViewById(R.id.charge_state);
		chargeStateTv.setOnClickListener(onClickListener);
		choiceItems.add("内部版本号： " + ECPAppConfig.getCurApkVersion());
		choiceItems.add("SVN版本号： " + ECPAppConfig.getSvnVersion());
		// The channel type is read twice, once for the log and once for the list line, each
		// falling back to the same default when the property is absent.
		ECPLog.Lz_d(ECPPropertiesUtil.loadChannelTypeProperties(context)
				.getProperty("channelType", "GW0261"));
		choiceItems.add("渠道标识："
				+ ECPPropertiesUtil.loadChannelTypeProperties(context)
						.getProperty("channelType", "GW0261"));
		viewVersionCodeTV = (TextView) curMyView
				.findViewById(R.id.view_version_code);
		viewVersionCodeTV.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				queryVersionCode();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.charge_state:
				DisclaimerPage disclaimerPage = DisclaimerPage
						.getInstence(bActivity);
				bActivity.changePage(disclaimerPage, 0);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 查看版本号和渠道号时调用
	 */
	private void queryVersionCode() {
		// A new list and popup are built on every long press, bound to the choiceItems gathered in
		// init.
		listView = new ListView(context);
		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);
		listView.setDivider(new ColorDrawable(Color.GRAY));
		listView.setSelector(android.R.drawable.list_selector_background);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(1);
		mAdapter = new ArrayAdapter<String>(context,
				R.layout.simple_list_item, choiceItems);
		listView.setAdapter(mAdapter);
		// The last argument makes the popup focusable, so it takes focus while shown.
		choicePopupWindow = new PopupWindow(listView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		choicePopupWindow.setBackgroundDrawable(context.getResources()
				.getDrawable(R.drawable.contact_change_popup_window_bg));
		choicePopupWindow.setOutsideTouchable(true);
		// With outside touch enabled, a touch beyond the popup arrives here as ACTION_OUTSIDE and
		// closes it. Other touches return false and go on to the list.
		choicePopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					choicePopupWindow.dismiss();
					ret = true;
				}
				return ret;
			}

		});

		choicePopupWindow.showAtLocation(mainView, Gravity.CENTER, 0,
				0);
		// Setting the listener after showing still works, because it is consulted only when a row
		// is tapped; any row just closes the popup.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				choicePopupWindow.dismiss();
			}
		});

	}

	@Override
	public View updateView(int toStatus) {
		return null;
	}

	@Override
	public void notifyView(int cmd, Bundle data) {

	}

	@Override
	public int enter(IUIPage<?> prePage) {
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}

	@Override
	public void dispose() {
		super.dispose();
		// Clearing the static reference lets getInstence build a fresh page next time.
		instence = null;
	}

}
