/*
 * Shows a dropdown menu in a PopupWindow whose rows are chosen by a mode constant and whose clicks
 * are forwarded to a PopItemOnClickListener. The constructor loads a string array used to match
 * clicks, builds the ListView, adapter and popup in initListView, then fills the rows through
 * changeMode. changeMode rewrites two parallel lists of labels and icons, and the adapter reads
 * both by position. A click closes the popup and maps the clicked row's label to a listener method
 * by comparing it with the array entries, so the labels added by changeMode and the array entries
 * must agree. Callers show the popup through the public mPopupWindow field.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

import java.util.ArrayList;

import logic.ui.util.ScreenUtil;

public class CommClickPopWindow {

	/**
	 * Labels matched on click. Entries 0 through 6 are read in order until one matches, so the
	 * resource array needs as many entries as that comparison chain reaches.
	 */
	private String[] texts;

	/**
	 * Mode values accepted by the constructor and changeMode. Any other value leaves both lists
	 * empty and the menu without rows.
	 */
	public static final int MODE_MESSAGE_PAGE_MOBILE = 0;
	public static final int MODE_MESSAGE_PAGE_ROSTER = 1;
	public static final int MODE_DISCUSSION = 2;
	public static final int MODE_DISCUSSION_CTC = 3;
	public static final int MODE_GROUP = 4;
	public static final int MODE_GROUP_CTC = 5;
	public static final int MODE_MIX_GROUP = 6;
	public static final int MODE_NET_GROUP = 7;

	/**
	 * Parallel to choiceItemsIcons: index i of both lists describes row i. Every case in
	 * changeMode adds the same number of texts and icons, because getView reads both lists at the
	 * same position.
	 */
	private ArrayList<String> choiceItemsTexts = new ArrayList<String>();

	private ArrayList<Integer> choiceItemsIcons = new ArrayList<Integer>();


	private Context mContext;
	public PopupWindow mPopupWindow;
	private ListView listView;
	private int mListViewHeight = 0;
	private int mListViewWidth = 0;

	private PopItemOnClickListener mItemOnLongClickListener;

	private CommonPopItemAdapter mAdapter;

	/**
	 * initListView has to run before changeMode, because changeMode notifies mAdapter and
	 * initListView is what creates it.
	 */
	public CommClickPopWindow(Context mContext, PopItemOnClickListener listener, int mode) {
		this.mContext = mContext;
		this.mItemOnLongClickListener = listener;

		texts = mContext.getResources().getStringArray(R.array.common_pop_window_items_texts);

		initListView();// 初始化listview
		changeMode(mode);
	}

	/**
	 * Clears and rebuilds both lists for the given mode, then tells the adapter to redraw.
	 * MODE_DISCUSSION and MODE_GROUP give the same single info row, and their _CTC variants add a
	 * second row. MODE_MIX_GROUP gives three rows (member management, rename, dismiss), and
	 * MODE_NET_GROUP gives only dismiss.
	 */
	public void changeMode(int mode) {
		choiceItemsTexts.clear();
		choiceItemsIcons.clear();

		switch (mode) {

		case MODE_MESSAGE_PAGE_MOBILE:
			choiceItemsTexts.add(mContext.getString(R.string.common_pop_item_dial));
			choiceItemsIcons.add(R.drawable.im_message_title_more_dial_icon);
			break;
			
		case MODE_MESSAGE_PAGE_ROSTER:
			choiceItemsTexts.add(mContext.getString(R.string.common_pop_item_dial));
			choiceItemsTexts.add(mContext.getString(R.string.common_pop_item_create_discuss));
			choiceItemsIcons.add(R.drawable.im_message_title_more_dial_icon);
			choiceItemsIcons.add(R.drawable.im_message_title_more_to_group_icon);
			break;

		case MODE_DISCUSSION:
			choiceItemsTexts.add(mContext.getString(R.string.common_pop_item_discuss_info));
			choiceItemsIcons.add(R.drawable.im_message_title_more_group_info_icon);
			break;

		case MODE_DISCUSSION_CTC:
			choiceItemsTexts.add(mContext.getString(R.string.common_pop_item_discuss_info));
			choiceItemsTexts.add(mContext.getString(R.string.common_pop_item_ctc));
			choiceItemsIcons.add(R.drawable.im_message_title_more_group_info_icon);
			choiceItemsIcons.add(R.drawable.im_message_title_more_ctc_icon);
			break;

		case MODE_GROUP:
			choiceItemsTexts.add(mContext.getString(R.string.common_pop_item_discuss_info));
			choiceItemsIcons.add(R.drawable.im_message_title_more_group_info_icon);
			break;

		case MODE_GROUP_CTC:
			choiceItemsTexts.add(mContext.getString(R.string.common_pop_item_discuss_info));
			choiceItemsTexts.add(mContext.getString(R.string.common_pop_item_ctc));
			choiceItemsIcons.add(R.drawable.im_message_title_more_group_info_icon);
			choiceItemsIcons.add(R.drawable.im_message_title_more_ctc_icon);
			break;

		case MODE_MIX_GROUP:
			choiceItemsTexts.add(mContext.getString(R.string.common_pop_item_members_manage));
			choiceItemsTexts.add(mContext.getString(R.string.common_pop_item_rename));
			choiceItemsTexts.add(mContext.getString(R.string.common_pop_item_dismiss));
			choiceItemsIcons.add(R.drawable.im_message_title_more_group_manager_icon);
			choiceItemsIcons.add(R.drawable.im_message_title_more_group_rename_icon);
			choiceItemsIcons.add(R.drawable.im_message_title_more_dismiss_group_icon);
			break;

		case MODE_NET_GROUP:
			choiceItemsTexts.add(mContext.getString(R.string.common_pop_item_dismiss));
			choiceItemsIcons.add(R.drawable.im_message_title_more_dismiss_group_icon);
			break;

		}

		mAdapter.notifyDataSetChanged();

	}

	/**
	 * Builds the list and the popup once. Only the constructor calls this.
	 */
	private void initListView() {

		listView = new ListView(mContext);
		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);
		listView.setDivider(mContext.getResources().getDrawable(R.drawable.ic_pop_list_item_divider));
		listView.setSelector(android.R.drawable.list_selector_background);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(1);
		listView.setDivider(mContext.getResources().getDrawable(R.drawable.common_pop_window_divider));
		listView.setFadingEdgeLength(0);

		mAdapter = new CommonPopItemAdapter();
		listView.setAdapter(mAdapter);

		// Measured with no size limits before changeMode has added any rows. mListViewWidth and
		// mListViewHeight keep the values from this single measurement, and later mode changes do
		// not update them.
		listView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		mListViewWidth = listView.getMeasuredWidth();

		mListViewHeight = listView.getMeasuredHeight();

		// The width is fixed at ScreenUtil.dip2px(150.0F), the height wraps the content, and the
		// last argument makes the popup focusable.
		mPopupWindow = new PopupWindow(listView, ScreenUtil.dip2px(150.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// 点击其他地方消失
		mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.common_pop_window_bg));
		// 点击空白处时，隐藏掉pop窗口
		mPopupWindow.setOutsideTouchable(true);
		// 添加pop窗口关闭事件
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_OUTSIDE closes the popup and consumes the event. Every other touch
				// returns false, so the list handles it normally.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPopupWindow.dismiss();
					return true;
				}
				return false;
			}
		});

		mPopupWindow.setFocusable(true);

		// 点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup closes first, whichever row was clicked and whether or not a listener
				// is set.
				mPopupWindow.dismiss();

				// Reads the label from the ViewHolder that getView stored as the row's tag, not
				// from the adapter's lists.
				ViewHolder viewHolder = (ViewHolder) view.getTag();

				String text = viewHolder.text.getText().toString();

				if (mItemOnLongClickListener != null) {

					// The first match wins: the label is compared with texts[0] up to texts[6] in
					// that order. A label equal to none of them triggers no callback.
					if (texts[0].equals(text)) {
						mItemOnLongClickListener.dial();
					} else if (texts[1].equals(text)) {
						mItemOnLongClickListener.ceateDiscussion();
					} else if (texts[2].equals(text)) {
						mItemOnLongClickListener.gotoManager();
					} else if (texts[3].equals(text)) {
						mItemOnLongClickListener.gotoCTC();
					} else if (texts[4].equals(text)) {
						mItemOnLongClickListener.groupMemberManager();
					} else if (texts[5].equals(text)) {
						mItemOnLongClickListener.renameCommGroup();
					} else if (texts[6].equals(text)) {
						mItemOnLongClickListener.deleteCommGroup();
					} 
				}
			}
		});
	}

	public int getListHeight() {
		return mListViewHeight;
	}

	public int getListWidth() {
		return mListViewWidth;
	}

	/**
	 * Reads choiceItemsTexts and choiceItemsIcons at the same position. getItemId returns 0 for
	 * every row.
	 */
	class CommonPopItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return choiceItemsTexts.size();
		}

		@Override
		public Object getItem(int position) {
			return choiceItemsTexts.get(position);
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// New rows are inflated and given a ViewHolder tag, while recycled rows reuse theirs.
			// Both the icon and the text are rebound on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.common_pop_window_item, null);

				holder = new ViewHolder();

				holder.icon = (ImageView) convertView.findViewById(R.id.common_pop_window_icon);
				holder.text = (TextView) convertView.findViewById(R.id.common_pop_window_text);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.icon.setImageResource(choiceItemsIcons.get(position));
			holder.text.setText(choiceItemsTexts.get(position));

			return convertView;

		}
	}

	class ViewHolder {

		ImageView icon;
		TextView text;
	}

	/**
	 * 按钮的点击事件
	 */
	public interface PopItemOnClickListener {
		/**
		 * One callback per menu action. None of them carries arguments, so the host supplies any
		 * context itself.
		 */
		void ceateDiscussion();

		void gotoManager();

		void gotoCTC();

		void dial();
		
		void groupMemberManager();
		
		void renameCommGroup();
		
		void deleteCommGroup();
	}
}
