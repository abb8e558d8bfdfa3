/*
 * Renders a conversation row for another party, showing their name and a default head image. Views
 * are looked up in onFinishInflate, so changeStatus works only after inflation. Tapping the head
 * image opens a new MessagePage through the hosting activity and refreshes the unread count for
 * the tapped message's dest_id.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.conversation.ConversationView;
import com.obdenix.android.framework.page.conversation.message.MessagePage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.extenal.android.bean.Message_History;

public class GPUserMsgLayout extends LinearLayout {


    public ImageView  mGroupUserHeadImg;

    public TextView mGroupUserName;

    private Bitmap    mHeaderBitmap;

    private BaseActivity mContext;
    private String    userName;

    public GPUserMsgLayout(Context context) {
        this(context, null);
    }

    public GPUserMsgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a BaseActivity or this cast throws; the click handler further needs
        // it to be a MainFrontActivity.
        mContext = (BaseActivity)context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setGravity(Gravity.TOP);
        mGroupUserHeadImg = (ImageView) findViewById(R.id.group_header);
        mGroupUserName = (TextView) findViewById(R.id.group_name);

    }

    public void changeStatus(Message_History mMessageItem) {
        mGroupUserName.setText(getUserName(mMessageItem));
        mGroupUserHeadImg.setImageResource(R.drawable.ic_head_img);
        // The message is kept as the view's tag so the click handler reads the item bound most
        // recently.
        mGroupUserHeadImg.setTag(mMessageItem);
        mGroupUserHeadImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                if(o!=null&&o instanceof Message_History) {
                    Message_History itemBack = (Message_History) o;
                    MessagePage messagePage = new MessagePage((MainFrontActivity) mContext);
                    mContext.changePage(messagePage,-1);
                    ConversationView.refreshFuseMessageUnread(itemBack.dest_id);
                }

            }
        });
    }


    /**
     * Falls back to dest_id when dest_name is null or empty, e.g. dest_name "" with dest_id "1001"
     * gives "1001".
     */
    private String getUserName(Message_History messageItem){
        String sourceName = messageItem.dest_name;

        if (TextUtils.isEmpty(sourceName)) {
            sourceName = messageItem.dest_id;
        }
        return sourceName;
    }
}
