/*
 * Builds a single-value name-card row: one text field with a hint and an optional initial value, a
 * delete button and a divider line. The editable flag, fixed at construction, decides whether the
 * field can be focused and typed into, or is shown greyed out as read-only. Delete clicks go to
 * the NamecardEditItemOndeleteListener, and getEditResult returns the trimmed text.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.norsavik.external.android.framework.BaseActivity;
import com.obtenex.android.ecp.R;

public class NameCardItemGroupSingleView extends AbstractNameCardItem {

    private NamecardEditItemOndeleteListener mListener;
    private EditText mTextValue;

    private ImageButton mButtonDelete;

    private View line;

    private String mStringValue;

    private Context mContext;

    private String mStringHint;

    private boolean mEditable = false;

    /**
     * Clicking the field sets pan mode on the host window, which requires mContext to be a
     * BaseActivity; the delete button asks the listener to remove this row.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.card_kind_item_content:
                    ((BaseActivity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    break;
                case R.id.card_item_delete:
                    mListener.removeItemView(NameCardItemGroupSingleView.this);
                    break;
            }
        }
    };
    /**
     * Keeps the delete button visible only while the field holds text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String str = mTextValue.getText().toString();
            if (str != null) {
                if (str.length() > 0) {
                    mButtonDelete.setVisibility(View.VISIBLE);
                } else {
                    mButtonDelete.setVisibility(View.INVISIBLE);
                }

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * The arguments are stored before setupView, which reads them.
     */
    public NameCardItemGroupSingleView(Context context, String hint, String value,
                                       NamecardEditItemOndeleteListener listener, boolean editable) {
        super(context);
        mContext = context;
        mStringHint = hint;
        mStringValue = value;
        mListener = listener;
        mEditable = editable;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.namecard_info_detail_item_single, this);
        setupView();
    }

    private void setupView() {
        line = this.findViewById(R.id.info_item_line);
        mButtonDelete = (ImageButton) this.findViewById(R.id.card_item_delete);
        mButtonDelete.setOnClickListener(clickListener);
        mTextValue = (EditText) this.findViewById(R.id.card_kind_item_content);
        mTextValue.setHint(mStringHint);
        // A non-null value, even an empty one, makes the delete button visible, and this does not
        // depend on mEditable.
        if (mStringValue != null) {
            mTextValue.setText(mStringValue);
            mButtonDelete.setVisibility(View.VISIBLE);
        }

        // The watcher is attached after the initial setText, so loading the value does not trigger
        // it.
        mTextValue.addTextChangedListener(textWatcher);
        mTextValue.setOnClickListener(clickListener);
        // A read-only row is made unfocusable, cursorless and disabled, so it cannot be typed
        // into.
        mTextValue.setFocusable(mEditable);
        mTextValue.setCursorVisible(mEditable);
        mTextValue.setEnabled(mEditable);
        if (mEditable) {
            mTextValue.setBackgroundResource(R.drawable.namecard_edit_edittext_bg);
            mTextValue.requestFocus();
            // Only editable rows show the title view.
            findViewById(R.id.card_kind_title).setVisibility(View.VISIBLE);
        } else {
            mTextValue.setTextColor(0xff8c8a8c);
            mTextValue.setBackgroundResource(R.color.common_white);
        }

    }

    public String getEditResult() {
        // Surrounding whitespace is dropped, so a field holding only spaces yields an empty
        // string.
        String value = mTextValue.getText().toString().trim();
        return value;
    }

    @Override
    public void hintLine() {
        line.setVisibility(View.GONE);
    }

    @Override
    public void showLine() {
        line.setVisibility(View.VISIBLE);
    }
}
