/*
 * A base list adapter over a list of Message_History rows. It gives each row one of 14 view types
 * from its direction and content kind. Subclasses build the row view in newView and supply clear.
 * getView calls newView only when there is no recycled view, keeps the item view as the view's
 * tag, and rebinds data on every call.
 */
package com.obdenix.android.framework.page.conversation.message;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdenix.android.framework.page.conversation.IMUtil;
import com.obtenex.android.ecp.customview.MessageListItem;

import java.util.ArrayList;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.util.C;
import logic.util.CommonUtil;

public abstract class MessageListAdapter<T extends MessageListItem> extends
		BaseAdapter {

	protected ArrayList<Message_History> mMessageItems;
	protected LayoutInflater mLayoutInflater;

	public MessageListAdapter(Context context,
			ArrayList<Message_History> messageItems) {
		mLayoutInflater = LayoutInflater.from(context);
		mMessageItems = messageItems;
	}

	/**
	 * Null observers are ignored instead of being passed to BaseAdapter.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null)
			super.unregisterDataSetObserver(observer);
	}

	public abstract void clear();

	@Override
	public int getCount() {
		return mMessageItems != null ? mMessageItems.size() : 0;
	}

	@Override
	public Message_History getItem(int position) {

		return mMessageItems != null ? mMessageItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * For direction T, the type is startType+1 only when there is no attachment; otherwise it is
	 * 0.
	 */
	private int getTextType(Message_History item, int startType) {
		int type = 0;
		if (item != null && item.attachment == null) {
			type = startType + 1;
		}
		return type;
	}

	/**
	 * Offsets from startType: plain text +1, emoticon text +2, image +3, audio +4, PC long message
	 * +5, wap push +6. An attachment of any other mime type gives 0.
	 */
	private int getType(Message_History item, int startType) {
		int type = 0;
		if (item != null) {
			if (!CommonUtil.isMultiMedia(item.attachment))// 是否为纯文本信息
			{
				int resId = IMUtil.getDefGifEmoResId(item.content);
				if (resId == 0) {// 为普通文字，因为表情是由普通文字转换而来
					type = startType + 1;// 普通文本类型
				} else {
					type = startType + 2;// 含有表情符号
				}
			} else {
				// 消息有附件的情况
				if (C.MimeType.isImageType(item.attachment.mimeType)) {
					type = startType + 3;
				} else if (C.MimeType.isAudioType(item.attachment.mimeType)) {
					type = startType + 4;
				} else if (C.MimeType.isPCLongMsg(item.attachment.mimeType)) {
					type = startType + 5;
				} else if (C.MimeType.isWapPushMsg(item.attachment.mimeType)) {
					type = startType + 6;
				}
			}
		}
		return type;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		Message_History item = getItem(position);
		if (Msg_direction_enum.I.getValue().equals(item.direction)) {
			type = getType(item, 0);
		} else if (Msg_direction_enum.O.getValue().equals(item.direction)) {
			type = getType(item, 6);
		} else if (Msg_direction_enum.T.getValue().equals(item.direction)) {
			type = getTextType(item, 12);
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay above the largest type, 13, or recycled views of different layouts would be
		// mixed.
		return 14;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Message_History item = getItem(position);

		T messageListItem;
		if (convertView == null) {
			// newView's result is cast to T and kept as the tag, so a recycled convertView can be
			// rebound without a new build.
			convertView = newView(item);
			messageListItem = (T) convertView;
			convertView.setTag(messageListItem);
		}

		messageListItem = (T) convertView.getTag();
		messageListItem.bindData(item);
		return convertView;
	}

	protected abstract T newView(Message_History item);
}
