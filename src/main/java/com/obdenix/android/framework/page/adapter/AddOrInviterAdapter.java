/*
 * Lists candidate contacts from a shared static list, showing each one's name and account with
 * either an already-in-roster label or an add button. The adapter is its own click listener. Each
 * add button carries its row position as a tag, and onClick turns that tag back into an index for
 * the AddRosterListener supplied by the owner, which decides what adding means.
 */
package com.obdenix.android.framework.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

import java.util.ArrayList;

import logic.extenal.android.bean.AddRosterBean;

public class AddOrInviterAdapter extends BaseAdapter implements
		View.OnClickListener {

	private Context mContext;
	private AddRosterBean addRosterBean;
	private AddRosterListener addRosterListener;
	/**
	 * Static, so every instance shares it. The adapter only reads it, and getCount and getItem
	 * reflect whatever it holds at that moment.
	 */
	public static ArrayList<AddRosterBean> addRosterBeans = new ArrayList<AddRosterBean>();

	public AddOrInviterAdapter(Context mContext,
			AddRosterListener addRosterListener) {
		this.mContext = mContext;
		this.addRosterListener = addRosterListener;
	}

	@Override
	public int getCount() {
		return null != addRosterBeans ? addRosterBeans.size() : 0;
	}

	@Override
	public AddRosterBean getItem(int position) {
		return null != addRosterBeans ? addRosterBeans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddOrInvitedHolder addOrInvitedHolder;
		if (null == convertView) {
			addOrInvitedHolder = new AddOrInvitedHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.add_roster_item, null);
			addOrInvitedHolder.nameTV = (TextView) convertView
					.findViewById(R.id.user_accout_tv);
			addOrInvitedHolder.numTV = (TextView) convertView
					.findViewById(R.id.user_num_tv);
			addOrInvitedHolder.isEcpUserTV = (TextView) convertView
					.findViewById(R.id.is_not_a_ecpuser_tv);
			addOrInvitedHolder.isRosterInfoTv = (TextView) convertView
					.findViewById(R.id.already_roster_tv);
			addOrInvitedHolder.addEcpUserBtn = (TextView) convertView
					.findViewById(R.id.add_contact_btn);
			addOrInvitedHolder.invitedBtn = (Button) convertView
					.findViewById(R.id.invited_btn);
			addOrInvitedHolder.invitedOrSaveView = convertView
					.findViewById(R.id.invited_or_save_layout);
			addOrInvitedHolder.inviteLeftBtn = (Button) convertView
					.findViewById(R.id.invited_friend);
			addOrInvitedHolder.saveRightBtn = (Button) convertView
					.findViewById(R.id.save_btn);
			addOrInvitedHolder.headImg = (ImageView) convertView
					.findViewById(R.id.head_logo);
			convertView.setTag(addOrInvitedHolder);
		} else {
			addOrInvitedHolder = (AddOrInvitedHolder) convertView.getTag();
		}
		addRosterBean = getItem(position);
		// Because rows are recycled, the optional views are reset before the bean's state decides
		// what shows. Otherwise a reused row could keep a label or button from an earlier item.
		addOrInvitedHolder.isRosterInfoTv.setVisibility(View.GONE);
		addOrInvitedHolder.headImg.setImageResource(R.drawable.ic_head_img);
		addOrInvitedHolder.nameTV.setText(addRosterBean.name);
		addOrInvitedHolder.numTV.setText(addRosterBean.account);
		// The invite, save and non-user views are hidden on every bind, and no branch below shows
		// them again.
		addOrInvitedHolder.invitedOrSaveView.setVisibility(View.GONE);
		addOrInvitedHolder.invitedBtn.setVisibility(View.GONE);
		addOrInvitedHolder.isEcpUserTV.setVisibility(View.GONE);
		// Roster members get the label and no add button. Everyone else gets the add button wired
		// to this adapter.
		if (addRosterBean.isRoster) {
			addOrInvitedHolder.addEcpUserBtn.setVisibility(View.GONE);
			addOrInvitedHolder.isRosterInfoTv.setVisibility(View.VISIBLE);
		} else {
			addOrInvitedHolder.addEcpUserBtn.setVisibility(View.VISIBLE);
			// The tag is rewritten on each bind, so a recycled button reports the row it now
			// shows.
			addOrInvitedHolder.addEcpUserBtn.setTag(position);
			addOrInvitedHolder.addEcpUserBtn.setOnClickListener(this);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag holds an Integer, and its string form is parsed back to an int. For example, tag
		// 3 gives position 3.
		int position = Integer.parseInt(String.valueOf(v.getTag()));
		addRosterListener.addRoster(position);
	}

	class AddOrInvitedHolder {
		TextView nameTV, numTV, isEcpUserTV, isRosterInfoTv, addEcpUserBtn;
		View invitedOrSaveView;
		Button invitedBtn, inviteLeftBtn, saveRightBtn;
		ImageView headImg;

	}

	/**
	 * Implemented by the owner to act on a tap of the add button for the given row position.
	 */
	public interface AddRosterListener {
		public void addRoster(int position);
	}

}
