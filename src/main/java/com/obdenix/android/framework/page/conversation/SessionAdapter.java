/*
 * List adapter for the conversation list: each row shows one Fuse_Message from sessionList, with
 * the sender name taken from the cached contact for its number when there is one, a status label
 * or formatted time, the content with face expressions, an unread badge and an avatar. The adapter
 * only reads sessionList; the list is public and final, so rows change by mutating it in place and
 * then notifying the adapter. When isDelete is set each row shows a checkbox whose checked state
 * mirrors membership in delSessionList. Tapping an avatar reads the row index from the view tag
 * and opens a group, discussion or contact card page depending on the chat type.
 */
package com.obdenix.android.framework.page.conversation;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.contacts.ContactCardInfosPage;
import com.obdenix.android.framework.page.conversation.message.DiscussionAndGourpMsgInfo;
import com.obdenix.android.framework.page.conversation.message.DiscussionMangerInfoPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import logic.extenal.android.bean.ContractContact;
import logic.extenal.android.bean.Fuse_Message;
import logic.extenal.android.bean.enums.Chat_type_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.dao.cache.CacheUtil;
import logic.ui.util.MoonUtil;
import logic.util.Util;

public class SessionAdapter extends BaseAdapter {
    /**
     * Rows checked for deletion; getView only reads it, matching rows with Fuse_Message.equals.
     */
    public final ArrayList<Fuse_Message> delSessionList = new ArrayList<Fuse_Message>();
    private LayoutInflater layoutInflater;
    private BaseActivity mActivity;
    public final ArrayList<Fuse_Message> sessionList = new ArrayList<Fuse_Message>();
    /**
     * Labels shown in place of the time for draft, sending and failed sessions, plus the yesterday
     * label and the unread suffix.
     */
    private static final String DRAFT = "草稿";
    private static final String SNET_ING = "发送中";
    private static final String SNET_FAIL = "发送失败";
    private static final String YESTERDAY = "昨天";
    private static final String UNREAD_STRING = "条未读";
    public static final String ASIDE_NUM = "+86";
    /**
     * Overwritten with the row being bound on every getView call, so it holds the last bound row.
     */
    private Fuse_Message conversationItem;
    /**
     * Per-row scratch state: reset and filled in getView so the ecp tag matches the same row's
     * contact.
     */
    private ContractContact contractContact;
    /**
     * Read on each getView, so after changing it the list must be redrawn to show or hide the
     * checkboxes.
     */
    public boolean isDelete = false;

    public SessionAdapter(BaseActivity activity, boolean _isDelete) {
        layoutInflater = LayoutInflater.from(activity);
        mActivity = activity;
        isDelete = _isDelete;
        delSessionList.clear();

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // DataSetObservable throws IllegalArgumentException for a null observer, so null is
        // ignored here instead.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public int getCount() {
        return sessionList != null ? sessionList.size() : 0;
    }

    @Override
    public Fuse_Message getItem(int index) {
        // An index past the end gives null instead of throwing; a negative index still throws from
        // ArrayList.get.
        return sessionList.size() > index ? sessionList.get(index) : null;
    }

