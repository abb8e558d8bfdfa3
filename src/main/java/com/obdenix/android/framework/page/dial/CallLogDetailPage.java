/*
 * Shows the details of one call-log profile in a list, through a single shared page instance.
 * setData has to be called before createView, because createView hands the stored profile to a new
 * CallLogDetailAdapter only when it inflates. leave drops the cached view, so each new visit
 * inflates again and picks up the latest profile. The top menu image switches to the dial main
 * page, and dispose clears the shared instance so the next getInstence builds a new one.
 */
package com.obdenix.android.framework.page.dial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsavik.external.android.contacts.calllog.CallLogProfile;
import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.dial.adapter.CallLogDetailAdapter;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.external.android.x.base.AbstractUIPage;

public class CallLogDetailPage extends AbstractUIPage<MainFrontActivity> {
	/**
	 * Shared instance returned by getInstence; dispose sets it back to null.
	 */
	private static CallLogDetailPage instence;

	private ListView mListView;
	private ImageView imageView;
	private CallLogDetailAdapter mAdapter;
	private CallLogProfile profile;

	private CallLogDetailPage(MainFrontActivity activity) {
		super(activity);
		
	}

	/**
	 * The activity is used only when no instance exists yet; later calls return the existing page,
	 * whatever activity they pass.
	 */
	public static CallLogDetailPage getInstence(MainFrontActivity activity) {
		if (instence == null) {
			instence = new CallLogDetailPage(activity);
		}

		return instence;
	}

	@Override
	public View createView(final BaseActivity baseActivity, int initializers) {
		if (this.curMyView != null) {
			return curMyView;
		} else {
			this.curMyView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.enterprises_calllog_detail_activity,
					null);
			mListView = (ListView) curMyView.findViewById(R.id.enterprises_calllog_detail_listview);
			imageView = (ImageView) curMyView.findViewById(R.id.call_log_top_menu);
			imageView.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View arg0) {
					DialMainPage instence = DialMainPage.getInstence((MainFrontActivity) context);
					((BaseActivity) context).changePage(instence, -1);
				}
			});
			// The profile is read at this point, so a later setData shows only after leave has
			// dropped the view and createView runs again.
			initData(profile);
			return curMyView;
		}
	}

	private void initData(CallLogProfile data) {
		mAdapter = new CallLogDetailAdapter(context, data);
		mListView.setAdapter(mAdapter);
	}
	/**
	 * 设置需要显示的数据
	 * */
	public void setData(CallLogProfile profile) {
		this.profile = profile;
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
		// Clearing the cached view makes the next createView inflate again and build a new adapter
		// from the current profile.
		this.curMyView = null;
		return 0;
	}

	@Override
	public void dispose() {
		super.dispose();
		instence = null;
	}
}
