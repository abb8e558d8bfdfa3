package com.obtenex.android.ecp.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

/**
 * Skinned AlertDialog: title bar, message, custom view and two buttons from base_alert_dialog.
 * Parts that are not set stay hidden. A button click calls its listener, then dismisses.
 */
public class BaseAlertDialog extends Dialog {

	private View mTopPanel;
	private TextView mTitle;
	private TextView mMessage;
	private FrameLayout mCustom;
	private View mButtonPanel;

	/**
	 * Every part of the layout starts hidden and each setter reveals only its own part, so unset
	 * parts take no space.
	 */
	protected BaseAlertDialog(Context context, int theme) {
		super(context, theme);
		// With no parent, the layout params of the root element are not applied; setContentView
		// gives the root its params.
		View root = LayoutInflater.from(context).inflate(R.layout.base_alert_dialog, null);
		mTopPanel = root.findViewById(R.id.topPanel);
		mTitle = (TextView) root.findViewById(R.id.alertTitle);
		mMessage = (TextView) root.findViewById(R.id.message);
		mCustom = (FrameLayout) root.findViewById(R.id.custom);
		mButtonPanel = root.findViewById(R.id.buttonPanel);
		mTopPanel.setVisibility(View.GONE);
		mMessage.setVisibility(View.GONE);
		mCustom.setVisibility(View.GONE);
		mButtonPanel.setVisibility(View.GONE);
		root.findViewById(R.id.button1).setVisibility(View.GONE);
		root.findViewById(R.id.button2).setVisibility(View.GONE);
		setContentView(root);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
		mTopPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getText(titleId));
	}

	/** The icon is drawn left of the title text. */
	public void setIcon(int resId) {
		// This does not show the title bar: an icon without a title stays hidden.
		mTitle.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public void setMessage(CharSequence message) {
		mMessage.setText(message);
		mMessage.setVisibility(View.VISIBLE);
	}

	public void setView(View view) {
		mCustom.removeAllViews();
		// a Builder may create more than one dialog from the same view: the last one shows it
		if (view.getParent() != null) {
			((android.view.ViewGroup) view.getParent()).removeView(view);
		}
		mCustom.addView(view);
		mCustom.setVisibility(View.VISIBLE);
	}

	/**
	 * which is DialogInterface.BUTTON_POSITIVE (button1) or BUTTON_NEGATIVE (button2).
	 */
	public void setButton(final int which, CharSequence text, final DialogInterface.OnClickListener listener) {
		// Any value other than BUTTON_POSITIVE selects button2. This findViewById works because
		// setContentView ran in the constructor.
		Button button = (Button) findViewById(which == BUTTON_POSITIVE ? R.id.button1 : R.id.button2);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		mButtonPanel.setVisibility(View.VISIBLE);
		// A second call for the same button replaces its text and its listener.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(BaseAlertDialog.this, which);
				}
				// Runs even with a null listener, and only after the listener, so the listener can
				// still read the dialog's views.
				dismiss();
			}
		});
	}

	/**
	 * Holds the values until create(); each create() builds a new dialog from them. An icon of 0
	 * means no icon.
	 */
	public static class Builder {
		private Context mContext;
		private CharSequence mTitle;
		private int mIcon;
		private CharSequence mMessage;
		private View mView;
		private CharSequence mPositiveText;
		private DialogInterface.OnClickListener mPositiveListener;
		private CharSequence mNegativeText;
		private DialogInterface.OnClickListener mNegativeListener;
		private boolean mCancelable = true;
		private DialogInterface.OnCancelListener mOnCancelListener;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(int titleId) {
			mTitle = mContext.getText(titleId);
			return this;
		}

		public Builder setTitle(CharSequence title) {
			mTitle = title;
			return this;
		}

		public Builder setIcon(int iconId) {
			mIcon = iconId;
			return this;
		}

		public Builder setMessage(int messageId) {
			mMessage = mContext.getText(messageId);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			mMessage = message;
			return this;
		}

		public Builder setView(View view) {
			mView = view;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			return setPositiveButton(mContext.getText(textId), listener);
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			mPositiveText = text;
			mPositiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			return setNegativeButton(mContext.getText(textId), listener);
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			mNegativeText = text;
			mNegativeListener = listener;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			mCancelable = cancelable;
			return this;
		}

		public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
			mOnCancelListener = listener;
			return this;
		}

		public BaseAlertDialog create() {
			return create(R.style.Theme_Dialog_Alert_Base);
		}

		public BaseAlertDialog create(int theme) {
			BaseAlertDialog dialog = new BaseAlertDialog(mContext, theme);
			if (mTitle != null) {
				dialog.setTitle(mTitle);
			}
			if (mIcon != 0) {
				dialog.setIcon(mIcon);
			}
			if (mMessage != null) {
				dialog.setMessage(mMessage);
			}
			if (mView != null) {
				dialog.setView(mView);
			}
			// A button is added only when it has text: a listener given with null text is ignored.
			if (mPositiveText != null) {
				dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
			}
			if (mNegativeText != null) {
				dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
			}
			dialog.setCancelable(mCancelable);
			// Also set when null, which clears any cancel listener.
			dialog.setOnCancelListener(mOnCancelListener);
			return dialog;
		}

		public BaseAlertDialog show() {
			BaseAlertDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
