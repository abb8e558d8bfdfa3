/*
 * Builds the "more" settings screen. The constructor inflates the layout, binds eleven
 * CustomerItem rows, sets the call and SMS row visibility, wires the back button, and then loads
 * the text and image-name arrays and attaches one shared click listener. That listener chooses the
 * action from each row's image name and usually switches pages on the host activity. initSkin
 * reuses the image-name array to reload row icons, so it relies on the constructor having loaded
 * that array. A shortcut dialog keeps three on/off flags that its list toggles and setShortcut
 * applies.
 */
package com.obtenex.android.ecp.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.digital.AboutSurfingCcPage;
import com.obdenix.android.framework.page.digital.CallPhoneSettPage;
import com.obdenix.android.framework.page.digital.SMSSettPage;
import com.obdenix.android.framework.page.digital.SecrecySetPage;
import com.obdenix.android.framework.page.digital.SkinSettingPage;
import com.obdenix.android.framework.page.digital.SystemSettingPage;
import com.obdenix.android.framework.page.digital.UserInfoSetPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.extenal.android.bean.User;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.SkinManager;
import logic.util.CommonUtil;
import logic.util.NetworkUtil;

public class MoreChoice extends LinearLayout {
    
	private String[] contents ;
	private String[] imageNames ;
	
	private Context mContext = null;
	/**
	 * The size of 11 matches the rows bound in initCustomerItem. Loops elsewhere run up to
	 * contents.length, so the string arrays must not have more entries than this.
	 */
	private CustomerItem[] mCustomerItems = new CustomerItem[11];
	
	
	private View rootView;
	private BaseActivity baseActivity;
	
    private ImageButton mImageButtonContactInfoBack;
    public TextView exitTV;
    public ImageView userHeadImg;
    public ImageView userSexImg;
    public RelativeLayout Layout_comm_mobile_extra_view;
    
    private View mDebugShowView;
    
    /**
     * One flag per shortcut type 0 to 2, all starting true. The dialog's item listener, the
     * adapter and setShortcut all share it, so its length must match the adapter count of 3.
     */
    private boolean[] mIsCreate = {true,true,true};
    
    
	private UserInfoSetPage page;
    
    private User mUser;

    
	/**
	 * The order matters. initCustomerItem must fill mCustomerItems before setCustomerListener
	 * indexes them. setCustomerListener fills contents and imageNames, which initSkin reads later.
	 */
	public MoreChoice(BaseActivity context, UserInfoSetPage page) {
		super(context);
		baseActivity = context;
		this.mContext = context;
		this.page = page;
		rootView = LayoutInflater.from(mContext).inflate(R.layout.more_choice, this);
		initCustomerItem();
		initView();
		setCustomerListener();
	}

	

    /**
     * A new SkinManager keyed by the account is made on each call. isSkinChanged compares against
     * the state stored for this view, and storeSkinState records the new state, so later calls
     * skip reloading until the skin changes again.
     */
    public void initSkin(){
    	SkinManager sm = new SkinManager(mContext, SharedStatic.user
    			.getString("account"));
		String skin = sm.getCurrentSkin();
		// Skin changed since the last stored state
		if (sm.isSkinChanged(this)) {
			// change this ui
			int length = contents.length;
			for(int i=0;i<length;i++){
		        // Icons are looked up by name for the current skin, and index i pairs row i with
		        // imageNames[i].
		        mCustomerItems[i].setImageDrawable(sm.getDrawable(imageNames[i], skin));
			}
			sm.storeSkinState(this);
		}
    }
	
