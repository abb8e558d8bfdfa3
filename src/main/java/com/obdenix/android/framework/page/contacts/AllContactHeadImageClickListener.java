/*
 * Shared click handler for contact avatar and state icons. It reads the SearchInfo tagged on the
 * clicked view, prepares the contact card page and switches the activity to it. The stored context
 * must be a MainFrontActivity, because onClick casts it.
 */
package com.obdenix.android.framework.page.contacts;

import android.content.Context;
import android.view.View;

import base.tina.external.contacts.serach.SearchInfo;

import com.norsavik.external.android.framework.BaseActivity;
import com.obtenex.android.ecp.MainFrontActivity;

import logic.util.logutil.ECPLog;

public class AllContactHeadImageClickListener implements View.OnClickListener {
	/**
	 * Keeps the latest Context passed in; a different context replaces the instance.
	 */
	private static AllContactHeadImageClickListener instance = null;
	public static AllContactHeadImageClickListener getInstance(Context context){
		// The cached listener is replaced whenever a different context is passed, so it always
		// refers to the latest one.
		if(instance == null || instance.context != context){
			instance = new AllContactHeadImageClickListener(context);
		} 
		return instance;
	}
	public final Context context;
	
 
	protected AllContactHeadImageClickListener(Context c) {
		context = c;
	}
	
	@Override
	public void onClick(View v) {
		v.getTag();
		ECPLog.dzp_d("通讯录头像点击事件");
		SearchInfo search = (SearchInfo) v.getTag();
		ContactCardInfosPage contactCardInfoPage = ContactCardInfosPage
				.getInstance((MainFrontActivity) context);
		contactCardInfoPage
				.createView((MainFrontActivity) context, 0);
		// Name and id are passed to the card page only for a positive contact id. Otherwise the
		// page is shown with whatever it already holds.
		if(search.contact_id>0){
			contactCardInfoPage.initNamePhone(search.name, "", search.contact_id);
		}
		((BaseActivity)context).changePage(contactCardInfoPage, 0);
	}
	
}
