/*
 * Shows a full-screen dialog whose image view plays a frame animation from its background
 * drawable. The themed constructor inflates the layout and grabs the animation. The focus callback
 * starts it while the window has focus and stops it otherwise. The show and close helpers start or
 * stop it around showing or dismissing.
 */
package com.obdenix.android.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obtenex.android.ecp.R;

public class AnimationDialog extends Dialog {
	private Context mContext;
	private ImageView animaImageView;
	private AnimationDrawable animation = null;

	/**
	 * Leaves animation null, so both helpers do nothing and focus changes only reach the
	 * superclass.
	 */
	public AnimationDialog(Context context){
		super(context);
		mContext=context;
	}
	public AnimationDialog(Context context, int theme) {
		super(context, theme);
		mContext=context;
		View mView = LayoutInflater.from(mContext).inflate(R.layout.animaition_dialog, null);  
		setContentView(mView);
		// Setting MATCH_PARENT on both axes makes the dialog window fill the screen.
		WindowManager.LayoutParams Params = getWindow().getAttributes();    
		Params.width = WindowManager.LayoutParams.MATCH_PARENT;    
		Params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(Params);
		animaImageView=(ImageView)mView.findViewById(R.id.imageView_role);
		animaImageView.setBackgroundResource(R.drawable.common_anim_dialog_bg);
		// This cast holds only while the background resource is a frame-animation drawable.
		animation = (AnimationDrawable) animaImageView.getBackground();
	}
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (animation == null) {
            return;
        }
        if (hasFocus)
        {
            animation.start();
        }
        else {
        	animation.stop();
		}
    }
    /**
     * 显示对话框
     */
    public void showAnimationDialog()
    {
    	if(animation!=null){
    		animation.start();
    		show();
    	}
    }
    /**
     * 隐藏对话框
     */
    public void closeAnimationDialog(){
    	if(animation!=null){
    		animation.stop();
    		cancel();
    		dismiss();
    	}
    }
}
