/*
 * Lists contacts from the static searchInfos array shared by all instances, reusing rows through
 * convertView and a ViewHolder. Each row shows a group title when indexTitle is set, the name, and
 * either the phone number or a count of numbers.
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
import java.util.Map;

public class RosterCheckAdapter extends BaseAdapter {

    /**
     * Static, so assigning it changes every adapter; call notifyDataSetChanged afterwards.
     */
    static public SearchInfo[] searchInfos;
    static public Map<String, Integer> indexMap = new HashMap<String, Integer>();
    private LayoutInflater mInflater;
    private SearchInfo searchInfo;
    
    public RosterCheckAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return searchInfos == null ? 0 : searchInfos.length;
    }

    @Override
    public Object getItem(int position) {
        // With no array getCount is 0, so the list does not ask for rows; getView casts the result
        // to SearchInfo.
        return (searchInfos == null) ? (Integer) 0 : searchInfos[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps the visibility set for its last item, so every bind sets the title
        // views again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.contact_choice_item, null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.contact_logo);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.contact_choice_item_name);
            holder.phoneTxt = (TextView) convertView.findViewById(R.id.contact_choice_item_num);
            holder.choiceCB = (CheckBox) convertView.findViewById(R.id.contact_choice_item_cb);
            holder.subTitleTxt = (TextView) convertView.findViewById(R.id.sub_title_tv);
            holder.subTitleBottom = (View) convertView.findViewById(R.id.sub_title_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        searchInfo = (SearchInfo) getItem(position);
        // Set only on a group's first entry, so the title heads that group.
        if (searchInfo.indexTitle != null) {
            holder.subTitleTxt.setText(searchInfo.indexTitle);
            holder.subTitleTxt.setVisibility(View.VISIBLE);
            holder.subTitleBottom.setVisibility(View.VISIBLE) ;
        } else {
            holder.subTitleTxt.setVisibility(View.GONE);
            holder.subTitleBottom.setVisibility(View.GONE) ;
        }
        
        holder.nameTxt.setText(searchInfo.name);
        String phones = searchInfo.phoneNum;
        // The count is the split length of phoneNum: "a,b,c" gives 3 and shows the count text;
        // "138" has no comma and shows the number; "," splits to an empty array, giving 0, and
        // hides the view.
        int phoneSize = 1;
        if (phones.indexOf(",") != -1) {
            phoneSize = phones.split(",").length;
        }
        if (phoneSize > 1) {
            holder.phoneTxt.setText(phoneSize + "个电话号码");
        } else if (phoneSize > 0) {
            holder.phoneTxt.setText(searchInfo.phoneNum);
        } else {
            holder.phoneTxt.setVisibility(View.GONE);
        }
        // Every row gets the same head image, and the check box is not set here.
        holder.headImg.setImageResource(R.drawable.ic_head_img);
        return convertView;
    }


    class ViewHolder {
        ImageView headImg;
        TextView nameTxt;
        TextView phoneTxt;
        TextView subTitleTxt;
        View subTitleBottom ;
        CheckBox choiceCB;
    }
}
