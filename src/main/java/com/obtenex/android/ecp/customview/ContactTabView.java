/*
 * A LinearLayout for a contact tab that pairs an icon with a label. Both children are looked up by
 * id once inflation finishes, and setters change the label's text and color and the icon's
 * background.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

import logic.util.logutil.ECPLog;

public class ContactTabView extends LinearLayout {

	private ImageView mImageView;
	private TextView mInfoTv;
	
	/**
	 * Stored and returned as given. Nothing else in this class reads it.
	 */
	private String mCurButtonDis;
	
	/**
	 * @return the mCurButtonDis
	 */
	public String getmCurButtonDis() {
		return mCurButtonDis;
	}

	/**
	 * @param mCurButtonDis the mCurButtonDis to set
	 */
	public void setmCurButtonDis(String mCurButtonDis) {
		this.mCurButtonDis = mCurButtonDis;
	}
	
	public ContactTabView(Context context) {
		super(context);
	}
	
	public ContactTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	/**
	 * The setters rely on these lookups. onFinishInflate runs only when the view is inflated from
	 * XML that contains both ids, so a view created with new has null children.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		mImageView = (ImageView) findViewById(R.id.contact_info_img);
		mInfoTv = (TextView) findViewById(R.id.contact_info_tv);
		
	}
	
	public void setContent(String content){
		mInfoTv.setText(content);
		ECPLog.lhh_d("mInfoTv.getText()="+mInfoTv.getText().toString());
	}
	public void setContentColorWhite(){
		mInfoTv.setTextColor(Color.WHITE);
	}
	public void setContentColorGray() {
		mInfoTv.setTextColor(0xff8d8a8d);
	}
	/**
	 * Sets the icon view's background, not its image source.
	 */
	public void setImageBg(int resId) {
		mImageView.setBackgroundResource(resId);
	}
}
