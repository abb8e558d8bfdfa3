/*
 * Adapts discussion-group members to a grid that begins with a self entry and ends with an add
 * entry, marked in ClusterContactInfo.tag by TAG_I and TAG_ADD. The constructor measures the item
 * name's height once to derive the container heights. setLayoutHeight then applies one of those
 * heights, chosen by entry count, to the layout passed to setLinearLayout. getView draws the self
 * entry from the logged-in user's stored head image and nickname, the add entry as a fixed image,
 * and every other entry from CacheUtil's photo and roster name.
 */
package com.obdenix.android.framework.page.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.bean.ClusterContactInfo;
import logic.extenal.android.dao.cache.CacheUtil;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class DiscussionMembersAdapter extends BaseAdapter {
    /**
     * TAG_I marks the current user's own entry and TAG_ADD the add-member cell; getView treats any
     * other tag as an ordinary member.
     */
    public static final int TAG_I = 1;
    public static final int TAG_ADD = 2;
    public boolean isCreateDis;
    /**
     * Public, and replaced wholesale by chaneData, so other code may hold the same list object.
     */
    public List<ClusterContactInfo> clusterContactInfos = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Container whose height setLayoutHeight adjusts; it stays null until setLinearLayout is
     * called.
     */
    private LinearLayout layout;
    private int height1;
    private int height2;
    private int height3;
    private int height4;

    public DiscussionMembersAdapter(Context pContext) {
        inflater = LayoutInflater.from(pContext);
        mContext = pContext;
        // A throwaway item is inflated only to read the name view's layout height from the XML.
        // The scaling expects that height to be a fixed pixel value, not MATCH_PARENT or
        // WRAP_CONTENT.
        View view = inflater.inflate(R.layout.discusstion_item, null);
        View textView = view.findViewById(R.id.conversion_discussion_item_name);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        int height = params.height;
        // container heights scaled from the item name's height
        height1 = height * 82 / 14 + 5;
        height2 = height * 159 / 14 + 5;
        height3 = height * 236 / 14 + 5;
        height4 = height * 205 / 14 + 5;
    }

    public void setClusterContactInfos(List<ClusterContactInfo> clusterContactInfos, boolean isCreateDis) {
    	// The size is logged first, so the list must not be null.
    	ECPLog.lhh_d("clusterContactInfos.size()="+clusterContactInfos.size());
        this.isCreateDis = isCreateDis;
        this.clusterContactInfos.clear();
        // In create mode the add entry is appended to the caller's own list, because the parameter
        // shadows the field, and that list is then copied. This gives the members followed by the
        // add cell, and only this mode updates the layout height.
        if (isCreateDis) {
            ClusterContactInfo clusterContactInfo = new ClusterContactInfo();//+的
            clusterContactInfo.tag = TAG_ADD;
            clusterContactInfos.add(clusterContactInfo);
            this.clusterContactInfos.addAll(clusterContactInfos);
            setLayoutHeight();
        } else {
            // Otherwise the order is self entry, members, add cell, so 3 members give 5 entries.
            // Neither branch notifies the adapter.
            ClusterContactInfo clusterContactInfo = new ClusterContactInfo();
            clusterContactInfo.tag = TAG_I;
            this.clusterContactInfos.add(clusterContactInfo);
            this.clusterContactInfos.addAll(clusterContactInfos);

            ClusterContactInfo clusterContactInfo2 = new ClusterContactInfo();
            clusterContactInfo2.tag = TAG_ADD;
            this.clusterContactInfos.add(clusterContactInfo2);
        }
    }

    public void setLayoutHeight() {
        int size = clusterContactInfos.size();
        ECPLog.lhh_d("setLayoutHeight---------------" + size);
        if (null != layout) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // 4 or fewer entries use height1, 5 to 8 use height2, and 9 or more use height3. With
            // no layout set, nothing changes.
            if (size <= 4) {
                linearParams.height = height1;
                layout.setLayoutParams(linearParams);
            } else if (size > 4 && size <= 8) {
                linearParams.height = height2;
                layout.setLayoutParams(linearParams);
            } else if (size > 8) {
                linearParams.height = height3;
                layout.setLayoutParams(linearParams);
            }
        }
    }

    public void setLinearLayout(LinearLayout layout) {
        this.layout = layout;
    }

    /**
     * Keeps the caller's list rather than a copy and redraws; a null list is ignored.
     */
    public void chaneData(List<ClusterContactInfo> clusterContactInfo) {
        if (null != clusterContactInfo) {
            this.clusterContactInfos = clusterContactInfo;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return clusterContactInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return clusterContactInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated on every call and convertView is not reused, so each bind builds
        // its own holder.
        convertView = inflater.inflate(R.layout.discusstion_item, null);
        holder = new ViewHolder();
        holder.textView = (TextView) convertView.findViewById(R.id.conversion_discussion_item_name);
        holder.imageView = (ImageView) convertView.findViewById(R.id.contact_logo);
        convertView.setTag(holder);

        ClusterContactInfo clusterContactInfo = clusterContactInfos.get(position);
        if (clusterContactInfo.tag == TAG_I) {
            // The user's own head image is the stored byte array scaled to 48 by 48 and rounded
            // with radius 5. A missing array, or a null result from getUserHeadImg, falls back to
            // the default portrait.
            byte[] userHead = SharedStatic.user.getByteArray("img_blob_bt");
            if (null != userHead) {
                Bitmap mBitmap = CommonUtil.getUserHeadImg(userHead, 48, 48);
                if (null != mBitmap) {
                    mBitmap = CommonUtil.toRoundCorner(mBitmap, 5);
                    SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(mBitmap);
                    if (softBitmap.get() == null) {
                        softBitmap = new SoftReference<Bitmap>(mBitmap);
                    }
                    holder.imageView.setImageBitmap(softBitmap.get());
                } else {
                    holder.imageView.setImageResource(R.drawable.namecard_portrait);
                }
            } else {
                holder.imageView.setImageResource(R.drawable.namecard_portrait);
            }
            String nameStr = SharedStatic.user.getString("nickName");
            holder.textView.setText(nameStr);
        } else if (clusterContactInfo.tag == TAG_ADD) {
            holder.imageView.setImageResource(R.drawable.discussion_members_bg);
            holder.textView.setText("");
        } else {
            // Members are pictured by their phone; with no phone, or no cached photo, the default
            // portrait is shown.
            if (Util.isNotEmpty(clusterContactInfo.phone)) {
                Drawable photo = CacheUtil.getPhoto(clusterContactInfo.phone);
                if (null != photo) {
                    holder.imageView.setImageDrawable(photo);
                } else {
                    holder.imageView.setImageResource(R.drawable.namecard_portrait);
                }
            } else {
                holder.imageView.setImageResource(R.drawable.namecard_portrait);
            }
            if (Util.isNotEmpty(clusterContactInfo.name)) {
                // When the stored name equals the phone, the roster lookup is asked for a name
                // with the phone passed as the second argument. An empty name makes the same
                // lookup with "" as the second argument instead.
                if (clusterContactInfo.name.equals(clusterContactInfo.phone)) {
                    holder.textView.setText(CacheUtil.getNameForRoster(clusterContactInfo.phone, clusterContactInfo.phone));
                } else {
                    holder.textView.setText(clusterContactInfo.name);
                }
            } else {
                holder.textView.setText(CacheUtil.getNameForRoster(clusterContactInfo.phone, ""));

            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView textView;
        ImageView imageView;
    }

}
