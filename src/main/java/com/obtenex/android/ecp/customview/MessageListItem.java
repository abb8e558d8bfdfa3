/*
 * Renders one chat message row. After inflation it caches its child views. bindData fills in the
 * name and avatar for the message direction, then the time stamp, and then hands the message to an
 * attached IMListItemMsgManager. The five ViewStub getters let that manager inflate its own
 * content into fixed slots, and clearBitmap lets it release what it allocated. Child views are
 * only looked up in onFinishInflate, so bindData and the getters need an instance inflated from
 * XML.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.contacts.ContactCardInfosPage;
import com.obdenix.android.framework.page.conversation.message.IMListItemMsgManager;
import com.obdenix.android.framework.page.digital.UserInfoModifyPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import java.lang.ref.SoftReference;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.dao.cache.CacheUtil;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;

public class MessageListItem extends LinearLayout{

	/**
	 * Kept for page switching. The click handlers cast it to MainFrontActivity or BaseActivity, so
	 * any other context type throws ClassCastException when a head is clicked.
	 */
	private Context mContext;
    private LinearLayout onlyTimeView;
    private TextView timeStamp;
	
	/**
	 * Optional collaborator. When it is null, bindData stops after the avatar section and
	 * clearBitmap does nothing.
	 */
	private IMListItemMsgManager mImListItemMsgManager;
	
	private TextView tTxtInView;
	
	private ImageView imageViewIn;
	private ImageView imageViewOut;
	
	private LinearLayout layoutHeadIn;
	private LinearLayout layoutHeadOut;
	
	private ViewStub mTopViewStub;
	private ViewStub mMiddleLeftViewStub;
	private ViewStub mMiddleCenterViewStub;
	private ViewStub mMiddleRightViewStub;
	private ViewStub mBottomViewStub;

    public MessageListItem(Context context) {
        super(context);
        this.mContext = context;
    }
	
    public MessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }
    
    public void setIMListItemMsgManager(IMListItemMsgManager mIMListItemMsgManager){
    	this.mImListItemMsgManager = mIMListItemMsgManager;
    }
    
    /**
     * The avatar setup depends on direction. A value equal to Msg_direction_enum.I shows the in
     * head and name, and a value equal to O shows the out head. Any other value touches neither
     * head, so both keep the visibility they had from an earlier bind.
     */
    public void bindData(final Message_History mMessageItem) {
    	
        if(Msg_direction_enum.I.getValue().equals(mMessageItem.direction)){
        	
        	tTxtInView.setVisibility(View.VISIBLE);
    		// The display name comes from the cache lookup, which is given both dest_id and the
    		// message's dest_name.
    		tTxtInView.setText(CacheUtil.getNameFroAll(mMessageItem.dest_id,mMessageItem.dest_name));
    		
        	layoutHeadIn.setVisibility(View.VISIBLE);
        	// The listener is replaced on every bind, so a reused row opens the card for the
        	// message it currently shows. The card page is created and filled with name and id
        	// before changePage displays it.
        	layoutHeadIn.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				ContactCardInfosPage contactCardInfoPage = ContactCardInfosPage.getInstance((MainFrontActivity)mContext);
	    				contactCardInfoPage.createView((MainFrontActivity)mContext, 0);
	    				contactCardInfoPage.initNamePhone(CacheUtil.getName(mMessageItem.dest_id,mMessageItem.dest_name),mMessageItem.dest_id, 0);
    				((BaseActivity)mContext).changePage(contactCardInfoPage, 0);
    			}
            });
            layoutHeadOut.setVisibility(View.GONE);
        	// The cached photo is looked up by dest_id. A null result falls back to the default
        	// portrait below.
        	Drawable imgae =  CacheUtil.getPhoto(mMessageItem.dest_id);
            if(imgae != null){
                imageViewIn.setImageDrawable(imgae);
            }else{
                imageViewIn.setImageResource(R.drawable.namecard_portrait);//无头像采用默认
            }
        }else if(Msg_direction_enum.O.getValue().equals(mMessageItem.direction)){
        	this.layoutHeadOut.setVisibility(View.VISIBLE);
        	
        	this.layoutHeadOut.setOnClickListener(clickListenerGotoUserModyfy);
        	
        	layoutHeadIn.setVisibility(View.GONE);
            // The avatar comes from the signed-in user's stored image bytes, decoded to 48 by 48
            // and given corner radius 5. Missing bytes and a null decode both end in the default
            // portrait.
            byte[] imgBytes = SharedStatic.user.getByteArray("img_blob_bt");
            if(null != imgBytes){
                //获取头像图片的bitmap流
                Bitmap mBmp = CommonUtil.toRoundCorner(CommonUtil.getUserHeadImg(imgBytes,48, 48),5);
                if(null != mBmp){
                	SoftReference<Bitmap> refitem = new SoftReference<Bitmap>(mBmp);
            		if(refitem.get() == null){
            			refitem = new SoftReference<Bitmap>(mBmp);
            		}
            		imageViewOut.setImageBitmap(refitem.get());
                }else{
                    imageViewOut.setImageResource(R.drawable.namecard_portrait);//无头像采用默认
                }
            }else{
                imageViewOut.setImageResource(R.drawable.namecard_portrait);//无头像采用默认
            }
        }
        
        if(mImListItemMsgManager != null){
        	if (!TextUtils.isEmpty(mMessageItem.showTime)) {
        		
        		onlyTimeView.setVisibility(View.VISIBLE);
        		timeStamp.setVisibility(View.VISIBLE);
        		timeStamp.setText(mMessageItem.showTime);
        		if(Msg_direction_enum.T.getValue().equals(mMessageItem.direction)){
        			onlyTimeView.setVisibility(View.GONE);
        			timeStamp.setVisibility(View.GONE);
        		}
            } else {
                onlyTimeView.setVisibility(View.GONE);
        		timeStamp.setVisibility(View.GONE);
            }
        	// The manager binds last, after the shared header and time state is settled.
        	mImListItemMsgManager.bindData(mMessageItem);
        }
    }
    
    /**
     * 
     * 此处回收的资源是在IMListItemMsgManager中实现的资源分配
     * 
     */
    public void clearBitmap(){
    	if(mImListItemMsgManager != null){
    		mImListItemMsgManager.clearBitmap();
    	}
    }
    
    
    /**
     * The ImageView is cleared before the bitmap is recycled, so the view never draws a recycled
     * bitmap. The drawable is cast to BitmapDrawable, so any other drawable type throws
     * ClassCastException.
     */
    protected void freeImageViewBitmap(ImageView imageView) { //回收ImageView Bitmap
        if(imageView != null) {
        	Drawable drawable = imageView.getDrawable();
            if(drawable != null) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    imageView.setImageBitmap(null);
                    if(bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
            }
        }
    }
	
    protected void freeViewBackgroudBitmap(View view) { //回收View Bitmap
    	view.setBackgroundDrawable(null);
    }
    
    /**
     * A single listener instance is reused by every bind of the out head. It always opens the user
     * info modify page.
     */
    OnClickListener clickListenerGotoUserModyfy = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			UserInfoModifyPage infoModifyPage = UserInfoModifyPage.getInstence((MainFrontActivity) mContext);
            ((MainFrontActivity)mContext).changePage(infoModifyPage, 0);
		}
	};

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Lookups happen here because the child views only exist once inflation has finished.
		timeStamp = (TextView) findViewById(R.id.time_stamp);

		onlyTimeView = (LinearLayout) findViewById(R.id.only_time);
		
		//头像及名字布局:
		layoutHeadIn = (LinearLayout) findViewById(R.id.im_list_item_head_in_view);
		layoutHeadOut = (LinearLayout) findViewById(R.id.im_list_item_head_out_view);
		
		// Both head layouts hold a child with id contact_logo. Each lookup is therefore scoped to
		// its own layout so the in and out ImageViews stay distinct.
		imageViewIn = (ImageView) layoutHeadIn.findViewById(R.id.contact_logo);
		imageViewOut = (ImageView) layoutHeadOut.findViewById(R.id.contact_logo);
		
		tTxtInView = (TextView) findViewById(R.id.im_list_item_name_in);
		
		//assignment template
		mTopViewStub = (ViewStub) findViewById(R.id.im_list_item_top_viewstub);
		
		mMiddleLeftViewStub = (ViewStub) findViewById(R.id.im_list_item_middleLeft_viewstub);
		mMiddleCenterViewStub = (ViewStub) findViewById(R.id.im_list_item_middleCenter_viewstub);
		mMiddleRightViewStub = (ViewStub) findViewById(R.id.im_list_item_middleRight_viewstub);
		
		mBottomViewStub = (ViewStub) findViewById(R.id.im_list_item_bottom_viewstub);
		
		
	}
	
	/**
	 * Sets the layout, then inflates and returns the new view that takes the stub's place. A
	 * ViewStub inflates only once, so a second call on the same row throws IllegalStateException
	 * because the stub has already left its parent. The other four getters follow the same rule
	 * for their own slots.
	 */
	public View getTopView(int layoutId){
		mTopViewStub.setLayoutResource(layoutId);
		return mTopViewStub.inflate();
	}
	
	public View getMiddleLeftView(int layoutId){
		mMiddleLeftViewStub.setLayoutResource(layoutId);
		return mMiddleLeftViewStub.inflate();
	}
	
	public View getMiddleCenterView(int layoutId){
		mMiddleCenterViewStub.setLayoutResource(layoutId);
		return mMiddleCenterViewStub.inflate();
	}
	
	public View getMiddleRightView(int layoutId){
		mMiddleRightViewStub.setLayoutResource(layoutId);
		return mMiddleRightViewStub.inflate();
	}
	
	public View getBottomView(int layoutId){
		mBottomViewStub.setLayoutResource(layoutId);
		return mBottomViewStub.inflate();
	}

}
