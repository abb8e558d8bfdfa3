/*
 * A TextView that shows emoticon codes as inline images and turns links in the text into clickable
 * links. Every setText call passes through replaceEmoTextToImg, which searches for each smiley
 * text and covers each match with an ImageSpan of the drawable at the same index in the image
 * array. The view is then made unfocusable.
 */
package com.obdenix.android.framework.page.conversation.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logic.ui.util.EmoUtil;

/**
 * @Description 重写文本框显示表情
 */
public class MessageTextView extends TextView {

	public MessageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set in the constructor, so it applies to all text set afterwards.
		setAutoLinkMask(Linkify.ALL);
	}

	/**
	 * Null input returns null, which is passed on to super.setText. The text and image arrays are
	 * paired by index, so they must match in length and order.
	 */
	private SpannableString replaceEmoTextToImg(CharSequence msg) {
		SpannableString mSpannableString = null;
		// 如果 msg 为 null
		if (msg == null) {
			return mSpannableString;
		}
		mSpannableString = new SpannableString(msg);

		for (int i = 0; i < EmoUtil.getSmileyTextsArray().length; i++) {
			Pattern mPa = Pattern.compile(EmoUtil.getSmileyTextsArray()[i]
					.toString(), Pattern.LITERAL);
			Matcher mMatcher = mPa.matcher(msg);
			while (mMatcher.find()) {
				Drawable mDrawable = getResources().getDrawable(
						EmoUtil.getSmileyImgsArray()[i]);
				mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
						mDrawable.getIntrinsicHeight());
				ImageSpan mImageSpan = new ImageSpan(mDrawable,
						ImageSpan.ALIGN_BOTTOM);
				mSpannableString.setSpan(mImageSpan, mMatcher.start(),
						mMatcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		return mSpannableString;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText((CharSequence) replaceEmoTextToImg(text), type);
		// Repeated on every setText, so it overrides any earlier setFocusable(true).
		this.setFocusable(false);
	}
}
