/*
 * Abstract base for message pages. On enter it builds four option adapters from the protected
 * string arrays and, when the stored account is non-empty, a DeleteMessageHistoryAction for
 * subclasses to use. Subclasses set picGroupId and picPhone before calling openPhoto, which passes
 * them with a message id to MessageImagePage and switches to that page. gotoFinger launches the
 * FingerGraffiti activity for a result.
 */
package com.obdenix.android.framework.page.conversation.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ArrayAdapter;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.jeanth.fg.FG;
import com.obdenix.android.jeanth.fg.FingerGraffiti;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.extenal.android.ui.actions.DeleteMessageHistoryAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public abstract class BaseMessagePage extends AbstractUIPage<BaseActivity>{

	protected  String[] MultiMediaOptions = new String[] { "删除" };
	protected  String[] TextOptions = new String[] { "以消息转发", "以短信转发","复制","删除" };
	
	/**
	 * The failed-or-sending variants put the resend option "重发" in front of the normal entries.
	 */
	protected  String[] failueOrSendingMultiMediaOptions = new String[] { "重发","删除" };
	protected  String[] failueOrSendingTextOptions = new String[] { "重发","以消息转发", "以短信转发",  "复制","删除" };
	
	protected ArrayAdapter<String> MultiMediaOptionAdapter;
	protected ArrayAdapter<String> TextOptionAdapter;
	
	protected ArrayAdapter<String> failueOrSendingMuliMediaOptionAdapter;
	protected ArrayAdapter<String> failueOrSendingTextOptionAdapter;

	protected String picPhone;

	protected  String picGroupId;

	protected DeleteMessageHistoryAction<BaseActivity> deleteMessageHistoryAction;

	public BaseMessagePage(BaseActivity t) {
		super(t);
	}
	
	
	protected  void gotoFinger(){
		ECPLog.lhh_d("gotoFinger()...");
		if (!CommonUtil.isSDCardSapceForWriteWithTip(bActivity, 2, 1, true)) {
			Intent fgIntent = new Intent();
			fgIntent = new Intent(bActivity,FingerGraffiti.class);
			fgIntent.putExtra(FG.ViewType, FG.View.FINGERVIEW);
			// The result returns to bActivity's onActivityResult with request code 4099, which the
			// handler there has to match. The activity starts only when the storage check above
			// returns false.
			bActivity.startActivityForResult(fgIntent, 4099);
		}
	}
	
	protected void gotoPintu(){

	}
	
	
	private class PintuBroadcastReceiver extends BroadcastReceiver{
		public Uri uri;
		@Override
		public void onReceive(Context context, Intent intent) {
		
		}
	}
	
	
	@Override
	public int enter(IUIPage<?> prePage) {
		String user_id= SharedStatic.user.getString("account");
		if(Util.isNotEmpty(user_id)){
			// With an empty account the field keeps its earlier value, which is null on first
			// entry, so code that uses it must check for null.
			deleteMessageHistoryAction = new DeleteMessageHistoryAction<BaseActivity>((BaseActivity) context,user_id);
		}
		// The adapters are rebuilt on each enter from whatever arrays the fields hold at that
		// moment, so a subclass that replaces an array must do so before enter.
		MultiMediaOptionAdapter = new ArrayAdapter<String>(context,
				R.layout.calllog_option_dialog, MultiMediaOptions);
		TextOptionAdapter = new ArrayAdapter<String>(context,
				R.layout.calllog_option_dialog, TextOptions);
		
		failueOrSendingMuliMediaOptionAdapter = new ArrayAdapter<String>(context,
				R.layout.calllog_option_dialog, failueOrSendingMultiMediaOptions);
		failueOrSendingTextOptionAdapter = new ArrayAdapter<String>(context,
				R.layout.calllog_option_dialog, failueOrSendingTextOptions);
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}
	
	protected void openPhoto(int msgId) {
		
		MessageImagePage pageImage=MessageImagePage.getInstance((MainFrontActivity)context);
		// picGroupId and picPhone are passed as they stand, which is null if the subclass never
		// set them.
		pageImage.setBaseInfo(msgId, picGroupId, picPhone);
		ECPLog.dzp_d("openPhoto ----- "+msgId+"--"+picGroupId+"---"+picPhone);
		((BaseActivity)context).changePage(pageImage,0);
	}
}