    /**
     * 绑定CustomerItem控件
     */
    private void initCustomerItem() {
       mCustomerItems[0] = (CustomerItem) rootView.findViewById(R.id.system_setting_view);
       mCustomerItems[1] = (CustomerItem) rootView.findViewById(R.id.skin_setting_view);
       mCustomerItems[2] = (CustomerItem) rootView.findViewById(R.id.call_setting);
       mCustomerItems[3] = (CustomerItem) rootView.findViewById(R.id.sms_setting);
       mCustomerItems[4] = (CustomerItem) rootView.findViewById(R.id.secrecy_setting);
       mCustomerItems[5] = (CustomerItem) rootView.findViewById(R.id.switch_account_view);
       mCustomerItems[6] = (CustomerItem) rootView.findViewById(R.id.about_surfing_view);
       mCustomerItems[7] = (CustomerItem) rootView.findViewById(R.id.update_check_view);
       mCustomerItems[8] = (CustomerItem) rootView.findViewById(R.id.surfing_com_view);
       mCustomerItems[9] = (CustomerItem) rootView.findViewById(R.id.destory_account_view);
       mCustomerItems[10] = (CustomerItem) rootView.findViewById(R.id.permission_check_view);
       // Visibility is set right after binding because it indexes rows 2 and 3.
       settingCallSMS(page.getUser());
    }
    /**
     * The call row (index 2) and SMS row (index 3) both start hidden and are shown only by the
     * checks below. For example, a non-empty IMSI, an account that isMobile rejects, and call
     * permission without SMS permission show only the call row. With an empty IMSI, the call row
     * still shows if the Ctc or GlobalEye permission check passes, and the SMS row stays hidden.
     */
    public void settingCallSMS(User user){
    	String account = SharedStatic.user.getString("account");
    	mCustomerItems[3].setVisibility(View.GONE);
    	mCustomerItems[2].setVisibility(View.GONE);
    	// if current imsi is not empty and the account is not a mobile number, show call and sms when permitted
        if (!TextUtils.isEmpty(CommonUtil.getImsi(mContext))
    	    	&& !CommonUtil.isMobile(account)) {
    	    	if(CommonUtil.isHaveCallPhonePermission())
    	    		mCustomerItems[2].setVisibility(View.VISIBLE);
    	    	if(CommonUtil.isHaveSendSMSPermission())
    	    		mCustomerItems[3].setVisibility(View.VISIBLE);
        }
        // This check runs independently of the IMSI and account test above, so it can show the
        // call row on its own.
        if(CommonUtil.isHaveCtcPermission() || CommonUtil.isGlobalEyePermission())
    		mCustomerItems[2].setVisibility(View.VISIBLE);
    	
    }
    private void setCustomerListener() {
    	// contents is read from resources directly and imageNames through the CommonUtil helper.
    	// Both are indexed by row position.
    	contents = getResources().getStringArray(R.array.more_choice_item_content);
    	imageNames = CommonUtil.getStringArray(mContext,R.array.more_choice_item_image);
        CustomerItem.CustomerItemClickListener mListener = new CustomerItem.CustomerItemClickListener() {
            
            @Override
            public void onItemClick(int position) {
                // Dispatch uses the image name at the clicked position, not the position itself,
                // so an action moves with its name if the arrays are reordered. A name that
                // matches no branch does nothing.
                String name = imageNames[position];
                if (name.equals("ic_tab_more_setting")) {
					//系统设置
					SystemSettingPage systemSettingPage = SystemSettingPage.getInstence((MainFrontActivity)baseActivity);
                    baseActivity.changePage(systemSettingPage, 0);
				}else if (name.equals("ic_skin_setting")) {
                    //皮肤设置
					SkinSettingPage skinSettingPage = SkinSettingPage.getInstance((MainFrontActivity)baseActivity);
                    baseActivity.changePage(skinSettingPage, 0);
				}else if (name.equals("ic_call_phone_setting")) {
                    //语音通话设置
					CallPhoneSettPage callPage = new CallPhoneSettPage((MainFrontActivity)baseActivity); 
                    baseActivity.changePage(callPage, 0);
                }else if (name.equals("ic_surfing_cc_sms_seeting")) {
                    //短信设置
					SMSSettPage smsPage = new SMSSettPage((MainFrontActivity)baseActivity);
                    baseActivity.changePage(smsPage, 0);
				}else if (name.equals("ic_secrecy_setting")) {
                    //隐私保护
                    SecrecySetPage secrecySetPage = SecrecySetPage.getInstence((MainFrontActivity)mContext);
                    ((BaseActivity)mContext).changePage(secrecySetPage, 0);
                }else if (name.equals("ic_switch_accounts")) {
                    //切换用户
                	((MainFrontActivity)baseActivity).switchAccount();
				}else if (name.equals("ic_about_surfing")) {
				    //关于冲浪
					AboutSurfingCcPage aboutSurfingCcPage = AboutSurfingCcPage.getInstence((MainFrontActivity)baseActivity);
                    baseActivity.changePage(aboutSurfingCcPage, 0);
				} //检查更新
				 else if (name.equals("ic_update_check")) {
                    // With no network, a toast reports the error and no command is sent. Otherwise
                    // the activity handles the update check through sendCMD, and the Bundle flag
                    // is the only data passed.
                    if(!NetworkUtil.isNetAvailable(mContext)){
                        CommonUtil.showToast(mContext, R.string.upgrade_network_error);
                    }else{
                        //构造Bundle，并将数据通过Bundle传送
                        Bundle bundle = new Bundle();
                        //morechoiceupdate 为true 表示更多界面检测更新
                        bundle.putBoolean("morechoiceupdate",true);
                        baseActivity.sendCMD(1,bundle);
                    }
                }else if (name.equals("ic_surfing_comm")) {
                    // Opens a fixed address in whichever app handles ACTION_VIEW.
                    Uri uri = Uri.parse("http://portal.example");
                    Intent uriIntent = new Intent(Intent.ACTION_VIEW, uri);  
                    mContext.startActivity(uriIntent);
                }
                
            }
        };
        int length = contents.length;
        // Row i gets its text and its own index i, which the listener receives back as position.
        for(int i=0;i<length;i++){
        	mCustomerItems[i].setContent(contents[i]);
        	mCustomerItems[i].setListener(mListener,i);
        }
    }
    
    
   private void initView(){
	   mImageButtonContactInfoBack = (ImageButton)rootView.findViewById(R.id.contact_info_back);
	   mImageButtonContactInfoBack.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			 // Only the back button id is matched, since this listener is set on no other view.
			 switch (v.getId()) {
			case R.id.contact_info_back:
				   ((MainFrontActivity)baseActivity).onBackPressed();
				break;

			default:
				break;
			}
		}
	});
	   exitTV = (TextView)rootView.findViewById(R.id.exit_btn);
	   mDebugShowView = rootView.findViewById(R.id.debug_show_view);
   }
   /**
    * Builds a dialog whose list shows three shortcut types with their current mIsCreate state.
    * Confirm applies every flag through setShortcut. Cancel closes without applying, but toggled
    * flags stay in mIsCreate for the next time the dialog opens.
    */
   private void showAddShortcutDialog() {
		final Dialog dialog = new Dialog(mContext, R.style.ctcDialogTheme);
		View view = LayoutInflater.from(mContext).inflate(R.layout.setshortcut,
				null);
		ListView mList_SetShortcut = (ListView) (view
				.findViewById(R.id.setshortcutList));
		dialog.setContentView(view);

		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.btn_shortcut_sure:
					setShortcut(dialog);
					break;
				case R.id.btn_shortcut_cancel:
					dialog.cancel();
					dialog.dismiss();
					break;
				}
			}
		};

		mList_SetShortcut
				.setAdapter(new ShortcutListAdapter(mContext));
		mList_SetShortcut.setOnItemClickListener(onItemClickListener);

		Button mBtn_Ok = (Button) view.findViewById(R.id.btn_shortcut_sure);
		Button mBtn_Cancel = (Button) view.findViewById(R.id.btn_shortcut_cancel);

		mBtn_Ok.setOnClickListener(onClickListener);
		mBtn_Cancel.setOnClickListener(onClickListener);
		dialog.show();
	}

	private void setShortcut(Dialog dialog) {
		ShortcutMgr sm = new ShortcutMgr(mContext);
		// Each of the three types gets its flag, so unchecked types are also passed, with false,
		// rather than skipped.
		for (int i = 0; i < 3; i++) {
			sm.setShortcut4Type(mIsCreate[i], i);
		}
		dialog.cancel();
		dialog.dismiss();
	}
	   
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// arg2 is the clicked position and indexes mIsCreate directly. The check image is
			// updated in place, and getView reads the same flag whenever the row is redrawn.
			mIsCreate[arg2] = !mIsCreate[arg2];
			ImageView mImgCheck = (ImageView) arg1.findViewById(R.id.img_select);
			if( mIsCreate[arg2] )
				mImgCheck.setBackgroundResource(R.drawable.select_check_on);
			else
				mImgCheck.setBackgroundResource(R.drawable.select_check_off);
		}
	};  
	
	/**
	 * Shows a fixed three rows whose icon and name come from the ShortcutMgr arrays by position.
	 * getItem returns null, so callers work from the position instead.
	 */
	private class ShortcutListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ShortcutListAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;

			// A holder is created for a new view. A reused view already carries its holder in its
			// tag, which is set at the end of getView.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_setshortcut, null);
				viewHolder = new ViewHolder();

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The child views are looked up again on every call, for new and reused views alike,
			// and the holder is refilled.
			viewHolder.mImgCheck = (ImageView) (convertView.findViewById(R.id.img_select));
			viewHolder.mImgIcon = (ImageView) (convertView.findViewById(R.id.img_icon));
			viewHolder.mTxtTypeName = (TextView) (convertView
					.findViewById(R.id.txt_shortcutname));

			if (mIsCreate[position])
				viewHolder.mImgCheck.setBackgroundResource(R.drawable.select_check_on);
			else
				viewHolder.mImgCheck.setBackgroundResource(R.drawable.select_check_off);

			viewHolder.mImgIcon.setBackgroundResource(ShortcutMgr.mIconId[position]);
			viewHolder.mTxtTypeName
					.setText(ShortcutMgr.mSNameId[position]);
			convertView.setTag(viewHolder);

			return convertView;
		}
	}

	/**
	 * Holds the three child views of one shortcut row.
	 */
	class ViewHolder {
		ImageView mImgCheck;
		ImageView mImgIcon;
		TextView mTxtTypeName;
	}
}
