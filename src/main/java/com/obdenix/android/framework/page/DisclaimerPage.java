/*
 * Shows a disclaimer screen, inflated once and cached in curMyView, with three text blocks whose
 * font sizes a ZoomControls widget raises or lowers together. createView inflates the layout and
 * calls findAllViewById, which reads the starting sizes and then hands off to controlSize to
 * attach the zoom listeners. The three sizes live in static fields, so the values the click
 * handlers change are shared by every instance and are set again whenever the view is built.
 */
package com.obdenix.android.framework.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.external.android.x.base.AbstractUIPage;

public class DisclaimerPage extends AbstractUIPage<MainFrontActivity> {
	private static DisclaimerPage instence;
		
	private DisclaimerPage(MainFrontActivity t) {
		super(t);
	}

	/**
	 * Lazily creates a single shared page; the activity passed on later calls is ignored once
	 * instence exists.
	 */
	public static DisclaimerPage getInstence(MainFrontActivity t){
		if(instence         == null){
			instence  =  new DisclaimerPage(t);
		}
		return instence;
	}
	
	@Override
	public View createView(BaseActivity baseActivity, int initializers) {
		// The view is built only once, so findAllViewById and the listener setup in controlSize
		// also run only once per instance.
		if (this.curMyView !=null){
			return curMyView;
		}
		this.curMyView = (RelativeLayout) LayoutInflater.from(
				context).inflate(R.layout.disclaimer_text, null);
		findAllViewById();
		return curMyView;
	}

	@Override
	public View updateView(int toStatus) {
		return null;
	}

	@Override
	public void notifyView(int cmd, Bundle bundle) {
		switch (cmd) {
		default:
			break;
		}
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}
	
	private ZoomControls zControls;
	private TextView titleTV;
	private TextView contentTV;
	private TextView rearTV;
	private static float titleSize = 0;
	private static float contentSize = 0;
	private static float rearSize = 0;
	private void findAllViewById(){
		zControls = (ZoomControls) curMyView.findViewById(R.id.to_control_size);
		titleTV = (TextView) curMyView.findViewById(R.id.top_title);
		contentTV = (TextView) curMyView.findViewById(R.id.content);
		rearTV = (TextView) curMyView.findViewById(R.id.rear_title);
		
		// The starting sizes come from getTextSize(), which reports pixels, while
		// setTextSize(float) in the click handlers reads its value as sp, so the pixel values are
		// converted to sp here first.
		titleSize = titleTV.getTextSize() / titleTV.getResources().getDisplayMetrics().scaledDensity;
		// Worked example: a getTextSize of 36 px with a scaledDensity of 2.0 gives 18 sp; one
		// zoom-in then sets 18.5 sp.
		contentSize = contentTV.getTextSize() / contentTV.getResources().getDisplayMetrics().scaledDensity;
		rearSize = rearTV.getTextSize() / rearTV.getResources().getDisplayMetrics().scaledDensity;
		
		zControls.show();
		controlSize();
	}
	
	/**
	 * Each tap changes all three sizes by the same 0.5 sp, so the title, content and rear text
	 * keep their differences in size; no lower or upper limit is applied.
	 */
	private void controlSize(){
		zControls.setOnZoomInClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titleSize = titleSize + 0.5f;
				contentSize = contentSize + 0.5f;
				rearSize = rearSize + 0.5f;
				
				titleTV.setTextSize(titleSize);
				contentTV.setTextSize(contentSize);
				rearTV.setTextSize(rearSize);
			}
		});
		zControls.setOnZoomOutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titleSize = titleSize - 0.5f;
				contentSize = contentSize - 0.5f;
				rearSize = rearSize - 0.5f;
				
				titleTV.setTextSize(titleSize);
				contentTV.setTextSize(contentSize);
				rearTV.setTextSize(rearSize);
			}
		});
	}
}
