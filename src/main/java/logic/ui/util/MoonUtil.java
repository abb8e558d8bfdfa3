/*
 * Turns smiley codes in a string into inline images. Both methods load the smiley arrays through
 * EmoUtil. For each default smiley text they find every literal occurrence and cover it with an
 * ImageSpan of the image at the same index. identifyFaceExpression puts the result into the given
 * view, and identifyFaceExpression4LBS returns it.
 */
package logic.ui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class MoonUtil {

	static  char faceBegin = '/';

	public static void identifyFaceExpression(Context context, View textView, String value) {
		// Null or empty input is treated as empty, which gives an empty span string.
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		EmoUtil.loadSmileys(context);
		SpannableString mSpannableString = new SpannableString(value);
		for (int i = 0; i < EmoUtil.getSmileyTextsArray().length; i++) {
			try {
				// Pattern.LITERAL makes smiley texts match as plain text even if they contain
				// regex characters.
				Pattern mPattern = Pattern.compile(EmoUtil.getSmileyTextsArray()[i].toString(),
				        Pattern.LITERAL);
				Matcher matcher = mPattern.matcher(value);
				while (matcher.find()) {
					Drawable d = context.getResources().getDrawable(EmoUtil.getSmileyImgsArray()[i]);
					// The remark edit view gets full-size images and any other view gets half
					// size; for example, a 48x48 drawable is drawn at 24x24.
					if(textView.getId() == R.id.remark_edit_view){
						d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
					}else{
						d.setBounds(0, 0, d.getIntrinsicWidth()/2, d.getIntrinsicHeight()/2);
					}
					
					
					ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
					mSpannableString.setSpan(span, matcher.start(), matcher.end(),
					        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			} catch (PatternSyntaxException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// A view that is not a TextView is left untouched.
		if (textView instanceof TextView) {
			TextView tv = (TextView) textView;
			tv.setText(mSpannableString);
		} else if (textView instanceof EditText) {
			EditText et = (EditText) textView;
			et.setText(mSpannableString);
		}

	}


	public static SpannableString identifyFaceExpression4LBS(Context context, String value) {
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		EmoUtil.loadSmileys(context);
		SpannableString mSpannableString = new SpannableString(value);
		// Unlike identifyFaceExpression, images are always half size here and any exception
		// reaches the caller.
		for (int i = 0; i < EmoUtil.getSmileyTextsArray().length; i++) {
			Pattern mPattern = Pattern.compile(EmoUtil.getSmileyTextsArray()[i].toString(),
			        Pattern.LITERAL);
			Matcher matcher = mPattern.matcher(value);
			while (matcher.find()) {
				Drawable d = context.getResources().getDrawable(EmoUtil.getSmileyImgsArray()[i]);
				d.setBounds(0, 0, d.getIntrinsicWidth()/2, d.getIntrinsicHeight()/2);
				
				ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
				mSpannableString.setSpan(span, matcher.start(), matcher.end(),
				        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		return mSpannableString;

	}

	

}
