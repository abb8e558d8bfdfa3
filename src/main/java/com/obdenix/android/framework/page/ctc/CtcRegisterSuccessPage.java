/*
 * Shows a confirmation page after registration and routes the user on from it, keeping the phone
 * number it was built with. Its layout is inflated once in createView and then reused, and the
 * confirm and back buttons both report to this page's onClick. enter, leave, updateView and
 * notifyView do no work.
 */
package com.obdenix.android.framework.page.ctc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.external.android.x.base.AbstractUIPage;
import logic.util.CommonUtil;

public class CtcRegisterSuccessPage extends AbstractUIPage<MainFrontActivity> implements View.OnClickListener{
	
	private Button sureBtn;
	private Button backBtn;
	/**
	 * Number given at construction; onClick uses it to decide which page the confirm button opens.
	 */
	private String bindPhone;
	
	
	
	public CtcRegisterSuccessPage(MainFrontActivity activity,
			String bindPhone) {
		super(activity);
		this.bindPhone = bindPhone;
	}

	@Override
	public View createView(BaseActivity baseActivity, int initializers) {
		// The layout is inflated only once; later calls return the cached view, so the listeners
		// below are attached only on first creation.
		if(curMyView != null)
		{
			return curMyView;
		}
		this.curMyView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.ctc_register_success, null);
		sureBtn = (Button)curMyView.findViewById(R.id.sure_btn);
		backBtn = (Button)curMyView.findViewById(R.id.backButton);
		
		sureBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		return curMyView;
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
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.backButton:
				bActivity.onBackPressed();
				break;
			case R.id.sure_btn : 
				// Only a non-empty number that CommonUtil.isMobile accepts opens the main page
				// with that number; an empty or rejected number opens the bind-phone page instead.
				if(!TextUtils.isEmpty(bindPhone) && CommonUtil.isMobile(bindPhone)){
					CtcMainPage ctcMainPage = new CtcMainPage(bActivity);
					ctcMainPage.setBindPhone(bindPhone);
					bActivity.changePage(ctcMainPage, -1);
				}else{
					CtcRegisterBindPhonePage ctcRegisterBindPhonePage = new CtcRegisterBindPhonePage(bActivity, false);
					bActivity.changePage(ctcRegisterBindPhonePage, -1);
				}
				break;
		}
		
	}

	
}
