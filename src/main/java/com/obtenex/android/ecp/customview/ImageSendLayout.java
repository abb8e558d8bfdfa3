/*
 * Drives a chat bubble that shows a sent image, its upload progress and its read or failed marks.
 * onFinishInflate looks up the child views by id, so changeStatus works only after inflation.
 * changeStatus first sets the status marks from the message status, then shows or hides the
 * progress bar from the attachment's upload status, then puts a bitmap into the image view. The
 * bitmap comes from the shared ImageMemoryCache under the message id. On a cache miss it is
 * decoded from the attachment's path and cached, or the default picture is used if decoding fails.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obdenix.android.framework.page.conversation.IMUtil;
import com.obtenex.android.ecp.R;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.ui.util.ScreenUtil;
import logic.util.CommonUtil;
import logic.util.ImageMemoryCache;

public class ImageSendLayout extends LinearLayout
{
    /** 发送状态视图 */
    private View msgStatusReaded;
    /**
     * Shown only when the message status equals the fail value; hidden for every other status.
     */
    private View msgStatusSendFail;
    private View msgStatusWapPushIcon;
    
    /** 图片下载进度 */
    private ProgressBar mDownloadProgressBar;
    
    /** 显示图片 */
    private ImageView mImageView;
    
    /**
     * Set only by the two-argument constructor, the one used for XML inflation; changeStatus needs
     * it to decode the default picture resource.
     */
    private Context mContext;
    
    public ImageSendLayout(Context context)
    {
        super(context);
    }
    
    public ImageSendLayout(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }
    
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Every child lookup happens here, so all view fields stay null until inflation has
        // finished.
        this
            .msgStatusReaded =
            this.findViewById(R.id.bubble_area_image_send_status_readed);
        this.msgStatusSendFail =
            this.findViewById(R.id.bubble_area_image_send_status_fail);
        this.msgStatusWapPushIcon =
            this.findViewById(R.id.bubble_area_image_send_status_wap_push_icon);
        mDownloadProgressBar =
            (ProgressBar)this
                .findViewById(R.id.bubble_area_image_send_progressBar);
        
        mImageView =
            (ImageView)this
                .findViewById(R.id.bubble_area_image_send_mainImageView);
    }
    
    /**
     * 更新视图状态
     */
    public void changeStatus(Message_History mMessageItem)
    {
        
        // Runs first; an unknown message status throws there, so the progress bar and image are
        // left unchanged.
        this.changeAttachMsgStatus(mMessageItem);
        MsgAttachment mMsgAttachment = mMessageItem.attachment;
        // Upload status 2 or 3 hides the progress bar; 1 and any other value, such as 0, keep it
        // visible.
        int uploadStatus = mMsgAttachment.status;
        if (uploadStatus == 1)
        {// 正在上传
            mDownloadProgressBar.setVisibility(View.VISIBLE);
        }
        else if (uploadStatus == 2)
        {// 上传完成
            mDownloadProgressBar.setVisibility(View.GONE);
        }
        else if (uploadStatus == 3)
        {// 上传失败
            mDownloadProgressBar.setVisibility(View.GONE);
        }
        else
        {
            mDownloadProgressBar.setVisibility(View.VISIBLE);
        }
        ImageMemoryCache imageChche = ImageMemoryCache.getInstance();
        // The cache key is the message id as a string, e.g. id 42 gives "42", so rebinding the
        // same message reuses the decoded bitmap.
        Bitmap bm = imageChche.get(String.valueOf(mMessageItem.id));
        // A recycled bitmap can no longer be drawn, so it is treated as a miss and its entry is
        // dropped before reloading.
        if (bm == null || bm.isRecycled())
        {// 读缓存失败
            imageChche.remove(String.valueOf(mMessageItem.id));
            // The target size is a third of the smaller screen side; e.g. screenMin 720 gives 240.
            bm =
                CommonUtil.scaleImageByPath(IMUtil.getReadPath(mMsgAttachment),
                    ScreenUtil.screenMin / 3);
            if (bm != null)
            {
                // Only a decoded attachment is cached; the default picture is not, so the next
                // bind tries the file path again.
                imageChche.put(String.valueOf(mMessageItem.id), bm);
            }
            else
            {
                bm =
                    BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.im_attachment_default_pic);
            }
        }
        // The default resource can also decode to null, in which case the image view keeps its
        // previous bitmap.
        if (bm != null)
        {
            mImageView.setImageBitmap(bm);
        }
    }
    
    private void changeAttachMsgStatus(Message_History mMessageItem)
    {
        // Status is compared by equals against each enum's value: unsent, resent, sent and
        // received hide both marks, fail shows only the fail mark, and readed shows only the read
        // mark.
        if (mMessageItem.status.equals(Msg_status_enum.unsent.getValue()))
        {
            this.msgStatusReaded.setVisibility(View.GONE);
            this.msgStatusSendFail.setVisibility(View.GONE);
            
        }
        else if (mMessageItem.status.equals(Msg_status_enum.resent.getValue()))
        {
            this.msgStatusReaded.setVisibility(View.GONE);
            this.msgStatusSendFail.setVisibility(View.GONE);
        }
        else if (mMessageItem.status.equals(Msg_status_enum.sent.getValue()))
        {
            this.msgStatusReaded.setVisibility(View.GONE);
            this.msgStatusSendFail.setVisibility(View.GONE);
        }
        else if (mMessageItem.status.equals(Msg_status_enum.fail.getValue()))
        {
            this.msgStatusReaded.setVisibility(View.GONE);
            this.msgStatusSendFail.setVisibility(View.VISIBLE);
        }
        else if (mMessageItem.status.equals(Msg_status_enum.received.getValue()))
        {
            this.msgStatusReaded.setVisibility(View.GONE);
            this.msgStatusSendFail.setVisibility(View.GONE);
        }
        else if (mMessageItem.status.equals(Msg_status_enum.readed.getValue()))
        {
            this.msgStatusReaded.setVisibility(View.VISIBLE);
            this.msgStatusSendFail.setVisibility(View.GONE);
        }
        else
        {
            // Any other status value throws, so a new status needs its own branch here.
            throw new IllegalThreadStateException(
                "Message_History.status is unexperted:" + mMessageItem.status);
        }
    }
}
