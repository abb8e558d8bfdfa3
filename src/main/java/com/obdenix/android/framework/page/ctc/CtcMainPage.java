/*
 * Builds a conference-call participant list, capped at MAX_RECIVES, from three sources: a checkbox
 * contact list, a pinyin search box whose matches appear in a result list, and phone numbers typed
 * into that box. Each pick becomes a System_tmp in recipientList and a chip view inserted just
 * before the dashed placeholder in mReceiveView, with the chip tracked in receiverViewMap; fresh()
 * then updates the counter and the call button. In group mode, setGroupInfo starts a cluster
 * query, and notifyView turns the members into a new search index and pre-checks the first ones.
 * createView must run before getView, enter, leave or any listener, because all of them use the
 * views that setupView finds. The call button passes a copy of the list to SubmitCallPage, or goes
 * to CtcRegisterBindPhonePage first when no bound phone is known.
 */
package com.obdenix.android.framework.page.ctc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import base.tina.external.contacts.serach.SearchInfo;
import base.tina.external.contacts.serach.SearchPy;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.adapter.AddNewMessageRecipientAdapter;
import com.obdenix.android.framework.page.adapter.ContactCheckAdapter;
import com.obdenix.android.framework.page.adapter.NewMessageReceiveView;
import com.obdenix.android.framework.page.adapter.SearchContactListAdapter;
import com.obdenix.android.framework.page.contacts.AllContactsView;
import com.obdenix.android.framework.page.dial.adapter.PhonesSelectAdapter;
import com.obtenex.android.ecp.ContactsSelectActivity;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import logic.extenal.android.bean.ClusterContactInfo;
import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.dao.cache.CacheUtil;
import logic.extenal.android.ui.actions.InsertSystemTempAction;
import logic.extenal.android.ui.actions.QueryClusterAction;
import logic.extenal.android.ui.actions.QuerySystemTempAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * Also acts as the contact list's checkbox callback and as each chip's remove callback, so
 * selections and removals from either place all update recipientList.
 */
