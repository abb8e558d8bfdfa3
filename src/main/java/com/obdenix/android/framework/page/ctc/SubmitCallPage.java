/*
 * Shows a calling screen for a list of contacts and sends the call request as soon as its view is
 * first built. setPeopledataList has to be called before createView, because createView reads that
 * list for the name line and the request arrays sent as command 207 through sendCMD. notifyView
 * then handles command 206, changing the status text. On success it also shows a toast, logs the
 * call through insert() and goes back. The number passed to the constructor overrides the user's
 * account as the request's "phone".
 */
package com.obdenix.android.framework.page.ctc;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import java.util.ArrayList;

import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.ui.actions.CallDetailAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

public class SubmitCallPage extends AbstractUIPage<MainFrontActivity> implements View.OnClickListener{
		
		/**
		 * Contacts to call: for each entry, data2 is read as the name and data3 as the phone
		 * number. setPeopledataList replaces the whole list.
		 */
		private ArrayList<System_tmp> PeopledataList = new ArrayList<System_tmp>();
		private TextView textCtcPhonestate;
		private Button btnRingUpReturn;
		private View progressTools;
		private View textTools;
		/**
		 * Sent as the request's "phone"; when empty, the user's account is sent instead.
		 */
		private String BindPhone;
		
		public SubmitCallPage(MainFrontActivity activity,String BindPhone) {
			super(activity);
			this.BindPhone = BindPhone;
		}
		
		/**
		 * Shows a long toast with a custom layout, centred vertically and offset 118 pixels on the
		 * y axis.
		 */
		private void toastSuccessful(){
			Toast toast = new Toast(bActivity);
			 toast.setGravity(Gravity.CENTER_VERTICAL, 0, 118);
			 toast.setDuration(Toast.LENGTH_LONG);
			 View v = new View(bActivity);
			 v = android.widget.LinearLayout.inflate(bActivity, R.layout.toast_submit_successful, null);
			 toast.setView(v);
			 toast.show();
		}
		
		public void setPeopledataList(ArrayList<System_tmp> list){
			this.PeopledataList = list;
		}

		@Override
		public View createView(BaseActivity baseActivity, int initializers) {

			// Because the view is cached after first creation, the call request further down is
			// sent only once per page instance.
			if (this.curMyView != null){
				return curMyView;
			}
			this.curMyView = android.widget.LinearLayout.inflate(baseActivity,
					R.layout.submit_activity, null);
			
			btnRingUpReturn = (Button)curMyView.findViewById(R.id.btn_ringup_return);
			TextView tvName = (TextView)curMyView.findViewById(R.id.dialing_name);
			progressTools = curMyView.findViewById(R.id.progress_tools_lay);
			textTools = curMyView.findViewById(R.id.text_tools_lay);
			textCtcPhonestate = (TextView)curMyView.findViewById(R.id.text_ctc_phonestate);
			
			btnRingUpReturn.setBackgroundResource(R.drawable.btn_ctc_call_ing);
			
			btnRingUpReturn.setOnClickListener(this);
			
			//设置一组名字
			String strNameTotal = "";
			// At most six names are shown: 8 contacts give the first 6 names and 3 contacts give
			// all 3, joined by " , " with no trailing separator.
			int maxLen = 0;
			if(PeopledataList.size() < 6){
				maxLen= PeopledataList.size();
			}else {
				maxLen = 6;
			}
			for (int i = 0; i < maxLen; i++) {
				System_tmp mdata = PeopledataList.get(i);
				strNameTotal += mdata.data2;
				if (i < maxLen-1) {
					strNameTotal +=" , ";
				}
			}
			tvName.setText(baseActivity.getResources().getString(R.string.dialing_name, strNameTotal));
			
			// 发起外呼请求
			int len = PeopledataList.size();
			String[] phones = new String[len];
			String[] names = new String[len];
			System_tmp info;
			for (int i = 0; i < len; i++) {
				info = PeopledataList.get(i);
				names[i] = Util.isEmpty(info.data2) ? "" : info.data2;
				phones[i] = Util.isEmpty(info.data3) ? "" : info.data3;
			}
			Bundle b = new Bundle();
			b.putBoolean("smsresp", false);
			b.putString("respPhone", SharedStatic.user.getString("account"));
			b.putString("phone", Util.isEmpty(BindPhone) ? SharedStatic.user.getString("account") : BindPhone);
			// The display name falls back to the account when the nickname is empty.
			String nickName = SharedStatic.user.getString("nickName");
			if(Util.isEmpty(nickName)){
				nickName = SharedStatic.user.getString("account");
			}
			b.putString("name", nickName);
			b.putStringArray("names", names);
			b.putStringArray("phones", phones);
			baseActivity.sendCMD(207, b);
			return curMyView;
		}

		@Override
		public View updateView(int status) {
			return null;
		}

		@Override
		public void notifyView(int cmd, Bundle resp) {
			// Only command 206 is handled; any other command is ignored.
			switch(cmd){
			
			case 206:
				// Both outcomes hide the spinner and show the status text; only success toasts, logs the call and
				// leaves the page.
				boolean ok = resp.getBoolean("ok");
				if(ok){
					progressTools.setVisibility(View.INVISIBLE);//隐藏转圈
					textTools.setVisibility(View.VISIBLE);//文字显示
					textCtcPhonestate.setText(R.string.speaking);
					progressTools.setVisibility(View.INVISIBLE);//隐藏转圈
					toastSuccessful();
					insert();
					bActivity.onBackPressed();
				}else{					
					progressTools.setVisibility(View.INVISIBLE);//隐藏转圈
					textTools.setVisibility(View.VISIBLE);//文字显示
					textCtcPhonestate.setText(R.string.speak_fail);//提示信息
				}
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

		/**
		 * Starts a CallDetailAction that records the call, rebuilding the same index-aligned name
		 * and phone arrays as createView. Here the user's account is always sent under
		 * "bindPhone", whatever number the page was built with.
		 */
		private void insert() {
			CallDetailAction mAction = null;
			mAction = new CallDetailAction(bActivity, -1048531);
			int len = PeopledataList.size();
			String[] phones = new String[len];
			String[] names = new String[len];

			System_tmp info;
			for (int i = 0; i < len; i++) {
				info = PeopledataList.get(i);
				names[i] = Util.isEmpty(info.data2) ? "" : info.data2;
				phones[i] = Util.isEmpty(info.data3) ? "" : info.data3;
			}

			Bundle b = new Bundle();
			b.putString("bindPhone", SharedStatic.user.getString("account"));
			b.putStringArray("account_array", phones);
			b.putStringArray("nickname_array", names);
			mAction.start(b);
		}

		@Override
		public void onClick(View v) {
			// Only the return button is handled; it goes back the same way as the device back key.
			switch(v.getId()){
			case R.id.btn_ringup_return:
				bActivity.onBackPressed();
				break;
			}
			
		}
		

}
