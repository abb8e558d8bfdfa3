/*
 * Presents a checkable contact list built from two arrays: an optional block of favourites first,
 * then the regular search results, as one continuous run of rows. Positions below the favourites
 * length map into favoriteInfos, and the rest map into searchInfos shifted by that length. Each
 * row shows a section header where one applies, the name, the number or a count of numbers, the
 * checked state, and a photo looked up from the contact cache. Tapping a row reports its
 * SearchInfo to the CheckBoxListener, while the check state lives on the SearchInfo objects that
 * changeCheck and gotoFirst edit by index.
 */
package com.obdenix.android.framework.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import base.tina.external.contacts.serach.SearchInfo;

import com.obtenex.android.ecp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logic.extenal.android.bean.ContractContact;
import logic.extenal.android.dao.cache.CacheUtil;

public class ContactCheckAdapter extends BaseAdapter {
	
	private ContractContact contractContact;
	private LayoutInflater mInflater;
	private CheckBoxListener checkBoxListener;
	/**
	 * Stays null when no favourites were given, because the constructor and changeData never store
	 * an empty array.
	 */
	private SearchInfo[] favoriteInfos;
	public SearchInfo[] searchInfos;
	/**
	 * Filled only by setSearchInfos and keyed by each entry's index field.
	 */
	public HashMap<Integer,SearchInfo> indexSearchInfos = new HashMap<Integer,SearchInfo>();
	/**
	 * Exposed through its getter and setter but not read anywhere inside this adapter.
	 */
	private Map<String,Integer> indexMap = new HashMap<String,Integer>();
	private Context mContext;
	
	/**
	 * A null or empty array is skipped, which leaves the matching field null.
	 */
	public ContactCheckAdapter(Context context,CheckBoxListener checkBoxListener,SearchInfo[] searchInfo,SearchInfo[] favoriteInfos){
		mInflater = LayoutInflater.from(context);
		this.checkBoxListener = checkBoxListener;
		mContext = context;
		if(null != searchInfo && searchInfo.length > 0){
			this.searchInfos = searchInfo;
		}
		if(null != favoriteInfos && favoriteInfos.length > 0){
			this.favoriteInfos = favoriteInfos;
		}
	}
	
	
	public SearchInfo[] getSearchInfos() {
		return searchInfos;
	}


	public SearchInfo[] getFavoriteInfos() {
		return favoriteInfos;
	}


	/**
	 * Unlike changeData, this accepts any array, records each entry in indexSearchInfos and does
	 * not refresh the view. Entries from earlier arrays stay in the map unless a new entry has the
	 * same index.
	 */
	public void setSearchInfos(SearchInfo[] searchInfos) {
		this.searchInfos = searchInfos;
		for(SearchInfo searchInfo:searchInfos){
			indexSearchInfos.put(searchInfo.index, searchInfo);
		}
	}


	public void setFavoriteInfos(SearchInfo[] favoriteInfos) {
		this.favoriteInfos = favoriteInfos;
	}


	public void setCheckBoxListener(CheckBoxListener checkBoxListener) {
		this.checkBoxListener = checkBoxListener;
	}


	public Map<String, Integer> getIndexMap() {
		return indexMap;
	}


	public void setIndexMap(Map<String, Integer> indexMap) {
		this.indexMap = indexMap;
	}