public class CtcMainPage extends AbstractUIPage<MainFrontActivity> implements ContactCheckAdapter.CheckBoxListener,
        NewMessageReceiveView.ItemRemoveListener
{
    private Button tvCallCtc; // 通话按钮
    /**
     * Cap on recipientList size: every addSelectContact overload checks it before adding, and
     * fresh shows it as the denominator, e.g. "(3/19)".
     */
    public static final int MAX_RECIVES = 19;

    private LinearLayout mlLinearLayoutRecivePeople;
    private LinearLayout mReceiveView;// 参会人信息
    private LinearLayout mReceiverKuang;// 参会人的虚框
    private InputMethodManager mInputMethodManager;
    private TextView mTextViewRecivesNum;// 所有参会人个数
    private Button mImageButtonAddThisNum;// 添加搜索框中该联系人
    private ImageButton mImageButtonToAllContact;// 到全部联系人
    private ImageButton mImageButtonContactInfoBack; // 顶部后退按钮
    /**
     * Read by the -1048528 case of notifyView to rebuild the selection; this class never assigns
     * it.
     */
    public static ArrayList<System_tmp> ResultSystemTempList;// 查询获取到的参会人数据
    /**
     * Read by the -1048501 case of notifyView to build the group member list; this class never
     * fills it.
     */
    public static ArrayList<ClusterContactInfo> clusters = new ArrayList<>();// 群组信息
    /**
     * Sent with the cluster query in initGroupData.
     */
    private String mGroupID = "";// 群组id
    private ImageView mImageViewSearchBoxClean;
    private AutoCompleteTextView mEditTextContactsercher; // 搜索框
    private FrameLayout frameLayoutContacts;
    private AllContactsView mContactSelectLocalView;
    private ListView mListViewQueryResult; // 搜索结果
    private GridView mGridViewReciveSet; // 参会人头像 集
    /**
     * Current search matches; the same list object is handed to searchContactListAdapter, so
     * clearing or refilling it changes what the result list shows.
     */
    private ArrayList<SearchInfo> searchInfoList = new ArrayList<SearchInfo>(); // 搜索结果集
    /**
     * The selection, in the same order as the chips. Entries are compared with
     * contains/remove/indexOf. Contact-based entries carry data1 = contact id, data2 = name, data3
     * = one phone number, data4 = index into the contact adapter's searchInfos. Typed numbers set
     * only data2 and data3.
     */
    private ArrayList<System_tmp> recipientList = new ArrayList<System_tmp>();// 参会人 集
    /**
     * Starts as the activity's shared search index; the group case of notifyView replaces it with
     * an index built only from cluster members.
     */
    private SearchPy searchPy; // 搜索
    private AddNewMessageRecipientAdapter addNewMessageRecipientAdapter;
    private SearchContactListAdapter searchContactListAdapter; // 顶部搜索结果集 适配器
    private HorizontalScrollView mHorizontalScrollViewReceiverView;
    /**
     * Controls whether gotoSelectContacts is shown, and whether enter rebinds the activity's
     * shared all-contacts adapter.
     */
    private boolean isGroupMessage = false;// 是否为群组通话
    private ImageButton gotoSelectContacts;// 跳转到选择联系人页面
    /**
     * When empty, the call button opens the bind-phone page instead of SubmitCallPage; it is set
     * by setBindPhone or taken from that page in enter.
     */
    private String bindPhone;

    /**
     * Stores the group flags and starts the member query straight away. Because setupView reads
     * isGroupMessage, the select-contacts button starts out visible only if this runs before
     * createView.
     */
    public void setGroupInfo(boolean isGrop, String groupId)
    {
        this.isGroupMessage = isGrop;
        this.mGroupID = groupId;
        initGroupData();

    }

    public void setBindPhone(String phoneNum)
    {
        this.bindPhone = phoneNum;
    }

    /**
     * Uses the logged-in account as the user id, or null when SharedStatic.user is absent. The
     * -1048501 id passed to init is the one notifyView handles to build the member list.
     */
    private void initGroupData()
    {
        String id = null;
        if (SharedStatic.user != null) {
            id = SharedStatic.user.getString("account");
        }
        QueryClusterAction handler = new QueryClusterAction(bActivity);
        handler.init(-1048501, id, mGroupID);
        handler.start(null);
    }

    /**
     * Shares the activity's search index until a group query replaces it.
     */
    public CtcMainPage(MainFrontActivity _frontActivity)
    {
        super(_frontActivity);
        searchPy = _frontActivity.searchPy;
    }

    /**
     * Maps each recipient to its chip view, so recipientListRemove can remove exactly that chip.
     * Lookup depends on System_tmp equality, the same rule recipientList uses.
     */
    private HashMap<System_tmp, View> receiverViewMap = new HashMap<System_tmp, View>();
    /**
     * Chips keyed by numeric contact id (data1), used by notifyView -1048564 to refresh avatars.
     * Only entries whose data1 parses as an int are added.
     */
    private HashMap<Integer, NewMessageReceiveView> receiverViewMapForImage =
            new HashMap<Integer, NewMessageReceiveView>();

    /**
     * Inflates once and returns the cached view on later calls. setupView runs before addListener
     * because the listeners are attached to the views it looks up.
     */
    @Override
    public View createView(BaseActivity _context, int initcmd) {

        if (curMyView != null) {
            return curMyView;
        }
        else {
            this.mInputMethodManager = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
            curMyView = LayoutInflater.from(context).inflate(R.layout.ctc_new_page, null);

            setupView();

            addListener();

            return curMyView;
        }
    }

    /**
     * Looks up every view, adds the local contact list into the container, and creates both
     * adapters. The adapters are attached to their views only later, in getView.
     */
    private void setupView() {
        this.mlLinearLayoutRecivePeople =
                (LinearLayout) curMyView.findViewById(R.id.im_newmessage_recivepeople_ll); // 参会人
        this.mImageButtonContactInfoBack = (ImageButton) curMyView.findViewById(R.id.contact_info_back);// 顶部后退按钮
        this.mImageButtonToAllContact = (ImageButton) curMyView.findViewById(R.id.im_newmessage_to_contract);
        this.mImageButtonAddThisNum = (Button) curMyView.findViewById(R.id.im_newmessage_add_this_num);
        this.mTextViewRecivesNum = (TextView) curMyView.findViewById(R.id.im_newmessage_recivepeople_num);
        this.frameLayoutContacts = (FrameLayout) this.curMyView.findViewById(R.id.contactviewcontainer);
        this.tvCallCtc = (Button) curMyView.findViewById(R.id.im_newmessage_sure);
        this.mEditTextContactsercher =
                (AutoCompleteTextView) curMyView.findViewById(R.id.contact_search_box_main_search_src_text);
        this.mEditTextContactsercher.setHint(R.string.ctc_input_hint);

        // Hides the soft keyboard whenever the search box loses focus.
        this.mEditTextContactsercher.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus) {
                    mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        this.mImageViewSearchBoxClean = (ImageView) curMyView.findViewById(R.id.contact_search_box_main_clearsearch);

        this.mGridViewReciveSet = (GridView) curMyView.findViewById(R.id.query_result);
        this.gotoSelectContacts = (ImageButton) curMyView.findViewById(R.id.im_newmessage_clean_search_et);
        this.mReceiveView = (LinearLayout) curMyView.findViewById(R.id.im_newmessage_receiver_gy); // 收件人
        this.mHorizontalScrollViewReceiverView = (HorizontalScrollView) curMyView.findViewById(R.id.im_newmessage_receiver_hs);
        this.mReceiverKuang = (LinearLayout) curMyView.findViewById(R.id.im_newmessage_receiver_kuang);// 收件人虚框

        ((ImageView) mReceiveView.findViewById(R.id.contact_logo))
                .setImageResource(R.drawable.im_newmessage_receiver_kuang_bg);

        // The contact list view gets this page as its listener, so checkbox taps arrive in
        // showViewAndRefreshData.
        View contentDisView = View.inflate(bActivity, R.layout.localcontactview_layout, null);
        contentDisView.setVisibility(View.VISIBLE);
        this.mContactSelectLocalView = new AllContactsView(bActivity, contentDisView, R.id.indexlist, this);
        this.frameLayoutContacts.addView(mContactSelectLocalView.getContendDisView());
        this.mListViewQueryResult = (ListView) curMyView.findViewById(R.id.lv_query_result);// 搜索联系人的展示列表
        // Reads isGroupMessage at inflate time, so the button shows here only if setGroupInfo was
        // called earlier.
        if (isGroupMessage) {
            gotoSelectContacts.setVisibility(View.VISIBLE);
        }

        addNewMessageRecipientAdapter = new AddNewMessageRecipientAdapter(bActivity, recipientList);
        searchContactListAdapter = new SearchContactListAdapter(context, searchInfoList, true);
    }

    private void addListener() {
        tvCallCtc.setOnClickListener(clickListener); // 通话按钮
        mEditTextContactsercher.addTextChangedListener(mTextWatcher);// 输入框文字变化监听
        mListViewQueryResult.setOnItemClickListener(itemClickListenerForSearch);// 单击搜索结果
        gotoSelectContacts.setOnClickListener(clickListener);// 跳转到联系人选择
        mImageButtonToAllContact.setOnClickListener(clickListener);
        mImageButtonAddThisNum.setOnClickListener(clickListener); // 添加搜索框中的该联系人
        mImageButtonContactInfoBack.setOnClickListener(clickListener); // 后退到上一页
        mImageViewSearchBoxClean.setOnClickListener(clickListener); // 清空搜索框

        // Tapping a chip in the grid removes that recipient by position, removes its chip, and
        // re-evaluates the linked contact's checkbox.
        mGridViewReciveSet.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (recipientList != null && recipientList.size() > 0) {
                    System_tmp system_tmp = recipientList.get(position);
                    recipientList.remove(position);
                    recipientListRemove(system_tmp);
                    addNewMessageRecipientAdapter.notifyDataSetChanged();
                    // Only contact-based entries carry data4. Typed numbers skip this step,
                    // because they have no row in the contact list to uncheck.
                    if (Util.isNotEmpty(system_tmp.data4)) {
                        int index = Integer.parseInt(system_tmp.data4);
                        doCheck(index);
                        mContactSelectLocalView.refreshAdapter();
                    }

                }
                // Runs even when the list was empty, so the counter and button always match the
                // list after a tap.
                setGridViewShow(); // 设置显示样式
                fresh();
            }
        });

    }

    /**
     * Recomputes one contact row's checked state after a removal. The info.index == index guard
     * skips rows whose slot no longer holds that index. A single-number contact becomes unchecked.
     * A multi-number contact stays checked while any of its numbers is still selected: for
     * "111,222" with both selected, removing 111 leaves contains returning [222], so the row stays
     * checked.
     */
    private void doCheck(int index)
    {
        SearchInfo info = mContactSelectLocalView.contactCheckAdapter.searchInfos[index];
        if (info.index == index) {
            if (info.phoneNum.indexOf(",") == -1) {
                info.isChecked = false;
            }
            else {
                info.isChecked = contains(info).size() > 0 ? true : false;
            }
        }
    }

    /**
     * Shows the full contact list and hides search results; afterTextChanged calls this when the
     * box becomes empty.
     */
    private void gotoAllContactView()
    {
        frameLayoutContacts.setVisibility(View.VISIBLE);
        mListViewQueryResult.setVisibility(View.GONE);
    }

    /**
     * Shows the search result list in place of the contact list whenever the box holds text.
     */
    private void gotoSearchView()
    {
        mListViewQueryResult.setVisibility(View.VISIBLE);
        frameLayoutContacts.setVisibility(View.GONE);
    }

    // 判断是否包含处理后的联系人信息
    private ArrayList<System_tmp> contains(SearchInfo searchInfo)
    {
        // Builds one System_tmp per comma-separated number, with the same four fields the add
        // paths use, so equality matches recipientList entries. It returns the ones already
        // selected: "111,222" with 222 chosen yields one entry.
        ArrayList<System_tmp> list = new ArrayList<System_tmp>();
        String[] phones = searchInfo.phoneNum.split(",");
        System_tmp system_tmp = null;
        for (String phone : phones) {
            system_tmp = new System_tmp();
            system_tmp.data1 = String.valueOf(searchInfo.contact_id);
            system_tmp.data2 = searchInfo.name;
            system_tmp.data3 = phone;
            system_tmp.data4 = String.valueOf(searchInfo.index);
            if (recipientList.contains(system_tmp)) {
                list.add(system_tmp);
            }
        }
        return list;
    }

    // 添加选中联系人
    private void addSelectContact(System_tmp system_tmp)
    {

        // An exact duplicate only shows a toast; the list is left unchanged.
        if (recipientList.contains(system_tmp)) {
            CommonUtil.showToast(bActivity, "该联系人已经被选择");
        }
        else {
            // At the cap it returns before fresh and the contact-list refresh, because nothing
            // changed.
            if (recipientList.size() == MAX_RECIVES) {
                CommonUtil.showToast(bActivity, R.string.im_newmessage_over_max_recives);
                return;
            }
            // Both branches add and create a chip; only the non-empty branch needs to notify the
            // grid adapter here.
            if (recipientList.size() == 0) {
                recipientList.add(system_tmp);
                recipientListAdd(system_tmp);
            }
            else if (recipientList.size() < MAX_RECIVES) {
                if (!recipientList.contains(system_tmp)) {
                    recipientList.add(system_tmp);
                    recipientListAdd(system_tmp);
                    if (addNewMessageRecipientAdapter != null)
                        addNewMessageRecipientAdapter.notifyDataSetChanged();
                }

            }

            setGridViewShow(); // 设置显示样式
        }
        fresh();

        mContactSelectLocalView.refreshAdapter();
    }

    /**
     * Adds several entries in order and skips ones already selected. If the cap is reached
     * partway, it toasts and returns, and entries added before that point stay in the list.
     */
    private void addSelectContact(ArrayList<System_tmp> list)
    {

        if (list == null || list.size() == 0) {
            return;
        }

        for (System_tmp system_tmp : list) {
            if (recipientList.size() == MAX_RECIVES) {
                CommonUtil.showToast(bActivity, R.string.im_newmessage_over_max_recives);
                return;
            }
            if (recipientList.size() == 0) {
                recipientList.add(system_tmp);
                recipientListAdd(system_tmp);
            }
            else if (recipientList.size() < MAX_RECIVES) {
                if (!recipientList.contains(system_tmp)) {
                    recipientList.add(system_tmp);
                    recipientListAdd(system_tmp);
                    if (addNewMessageRecipientAdapter != null)
                        addNewMessageRecipientAdapter.notifyDataSetChanged();
                }

            }

        }
        if (addNewMessageRecipientAdapter != null)
            addNewMessageRecipientAdapter.notifyDataSetChanged();
        setGridViewShow(); // 设置显示样式
        fresh();

        mContactSelectLocalView.refreshAdapter();
    }

    private void setGridViewShow()
    {
        if (recipientList != null && recipientList.size() > 0) {
        }
    }

    @Override
    public View updateView(int toStatus) {
        return null;
    }

    public static final String BUNDLE_MESSAGE_ID = "bundle_message_id";
    private View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Dispatches on the id of the clicked view; the same listener serves all the buttons
            // registered in addListener.
            switch (v.getId()) {
                case R.id.contact_search_box_main_clearsearch:
                    hideSoftInput();
                    // Clearing the text triggers afterTextChanged, which switches back to the
                    // contact list.
                    mEditTextContactsercher.setText("");
                    mImageViewSearchBoxClean.setVisibility(View.GONE);
                    break;
                case R.id.im_newmessage_add_this_num:
                    // A typed number becomes both name and number. Without data1 or data4 it never
                    // links to a contact row or an avatar.
                    String num = mEditTextContactsercher.getText().toString().trim();
                    System_tmp system_tmp = new System_tmp();
                    system_tmp.data2 = num;
                    system_tmp.data3 = num;
                    addSelectContact(system_tmp);
                    mEditTextContactsercher.setText("");
                    mImageButtonAddThisNum.setVisibility(View.GONE);
                    hideSoftInput();
                    break;
                case R.id.contact_info_back:
                    bActivity.onBackPressed();
                    break;

                case R.id.im_newmessage_clean_search_et:

                    // With recipients already chosen, they are first stored through
                    // InsertSystemTempAction. The -1048541 case of notifyView then opens
                    // ContactsSelectActivity with the returned "receive" value. With no
                    // recipients, the activity opens directly. Both ways require a logged-in user.
                    if (recipientList != null && recipientList.size() > 0) {
                        InsertSystemTempAction inserthandler = new InsertSystemTempAction(bActivity);
                        inserthandler.init(-1048541, recipientList);
                        inserthandler.start(null);
                    }
                    else {
                        if (SharedStatic.user != null) {
                            Intent groupselectIntent = new Intent(bActivity, ContactsSelectActivity.class);
                            groupselectIntent.putExtra("userid", SharedStatic.user.getString("account"));
                            // 用来标识要选择几个人
                            groupselectIntent.putExtra("choice_number", MAX_RECIVES);
                            bActivity.startActivityForResult(groupselectIntent, 4103);
                        }
                    }
                    break;
                // Needs at least one recipient. SubmitCallPage gets a shallow clone, so later
                // edits to recipientList don't change its list. leave() does not clear the
                // selection when going to SubmitCallPage or the bind page, so it is still there on
                // return.
                case R.id.im_newmessage_sure:
                    int size = recipientList.size();
                    if (size > 0) {
                        if (Util.isEmpty(bindPhone)) {
                            CtcRegisterBindPhonePage ctcRegisterBindPhonePage =
                                    new CtcRegisterBindPhonePage(bActivity, true);
                            bActivity.changePage(ctcRegisterBindPhonePage, 0);
                        }
                        else {
                            SubmitCallPage submitCallPage = new SubmitCallPage(bActivity, bindPhone);
                            submitCallPage.setPeopledataList((ArrayList) recipientList.clone());
                            bActivity.changePage(submitCallPage, 0);
                        }

                    }
                    else {
                        Toast.makeText(bActivity, "还未选择联系人通话对象", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * 用们输入框变化来动态搜索联系人的监听器
     */
    private TextWatcher mTextWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Searches on each edit; afterTextChanged then decides which list is visible.
            ECPLog.Lz_d("s.length----------" + s.length());

            // Shown on every edit; in group mode the no-match branch below may hide it again.
            gotoSelectContacts.setVisibility(View.VISIBLE);

            String filter = mEditTextContactsercher.getText().toString().trim();

            int index = filter.indexOf(";");
            // Text containing ';' is not searched at all.
            if (!TextUtils.isEmpty(s) && index < 0) {

                if (filter != null && !"".equals(filter)) {

                    // A null result means no contact matched, which leads to the number-only
                    // branch below.
                    SearchInfo[] filterInfos = searchPy.javaSearchAll(filter, null, 0, 0, 0, false);
                    if (filterInfos != null) {
                        mImageViewSearchBoxClean.setVisibility(View.VISIBLE);
                        searchInfoList.clear();
                        // Adds highlight markup to the matched parts of each result before they
                        // are copied into the shared list.
                        searchPy.javaGetHighLights(filterInfos, 0, filterInfos.length, filter, "<font color=#089ade>",
                                false);

                        for (SearchInfo searchInfo : filterInfos) {
                            searchInfoList.add(searchInfo);
                        }
                        searchContactListAdapter.changeDate(searchInfoList, false);
                        // Even when contacts match, text that is a phone number can also be added
                        // as a typed number.
                        if (CommonUtil.isPhoneNum(filter)) {
                            mImageButtonAddThisNum.setVisibility(View.VISIBLE);
                        }
                        else {
                            mImageButtonAddThisNum.setVisibility(View.GONE);
                        }
                    }
                    else {
                        searchInfoList.clear();
                        searchContactListAdapter.changeDate(searchInfoList, false);
                        // No match: any of the three number checks lets the text be added
                        // directly. In group mode, the select-contacts button is hidden while a
                        // valid number is shown and visible otherwise.
                        if (CommonUtil.isMobile(filter) || CommonUtil.isTelephoneNumber(filter)
                                || CommonUtil.isPhoneNum(filter))
                        {
                            mImageButtonAddThisNum.setVisibility(View.VISIBLE);

                            if (isGroupMessage) {// 如果是群组会话获取选择联系人
                                gotoSelectContacts.setVisibility(View.GONE);

                            }
                        }
                        else {
                            mImageButtonAddThisNum.setVisibility(View.GONE);
                            if (isGroupMessage) {// 如果是群组会话获取选择联系人
                                gotoSelectContacts.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {

            // An empty or blank box returns to the contact list and hides the keyboard; any other
            // text shows the search results.
            if (TextUtils.isEmpty(s.toString().trim())) {
                mImageViewSearchBoxClean.setVisibility(View.GONE);
                gotoAllContactView();
                hideSoftInput();
            }
            else {
                mImageViewSearchBoxClean.setVisibility(View.VISIBLE);
                gotoSearchView();
            }
        }
    };

    /** 返回搜索信息list 已选择的联系人 **/
    private AdapterView.OnItemClickListener itemClickListenerForSearch = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            SearchInfo searchInfo = (SearchInfo) searchContactListAdapter.getItem(position);
            hideSoftInput();
            if (searchInfo != null && !TextUtils.isEmpty(searchInfo.phoneNum)) {
                if (searchInfo.phoneNum.indexOf(",") > -1) {
                    ArrayList<System_tmp> list = contains(searchInfo);
                    HashMap<String, Boolean> map = null;
                    String[] phones = searchInfo.phoneNum.split(",");
                    if (list.size() > 0) {
                        map = new HashMap<String, Boolean>();
                        System_tmp system_tmp = null;
                        for (String phone : phones) {
                            system_tmp = new System_tmp();
                            system_tmp.data1 = String.valueOf(searchInfo.contact_id);
                            system_tmp.data2 = searchInfo.name;
                            system_tmp.data3 = phone;
                            system_tmp.data4 = String.valueOf(searchInfo.index);
                            map.put(phone, list.contains(system_tmp));
                        }
                    }

                    showDialPhoneSelectDialog(searchInfo, phones, map);
                }
                else {
                    if (TextUtils.isEmpty(searchInfo.phoneNum)) {
                        CommonUtil.showToast(bActivity, "该联系人没有号码");
                        return;
                    }
                    addSelectContact(searchInfo);
                    // Marks the matching row in the full contact list too, so both lists agree.
                    // searchInfo.index must be a valid slot in searchInfos.
                    mContactSelectLocalView.contactCheckAdapter.searchInfos[searchInfo.index].isChecked = true;

                }
                setGridViewShow();
            } else {
                CommonUtil.showToast(bActivity, "该联系人没有号码");
            }

        }
    };

    /**
     * Attaches the adapters created in setupView; the search item listener is set again here as
     * well.
     */
    @Override
    public View getView() {
        mGridViewReciveSet.setAdapter(addNewMessageRecipientAdapter);
        mListViewQueryResult.setAdapter(searchContactListAdapter);
        mListViewQueryResult.setOnItemClickListener(itemClickListenerForSearch);

        return curMyView;
    }

    @Override
    public void notifyView(int id, Bundle bun) {
        // Dispatches results of the actions started on this page, keyed by the same ids passed to
        // their init calls.
        switch (id) {
            case -1048564://刷新
                // "id_array" holds contact ids whose avatars changed; only chips registered under
                // those ids are refreshed.
                ArrayList<Integer> list = bun.getIntegerArrayList("id_array");
                if (list != null && list.size() > 0) {
                    for (Integer id1 : list) {
                        NewMessageReceiveView view = receiverViewMapForImage.get(id1);
                        if (view != null) {
                            view.refishImage();
                        }
                    }
                }
                break;
        case -1048541://插入系统数据库
            if (SharedStatic.user != null) {
                // Second step of the select-contacts button: after the insert, opens the selection
                // screen with the stored "receive" value.
                String receive = bun.getString("receive");
                Intent groupselectIntent = new Intent(bActivity, ContactsSelectActivity.class);
                groupselectIntent.putExtra("userid", SharedStatic.user.getString("account"));
                // 用来标识要选择几个人
                groupselectIntent.putExtra("choice_number", MAX_RECIVES);
                groupselectIntent.putExtra("receive", receive);
                bActivity.startActivityForResult(groupselectIntent, 4103);
            }

            break;
        case -1048529:

            // On success, queries the stored rows by the returned key; the -1048528 case handles
            // that result.
            boolean ok = bun.getBoolean("ok");
            if (ok) {

                String key = bun.getString("result");
                QuerySystemTempAction querySystemTempAction = new QuerySystemTempAction(bActivity);
                querySystemTempAction.init(-1048528, key);
                querySystemTempAction.start(null);

            }
            break;
        case -1048528:// 系统数据库查询结果
            // Rebuilds the selection from the query result. The chip row is emptied and the
            // placeholder re-added first, so later recipientListAdd calls insert before it again.
            // Past the cap, only a copy of the first MAX_RECIVES rows is used: 25 rows gives 19
            // recipients.
            if (ResultSystemTempList != null && ResultSystemTempList.size() > 0) {

                mReceiveView.removeAllViews();
                mReceiveView.addView(mReceiverKuang);
                recipientList.clear();
                if (ResultSystemTempList.size() > MAX_RECIVES) {

                    ArrayList<System_tmp> temps = new ArrayList<System_tmp>(ResultSystemTempList.subList(0, MAX_RECIVES));
                    addSelectContact(temps);
                    Toast.makeText(bActivity, "电话会议最多参会人员为20人!", Toast.LENGTH_SHORT).show();
                }
                else {
                    addSelectContact(ResultSystemTempList);
                }
                fresh();
            }
            break;
        case -1048501://查询的群组的数据
            // Builds a group-only contact list: one SearchInfo per member, a new
            // ContactCheckAdapter, and a new SearchPy index. The first rows of the main section
            // are then pre-selected.
            if (clusters != null && clusters.size() > 0) {
                int clustersSize = clusters.size();
                SearchInfo[] searchInfos = new SearchInfo[clustersSize];
                // 默认选择人数不超过MAX_RECIVES
                int maxNum = clustersSize > MAX_RECIVES ? MAX_RECIVES : clustersSize;

                mContactSelectLocalView.setContactCheckAdapter(new ContactCheckAdapter(bActivity, this, null, null));

                // Starts the group selection empty before the defaults below are added.
                recipientList.clear();
                if (mContactSelectLocalView.contactCheckAdapter.searchInfos != null) {
                    mContactSelectLocalView.contactCheckAdapter.searchInfos = null;
                }
                for (int i = 0; i < clustersSize; i++) {
                    ClusterContactInfo clusterContactInfo = clusters.get(i);
                    // Members with no usable number get no SearchInfo; their slot in the array
                    // stays null.
                    String phone = getPhone(clusterContactInfo);

                    if (TextUtils.isEmpty(phone)) {
                        Log.i("HHL", i + "");
                    }
                    else {
                        searchInfos[i] = SearchInfo.infoCtcFactory(phone, clusterContactInfo.name);
                        // When the number matches a cached local contact, its id is copied in, so
                        // the chip can later be found by id for avatar refresh.
                        if (CacheUtil.getContractContact(phone) != null) {
                            searchInfos[i].contact_id = CacheUtil.getContractContact(phone).contact_Id;
                        }
                        ECPLog.lhh_d("info.conId=" + clusterContactInfo.conId);
                     }

                 }
                SearchInfo.resetCtcFactory();
                searchPy = new SearchPy();
                searchPy.javaInitInfos(searchInfos, 0);
                // infos[0] becomes the main list and infos[1] the favorites, both ordered by the
                // adapter's index map.
                SearchInfo[][] infos =
                        searchPy.getPrimaryPyIndex(0,
                                mContactSelectLocalView.contactCheckAdapter.getIndexMap(), 8);
                // 默认选中前maxNum个成员
                for (int i = 0; i < maxNum; i++) {
                    // Marks the row checked and adds it, so the list and the chips start out in
                    // step.
                    infos[0][i].isChecked = true;
                    addSelectContact(infos[0][i]);
                }

                mContactSelectLocalView.contactCheckAdapter.setSearchInfos(infos[0]);
                mContactSelectLocalView.contactCheckAdapter.setFavoriteInfos(infos[1]);

                addNewMessageRecipientAdapter.notifyDataSetChanged();

                // Tells the user that only part of a group larger than the cap was added.
                if (clustersSize > MAX_RECIVES) {
                    Toast.makeText(bActivity, "默认添加前20个群成员到电话会议列表!", Toast.LENGTH_SHORT).show();
                }

                mContactSelectLocalView.refreshAdapter();
            }
            break;

        }
    }

    /**
     * Picks a dialable value in the order phone, ecpAccount, user_id, skipping empty ones. Returns
     * null for a null member or when all three are empty.
     */
    private String getPhone(ClusterContactInfo clusterContactInfo)
    {
        String phone = null;
        if (clusterContactInfo != null) {
            if (!TextUtils.isEmpty(clusterContactInfo.phone)) {
                phone = clusterContactInfo.phone;
            }
            else if (!TextUtils.isEmpty(clusterContactInfo.ecpAccount)) {
                phone = clusterContactInfo.ecpAccount;
            }
            else if (!TextUtils.isEmpty(clusterContactInfo.user_id)) {
                phone = clusterContactInfo.user_id;
            }

        }
        return phone;
    }

    /**
     * Adds a single-number contact using its whole phoneNum as data3. Duplicates only toast, and
     * the cap returns early. On success the row is marked checked. The search list is notified
     * only when this info is among the current matches.
     */
    private void addSelectContact(SearchInfo searchInfo)
    {
        if (searchInfo != null) {
            System_tmp system_tmp = new System_tmp();
            system_tmp.data1 = String.valueOf(searchInfo.contact_id);
            system_tmp.data2 = searchInfo.name;
            system_tmp.data3 = searchInfo.phoneNum;
            system_tmp.data4 = String.valueOf(searchInfo.index);
            if (recipientList.contains(system_tmp)) {
                CommonUtil.showToast(bActivity, "该联系人已经被选择");
            }
            else {
                if (recipientList.size() == MAX_RECIVES) {
                    CommonUtil.showToast(bActivity, R.string.im_newmessage_over_max_recives);
                    return;
                }
                if (recipientList.size() == 0) {
                    recipientList.add(system_tmp);
                    recipientListAdd(system_tmp);
                }
                else if (recipientList.size() < MAX_RECIVES) {
                    recipientList.add(system_tmp);
                    recipientListAdd(system_tmp);
                    if (addNewMessageRecipientAdapter != null)
                        addNewMessageRecipientAdapter.notifyDataSetChanged();
                }
                searchInfo.isChecked = true;

                setGridViewShow();
            }
            fresh();

            if (searchInfoList.contains(searchInfo)) {
                searchContactListAdapter.notifyDataSetChanged();
            }
            mContactSelectLocalView.refreshAdapter();
        }
    }

    // 电话号码列表转成联系人
    private ArrayList<System_tmp> changePhoneToSystem_tmp(ArrayList<String> arrayList, SearchInfo searchInfo)
    {
        ArrayList<System_tmp> list = new ArrayList<System_tmp>();
        System_tmp system_tmp = null;
        for (String phone : arrayList) {
            system_tmp = new System_tmp();
            system_tmp.data1 = String.valueOf(searchInfo.contact_id);
            system_tmp.data2 = searchInfo.name;
            system_tmp.data3 = phone;
            system_tmp.data4 = String.valueOf(searchInfo.index);
            list.add(system_tmp);
        }
        return list;
    }

    /**
     * Shows a dialog listing every number of one contact. map marks which ones are already
     * selected, or is null when none are. OK applies removals before additions.
     */
    private void showDialPhoneSelectDialog(final SearchInfo searchInfo, final String[] phones,
            HashMap<String, Boolean> map)
    {
        // No numbers, no dialog.
        if (phones == null || phones.length < 1) {
            return;
        }

        BaseAlertDialog.Builder builder = new BaseAlertDialog.Builder(context);
        // Inflate the custom layout/view
        LayoutInflater lif = (LayoutInflater) bActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = lif.inflate(R.layout.phonel_choosenum, null);
        final ListView chooseListView = (ListView) view.findViewById(R.id.chooselist);
        final PhonesSelectAdapter adapter = new PhonesSelectAdapter(bActivity, phones, map);
        chooseListView.setAdapter(adapter);
        chooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                // Tapping a row toggles its checkbox and records the choice in the adapter; empty
                // numbers are ignored.
                String phoneNum = phones[arg2];
                CheckBox checkBox = (CheckBox) arg1.findViewById(R.id.check);
                if (Util.isNotEmpty(phoneNum)) {
                    checkBox.toggle();
                    adapter.changeSelect(phoneNum, checkBox.isChecked());
                }

            }

        });

        builder.setPositiveButton(bActivity.getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // Unchecked numbers are removed first, so the capacity test below counts only what
                // remains.
                ArrayList<String> arrayList = adapter.getUnSelect();
                if (arrayList != null && arrayList.size() > 0) {
                    delSelectContact(changePhoneToSystem_tmp(arrayList, searchInfo));
                }
                arrayList = adapter.getSelect();
                if (arrayList != null && arrayList.size() > 0) {
                    ArrayList<System_tmp> list = changePhoneToSystem_tmp(arrayList, searchInfo);
                    // Counts new numbers only. With 18 recipients, one of them this contact's
                    // number a, keeping a and adding b gives 18 + 2 − 1 = 19, which is not over
                    // 19. addSelectContact then skips a as a duplicate and adds b.
                    if ((recipientList.size() + list.size()) - contains(searchInfo).size() > MAX_RECIVES) {
                        CommonUtil.showToast(bActivity, R.string.im_newmessage_over_max_recives);
                    }
                    else {
                        addSelectContact(list);
                    }
                }
                // The contact row stays checked while any of its numbers is still selected.
                mContactSelectLocalView.contactCheckAdapter.searchInfos[searchInfo.index].isChecked =
                        contains(searchInfo).size() > 0 ? true : false;
                dialog.dismiss();
            }
        }).setNegativeButton(bActivity.getString(R.string.cancle), new DialogInterface.OnClickListener()
        {
            // Cancel leaves both the selection and the row state unchanged.
            public void onClick(DialogInterface dialog, int id)
            {
                // User cancelled the dialog
            }
        });
        builder.setTitle("号码选择").setView(view).create();
        builder.show();
    }

    /**
     * Removes each listed entry that is present, along with its chip. The grid adapter is notified
     * only while recipients remain; the contact list and counter are refreshed in every case.
     */
    private void delSelectContact(ArrayList<System_tmp> list)
    {
        if (list == null || list.size() == 0) {
            return;
        }

        for (System_tmp system_tmp : list) {
            if (recipientList.contains(system_tmp)) {
                recipientList.remove(system_tmp);
                recipientListRemove(system_tmp);
            }
        }
        if (recipientList.size() != 0 && addNewMessageRecipientAdapter != null) {
            addNewMessageRecipientAdapter.notifyDataSetChanged();
            setGridViewShow();
        }
        mContactSelectLocalView.refreshAdapter();
        fresh();
    }

    /**
     * Focuses the search box and makes the window resize for the keyboard. Outside group mode, it
     * rebinds the activity's shared all-contacts adapter with this page as its listener. It takes
     * the bound phone when returning from the bind page, then moves the search box into place with
     * getFocus.
     */
    @Override
    public int enter(IUIPage<?> fromPage) {
        curMyView.setFocusable(true);
        curMyView.requestFocus();
        mEditTextContactsercher.requestFocus();
        bActivity.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (!isGroupMessage) {
            mContactSelectLocalView.setContactCheckAdapter(bActivity.allContactAdapter);
            mContactSelectLocalView.contactCheckAdapter.setCheckBoxListener(this);
            mEditTextContactsercher.requestFocus();// 获得焦点
            searchContactListAdapter.changeDate(searchInfoList, true);
            mContactSelectLocalView.refreshAdapter();
        }
        if (fromPage instanceof CtcRegisterBindPhonePage) {
            CtcRegisterBindPhonePage registerBindPhonePage = (CtcRegisterBindPhonePage) fromPage;
            bindPhone = registerBindPhonePage.getBindPhone();
        }
        getFocus();
        return 0;
    }

    /**
     * Seeds the selection from the dial page. index -1 means a bare number, used as both name and
     * number. Otherwise it uses the search index entry at that position, with phoneNum overriding
     * the entry's number when given. No duplicate or cap check is made here.
     */
    public void initFromDialMainPage(int index, String phoneNum)
    {
        System_tmp system_tmp = new System_tmp();
        if (index != -1) {
            SearchInfo data = searchPy.srcInfos[index];
            // Only positive contact ids are stored, so data1 stays unset for entries without a
            // real contact.
            if (data.contact_id > 0) {
                system_tmp.data1 = String.valueOf(data.contact_id);
            }
            system_tmp.data2 = data.name;
            if (Util.isNotEmpty(phoneNum)) {
                system_tmp.data3 = phoneNum;
            }
            else {
                system_tmp.data3 = data.phoneNum;
            }
            system_tmp.data4 = String.valueOf(index);
            // Keeps the shared contact adapter's check state in step with this new recipient.
            bActivity.allContactAdapter.changeCheck(data);
        }
        else {
            if (!TextUtils.isEmpty(phoneNum)) {
                system_tmp.data2 = phoneNum;
                system_tmp.data3 = phoneNum;
            }
        }
        recipientList.add(system_tmp);
        recipientListAdd(system_tmp);
        addNewMessageRecipientAdapter.chaneData(recipientList);
        fresh();
    }

    /**
     * Leaving for any page other than SubmitCallPage or the bind page resets the selection. The
     * chosen rows' indexes are collected and passed to allContactAdapter.gotoFirst before
     * recipientList is cleared, because they come from that list. Then the chips are removed and
     * the placeholder is restored.
     */
    @Override
    public int leave(IUIPage<?> toPage) {
        if (!(toPage instanceof SubmitCallPage) && !(toPage instanceof CtcRegisterBindPhonePage)) {
            searchInfoList.clear();
            addNewMessageRecipientAdapter.chaneData(recipientList);
            ArrayList<Integer> indexs = new ArrayList<Integer>();
            for (System_tmp system_tmp : recipientList) {
                if (Util.isNotEmpty(system_tmp.data4)) {
                    indexs.add(Integer.parseInt(system_tmp.data4));
                }
            }
            bActivity.allContactAdapter.gotoFirst(indexs);
            recipientList.clear();
            fresh();
            mlLinearLayoutRecivePeople.setVisibility(View.GONE);
            mEditTextContactsercher.setText("");
            CommonUtil.hideInputMethodManager(mInputMethodManager, curMyView.findFocus());
            mReceiveView.removeAllViews();
            mReceiverKuang.setVisibility(View.VISIBLE);
            mReceiveView.addView(mReceiverKuang);
        }
        // Clears focus on every exit, including the ones that keep the selection.
        mEditTextContactsercher.clearFocus();
        return 0;
    }

    /****************************** ContactCheckAdapter.CheckBoxListener ***********************************/


    @Override
    public void showViewAndRefreshData(SearchInfo searchInfo)
    {

        // Checkbox callback from the contact list. A checked row is deselected (single number) or
        // opens the number picker (several). An unchecked row is added or opens the picker with
        // nothing pre-marked.
        hideSoftInput();
        if (searchInfo != null && !TextUtils.isEmpty(searchInfo.phoneNum)) {
            if (searchInfo.isChecked) {// 取消选择或显示号码选择列表
                if (recipientList != null && recipientList.size() > 0) {
                    if (searchInfo.phoneNum.indexOf(",") == -1) {
                        System_tmp system_tmp = new System_tmp();
                        system_tmp.data1 = String.valueOf(searchInfo.contact_id);
                        system_tmp.data2 = searchInfo.name;
                        system_tmp.data3 = searchInfo.phoneNum;
                        system_tmp.data4 = String.valueOf(searchInfo.index);
                        if (recipientList.contains(system_tmp)) {
                            // Removes by position of the equal entry, then removes its chip.
                            recipientList.remove(recipientList.indexOf(system_tmp));
                            recipientListRemove(system_tmp);
                        }
                        searchInfo.isChecked = false;
                        fresh();

                    }
                    else {
                        ArrayList<System_tmp> list = contains(searchInfo);
                        HashMap<String, Boolean> map = null;
                        ECPLog.lhh_d("获取加已选择了该联系人的号码");
                        String[] phones = searchInfo.phoneNum.split(",");
                        if (list.size() > 0) {
                            map = new HashMap<String, Boolean>();
                            for (String phone : phones) {
                                System_tmp system_tmp = new System_tmp();
                                system_tmp.data1 = String.valueOf(searchInfo.contact_id);
                                system_tmp.data2 = searchInfo.name;
                                system_tmp.data3 = phone;
                                system_tmp.data4 = String.valueOf(searchInfo.index);
                                ECPLog.lhh_d(phone + "  " + list.contains(system_tmp));
                                map.put(phone, list.contains(system_tmp));
                            }
                        }
                        showDialPhoneSelectDialog(searchInfo, phones, map);
                    }
                }
            }
            else {// 添加选择的联系人
                if (recipientList != null) {
                    if (TextUtils.isEmpty(searchInfo.phoneNum)) {
                        CommonUtil.showToast(bActivity, "该联系人没有号码");
                        return;
                    }
                    // A single number is added directly, with the cap tested before
                    // addSelectContact.
                    if (searchInfo.phoneNum.indexOf(",") == -1) {
                        if (TextUtils.isEmpty(searchInfo.phoneNum)) {
                            CommonUtil.showToast(bActivity, "该联系人没有号码");
                            return;
                        }
                        if (recipientList.size() == MAX_RECIVES) {
                            CommonUtil.showToast(bActivity, R.string.im_newmessage_over_max_recives);
                            return;
                        }
                        addSelectContact(searchInfo);
                        return;
                    }
                    else {
                        String[] phones = searchInfo.phoneNum.split(",");
                        showDialPhoneSelectDialog(searchInfo, phones, null);
                        return;
                    }
                }
            }
            // On the unchecked side, every branch returns once recipientList is non-null. These
            // refreshes follow a checked-row removal or the picker being opened.
            if (addNewMessageRecipientAdapter != null)
                addNewMessageRecipientAdapter.notifyDataSetChanged();
            setGridViewShow();
            mContactSelectLocalView.refreshAdapter();
            fresh();
        }
        else {
            CommonUtil.showToast(bActivity, "该联系人没有号码");
        }
    }

    /**
     * Shows "(n/19)"; for example, 3 recipients shows "(3/19)". The call button is enabled only
     * for n > 0, and its label is formatted with n in both cases.
     */
    private void fresh() {
        mTextViewRecivesNum.setText("(" + recipientList.size() + "/" + MAX_RECIVES + ")");
        if (recipientList.size() > 0) {
            tvCallCtc.setEnabled(true);
            tvCallCtc.setText(bActivity.getString(R.string.im_newmessage_sure, recipientList.size()));
        }
        else {
            tvCallCtc.setEnabled(false);
            tvCallCtc.setText(bActivity.getString(R.string.im_newmessage_sure, recipientList.size()));
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Inserts the chip at childCount − 1 so the placeholder stays last, then scrolls to the end.
     * With no chips, childCount is 1: the chip goes in at position 0, the count becomes 2, and the
     * placeholder turns INVISIBLE while keeping its space.
     */
    private void recipientListAdd(final System_tmp system_tmp)
    {
        NewMessageReceiveView messageReceiveView =
                new NewMessageReceiveView(bActivity, mReceiveView, system_tmp, this);

        int index = mReceiveView.getChildCount() - 1;
        mReceiveView.addView(messageReceiveView.getView(), index);
        mHorizontalScrollViewReceiverView.scrollTo(mReceiveView.getWidth() + mReceiverKuang.getWidth(), 0);
        receiverViewMap.put(system_tmp, messageReceiveView.getView());
        if (Util.isNotEmpty(system_tmp.data1)) {
            try {
                // A data1 that is not numeric is skipped, so that chip gets no avatar refresh.
                receiverViewMapForImage.put(Integer.parseInt(system_tmp.data1), messageReceiveView);
            } catch (Exception e) {

            }
        }

        if (mReceiveView.getChildCount() > 1) {
            mReceiverKuang.setVisibility(View.INVISIBLE);
        }
        else {
            mReceiverKuang.setVisibility(View.VISIBLE);
        }
    }

    private void recipientListRemove(final System_tmp system_tmp)
    {
        View view = null;
        int count = mReceiveView.getChildCount();
        // A count of 1 means only the placeholder is left, so there is no chip to remove.
        if (count > 1) {
            view = receiverViewMap.remove(system_tmp);
            if (Util.isNotEmpty(system_tmp.data1)) {
                try {
                    receiverViewMapForImage.remove(Integer.parseInt(system_tmp.data1));
                } catch (Exception e) {

                }
            }

            if (view != null) {

                mReceiveView.removeView(view);
                mHorizontalScrollViewReceiverView.scrollTo(mReceiveView.getWidth(), 0);
            }
        }

        if (mReceiveView.getChildCount() > 1) {
            mReceiverKuang.setVisibility(View.INVISIBLE);
        }
        else {
            mReceiverKuang.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chip remove callback: drops the entry from the list and both maps, re-evaluates the linked
     * contact row, and updates the placeholder and the counter.
     */
    @Override
    public void remove(System_tmp system_tmp)
    {
        recipientList.remove(system_tmp);
        receiverViewMap.remove(system_tmp);
        if (Util.isNotEmpty(system_tmp.data1)) {
            try {
                receiverViewMapForImage.remove(Integer.parseInt(system_tmp.data1));
            }
            catch (Exception e) {

            }
        }

        if (Util.isNotEmpty(system_tmp.data4)) {
            int index = Integer.parseInt(system_tmp.data4);
            doCheck(index);
            mContactSelectLocalView.refreshAdapter();
        }

        mHorizontalScrollViewReceiverView.scrollTo(mReceiveView.getWidth(), 0);
        if (mReceiveView.getChildCount() > 1) {
            mReceiverKuang.setVisibility(View.INVISIBLE);
        }
        else {
            mReceiverKuang.setVisibility(View.VISIBLE);
        }
        fresh();
    }


    /**
     * Hides the keyboard, using the search box as the reference view.
     */
    private void hideSoftInput()
    {
        CommonUtil.hideInputMethodManager(mInputMethodManager, mEditTextContactsercher);
    }

    /**
     * Clears all children of the search box's current parent, then puts the box into the search
     * container and gives it focus.
     */
    private void getFocus()
    {
        LinearLayout searchLayout = (LinearLayout) this.curMyView.findViewById(R.id.contact_search_box_main_search_src_view);
        ((ViewGroup) this.mEditTextContactsercher.getParent()).removeAllViews();
        searchLayout.removeAllViews();
        searchLayout.addView(this.mEditTextContactsercher);
        this.mEditTextContactsercher.requestFocus();
    }
}
