/*
 * Feeds a list view with contact rows drawn from two arrays, favourites first and then the regular
 * search results. getCount adds up whichever arrays are set, and getItem maps one flat position
 * onto favourites and then search entries. getView inflates or recycles a row through
 * RosterViewHolder and looks up the cached contact by id. It fills name, mood, avatar and state
 * icon from that contact and shows section headers. Both arrays are public fields with no setter,
 * so whatever is assigned to them is read on the next getCount or getView call.
 */
package com.obdenix.android.framework.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import base.tina.external.contacts.serach.SearchInfo;

import com.obdenix.android.framework.page.contacts.AllContactHeadImageClickListener;
import com.obtenex.android.ecp.R;

import java.util.HashMap;
import java.util.Map;

import logic.extenal.android.bean.ContractContact;
import logic.extenal.android.dao.cache.CacheUtil;
import logic.util.CommonUtil;
import logic.util.Util;

public class RosterIndexAdapter extends BaseAdapter {
	public SearchInfo[] searchInfos;
	public SearchInfo[] favoriteInfos;
	private LayoutInflater mInflater;
	private ContractContact contractContact;
	/**
	 * Holds the item of the row most recently bound; getView overwrites it on every call.
	 */
	private SearchInfo searchInfo;
	/**头像点击产生事件*/
	private AllContactHeadImageClickListener headImageListener;
	private Context mContext;
	public static Map<String, Integer> indexMap = new HashMap();
	public RosterIndexAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		headImageListener = AllContactHeadImageClickListener
				.getInstance(context);
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// Counts only the arrays that are set, e.g. 3 favourites and 10 search results give 13
		// rows, and no arrays give 0.
		if (searchInfos == null && favoriteInfos == null) {
			return 0;
		} else if (searchInfos != null && favoriteInfos == null) {
			return searchInfos.length;
		} else if (searchInfos == null && favoriteInfos != null) {
			return favoriteInfos.length;
		} else {
			return searchInfos.length + favoriteInfos.length;
		}

	}

	@Override
	public Object getItem(int position) {
		SearchInfo search = null;
		if (searchInfos != null || favoriteInfos != null) {
			// Favourites take the first positions. With 3 favourites and 10 results, position 2
			// gives favoriteInfos[2] and position 5 gives searchInfos[5 - 3] = searchInfos[2]. A
			// position past both arrays returns null.
			if (favoriteInfos != null && position < favoriteInfos.length) {
				search = favoriteInfos[position];
			} else if (searchInfos != null && position < searchInfos.length
					&& favoriteInfos == null) {
				search = searchInfos[position];
			} else if (searchInfos != null && favoriteInfos != null
					&& position >= favoriteInfos.length
					&& position - favoriteInfos.length < searchInfos.length) {
				search = searchInfos[position - favoriteInfos.length];
			}
		}
		return search;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RosterViewHolder childViewHolder = null;
		// A null convertView means a fresh row: inflate it, find its children once and keep them
		// in the holder stored as the view's tag. A recycled row just reads the holder back.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.roster_contact_item, null);
			childViewHolder = new RosterViewHolder();
			childViewHolder.nameTV = (TextView) convertView
					.findViewById(R.id.name);
			childViewHolder.moodTV = (TextView) convertView
					.findViewById(R.id.mood);
			childViewHolder.stateimage = (ImageView) convertView
					.findViewById(R.id.stateimage);
			childViewHolder.headimage = (ImageView) convertView
					.findViewById(R.id.contact_logo);

			childViewHolder.imageLayoutView = convertView
					.findViewById(R.id.imagelayout);
			childViewHolder.subTitleTv = (TextView) convertView
					.findViewById(R.id.sub_title_tv);
			childViewHolder.subTitleBottom = convertView
					.findViewById(R.id.sub_title_bottom);
			childViewHolder.normalView = convertView
					.findViewById(R.id.contactnodelayout);

			// The listener is attached once per inflated row. The contact it acts on comes from
			// the tag that every bind resets below.
			childViewHolder.stateimage.setOnClickListener(headImageListener);

			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (RosterViewHolder) convertView.getTag();
		}
		searchInfo = (SearchInfo) getItem(position);
		String mood = "";
		if (searchInfo != null) {
			// The cached contact may be null, so every use of contractContact below checks it
			// first.
			contractContact = CacheUtil.getContactForId(searchInfo.contact_id);
			try {
				// Position 0 of a non-empty favourites block shows the favourites header, and the
				// rest of that block hides it. Search rows show their indexTitle when one is set.
				// Each branch sets the visibility both ways, because a recycled row may carry the
				// other state.
				if (favoriteInfos != null && favoriteInfos.length > 0
						&& position == 0) {
					childViewHolder.subTitleTv
							.setText(R.string.favorite_contact);
					childViewHolder.subTitleTv.setVisibility(View.VISIBLE);
					childViewHolder.subTitleBottom.setVisibility(View.VISIBLE);
				} else if (favoriteInfos != null && favoriteInfos.length > 0
						&& position < favoriteInfos.length) {
					childViewHolder.subTitleTv.setVisibility(View.GONE);
					childViewHolder.subTitleBottom.setVisibility(View.GONE);
				} else if (searchInfo != null && searchInfo.indexTitle != null) {
					childViewHolder.subTitleTv.setText(searchInfo.indexTitle);
					childViewHolder.subTitleTv.setVisibility(View.VISIBLE);
					childViewHolder.subTitleBottom.setVisibility(View.VISIBLE);
				} else {
					childViewHolder.subTitleTv.setVisibility(View.GONE);
					childViewHolder.subTitleBottom.setVisibility(View.GONE);
				}
				childViewHolder.nameTV.setText(searchInfo.name);

				if (contractContact != null && contractContact.photo != null) {
					childViewHolder.headimage
							.setImageDrawable(contractContact.photo);
				} else {
					// Falls back to the default avatar so a recycled row does not keep another
					// contact's photo.
					childViewHolder.headimage
							.setImageResource(R.drawable.ic_head_img);
				}
				// The SearchInfo tag is what the shared head-image listener reads on click, so it
				// must be refreshed on every bind.
				childViewHolder.headimage.setTag(searchInfo);
				childViewHolder.stateimage.setTag(searchInfo);

				if (contractContact != null) {
					mood = contractContact.remark;
				}
				// Mood comes from the contact's remark. An empty or missing remark hides the mood
				// line, and otherwise the text is rendered through
				// CommonUtil.identifyFaceExpression.
				if (!Util.isEmpty(mood)) {
					CommonUtil.identifyFaceExpression(mContext, childViewHolder.moodTV, mood);
					childViewHolder.moodTV.setVisibility(View.VISIBLE);
				} else {
					childViewHolder.moodTV.setVisibility(View.GONE);
				}
				boolean isEcp = false;
				if (contractContact != null) {
					isEcp = contractContact.isEcp;
				}
				// The state icon is shown only for contacts flagged isEcp. A missing cached
				// contact counts as not flagged.
				childViewHolder.stateimage.setVisibility(isEcp ? View.VISIBLE
						: View.GONE);

			} catch (Exception e) {
				// Any failure while binding is only printed, and the row keeps whatever values
				// were set before the exception.
				e.printStackTrace();
			}

		}

		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is inflated, not on each
	 * bind.
	 */
	public class RosterViewHolder {
		public View imageLayoutView;
		public TextView nameTV;
		public TextView moodTV;
		public ImageView stateimage;
		public ImageView headimage;
		public TextView subTitleTv;
		public View subTitleBottom;
		public View normalView;
	}

}