    @Override
    public long getItemId(int index) {
        // Positions double as ids, so a row's id changes when rows are inserted or removed above
        // it.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent drops the layout root's own layout params; the list
            // supplies its own.
            convertView = layoutInflater.inflate(R.layout.session_item, null);
            viewHolder.avatarIV = (ImageView) convertView
                    .findViewById(R.id.contact_logo);

            viewHolder.sessionSenderTV = (TextView) convertView
                    .findViewById(R.id.session_sender_tv);
            viewHolder.sessionDateTV = (TextView) convertView
                    .findViewById(R.id.session_date_tv);

            viewHolder.sessionContentTV = (TextView) convertView
                    .findViewById(R.id.session_content_tv);
            viewHolder.mCheckBox = (CheckBox) convertView
                    .findViewById(R.id.is_delete_check);
            viewHolder.unReadTv = (TextView) convertView
                    .findViewById(R.id.unread_count_tv);
            viewHolder.ecpUserIv = (ImageView) convertView
                    .findViewById(R.id.ecp_user_tag);

            // The holder is stored as the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A position beyond the list returns the view without rebinding, so a recycled view keeps
        // its previous row's content.
        if (index < sessionList.size()) {
            String name = "";
            Drawable photo = null;

            conversationItem = sessionList.get(index);

            // Each branch sets visibility and checked state explicitly because recycled views
            // carry over the previous row's values.
            if (isDelete) {
                viewHolder.mCheckBox.setVisibility(View.VISIBLE);
                viewHolder.mCheckBox.setTag(conversationItem);

                convertView.findViewById(R.id.head_image_view).setVisibility(
                        View.GONE);

                if (delSessionList.contains(conversationItem)) {

                    viewHolder.mCheckBox.setChecked(true);

                } else {

                    viewHolder.mCheckBox.setChecked(false);
                }

            } else {
                viewHolder.mCheckBox.setVisibility(View.GONE);
                convertView.findViewById(R.id.head_image_view).setVisibility(
                        View.VISIBLE);
            }

            // 对比通讯录中的联系人，利用number获取对应的联系人
            contractContact = null;
            // contractContact is cleared first so a row without a number, or without a cached
            // contact, does not reuse the previous row's contact for its name, photo or ecp tag.
            if (Util.isNotEmpty(conversationItem.fuse_message_number)) {
                contractContact = CacheUtil.getContractContact(null,
                        conversationItem.fuse_message_number);

                if (contractContact != null) {
                    name = contractContact.showName;
                    photo = contractContact.photo;

                }
            }

            // The contact's display name wins; an empty one falls back to the name stored on the
            // message.
            if (Util.isNotEmpty(name)) {
                viewHolder.sessionSenderTV.setText(name);
            } else {
                viewHolder.sessionSenderTV
                        .setText(conversationItem.fuse_message_name);
            }

            // Draft, unsent and failed states replace the time with a label; only other states
            // show changDate's output. Every branch sets the color so a red failure label does not
            // carry into a recycled row.
            if (Msg_status_enum.draft.getValue().equals(
                    conversationItem.fuse_message_status)) {
                viewHolder.sessionDateTV.setText(DRAFT);
                viewHolder.sessionDateTV.setTextColor(mActivity.getResources()
                        .getColor(R.color.common_describe_text));
            } else if (Msg_status_enum.unsent.getValue().equals(
                    conversationItem.fuse_message_status)) {
                viewHolder.sessionDateTV.setText(SNET_ING);
                viewHolder.sessionDateTV.setTextColor(mActivity.getResources()
                        .getColor(R.color.common_describe_text));
            } else if (Msg_status_enum.fail.getValue().equals(
                    conversationItem.fuse_message_status)) {
                viewHolder.sessionDateTV.setText(SNET_FAIL);
                viewHolder.sessionDateTV.setTextColor(mActivity.getResources()
                        .getColor(R.color.common_red));
            } else {
                viewHolder.sessionDateTV
                        .setText(changDate(conversationItem.fuse_message_time));
                viewHolder.sessionDateTV.setTextColor(mActivity.getResources()
                        .getColor(R.color.common_describe_text));
            }

            String content = conversationItem.fuse_message_content;

            MoonUtil.identifyFaceExpression(mActivity,
                    viewHolder.sessionContentTV, content);
            // The badge sums both unread counters. Example: 3 + 4 = 7 shows "7" on the small
            // background; 42 shows "42" on the wider one; 150 shows "N". Zero or less hides it
            // with INVISIBLE, which keeps its space in the layout.
            int totalUnreadCount = conversationItem.fuse_message_ecp_unread_count
                    + conversationItem.fuse_message_moible_unread_count;
            viewHolder.unReadTv.setText("" + totalUnreadCount);
            if (totalUnreadCount > 0) {
                viewHolder.unReadTv.setVisibility(View.VISIBLE);

                if (totalUnreadCount < 10) {

                    viewHolder.unReadTv
                            .setBackgroundResource(R.drawable.less_than_ten_message_num);
                } else {
                    viewHolder.unReadTv
                            .setBackgroundResource(R.drawable.group_messge_num);

                    if (totalUnreadCount > 99) {
                        viewHolder.unReadTv.setText("N");
                    }
                }

            } else {
                viewHolder.unReadTv.setVisibility(View.INVISIBLE);
            }

            // 头像处理
            if (conversationItem.fuse_message_type.equals(
                    Chat_type_enum.group.getValue())) {
                // Group and temporary group rows both get the group avatar and ignore any contact
                // photo; the equals calls above require fuse_message_type to be non-null.
                viewHolder.avatarIV
                        .setImageResource(R.drawable.group_avatar);
            } else if (conversationItem.fuse_message_type.equals(
                    Chat_type_enum.tempgroup.getValue())) {
                viewHolder.avatarIV
                        .setImageResource(R.drawable.group_avatar);
            } else { // 根据头像的情况去更新...

                if (photo != null) {
                    viewHolder.avatarIV.setImageDrawable(photo);
                } else {
                    viewHolder.avatarIV
                            .setImageResource(R.drawable.ic_head_img);

                }

            }

            // 头像绑定事件
            viewHolder.avatarIV.setOnClickListener(mOnClickListener);
            // The listener reads this position back and indexes sessionList with it, so the list
            // must not shrink between binding and a tap.
            viewHolder.avatarIV.setTag(index);
            boolean isEcp = false;
            if (contractContact != null) {
                isEcp = contractContact.isEcp;
            }
            // Only rows with a cached contact can show the ecp tag; others hide it with GONE.
            viewHolder.ecpUserIv.setVisibility(isEcp ? View.VISIBLE
                    : View.GONE);
        }
        return convertView;
    }

