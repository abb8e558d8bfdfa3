/*
 * Builds one editable row of a name-card form: a type label, a value field, a delete button and a
 * divider line, all inflated into this view. The constructor pairs each string from the given
 * array resource with the key at the same index in typeRes. setupView then fills the row from the
 * optional obj array and wires two dialogs: a list of type names and a text prompt for a free-text
 * label. Tapping the label or its icon opens the list, and picking the entry equal to the built-in
 * literal opens the prompt instead. getEditResult later turns the shown label and value back into
 * a string array keyed by the chosen type, where the last key in typeRes acts as the free-text
 * kind.
 */
package com.obtenex.android.ecp.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.android.framework.page.adapter.NamecardChoiceTypeAdapter;
import com.obtenex.android.ecp.R;

import java.util.ArrayList;
import java.util.HashMap;

import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class NameCardItemView extends AbstractNameCardItem {

    private TextView   mTextViewType;
    private EditText   mEditTextItemValue;
    private ImageButton mbButtonDelete;
    private ImageView imageView;
    private View line;
    private Context mContext;
    private Dialog mDialogChoiceType;
    /**
     * Type keys parallel to strs, so index i of both names the same type; the last key is the
     * free-text kind in both setupView and getEditResult.
     */
    private ArrayList<Integer> mTypeRes;
    /**
     * Optional stored row data: [0] is the value text, [1] is the type key as a decimal string,
     * and [2] is the free-text label.
     */
    private String[] data;
    private String mStringValue;
    private String mStringselectType;
    private String checkType;
    /**
     * Display names from the array resource; onItemClick reads strs[position], so a list position
     * maps to a name only through this order.
     */
    String strs[];
    String mFiled;
    /**
     * Maps each type key to its display name; setupView uses it to show a stored key, and the
     * choice adapter receives it.
     */
    private HashMap<Integer, String> typeData;
    private ArrayList<String> mListData = new ArrayList<String>();
    private NamecardEditItemOndeleteListener listener;
    private String hint;

    public void setListener(NamecardEditItemOndeleteListener listener) {
        this.listener = listener;
    }
    
    /**
     * typeRes needs at least as many keys as the array resource has strings, or get(i) throws; a
     * duplicate key keeps only the later name in typeData, while mListData keeps both. value
     * becomes the field's hint, not its content.
     */
    public NameCardItemView(Context context,final String strFiled, final ArrayList<Integer> typeRes,final int arrayRes,String value,NamecardEditItemOndeleteListener listener,String[] obj) {
        super(context);
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        factory.inflate(R.layout.namecard_info_detail_item_withspinner, this);
        this.mContext = context;
        mFiled=strFiled;
        data=obj;
        mTypeRes=typeRes;
        hint=value;
        this.listener=listener;
        strs = mContext.getResources().getStringArray(arrayRes);
        typeData=new HashMap<Integer, String>();
        int size = strs.length;
        for (int i = 0; i < size; i++) {
            typeData.put(mTypeRes.get(i).intValue(), strs[i]);
            mListData.add(strs[i]);
        }
        // Runs after strs and typeData are filled, because setupView reads both to pick the
        // initial label.
        setupView();
    }


    public String getCheckType() {
        return checkType;
    }

    /**
     * The array length depends on mFiled: ten slots for the first escaped literal, three for the
     * second and four otherwise, and any slot not set stays null. Slot 0 holds the trimmed value
     * and slot 1 the type key as text.
     */
    public String[] getEditResult() {
        String[] result=null;
        if(mFiled.equals("\u5730\u5740")){
            result=new String[10];
        }else if(mFiled.equals("\u90ae\u7bb1")){
            result=new String[3];
        }else{
            result=new String[4];
        }
        result[0]=mEditTextItemValue.getText().toString().trim();
        String selectStr=mTextViewType.getText().toString().trim();
        // Defaults to the last key, so a label that matches no name in strs (one typed into the
        // prompt) is saved as the free-text kind; with names A, B and keys 1, 2, a label of Home
        // matches neither and keeps key 2.
        int NamecardKindKey=mTypeRes.get(mTypeRes.size()-1).intValue();
        int size = strs.length;
        for(int i=0;i<size;i++){
            if(strs[i].equals(selectStr))
            {
                NamecardKindKey = mTypeRes.get(i).intValue();
                break;
            }
        }
        // For the free-text kind the label itself is kept: in slot 9 for the first escaped field,
        // which also copies the value into slot 3, and in slot 2 for every other field.
        if(NamecardKindKey==mTypeRes.get(mTypeRes.size()-1).intValue()){//自定义类型
            result[1]=String.valueOf(NamecardKindKey);
            if(mFiled.equals("\u5730\u5740")){
                result[9]=selectStr;
                result[3]=mEditTextItemValue.getText().toString().trim();
            }else{
                result[2]=selectStr;
            }
          
        }else{//非自定义类型
            // Known kinds carry no label: the first escaped field repeats the value in slot 3, and
            // the other fields get an empty slot 2.
            result[1]=String.valueOf(NamecardKindKey);
            if(mFiled.equals("\u5730\u5740")){
                result[3]=mEditTextItemValue.getText().toString().trim();
            }else{
                result[2]="";
            }
            
        }
        
        return result;
    }

    /**
     * Binds the row's children, which exist only after the constructor's inflate, then sets the
     * initial value and label.
     */
    private void setupView() {
        line=this.findViewById(R.id.info_item_line);
        mTextViewType = (TextView) findViewById(R.id.card_kind_item_name);
        imageView=(ImageView) findViewById(R.id.card_kind_item_name_icon);
        mbButtonDelete = (ImageButton) findViewById(R.id.card_item_delete);
        mEditTextItemValue = (EditText) findViewById(R.id.card_kind_item_content);
        mEditTextItemValue.addTextChangedListener(textWatcher);
        mEditTextItemValue.requestFocus();
        mEditTextItemValue.setHint(hint);
        mEditTextItemValue.setOnClickListener(clickListener);
        // Only a hint equal to the phone hint string switches the keyboard to digits; any other
        // hint keeps the layout's input type.
        if(mContext.getResources().getString(R.string.namecard_edit_hint_phone).equals(hint)){
            mEditTextItemValue.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        mTextViewType.setOnClickListener(clickListener);
        imageView.setOnClickListener(clickListener);
        mbButtonDelete.setOnClickListener(clickListener);
        initDialog();
        initChoiceTypeDialog();
       // With stored data, the value is shown and the delete button made visible only if data[0]
       // is non-empty. data[1] is parsed as a key: the last key shows data[2] (null when data has
       // fewer than three items), other keys show their name from typeData (null if absent), and a
       // non-number logs and falls back to the first name.
       if (data!=null&&data.length>=1) {
           mStringValue=data[0];
           if (Util.isNotEmpty(mStringValue)) {
               mEditTextItemValue.setText(mStringValue);
               mbButtonDelete.setVisibility(View.VISIBLE);
           }
           mStringselectType=data[1];
           String customField=null;
           if (data.length>=3) {
               customField=data[2];
           }
           if (!TextUtils.isEmpty(mStringselectType)) {
               try {
                   int fieldType=Integer.parseInt(mStringselectType);
                   if (fieldType==mTypeRes.get(mTypeRes.size()-1).intValue()) {
                       mTextViewType.setText(customField);
                   }else{
                       String strName = typeData.get(fieldType);
                       mTextViewType.setText(strName);
                   }
               } catch (Exception e) {
                   ECPLog.lhh_d("\u7c7b\u578b\u4e0d\u662f\u6570\u5b57");
                   mTextViewType.setText(strs[0]);
               }
          
           }else{
               mTextViewType.setText(strs[0]);
           }
        }else{
       // No stored data, or an empty key, shows the first name from the array resource.
       mTextViewType.setText(strs[0]);
    }
    }

    /**
     * Keeps the delete button visible only while the value field holds text; INVISIBLE rather than
     * GONE keeps its space in the row.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            String num = mEditTextItemValue.getText().toString();
            if (num != null) {
                if (num.length() > 0) {
                    mbButtonDelete.setVisibility(View.VISIBLE);
                } else {
                    mbButtonDelete.setVisibility(View.INVISIBLE);
                }
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            
        }
    };
    /**
     * Builds the free-text label prompt around its own EditText, mEditText, and keeps it in
     * mBaseAlertDialogDefine for the choice list to show.
     */
    private void initDialog() {
        final InputMethodManager manager=(InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View modifyView = inflater.inflate(R.layout.modify_psw_or_nickname, null);
        mEditText = (EditText) modifyView.findViewById(R.id.nickname_or_psw);
        mEditText.setTextColor(Color.BLACK);
        BaseAlertDialog modifyDia = new BaseAlertDialog.Builder(mContext)
        .setView(modifyView)
        .setTitle(R.string.custom_field_name)
        .setPositiveButton(R.string.btn_text_sure,
        new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A non-empty entry becomes the label as typed, untrimmed; an empty one leaves the
                // label unchanged, closes the prompt and shows a toast.
                CommonUtil.hideInputMethodManager(manager, mEditText);
                String strAfterChange = mEditText.getText().toString();
                if (Util.isNotEmpty(strAfterChange)) {
                    mTextViewType.setText(strAfterChange);
                }else{
                    dialog.cancel();
                    dialog.dismiss();
                    CommonUtil.showToast(mContext, "自定义类型不能为空");
                    return;
                }
                
            }
        })
        .setNegativeButton(R.string.btn_text_cancel,
        new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonUtil.hideInputMethodManager(manager, mEditText);
                dialog.cancel();
                dialog.dismiss();
            }
        }).create();
        mBaseAlertDialogDefine = modifyDia;
    }
    /**
     * The label and its icon share one case that opens the type list; the delete button passes
     * this row to listener for removal, so the row never removes itself.
     */
    private OnClickListener clickListener=new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.card_kind_item_name:
                    case R.id.card_kind_item_name_icon:
                    if (mDialogChoiceType!=null) {
                        mDialogChoiceType.show();
                    }
                    break;
                case R.id.card_item_delete:
                    listener.removeItemView(NameCardItemView.this);
                    break;
                    
            }
        }
    };
    private EditText mEditText;
    private BaseAlertDialog mBaseAlertDialogDefine;
    /**
     * Builds the type list dialog titled with mFiled; its rows come from NamecardChoiceTypeAdapter
     * over typeData and mTypeRes, while a click reads the chosen name from strs by position.
     */
    private void initChoiceTypeDialog() {
        mDialogChoiceType=new Dialog(mContext,R.style.ctcDialogTheme);
        LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=mInflater.inflate(R.layout.namecard_add_field_choosenum, null);
        TextView title=(TextView) view.findViewById(R.id.comm_header_bar_name);
        title.setText(mFiled);
        
        ListView chooseListView=(ListView) view.findViewById(R.id.chooselist);
        NamecardChoiceTypeAdapter addChoiceType = new NamecardChoiceTypeAdapter(mContext,typeData,mTypeRes);
        chooseListView.setAdapter(addChoiceType);
        chooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //点击监听
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                String value = strs[position];
                mDialogChoiceType.dismiss();
                // Picking the entry equal to this literal opens the text prompt with the keyboard
                // instead of setting the label, so the label changes only if the prompt is
                // confirmed with text.
                if("自定义".equals(value)){
                    CommonUtil.showInputMethodManager(mContext,mEditText);
                    mBaseAlertDialogDefine.show();
                }else{
                    mTextViewType.setText(value);
                }
              
            }
        });
        Button btn_cansol=(Button) view.findViewById(R.id.dialog_btn_cansol);
        btn_cansol.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mDialogChoiceType.dismiss();
            }
        });
        mDialogChoiceType.getWindow().setContentView(view);
    }


    /**
     * GONE hides the divider without keeping its space; showLine makes it visible again.
     */
    @Override
    public void hintLine() {
        line.setVisibility(View.GONE);
    }


    @Override
    public void showLine() {
        line.setVisibility(View.VISIBLE);
    }

}
