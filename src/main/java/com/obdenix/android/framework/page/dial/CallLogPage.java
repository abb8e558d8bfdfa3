/*
 * Shows a call-log layout through a single shared page instance, with no data binding or
 * listeners. The view is inflated on first createView and reused on later visits because leave
 * keeps it. dispose clears the shared instance, so the next getInstence creates a new page.
 */
package com.obdenix.android.framework.page.dial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.external.android.x.base.AbstractUIPage;

public class CallLogPage extends AbstractUIPage<MainFrontActivity> {
	private static CallLogPage instence;

	private CallLogPage(MainFrontActivity activity) {
		super(activity);
	}

	public static CallLogPage getInstence(MainFrontActivity activity) {
		// The activity is used only for the first instance; later calls return that same page.
		if (instence == null) {
			instence = new CallLogPage(activity);
		}

		return instence;
	}

	@Override
	public View createView(BaseActivity baseActivity, int initializers) {
		if (this.curMyView != null) {
			return curMyView;
		} else {
			this.curMyView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dial_calllog_activity,
					null);

			return curMyView;
		}
	}

	@Override
	public View updateView(int status) {
		return null;
	}

	@Override
	public void notifyView(int cmd, Bundle resp) {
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
		// After this, getInstence builds a new page, which inflates its layout again.
		instence = null;
	}
}
