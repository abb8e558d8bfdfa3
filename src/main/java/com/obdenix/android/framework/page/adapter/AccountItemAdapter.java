package com.obdenix.android.framework.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

import java.util.ArrayList;

import logic.extenal.android.bean.User;

/**
 * Saved accounts in the login drop-down; each row's delete icon reports its position.
 */
public class AccountItemAdapter extends BaseAdapter {

	/**
	 * Reports the position bound to the row when it was last drawn.
	 */
	public interface ItemDeleteListener {
		void onItemClick(View v, int position);
	}

	private Context mContext;
	private ArrayList<User> mUsers;
	private ItemDeleteListener mListener;

	public AccountItemAdapter(Context context, ArrayList<User> users) {
		mContext = context;
		mUsers = users;
	}

	public void setItemDeleteListener(ItemDeleteListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		// The list is kept, not copied, so removing an account shows only after
		// notifyDataSetChanged.
		return mUsers.size();
	}

	@Override
	public User getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.account_item, null);
		}
		((TextView) convertView.findViewById(R.id.account_tv)).setText(getItem(position).user_id);
		// Set again on every bind, so a recycled row reports its current position, not the one it
		// was first built for.
		convertView.findViewById(R.id.account_delete_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so setting it later also affects rows
				// already drawn. With no listener, taps do nothing.
				if (mListener != null) {
					mListener.onItemClick(v, position);
				}
			}
		});
		return convertView;
	}
}
