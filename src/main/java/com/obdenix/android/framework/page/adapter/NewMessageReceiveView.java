/*
 * Builds one removable recipient row from a System_tmp record, using data2 as the shown name and
 * data1, when present, as a numeric contact id. The id is used to fetch a cached photo. The caller
 * adds getView() to the given layout. Tapping the row removes it from that layout and then hands
 * the record to the ItemRemoveListener. refishImage looks the photo up again later.
 */
package com.obdenix.android.framework.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

import logic.extenal.android.bean.ContractContact;
import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.dao.cache.CacheUtil;
import logic.util.Util;

public class NewMessageReceiveView implements View.OnClickListener{
	private View view;
	private LinearLayout grLayout;
	private ItemRemoveListener listener;
	private System_tmp system_tmp;
	private ImageView headImage;
	private TextView name;
	
	
	public NewMessageReceiveView(Context context, final LinearLayout grLayout, 
			System_tmp system_tmp, ItemRemoveListener itemRemoveListener){
	
		this.grLayout = grLayout;
		this.system_tmp = system_tmp;
		
		listener = itemRemoveListener;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		this.view = inflater.inflate(R.layout.receive_people_item, null);
		// The row's tag holds the raw data1 string.
		view.setTag(system_tmp.data1);
		
		headImage = (ImageView) view.findViewById(R.id.contact_logo);
		name = (TextView) view.findViewById(R.id.im_list_item_name_in);
		name.setText(system_tmp.data2);
		if(Util.isNotEmpty(system_tmp.data1)){
			// A non-empty data1 must be a decimal int, or Integer.parseInt throws
			// NumberFormatException. If no contact is cached, or it has no photo, the default
			// portrait is used.
			ContractContact contractContact = CacheUtil.getContactForId(Integer.parseInt(system_tmp.data1));
			if(contractContact != null && contractContact.photo != null){
				headImage.setImageDrawable(contractContact.photo);
			}else{
				headImage.setImageResource(R.drawable.namecard_portrait);
			}
		}else{
			headImage.setImageResource(R.drawable.namecard_portrait);
		}
		
		view.setOnClickListener(this);
	}
	
	public View getView(){
		return this.view;
	}

	@Override
	public void onClick(View v) {
		// The row is removed before the listener runs, so the listener sees the layout without it.
		grLayout.removeView(this.getView());
		if(listener != null){
			listener.remove(system_tmp);
		}
	}
	
	public interface ItemRemoveListener{
		public void remove(System_tmp data);
	}
	
	public void refishImage(){
		// Unlike the constructor, this sets a photo only when one is found. It never resets to the
		// default portrait.
		if(Util.isNotEmpty(system_tmp.data1)){
			ContractContact contractContact = CacheUtil.getContactForId(Integer.parseInt(system_tmp.data1));
			if(contractContact != null && contractContact.photo != null){
				headImage.setImageDrawable(contractContact.photo);
			}
		}
	}
	
}
