/*
 * Shows a received image message, switching on the attachment's numeric download status.
 * Downloading shows a spinner over a placeholder, failure shows an error image, and both the
 * downloaded and the remaining statuses show a thumbnail. Thumbnails come from the
 * ImageMemoryCache singleton keyed by message id; on a miss they are decoded and scaled from the
 * attachment's read path and put back in the cache.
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
import logic.ui.util.ScreenUtil;
import logic.util.CommonUtil;
import logic.util.ImageMemoryCache;

/**
 * Description: 接收图片消息布局
 */
public class ImageReciveLayout extends LinearLayout {
    private ProgressBar mDownloadProgressBar;

    private ImageView mImageView;
    private Context mContext;

    public ImageReciveLayout(Context context) {
        super(context);
        mContext = context;
    }

    public ImageReciveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImageView = (ImageView) findViewById(R.id.bubble_area_image_receive_received_imageView);
        mDownloadProgressBar = (ProgressBar) findViewById(R.id.bubble_area_image_receive_downloading_thumbnail);
    }

    /**
     * Requires the views found in onFinishInflate and a non-null attachment, whose status is read
     * right away.
     */
    public void changeStatus(Message_History mMessageItem) {
       
        MsgAttachment mMsgAttachment = mMessageItem.attachment;
        int downloadStatus = mMsgAttachment.status;

        // 4: downloading, 5: downloaded, 6: download failed
        if (downloadStatus == 4) {
            // mImageView's visibility is left as it was, and the placeholder is decoded from
            // resources on every call.
            mDownloadProgressBar.setVisibility(View.VISIBLE);
            mImageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.im_attachment_default_pic));

        } else if (downloadStatus == 5) {
            mImageView.setVisibility(View.VISIBLE);
            mDownloadProgressBar.setVisibility(View.GONE);
            Bitmap bm;
            ImageMemoryCache imageChche = ImageMemoryCache.getInstance();
            // The cache key is the message id as text, e.g. id 42 is stored under "42".
            bm = imageChche.get(String.valueOf(mMessageItem.id));
            // A recycled bitmap cannot be drawn, so it counts as a miss.
            if (bm != null && !bm.isRecycled()) {
                mImageView.setImageBitmap(bm);
            } else {
                // Drops any stale or recycled entry before decoding again.
                imageChche.remove(String.valueOf(mMessageItem.id));
                // The size passed is a third of ScreenUtil.screenMin using integer division, e.g.
                // 1080 gives 360.
                bm = CommonUtil.scaleImageByPath(IMUtil.getReadPath(mMsgAttachment),
                        ScreenUtil.screenMin / 3);
                // On a failed decode the default picture is shown and nothing is cached, so the
                // next call tries the file again.
                if (bm == null) {
                    mImageView
                            .setImageResource(R.drawable.im_attachment_default_pic);
                }
                else {
                    mImageView.setImageBitmap(bm);
                    imageChche.put(String.valueOf(mMessageItem.id), bm);// 加入缓存
                }

            }

        } else if (downloadStatus == 6) {
            mDownloadProgressBar.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
            // The spinner is hidden and the download-failure image is decoded and shown.
            mImageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.image_download_fail));

        } else {
            // Any status other than 4, 5 or 6 takes the same cache-then-file path as 5, but leaves
            // mImageView's visibility unchanged.
            mDownloadProgressBar.setVisibility(View.GONE);
            Bitmap bm;
            ImageMemoryCache imageChche = ImageMemoryCache.getInstance();
            bm = imageChche.get(String.valueOf(mMessageItem.id));
            if (bm != null && !bm.isRecycled()) {
                mImageView.setImageBitmap(bm);
            } else {
                imageChche.remove(String.valueOf(mMessageItem.id));
                bm = CommonUtil.scaleImageByPath(IMUtil.getReadPath(mMsgAttachment),
                        ScreenUtil.screenMin / 3);

                if (bm == null) {
                    mImageView
                            .setImageResource(R.drawable.im_attachment_default_pic);
                }
                else {
                    mImageView.setImageBitmap(bm);
                    imageChche.put(String.valueOf(mMessageItem.id), bm);// 加入缓存
                }

            }
        }
    }
}
