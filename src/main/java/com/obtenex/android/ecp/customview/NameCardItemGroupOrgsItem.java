/*
 * Builds one editable organization row of a name card: an organization text, a role text, and a
 * type label chosen from a dialog list, with a second dialog for typing a custom type name. The
 * constructor inflates the layout and creates the custom-name dialog. It then loads the type
 * labels from the given string array, pairs them in order with the codes 1, 2 and 0, builds the
 * chooser dialog and fills the fields from the incoming org array. getEditResult turns the shown
 * label back into a code; the last code, 0, marks a custom type whose label is kept as text.
 * Delete requests go to the NamecardEditItemOndeleteListener.
 */
package com.obtenex.android.ecp.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.adapter.NamecardAddFieldAdapter;
import com.obtenex.android.ecp.R;

import java.util.ArrayList;
import java.util.HashMap;

import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class NameCardItemGroupOrgsItem extends AbstractNameCardItem {

    private NamecardEditItemOndeleteListener listener;
    private EditText editTextOrg;
    private EditText editTextRole;
    private TextView mTextViewItemType;
    private ImageView mImageViewIcon;
    private ImageButton mbButtonDelete;
    private String[] mOrg;
    private Context mContext;
    private int mTextArrayResId;
    private Dialog mDialogChoiceType;
    /**
     * Type labels from the resource array; position i matches typeIntegers.get(i) and the same row
     * of the chooser list.
     */
    String[] typeArray;
    /**
     * Type codes by array position; the last one, 0, is the custom type, and both the constructor
     * and getEditResult find it by reading the last element.
     */
    private ArrayList<Integer> typeIntegers = new ArrayList<Integer>();
    private ArrayList<String> spinnerTextData = new ArrayList<String>();
    private View line;
    private EditText mEditText;
    /**
     * Lookup from type code to label, used when showing an incoming type code.
     */
    private HashMap<Integer, String> typeMap;
    /**
     * Dialog for typing a custom type name; it reads the name from mEditText and writes it into
     * mTextViewItemType.
     */
    private BaseAlertDialog mBaseAlertDialogDefine;
    /**
     * Both text fields switch the host window to pan mode when tapped, which casts mContext to
     * BaseActivity and so needs such a context; the type label and icon open the chooser dialog.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.card_kind_item_org_content:
                    ((BaseActivity) mContext).getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    break;
                case R.id.card_kind_item_role_content:
                    ((BaseActivity) mContext).getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    break;
                case R.id.card_item_delete:
                    listener.removeItemView(NameCardItemGroupOrgsItem.this);
                    break;
                case R.id.card_kind_item_name:
                case R.id.card_kind_item_icon:
                    if (mDialogChoiceType != null) {
                        mDialogChoiceType.show();
                    }
                    break;
            }
        }
    };
    /**
     * Shows the delete button while either text field has content and hides it only when both are
     * empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String strOrg = editTextOrg.getText().toString();
            String strRole = editTextRole.getText().toString();
            mbButtonDelete.setVisibility(View.VISIBLE);
            if (strOrg.length() == 0 && strRole.length() == 0) {
                mbButtonDelete.setVisibility(View.INVISIBLE);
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

    public NameCardItemGroupOrgsItem(Context context, int textArrayResId, String[] org,
                                     NamecardEditItemOndeleteListener listener) {
        super(context);
        // The codes must be in place before the type loop below, which indexes this list by label
        // position.
        typeIntegers.add(1);
        typeIntegers.add(2);
        typeIntegers.add(0);
        mContext = context;
        this.mTextArrayResId = textArrayResId;
        this.mOrg = org;
        this.listener = listener;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.namecard_info_detail_item_org, this);

        // The custom-name dialog is created before the chooser, because the chooser's custom entry
        // shows it.
        initDialog();

        line = this.findViewById(R.id.info_item_line);
        editTextOrg = (EditText) this
                .findViewById(R.id.card_kind_item_org_content);
        editTextRole = (EditText) this
                .findViewById(R.id.card_kind_item_role_content);
        editTextOrg.setOnClickListener(clickListener);
        editTextRole.setOnClickListener(clickListener);

        mTextViewItemType = (TextView) this
                .findViewById(R.id.card_kind_item_name);
        mTextViewItemType.setOnClickListener(clickListener);
        mImageViewIcon = (ImageView) this.findViewById(R.id.card_kind_item_icon);
        mImageViewIcon.setOnClickListener(clickListener);

        mbButtonDelete = (ImageButton) this.findViewById(R.id.card_item_delete);
        mbButtonDelete.setOnClickListener(clickListener);


        typeArray = context.getResources().getStringArray(mTextArrayResId);
        int lenth = typeArray.length;
        typeMap = new HashMap<Integer, String>();
        // Each label is paired with the code at the same position, so an array longer than
        // typeIntegers makes get(i) throw IndexOutOfBoundsException; with three labels, typeMap
        // maps 1 to the first, 2 to the second and 0 to the third.
        for (int i = 0; i < lenth; i++) {
            spinnerTextData.add(typeArray[i]);
            typeMap.put(typeIntegers.get(i), typeArray[i]);
        }

        // Runs after spinnerTextData is filled, so the chooser adapter is built with every label.
        initChoiceTypeDialog();

        // Expected layout: org[0] organization, org[1] type code, org[2] custom label, optional
        // org[3] role; a null array or one with fewer than three items shows the first type and
        // leaves both texts empty.
        if (mOrg != null && mOrg.length >= 3) {
            final String organization = mOrg[0];
            if (organization != null) {
                editTextOrg.setText(organization);
            }
            String orgType = mOrg[1];
            String lable = mOrg[2];
            if (!TextUtils.isEmpty(orgType)) {
                try {
                    final int type = Integer.parseInt(orgType);
                    // Code 0 shows the stored custom label, so {"x","0","Club"} shows Club; other
                    // codes go through typeMap, so "2" shows the second label.
                    if (type == typeIntegers.get(typeIntegers.size() - 1)) {
                        mTextViewItemType.setText(lable);
                    } else {
                        mTextViewItemType.setText(typeMap.get(type));
                    }
                } catch (Exception e) {
                    // A non-numeric code is logged and falls back to the first label, as an empty
                    // code does below.
                    ECPLog.lhh_d("类型不是数字");
                    mTextViewItemType.setText(typeArray[0]);
                }
            } else {
                mTextViewItemType.setText(typeArray[0]);
            }
            if (mOrg.length >= 4) {
                final String title = mOrg[3];
                if (title != null) {
                    editTextRole.setText(title);
                }
            }
        } else {
            mTextViewItemType.setText(typeArray[0]);
        }

        // Focus goes to the organization field once the row is built.
        editTextOrg.requestFocus();
    }

    /**
     * @return org[0]:组织 org[1][2]:类型 org[3]:职位
     */
    public String[] getEditResult() {
        // A fresh five-item array replaces mOrg; index 4 is not set and stays null.
        mOrg = new String[5];

        mOrg[0] = editTextOrg.getText().toString().trim();
        mOrg[3] = editTextRole.getText().toString().trim();

        String type = mTextViewItemType.getText().toString().trim();

        int lenth = typeArray.length;
        // Starts as the custom code, so a label not found in typeArray is treated as custom.
        int typeInt = typeIntegers.get(typeIntegers.size() - 1);
        for (int i = 0; i < lenth; i++) {
            if (typeArray[i].equals(type)) {
                typeInt = typeIntegers.get(i);
                break;
            }
        }

        // For the custom code the shown label is returned in [2], while a listed label returns an
        // empty [2]; for example, a row showing the second label gives [1]="2", [2]="", and a
        // typed label "Club" gives [1]="0", [2]="Club".
        if (typeInt == typeIntegers.get(typeIntegers.size() - 1)) {
            mOrg[1] = String.valueOf(typeInt);
            mOrg[2] = type;
        } else {
            mOrg[1] = String.valueOf(typeInt);
            mOrg[2] = "";
        }
        return mOrg;
    }


    private void initDialog() {
        View view = (View) LayoutInflater.from(mContext).inflate(
                R.layout.modify_psw_or_nickname, null);
        mEditText = (EditText) view.findViewById(R.id.nickname_or_psw);
        mEditText.setTextColor(Color.BLACK);
        final InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        BaseAlertDialog modifyDia = new BaseAlertDialog.Builder(mContext)
                .setView(view)
                .setTitle(R.string.custom_field_name)
                .setPositiveButton(R.string.btn_text_sure,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The keyboard is hidden before the text is read; a non-empty name
                                // becomes the row's type label, and an empty one closes the dialog
                                // with a toast instead.
                                CommonUtil.hideInputMethodManager(manager, mEditText);
                                String type = mEditText.getText().toString();
                                if (Util.isNotEmpty(type)) {
                                    mTextViewItemType.setText(type);
                                } else {
                                    dialog.cancel();
                                    dialog.dismiss();
                                    CommonUtil.showToast(mContext, "自定义类型不能为空");
                                }

                            }
                        })
                .setNegativeButton(R.string.btn_text_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Cancelling also hides the keyboard and leaves the current label
                                // unchanged.
                                CommonUtil.hideInputMethodManager(manager, mEditText);
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        }).create();
        mBaseAlertDialogDefine = modifyDia;
    }


    private void initChoiceTypeDialog() {

        // The chooser lists spinnerTextData; its window content is set last, after the list and
        // the cancel button are wired.
        mDialogChoiceType = new Dialog(mContext, R.style.ctcDialogTheme);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogConfigView = inflater.inflate(R.layout.namecard_add_field_choosenum, null);

        TextView txtTitle = (TextView) dialogConfigView.findViewById(R.id.comm_header_bar_name);
        txtTitle.setText("选择组织");

        ListView chooseListView = (ListView) dialogConfigView.findViewById(R.id.chooselist);
        NamecardAddFieldAdapter addChoiceType = new NamecardAddFieldAdapter(mContext, spinnerTextData, false);
        chooseListView.setAdapter(addChoiceType);
        chooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes typeArray, which holds the same labels in the same order as
                // spinnerTextData; the chooser closes first, then the custom entry "自定义" opens the
                // keyboard and the custom-name dialog, and any other entry becomes the label
                // directly.
                String choice = typeArray[position];
                mDialogChoiceType.dismiss();
                if ("自定义".equals(choice)) {
                    CommonUtil.showInputMethodManager(mContext, mEditText);
                    mBaseAlertDialogDefine.show();
                } else {
                    mTextViewItemType.setText(choice);
                }
            }
        });

        Button btn_cansol = (Button) dialogConfigView.findViewById(R.id.dialog_btn_cansol);
        btn_cansol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogChoiceType.dismiss();
            }
        });
        mDialogChoiceType.getWindow().setContentView(dialogConfigView);
    }

    @Override
    public void hintLine() {
        // GONE removes the divider from layout so it takes no space, unlike INVISIBLE.
        line.setVisibility(View.GONE);
    }

    @Override
    public void showLine() {
        line.setVisibility(View.VISIBLE);
    }
}
