/*
 * Shows the image attachments of a conversation's message history as a swipeable gallery and can
 * save the displayed image to a writable location. setBaseInfo stores the message id, group id and
 * account that enter then passes, with the logged-in account, to QueryMessageHistoryPicAttach.
 * When notifyView gets status -1048476, it parses the entries stored through setPicHashMap. It
 * adds one ImageView per readable path to the ViewFlipper and opens on the entry whose id matches
 * curMsgId. onFling moves curImg and the flipper together and refreshes the "n/size" counter, and
 * leave clears the paths and views so the next visit rebuilds them.
 */
package com.obdenix.android.framework.page.conversation.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.MainTabPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import logic.extenal.android.ui.actions.QueryMessageHistoryPicAttach;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class MessageImagePage extends MainTabPage<MainFrontActivity> implements
		GestureDetector.OnGestureListener, View.OnTouchListener, View.OnClickListener {
	private GestureDetector detector; // 用户滑动检测类
	private ViewFlipper imageShowView;
	private int size;
	private int curFilePath = 1;
	private ImageView backImg;
	private ImageView moreImg;
	private TextView numTxt;

	/**
	 * One shared page, made on the first getInstance call; later calls ignore their argument and
	 * return this object.
	 */
	private static MessageImagePage instance;
	private ArrayList<String> mFilePaths;

	/**
	 * Index of the shown image: set by notifyView, moved by onFling, reset to 0 in leave, and used
	 * by onClick to pick the file to save.
	 */
	private int curImg = 0;

	private int curMsgId;

	private String groupId;

	private String phoneOrAccount;

	/**
	 * Each entry is split on "," into a message id (parsed as int) and a file path.
	 */
	private String[] picAttachMap;

	/**
	 * Paths in the same order as picAttachMap, so an index into one matches the other.
	 */
	private ArrayList<String> filePathArrayList = new ArrayList<String>();

	private QueryMessageHistoryPicAttach historyPicAttach;

	public MessageImagePage(MainFrontActivity t) {
		super(t);
	}

	public String[] getPicHashMap() {
		return picAttachMap;
	}

	public void setPicHashMap(String[] picAttachMap) {
		this.picAttachMap = picAttachMap;
	}

	public static MessageImagePage getInstance(MainFrontActivity t) {
		if (instance == null)
			instance = new MessageImagePage(t);
		return instance;
	}

	@Override
	public View createView(BaseActivity baseActivity, int level) {

		// The view is inflated only once; later calls return it unchanged, so the query object and
		// listeners are not recreated.
		if (curMyView != null)
			return curMyView;

		historyPicAttach = new QueryMessageHistoryPicAttach(bActivity);

		curMyView = LayoutInflater.from(context).inflate(
				R.layout.message_image_watch, null);

		detector = new GestureDetector(this);
		imageShowView = (ViewFlipper) curMyView
				.findViewById(R.id.image_show_view);
		numTxt = (TextView) curMyView.findViewById(R.id.contact_name_value);
		backImg = (ImageView) curMyView.findViewById(R.id.contact_info_back);
		moreImg = (ImageView) curMyView.findViewById(R.id.edit_contact_btn);
		moreImg.setBackgroundResource(R.drawable.center_edit_save);

		// Touches on the flipper go to onTouch, which feeds them to the detector that calls
		// onFling.
		imageShowView.setOnTouchListener(this);

		backImg.setOnClickListener(this);
		moreImg.setOnClickListener(this);
		return curMyView;
	}

	@Override
	public View updateView(int level) {
		return null;
	}

	@Override
	public void notifyView(int status, Bundle data) {
		switch (status) {
		// This is the only status handled; any other status is ignored.
		case -1048476:
			ECPLog.dzp_d("\u67e5\u8be2\u6d88\u606f\u8bb0\u5f55\u7684\u56fe\u7247\u9644\u4ef6\u8fd4\u56de----" + picAttachMap);
			if (picAttachMap != null) {
				int length = picAttachMap.length;
				// Example: entries "5,/a.jpg" and "9,/b.jpg" with curMsgId 9 give curImg 1. If an
				// id repeats, the last match wins, and an empty id still adds its path.
				for (int k = 0; k < length; k++) {
					String rslt = picAttachMap[k];
					String[] splitStr = rslt.split(",");
					if (splitStr != null) {
						String k_mid = splitStr[0];
						String k_v = splitStr[1];
						if (Util.isNotEmpty(k_mid)) {
							int msgid = Integer.parseInt(k_mid);
							if (curMsgId == msgid) {
								curImg = k;
							}
						}
						filePathArrayList.add(k_v);
					}
				}

				if (filePathArrayList != null) {
					size = filePathArrayList.size();
					for (int j = 0; j < size; j++) {
						String imagePath = filePathArrayList.get(j);
						ECPLog.dzp_d("image path : " + imagePath);
						// A file that cannot be opened gives null and is skipped.
						View addView = addImageView(imagePath);
						if (addView != null) {
							imageShowView.addView(addView);
						}
					}
					imageShowView.setDisplayedChild(curImg);
					// The counter is 1-based: curImg 1 of 2 shows "2/2".
					numTxt.setText(curImg + 1 + "/" + size);
				}
			}
			break;
		}
	}

	@Override
	public boolean handleBack() {
		return false;
	}

	@Override
	public int enter(IUIPage<?> prePage) {

		// With no logged-in user, no query is started.
		if (SharedStatic.user != null) {
			historyPicAttach.init(this, SharedStatic.user
					.getString("account"), groupId, phoneOrAccount);
			historyPicAttach.start(null);
		}

		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {

		// Without this clearing, the next notifyView would append its paths after the old ones.
		if (mFilePaths != null)
			mFilePaths.clear();

		if (filePathArrayList != null)
			filePathArrayList.clear();

		curImg = 0;
		size = 1;
		imageShowView.removeAllViews();
		return 0;
	}

	/**
	 * Decodes the file into a new ImageView; any exception is printed and null is returned.
	 */
	private View addImageView(String path) {
		View addView = null;
		try {
			FileInputStream fis = new FileInputStream(path);
			Bitmap bm = BitmapFactory.decodeStream(fis);
			ImageView iv = new ImageView(bActivity);
			iv.setImageBitmap(bm);
			addView = iv;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return addView;
	}

	/**
	 * 初始化信息
	 */
	public void setBaseInfo(int minMsgId, String grouId, String pAccount) {
		// Must be called before enter, which sends groupId and phoneOrAccount, and before
		// notifyView, which matches curMsgId.
		curMsgId = minMsgId;
		groupId = grouId;
		phoneOrAccount = pAccount;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean flag = true;
		// A horizontal move of more than 120 pixels to the left shows the next image, and one to
		// the right shows the previous. Example: start x 400, end x 250 gives 150, so next. Moves
		// at either end are ignored, and shorter flings return false.
		if (e1.getX() - e2.getX() > 120) {
			if (curImg + 1 < size) {
				curImg++;
				numTxt.setText(curImg + 1 + "/" + size);
				imageShowView.showNext();
			}

		} else if (e1.getX() - e2.getX() < -120) {
			// Holds when curImg is above 0.
			if (curImg + 1 > 1) {
				curImg--;
				numTxt.setText(curImg + 1 + "/" + size);
				imageShowView.showPrevious();
			}

		} else {
			flag = false;
		}
		return flag;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		detector.onTouchEvent(event);
		// Returns true so the flipper keeps getting the rest of the gesture.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_info_back:
			bActivity.onBackPressed();
			break;
		case R.id.edit_contact_btn:
			if (filePathArrayList != null && curImg < filePathArrayList.size()) {
				// Uses filePathArrayList and curImg, so it follows the displayed image.
				String curSavePath = filePathArrayList.get(curImg);
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(curSavePath);
					Bitmap bm = BitmapFactory.decodeStream(fis);
					// The name keeps its leading slash, so "/x/y/pic.jpg" yields "/pic.jpg". A
					// path with no "/" throws here and is caught by the general catch.
					String filePath = CommonUtil.getWritePathIgnoreError(curSavePath.substring(curSavePath.lastIndexOf("/"), curSavePath.length()));
					CommonUtil.saveBitmap(filePath , bm);
					// The toast shows the path the copy was written to.
					CommonUtil.showToast(context, "\u56fe\u7247\u4fdd\u5b58\u8def\u5f84: " +filePath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					CommonUtil.showToast(context, "\u56fe\u7247\u672a\u627e\u5230...");
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
			break;
		}
	}
}