	/**
	 * Marks searchInfos[info.index] as checked, so info.index must be that entry's slot in the
	 * current array. The view is not refreshed here.
	 */
	public void changeCheck(SearchInfo info){
		if(null != searchInfos){
			int index = info.index;
			searchInfos[index].isChecked = true;
		}
	}
	
	
	/**
	 * A null or empty argument leaves the current array in place, so this cannot empty a block.
	 * The list is refreshed in every case.
	 */
	public void changeData(SearchInfo[] searchInfo,SearchInfo[] favoriteInfos){
		if(null != searchInfo && searchInfo.length > 0){
			this.searchInfos = searchInfo;
		}
		if(null != favoriteInfos && favoriteInfos.length > 0){
			this.favoriteInfos = favoriteInfos;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Calls dispose on each search entry but keeps the array itself.
	 */
	public void clearSearchInfos(){
		if(null != searchInfos && searchInfos.length > 0){
			for(SearchInfo s: searchInfos){
				s.dispose();
			}
		}
	}
	
	/**
	 * Unchecks the search entries at the given indexes. As in changeCheck, these are slots within
	 * searchInfos, not list positions.
	 */
	public void gotoFirst(List<Integer> indexs){
		if(null != searchInfos){
			for(Integer index:indexs){
				searchInfos[index].isChecked = false;
			}
		}

	}

	@Override
	public int getCount() {
		int favoriteInfosSize = 0,searchInfosSize = 0;
		if(null != favoriteInfos && favoriteInfos.length > 0){
			favoriteInfosSize = favoriteInfos.length;
		}
		if(null != searchInfos && searchInfos.length > 0){
			searchInfosSize = searchInfos.length;
		}
		// Example: 2 favourites and 5 search results give 7 rows.
		return favoriteInfosSize + searchInfosSize;
	}


	@Override
	public Object getItem(int position) {
		int favoriteInfosSize = 0;
		if(null != favoriteInfos && favoriteInfos.length > 0){
			favoriteInfosSize = favoriteInfos.length;
		}
		// Example: with 2 favourites, positions 0 and 1 are favourites and position 4 is
		// searchInfos[2]. With no favourites the size is 0, so every position goes to searchInfos.
		return position <= favoriteInfosSize - 1 ? favoriteInfos[position] 
				: (null != searchInfos ? searchInfos[position - favoriteInfosSize] : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.contact_choice_item, null);
			viewHolder = new ViewHolder();
			viewHolder.headImg = (ImageView) convertView.findViewById(R.id.contact_logo);
			viewHolder.nameTxt = (TextView) convertView.findViewById(R.id.contact_choice_item_name);
			viewHolder.phoneTxt = (TextView) convertView.findViewById(R.id.contact_choice_item_num);
			viewHolder.choiceCB = (CheckBox) convertView.findViewById(R.id.contact_choice_item_cb);
			viewHolder.subTitleTxt = (TextView) convertView.findViewById(R.id.sub_title_tv);
			viewHolder.subTitleBottom = convertView.findViewById(R.id.sub_title_bottom);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SearchInfo searchInfo = (SearchInfo)getItem(position);
		// The cached contact is used only for the photo below.
		contractContact = CacheUtil.getContactForId(searchInfo.contact_id);
		// Position 0 opens the favourites block with its title, and later favourite rows hide the
		// header.
		if(null != favoriteInfos && favoriteInfos.length > 0 && position == 0){
			viewHolder.subTitleTxt.setText(R.string.favorite_contact);
			viewHolder.subTitleTxt.setVisibility(View.VISIBLE);
			viewHolder.subTitleBottom.setVisibility(View.VISIBLE);
		}else if(null != favoriteInfos && favoriteInfos.length > 0 && position < favoriteInfos.length){
			viewHolder.subTitleTxt.setVisibility(View.GONE);
			viewHolder.subTitleBottom.setVisibility(View.GONE);
		}
		else{
			// Search rows show a header only when the entry carries an indexTitle. The explicit
			// hide in the other case matters because rows are recycled.
			if(null != searchInfo && null != searchInfo.indexTitle){
				viewHolder.subTitleTxt.setText(searchInfo.indexTitle);
				viewHolder.subTitleTxt.setVisibility(View.VISIBLE);
				viewHolder.subTitleBottom.setVisibility(View.VISIBLE);
			}else{
				viewHolder.subTitleTxt.setVisibility(View.GONE);
				viewHolder.subTitleBottom.setVisibility(View.GONE);
			}
		}
		if(null != searchInfo && null != searchInfo.phoneNum){
			viewHolder.nameTxt.setText(searchInfo.name);
			String phones = searchInfo.phoneNum;
			int phoneSize = 1;
			// Values containing commas count as several numbers, and the row then shows a count
			// label instead. For example, two commas separating three numbers give 3.
			if(phones.indexOf(",") != -1){
				phoneSize = phones.split(",").length;
			}
			viewHolder.phoneTxt.setVisibility(View.VISIBLE);
			viewHolder.phoneTxt.setTag(position);
			if(phoneSize > 1){
				viewHolder.phoneTxt.setText(phoneSize + "个电话号码");
			}else if(phoneSize == 1){
				viewHolder.phoneTxt.setText(searchInfo.phoneNum);
			}else{
				// A value made only of commas splits into no parts, so phoneSize becomes 0 and the
				// number line is hidden.
				viewHolder.phoneTxt.setVisibility(View.GONE);
			}
		}else{
			viewHolder.nameTxt.setText(null != searchInfo ? searchInfo.name : null);
			viewHolder.phoneTxt.setVisibility(View.GONE);
		}
		if(null != searchInfo ){
			// The box mirrors the SearchInfo's flag on every bind, so the model, not the recycled
			// view, holds the check state.
			viewHolder.choiceCB.setChecked(searchInfo.isChecked);
		}
		if(null != contractContact && null != contractContact.photo){
			viewHolder.headImg.setImageDrawable(contractContact.photo);
		}else{
			viewHolder.headImg.setImageResource(R.drawable.ic_head_img);
		}
		// The whole row triggers the callback with the SearchInfo captured for this bind. The
		// listener is called without a null check.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkBoxListener.showViewAndRefreshData(searchInfo);
			}
		});
		// The checkbox tag holds the list position, which is the form onClickListener expects.
		viewHolder.choiceCB.setTag(position);
		return convertView;
	}
	
	class ViewHolder{
		ImageView headImg;
		TextView nameTxt;
		TextView phoneTxt;
		CheckBox choiceCB;
		TextView subTitleTxt;
		View subTitleBottom;
	}
	
	/**
	 * Maps a tagged view's position back to its item and reports it, skipping the call when no
	 * listener is set.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag();
			SearchInfo sInfo = (SearchInfo) getItem(position);
			if(null != checkBoxListener){
				checkBoxListener.showViewAndRefreshData(sInfo);
			}
		}
	};

	public interface CheckBoxListener{
		public void showViewAndRefreshData(SearchInfo searchInfo);
		
	}

}
