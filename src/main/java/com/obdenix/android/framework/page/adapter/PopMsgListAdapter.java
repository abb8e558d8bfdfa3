/*
 * Backs a popup message list: it keeps Message_History items in mMessageItems, picks one of four
 * bubble layouts per item from its attachment MIME type or content, and builds a new row on every
 * getView call without reusing convertView. Adding one item through addAllMessageItems replaces an
 * equal entry in place, works out its time label against lastTime, refreshes the list and scans
 * for multimedia items that have no local path yet. Outgoing im and sms rows with a text or image
 * bubble get status icons set from item.status. The delete button removes the row at its tagged
 * position and calls back into the hosting MessageDialogActivity, so the Activity passed to the
 * constructor must be one.
 */
package com.obdenix.android.framework.page.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.android.framework.page.conversation.ChatHolder;
import com.obdenix.android.framework.page.conversation.IMUtil;
import com.obtenex.android.ecp.MessageDialogActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.AudioReciveView;
import com.obtenex.android.ecp.customview.GifView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.util.C;
import logic.util.CommonUtil;
import logic.util.logutil.ECPLog;

public class PopMsgListAdapter extends BaseAdapter {

    /**
     * Its type field decides wappush handling in getItemViewType, bindImage and bindText, and is
     * compared with equals, so it must be non-null.
     */
    private ChatHolder mChatHolder;
    private View mOnlyFlipperView;

    public View getOnlyFlipperView() {
        return mOnlyFlipperView;
    }

    public ChatHolder getChatHolder() {
        return mChatHolder;
    }

