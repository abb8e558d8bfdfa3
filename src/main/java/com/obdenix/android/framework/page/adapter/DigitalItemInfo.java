/*
 * Plain holder for a list item's text, image resource id, message count and background id.
 */
package com.obdenix.android.framework.page.adapter;

public class DigitalItemInfo {
	public String mInfo;
	public int ImgId;
	public String mMsgCount;
	public int mBackgroundId;
}
