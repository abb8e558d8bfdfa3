/*
 * Item layout pairing an image with a text label. After inflation it finds its child views and
 * sends clicks on the customer_view view, the image and the text to one handler, which reports the
 * position stored by setListener. setImageBackground, setImageDrawable and setContent use children
 * found in onFinishInflate, so they work only after inflation.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

public class CustomerItem extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private ImageView mImageView;
    private TextView mTextView;
    private int position;
    private CustomerItemClickListener mListener;
    private CustomerItem mCustomerItem;

    public CustomerItem(Context context) {
        super(context);
    }

    public CustomerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImageView = (ImageView) findViewById(R.id.customer_image);
        mTextView = (TextView) findViewById(R.id.customer_text);
        // findViewById also matches this view itself, so customer_view may be the root; the cast
        // requires whichever view has that id to be a CustomerItem.
        mCustomerItem = (CustomerItem) findViewById(R.id.customer_view);
        mCustomerItem.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mTextView.setOnClickListener(this);
    }


    public void setImageBackground(int id) {
        mImageView.setBackgroundResource(id);
    }

    public void setImageDrawable(Drawable dw) {
        // Sets the drawable as the background, not as the image source, in the same way as
        // setImageBackground.
        mImageView.setBackgroundDrawable(dw);
    }

    public void setContent(String text) {
        mTextView.setText(text);
    }

    public void setListener(CustomerItemClickListener listener, int position) {
        mListener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clicks before setListener are ignored, and all three click sources report the same
        // stored position.
        if (mListener != null) {
            mListener.onItemClick(position);
        }
    }

    public interface CustomerItemClickListener {
        void onItemClick(int position);
    }
}
