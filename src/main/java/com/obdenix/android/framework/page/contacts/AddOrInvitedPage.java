/*
 * Single-instance page that only displays the add_or_invited_view layout. createView inflates it
 * on the first call and returns the cached view afterwards, and updateView hands back that same
 * view. dispose clears the static instance so the next getInstence creates a new page.
 */
package com.obdenix.android.framework.page.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.external.android.x.base.AbstractUIPage;

public class AddOrInvitedPage extends AbstractUIPage<MainFrontActivity> {

	private AddOrInvitedPage(MainFrontActivity t) {
		super(t);
	}

	private static AddOrInvitedPage instence;

	/**
	 * The activity passed in is used only for the first creation; later calls return the existing
	 * page.
	 */
	public static AddOrInvitedPage getInstence(MainFrontActivity t) {
		if (instence == null) {
			instence = new AddOrInvitedPage(t);
		}
		return instence;
	}

	@Override
	public View createView(BaseActivity baseActivity, int initializers) {
		if (null != this.curMyView) {
			return curMyView;
		}
		this.curMyView = LayoutInflater.from(baseActivity).inflate(R.layout.add_or_invited_view, null);
		return curMyView;
	}

	@Override
	public View updateView(int toStatus) {
		return curMyView;
	}

	@Override
	public void notifyView(int cmd, Bundle bundle) {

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
		instence = null;
	}
}