    // 昨天显示"昨天"，今天显示 xx时:xx分，其余显示 xx月xx日
    private static String changDate(long delTime) {
        // Both formats use the default locale and time zone.
        SimpleDateFormat formatY = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat formatH = new SimpleDateFormat("HH:mm");
        Date d = new Date(delTime);
        String nowTime = "";
        // Yesterday is checked first so it wins over the date label.
        if (isYesterday(delTime)) {
            nowTime = YESTERDAY;
            return nowTime;
        }
        // Today is detected by comparing month and day only, so a time on the same month and day
        // of another year also shows as HH:mm. Example: a message from earlier today shows like
        // 14:30, and one from an older day shows in MM月dd日 form.
        if (formatY.format(new Date()).equals(formatY.format(d))) {
            nowTime = formatH.format(d);
        } else {
            nowTime = formatY.format(d);
        }
        return nowTime;
    }

    // 创建群组和联系人的名片
    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The tag is the row index set in getView; an index past the end makes get throw.
            int post = (Integer) v.getTag();
            Fuse_Message fMessage = sessionList.get(post);

            if (fMessage != null) {
                // 群组和联系人处理
                if (fMessage.fuse_message_type.equals(Chat_type_enum.group
                        .getValue())) {
                    // Each branch casts to MainFrontActivity, so the adapter must have been
                    // created with that activity; batch message rows fall into the empty branch
                    // below and open nothing.
                    DiscussionAndGourpMsgInfo discussionCardInfo = new DiscussionAndGourpMsgInfo(
                            (MainFrontActivity) mActivity,
                            fMessage.fuse_message_number);
                    mActivity.changePage(discussionCardInfo, 0);
                } else if (fMessage.fuse_message_type.equals(Chat_type_enum.tempgroup
                        .getValue())) {
                    // Temporary groups open the discussion manager with the two extra arguments
                    // left empty.
                    DiscussionMangerInfoPage discussionMangerInfoPage = DiscussionMangerInfoPage
                            .getInstance((MainFrontActivity) mActivity,
                                    fMessage.fuse_message_number, "", "");
                    mActivity.changePage(discussionMangerInfoPage, 0);
                } else if (fMessage.fuse_message_type.equals(Chat_type_enum.batchmsg
                        .getValue())) {

                } else {

                    // Every type other than group, temporary group and batch message opens the
                    // contact card filled with the row's name and number.
                    ContactCardInfosPage contactCardInfoPage = ContactCardInfosPage
                            .getInstance((MainFrontActivity) mActivity);

                    contactCardInfoPage.createView(
                            (MainFrontActivity) mActivity, 0);
                    contactCardInfoPage.initNamePhone(fMessage.fuse_message_name,
                            fMessage.fuse_message_number, 0);
                    mActivity.changePage(contactCardInfoPage, 0);
                }
            }
        }
    };

    private void logoClickEvent(int post) {
        final Fuse_Message mConversationItem;
        mConversationItem = this.getItem(post);
        Toast.makeText(mActivity,
                "进入" + conversationItem.fuse_message_name + "的名片详情!",
                Toast.LENGTH_LONG).show();
        Intent intent = new Intent();

        /** 跳转到名片详情 */
        if (Chat_type_enum.group.getValue().equals(
                mConversationItem.fuse_message_type)) {
            /** 群聊名片 */
            return;
        } else if (!Chat_type_enum.greeting.getValue().equals(
                mConversationItem.fuse_message_type)) {

        }

    }

    public static String getUnreadMessageCount(int paramInt) {
        // Example: 3 gives "3" followed by the unread suffix; 0 or a negative count gives an empty
        // string.
        return paramInt > 0 ? paramInt + UNREAD_STRING : "";
    }

    
    // 判断是否是昨天
    public static boolean isYesterday(long l) {
        Calendar localCalendar = Calendar.getInstance();
        // Calendar is lenient by default, so on the first of a month day 0 rolls back to the last
        // day of the previous month.
        localCalendar.set(Calendar.DATE, localCalendar.get(Calendar.DATE) - 1);
        Date localData = localCalendar.getTime();
        // Days are compared as yyyy-MM-dd strings in the default time zone, so any time on the
        // previous calendar day matches whatever its hour.
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        String str1 = localSimpleDateFormat.format(localData);
        String str2 = localSimpleDateFormat.format(new Date(l));
        return str1.equals(str2);
    }

    /**
     * Caches the row's child views; head_image_view is not cached and is looked up on every bind.
     */
    private final class ViewHolder {
        // 自定义内部ViewHolder
        public ImageView avatarIV;
        public CheckBox mCheckBox;
        public TextView sessionContentTV;
        public TextView sessionDateTV;
        public TextView sessionSenderTV;
        public TextView unReadTv;
        public ImageView ecpUserIv;
    }

    /**
     * 通过底部图片和顶部图片创建新的图片
     * 
     * @param bottomBitmap
     *            底部图片
     * @param topBitmap
     *            顶部图片
     * @return
     */
    private Bitmap createNewBitmap(Bitmap bottomBitmap, Bitmap topBitmap) {
        // The result has the bottom bitmap's size; the top bitmap is drawn at the origin over it
        // and clipped if larger.
        int bwidth = bottomBitmap.getWidth();
        int bhigh = bottomBitmap.getHeight();
        int twidth = topBitmap.getWidth();
        int thigh = topBitmap.getHeight();

        // ARGB_8888 keeps an alpha channel, so transparent parts of the top bitmap let the bottom
        // one show through.
        Bitmap newBitmap = Bitmap.createBitmap(bwidth, bhigh,
                Bitmap.Config.ARGB_8888);

        Canvas mCanvas = new Canvas(newBitmap);
        mCanvas.drawBitmap(bottomBitmap, 0, 0, null);
        mCanvas.drawBitmap(topBitmap, 0, 0, null);
        mCanvas.save(Canvas.ALL_SAVE_FLAG);// 保存
        mCanvas.restore();

        return newBitmap;
    }

}
