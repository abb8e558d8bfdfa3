package com.obdenix.android.framework.page.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.adapter.NewMessageReceiveView;
import com.obdenix.android.framework.page.conversation.message.BatchMessagePage;
import com.obdenix.android.framework.page.conversation.message.MessageListener;
import com.obdenix.android.framework.page.conversation.message.MessagePage;
import com.obtenex.android.ecp.ContactsSelectActivity;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import java.util.ArrayList;

import logic.extenal.android.bean.BatchBean;
import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.bean.enums.SystemSetInfo;
import logic.extenal.android.ui.actions.QuerySystemTempAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;

/**
 * 新建消息: recipients come from the contact picker (4105), the text is typed or forwarded here.
 * "Sure" hands both to the chat: MessagePage for one recipient, BatchMessagePage for several, in
 * the mode set by changeToMode (1 IM, 2 SMS); the message is sent from there.
 */
public class NewMessagePage extends AbstractUIPage<MainFrontActivity> implements NewMessageReceiveView.ItemRemoveListener {

	/** Picked recipients, stored by QuerySystemTempAction (-1048544): data2 name, data3 number. */
	public static ArrayList<System_tmp> system_tmps;

	/**
	 * One page for the whole process; gotoMessage empties it after each use.
	 */
	private static NewMessagePage instence;

	/**
	 * Unique by data3, which addRecipient enforces; data3 must be non-null.
	 */
	private ArrayList<System_tmp> mRecipients = new ArrayList<System_tmp>();
	/**
	 * gotoMessage resets this to IM, so callers wanting SMS must call changeToMode on every entry.
	 */
	private int mMode = MessageListener.MODE_IM;
	private SystemSetInfo systemSetInfo;
	private QuerySystemTempAction querySystemTempAction;
	private LinearLayout mReceiveView;
	private TextView mRecipientNum;
	private View mSure;
	private EditText mEditText;

	private NewMessagePage(MainFrontActivity activity) {
		super(activity);
	}

	/** Later calls ignore their argument and return the first page. */
	public static NewMessagePage getInstence(MainFrontActivity activity) {
		if (instence == null) {
			instence = new NewMessagePage(activity);
		}
		return instence;
	}

	public void setSystemSetInfo(SystemSetInfo systemSetInfo) {
		this.systemSetInfo = systemSetInfo;
	}

	/** The view is built once; later calls keep the recipients and text. */
	@Override
	public View createView(BaseActivity activity, int flag) {
		if (curMyView == null) {
			curMyView = LayoutInflater.from(context).inflate(R.layout.new_message_page, null);
			querySystemTempAction = new QuerySystemTempAction(bActivity);
			mReceiveView = (LinearLayout) curMyView.findViewById(R.id.im_newmessage_receiver_gy);
			mRecipientNum = (TextView) curMyView.findViewById(R.id.im_newmessage_recivepeople_num);
			mEditText = (EditText) curMyView.findViewById(R.id.message_bottom_menu_sendfunction_editview);
			mSure = curMyView.findViewById(R.id.im_newmessage_sure);
			curMyView.findViewById(R.id.contact_info_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bActivity.onBackPressed();
				}
			});
			curMyView.findViewById(R.id.im_newmessage_to_contract).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(bActivity, ContactsSelectActivity.class);
					// SharedStatic.user must be set before this tap.
					intent.putExtra(ContactsSelectActivity.USERID_KEY, SharedStatic.user.getString("account"));
					// The picker's answer is expected back through notifyView under the same code.
					bActivity.startActivityForResult(intent, MainFrontActivity.NEWMESSAGE_APGE);
				}
			});
			mSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoMessage();
				}
			});
			// Starts at "(0)" with Sure disabled.
			showRecipientNum();
		}
		return curMyView;
	}

	public void changeToMode(int mode) {
		mMode = mode;
	}

	/** Puts forwarded text into the editor. */
	public void repeaterTxt(String content) {
		// mEditText exists only after createView, so call this after it.
		mEditText.setText(content);
	}

	@Override
	public View updateView(int status) {
		return null;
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
	public void notifyView(int cmd, Bundle data) {
		switch (cmd) {
		case MainFrontActivity.NEWMESSAGE_APGE:
			// the picker stored its choice under this key
			querySystemTempAction.init(-1048544, data.getString("result"));
			querySystemTempAction.start(null);
			break;
		// Null when nothing was stored. Each entry goes through addRecipient, so repeats are
		// dropped.
		case -1048544:
			if (system_tmps != null) {
				for (System_tmp tmp : system_tmps) {
					addRecipient(tmp);
				}
			}
			break;
		default:
			break;
		}
	}

	/** A number already among the recipients is not added twice. */
	private void addRecipient(System_tmp tmp) {
		for (System_tmp recipient : mRecipients) {
			// Numbers are compared with equals, so "123" and "+123" count as two recipients.
			if (recipient.data3.equals(tmp.data3)) {
				return;
			}
		}
		mRecipients.add(tmp);
		// Each recipient gets one chip, which reports removal through remove.
		mReceiveView.addView(new NewMessageReceiveView(context, mReceiveView, tmp, this).getView());
		showRecipientNum();
	}

	@Override
	public void remove(System_tmp data) {
		// Relies on System_tmp equality, so pass the object that was added.
		mRecipients.remove(data);
		showRecipientNum();
	}

	private void showRecipientNum() {
		mRecipientNum.setText("(" + mRecipients.size() + ")");
		// Sure is disabled at zero, so gotoMessage never runs with an empty list.
		mSure.setEnabled(mRecipients.size() > 0);
	}

	/** Opens the chat with the recipients and text, then empties this page for the next message. */
	private void gotoMessage() {
		String text = mEditText.getText().toString();
		// One recipient opens MessagePage; two or more open BatchMessagePage.
		if (mRecipients.size() == 1) {
			System_tmp tmp = mRecipients.get(0);
			MessagePage messagePage = new MessagePage(bActivity);
			messagePage.createView(bActivity, -1);
			// data3 is the number and data2 the name. SMS is chosen only in mode 2.
			messagePage.initNumAndId(tmp.data3, tmp.data2, "", mMode == MessageListener.MODE_SMS);
			// With empty text the chat's editor is left untouched.
			if (!TextUtils.isEmpty(text)) {
				messagePage.repeaterTxt(text);
			}
			bActivity.changePage(messagePage, -1);
		} else {
			ArrayList<BatchBean> beans = new ArrayList<BatchBean>();
			for (System_tmp tmp : mRecipients) {
				BatchBean bean = new BatchBean();
				bean.dest_id = tmp.data3;
				bean.dest_name = tmp.data2;
				beans.add(bean);
			}
			BatchMessagePage batchMessagePage = new BatchMessagePage(bActivity);
			batchMessagePage.createView(bActivity, -1);
			batchMessagePage.initNumAndId(beans);
			batchMessagePage.changeToMode(mMode);
			if (!TextUtils.isEmpty(text)) {
				batchMessagePage.repeaterTxt(text);
			}
			bActivity.changePage(batchMessagePage, -1);
		}
		// Emptied after the switch because the singleton is reused, so the next message must not
		// start with these recipients, this text or this mode.
		mRecipients.clear();
		mReceiveView.removeAllViews();
		mEditText.setText("");
		mMode = MessageListener.MODE_IM;
		showRecipientNum();
	}
}