    /**
     * Refreshes only when the list holds an equal item, as judged by Message_History.equals; the
     * status views are set again when getView rebuilds the rows.
     */
    public void changeMsgStatus(Message_History item) {
        if (mMessageItems.contains(item)) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Codes returned by getItemViewType; 0, the default, means a plain text bubble.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_DEFGIFEMO = 3;

    /**
     * 86,400,000 ms and 180,000 ms, used by refreshShowTime to find yesterday's midnight and to
     * space out time labels.
     */
    private final long ONE_DAY_TIME = 24 * 60 * 60 * 1000;
    private final long THREE_MINUTE_TIME = 3 * 60 * 1000;

    /**
     * Positions passed to getView and the delete handler index straight into this list.
     */
    private List<Message_History> mMessageItems = new ArrayList<Message_History>();

    private Context mContext;

    public PopMsgListAdapter(Activity context, ChatHolder mChatHolder, View onlyFlipperView) {
        super();
        mContext = context;
        this.mChatHolder = mChatHolder;
        this.mOnlyFlipperView = onlyFlipperView;
    }

    /**
     * Appends without removing duplicates, sets no showTime and does not notify, so the caller
     * must call notifyDataSetChanged itself.
     */
    public void addAllMessageItems(List<Message_History> mItems) {
        if (mMessageItems != null) {
            mMessageItems.addAll(mItems);
        }
        downloadAll();
    }

    /**
     * Keeps list positions stable: for [a, b, c] and a new b' equal to b, the list becomes [a, b',
     * c]. The time label is computed before the refresh so the redrawn row shows it.
     */
    public void addAllMessageItems(Message_History mItem) {
        ECPLog.lhh_d("添加一个消息=" + mItem.content);
        if (mMessageItems != null) {
            if (!mMessageItems.contains(mItem)) {
                mMessageItems.add(mItem);
            } else {
                int index = mMessageItems.indexOf(mItem);
                mMessageItems.remove(index);
                mMessageItems.add(index, mItem);
            }
        }
        refreshShowTime(mItem);
        this.notifyDataSetChanged();
        downloadAll();
    }

    /**
     * Does not notify and leaves lastTime as it is; the next single add still gets a label because
     * the list size is then 1.
     */
    public void clearMessageItems() {
        mMessageItems.clear();
    }

    /**
     * Returns the live list, so changes made by the caller change what the adapter shows.
     */
    public List<Message_History> getMessageItems() {
        return mMessageItems;
    }

    @Override
    public int getCount() {
        return mMessageItems.size();
    }

    @Override
    public Message_History getItem(int position) {
        return mMessageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * For a wappush chat only image or audio attachments give a special type, so TYPE_DEFGIFEMO is
     * never returned there. In other chats an attachment picks image or audio, and an item without
     * one is a GIF emoticon when IMUtil.isDefGifEmo accepts its content; anything else falls back
     * to 0.
     */
    @Override
    public int getItemViewType(int position) {
        Message_History item = getItem(position);
        int viewType = 0;
        // 第一步，区分 是否为WAP PUSH短信
        if (mChatHolder.type.equals(Msg_type_enum.wappush.getValue())) {
            if (item.attachment != null) {
                if (C.MimeType.isImageType(item.attachment.mimeType)) {
                    viewType = TYPE_IMAGE;

                } else if (C.MimeType.isAudioType(item.attachment.mimeType)) {
                    viewType = TYPE_AUDIO;
                }
            }
        } else {
            // else 普通短信
            if (item.attachment != null) {
                if (C.MimeType.isImageType(item.attachment.mimeType)) {
                    viewType = TYPE_IMAGE;
                } else if (C.MimeType.isAudioType(item.attachment.mimeType)) {
                    viewType = TYPE_AUDIO;
                }
            } else {
                if (IMUtil.isDefGifEmo(item.content)) {
                    viewType = TYPE_DEFGIFEMO;
                }
            }
        }

        return viewType;
    }

    /**
     * getView uses this to decide which of the two time views gets the label.
     */
    public String getMessageDirection(int position) {
        Message_History item = getItem(position);
        ECPLog.lhh_d("getMessageDirection=" + item.direction);
        return item.direction;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获得消息条目数据
        final Message_History item = getItem(position);

        // 判断item的view的类型
        int type = getItemViewType(position);

        // 获得消息方向
        String direction = getMessageDirection(position);

        ECPLog.lhh_d("type=" + type + "position=" + position);

        // Each call inflates a new row and a new ViewHolder, so no state carries over between rows
        // and the tag set below is not read back in this class.
        View layout = View.inflate(mContext, R.layout.pop_message_list_item, null);
        ViewHolder mViewHolder = new ViewHolder();

        // 初始化删除按钮
        mViewHolder.deleteButton = layout.findViewById(R.id.pop_message_list_item_deleteButton);
        layout.setTag(mViewHolder);

        // 存放气泡的地方，氛围多个布局，分别用于显示不同elemtype的消息
        ViewStub viewStub = (ViewStub) layout.findViewById(R.id.pop_message_list_item_pop_area);

        if (type == TYPE_IMAGE) {
            viewStub.setLayoutResource(R.layout.pop_message_image);
            View v = viewStub.inflate();
            mViewHolder.receiveImageView = (ImageView) v.findViewById(R.id.image);
            mViewHolder.freeORlocalIcon = v.findViewById(R.id.pop_message_image_layout);
        } else if (type == TYPE_AUDIO) {
            viewStub.setLayoutResource(R.layout.bubble_area_audio_receive);
            View v = viewStub.inflate();
            mViewHolder.receiveAudioView = (AudioReciveView) v.findViewById(R.id.bubble_area_audio_receive_layout);
        } else if (type == TYPE_DEFGIFEMO) {
            viewStub.setLayoutResource(R.layout.pop_message_textgif);
            View v = viewStub.inflate();
            mViewHolder.textGifView = (GifView) v.findViewById(R.id.textgif);
        } else {

            // Only this text branch fills receiveTextView and the two tip views, and bindText
            // relies on them.
            viewStub.setLayoutResource(R.layout.pop_message_text);
            View v = viewStub.inflate();
            mViewHolder.freeORlocalIcon = v.findViewById(R.id.pop_message_text_messageTextView_layout);
            mViewHolder.receiveTextView = (TextView) v.findViewById(R.id.text);
            mViewHolder.tipTextView1 = (TextView) v.findViewById(R.id.greeting_tip1);
            mViewHolder.tipTextView2 = (TextView) v.findViewById(R.id.greeting_tip2);

            // The listener is attached only if it was set before the row was built; rows built
            // earlier get it on the next rebuild.
            if (mOnTextViewClickedListener != null) {
                mViewHolder.receiveTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnTextViewClickedListener.onTextViewClicked(item);
                    }
                });
            }
        }
        ECPLog.lhh_d("item.type=" + item.type + "  item.direction=" + item.direction);

