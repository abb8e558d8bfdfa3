/*
 * Input filter that caps an edit field at a fixed number of characters and blocks text that
 * CommonUtil.isSpecialCharcter flags. For each edit, filter works out the room left once the
 * replaced range is removed, then accepts, trims or rejects the incoming text, showing a toast
 * when nothing fits.
 */
package logic.ui.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.obtenex.android.ecp.R;

import logic.util.CommonUtil;

/**
 * @name 文本输入框字长限制
 */
public class ControlEtLengthUtil implements InputFilter {
	/**
	 * Used only to show the out-of-limit toast.
	 */
	private Context mContext;
	/**
	 * Per instance, so each field keeps the limit of the filter attached to it.
	 */
	private int LENGTH_MAX;

	public ControlEtLengthUtil(Context context, int edittextMaxLength) {
		mContext = context;
		LENGTH_MAX = edittextMaxLength;
	}

	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		CharSequence filterStr = null;
		boolean isAllow = CommonUtil.isSpecialCharcter(source.toString());
		if (!isAllow) {
			// 返回剩余的字符长度
			int keep = this.LENGTH_MAX - (dest.length() - (dend - dstart));
			if (keep <= 0) {
				filterStr = "";
				CommonUtil.showToast(mContext, R.string.out_limit);
			} else if (keep > end - start) {
				// null tells the framework to accept the source unchanged.
				filterStr = null;
			} else {
				filterStr = source.subSequence(start, start + keep);
			}
		} else {
			// Flagged input is replaced by the text it would overwrite, so the field stays as it
			// was; for a plain insertion dstart equals dend and the result is empty.
			filterStr = dest.subSequence(dstart, dend);
		}
		return filterStr;
	}

}
