/*
 * Adapts two arrays of contact search results to one list, with the favorites array first and the
 * search array after it. getCount and getItem treat the two arrays as one joined sequence. getView
 * looks each row's contact up in CacheUtil by id to fill in its photo, remark and ecp user flag.
 * Section headers come from the favorites string for the first row and from each search result's
 * indexTitle elsewhere. Either array may be null, and callers assign the public arrays directly.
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

public class ContactsIndexAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Static, so one map is shared by every instance of this adapter and outlives any single list.
	 */
	public static Map<String, Integer> indexMap = new HashMap<> ();
	/**
	 * Scratch fields overwritten on every getView call; they carry nothing from one row to the
	 * next.
	 */
	private SearchInfo searchInfo;
	private ContractContact contractContact;

	/**
	 * When both arrays are set, the favorites take positions 0 to favoriteInfos.length - 1 and the
	 * search results follow them.
	 */
	public SearchInfo[] searchInfos;
	public SearchInfo[] favoriteInfos;

	private AllContactHeadImageClickListener headImageListener;

	public ContactsIndexAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		headImageListener = AllContactHeadImageClickListener.getInstance(context);
	}

	public class ContactViewHolder {
		public TextView nameTV;// 名称
		public TextView moodTV;// 心情
		public ImageView headimage;// 头像
		public ImageView ecpUserFlagImg;	//标记是否是E云用户
		public View headLayout;
		public TextView subTitleTv;
		public View subTitleBottom;
		public View normalView;
	}

	@Override
	public int getCount() {
		// A null array counts as empty; for example, 3 favorites and 10 search results give 13
		// rows.
		return (searchInfos == null && favoriteInfos == null) ? 0 :
				(favoriteInfos == null && searchInfos != null) ? searchInfos.length :
						(searchInfos == null && favoriteInfos != null) ? favoriteInfos.length :
								searchInfos.length + favoriteInfos.length;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		if (searchInfos != null || favoriteInfos != null) {
			// Favorites come first, so with 3 favorites position 2 is favoriteInfos[2], and
			// position 5 falls through to the third branch and gives searchInfos[2]. A position
			// past both arrays returns null.
			if (favoriteInfos != null && position < favoriteInfos.length) {
				obj = favoriteInfos[position];
			}else if (searchInfos != null && position < searchInfos.length && favoriteInfos == null) {
				obj = searchInfos[position];
			}else if (searchInfos!= null && favoriteInfos != null && position >= favoriteInfos.length && (position - favoriteInfos.length)  < searchInfos.length) {
				obj = searchInfos[position - favoriteInfos.length];
			}
		}

		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder childViewHolder = null;
		// Rows are inflated once and then recycled; the holder kept as the tag stores the child
		// views, and the shared head-image listener is attached only when a row is inflated.
		if (convertView == null ) {
			convertView = mInflater.inflate(R.layout.contact_list_node, null);
			childViewHolder = new ContactViewHolder();
			childViewHolder.nameTV = ((TextView) convertView.findViewById(R.id.name));
			childViewHolder.moodTV = ((TextView) convertView.findViewById(R.id.mood));
			childViewHolder.headimage = ((ImageView) convertView.findViewById(R.id.contact_logo));
			childViewHolder.ecpUserFlagImg = ((ImageView) convertView.findViewById(R.id.ecp_user_flag_img));
			childViewHolder.headLayout = convertView.findViewById(R.id.headLayout);
			childViewHolder.subTitleTv = (TextView)convertView.findViewById(R.id.sub_title_tv);
			childViewHolder.subTitleBottom = convertView.findViewById(R.id.sub_title_bottom);
			childViewHolder.normalView = convertView.findViewById(R.id.contactnodelayout);
			childViewHolder.headimage.setOnClickListener(headImageListener);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ContactViewHolder) convertView.getTag();
		}

		// The lookup is keyed by the result's contact_id; contractContact is null when the cache
		// has no entry, and the code below checks for that before each use.
		searchInfo = (SearchInfo) getItem(position);
		contractContact = CacheUtil.getContactForId(searchInfo.contact_id);
		try {
			// Row 0 of a non-empty favorites block shows the favorites title, and the rest of that
			// block shows none. Search rows show their indexTitle when it is set. For example,
			// with 3 favorites rows 1 and 2 hide the header, and row 3 shows
			// searchInfos[0].indexTitle if present. Each branch sets both header views explicitly
			// because a recycled row may still carry the previous row's state.
			if (favoriteInfos != null && favoriteInfos.length > 0 && position == 0) {
				childViewHolder.subTitleTv.setText(R.string.favorite_contact);
				childViewHolder.subTitleTv.setVisibility(View.VISIBLE);
				childViewHolder.subTitleBottom.setVisibility(View.VISIBLE);
			} else if (favoriteInfos != null && favoriteInfos.length > 0 && position < favoriteInfos.length) {
				childViewHolder.subTitleTv.setVisibility(View.GONE);
				childViewHolder.subTitleBottom.setVisibility(View.GONE);
			} else if (searchInfo != null && searchInfo.indexTitle != null){
				childViewHolder.subTitleTv.setText(searchInfo.indexTitle);
				childViewHolder.subTitleTv.setVisibility(View.VISIBLE);
				childViewHolder.subTitleBottom.setVisibility(View.VISIBLE);
			} else {
				childViewHolder.subTitleTv.setVisibility(View.GONE);
				childViewHolder.subTitleBottom.setVisibility(View.GONE);
			}

			childViewHolder.nameTV.setText(searchInfo.name);
			if (null != contractContact && contractContact.photo != null) {
				childViewHolder.headimage.setImageDrawable(contractContact.photo);
			} else {
				childViewHolder.headimage.setImageResource(R.drawable.ic_head_img);
			}

			// All rows share one click listener, so each row's search result is stored on its
			// image view for the listener to read back.
			childViewHolder.headimage.setTag(searchInfo);

			String remarkStr = "";
			if (null != contractContact) {
				remarkStr = contractContact.remark;
			}
			// A contact with no cache entry keeps remarkStr empty and hides the mood line;
			// otherwise CommonUtil.identifyFaceExpression renders the remark into it.
			if (!Util.isEmpty(remarkStr)) {
				CommonUtil.identifyFaceExpression(context, childViewHolder.moodTV, remarkStr);
				childViewHolder.moodTV.setVisibility(View.VISIBLE);
			} else {
				childViewHolder.moodTV.setVisibility(View.GONE);
			}

			boolean isEcp = false;
			if (null != contractContact) {
				isEcp = contractContact.isEcp;
			}
			childViewHolder.ecpUserFlagImg.setVisibility(isEcp ? View.VISIBLE : View.GONE);

		}catch (Exception e) {
			// A failure while binding is only logged, and the row is still returned with whatever
			// was set before the exception.
			e.printStackTrace();
		}

		return convertView;
	}
}
