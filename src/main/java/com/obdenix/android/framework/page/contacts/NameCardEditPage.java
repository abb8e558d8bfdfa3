/*
 * Edits one contact's card in place. init stores the profile, enter refills the add-field list and
 * starts a group query, and notifyView then rebuilds the form from that profile through
 * getContactInfo. Every editable section is shown through addFiledByType, which the loader, the
 * add-field dialog callbacks and the row delete listeners all route through. saveOrEdit reads the
 * row views back into the same profile and sends a group update first when memberships changed;
 * otherwise it starts EditContactAction directly. notifyView closes the progress dialog and leaves
 * the page on success, and leave resets every section for the next visit of this singleton.
 */
package com.obdenix.android.framework.page.contacts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norsavik.base.io.IoUtil;
import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.adapter.NamecardAddFieldAdapter;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.AbstractNameCardItem;
import com.obtenex.android.ecp.customview.BaseAlertDialog;
import com.obtenex.android.ecp.customview.FieldInfo;
import com.obtenex.android.ecp.customview.NameCardEditmMoreFieldList;
import com.obtenex.android.ecp.customview.NameCardItemGroupOrgsItem;
import com.obtenex.android.ecp.customview.NameCardItemGroupSingleView;
import com.obtenex.android.ecp.customview.NameCardItemView;
import com.obtenex.android.ecp.customview.NamecardEditItemOndeleteListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import logic.extenal.android.bean.ECPContactRawProfile;
import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.enums.User_sex_enum;
import logic.extenal.android.ui.actions.EditContactAction;
import logic.extenal.android.ui.actions.QueryGroupAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.io.socket.protocol.util.IDGenerater;
import logic.shared.local.data.SharedStatic;
import logic.util.BitmapTools;
import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class NameCardEditPage extends AbstractUIPage<MainFrontActivity> implements
                NameCardEditmMoreFieldList.IDialViewCallBack {

    /**
     * Tag values kept on the add-more image buttons and read by changeUpOrSpread. UP (0) means the
     * next toggle expands the group to wrap its content. SPREAD (1) means the next toggle clamps
     * it to a fixed height and shows the row count.
     */
    public static final int SPREAD = 1;
    /**
     * Message.what for every delayed scroll request posted to handler. handleMessage acts on no
     * other code, and it expects the target view in msg.obj.
     */
    public static final int SRCOLL_CODE = 1024;
    public static final int UP = 0;
    /**
     * Singleton instance built lazily by getInstence. dispose nulls it, so the next getInstence
     * call builds a fresh page with a new view.
     */
    private static NameCardEditPage     instence;
    /**
     * Group names the membership dialog still offers. adapterMemberShips is built over this exact
     * list object, so callers must change its contents rather than replace it, then call
     * notifyDataSetChanged. A picked name is removed from it, and deleting a circle group row adds
     * that name back.
     */
    private ArrayList<String>           mListMemberShipsToChoice   = new ArrayList<String>();
    private NamecardAddFieldAdapter     adapterMemberShips;
    private BaseAlertDialog             mDialogResetDate;
    private Dialog                      mDialogAddMemberShip, mDialogAddMore, mDialogBirthdayRemind;
    /**
     * Date chosen in the birthday picker. The picker listener sets it; changBirthday and the
     * birthday delete button set it back to null.
     */
    private Date                        mdDateBirthday;
    private LinearLayout                mLinearLayoutEcpaccountsView;
    private LinearLayout                mLinearLayoutOrgView, mLinearLayoutPhoneView,
                                        mLinearLayoutAddrView, mLinearLayoutEmailView,
                                        mLinearLayoutNetView, mLinearLayoutNoteView,
                                        mLinearLayoutMemberShipView,
                                        mLinearLayoutMemberShipChoiceView,
                                        mLinearLayoutSexView, mLinearLayoutBirthdayView,
                                        mLinearLayoutNickNameView;
    private RelativeLayout              mRelativeLayoutBirthdayRemindView;
    private TextView                    mTextViewBirthdayRemind, mTextViewBirthdayRemindTitle;
    private EditText                    tvDisplayName;
    private LinearLayout                mLinearLayoutOrgAddViewGroup, mLinearLayoutPhoneAddViewGroup,
                                        mLinearLayoutAddrAddViewGroup, mLinearLayoutEmailAddViewGroup,
                                        mLinearLayoutNetAddViewGroup,
                                        mLinearLayoutMemberAddViewGroup;
    private EditText                    mEditTextNote, mEditTextNickName;
    private TextView                    mTextViewOrg, mTextViewPhone, mTextViewAddr, mTextViewNet,
                                        mTextViewEmail, mTextViewMemberShipChoice, mTextViewRemark;
    private TextView                    mTextViewBirthday;
    private ImageButton                 mImageButtonAddMoreOrg, mImageButtonAddMorePhone,
                                        mImageButtonAddMoreAddr, mImageButtonAddMoreEmail,
                                        mImageButtonAddMoreNet, mImageButtonBirthdayReset,
                                        mImageButtonSave, mImageButtonContactInfoBack;
    private ImageButton                 mImageButtonDeleteNickName, mImageButtonDeleteNote,
                                        mImageButtonDeleteBirthday, mImageButtonDeleteBirthdayRemind;
    private NamecardAddFieldAdapter     addMoreFieldAdapter;
    private RadioButton                 mRadioButtonsSexFemale, mRadioButtonsSexMale,
                                        mRadioButtonsSexOther;
    private ListView                    chooseListView;
    private LinearLayout                mAddMore;
    private Button                      mButtonDelete;
    /**
     * Field names the add-more button still offers. initFields refills it from the resource array
     * on each enter. getContactInfo removes the names of sections the contact already has, and the
     * row delete listeners put a name back once its section empties. The add-more dialog only
     * opens while this list is non-empty.
     */
    private ArrayList<String>           mListFields                = new ArrayList<String>();
    private ImageView                   contactPhotoImageView;
    /**
     * Lets handleBack pass through. While false, back shows the discard confirmation. A successful
     * save, a confirmed discard or the edit-success notification sets it to true right before
     * onBackPressed, and enter resets it.
     */
    private boolean                     out                        = false;
    private Dialog                      modifyUserPhotoDlg;
    private ProgressDialog              progressDialog;
    private InputMethodManager          mInputMethodManager;
    /**
     * File the camera intent is told to write into. captureImage sets it to a new random name on
     * each capture.
     */
    public File                         mImageFile;
    private View                        mViewHead;
    /**
     * Profile being edited. Every load and save reads and writes this one object. init sets it,
     * and handleBack nulls it when the page is really left.
     */
    private ECPContactRawProfile        rawContactProfile;
    /**
     * Photo shown in the header. leave recycles it, so it must not be reused after the page is
     * left.
     */
    private Bitmap                      headBitmap;
    private Group                       groupLocal;
    /**
     * Group name to Group lookup used to resolve memberships to ids and uids. setGroupMap stores
     * the caller's map itself, and leave clears it, which also empties that caller's map object.
     */
    private HashMap<String, Group>      groupMap                   = new HashMap<String, Group>();
    private ArrayList<Group>            ownLocalGroups             = new ArrayList<Group>();
    private ArrayList<String>           ownCircleGroups            = new ArrayList<String>();
    private ArrayList<String>           ownAllGroup                = new ArrayList<String>();
    private EditContactAction           editContsctdAction;
    /**
     * Pending membership changes by group name. saveOrEdit sends them through sendCMDUpdataGroup,
     * and only when both lists are empty does it start the contact edit right away. Neither list
     * holds duplicates, because both are checked with contains before adding.
     */
    private ArrayList<String>           groupsToAdd                = new ArrayList<String>();
    private ArrayList<String>           groupsToSub                = new ArrayList<String>();
    private ScrollView                  mScrollView;

    /**
     * Carries the delayed scroll requests, so the scroll runs on the thread that created the page
     * after the newly added row has been laid out.
     */
    private Handler handler = new Handler() {

                                public void handleMessage(android.os.Message msg) {

                                    View v = (View) msg.obj;
                                    switch (msg.what) {
                                        case SRCOLL_CODE:

                                            // The view's window position becomes the scroll
                                            // target: x stays at the view's left edge and y is its
                                            // top plus its height. For a view at window y 900 and
                                            // height 60 the ScrollView is scrolled to y 960, which
                                            // uses window coordinates rather than the view's
                                            // offset inside the ScrollView.
                                            int[] location = new int[2];
                                            v.getLocationInWindow(location);
                                            ECPLog.lhh_d("location=" + Arrays.toString(location));
                                            ECPLog.lhh_d("[" + location[0] + " " + v.getTop()
                                                            + msg.arg1 + "]");
                                            mScrollView.scrollTo(location[0], location[1]
                                                            + v.getHeight());
                                            break;

                                        default:
                                            break;

                                    }

                                };
                            };

    /**
     * Copies the names into the list adapterMemberShips already wraps instead of swapping the
     * reference, so the adapter sees the change. adapterMemberShips only exists after createView
     * has run setupView, so this must not be called before the view is created.
     */
    public void setListMemberShipsToChoice(ArrayList<String> listMemberShipsToChoice) {
        mListMemberShipsToChoice.clear();
        mListMemberShipsToChoice.addAll(listMemberShipsToChoice);

        adapterMemberShips.notifyDataSetChanged();

    }

    /**
     * Stores the reference without copying, so later changes by the caller show up here.
     */
    public void setGroupMap(HashMap<String, Group> groupMap) {
        this.groupMap = groupMap;
    }

    public void setLocalGroup(Group group) {
        this.groupLocal = group;
    }

    /**
     * The activity is only used the first time. Later calls return the existing page whatever
     * activity they pass.
     */
    public static NameCardEditPage getInstence(MainFrontActivity t) {
        if (instence == null) {
            instence = new NameCardEditPage(t);
        }
        return instence;
    }

    private NameCardEditPage(MainFrontActivity t) {
        super(t);
    }

    /**
     * Builds the view once and returns the cached one afterwards. setupView must run before
     * addListener, because addListener uses the widget fields that setupView fills.
     */
    @Override
    public View createView(BaseActivity baseActivity, int initializers) {
        if (curMyView != null) {
            return curMyView;
        }
        mInputMethodManager = (InputMethodManager) baseActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        curMyView = LayoutInflater.from(context).inflate(R.layout.namecard_edit, null);
        // One EditContactAction per view. saveOrEdit, deleteContact and the group-update reply all
        // start it with the shared profile.
        editContsctdAction = new EditContactAction((MainFrontActivity) baseActivity);
        setupView();
        addListener();
        return curMyView;
    }

    private void setupView() {
        // Looks up every widget once. The add-more buttons get tag 1 (SPREAD) here; adding a row
        // later resets a button's tag to 0 and toggles its group open.
        mImageButtonContactInfoBack = (ImageButton) curMyView
                        .findViewById(R.id.contact_info_back);
        mImageButtonSave = (ImageButton) curMyView.findViewById(R.id.edit_contact_btn);
        mImageButtonSave.setBackgroundResource(R.drawable.center_edit_save);
        mButtonDelete = (Button) curMyView.findViewById(R.id.namecard_edit_delete_contact);
        mImageButtonBirthdayReset = (ImageButton) curMyView
                        .findViewById(R.id.namecard_edit_birthday_content_delete);
        mAddMore = (LinearLayout) curMyView.findViewById(R.id.namecard_edit_add_more);
        contactPhotoImageView = (ImageView) curMyView.findViewById(R.id.contact_logo);
        mViewHead = curMyView.findViewById(R.id.contact_info_basic);
        mScrollView = (ScrollView) curMyView.findViewById(R.id.local_edit_info);
        mLinearLayoutEcpaccountsView = (LinearLayout) curMyView
                        .findViewById(R.id.namecard_edit_ecpaccount_view);
        mLinearLayoutOrgView = (LinearLayout) curMyView
                        .findViewById(R.id.namecard_edit_org_view);
        mLinearLayoutPhoneView = (LinearLayout) curMyView
                        .findViewById(R.id.namecard_edit_phone_view);
        mLinearLayoutAddrView = (LinearLayout) curMyView
                        .findViewById(R.id.namecard_edit_addr_view);
        mLinearLayoutEmailView = (LinearLayout) curMyView
                        .findViewById(R.id.namecard_edit_email_view);
        mLinearLayoutNetView = (LinearLayout) curMyView
                        .findViewById(R.id.namecard_edit_net_view);
        mLinearLayoutMemberShipView = (LinearLayout) curMyView
                        .findViewById(R.id.namecard_edit_membership_view);
        mLinearLayoutMemberShipChoiceView = (LinearLayout) curMyView
                        .findViewById(R.id.namecard_edit_membership_choise_view);
        mLinearLayoutSexView = (LinearLayout) curMyView
                        .findViewById(R.id.namecard_edit_sex_view);
        mRelativeLayoutBirthdayRemindView = (RelativeLayout) curMyView
                        .findViewById(R.id.namecard_edit_birthday_remind_view);
        mTextViewBirthdayRemindTitle = (TextView) curMyView
                        .findViewById(R.id.namecard_edit_biethday_remind_title_name);
        mLinearLayoutNoteView = (LinearLayout) curMyView
                        .findViewById(R.id.namecard_edit_note_view);
        mLinearLayoutBirthdayView = (LinearLayout) curMyView
                        .findViewById(R.id.namecard_edit_birthday_view);
        mLinearLayoutNickNameView = (LinearLayout) curMyView
                        .findViewById(R.id.namecard_edit_nickname_view);
        mLinearLayoutOrgAddViewGroup = (LinearLayout) curMyView
                        .findViewById(R.id.namecard_edit_org_ll);
        mLinearLayoutPhoneAddViewGroup = (LinearLayout) curMyView
                        .findViewById(R.id.namecard_edit_phone_ll);
        mLinearLayoutAddrAddViewGroup = (LinearLayout) curMyView
                        .findViewById(R.id.namecard_edit_addr_ll);
        mLinearLayoutEmailAddViewGroup = (LinearLayout) curMyView
                        .findViewById(R.id.namecard_edit_email_ll);
        mLinearLayoutNetAddViewGroup = (LinearLayout) curMyView
                        .findViewById(R.id.namecard_edit_net_ll);
        mLinearLayoutMemberAddViewGroup = (LinearLayout) curMyView
                        .findViewById(R.id.namecard_edit_membership_ll);
        mTextViewOrg = (TextView) curMyView.findViewById(R.id.namecard_edit_org_add_more_tv);
        mTextViewPhone = (TextView) curMyView.findViewById(R.id.namecard_edit_phone_add_more_tv);
        mTextViewAddr = (TextView) curMyView.findViewById(R.id.namecard_edit_addr_add_more_tv);
        mTextViewNet = (TextView) curMyView.findViewById(R.id.namecard_edit_net_add_more_tv);
        mTextViewEmail = (TextView) curMyView.findViewById(R.id.namecard_edit_email_add_more_tv);
        mTextViewMemberShipChoice = (TextView) curMyView
                        .findViewById(R.id.namecard_edit_membership_choise_tv);
        tvDisplayName = (EditText) curMyView.findViewById(R.id.contact_displayname);
        // The display name is edited in place, so the EditText is forced visible whatever the
        // layout declares.
        tvDisplayName.setVisibility(View.VISIBLE);
        mTextViewRemark = (TextView) curMyView.findViewById(R.id.contact_sign_value);
        mEditTextNote = (EditText) curMyView.findViewById(R.id.namecard_edit_note_content);
        mEditTextNickName = (EditText) curMyView
                        .findViewById(R.id.namecard_edit_nickname_content);
        mTextViewBirthday = (TextView) curMyView
                        .findViewById(R.id.namecard_edit_birthday_content);
        mTextViewBirthdayRemind = (TextView) curMyView
                        .findViewById(R.id.namecard_edit_birthday_remind_sp);
        mRadioButtonsSexFemale = (RadioButton) curMyView
                        .findViewById(R.id.namecard_edit_sex_female);
        mRadioButtonsSexMale = (RadioButton) curMyView.findViewById(R.id.namecard_edit_sex_male);
        mRadioButtonsSexOther = (RadioButton) curMyView
                        .findViewById(R.id.namecard_edit_sex_other);
        mImageButtonDeleteNickName = (ImageButton) curMyView
                        .findViewById(R.id.namecard_edit_nickname_content_delete);
        mImageButtonDeleteNote = (ImageButton) curMyView
                        .findViewById(R.id.namecard_edit_note_content_delete);
        mImageButtonDeleteBirthday = (ImageButton) curMyView
                        .findViewById(R.id.namecard_edit_birthday_content_delete);
        mImageButtonDeleteBirthdayRemind = (ImageButton) curMyView
                        .findViewById(R.id.namecard_edit_birthday_remind_delete);
        mImageButtonAddMoreAddr = (ImageButton) curMyView
                        .findViewById(R.id.namecard_edit_addr_add_more);
        // Initial tag 1 means SPREAD: a toggle before any row is added clamps the empty group and
        // shows a count of 0.
        mImageButtonAddMoreAddr.setTag(1);
        mImageButtonAddMoreEmail = (ImageButton) curMyView
                        .findViewById(R.id.namecard_edit_email_add_more);
        mImageButtonAddMoreEmail.setTag(1);
        mImageButtonAddMoreNet = (ImageButton) curMyView
                        .findViewById(R.id.namecard_edit_net_add_more);
        mImageButtonAddMoreNet.setTag(1);
        mImageButtonAddMoreOrg = (ImageButton) curMyView
                        .findViewById(R.id.namecard_edit_org_add_more);
        mImageButtonAddMoreOrg.setTag(1);
        mImageButtonAddMorePhone = (ImageButton) curMyView
                        .findViewById(R.id.namecard_edit_phone_add_more);
        mImageButtonAddMorePhone.setTag(1);

        // adapterMemberShips wraps mListMemberShipsToChoice, and addMoreFieldAdapter wraps
        // mListFields. Both must exist before the dialogs below are built, because
        // initAddMembersDialog installs adapterMemberShips on its list view.
        adapterMemberShips = new NamecardAddFieldAdapter(bActivity,
                        mListMemberShipsToChoice, false);
        addMoreFieldAdapter = new NamecardAddFieldAdapter(bActivity, mListFields, true);

        // All four dialogs are built once per view and then only shown and dismissed. The add-more
        // and membership dialogs keep their content between visits.
        initDialogDate();
        initAddMoreDialog();
        initAddMembersDialog();
        initBirthdayRemindDialog();
    }

    /**
     * One shared clickListener serves every clickable widget and dispatches on the view id. A new
     * clickable widget needs both a registration here and a case in that switch.
     */
    private void addListener() {
        mButtonDelete.setOnClickListener(clickListener);
        mImageButtonContactInfoBack.setOnClickListener(clickListener);
        mImageButtonBirthdayReset.setOnClickListener(clickListener);
        mAddMore.setOnClickListener(clickListener);
        mImageButtonSave.setOnClickListener(clickListener);
        mTextViewBirthday.setOnClickListener(clickListener);
        mImageButtonDeleteNickName.setOnClickListener(clickListener);
        mImageButtonDeleteNote.setOnClickListener(clickListener);
        mImageButtonDeleteBirthday.setOnClickListener(clickListener);
        mImageButtonDeleteBirthdayRemind.setOnClickListener(clickListener);
        mImageButtonAddMoreAddr.setOnClickListener(clickListener);
        mImageButtonAddMoreEmail.setOnClickListener(clickListener);
        mImageButtonAddMoreNet.setOnClickListener(clickListener);
        mImageButtonAddMoreOrg.setOnClickListener(clickListener);
        mImageButtonAddMorePhone.setOnClickListener(clickListener);

        mTextViewOrg.setOnClickListener(clickListener);
        mTextViewPhone.setOnClickListener(clickListener);
        mTextViewAddr.setOnClickListener(clickListener);
        mTextViewNet.setOnClickListener(clickListener);
        mTextViewEmail.setOnClickListener(clickListener);

        tvDisplayName.setOnClickListener(clickListener);
        mEditTextNote.setOnClickListener(clickListener);
        mEditTextNickName.setOnClickListener(clickListener);

        contactPhotoImageView.setOnClickListener(clickListener);
        mTextViewBirthdayRemind.setOnClickListener(clickListener);
        mTextViewMemberShipChoice.setOnClickListener(clickListener);
        // The membership icon and the contact header area have no fields, so they are looked up at
        // registration time. They share cases with the membership label and the photo.
        curMyView.findViewById(R.id.namecard_edit_membership_choise_icon).setOnClickListener(
                        clickListener);
        curMyView.findViewById(R.id.contact_head).setOnClickListener(clickListener);
    }

    /**
     * Restores the full list of field names from resources on every enter. This undoes removals
     * made during the previous visit before getContactInfo removes the sections present on this
     * contact. It must run before that load, or the removals would be overwritten.
     */
    private void initFields() {
        String[] files = bActivity.getResources().getStringArray(
                        R.array.namecard_fields_list_texts);
        mListFields.clear();
        for (String string : files) {
            mListFields.add(string);
        }
    }

    /**
     * Builds the birthday dialog around a DatePicker created in code. The picker keeps its last
     * position between openings, because the dialog is built once per view.
     */
    private void initDialogDate() {
        BaseAlertDialog.Builder builder = new BaseAlertDialog.Builder(context);
        final DatePicker datePicker = new DatePicker(context);

        datePicker.setBackgroundResource(R.color.diglog_date_color);

        OnDateChangedListener changedListener = new OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months and the deprecated Date constructor months are both
                // zero-based, and Date takes the year minus 1900. Picking 1990, month index 4, day
                // 15 gives Date(90, 4, 15), which the positive button formats as 1990-05-15.
                mdDateBirthday = new Date(year - 1900, monthOfYear, dayOfMonth);
            }
        };

        // Sets the picker's starting position and installs the listener that records each change
        // into mdDateBirthday. The month argument is zero-based, so 1 is the second month of 2000.
        datePicker.init(2000, 1, 1, changedListener);
        builder.setTitle("设置日期").setView(datePicker);

        // Cancel only closes the dialog. The birthday text and mdDateBirthday are left as they
        // were.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialogResetDate.dismiss();
            }
        });

        // If the picker was never moved, the date stays null (changBirthday clears it before
        // showing the dialog), so the date the picker shows is formatted instead.
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String str;
                if (mdDateBirthday != null) {
                    str = new SimpleDateFormat("yyyy-MM-dd").format(mdDateBirthday);
                    mTextViewBirthday.setText(str);
                    mImageButtonBirthdayReset.setVisibility(View.VISIBLE);
                } else {
                    mTextViewBirthday.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(
                                    datePicker.getYear() - 1900, datePicker.getMonth(),
                                    datePicker.getDayOfMonth())));
                    mImageButtonBirthdayReset.setVisibility(View.VISIBLE);
                }
                mDialogResetDate.dismiss();
            }
        });

        // Created once and reused. changBirthday shows it after clearing the previous choice.
        mDialogResetDate = builder.create();

    }

    /**
     * Builds the add-field dialog from parallel data. Entry i of the field-name array is paired
     * with type-label array typeResList[i] and type-code list types.get(i). Indices 0 to 4 of
     * typeResList are filled and five code lists are added, so the loop needs the resource array
     * to hold exactly five names in the order phone, email, address, organization, other.
     */
    private void initAddMoreDialog() {
        mDialogAddMore = new Dialog(context, R.style.ctcDialogTheme);
        LayoutInflater inflateAddGroup = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflateAddGroup.inflate(R.layout.namecard_add_field_dialog, null);

        TextView title = (TextView) view.findViewById(R.id.comm_header_bar_name);
        title.setText("添加字段");

        String[] fileds = bActivity.getResources().getStringArray(
                        R.array.namecard_fields_list_texts);

        ArrayList<int[]> types = new ArrayList<int[]>();

        int[] typeResList = new int[fileds.length];
        typeResList[0] = R.array.namecard_num_type_list_texts;
        typeResList[1] = R.array.namecard_mail_type_list_texts;
        typeResList[2] = R.array.namecard_addr_type_list_texts;
        typeResList[3] = R.array.namecard_orgs_type_list_texts;
        typeResList[4] = R.array.namecard_other_type_list_texts;

        // Each code list maps positions in its label array to stored type codes. For phones, label
        // index 0 carries code 2 and index 1 carries code 1. The same lists are repeated in
        // addFiledByType and getContactInfo, so the three copies must be changed together.
        final int[] listPhone = { 2, 1, 3, 4, 5, 6, 7, 0 };
        types.add(listPhone);
        final int[] listEmail = { 1, 2, 4, 3, 0 };
        types.add(listEmail);
        final int[] listAddr = { 1, 2, 3, 0 };
        types.add(listAddr);
        int listOrg[] = { 1, 2, 0 };
        types.add(listOrg);
        // Codes for the extra field names. addNewField parses the type string it receives for the
        // other field as an index into the same other-type array to find the section name.
        int listOther[] = { 0, 1, 2, 3 };
        types.add(listOther);

        ArrayList<FieldInfo> fieldInfos = new ArrayList<FieldInfo>();
        int size = fileds.length;
        for (int i = 0; i < size; i++) {
            FieldInfo fieldInfo = new FieldInfo(fileds[i],
                            bActivity.getResources().getStringArray(typeResList[i]), types.get(i));
            fieldInfos.add(fieldInfo);
        }

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.listviewchoose);
        NameCardEditmMoreFieldList cardEditmMoreFieldList = new NameCardEditmMoreFieldList(
                        bActivity, fieldInfos);
        // The field list view is added to the layout first, because its LayoutParams are only
        // created by that addView. They are LinearLayout params because the parent is a
        // LinearLayout, which makes the cast valid. They are then widened to fill the dialog.
        layout.addView(cardEditmMoreFieldList.getFieldView());
        LayoutParams params = (LayoutParams) cardEditmMoreFieldList.getFieldView()
                        .getLayoutParams();

        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        cardEditmMoreFieldList.getFieldView().setLayoutParams(params);
        // Makes this page the callback target, so a choice in the list arrives through addNewField
        // or addUserDefined.
        cardEditmMoreFieldList.setiDialViewCallBack(this);
        Button btn_cansol = (Button) view.findViewById(R.id.dialog_btn_cansol);
        btn_cansol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mDialogAddMore.dismiss();
            }
        });
        mDialogAddMore.getWindow().setContentView(view);

    }

    /**
     * Builds the membership picker over adapterMemberShips. Its items change through
     * setListMemberShipsToChoice, through this click handler, and through the membership row
     * delete listener.
     */
    private void initAddMembersDialog() {
        mDialogAddMemberShip = new Dialog(context, R.style.ctcDialogTheme);
        LayoutInflater inflateAddGroup = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflateAddGroup.inflate(R.layout.namecard_add_field_choosenum, null);
        TextView title = (TextView) view.findViewById(R.id.comm_header_bar_name);
        title.setText("添加分组");

        chooseListView = (ListView) view.findViewById(R.id.chooselist);
        chooseListView.setAdapter(adapterMemberShips);
        chooseListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked name is removed from the choices so it cannot be picked twice.
                // Deleting its row later adds it back only for circle groups.
                String memberShip = mListMemberShipsToChoice.get(position);

                mListMemberShipsToChoice.remove(memberShip);
                adapterMemberShips.notifyDataSetChanged();

                // addFiledByType adds the chosen group as a membership row.
                addFiledByType("分组", new String[][] { {
                                                        memberShip,
                }, }, true);

                mDialogAddMemberShip.dismiss();

            }
        });
        Button btn_cansol = (Button) view.findViewById(R.id.dialog_btn_cansol);
        btn_cansol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mDialogAddMemberShip.dismiss();
            }
        });
        mDialogAddMemberShip.getWindow().setContentView(view);

    }

    /**
     * Builds the birthday reminder picker from a fixed resource list. This reassigns the shared
     * chooseListView field, so afterwards the field refers to this dialog's list, while the
     * membership dialog keeps its own list view.
     */
    private void initBirthdayRemindDialog() {
        mDialogBirthdayRemind = new Dialog(context, R.style.ctcDialogTheme);
        LayoutInflater inflateAddGroup = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflateAddGroup.inflate(R.layout.namecard_add_field_choosenum, null);
        TextView title = (TextView) view.findViewById(R.id.comm_header_bar_name);
        title.setText("生日提醒");

        chooseListView = (ListView) view.findViewById(R.id.chooselist);
        final String[] strs = bActivity.getResources().getStringArray(
                        R.array.namecard_edit_birthday_remind_list_texts);

        ArrayList<String> remindMode = new ArrayList<String>();
        for (String string : strs) {
            remindMode.add(string);
        }
        NamecardAddFieldAdapter adapter = new NamecardAddFieldAdapter(bActivity, remindMode,
                        false);
        chooseListView.setAdapter(adapter);
        chooseListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is read from the same array the adapter was filled from, so position
                // maps straight to a label. Only the label text changes.
                String remind = strs[position];
                mTextViewBirthdayRemind.setText(remind);
                mDialogBirthdayRemind.dismiss();

            }
        });
        Button btn_cansol = (Button) view.findViewById(R.id.dialog_btn_cansol);
        btn_cansol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mDialogBirthdayRemind.dismiss();
            }
        });
        mDialogBirthdayRemind.getWindow().setContentView(view);
    }

    /**
     * Shows one field section and fills it. data holds rows of strings: phone, email, address and
     * organization use one row per entry; website and membership read every value of data[0];
     * nickname, note, birthday and sex read only data[0][0]. Null data adds one blank row where
     * the section has rows. scroll posts a delayed scroll to the section.
     */
    private void addFiledByType(String type, String[][] data, boolean scroll) {

        // Types are matched on exact Chinese field names, the same strings as in the resource
        // array and in the mListFields entries. A name not listed does nothing.
        if ("电话".equals(type)) {
            mLinearLayoutPhoneView.setVisibility(View.VISIBLE);
            mLinearLayoutPhoneAddViewGroup.setVisibility(View.VISIBLE);
            // Phone type codes in label order, matching listPhone in initAddMoreDialog.
            ArrayList<Integer> list = new ArrayList<Integer>();
            list.add(2);
            list.add(1);
            list.add(3);
            list.add(4);
            list.add(5);
            list.add(6);
            list.add(7);
            list.add(0);
            addField(data, "电话", list, R.id.namecard_edit_phone_view,
                            mLinearLayoutPhoneAddViewGroup, R.array.namecard_num_type_list_texts,
                            bActivity.getResources().getString(R.string.namecard_edit_hint_phone),
                            mTextViewPhone, mImageButtonAddMorePhone, scroll);

        } else if ("邮箱".equals(type)) {
            mLinearLayoutEmailView.setVisibility(View.VISIBLE);
            mLinearLayoutEmailAddViewGroup.setVisibility(View.VISIBLE);
            ArrayList<Integer> list = new ArrayList<Integer>();
            list.add(1);
            list.add(2);
            list.add(4);
            list.add(3);
            list.add(0);
            addField(data, "邮箱", list, R.id.namecard_edit_email_view, mLinearLayoutEmailAddViewGroup,
                            R.array.namecard_mail_type_list_texts, bActivity.getResources()
                                            .getString(R.string.namecard_edit_hint_email),
                            mTextViewEmail, mImageButtonAddMoreEmail, scroll);
        } else if ("地址".equals(type)) {
            mLinearLayoutAddrView.setVisibility(View.VISIBLE);
            mLinearLayoutAddrAddViewGroup.setVisibility(View.VISIBLE);
            ArrayList<Integer> list = new ArrayList<Integer>();
            list.add(1);
            list.add(2);
            list.add(3);
            list.add(0);
            addField(data, "地址", list, R.id.namecard_edit_addr_view, mLinearLayoutAddrAddViewGroup,
                            R.array.namecard_addr_type_list_texts, bActivity.getResources()
                                            .getString(R.string.namecard_edit_hint_addr),
                            mTextViewAddr, mImageButtonAddMoreAddr, scroll);
        } else if ("组织".equals(type)) {
            mLinearLayoutOrgView.setVisibility(View.VISIBLE);
            mLinearLayoutOrgAddViewGroup.setVisibility(View.VISIBLE);
            // Organizations use their own row view and delete listener, so they bypass addField.
            addOrg(data);
        } else if ("网站".equals(type)) {
            mLinearLayoutNetView.setVisibility(View.VISIBLE);
            mLinearLayoutNetAddViewGroup.setVisibility(View.VISIBLE);
            // Websites come as one row of URLs. Null data gives addFieldForSingle a null array,
            // and it then adds a single blank row.
            String[] nets = null;
            if (data != null) {
                nets = data[0];
            }
            addFieldForSingle("在此输入网址", nets, mLinearLayoutNetAddViewGroup, true, scroll);

        } else if ("备注".equals(type)) {
            mLinearLayoutNoteView.setVisibility(View.VISIBLE);
            if (data != null) {
                String note = data[0][0];
                // The note goes through CommonUtil.identifyFaceExpression rather than setText, the
                // same way the remark is shown.
                CommonUtil.identifyFaceExpression(context, mEditTextNote, note);
            }
            // The 500 ms delay lets the newly shown view get a layout pass first. handleMessage
            // depends on getLocationInWindow and getHeight, which are only meaningful after
            // layout.
            if (scroll) {
                mEditTextNote.requestFocus();
                android.os.Message message = android.os.Message.obtain();
                message.obj = mEditTextNote;
                message.what = SRCOLL_CODE;
                handler.sendMessageDelayed(message, 500);
            }

        } else if ("分组".equals(type)) {
            mLinearLayoutMemberShipView.setVisibility(View.VISIBLE);
            mLinearLayoutMemberShipChoiceView.setVisibility(View.VISIBLE);
            if (data != null) {
                // Each name goes through addMemberShip, which skips empty names and the membership
                // dialog title and records names not already owned as pending adds.
                for (String memberShip : data[0]) {
                    addMemberShip(memberShip);
                }
            }
        } else if ("昵称".equals(type)) {
            mLinearLayoutNickNameView.setVisibility(View.VISIBLE);
            if (data != null) {
                mEditTextNickName.setText(data[0][0]);
            }
            if (scroll) {
                android.os.Message message = android.os.Message.obtain();
                message.obj = mEditTextNickName;
                message.what = SRCOLL_CODE;
                handler.sendMessageDelayed(message, 500);
            }
        } else if ("生日".equals(type)) {
            mLinearLayoutBirthdayView.setVisibility(View.VISIBLE);
            mLinearLayoutBirthdayView.requestFocus();
            if (data != null) {
                String birthday = data[0][0];
                mTextViewBirthday.setText(birthday);
            }

            if (scroll) {
                android.os.Message message = android.os.Message.obtain();
                message.obj = mTextViewBirthday;
                message.what = SRCOLL_CODE;
                handler.sendMessageDelayed(message, 500);
            }

        } else if ("性别".equals(type)) {
            mLinearLayoutSexView.setVisibility(View.VISIBLE);
            mLinearLayoutSexView.requestFocus();
            // With no data the sex is empty, no branch matches, and the radio buttons keep
            // whatever state they had.
            String sex = "";
            if (data != null) {
                sex = data[0][0];
            }

            if (User_sex_enum.F.getValue().equals(sex)) {
                mRadioButtonsSexFemale.setChecked(true);
            } else if (User_sex_enum.M.getValue().equals(sex)) {
                mRadioButtonsSexMale.setChecked(true);
            } else if (User_sex_enum.O.getValue().equals(sex)) {
                mRadioButtonsSexOther.setChecked(true);
            }

            if (scroll) {
                android.os.Message message = android.os.Message.obtain();
                message.obj = mLinearLayoutSexView;
                message.what = SRCOLL_CODE;
                handler.sendMessageDelayed(message, 500);
            }

        }
    }

    private void changBirthday() {
        mdDateBirthday = null;
        mDialogResetDate.show();
    }

    /**
     * Rebuilds the form from the profile. The account, phone, address and email arrays become
     * read-only rows in mLinearLayoutEcpaccountsView. Then the photo, name and remark are set, and
     * each editable section is either shown through addFiledByType, with its name removed from
     * mListFields, or hidden. Editable row groups are cleared first because this singleton's views
     * outlive each visit.
     */
    private void getContactInfo(ECPContactRawProfile rawContactProfile) {

        mLinearLayoutEcpaccountsView.removeAllViews();
        // A non-null account array locks parts of the form: the header edit mark is hidden, the
        // sex buttons stop reacting to clicks, and the add-more entry is hidden when
        // local_contact_id is 0. A null array re-enables all three, which matters because the
        // previous contact may have locked them.
        if (rawContactProfile.ecp_account != null) {
            int length = rawContactProfile.ecp_account.length;
            for (int i = 0; i < length; i++) {
                if (Util.isNotEmpty(rawContactProfile.ecp_account[i])) {
                    View view = LayoutInflater.from(bActivity).inflate(
                                    R.layout.namecard_info_detail_item, null);
                    RelativeLayout relativeLayout = (RelativeLayout) view
                                    .findViewById(R.id.card_title_line);
                    TextView textViewTitle = (TextView) view.findViewById(R.id.card_title_name);

                    // The section title is tied to index 0, so when the first account entry is
                    // empty no account row carries the title.
                    if (i == 0) {
                        relativeLayout.setVisibility(View.VISIBLE);
                        textViewTitle.setText("社交");
                    } else {
                        relativeLayout.setVisibility(View.GONE);
                    }

                    TextView tvName = (TextView) view.findViewById(R.id.card_kind_item_name);
                    tvName.setText("协同通讯");

                    EditText tvContent = (EditText) view
                                    .findViewById(R.id.card_kind_item_content);
                    tvContent.setText(rawContactProfile.ecp_account[i]);

                    mLinearLayoutEcpaccountsView.addView(view);
                }
            }
            curMyView.findViewById(R.id.contact_head_edit).setVisibility(View.GONE);
            if (null != rawContactProfile && rawContactProfile.local_contact_id == 0) {
                mAddMore.setVisibility(View.GONE);// 协同通讯人员不能添加其他项了
            }
            mRadioButtonsSexFemale.setClickable(false);
            mRadioButtonsSexMale.setClickable(false);
            mRadioButtonsSexOther.setClickable(false);
        } else {
            curMyView.findViewById(R.id.contact_head_edit).setVisibility(View.VISIBLE);
            mAddMore.setVisibility(View.VISIBLE);
            mRadioButtonsSexFemale.setClickable(true);
            mRadioButtonsSexMale.setClickable(true);
            mRadioButtonsSexOther.setClickable(true);
        }

        if (rawContactProfile.ecp_phones != null) {
            int label;
            // Maps each phone type code to its label text by pairing listPhone with the label
            // array position by position. Each entry holds the number at 0, a type code at 1 and a
            // custom label at 2. Code "0" shows the custom label, a numeric code shows its mapped
            // label (code 1 gives phones[1], code 2 gives phones[0]), and an empty code falls back
            // to code 2, the first label.
            ArrayList<Integer> listPhone = new ArrayList<Integer>();
            listPhone.add(2);
            listPhone.add(1);
            listPhone.add(3);
            listPhone.add(4);
            listPhone.add(5);
            listPhone.add(6);
            listPhone.add(7);
            listPhone.add(0);

            String phones[] = bActivity.getResources().getStringArray(
                            R.array.namecard_num_type_list_texts);
            int size = listPhone.size();

            HashMap<Integer, String> phoneMap = new HashMap<Integer, String>();

            for (int i = 0; i < size; i++) {
                phoneMap.put(listPhone.get(i), phones[i]);
            }

            // Counts rows that were actually shown, so the title goes on the first non-null entry
            // even when earlier entries are null. The account loop uses the index instead.
            int title = 0;

            int length = rawContactProfile.ecp_phones.length;
            for (int i = 0; i < length; i++) {
                if (rawContactProfile.ecp_phones[i] == null) {
                    continue;
                }
                View view = LayoutInflater.from(bActivity).inflate(
                                R.layout.namecard_info_detail_item, null);
                RelativeLayout relativeLayout = (RelativeLayout) view
                                .findViewById(R.id.card_title_line);
                TextView textViewTitle = (TextView) view.findViewById(R.id.card_title_name);

                if (title == 0) {
                    relativeLayout.setVisibility(View.VISIBLE);
                    textViewTitle.setText("联系方式");
                    title++;
                } else {
                    relativeLayout.setVisibility(View.GONE);
                }
                String phone[] = rawContactProfile.ecp_phones[i];
                TextView tvName = (TextView) view.findViewById(R.id.card_kind_item_name);

                String type = phone[1];
                if ("0".equals(type)) {
                    tvName.setText(phone[2]);
                } else if (Util.isNotEmpty(type)) {
                    label = Integer.parseInt(type);
                    tvName.setText(phoneMap.get(label));
                } else {
                    tvName.setText(phoneMap.get(2));
                }

                EditText tvContent = (EditText) view.findViewById(R.id.card_kind_item_content);
                tvContent.setText(phone[0]);
                mLinearLayoutEcpaccountsView.addView(view);
            }
        }

        if (rawContactProfile.ecp_addresses != null) {
            int label;
            // Same lookup as phones, using the address code order. An empty type falls back to
            // code 1, which is the first address label.
            ArrayList<Integer> listAddr = new ArrayList<Integer>();
            listAddr.add(1);
            listAddr.add(2);
            listAddr.add(3);
            listAddr.add(0);

            String addrs[] = bActivity.getResources().getStringArray(
                            R.array.namecard_addr_type_list_texts);
            int size = listAddr.size();
            HashMap<Integer, String> addrMap = new HashMap<Integer, String>();
            for (int i = 0; i < size; i++) {
                addrMap.put(listAddr.get(i), addrs[i]);
            }

            int title = 0;
            int length = rawContactProfile.ecp_addresses.length;
            for (int i = 0; i < length; i++) {
                if (rawContactProfile.ecp_addresses[i] == null) {
                    continue;
                }else{
                    View view = LayoutInflater.from(bActivity).inflate(R.layout.namecard_info_detail_item, null);
                    RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.card_title_line);
                    TextView textViewTitle = (TextView) view.findViewById(R.id.card_title_name);

                    // Address rows reuse the contact-details title text of the phone rows and keep
                    // their own counter, so a contact with both phones and addresses shows that
                    // title twice.
                    if (title == 0) {
                        relativeLayout.setVisibility(View.VISIBLE);
                        textViewTitle.setText("联系方式");
                        title++;
                    } else {
                        relativeLayout.setVisibility(View.GONE);
                    }
                    String addr[] = rawContactProfile.ecp_addresses[i];
                    TextView tvName = (TextView) view.findViewById(R.id.card_kind_item_name);
                    String type = addr[1];
                    if ("0".equals(type)) {
                        tvName.setText(addr[2]);
                    } else if (Util.isNotEmpty(type)) {
                        label = Integer.parseInt(type);
                        tvName.setText(addrMap.get(label));
                    } else {
                        tvName.setText(addrMap.get(1));
                    }
    
                    EditText tvContent = (EditText) view.findViewById(R.id.card_kind_item_content);
    
                    tvContent.setText(addr[0]);
    
                    mLinearLayoutEcpaccountsView.addView(view);
                }
            }
        }

        if (rawContactProfile.ecp_emails != null) {
            // Same lookup for emails. Codes 4 and 3 are swapped relative to label order, so label
            // index 2 carries code 4. An empty type falls back to code 1.
            int label;
            ArrayList<Integer> listEmail = new ArrayList<Integer>();
            listEmail.add(1);
            listEmail.add(2);
            listEmail.add(4);
            listEmail.add(3);
            listEmail.add(0);
            String emails[] = bActivity.getResources().getStringArray(
                            R.array.namecard_mail_type_list_texts);
            HashMap<Integer, String> emailMap = new HashMap<Integer, String>();
            int size = listEmail.size();
            for (int i = 0; i < size; i++) {
                emailMap.put(listEmail.get(i), emails[i]);
            }

            int title = 0;

            int length = rawContactProfile.ecp_emails.length;
            for (int i = 0; i < length; i++) {
                if (rawContactProfile.ecp_emails[i] == null) {
                    continue;
                }
                View view = LayoutInflater.from(bActivity).inflate(
                                R.layout.namecard_info_detail_item, null);
                RelativeLayout relativeLayout = (RelativeLayout) view
                                .findViewById(R.id.card_title_line);
                TextView textViewTitle = (TextView) view.findViewById(R.id.card_title_name);

                if (title == 0) {
                    relativeLayout.setVisibility(View.VISIBLE);
                    textViewTitle.setText("电子邮箱");
                    title++;
                } else {
                    relativeLayout.setVisibility(View.GONE);
                }

                String[] email = rawContactProfile.ecp_emails[i];

                TextView tvName = (TextView) view.findViewById(R.id.card_kind_item_name);

                String type = email[1];
                if ("0".equals(type)) {
                    tvName.setText(email[2]);
                } else if (Util.isNotEmpty(type)) {
                    label = Integer.parseInt(type);
                    tvName.setText(emailMap.get(label));
                } else {
                    tvName.setText(emailMap.get(1));
                }

                TextView tvContent = (TextView) view.findViewById(R.id.card_kind_item_content);
                tvContent.setText(email[0]);
                mLinearLayoutEcpaccountsView.addView(view);
            }
        }

        // Photo source order: a contacts-provider photo when localPhotoID is not -1, else the
        // stored image bytes, else the default portrait. The bitmap is kept so leave can recycle
        // it.
        if (rawContactProfile.localPhotoID != -1) {
            headBitmap = CommonUtil.getLocalPhoto(rawContactProfile.localPhotoID,
                            rawContactProfile.local_contact_id, context.getContentResolver());
            contactPhotoImageView.setImageBitmap(headBitmap);
        } else if (rawContactProfile.img_blob != null) {
            headBitmap = CommonUtil.byteToBitmap(rawContactProfile.img_blob);
            contactPhotoImageView.setImageBitmap(headBitmap);
        } else {
            contactPhotoImageView.setImageResource(R.drawable.namecard_portrait);
        }

        // The name falls back from displayName to showName to nickName, and is cleared when all
        // are empty, so a previous contact's name cannot remain.
        if (!TextUtils.isEmpty(rawContactProfile.displayName)) {
            tvDisplayName.setText(rawContactProfile.displayName);
        } else if (!TextUtils.isEmpty(rawContactProfile.showName)) {
            tvDisplayName.setText(rawContactProfile.showName);
        } else if (!TextUtils.isEmpty(rawContactProfile.nickName)) {
            tvDisplayName.setText(rawContactProfile.nickName);
        } else {
            tvDisplayName.setText("");
        }

        if (Util.isNotEmpty(rawContactProfile.ecp_remark)) {
            CommonUtil.identifyFaceExpression(context, mTextViewRemark,
                            rawContactProfile.ecp_remark);
        } else {
            mTextViewRemark.setText("");
        }

        // A stored birthday removes the birthday option from the add-field list. Its text is then
        // set both here and by addFiledByType, and the reset button is shown. With no birthday the
        // section and the reminder views are hidden and the text cleared.
        String birthday = rawContactProfile.birthday;
        if (!TextUtils.isEmpty(birthday)) {
            mListFields.remove("生日");

            mTextViewBirthday.setText(birthday);
            mImageButtonBirthdayReset.setVisibility(View.VISIBLE);
            addFiledByType("生日", new String[][] { {
                                                    birthday,
            }, }, false);
        }

        else {
            mTextViewBirthday.setText("");
            mImageButtonBirthdayReset.setVisibility(View.INVISIBLE);
            mLinearLayoutBirthdayView.setVisibility(View.GONE);
            mRelativeLayoutBirthdayRemindView.setVisibility(View.GONE);
            mTextViewBirthdayRemindTitle.setVisibility(View.GONE);
        }

        String nickName = rawContactProfile.nickName;
        if (!TextUtils.isEmpty(nickName)) {

            // addFiledByType shows the nickname view with its text. The nickname also leaves the
            // add-more list.
            addFiledByType("昵称", new String[][] { {
                                                    nickName,
            }, }, false);
            mListFields.remove("昵称");
        }

        else {
            mLinearLayoutNickNameView.setVisibility(View.GONE);
            mEditTextNickName.setText("");
        }

        // Without a stored gender the section is hidden and female is checked by default.
        // saveOrEdit only reads the buttons while the section is visible, so this default is not
        // saved unless the section is added.
        String gender = rawContactProfile.gender;
        if (!TextUtils.isEmpty(gender)) {

            mListFields.remove("性别");
            addFiledByType("性别", new String[][] { {
                                                    gender,
            }, }, false);
        }

        else {
            mLinearLayoutSexView.setVisibility(View.GONE);
            mRadioButtonsSexFemale.setChecked(true);
            mRadioButtonsSexMale.setChecked(false);
            mRadioButtonsSexOther.setChecked(false);
        }

        // Each editable row group is emptied before being refilled, because addFiledByType appends
        // rows and the views are reused across contacts. Non-empty arrays remove their section
        // from mListFields; empty or null arrays hide the section.
        String[][] orgs = rawContactProfile.orgs;
        ECPLog.lhh_d("ORGS=" + Arrays.toString(orgs));
        mLinearLayoutOrgAddViewGroup.removeAllViews();
        if (orgs != null && orgs.length > 0) {

            mListFields.remove("组织");
            addFiledByType("组织", orgs, false);

        }

        else {
            mLinearLayoutOrgView.setVisibility(View.GONE);
            mLinearLayoutOrgAddViewGroup.setVisibility(View.GONE);
        }

        String[][] phones = rawContactProfile.phones;
        mLinearLayoutPhoneAddViewGroup.removeAllViews();
        if (phones != null && phones.length > 0) {
            mListFields.remove("电话");
            addFiledByType("电话", phones, false);

        }

        else {
            mLinearLayoutPhoneView.setVisibility(View.GONE);
            mLinearLayoutPhoneAddViewGroup.setVisibility(View.GONE);
        }

        String[][] addrs = rawContactProfile.addresses;
        mLinearLayoutAddrAddViewGroup.removeAllViews();
        if (addrs != null && addrs.length > 0) {
            mListFields.remove("地址");
            addFiledByType("地址", addrs, false);

        }

        else {
            mLinearLayoutAddrView.setVisibility(View.GONE);
            mLinearLayoutAddrAddViewGroup.setVisibility(View.GONE);
        }

        String[][] emails = rawContactProfile.emails;
        mLinearLayoutEmailAddViewGroup.removeAllViews();
        if (emails != null && emails.length > 0) {

            mListFields.remove("邮箱");
            addFiledByType("邮箱", emails, false);

        }

        else {
            mLinearLayoutEmailView.setVisibility(View.GONE);
            mLinearLayoutEmailAddViewGroup.setVisibility(View.GONE);
        }

        String[] webUrls = rawContactProfile.webUrls;
        mLinearLayoutNetAddViewGroup.removeAllViews();
        if (webUrls != null && webUrls.length > 0) {

            mListFields.remove("网站");
            // The URL array is wrapped as the single row that the website branch of addFiledByType
            // reads.
            addFiledByType("网站", new String[][] { webUrls }, false);

        }

        else {
            mLinearLayoutNetView.setVisibility(View.GONE);
            mLinearLayoutNetAddViewGroup.setVisibility(View.GONE);
        }

        String[] groupMemberShip = rawContactProfile.groupMemberShip;
        long[] groupMemberShipID = rawContactProfile.groupMemberShipID;
        if (rawContactProfile.toDo == 4
                        && groupMemberShip != null && groupMemberShip.length > 0) {

            for (String groupName : groupMemberShip) {
                Group group = groupMap.get(groupName);
                if (null != group) {
                    ownAllGroup.add(group.group_name);
                    if (!isRosterCircle(group.group_uid)) {
                        ownLocalGroups.add(group);
                    } else {
                        ownCircleGroups.add(group.group_name);
                    }
                }

            }
        }
        // The membership rows are cleared and the divider hidden. addMemberShip shows the divider
        // again once it adds a row.
        mLinearLayoutMemberAddViewGroup.removeAllViews();
        curMyView.findViewById(R.id.namecard_edit_membership_line).setVisibility(View.GONE);
        if (groupMemberShip != null && groupMemberShip.length > 0) {

            mListFields.remove("分组");
            addFiledByType("分组", new String[][] { groupMemberShip, }, false);

        }

        else {
            mLinearLayoutMemberShipView.setVisibility(View.GONE);
            mLinearLayoutMemberShipChoiceView.setVisibility(View.GONE);
            mLinearLayoutMemberAddViewGroup.setVisibility(View.GONE);
        }

        String note = rawContactProfile.note;
        // An empty or null note hides the section and clears the text, so saveOrEdit writes an
        // empty note.
        if (note != null && !"".equals(note)) {

            mListFields.remove("备注");
            addFiledByType("备注", new String[][] { {
                                                    note,
            }, }, false);

        }

        else {
            mLinearLayoutNoteView.setVisibility(View.GONE);
            mEditTextNote.setText("");
        }

    }

    /**
     * 添加单个item，如网站等
     * 
     * @param scroll 如果要滚动值传true
     */
    private void addFieldForSingle(String hint, String[] values, LinearLayout group,
                    boolean editAble, boolean scroll) {
        // One row is added per value, or a single blank row when values is null. Each row's delete
        // listener is bound to the website field name and mTextViewNet whatever group is passed
        // in. The divider update runs after every add.
        NameCardItemGroupSingleView cardItemGroupSingleView;
        if (values != null) {
            for (String string : values) {
                cardItemGroupSingleView = new NameCardItemGroupSingleView(
                                bActivity, hint, string, new NameCardItemSingleLister(group, hint,
                                                editAble, "网站", mTextViewNet), editAble);

                group.addView(cardItemGroupSingleView);

                showSecondLastItemLineHintLastItemLine(group);
            }
        } else {
            cardItemGroupSingleView = new NameCardItemGroupSingleView(bActivity, hint, null,
                            new NameCardItemSingleLister(group, hint, editAble, "网站",
                                            mTextViewNet), editAble);

            group.addView(cardItemGroupSingleView);

            showSecondLastItemLineHintLastItemLine(group);
        }

        // The scroll targets the whole group rather than the new row, so the view scrolls to the
        // group's bottom edge.
        if (scroll) {
            android.os.Message message = android.os.Message.obtain();
            message.obj = group;
            message.what = SRCOLL_CODE;
            handler.sendMessageDelayed(message, 500);
        }
    }

    /**
     * Adds one read-only membership row and records the name as a pending add unless the contact
     * already owned it. Empty names and the membership dialog title are ignored, so a placeholder
     * entry with that text never becomes a row.
     */
    private void addMemberShip(final String membershipName) {

        if (TextUtils.isEmpty(membershipName) || "添加分组".equals(membershipName)) {
            return;
        }

        curMyView.findViewById(R.id.namecard_edit_membership_line).setVisibility(View.VISIBLE);
        mLinearLayoutMemberAddViewGroup.setVisibility(View.VISIBLE);
        NamecardEditItemOndeleteListener itemOndeleteListener = new NamecardEditItemOndeleteListener() {

            @Override
            public void removeItemView(View childView) {
                // Deleting the last row hides the group and its divider. For circle groups the
                // name returns to the choice list, and if the contact owned it on load it becomes
                // a pending removal. Local groups only lose their row here; groupMap lookups that
                // fail skip both steps.
                mLinearLayoutMemberAddViewGroup.removeView(childView);

                showSecondLastItemLineHintLastItemLine(mLinearLayoutMemberAddViewGroup);

                if (mLinearLayoutMemberAddViewGroup.getChildCount() == 0) {

                    mLinearLayoutMemberAddViewGroup.setVisibility(View.GONE);

                    curMyView.findViewById(R.id.namecard_edit_membership_line).setVisibility(View.GONE);
                }

                Group group = groupMap.get(membershipName);
                if (null != group && isRosterCircle(group.group_uid)) {
                    if (!mListMemberShipsToChoice.contains(membershipName)) {
                        mListMemberShipsToChoice.add(membershipName);
                        adapterMemberShips.notifyDataSetChanged();
                    }

                    if (ownCircleGroups.contains(membershipName)
                                    && !groupsToSub.contains(membershipName)) {
                        groupsToSub.add(membershipName);
                    }
                }
            }
        };
        NameCardItemGroupSingleView child = new NameCardItemGroupSingleView(bActivity, "",
                        membershipName, itemOndeleteListener, false);
        mLinearLayoutMemberAddViewGroup.addView(child);
        showSecondLastItemLineHintLastItemLine(mLinearLayoutMemberAddViewGroup);

        // The contains check on groupsToAdd keeps a name from being queued twice when it is
        // picked, deleted and picked again.
        if (!ownAllGroup.contains(membershipName) && !groupsToAdd.contains(membershipName)) {
            groupsToAdd.add(membershipName);
        }
    }

    /**
     * Null means add one blank organization row. Otherwise one row is added per organization
     * entry.
     */
    private void addOrg(String[][] org) {
        if (org != null) {
            for (String[] strings : org) {
                addOrgItemView(mLinearLayoutOrgAddViewGroup, strings,
                                new NameCardItemOrgViewListener(mLinearLayoutOrgAddViewGroup,
                                                mTextViewOrg));
            }
        } else {
            addOrgItemView(mLinearLayoutOrgAddViewGroup, null,
                            new NameCardItemOrgViewListener(mLinearLayoutOrgAddViewGroup,
                                            mTextViewOrg));
        }
    }

    /**
     * Adds one organization row at full width. Setting the tag to 0 before toggling makes
     * changeUpOrSpread expand the group to wrap its content. Unlike addFieldItem, this always
     * posts a scroll, even while loading.
     */
    private  void addOrgItemView(LinearLayout mLinearLayoutItems, String[] org,
                    NamecardEditItemOndeleteListener listener) {

        // 组织选取 抽成一个组件
        NameCardItemGroupOrgsItem cardItemGroupOrgsItem = new NameCardItemGroupOrgsItem(
                        bActivity, R.array.namecard_orgs_type_list_texts, org, listener);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        mLinearLayoutItems.addView(cardItemGroupOrgsItem, layoutParams);

        showSecondLastItemLineHintLastItemLine(mLinearLayoutItems);

        mImageButtonAddMoreOrg.setTag(0);
        changeUpOrSpread(mLinearLayoutItems, mTextViewOrg, mImageButtonAddMoreOrg);

        android.os.Message message = android.os.Message.obtain();
        message.obj = mLinearLayoutItems;
        message.what = SRCOLL_CODE;
        handler.sendMessageDelayed(message, 500);

    }

    /**
     * Keeps dividers between rows but not after the last: the last child hides its line and the
     * one before shows it. With three rows child 2 hides and child 1 shows. Every child must be an
     * AbstractNameCardItem, because both are cast. It runs after each add and delete.
     */
    private void showSecondLastItemLineHintLastItemLine(LinearLayout groupView) {
        int count = groupView.getChildCount();

        if (count > 0) {
            AbstractNameCardItem lastChild = (AbstractNameCardItem) groupView
                            .getChildAt(groupView.getChildCount() - 1);
            lastChild.hintLine();
        }
        if (groupView.getChildCount() > 1) {

            AbstractNameCardItem seconChild = (AbstractNameCardItem) groupView
                            .getChildAt(groupView.getChildCount() - 2);
            seconChild.showLine();
        }
    }

    /**
     * Adds phone, email or address rows: one blank row when data is null, else one row per entry.
     * Each row gets its own delete listener carrying the field name and code list, so deleting the
     * last row can re-add a blank one of the same kind.
     */
    private void addField(String[][] data, String field, ArrayList<Integer> typeRes,
                    int viewResId, LinearLayout mLinearLayoutItems, int arrayRes, String hint,
                    TextView textView, ImageButton imageButton, boolean scroll) {

        curMyView.findViewById(viewResId).setVisibility(View.VISIBLE);

        if (data == null) {
            addFieldItem(mLinearLayoutItems, field, typeRes, arrayRes, hint, null,
                            new NameCardItemViewListener(mLinearLayoutItems, field, typeRes,
                                            arrayRes, hint, textView), imageButton, scroll);
        } else {
            for (String[] strings : data) {
                addFieldItem(
                                mLinearLayoutItems,
                                field,
                                typeRes,
                                arrayRes,
                                hint,
                                strings,
                                new NameCardItemViewListener(mLinearLayoutItems, field, typeRes,
                                                arrayRes, hint, textView), imageButton, scroll);
            }
        }
    };

    /**
     * Builds one typed row at full width. Resetting the button tag to 0 before changeUpOrSpread
     * leaves the group expanded after every add, with the label showing the collapse text.
     */
    private void addFieldItem(LinearLayout mLinearLayoutItems, String field,
                    ArrayList<Integer> mListRes, int arrayRes, String hint, String[] data_set,
                    NameCardItemViewListener listener, ImageButton imageButton, boolean scroll) {

        NameCardItemView nameCardItemView = new NameCardItemView(bActivity, field, mListRes,
                        arrayRes, hint, listener, data_set);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        mLinearLayoutItems.addView(nameCardItemView, layoutParams);

        showSecondLastItemLineHintLastItemLine(mLinearLayoutItems);

        imageButton.setTag(0);
        changeUpOrSpread(mLinearLayoutItems, listener.textView, imageButton);

        if (scroll) {
            android.os.Message message = android.os.Message.obtain();
            message.obj = mLinearLayoutItems;
            message.what = SRCOLL_CODE;
            handler.sendMessageDelayed(message, 500);
        }

    };

    /**
     * Any uid other than these five exact strings counts as a circle group. Circle groups go
     * through the group update command, while the others are saved directly in the profile's
     * membership arrays.
     */
    private boolean isRosterCircle(String group_uid) {
        if (group_uid.equals("-3") || group_uid.equals("0") || group_uid.equals("-6")
                        || group_uid.equals("-5") || group_uid.equals("-4")) {
            return false;
        }

        return true;
    }

    /**
     * Single click handler for the page, keyed on view id. Each add-more icon and its label share
     * one case so either toggles the same group.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.contact_info_back:

                    bActivity.onBackPressed();
                    break;

                case R.id.edit_contact_btn:
                    saveOrEdit();

                    break;
                case R.id.namecard_edit_nickname_content_delete:
                    mEditTextNickName.setText("");
                    break;

                case R.id.namecard_edit_org_add_more:
                case R.id.namecard_edit_org_add_more_tv:
                    changeUpOrSpread(mLinearLayoutOrgAddViewGroup, mTextViewOrg,
                                    mImageButtonAddMoreOrg);
                    break;

                case R.id.namecard_edit_phone_add_more:
                case R.id.namecard_edit_phone_add_more_tv:
                    changeUpOrSpread(mLinearLayoutPhoneAddViewGroup, mTextViewPhone,
                                    mImageButtonAddMorePhone);
                    break;

                case R.id.namecard_edit_email_add_more:
                case R.id.namecard_edit_email_add_more_tv:
                    changeUpOrSpread(mLinearLayoutEmailAddViewGroup, mTextViewEmail,
                                    mImageButtonAddMoreEmail);
                    break;
                case R.id.namecard_edit_addr_add_more:
                case R.id.namecard_edit_addr_add_more_tv:
                    changeUpOrSpread(mLinearLayoutAddrAddViewGroup, mTextViewAddr,
                                    mImageButtonAddMoreAddr);
                    break;

                case R.id.namecard_edit_net_add_more:
                case R.id.namecard_edit_net_add_more_tv:
                    changeUpOrSpread(mLinearLayoutNetAddViewGroup, mTextViewNet,
                                    mImageButtonAddMoreNet);
                    break;

                case R.id.namecard_edit_membership_choise_tv:
                case R.id.namecard_edit_membership_choise_icon:
                    // The picker opens only while choices remain. Otherwise a toast says there is
                    // no group to add.
                    if (mListMemberShipsToChoice.size() > 0 && mDialogAddMemberShip != null) {
                        mDialogAddMemberShip.show();
                    } else {
                        CommonUtil.makeToast(bActivity, "没有分组可以添加").show();
                    }
                    break;
                case R.id.namecard_edit_note_content_delete:
                    mEditTextNote.setText("");
                    break;

                // Clicking the birthday text shows a toast and opens the date dialog with a
                // cleared previous choice.
                case R.id.namecard_edit_birthday_content:

                    CommonUtil.makeToast(context, "更改生日日期").show();
                    changBirthday();

                    break;
                // Clears the birthday, so saveOrEdit stores an empty string. It also hides the
                // reminder views, while the birthday section itself stays visible.
                case R.id.namecard_edit_birthday_content_delete:
                    mTextViewBirthday.setText("");
                    mdDateBirthday = null;
                    mImageButtonBirthdayReset.setVisibility(View.INVISIBLE);
                    mRelativeLayoutBirthdayRemindView.setVisibility(View.GONE);
                    mTextViewBirthdayRemindTitle.setVisibility(View.GONE);
                    break;

                case R.id.namecard_edit_birthday_remind_sp:
                    if (mDialogBirthdayRemind != null) {
                        mDialogBirthdayRemind.show();
                    }
                    break;

                case R.id.namecard_edit_birthday_remind_delete:
                    // Resets the reminder label to its no-reminder text. Only the label changes.
                    mTextViewBirthdayRemind.setText("不提醒");

                    break;

                case R.id.namecard_edit_add_more:

                    // The add-field dialog opens only while mListFields still has names. Otherwise
                    // a toast says there is nothing more to add.
                    if (mListFields.size() > 0 && mDialogAddMore != null) {
                        mDialogAddMore.show();
                    } else {
                        CommonUtil.makeToast(bActivity, "没有其他项可以添加").show();
                    }

                    break;

                case R.id.namecard_edit_delete_contact:

                    // Deleting asks for confirmation first, and only when a profile is loaded.
                    if (rawContactProfile != null) {
                        showDeleteSure();
                    }
                    break;

                // The photo can only be changed for contacts with no account entries. A null or
                // empty account array passes.
                case R.id.contact_logo:
                case R.id.contact_head:
                    if (rawContactProfile.ecp_account == null
                                    || rawContactProfile.ecp_account.length == 0) {
                        modifyHeadImage();
                    }
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Writes the form back into the profile. Each multi-value array is set to null, then rebuilt
     * from the rows, keeping only rows whose key value is filled; with three phone rows and the
     * middle one blank, phones ends with two entries. Arrays grow by one copy per kept row. The
     * allocated inner arrays are replaced by the row arrays, so their declared widths do not limit
     * the stored rows.
     */
    private void saveOrEdit() {
        if (rawContactProfile == null) {
            ECPLog.lhh_d("rawContactProfile不能为空!");
        } else {

            String[] orgItem;
            String[] phone;
            String[] email;
            String[] addr;
            String web;

            int size = mLinearLayoutOrgAddViewGroup.getChildCount();
            rawContactProfile.orgs = null;
            for (int i = 0; i < size; i++) {
                orgItem = ((NameCardItemGroupOrgsItem) mLinearLayoutOrgAddViewGroup
                                .getChildAt(i)).getEditResult();
                // An organization row is kept only when its first slot is non-empty.
                if (Util.isNotEmpty(orgItem[0])) {
                    if (rawContactProfile.orgs == null) {
                        rawContactProfile.orgs = new String[1][5];
                        rawContactProfile.orgs[0] = orgItem;
                    } else {
                        String[][] org = rawContactProfile.orgs;
                        rawContactProfile.orgs = new String[org.length + 1][5];
                        System.arraycopy(org, 0, rawContactProfile.orgs, 0, org.length);
                        rawContactProfile.orgs[org.length] = orgItem;
                    }
                }
            }

            size = mLinearLayoutPhoneAddViewGroup.getChildCount();
            rawContactProfile.phones = null;
            for (int i = 0; i < size; i++) {
                phone = ((NameCardItemView) mLinearLayoutPhoneAddViewGroup.getChildAt(i))
                                .getEditResult();
                if (Util.isNotEmpty(phone[0])) {
                    if (rawContactProfile.phones == null) {
                        rawContactProfile.phones = new String[1][4];
                        rawContactProfile.phones[0] = phone;
                    } else {
                        String[][] phones = rawContactProfile.phones;
                        rawContactProfile.phones = new String[phones.length + 1][4];
                        System.arraycopy(phones, 0, rawContactProfile.phones, 0, phones.length);
                        rawContactProfile.phones[phones.length] = phone;
                    }
                }
            }

            size = mLinearLayoutEmailAddViewGroup.getChildCount();
            rawContactProfile.emails = null;
            for (int i = 0; i < size; i++) {
                email = ((NameCardItemView) mLinearLayoutEmailAddViewGroup.getChildAt(i))
                                .getEditResult();
                if (Util.isNotEmpty(email[0])) {
                    // Emails must also pass CommonUtil.checkIsEmail. Failing entries are left out
                    // of the saved array without any message.
                    if (CommonUtil.checkIsEmail(email[0])) {
                        if (rawContactProfile.emails == null) {
                            rawContactProfile.emails = new String[1][4];
                            rawContactProfile.emails[0] = email;
                        } else {
                            String[][] emails = rawContactProfile.emails;
                            rawContactProfile.emails = new String[emails.length + 1][4];
                            System.arraycopy(emails, 0, rawContactProfile.emails, 0, emails.length);
                            rawContactProfile.emails[emails.length] = email;
                        }
                    }
                }
            }

            size = mLinearLayoutAddrAddViewGroup.getChildCount();
            rawContactProfile.addresses = null;
            for (int i = 0; i < size; i++) {
                addr = ((NameCardItemView) mLinearLayoutAddrAddViewGroup.getChildAt(i))
                                .getEditResult();
                // An address row is kept when any of slots 2 to 8 is non-empty. Slots 0 and 1 do
                // not count toward the check.
                if (Util.isNotEmpty(addr[2]) || Util.isNotEmpty(addr[3]) || Util.isNotEmpty(addr[4])
                                || Util.isNotEmpty(addr[5]) || Util.isNotEmpty(addr[6])
                                || Util.isNotEmpty(addr[7]) || Util.isNotEmpty(addr[8])) {
                    if (rawContactProfile.addresses == null) {
                        rawContactProfile.addresses = new String[1][10];
                        rawContactProfile.addresses[0] = addr;
                    } else {
                        String[][] addresses = rawContactProfile.addresses;
                        rawContactProfile.addresses = new String[addresses.length + 1][10];
                        System.arraycopy(addresses, 0, rawContactProfile.addresses, 0,
                                        addresses.length);
                        rawContactProfile.addresses[addresses.length] = addr;
                    }
                }
            }

            size = mLinearLayoutNetAddViewGroup.getChildCount();
            rawContactProfile.webUrls = null;
            for (int i = 0; i < size; i++) {
                web = ((NameCardItemGroupSingleView) mLinearLayoutNetAddViewGroup.getChildAt(i))
                                .getEditResult();
                // A website is kept only when it is non-empty and passes CommonUtil.checkIsWeb.
                if (Util.isNotEmpty(web) && CommonUtil.checkIsWeb(web)) {
                    if (rawContactProfile.webUrls == null) {
                        rawContactProfile.webUrls = new String[1];
                        rawContactProfile.webUrls[0] = web;
                    } else {
                        String[] webUrls = rawContactProfile.webUrls;
                        rawContactProfile.webUrls = new String[webUrls.length + 1];
                        System.arraycopy(webUrls, 0, rawContactProfile.webUrls, 0, webUrls.length);
                        rawContactProfile.webUrls[webUrls.length] = web;
                    }
                }
            }

            // 分组
            if (rawContactProfile.toDo == 2) {
                rawContactProfile.groupMemberShip = new String[1];
                rawContactProfile.groupMemberShipID = new long[1];
                rawContactProfile.groupMemberShip[0] = groupLocal.group_name;
                rawContactProfile.groupMemberShipID[0] = groupLocal.id;
            } else {
                // Otherwise the saved memberships start from the local groups owned on load, and
                // each circle group row is then appended with its id. Local rows are not appended
                // again. With ownLocalGroups [A] and rows [A, C] where C is a circle group, the
                // result is [A, C]. When no local groups were owned, nothing is written and the
                // profile keeps its previous memberships.
                int sizeAdd = mLinearLayoutMemberAddViewGroup.getChildCount();
                int ownSize = ownLocalGroups.size();
                if (ownSize > 0) {
                    rawContactProfile.groupMemberShip = new String[ownSize];
                    rawContactProfile.groupMemberShipID = new long[ownSize];

                    for (int i = 0; i < ownSize; i++) {
                        rawContactProfile.groupMemberShip[i] = ownLocalGroups.get(i).group_name;
                        rawContactProfile.groupMemberShipID[i] = ownLocalGroups.get(i).id;
                    }
                    if (sizeAdd > 0 && rawContactProfile.groupMemberShip != null
                                    && rawContactProfile.groupMemberShip.length > 0) {
                        for (int i = 0; i < sizeAdd; i++) {
                            String groupName = ((NameCardItemGroupSingleView) mLinearLayoutMemberAddViewGroup
                                            .getChildAt(i)).getEditResult();
                            Group group = groupMap.get(groupName);
                            if (isRosterCircle(group.group_uid)) {
                                String[] tempGroupName = rawContactProfile.groupMemberShip;
                                rawContactProfile.groupMemberShip = new String[tempGroupName.length + 1];
                                System.arraycopy(tempGroupName, 0, rawContactProfile.groupMemberShip,
                                                0, tempGroupName.length);
                                rawContactProfile.groupMemberShip[tempGroupName.length] = groupName;

                                long[] tempGroupId = rawContactProfile.groupMemberShipID;
                                rawContactProfile.groupMemberShipID = new long[tempGroupId.length + 1];
                                System.arraycopy(tempGroupId, 0, rawContactProfile.groupMemberShipID,
                                                0, tempGroupId.length);
                                rawContactProfile.groupMemberShipID[tempGroupId.length] = group.id;
                            }
                        }
                    }
                }

                else {
                    ECPLog.lhh_d("\u8fd9\u4e2a\u9700\u8981\u7f16\u8f91\u7684\u8054\u7cfb\u4eba\u7684\u5206\u7ec4\u6709\u95ee\u9898\u65e2\u4e0d\u662f\u624b\u673a\u7684\u53c8\u4e0d\u662f\u7ffc\u53cb\u7684\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                }

            }

            // A fresh nine-slot name array is created with only slot 0 filled, and the same
            // trimmed text goes into displayName.
            String name = tvDisplayName.getText().toString().trim();
            rawContactProfile.name = new String[9];
            rawContactProfile.displayName = name;
            rawContactProfile.name[0] = name;

            // The note and birthday are read even when their sections are hidden. getContactInfo
            // and the delete buttons leave those texts empty, so hidden sections save as empty
            // strings.
            rawContactProfile.note = mEditTextNote.getText().toString().trim();
            rawContactProfile.birthday = mTextViewBirthday.getText().toString().trim();

            // Gender is only taken while the sex section is visible. With it hidden, the profile
            // keeps the gender it was loaded with.
            if (mLinearLayoutSexView.getVisibility() == View.VISIBLE) {
                if (mRadioButtonsSexMale.isChecked()) {
                    rawContactProfile.gender = User_sex_enum.M.getValue();
                }
                if (mRadioButtonsSexFemale.isChecked()) {
                    rawContactProfile.gender = User_sex_enum.F.getValue();
                }
                if (mRadioButtonsSexOther.isChecked()) {
                    rawContactProfile.gender = User_sex_enum.O.getValue();
                }
            }

            // A new photo is moved into photoEncoded and the byte array is cleared. A later save
            // without a new photo leaves photoEncoded as it is.
            if (rawContactProfile.img_blob != null) {
                rawContactProfile.photoEncoded = IoUtil.base64Encoder(rawContactProfile.img_blob, 0,
                                76);
                rawContactProfile.img_blob = null;
            }
            // When memberships changed, the group update goes out first and notifyView case 77
            // starts the contact edit after it succeeds. The edit starts here only when no group
            // change is pending and a user is set.
            if (groupsToAdd.size() > 0 || groupsToSub.size() > 0) {
                sendCMDUpdataGroup(groupsToAdd, groupsToSub);

            }

            if (groupsToAdd.size() + groupsToSub.size() == 0
                            && SharedStatic.user != null) {
                editContsctdAction.start(rawContactProfile);
            }

            if (rawContactProfile.toDo == 4) {
                progressDialog = CommonUtil
                                .showProgressDialog(
                                                context.getString(
                                                                R.string.in_process_of_please_wait,
                                                                context.getString(R.string.namecard_edit_edit_contact)),
                                                context);
            } else if (rawContactProfile.toDo == 2) {
                progressDialog = CommonUtil
                                .showProgressDialog(
                                                context.getString(
                                                                R.string.in_process_of_please_wait,
                                                                context.getString(R.string.contact_bottom_menu_new)),
                                                context);
            }
        }
    }

    /**
     * Resolves pending group names to uids through groupMap, skipping names it does not know, and
     * sends them with the contact id and the first account entry as command 77, the code
     * notifyView handles by starting the contact edit. SharedStatic.user must be set for the
     * account lookup.
     */
    private void sendCMDUpdataGroup(ArrayList<String> addgroup, ArrayList<String> delGroups) {
        ECPLog.lhh_d("添加的组=" + addgroup);
        ECPLog.lhh_d("删除的组=" + delGroups);
        ArrayList<String> addgroupUids = new ArrayList<String>();
        ArrayList<String> delgroupUids = new ArrayList<String>();

        for (String groupName : addgroup) {
            Group group = groupMap.get(groupName);
            if (null != group) {
                addgroupUids.add(group.group_uid);
            }
        }

        for (String groupName : delGroups) {
            Group group = groupMap.get(groupName);
            if (null != group) {
                delgroupUids.add(group.group_uid);
            }
        }

        ArrayList<String> contactAddtractAddRefs = new ArrayList<String>();
        // The first entry of the account array is the account number sent with the update.
        String ecpNumber = (rawContactProfile.ecp_account != null
                        && rawContactProfile.ecp_account.length > 0) ? ""
                        + rawContactProfile.ecp_account[0] : "";
        contactAddtractAddRefs.add(ecpNumber);

        ArrayList<String> addContactIds = new ArrayList<String>();
        addContactIds.add(String.valueOf(rawContactProfile.getRawContactID()));

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("groupIdAddArray", addgroupUids);
        bundle.putStringArrayList("groupIdDelArray", delgroupUids);
        bundle.putString("type", "friend");
        bundle.putString("ecpnumber", ecpNumber);
        bundle.putString("contactID", String.valueOf(rawContactProfile.getRawContactID()));
        bundle.putString("account", SharedStatic.user.getString("account"));

        bActivity.sendCMD(77, bundle);

    }

    /**
     * Opens the photo source chooser when external storage exists, building the dialog on first
     * use. Otherwise it shows a toast.
     */
    private void modifyHeadImage() {
        if (CommonUtil.isSDcardExist()) {
            if (modifyUserPhotoDlg == null) {
                initModifyUserPhoto();
            }
            if (modifyUserPhotoDlg != null && modifyUserPhotoDlg.isShowing()) {
                modifyUserPhotoDlg.dismiss();
                modifyUserPhotoDlg = null;
            }

            modifyUserPhotoDlg.show();
        } else {
            CommonUtil.showToast(context, R.string.image_save_sdcard_deny);
        }

    }

    /**
     * Builds the photo chooser with two entries: position 0 starts the camera and position 1 opens
     * the gallery. Each choice cancels the dialog after starting its intent.
     */
    private void initModifyUserPhoto() {
        modifyUserPhotoDlg = new Dialog(context, R.style.ctcDialogTheme);
        LayoutInflater inflateAddGroup = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflateAddGroup.inflate(R.layout.namecard_edit_head_choose_dialog, null);

        TextView title = (TextView) view.findViewById(R.id.comm_header_bar_name);
        title.setText(R.string.modify_user_photo);

        ListView chooseListView = (ListView) view.findViewById(R.id.chooselist);

        ArrayList<String> data = new ArrayList<String>();
        data.add(context.getString(R.string.choice_from_camera));
        data.add(context.getString(R.string.choice_from_local));

        NamecardAddFieldAdapter adapter = new NamecardAddFieldAdapter(bActivity, data, false);

        chooseListView.setAdapter(adapter);
        chooseListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        captureImage();
                        modifyUserPhotoDlg.cancel();
                        break;
                    case 1:
                        gotoLocal();
                        modifyUserPhotoDlg.cancel();
                        break;
                    default:
                        break;
                }

            }
        });
        Button btn_cansol = (Button) view.findViewById(R.id.dialog_btn_cansol);
        btn_cansol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                modifyUserPhotoDlg.dismiss();
            }
        });
        modifyUserPhotoDlg.getWindow().setContentView(view);

    }

    private void captureImage() {
        // Returns without doing anything when the storage check reports true. The check is passed
        // the flag that lets it show its own tip.
        if (CommonUtil.isSDCardSapceForWriteWithTip(bActivity, 2, 0, true)) {
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each capture writes to a new file with a random name, and mImageFile keeps it for
        // whoever reads the result. The chooser wrapper lets the user pick among camera apps.
        // Request code 4097 differs from the 4098 used by gotoLocal.
        String fileName = IDGenerater.get36UUID() + ".jpg";
        mImageFile = new File(CommonUtil.getWritePathIgnoreError(fileName));
        Uri capturedImgUri = Uri.fromFile(mImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImgUri);
        try {
            Intent wrapperIntent = Intent.createChooser(intent, null);

            bActivity.startActivityForResult(wrapperIntent, 4097);
        }
        catch (ActivityNotFoundException e) {
            CommonUtil.showToast(bActivity, R.string.camera_invalid);
        }
    }

    /**
     * Lets the user pick any image through a chooser, with the same storage check as captureImage
     * and request code 4098.
     */
    protected void gotoLocal() {
        if (CommonUtil.isSDCardSapceForWriteWithTip(bActivity, 2, 0, true))
            return;

        Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
        mIntent.setType("image/*");// 调用系统的图库
        Intent wrapperIntent = Intent.createChooser(mIntent, null);
        bActivity.startActivityForResult(wrapperIntent, 4098);

    }

    @Override
    public View updateView(int toStatus) {
        return null;
    }

    /**
     * Toggles a row group between wrapping all rows and a fixed height taken from a reference view
     * in the layout. Collapsed heights are one reference height for websites, three for
     * organizations and two for the rest; with a 48-pixel reference, phones clamp to 96 and
     * organizations to 144. Collapsing shows the label with the current row count. The button tag
     * must be an Integer.
     */
    private void changeUpOrSpread(LinearLayout layoutGroup, TextView textView,
                    ImageButton button) {
        int mode = (Integer) button.getTag();

        View viewStandard = curMyView
                        .findViewById(R.id.namecard_edit_standard_hetght_view);

        int height = ((LinearLayout.LayoutParams) viewStandard.getLayoutParams()).height;

        switch (mode) {
            case UP:
                button.setTag(1);

                LayoutParams LayoutParamsUp = (LayoutParams) layoutGroup
                                .getLayoutParams();
                LayoutParamsUp.height = LayoutParams.WRAP_CONTENT;
                layoutGroup.setLayoutParams(LayoutParamsUp);

                textView.setText("收起");
                button.setBackgroundResource(R.drawable.namecard_edit_field_down);
                break;

            case SPREAD:
                button.setTag(0);

                LayoutParams layoutParamsSpread = (LayoutParams) layoutGroup
                                .getLayoutParams();

                if (layoutGroup == mLinearLayoutNetAddViewGroup) {
                    layoutParamsSpread.height = height;
                } else if (layoutGroup == mLinearLayoutOrgAddViewGroup) {
                    layoutParamsSpread.height = height * 3;
                } else {
                    layoutParamsSpread.height = height * 2;

                }
                layoutGroup.setLayoutParams(layoutParamsSpread);

                textView.setVisibility(View.VISIBLE);
                textView.setText("展开(" + layoutGroup.getChildCount() + ")");
                button.setBackgroundResource(R.drawable.namecard_edit_field_right);
                break;

            default:
                break;
        }

    }

    @Override
    public void notifyView(int cmd, Bundle bundle) {

        switch (cmd) {

            // Same code that enter passes to initForNameCardEditPage. On it the form is rebuilt
            // from the held profile and focus moves to the name.
            case -1048536:
                getContactInfo(rawContactProfile);
                tvDisplayName.requestFocus();

                break;

            case -1048557:

                if (progressDialog != null) {
                    progressDialog.cancel();
                }

                // Success for edit (4) and new contact (2) sets out before onBackPressed, so
                // handleBack lets the page go without the discard dialog. Success for delete (1)
                // switches straight to the all-contacts page.
                switch (rawContactProfile.toDo) {
                    case 4:
                        CommonUtil.makeToast(bActivity, "修改联系人成功").show();
                        out = true;
                        bActivity.onBackPressed();
                        break;
                    case 2:
                        CommonUtil.makeToast(bActivity, "新建联系人成功").show();
                        out = true;
                        bActivity.onBackPressed();
                        break;
                    case 1:
                        CommonUtil.makeToast(bActivity, "删除联系人成功").show();
                        AllContactPage allContactPage = AllContactPage.getInstence(bActivity);
                        bActivity.changePage(allContactPage, -1);
                        break;

                    default:
                        break;
                }

                break;

            // Only failure is acted on here: the progress dialog closes and a toast appears.
            case 67:
                boolean isModify = bundle.getBoolean("ok");
                if (!isModify) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    CommonUtil.makeToast(bActivity, "操作未成功").show();
                }

                break;
            // The progress dialog closes on any result. Success goes back, and failure stays on
            // the page with a toast.
            case 68:
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }
                boolean isAdd = bundle.getBoolean("ok");
                if (isAdd) {
                    CommonUtil.makeToast(bActivity, "新建成功").show();

                    bActivity.onBackPressed();

                } else {
                    CommonUtil.makeToast(bActivity, "新建未成功").show();

                }
                break;

            // Result of the group update sent by sendCMDUpdataGroup. Success starts the contact
            // edit that saveOrEdit held back, and failure closes the progress dialog and shows a
            // toast.
            case 77:
                boolean isOK = bundle.getBoolean("ok");
                if (isOK) {

                    editContsctdAction.start(rawContactProfile);
                } else {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    CommonUtil.showToast(bActivity, R.string.namecard_edit_modify_group_faile);
                }
                break;
            // Receives picked photo bytes. They are stored as img_blob for saveOrEdit to encode,
            // and shown as a 48 by 48 bitmap.
            case 4096:
                ECPLog.lhh_d("获取图片啦啦啦啦");
                modifyUserPhotoDlg.cancel();
                modifyUserPhotoDlg.dismiss();
                byte[] photoData = bundle.getByteArray("img_blob_bt");
                if (photoData != null) {

                    rawContactProfile.img_blob = photoData;
                    headBitmap = BitmapTools.getBitmap(rawContactProfile.img_blob, 48, 48);
                    contactPhotoImageView.setImageBitmap(headBitmap);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null profile is ignored, so the previously held profile stays in place.
     */
    public void init(ECPContactRawProfile profile) {
        if (profile != null) {
            rawContactProfile = profile;
        }

    }

    @Override
    public int enter(IUIPage<?> prePage) {
        curMyView.requestFocus();

        out = false;
        if (SharedStatic.user != null) {
            String user_id = SharedStatic.user.getString("account");
            QueryGroupAction queryGroupAction = new QueryGroupAction(bActivity);
            queryGroupAction.initForNameCardEditPage(-1048536,
                            user_id, this);
            queryGroupAction.start(null);
        }

        if (null != rawContactProfile && rawContactProfile.toDo == 2) {
            mButtonDelete.setVisibility(View.GONE);
        } else {
            mButtonDelete.setVisibility(View.VISIBLE);
        }
        initFields();

        return 0;
    }

    /**
     * Clears all group bookkeeping and pending changes, recycles the header bitmap, hides the
     * keyboard and resets every section. The next contact then starts from a blank form even
     * though the singleton's views are reused.
     */
    @Override
    public int leave(IUIPage<?> nextPage) {
        groupMap.clear();
        mListFields.clear();
        if (headBitmap != null && !headBitmap.isRecycled()) {
            headBitmap.recycle();
            headBitmap = null;
        }
        ownAllGroup.clear();
        groupMap.clear();
        ownLocalGroups.clear();
        ownCircleGroups.clear();
        groupsToAdd.clear();
        groupsToSub.clear();
        hideSoftInput();
        viewDispose();
        return 0;
    }

    /**
     * Returns every section to the state of a contact with no data: rows removed, sections and
     * dividers hidden, texts cleared, and female checked as the default sex.
     */
    private void viewDispose() {
        mLinearLayoutEcpaccountsView.removeAllViews();
        contactPhotoImageView.setImageResource(R.drawable.namecard_portrait);
        tvDisplayName.setText("");
        mTextViewBirthday.setText("");
        mImageButtonBirthdayReset.setVisibility(View.INVISIBLE);
        mLinearLayoutBirthdayView.setVisibility(View.GONE);
        mRelativeLayoutBirthdayRemindView.setVisibility(View.GONE);
        mTextViewBirthdayRemindTitle.setVisibility(View.GONE);
        mLinearLayoutNickNameView.setVisibility(View.GONE);
        mEditTextNickName.setText("");
        mLinearLayoutSexView.setVisibility(View.GONE);
        mRadioButtonsSexFemale.setChecked(true);
        mRadioButtonsSexMale.setChecked(false);
        mRadioButtonsSexOther.setChecked(false);

        mLinearLayoutOrgAddViewGroup.removeAllViews();
        mLinearLayoutOrgView.setVisibility(View.GONE);
        mLinearLayoutOrgAddViewGroup.setVisibility(View.GONE);

        mLinearLayoutPhoneAddViewGroup.removeAllViews();
        mLinearLayoutPhoneView.setVisibility(View.GONE);
        mLinearLayoutPhoneAddViewGroup.setVisibility(View.GONE);

        mLinearLayoutAddrAddViewGroup.removeAllViews();
        mLinearLayoutAddrView.setVisibility(View.GONE);
        mLinearLayoutAddrAddViewGroup.setVisibility(View.GONE);

        mLinearLayoutEmailAddViewGroup.removeAllViews();
        mLinearLayoutEmailView.setVisibility(View.GONE);
        mLinearLayoutEmailAddViewGroup.setVisibility(View.GONE);

        mLinearLayoutNetAddViewGroup.removeAllViews();
        mLinearLayoutNetView.setVisibility(View.GONE);
        mLinearLayoutNetAddViewGroup.setVisibility(View.GONE);

        mLinearLayoutMemberAddViewGroup.removeAllViews();
        mLinearLayoutMemberShipView.setVisibility(View.GONE);
        mLinearLayoutMemberShipChoiceView.setVisibility(View.GONE);
        mLinearLayoutMemberAddViewGroup.setVisibility(View.GONE);
        curMyView.findViewById(R.id.namecard_edit_membership_line).setVisibility(View.GONE);

        mLinearLayoutNoteView.setVisibility(View.GONE);
        mEditTextNote.setText("");

    }

    private void hideSoftInput() {
        CommonUtil.hideInputMethodManager(mInputMethodManager, curMyView.findFocus());
    }

    /**
     * Clearing the static instance lets getInstence build a new page after this one is disposed.
     */
    @Override
    public void dispose() {
        super.dispose();
        instence = null;
    }

    /**
     * Delete listener for organization rows. When the last row goes, organizations are offered
     * again and a blank row is added right away through addFiledByType, so the section is never
     * left empty. Removing the only row therefore ends with one blank row, and the label reads the
     * expand text with a count of 1.
     */
    class NameCardItemOrgViewListener implements NamecardEditItemOndeleteListener {
        LinearLayout mLinearLayoutItems;
        TextView textView;

        public NameCardItemOrgViewListener(LinearLayout mLinearLayoutItems, TextView textView) {
            this.mLinearLayoutItems = mLinearLayoutItems;
            this.textView = textView;

        }

        @Override
        public void removeItemView(View childView) {
            mLinearLayoutItems.removeView(childView);

            showSecondLastItemLineHintLastItemLine(mLinearLayoutItems);

            if (mLinearLayoutItems.getChildCount() == 0) {
                if (!mListFields.contains("组织")) {
                    mListFields.add("组织");
                }
                addMoreFieldAdapter.notifyDataSetChanged();
                addFiledByType("组织", null, true);

            }
            textView.setText("展开(" + mLinearLayoutItems.getChildCount() + ")");

        }
    };

    /**
     * Delete listener for phone, email and address rows. It carries the field name so it can
     * re-offer that field and add a blank row of the same kind when the last row is removed; the
     * label count is set afterwards.
     */
    class NameCardItemViewListener implements NamecardEditItemOndeleteListener {
        LinearLayout mLinearLayoutItems;
        TextView textView;
        int arrayRes;
        String hint;
        String field;
        ArrayList<Integer> typeRes;

        public NameCardItemViewListener(LinearLayout mLinearLayoutItems, String field,
                        ArrayList<Integer> typeRes, int arrayRes, String hint, TextView textView) {
            this.mLinearLayoutItems = mLinearLayoutItems;
            this.textView = textView;
            this.arrayRes = arrayRes;
            this.hint = hint;
            this.field = field;
            this.typeRes = typeRes;

        }

        @Override
        public void removeItemView(View childView) {
            mLinearLayoutItems.removeView(childView);

            showSecondLastItemLineHintLastItemLine(mLinearLayoutItems);

            if (mLinearLayoutItems.getChildCount() == 0) {
                if (!mListFields.contains(field)) {
                    mListFields.add(field);
                }
                addMoreFieldAdapter.notifyDataSetChanged();
                addFiledByType(field, null, true);

            }
            textView.setText("展开(" + mLinearLayoutItems.getChildCount() + ")");

        }
    };

    /**
     * Delete listener for website rows, with the same empty-group handling. addFieldForSingle
     * always passes the website field name, so the blank row re-added after the last delete is a
     * website row.
     */
    class NameCardItemSingleLister implements NamecardEditItemOndeleteListener {
        LinearLayout mLinearLayoutItems;
        TextView textView;
        boolean editAble;
        String hint;
        String field;

        public NameCardItemSingleLister(LinearLayout mLinearLayoutItems, String hint,
                        boolean editAble, String field, TextView textView) {
            this.mLinearLayoutItems = mLinearLayoutItems;
            this.hint = hint;
            this.editAble = editAble;
            this.field = field;
            this.textView = textView;
        }

        @Override
        public void removeItemView(View childView) {
            mLinearLayoutItems.removeView(childView);

            showSecondLastItemLineHintLastItemLine(mLinearLayoutItems);
            if (mLinearLayoutItems.getChildCount() == 0) {
                if (!mListFields.contains(field)) {
                    mListFields.add(field);
                }
                addMoreFieldAdapter.notifyDataSetChanged();
                addFiledByType(field, null, true);

            }
            textView.setText("展开(" + mLinearLayoutItems.getChildCount() + ")");

        }
    };

    /**
     * The other field names a section through its type index; for example, index 2 picks the third
     * entry of the other-type array, and that section is added with no data. Any other field gets
     * one blank row shaped as value, type code and custom label, with only the type code filled.
     * The add-field dialog is then closed.
     */
    @Override
    public void addNewField(String field, String type) {
        if ("其他".equals(field)) {
            String fileds[] = bActivity.getResources().getStringArray(
                            R.array.namecard_other_type_list_texts);
            int index = Integer.parseInt(type);
            addFiledByType(fileds[index], null, true);

        } else {
            addFiledByType(field, new String[][] { {
                                                    "",
                                                    type,
                                                    "",
            }, }, true);
        }
        if (mDialogAddMore != null) {
            mDialogAddMore.cancel();
        }

    }

    /**
     * Closes the add-field dialog first, then asks for the custom label.
     */
    @Override
    public void addUserDefined(final String field, String typeIndex) {
        if (mDialogAddMore != null) {
            mDialogAddMore.cancel();
        }
        showUserDefineDialog(field, typeIndex);
    }

    /**
     * Asks for a custom type label and adds one row shaped as value, type index and label, the
     * same three-slot layout addNewField uses, with the entered text in the third slot. An empty
     * label closes the dialog and shows a toast instead. Both buttons hide the keyboard of the
     * text field.
     */
    private void showUserDefineDialog(final String field, final String typeIndex) {

        final InputMethodManager maMethodManager = (InputMethodManager) bActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        final LayoutInflater inflater = LayoutInflater.from(bActivity);
        View modifyView = inflater.inflate(R.layout.modify_psw_or_nickname, null);
        final EditText mEditText = (EditText) modifyView.findViewById(R.id.nickname_or_psw);

        mEditText.setTextColor(Color.BLACK);
        BaseAlertDialog modifyDia = new BaseAlertDialog.Builder(bActivity).setView(modifyView)
                        .setTitle(R.string.custom_field_name)
                        .setPositiveButton(R.string.btn_text_sure, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommonUtil.hideInputMethodManager(maMethodManager, mEditText);
                                String type = mEditText.getText().toString();
                                if (Util.isNotEmpty(type)) {
                                    addFiledByType(field, new String[][] { {
                                                                            "",
                                                                            typeIndex,
                                                                            type,
                                                    }, }, true);
                                } else {
                                    dialog.cancel();
                                    dialog.dismiss();
                                    CommonUtil.showToast(bActivity, "自定义类型不能为空");
                                }

                            }
                        })
                        .setNegativeButton(R.string.btn_text_cancel,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                CommonUtil.hideInputMethodManager(maMethodManager,
                                                                mEditText);
                                                dialog.cancel();
                                                dialog.dismiss();

                                            }
                                        }).create();
        modifyDia.show();
    }

    private void deleteContact() {
        progressDialog = CommonUtil.showProgressDialog(
                        context.getString(R.string.in_process_of_please_wait,
                                        context.getString(R.string.namecard_edit_delete_contact)),
                        context);
        rawContactProfile.toDo = 1;
        editContsctdAction.start(rawContactProfile);
    }

    /**
     * Confirmation before deleting. Only the positive button calls deleteContact.
     */
    private void showDeleteSure() {
        String title = bActivity.getResources().getString(R.string.del_pab_fail);
        View view = LayoutInflater.from(bActivity).inflate(R.layout.edit_out_dialog, null);
        ((TextView) view.findViewById(R.id.edit_out_tv))
                        .setText(R.string.delete_one_rawcontactprofile);
        BaseAlertDialog modifyDia = new BaseAlertDialog.Builder(bActivity).setTitle(title)
                        .setView(view)
                        .setPositiveButton(R.string.btn_text_sure, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteContact();
                                dialog.dismiss();

                            }
                        })
                        .setNegativeButton(R.string.btn_text_cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                dialog.dismiss();

                            }
                        }).create();
        modifyDia.show();
    }

    private void showEditSure() {
        String title;
        if (rawContactProfile.toDo == 2) {
            title = bActivity.getResources().getString(R.string.edit_insert);
        } else {
            title = bActivity.getResources().getString(R.string.edit_updata);
        }
        View view = LayoutInflater.from(bActivity).inflate(R.layout.edit_out_dialog, null);
        BaseAlertDialog modifyDia = new BaseAlertDialog.Builder(bActivity).setTitle(title)
                        .setView(view)
                        .setPositiveButton(R.string.btn_text_sure, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                out = true;
                                bActivity.onBackPressed();
                                dialog.dismiss();

                            }
                        })
                        .setNegativeButton(R.string.btn_text_cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                out = false;
                                dialog.cancel();
                                dialog.dismiss();

                            }
                        }).create();
        modifyDia.show();
    }

    /**
     * The first back press is consumed and shows the confirmation. Once out is true, the profile
     * is dropped and false is returned so the activity goes on with its own back handling.
     */
    @Override
    public boolean handleBack() {
        boolean handled;
        if (!out) {
            showEditSure();

            handled = true;
        } else {
            rawContactProfile = null;
            handled = false;
        }
        return handled;
    }

    /**
     * Returning false keeps this page out of the page history.
     */
    @Override
    public boolean isHistoryInclude() {
        return false;
    }
}