        // Only the image and text layouts set freeORlocalIcon, so audio and GIF rows skip gravity,
        // background and status handling.
        if (mViewHolder.freeORlocalIcon != null) {
            // Incoming rows sit left and use the incoming background for both im and sms. Outgoing
            // rows sit right, use a background chosen by type and also get status icons.
            // setMinimumHeight takes pixels.
            if (item.type.equals(Msg_type_enum.im.getValue())) {
                if (item.direction.equals(Msg_direction_enum.I.getValue())) {
                    ((RelativeLayout) layout.findViewById(R.id.pop_message_list_item_pop_area_relativeLayout)).setGravity(Gravity.LEFT);
                    // 接收免费短信
                    ECPLog.lhh_d("PopMsgListAdapter.java -- getView() -- 接收免费短信 -- isFreeSMS=true");
                    mViewHolder.freeORlocalIcon.setBackgroundResource(R.drawable.sms_message_in_bg_free);
                    mViewHolder.freeORlocalIcon.setMinimumHeight(35);
                } else if (item.direction.equals(Msg_direction_enum.O.getValue())) {
                    ((RelativeLayout) layout.findViewById(R.id.pop_message_list_item_pop_area_relativeLayout))
                            .setGravity(Gravity.RIGHT);
                    // 发送免费短信
                    ECPLog.lhh_d("PopMsgListAdapter.java -- getView() -- 发送免费短信 -- isFreeSMS=true");
                    mViewHolder.freeORlocalIcon.setBackgroundResource(R.drawable.sms_message_out_bg_free);
                    mViewHolder.freeORlocalIcon.setMinimumHeight(35);
                    changMsgStatus(layout, item);
                }
            } else if (item.type.equals(Msg_type_enum.sms.getValue())) {
                if (item.direction.equals(Msg_direction_enum.I.getValue())) {
                    // 接收本地短信
                    ((RelativeLayout) layout.findViewById(R.id.pop_message_list_item_pop_area_relativeLayout)).setGravity(Gravity.LEFT);
                    ECPLog.lhh_d("PopMsgListAdapter.java -- getView() -- 接收收费短信 -- isFreeSMS=false");
                    mViewHolder.freeORlocalIcon.setBackgroundResource(R.drawable.sms_message_in_bg_free);
                    mViewHolder.freeORlocalIcon.setMinimumHeight(35);
                } else if (item.direction.equals(Msg_direction_enum.O.getValue())) {
                    // 发送本地短信
                    ((RelativeLayout) layout.findViewById(R.id.pop_message_list_item_pop_area_relativeLayout))
                            .setGravity(Gravity.RIGHT);
                    ECPLog.lhh_d("PopMsgListAdapter.java -- getView() -- 发送收费短信 -- isFreeSMS=false");
                    mViewHolder.freeORlocalIcon.setBackgroundResource(R.drawable.sms_message_out_bg_local);
                    mViewHolder.freeORlocalIcon.setMinimumHeight(35);
                    changMsgStatus(layout, item);
                }
            }
        }
        // INVISIBLE keeps the space of the label when there is no showTime; GONE below removes it
        // entirely.
        TextView timeView = (TextView) layout.findViewById(R.id.pop_message_list_item_time);
        if (item.showTime != null) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(item.showTime);
        } else {
            timeView.setVisibility(View.INVISIBLE);
        }
        ECPLog.lhh_d("setTime时候direction=" + direction);
        // For outgoing rows the label moves to the separate send-side time view. The constant is
        // on the left, so a null direction does not throw here.
        if (Msg_direction_enum.O.getValue().equals(direction)) {
            ECPLog.lhh_d("setTime时候direction==O" + Msg_direction_enum.O.getValue().equals(direction));
            timeView.setVisibility(View.GONE);
            timeView = (TextView) layout.findViewById(R.id.pop_message_list_item_time_send);
            if (item.showTime != null) {
                timeView.setText(item.showTime);
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.INVISIBLE);
            }
        }

        // 显示不同类型的气泡
        if (type == TYPE_IMAGE) {
            bindImage(item, mViewHolder, layout);
        } else if (type == TYPE_AUDIO) {
            bindAudio(item, mViewHolder, layout);
        } else if (type == TYPE_DEFGIFEMO) {
            bindTextgif(item, mViewHolder, layout);
        } else {
            bindText(item, mViewHolder, layout);
        }

        // 删除按钮点击绑定事件
        mViewHolder.deleteButton.setTag(position);
        mViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag();
                if (object != null) {
                    int position = (Integer) object;
                    Message_History sch = mMessageItems.get(position);
                    delMessage(sch);
                    mMessageItems.remove(position);
                    ((MessageDialogActivity) mContext).deleteMsg(item.id);
                    PopMsgListAdapter.this.notifyDataSetChanged();
                    if (mMessageItems.size() <= 0) {
                        ((MessageDialogActivity) mContext).doWhenCloseDialog();
                    }
                }
            }

        });

        return layout;
    }

    /**
     * Each field is null unless the layout inflated for that row's type contains it.
     */
    private class ViewHolder {
        public TextView receiveTextView;
        public ImageView receiveImageView;
        public AudioReciveView receiveAudioView;
        public GifView textGifView;
        public TextView tipTextView1;
        public TextView tipTextView2;
        public View freeORlocalIcon;
        private View deleteButton;
    }

    /**
     * Looks up every status view in the row and sets each one for the current status. Resent shows
     * both the unsent and resent views, and a sent item may show none of them. Any status not
     * listed throws IllegalThreadStateException.
     */
    private void changMsgStatus(View vv, Message_History item) {
        if (vv != null) {
            ImageView msg_status_wap_push_IV = (ImageView) vv.findViewById(R.id.msg_status_wap_push_icon);
            View msg_status_sentIV = vv.findViewById(R.id.msg_status_sent);
            TextView msg_status_sms_sentTV = (TextView) vv.findViewById(R.id.msg_status_sms_sent);
            View msg_status_unsentIV = vv.findViewById(R.id.msg_status_unsent);
            View msg_status_resentIV = vv.findViewById(R.id.msg_status_resent);
            View msg_status_sim_failIV = vv.findViewById(R.id.msg_status_sim_fail);
            View msg_status_deliveredIV = vv.findViewById(R.id.msg_status_delivered);
            ImageView msg_status_readed = (ImageView) vv.findViewById(R.id.msg_status_readed);
            if (item.status.equals(Msg_status_enum.unsent.getValue())) {
                msg_status_unsentIV.setVisibility(View.VISIBLE);
                msg_status_sentIV.setVisibility(View.GONE);
                msg_status_sms_sentTV.setVisibility(View.GONE);
                msg_status_sim_failIV.setVisibility(View.GONE);
                msg_status_resentIV.setVisibility(View.GONE);
                msg_status_deliveredIV.setVisibility(View.GONE);
                msg_status_readed.setVisibility(View.GONE);
            } else if (item.status.equals(Msg_status_enum.resent.getValue())) {
                msg_status_unsentIV.setVisibility(View.VISIBLE);
                msg_status_sentIV.setVisibility(View.GONE);
                msg_status_resentIV.setVisibility(View.VISIBLE);
                msg_status_sms_sentTV.setVisibility(View.GONE);
                msg_status_sim_failIV.setVisibility(View.GONE);
                msg_status_deliveredIV.setVisibility(View.GONE);
                msg_status_readed.setVisibility(View.GONE);
            } else if (item.status.equals(Msg_status_enum.sent.getValue())) {
                msg_status_unsentIV.setVisibility(View.GONE);

                // A sent plain SMS with no attachment shows the text label. Otherwise the sent
                // icon is shown only within 3 seconds of sendOkTime: 2,000 ms after it, the icon
                // shows; 5,000 ms after it, it is hidden. It is only checked again when the row is
                // rebuilt.
                if (item.type.equals(Msg_type_enum.sms.getValue()) && item.attachment == null) {
                    msg_status_sentIV.setVisibility(View.GONE);
                    msg_status_sms_sentTV.setVisibility(View.VISIBLE);
                } else {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - item.sendOkTime < 3 * 1000) {
                        msg_status_sentIV.setVisibility(View.VISIBLE);
                    } else {
                        msg_status_sentIV.setVisibility(View.GONE);
                    }

                    msg_status_sms_sentTV.setVisibility(View.GONE);
                }

                msg_status_sim_failIV.setVisibility(View.GONE);
                msg_status_deliveredIV.setVisibility(View.GONE);
                msg_status_readed.setVisibility(View.GONE);
                msg_status_resentIV.setVisibility(View.GONE);

            } else if (item.status.equals(Msg_status_enum.fail.getValue())) {
                msg_status_unsentIV.setVisibility(View.GONE);
                msg_status_sentIV.setVisibility(View.GONE);
                msg_status_sms_sentTV.setVisibility(View.GONE);
                msg_status_sim_failIV.setVisibility(View.VISIBLE);
                msg_status_deliveredIV.setVisibility(View.GONE);
                msg_status_readed.setVisibility(View.GONE);
                msg_status_resentIV.setVisibility(View.GONE);

            } else if (item.status.equals(Msg_status_enum.received.getValue())) {
                msg_status_unsentIV.setVisibility(View.GONE);
                msg_status_sentIV.setVisibility(View.GONE);
                msg_status_sms_sentTV.setVisibility(View.GONE);
                msg_status_sim_failIV.setVisibility(View.GONE);
                msg_status_deliveredIV.setVisibility(View.VISIBLE);
                msg_status_readed.setVisibility(View.GONE);
                msg_status_resentIV.setVisibility(View.GONE);

            } else if (item.status.equals(Msg_status_enum.readed.getValue())) {
                msg_status_unsentIV.setVisibility(View.GONE);
                msg_status_sentIV.setVisibility(View.GONE);
                msg_status_sms_sentTV.setVisibility(View.GONE);
                msg_status_sim_failIV.setVisibility(View.GONE);
                msg_status_deliveredIV.setVisibility(View.GONE);
                msg_status_readed.setVisibility(View.VISIBLE);
                msg_status_resentIV.setVisibility(View.GONE);
            } else {
                throw new IllegalThreadStateException("Message_History.status is unexperted:" + item.status);
            }
        }
    }

    /**
     * Shows a fixed placeholder icon, not the attachment itself; in a wappush chat the icon
     * follows the attachment MIME type.
     */
    private void bindImage(Message_History mItem, ViewHolder mViewHolder, View layout) {
        ImageView imageView = mViewHolder.receiveImageView;
        if (mChatHolder.type.equals(Msg_type_enum.wappush.getValue())) {
            if (C.MimeType.isImageType(mItem.attachment.mimeType)) {
                imageView.setImageResource(R.drawable.icon_images);
            } else {
                imageView.setImageResource(R.drawable.icon_sound);
            }
        } else {
            imageView.setImageResource(R.drawable.icon_images);
        }
    }

    /**
     * AudioReciveView sets its own state from the item.
     */
    private void bindAudio(Message_History mItem, ViewHolder mViewHolder, View layout) {
        AudioReciveView audioView = mViewHolder.receiveAudioView;
        audioView.changeStatus(mItem);
    }

    /**
     * IMUtil maps the emoticon content to a drawable id; getItemViewType has already confirmed the
     * content is such an emoticon.
     */
    private void bindTextgif(Message_History mItem, ViewHolder mViewHolder, View layout) {
        GifView gifView = mViewHolder.textGifView;
        gifView.setImageResource(IMUtil.getDefGifEmoResId(mItem.content));
    }

    /**
     * Wappush content goes through getWapPushShowText. Direction N or E shows both tip views, but
     * only one gets new text: tip1 for E and tip2 for N, so the other keeps its text from the
     * layout. Every other direction hides both.
     */
    private void bindText(Message_History mItem, ViewHolder mViewHolder, View layout) {
        TextView textView = mViewHolder.receiveTextView;
        ECPLog.lhh_d("mItem.content=" + mItem.content);
        if (mChatHolder.type.equals(Msg_type_enum.wappush.getValue())) {
            String text = getWapPushShowText(mItem.content);
            textView.setText(text);
        } else {
            textView.setText(mItem.content);
        }

        if (mItem.direction.equals(Msg_direction_enum.N.getValue())
                || mItem.direction.equals(Msg_direction_enum.E.getValue())) {
            mViewHolder.tipTextView1.setVisibility(View.VISIBLE);
            mViewHolder.tipTextView2.setVisibility(View.VISIBLE);
            if (mItem.direction.equals(Msg_direction_enum.E.getValue())) {
                mViewHolder.tipTextView1.setText(R.string.encounter_msg);
            } else {
                mViewHolder.tipTextView2.setText(R.string.nearby_msg);
            }
        } else {
            mViewHolder.tipTextView1.setVisibility(View.GONE);
            mViewHolder.tipTextView2.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the content unchanged.
     */
    private String getWapPushShowText(String src) {
        return src;
    }

    /**
     * Protected hook the delete handler calls before removing the row, so a subclass can delete
     * the stored message here.
     */
    protected void delMessage(final Message_History item) {

        ECPLog.lhh_d("PopMsgListAdapter SMSActivity---->delSms");

    }

    /**
     * Walks the whole list, not just new items. It picks items whose attachment
     * CommonUtil.isMultiMedia accepts, that have no readable local path from IMUtil.getReadPath
     * and that do have a fileUrl.
     */
    private void downloadAll() {

        for (Message_History mItem : mMessageItems) {
            if (mItem != null && CommonUtil.isMultiMedia(mItem.attachment)) {
                String path = IMUtil.getReadPath(mItem.attachment);
                if (TextUtils.isEmpty(path)) {
                    if (mItem.attachment.fileUrl != null) {
                        asyncDownloadFileByMsgItem(mItem);
                    }
                }
            }
        }
    }

    /**
     * Receives each item picked by downloadAll.
     */
    private void asyncDownloadFileByMsgItem(Message_History mServiceCapabilityHistory) {
        ECPLog.d("PopMsgListAdapter","PopMessageActivity---->asyncDownloadFileByMsgItem");
    }

    /**
     * Read when a text row is built, not when it is clicked.
     */
    private OnTextViewClickedListener mOnTextViewClickedListener;

    public void setOnTextViewClickedListener(OnTextViewClickedListener mOnTextViewClickedListener) {
        this.mOnTextViewClickedListener = mOnTextViewClickedListener;
    }

    /**
     * Called with the row's item when its text bubble is tapped.
     */
    public interface OnTextViewClickedListener {
        public void onTextViewClicked(Message_History item);
    }

    public int viewID = 0;
    /**
     * Creation time in ms of the last message given a label. It starts at 0, so any real timestamp
     * is more than three minutes later.
     */
    private long lastTime = 0;

    /**
     * Today's midnight comes from the local date fields, and yesterday's midnight is 86,400,000 ms
     * earlier. A label is made only for the sole item or when the item is more than 180,000 ms
     * after lastTime; otherwise showTime stays null. Example: lastTime 10:00:00 and a new item at
     * 10:02:30 is 150,000 ms apart, so no label; at 10:03:01 it is 181,000 ms apart, so "10:03".
     */
    private void refreshShowTime(Message_History item) {

        if (mMessageItems == null || mMessageItems.size() == 0) {
            return;
        }

        // 当前时间戳
        Date nowDate = new Date();
        // 今天0点时间戳
        Date todayDate = new Date(nowDate.getYear(), nowDate.getMonth(), nowDate.getDate());
        long todayMills = todayDate.getTime();
        // 昨天0点时间戳
        long yesterdayMills = todayMills - ONE_DAY_TIME;

        String patten = null;

        item.showTime = null;
        if (mMessageItems.size() == 1 || (item.created_time.getTime() - lastTime) > THREE_MINUTE_TIME) {
            lastTime = item.created_time.getDate();
            // lastTime moves only when a label is made, so the gap is measured from the last
            // labelled message, not the previous one.
            lastTime = item.created_time.getTime();
            
            // The tests use >, so a message at exactly midnight falls into the earlier day's
            // pattern.
            if (lastTime > todayMills) {
                // 只返回当前时间
                patten = "HH:mm";
            } else if (lastTime > yesterdayMills) {
                // 返回昨天 时间
                patten = "昨天 HH:mm";
            } else {
                // 返回月日 时间
                patten = "MM-dd HH:mm";
            }

            // The formatter uses the default locale and time zone; the pattern for yesterday
            // carries a literal text prefix.
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(patten);
            item.showTime = mSimpleDateFormat.format(item.created_time.getTime());
        }
    }
}
