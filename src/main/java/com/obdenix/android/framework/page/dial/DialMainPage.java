/*
 * Drives the dial tab page. It has a keypad inside a sliding panel, whose layout (left, right or
 * bottom) is remembered per account. It also has a number display that triggers a contact search,
 * and four call-log tabs inside a second sliding panel. The single instance comes from
 * getInstence, and createView binds the views once, starts the contact and call-log loads, and
 * watches the system call log for changes. Results return through notifyView: combinateSearchInfo
 * splits the current CallPack into the four tab lists, and search results replace the list under
 * the keypad. Clicks go through onClick and the IDialViewCallBack handlers, which dial or open the
 * messaging, contact-card, contact-edit or Ctc pages via changePage.
 */
package com.obdenix.android.framework.page.dial;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.tina.external.contacts.serach.SearchInfo;

import cn.zalsara.yiliao.dial.model.mode.PhoneManager;

import com.norsavik.external.android.contacts.calllog.CallLogProfile;
import com.norsavik.external.android.contacts.calllog.CallPack;
import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.dialog.AnimationDialog;
import com.obdenix.android.framework.page.MainTabPage;
import com.obdenix.android.framework.page.contacts.ContactCardInfosPage;
import com.obdenix.android.framework.page.contacts.NameCardEditPage;
import com.obdenix.android.framework.page.conversation.message.MessagePage;
import com.obdenix.android.framework.page.ctc.CtcMainPage;
import com.obdenix.android.framework.page.ctc.CtcRegisterActivePage;
import com.obdenix.android.framework.page.ctc.CtcRegisterBindPhonePage;
import com.obdenix.android.framework.page.dial.adapter.DialPhonesSelectAdapter;
import com.obdenix.android.framework.page.digital.SubmitEcpCallPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.CallLogListView;
import com.obtenex.android.ecp.customview.ContactTabView;
import com.obtenex.android.ecp.customview.IDialViewCallBack;
import com.obtenex.android.ecp.customview.MainBottomView;
import com.obtenex.android.ecp.customview.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.bean.DialLayoutItem;
import logic.extenal.android.bean.ECPContactRawProfile;
import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.Ctc_BusinessCode_enum;
import logic.extenal.android.bean.enums.Sms_TelWay_enum;
import logic.extenal.android.dao.cache.CacheUtil;
import logic.extenal.android.ui.actions.CheckEcpUserAction;
import logic.extenal.android.ui.actions.QueryUserAction;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.ScreenGuest;
import logic.util.CommonUtil;
import logic.util.ECPSharedPreferencesUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 拨号盘主界面
 */
public class DialMainPage extends MainTabPage<MainFrontActivity> implements View.OnClickListener, View.OnLongClickListener, MainBottomView.BottomDialChangeListener, ScreenGuest.ScreenGuestListener, SlidingMenu.SlidingMenuCallBack, AbsListView.OnScrollListener {

    // =================================field private Property===Item=============

    private static final int CALL_ALL = 0;
    /**
     * Tab codes used by switchToShow. Each code is also the index into callLogExpandLists, so 1
     * picks missedCallsList, 2 callinCallsList and 3 calloutCallsList, matching the order of the
     * setListView calls.
     */
    private static final int CALL_CALLED = 3;
    private static final int CALL_MISS = 1;
    private static final int CALL_RECIVE = 2;
    public static final String DIAL_MAIN_PAGE = "dial_main_page";
    // ========================================Layout============================
    private int visbile = -1;
    /**
     * slidingMenu holds the inflated keypad and slidingMenuCallLog holds the tab content frame.
     * Both are opened and closed through snapToScree after checking isShowMenu.
     */
    private SlidingMenu slidingMenu, slidingMenuCallLog;
    private LinearLayout flCallLogView, choiceView;
    private RelativeLayout dialContentView;
    private FrameLayout leftChoiceFL, rightChoiceFL, downChoiceFL;
    private FrameLayout frameLayoutContent, frameLayoutSearchResult;
    private ImageView imageViewMenu, buttonTestMessageDialog, leftChoiceView, rightChoiceView, downChoiceView;
    /**
     * edtNum only shows the number grouped with spaces. The watcher strips the spaces again, while
     * the GSM and CDMA keys dial the raw digits kept in number.
     */
    private TextView edtNum, textViewNoCalllogView, tv_call; // 电话号码
    private CallLogListView expandListSearch;
    /**
     * Starts true and is set false by initIsDoubleTelephone when dual SIM is not enabled; it is
     * never set back. When it is true, the GSM key forces SIM type 1 before dialling.
     */
    private boolean isNotDuoSim = true;
    /**
     * The one page object handed out by getInstence. dispose clears it so the next getInstence
     * call builds a fresh page.
     */
    private static DialMainPage instence;
    /**
     * Read from the choice view's layout params in findViewById and reused as the keypad panel
     * width every time the keypad layout is swapped.
     */
    private int choiceViewWidth = 0;
    private ImageButton btnGSM, btnCDMA, btnDelete, btnThree, btnTwo, btnOne, btnSix, btnFive, btnFour, btnNin, btnEight, btnSeven, btnStar, btnZero, btnPound;
    /**
     * Four tab lists in CALL_ALL, CALL_MISS, CALL_RECIVE and CALL_CALLED order. The array is
     * created here, but its elements are only built in findViewById, so they exist only after
     * createView has run.
     */
    private CallLogListView[] callLogExpandLists = new CallLogListView[4];
    /**
     * Scratch list for the pound-key entries. showPoundView fills it, hands it to the search list
     * and clears it in the same call.
     */
    private List<Object> poundPhonesList = new ArrayList<Object>();
    /**
     * Backing lists for the four tabs. combinateSearchInfo clears and refills these same objects,
     * and they are bound to the tab views again after each merge.
     */
    private List<Object> allInfoList = new ArrayList<Object>();
    private List<Object> missedCallsList = new ArrayList<Object>();
    private List<Object> callinCallsList = new ArrayList<Object>();
    private List<Object> calloutCallsList = new ArrayList<Object>();
    private PhoneManager manager = PhoneManager.getInstatnce(); // 打开系统拨号
    private AnimationDialog animationDialog = null;
    /**
     * Read by notifyView when a search result arrives, then handed to the search list and cleared
     * there.
     */
    public static ArrayList<Object> searchInfoList = new ArrayList<Object>();
    private ContactTabView contactTabViewAll, contactTabViewCalled, contactTabViewMiss, contactTabViewReceived;
    /**
     * The last displayed number with spaces removed. An empty value means the search list shows
     * the whole call log and onScroll records the position.
     */
    private String queryCondition = "";
    private MainBottomView mainBottomView;
    private LinearLayout viewNewMenu;
    private RelativeLayout llInput;
    /**
     * The first visible row of the search list, recorded only while the query is empty, so that
     * clearing the query scrolls back to the same place.
     */
    private int scrollLastItem;
    /**
     * Bubble views supplied by notifyNewMessage and notifyAppUpdate. They stay null until those
     * are called, and notifyView dereferences them without a check.
     */
    private View mNewMessageToastView;
    private View mNewAppToastView;
    // 新建联系人
    private LinearLayout layoutDialNewmenuSms, layoutDialNewmenuAddcontact,
            layoutDialNewmenuAddcontactToNow;
    /**
     * Shared user record for the Ctc and call-type decisions. When it is null, a Ctc click queries
     * the user first, and callPhoneByContactInfo treats the call type as empty.
     */
    public static User userInfo;
    private ContentObserver observer;
    private QueryUserAction userAction;
    /**
     * The call-log pack waiting to be merged. setCallpack replaces it, and combinateSearchInfo
     * reads and disposes it.
     */
    private CallPack<CallLogProfile> callpack;
    CheckEcpUserAction checkAction;

    // ========================///Mode/===============================
    public static SearchInfo searchInfos;

    // ========================///CallBack===============================

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Reads the display, not the CharSequence argument, and strips the spaces added by
            // setPhoneNumberText. For example, "138 1234" becomes the query "1381234".
            queryCondition = edtNum.getText().toString().replaceAll(" ", "");
            // 做查询动作
            if ("".equals(queryCondition)) {

                // An empty query restores the full call log in the search list, hides the
                // new-contact menu and scrolls back to the row stored by onScroll.
                expandListSearch.getCallLogView().setVisibility(View.VISIBLE);
                viewNewMenu.setVisibility(View.GONE);
                visbile = View.GONE;
                expandListSearch.setPoundRequest(false); // 清空状态
                expandListSearch.setListView(allInfoList);
                expandListSearch.refreshListView();
                expandListSearch.getCallLogView().setSelection(scrollLastItem);

            } else {
                // A non-empty query starts the contact search. Its outcome comes back through
                // notifyView, which shows either searchInfoList or the new-contact menu.
                mainFrontActivity.showContactAction.start(queryCondition);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // A length of exactly 1 means the first character has just appeared, so the input row
            // replaces the title. A length of 0 brings the title back. For lengths of 2 or more,
            // visibility is left as it is.
            if (s.length() > 0 && s.length() < 2) {
                llInput.setVisibility(View.VISIBLE);
                tv_call.setVisibility(View.GONE);
            } else if (s.length() == 0) {
                llInput.setVisibility(View.GONE);
                tv_call.setVisibility(View.VISIBLE);
            }

        }
    };
    /**
     * Actions fired from rows in the search and call-log lists. Each handler resolves a number,
     * splits comma-joined numbers into a chooser dialog, and then dials or switches page.
     */
    private IDialViewCallBack iDialViewCallBack = new IDialViewCallBack()
            {
                public void onHeadImageContactDetailByCommonContactInfo(
                        SearchInfo item) {
                    // Builds the contact card page before filling it. A null item still opens the
                    // card, just without a name or number.
                    ContactCardInfosPage contactCardInfoPage = (ContactCardInfosPage) ContactCardInfosPage
                            .getInstance((MainFrontActivity) bActivity);
                    contactCardInfoPage.createView(
                            (MainFrontActivity) context,
                            0);
                    if (item != null) {
                        contactCardInfoPage.initNamePhone(item.name,
                                item.phoneNum, item.contact_id);
                    }
                    ((MainFrontActivity) bActivity).changePage(
                            contactCardInfoPage, 0);
                }

                @Override
                public void localSmsUserByContactInfo(Object object) {
                    // Same routing as smsUserByContactInfo, except that isSms is passed as true.
                    // For example, phoneNum "111,222" splits into two choices in the dialog, and
                    // the non-null item and bundle make the dialog open messaging.
                    if (object instanceof SearchInfo) {
                        SearchInfo item = (SearchInfo) object;
                        if (item != null) {
                            if (!Util.isEmpty(item.phoneNum)) {
                                if (item.phoneNum.indexOf(",") > -1) {
                                    String[] phones = item.phoneNum
                                            .split(",");
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("indexId", item.index);
                                    bundle.putString("displayname", item.name);
                                    showDialPhoneSelectDialog(item, bundle,
                                            phones, true);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("indexId", item.index);
                                    bundle.putString("sender", item.phoneNum);
                                    bundle.putString("displayname", item.name);
                                    gotoMessagePage(item.phoneNum, item.name,
                                            true);
                                }
                            }
                        }
                    } else if (object instanceof CallLogProfile) {
                        // A call-log row has no contact name, so the number is also passed as the
                        // display name.
                        Bundle bundle = new Bundle();
                        bundle.putInt("indexId", -1);
                        bundle.putString("sender",
                                ((CallLogProfile) object).phoneNum);
                        bundle.putString("displayname",
                                ((CallLogProfile) object).phoneNum);
                        gotoMessagePage(((CallLogProfile) object).phoneNum,
                                ((CallLogProfile) object).phoneNum, true);
                    }
                }

                // SearchInfo rows with an empty phoneNum do nothing. Other object types fall
                // through without effect.
                public void smsUserByContactInfo(Object object) {
                    if (object instanceof SearchInfo) {
                        SearchInfo item = (SearchInfo) object;
                        if (item != null) {
                            if (!Util.isEmpty(item.phoneNum)) {
                                if (item.phoneNum.indexOf(",") > -1) {
                                    String[] phones = item.phoneNum
                                            .split(",");
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("indexId", item.index);
                                    bundle.putString("displayname", item.name);
                                    showDialPhoneSelectDialog(item, bundle,
                                            phones, false);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("indexId", item.index);
                                    bundle.putString("sender", item.phoneNum);
                                    bundle.putString("displayname", item.name);
                                    gotoMessagePage(item.phoneNum, item.name,
                                            false);
                                }
                            }
                        }
                    } else if (object instanceof CallLogProfile) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("indexId", -1);
                        bundle.putString("sender",
                                ((CallLogProfile) object).phoneNum);
                        bundle.putString("displayname",
                                ((CallLogProfile) object).phoneNum);
                        gotoMessagePage(((CallLogProfile) object).phoneNum,
                                ((CallLogProfile) object).phoneNum, false);
                    }
                }

                // A comma in the number opens the chooser with a null item and bundle, which puts
                // the dialog into dialling mode. A single number is dialled directly, and an empty
                // one only shows a toast.
                public void callPhoneByContactInfo(String phoneNumT) {

                    if (!Util.isEmpty(phoneNumT)) {
                        if (phoneNumT.indexOf(",") > -1) {
                            String[] phones = phoneNumT.split(",");
                            showDialPhoneSelectDialog(null, null, phones,
                                    false);

                        } else {
                            CommonUtil.makeToast(context,
                                    "呼叫号码" + phoneNumT).show();

                            ECPLog.lhh_d("当前sim类型"
                                    + manager.getCurrentSimType(context));

                            // When userInfo is null the call type is treated as empty, which
                            // always takes the manager.dial branch.
                            String callType = userInfo == null ? "" : userInfo.CallPhoneType;

                            // Only the ecp call type sends the call through SubmitEcpCallPage.
                            // That path reads userInfo.bind_phone, which is reachable only when
                            // userInfo is non-null. Every other value dials through PhoneManager
                            // using the current SIM type.
                            if (!TextUtils.isEmpty(callType) && Sms_TelWay_enum.ecp.getValue().equals(callType)) {
                                SubmitEcpCallPage ecpCallPage = new SubmitEcpCallPage((MainFrontActivity) bActivity, phoneNumT, userInfo.bind_phone);
                                ((MainFrontActivity) bActivity).changePage(ecpCallPage, 0);
                            } else {
                                manager.dial(
                                        context,
                                        phoneNumT,
                                        manager.getCurrentSimType(context));
                            }

                        }
                    } else {
                        CommonUtil.makeToast(context, "被叫号码不能为空！").show();
                    }
                }

                @Override
                public void addcontactByNumber(String phoneNumT) {

                    NameCardEditPage nameCardEditPage = NameCardEditPage.getInstence((MainFrontActivity) bActivity);
                    ECPContactRawProfile item = new ECPContactRawProfile(-1);
                    item.toDo = 2;
                    item.phones = new String[1][3];
                    item.phones[0][0] = phoneNumT;
                    item.phones[0][1] = String.valueOf(2);
                    item.emails = new String[1][3];
                    item.emails[0][0] = "";
                    item.emails[0][1] = String.valueOf(2);
                    nameCardEditPage.init(item);

                    ((MainFrontActivity) bActivity).changePage(nameCardEditPage, 0);

                }

                @Override
                public void addcontactToNowByNumber(String phoneNumT) {
                    // Uses the standard Android insert-or-edit contact intent, so the system
                    // contacts app lets the user add the number to a new or existing contact. The
                    // "phone" extra pre-fills the number field.
                    Intent in = new Intent("android.intent.action.INSERT_OR_EDIT");
                    in.setType("vnd.android.cursor.item/contact");
                    in.putExtra("phone", phoneNumT);// 创建新联系人Activity中输入联系人电话的编辑位置。
                    ((MainFrontActivity) bActivity).startActivity(in);// 启动Activity。
                }

                @Override
                public void gotoUserDetailByContactInfo(Object object) {
                    // The card view is created before the type check, so an object that is neither
                    // a SearchInfo nor a CallLogProfile builds it but opens no page. Call-log rows
                    // pass contact id 0.
                    ContactCardInfosPage contactCardInfoPage = (ContactCardInfosPage) ContactCardInfosPage
                            .getInstance((MainFrontActivity) bActivity);
                    contactCardInfoPage.createView(bActivity,
                            0);

                    if (object instanceof SearchInfo) {
                        SearchInfo item = (SearchInfo) object;
                        if (item != null) {
                            contactCardInfoPage.initNamePhone(item.name, item.phoneNum, item.contact_id);
                        }
                        ((MainFrontActivity) bActivity).changePage(contactCardInfoPage, 0);
                    } else if (object instanceof CallLogProfile) {
                        CallLogProfile item = (CallLogProfile) object;
                        contactCardInfoPage.initNamePhone(item.displayName, item.phoneNum, 0);
                        ((MainFrontActivity) bActivity).changePage(contactCardInfoPage, 0);
                    }
                }

            };
    /**
     * The raw digits typed on the keypad, plus any "+". Every key press rebuilds the display from
     * this builder through setPhoneNumberText.
     */
    public StringBuilder number = new StringBuilder();

    /**
     * Disposes the pack being replaced so that only one pack is held at a time. A null argument
     * still disposes the old pack.
     */
    public void setCallpack(CallPack<CallLogProfile> callpack) {
        if (this.callpack != null) {
            this.callpack.dispose();
        }
        this.callpack = callpack;
    }

    // ========================================Constructors============================

    private DialMainPage(MainFrontActivity bActivity) {

        super(bActivity);
    }

    /**
     * Lazy singleton. A later call with a different activity still returns the page bound to the
     * first activity, until dispose resets it.
     */
    public static DialMainPage getInstence(MainFrontActivity bActivity) {
        if (instence == null) {
            instence = new DialMainPage(bActivity);
        }

        return instence;
    }

    /**
     * Clearing instence after super.dispose makes the next getInstence build a new page rather
     * than reuse a disposed one.
     */
    @Override
    public void dispose() {

        super.dispose();
        instence = null;
    }

    // ========================================Methods============================

    @Override
    public View createView(BaseActivity bActivity, int initializer) {
        // Everything below runs only on the first call; later calls return the cached view. The
        // actions and views must exist before the loads start, because their results arrive
        // through notifyView, which uses those fields.
        if (curMyView == null) {

            ECPLog.lhh_d("DialMainPage.createView()");
            checkAction = new CheckEcpUserAction((MainFrontActivity) bActivity);
            userAction = new QueryUserAction((MainFrontActivity) bActivity);
            curMyView = (RelativeLayout) LayoutInflater.from(bActivity).inflate(R.layout.dial_main_view, null);

            // 加载对话框
            animationDialog = new AnimationDialog(bActivity, R.style.animation2_dialog);
            // Lets the user dismiss the loading dialog with back while a Ctc user query is still
            // pending.
            animationDialog.setCancelable(true);

            findViewById();

            // 一进入这个界面就得加载联系人
            ECPLog.lhh_d("加载所有通讯录联系人");

            // Loads all contacts with no filter. The call-log action is given this page before it
            // starts, so it can report back to this page.
            mainFrontActivity.dialSearchContactsAction.start(null);

            mainFrontActivity.dialSearchCallLogAction.initData(this);
            mainFrontActivity.dialSearchCallLogAction.start(null);

            // The Handler binds to the looper of the thread running createView, so onChange runs
            // there. The reload only happens while a user is logged in.
            observer = new ContentObserver(new Handler()) {
                public void onChange(boolean selfChange) {
                    if (SharedStatic.user != null) {
                        mainFrontActivity.dialSearchCallLogAction.start(null);
                    }
                }
            };
            // Passing true also reports changes to descendants of the call-log URI, such as single
            // call rows. The observer is removed in handleBack.
            context.getContentResolver().registerContentObserver(
                    CallLog.Calls.CONTENT_URI, true, observer);

        }

        return curMyView;

    }

    /**
     * Only refreshes the five list views. Returning null signals no replacement view.
     */
    @Override
    public View updateView(int toStatus) {
        refreshCallLogListView();
        return null;
    }

    /**
     * Refreshes the search list and then all four tab lists. The tab lists must already exist,
     * because the array elements are only built in findViewById.
     */
    private void refreshCallLogListView() {
        if (expandListSearch != null) {
            expandListSearch.refreshListView();
        }
        if (callLogExpandLists != null) {
            callLogExpandLists[0].refreshListView();
            callLogExpandLists[1].refreshListView();
            callLogExpandLists[2].refreshListView();
            callLogExpandLists[3].refreshListView();
        }
    }

    @Override
    public void notifyView(int cmd, Bundle bundle) {

        // Dispatches results and events posted to this page. Several branches read the bundle
        // without a null check, so those commands rely on the sender always supplying one.
        switch (cmd) {
            // Merges the current call-log pack into the tab lists and then shows the "all" tab.
            case -1048552:
                combinateSearchInfo();
                switchToShow(0);
                break;
            case -1048564:
                ECPLog.dzp_d("UPDATEUI_UPDATE_CONTACTS_PHOTO");
                refreshCallLogListView();
                break;
            // Closes the loading dialog and routes by the business code in the bundle through
            // netQueryCtc.
            case 95:

                closeAnimationDialog();
                if (bundle != null) {
                    netQueryCtc(bundle);
                }
                break;


            // Dismisses the activity's wait dialog only when the bundle type is "exit_yl_ecp".
            case -1048491:

                if ("exit_yl_ecp".equals(bundle.getString("type"))) {

                    ECPLog.zcc_d("kill successed..." + cmd);
                    bActivity.dismissWaitDialog();

                }

                break;

            // Sets up userInfo only when both the given account and the stored ecpnumber pass
            // CommonUtil.isMobile and a Ctc or global-eye permission is held. bind_phone is then
            // always refreshed from ecpnumber.
            case 9: {
                String curAccount = bundle.getString("account");
                if (CommonUtil.isMobile(curAccount) && CommonUtil.isMobile(SharedStatic.user.getString("ecpnumber"))) {

                    if (CommonUtil.isHaveCtcPermission() || CommonUtil.isGlobalEyePermission()) {
                        if (userInfo == null) {
                            userInfo = new User();
                            userInfo.bind_phone = SharedStatic.user.getString("ecpnumber");
                        }
                        userInfo.bind_phone = SharedStatic.user.getString("ecpnumber");


                    }
                }
            }
            break;
            // //////////////////////////////// 新消息NEW_MESSAGE
            // ////////////////////////////////////////////
            case 45:
            case 47:
            case 49:
                // Each of these three commands re-queries new messages for the logged-in account,
                // the same way notifyNewMessage does.
                if (SharedStatic.user != null) {
                    String account = SharedStatic.user.getString("account");
                    Bundle bNewMessages = new Bundle();
                    bNewMessages.putString("account", account);
                    // 获得新消息
                    ((MainFrontActivity) bActivity).queryNewMessagesAction.start(bNewMessages);
                }
                break;

            // Toggles the message bubble. notifyNewMessage must have stored mNewMessageToastView
            // before this command arrives.
            case -1048561:

                boolean hasNewMessage = bundle.getBoolean("has_new_message");
                if (hasNewMessage) {
                    mNewMessageToastView.setVisibility(View.VISIBLE);
                } else {
                    mNewMessageToastView.setVisibility(View.GONE);
                }

                break;

            // Toggles the update bubble. notifyAppUpdate must have supplied mNewAppToastView
            // first.
            case 135:
                boolean hasNewApp = bundle.getBoolean("has_new_app");
                if (hasNewApp) {
                    mNewAppToastView.setVisibility(View.VISIBLE);

                } else {
                    mNewAppToastView.setVisibility(View.GONE);
                }

                break;

            // Opens the conversation for the sender and display name in the bundle, without SMS
            // mode. The "ok" and "indexId" values are read but not used.
            case 62: // 打开会话界面。
                bundle.getBoolean("ok");

                String num = bundle.getString("sender");
                String name = bundle.getString("displayname");

                bundle.getInt("indexId");
                gotoMessagePage(num, name, false);
                break;
            case 29:/* 通话记录 */
                ECPLog.dzp_d("UPDATEUI_GetUserPhoto");
                refreshCallLogListView();
                break;
            case -1048493: {/* ecp通讯录 */
                // 刷新通消息通话记录
                Log.d("TAG", "notifiy view UPDATE_ECP_USER_ICON\t-\t-\t-\t-\t-");
                // Only re-binds the four tabs to their backing lists; it does not refresh them.
                callLogExpandLists[0].setListView(allInfoList);
                callLogExpandLists[1].setListView(missedCallsList);
                callLogExpandLists[2].setListView(callinCallsList);
                callLogExpandLists[3].setListView(calloutCallsList);
            }
            break;
            // Reloads the call log, which later leads to a new merge.
            case -1048486:
                // 通话记录刷新
                mainFrontActivity.dialSearchCallLogAction.start(null);
                break;
            case -1048539:
            case 10:
                showCtcBtn();
                break;
            // The Ctc click in onClick tags its user query with this same value. When the answer
            // arrives, the dialog closes and gotoCtc runs only if userInfo has been set.
            case -1048535:
                closeAnimationDialog();
                if (userInfo != null) {
                    gotoCtc();
                }
                break;
            case -1048534:
                if (bundle == null) {
                    return;
                }
                int result = bundle.getInt("result");
                // A result of 1 shows searchInfoList in the search list; any other value hides the
                // list and shows the new-contact menu. In both cases the shared list is cleared
                // afterwards, and visbile is updated so that a re-inflated keypad restores the
                // same menu state.
                if (1 == result) {
                    // 显示搜索结果
                    expandListSearch.getCallLogView().setVisibility(View.VISIBLE);
                    viewNewMenu.setVisibility(View.GONE);
                    visbile = View.GONE;
                    expandListSearch.setPoundRequest(false); // 清空状态
                    expandListSearch.setListView(searchInfoList);
                    expandListSearch.refreshListView();
                    expandListSearch.getCallLogView().setSelection(0);
                    searchInfoList.clear();
                } else {
                    // 无结果时显示新建菜单
                    viewNewMenu.setVisibility(View.VISIBLE);
                    visbile = View.VISIBLE;
                    expandListSearch.getCallLogView().setVisibility(View.GONE);
                    searchInfoList.clear();
                }
                break;
            default:
                break;
        }
    }

    /****************************************
     * 功能：进入
     *****************************************/
    @Override
    public int enter(IUIPage<?> prePage) {
        // A new MainBottomView is built and initialised on every entry, because leave disables
        // dialling on the previous one.
        curMyView.findViewById(R.id.main_bottom_view);
        mainBottomView = new MainBottomView(bActivity, curMyView, this);
        mainBottomView.loadBottomView();
        mainBottomView.initDialView();

        // 刷新通话记录
        ECPLog.dzp_d("enter");
        // The user query is tagged with the same value that notifyView sends to showCtcBtn. It
        // runs only when a logged-in account is non-empty.
        if (SharedStatic.user != null && !Util.isEmpty(SharedStatic.user.getString("account"))) {
            Bundle b = new Bundle();
            b.putString("account", SharedStatic.user.getString("account"));
            b.putInt("cmd", -1048539);
            userAction.start(b);
        }
        // Merges any pending call-log pack and refreshes the lists, so the page is current on
        // entry.
        combinateSearchInfo();
        refreshCallLogListView();
        return 0;
    }

    @Override
    public int leave(IUIPage<?> nextPage) {

        // Turns off dialling on the bottom view while another page is showing. enter builds a new
        // one on return.
        mainBottomView.setDialEnable(false);
        return 0;
    }

    @Override
    public boolean handleBack() {
        // Stops watching the call log before the default back handling.
        context.getContentResolver().unregisterContentObserver(
                observer);
        return super.handleBack();
    }

    private void showPoundView() {
        // Each array entry must have the form "name,phone". For example, "Name,10086" gives the
        // name "Name" and the number "10086" for both the plain and highlighted fields. An entry
        // without a comma throws ArrayIndexOutOfBoundsException.
        String[] poundArray = context.getResources().getStringArray(R.array.dialpage_pound_view);

        for (String pound : poundArray) {
            String poundName = pound.split(",")[0];
            String poundPhone = pound.split(",")[1];
            SearchInfo info = new SearchInfo();
            info.name = poundName;
            info.phoneNum = poundPhone;
            info.dyePhone = poundPhone;
            info.dyeName = poundName;
            poundPhonesList.add(info);
        }
        expandListSearch.getCallLogView().setVisibility(View.VISIBLE);
        viewNewMenu.setVisibility(View.GONE);
        visbile = View.GONE;
        // Marks the search list as showing pound entries. The empty-query and search-result paths
        // reset this flag to false.
        expandListSearch.setPoundRequest(true);
        // 当前状态是正在查询框中做操作
        expandListSearch.setListView(poundPhonesList);
        expandListSearch.refreshListView();
        expandListSearch.getCallLogView().setSelection(0);
        // The list is cleared right after it is handed to setListView.
        poundPhonesList.clear();
    }

    /**
     * @param choice 1->left; 2->right; 3->down;
     */
    private void showUseing(int choice) {

        // Shows the tick on the chosen layout option and hides the other two. Values other than 1
        // to 3 change nothing.
        switch (choice) {
            case 1:
                leftChoiceView.setVisibility(View.VISIBLE);
                rightChoiceView.setVisibility(View.GONE);
                downChoiceView.setVisibility(View.GONE);
                break;
            case 2:
                rightChoiceView.setVisibility(View.VISIBLE);
                leftChoiceView.setVisibility(View.GONE);
                downChoiceView.setVisibility(View.GONE);
                break;
            case 3:
                downChoiceView.setVisibility(View.VISIBLE);
                leftChoiceView.setVisibility(View.GONE);
                rightChoiceView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    // ==============================================找到界面============================================================
    private void findViewById() {

        // 选择布局 left choice
        leftChoiceFL = (FrameLayout) curMyView.findViewById(R.id.dial_left_choice_fl);
        downChoiceFL = (FrameLayout) curMyView.findViewById(R.id.dial_choice_down_fl);
        rightChoiceFL = (FrameLayout) curMyView.findViewById(R.id.dial_choice_right_fl);

        leftChoiceFL.setOnClickListener(this);
        downChoiceFL.setOnClickListener(this);
        rightChoiceFL.setOnClickListener(this);

        leftChoiceView = (ImageView) curMyView.findViewById(R.id.dial_choice_left);
        rightChoiceView = (ImageView) curMyView.findViewById(R.id.dial_choice_right);
        downChoiceView = (ImageView) curMyView.findViewById(R.id.dial_choice_down);

        leftChoiceView.setOnClickListener(this);
        rightChoiceView.setOnClickListener(this);
        downChoiceView.setOnClickListener(this);

        // The search list is built before any keypad is inflated, because findViewByChange places
        // its view inside the keypad's result frame.
        expandListSearch = new CallLogListView(context, false, curMyView, checkAction);
        expandListSearch.getCallLogView()
                .setOnScrollListener(this);
        expandListSearch.setCallBack(iDialViewCallBack);

        // 搜索列表布局显示位置
        choiceView = (LinearLayout) curMyView.findViewById(R.id.dial_choice_view);
        dialContentView = (RelativeLayout) curMyView.findViewById(R.id.dial_content_view);

        // 获取宽度
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) choiceView.getLayoutParams();
        // This takes the width declared in the layout params, which is reused as the keypad panel
        // width on every layout switch.
        choiceViewWidth = lp.width;

        // The default is the left keypad. A stored value that is empty or not "left", "right" or
        // "bottom" keeps it, without marking any option as in use.
        View view = getDialLeft();

        if (SharedStatic.user != null) {
            String layout = ECPSharedPreferencesUtil.getInstance(context, SharedStatic.user.getString("account")).getDialLayout();

            if (Util.isEmpty(layout)) {

            } else if ("left".equals(layout)) {
                view = getDialLeft();
                showUseing(1);
            } else if ("right".equals(layout)) {
                view = getDialRight();
                showUseing(2);
            } else if ("bottom".equals(layout)) {
                view = getDialBottom();
                showUseing(3);
            }
        }

        // The sliding menu is added after the keypad is inflated, so findViewByChange has already
        // bound the buttons. snapToScree(false, true) then starts it in the state that the click
        // handlers use to close it.
        slidingMenu = new SlidingMenu(context);
        slidingMenu.addView(view);
        slidingMenu.setMenuWidth(choiceViewWidth);
        dialContentView.addView(slidingMenu);

        slidingMenu.snapToScree(false, true);
        slidingMenu.setCallBack(this);

        imageViewMenu = (ImageView) curMyView.findViewById(R.id.common_head_menu);
        edtNum = (TextView) curMyView.findViewById(R.id.dial_id_input_phone_number);
        // From now on, every setText on the display runs the watcher and therefore starts or
        // resets the search.
        edtNum.addTextChangedListener(watcher);
        llInput = (RelativeLayout) curMyView.findViewById(R.id.dial_inputLayout);
        // Hidden until a number is typed; the watcher and change(256) show it again.
        llInput.setVisibility(View.GONE);
        tv_call = (TextView) curMyView.findViewById(R.id.head_call_tv);
        // the "all" tab's title, which change(260) shows until switchToShow picks a tab
        tv_call.setTag(bActivity.getString(R.string.dial_calllog_all_tag));
        flCallLogView = (LinearLayout) curMyView.findViewById(R.id.calllog_tab_view);

        imageViewMenu.setOnClickListener(this);
        // The tab lists are created with true as the second constructor argument, while the search
        // list uses false. All of them share the same callbacks and check action.
        for (int i = 0; i < callLogExpandLists.length; i++) {
            callLogExpandLists[i] = new CallLogListView(context, true, curMyView, checkAction);
            callLogExpandLists[i]
                    .setCallBack(iDialViewCallBack);
        }
        callLogExpandLists[0].setListView(allInfoList);
        callLogExpandLists[1].setListView(missedCallsList);
        callLogExpandLists[2].setListView(callinCallsList);
        callLogExpandLists[3].setListView(calloutCallsList);

        buttonTestMessageDialog = (ImageView) curMyView.findViewById(R.id.dial_id_ctc_call);
        buttonTestMessageDialog.setOnClickListener(this);
        // 全部通话记录
        contactTabViewAll = (ContactTabView) curMyView.findViewById(R.id.dial_call_all_btn);
        contactTabViewAll.setContent(bActivity.getResources().getString(R.string.dial_calllog_all));
        contactTabViewAll.setImageBg(R.drawable.common_dial_all_off);
        contactTabViewAll.setContentColorGray();
        contactTabViewAll.findViewById(R.id.contact_info_tv_line_up).setVisibility(View.VISIBLE);
        contactTabViewAll.findViewById(R.id.contact_info_tv_line_down).setVisibility(View.VISIBLE);
        contactTabViewAll.setOnClickListener(this);
        // 未接
        contactTabViewMiss = (ContactTabView) curMyView.findViewById(R.id.dial_call_no_btn);
        contactTabViewMiss.setContent(bActivity.getResources().getString(R.string.dial_calllog_missed));
        contactTabViewMiss.setImageBg(R.drawable.common_dial_miss_off);
        contactTabViewMiss.setContentColorGray();
        contactTabViewMiss.findViewById(R.id.contact_info_tv_line_up).setVisibility(View.VISIBLE);
        contactTabViewMiss.findViewById(R.id.contact_info_tv_line_down).setVisibility(View.VISIBLE);
        contactTabViewMiss.setOnClickListener(this);
        // 已接
        contactTabViewReceived = (ContactTabView) curMyView.findViewById(R.id.dial_call_yes_btn);
        contactTabViewReceived.setContent(bActivity.getResources().getString(R.string.dial_calllog_received));
        contactTabViewReceived.setImageBg(R.drawable.common_dial_recive_off);
        contactTabViewReceived.setContentColorGray();
        contactTabViewReceived.findViewById(R.id.contact_info_tv_line_up).setVisibility(View.VISIBLE);
        contactTabViewReceived.findViewById(R.id.contact_info_tv_line_down).setVisibility(View.VISIBLE);
        contactTabViewReceived.setOnClickListener(this);
        // 已拨
        contactTabViewCalled = (ContactTabView) curMyView.findViewById(R.id.dial_call_done_btn);
        contactTabViewCalled.setContent(bActivity.getResources().getString(R.string.dial_calllog_called));
        contactTabViewCalled.setImageBg(R.drawable.common_dial_call_off);
        contactTabViewCalled.setContentColorGray();
        contactTabViewCalled.findViewById(R.id.contact_info_tv_line_up).setVisibility(View.VISIBLE);
        contactTabViewCalled.findViewById(R.id.contact_info_tv_line_down).setVisibility(View.VISIBLE);
        contactTabViewCalled.setOnClickListener(this);
        frameLayoutContent = (FrameLayout) curMyView.findViewById(R.id.tabcontent);
        // All four tab views are stacked in one frame, and switchToShow makes only the selected
        // one visible.
        frameLayoutContent.addView(callLogExpandLists[0].getCallLogView());
        frameLayoutContent.addView(callLogExpandLists[1].getCallLogView());
        frameLayoutContent.addView(callLogExpandLists[2].getCallLogView());
        frameLayoutContent.addView(callLogExpandLists[3].getCallLogView());
        textViewNoCalllogView = (TextView) curMyView.findViewById(R.id.dial_no_call_log);
        // The widget is given the same width as the header menu icon, and the call-log sliding
        // menu uses that width.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageViewMenu.getLayoutParams();
        int width = params.width;
        LinearLayout layout = (LinearLayout) curMyView.findViewById(R.id.content);
        RelativeLayout relativeLayout = (RelativeLayout) curMyView.findViewById(R.id.widget);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        params1.width = width;
        relativeLayout.setLayoutParams(params1);
        // 这里形成了第二层布局
        slidingMenuCallLog = new SlidingMenu(context);
        // 这里是为了把framelayout从按钮布局中剥离出来
        layout.removeView(frameLayoutContent);
        // The tab frame is moved from the content layout into its own SlidingMenu, which is then
        // added back. The frame must be removed first because a view can only have one parent.
        slidingMenuCallLog.addView(frameLayoutContent);
        slidingMenuCallLog.setMenuWidth(width);
        layout.addView(slidingMenuCallLog);

    }

    /**
     * A new MessagePage is built for each call. The SMS flag picks the overload that receives
     * isSms; otherwise the three-argument initializer is used.
     */
    private void gotoMessagePage(String num, String name, boolean isSms) {
        MessagePage messagePage = new MessagePage(bActivity);
        messagePage.createView(bActivity, -1);
        if (isSms) {
            messagePage.initNumAndId(num, name, "", isSms);
        } else {
            messagePage.initNumAndId(num, name, "");
        }
        ((MainFrontActivity) bActivity).changePage(messagePage, -1);
    }

    /**
     * 设置电话号码内容，按3-4-4分段显示。
     *
     * @param num 电话号码
     */

    private void setPhoneNumberText(String num) {
        // A null number, or a call before the views exist, leaves the display as it is. An empty
        // number clears it.
        if (num == null || edtNum == null) {

            return;
        }
        if (num.length() == 0) {
            edtNum.setText("");
        } else {
            StringBuffer sb = new StringBuffer();
            // The "@" shifts the string so that a space falls before characters 4, 8, 12 and so
            // on. For example, "13812345678" becomes "138 1234 5678", and "1381" becomes "138 1".
            String str = "@" + num;
            int leng = str.length();
            for (int n = 1; n < leng; n++) {
                if (n % 4 == 0) {
                    sb.append(" ");
                }
                sb.append(str.charAt(n));
            }
            edtNum.setText(sb.toString());
        }
    }

    // =========================================onClick==============================================
    @Override
    public void onClick(View v) {
        // Handles keypad, tab, layout-choice, new-menu and header clicks. Each keypad button is
        // rebound to this listener whenever the keypad layout is re-inflated.
        switch (v.getId()) {
            // 通话记录切换
            case R.id.dial_call_all_btn:
                switchToShow(0);
                break;
            case R.id.dial_call_no_btn:
                switchToShow(1);
                break;
            case R.id.dial_call_yes_btn:
                switchToShow(2);
                break;
            case R.id.dial_call_done_btn:
                switchToShow(3);
                break;

            case R.id.dial_setting:

                // The star key and the setting button both toggle the keypad panel.
                if (slidingMenu.isShowMenu()) {
                    slidingMenu.snapToScree(false, true);
                } else {
                    slidingMenu.snapToScree(true, true);

                }

                break;
            case R.id.dial_star:
                if (slidingMenu.isShowMenu()) {
                    slidingMenu.snapToScree(false, true);
                } else {
                    slidingMenu.snapToScree(true, true);

                }
                break;
            case R.id.dial_one:
            case R.id.dial_two:
            case R.id.dial_three:
            case R.id.dial_four:
            case R.id.dial_five:
            case R.id.dial_six:
            case R.id.dial_seven:
            case R.id.dial_eight:
            case R.id.dial_nine:
            case R.id.dial_zero:
                // Appends the digit to the raw builder and redraws the grouped display, which in
                // turn triggers the search through the watcher.
                int _id = v.getId();
                if (_id == R.id.dial_one) {
                    number.append("1");
                } else if (_id == R.id.dial_two) {
                    number.append("2");
                } else if (_id == R.id.dial_three) {
                    number.append("3");
                } else if (_id == R.id.dial_four) {
                    number.append("4");
                } else if (_id == R.id.dial_five) {
                    number.append("5");
                } else if (_id == R.id.dial_six) {
                    number.append("6");
                } else if (_id == R.id.dial_seven) {
                    number.append("7");
                } else if (_id == R.id.dial_eight) {
                    number.append("8");
                } else if (_id == R.id.dial_nine) {
                    number.append("9");
                } else if (_id == R.id.dial_zero) {
                    number.append("0");
                }

                setPhoneNumberText(number.toString());
                break;
            // The pound key shows the entries configured in the string array instead of dialling a
            // character.
            case R.id.dial_pound:
                showPoundView();
                break;
            case R.id.dial_newmenu_sms:
                // 发送短信
                String num = edtNum.getText().toString().replaceAll(" ", "");
                // The typed number with spaces removed, wrapped as a call-log row with no name, so
                // the SMS handler treats the number as the display name.
                CallLogProfile info = new CallLogProfile(num, null);
                iDialViewCallBack.smsUserByContactInfo(info);
                break;
            case R.id.dial_newmenu_addcontact:
                // 新建联系人
                String sNumber = edtNum.getText().toString().replaceAll(" ", "");
                iDialViewCallBack.addcontactByNumber(sNumber);
                break;
            case R.id.dial_newmenu_addcontact_to_now:
                String sNumber2 = edtNum.getText().toString().replaceAll(" ", "");
                iDialViewCallBack.addcontactToNowByNumber(sNumber2);
                break;

            // calllog
            case R.id.common_head_menu:

                if (slidingMenuCallLog.isShowMenu()) {
                    slidingMenuCallLog.snapToScree(false, true);
                } else {
                    slidingMenuCallLog.snapToScree(true, true);
                }

                break;
            case R.id.dial_id_ctc_call: {

                // When userInfo is known, the page jumps straight to Ctc. Otherwise a loading
                // dialog is shown and the user is queried, and notifyView finishes the job when
                // the result arrives.
                if (userInfo != null) {

                    gotoCtc();
                } else {

                    startAnimationDialog();
                    userAction = new QueryUserAction(bActivity);

                    Bundle b = new Bundle();
                    b.putString("account", SharedStatic.user.getString("account"));
                    b.putInt("cmd", -1048535);
                    userAction.start(b);
                }

            }
            break;

            case R.id.dial_left_choice_fl: {
                // Rebuilds the keypad in the chosen layout, stores the choice for the account and
                // marks it as in use.
                leftDialLayout();
                showUseing(1);
            }

            break;
            case R.id.dial_choice_down_fl: {
                bottomDialLayout();
                showUseing(3);
            }

            break;
            case R.id.dial_choice_right_fl: {
                rightDialLayout();
                showUseing(2);
            }
            break;
            case R.id.dial_delete:
                // Drops the last raw character, including a "+", and redraws. An empty builder is
                // left unchanged.
                int length = number.length();
                if (length > 0) {
                    number = number.delete(length - 1, length);
                    setPhoneNumberText(number.toString());
                }
                break;
            case R.id.dial_gsm:
                // With an empty display, the first row of the search list fills in the number
                // instead of dialling. A second press then dials it. An empty list only shows a
                // toast.
                if (TextUtils.isEmpty(edtNum.getText().toString())) {
                    if (expandListSearch.getCallLogList() != null && expandListSearch.getCallLogList().size() <= 0) {
                        CommonUtil.showToast(bActivity, "通话记录里面还没有联系过任何人奥~");
                        return;
                    }
                    // 去通话记录中找最近联系人
                    Object object = expandListSearch.getCallLogList().get(0);
                    // The first row's number is appended to the builder, so any digits already
                    // held in number stay in front of it.
                    if (object != null && object instanceof CallLogProfile) {
                        CallLogProfile callLogProfile = (CallLogProfile) object;
                        number.append(callLogProfile.phoneNum);
                        setPhoneNumberText(number.toString());
                        llInput.setVisibility(View.VISIBLE);
                        tv_call.setVisibility(View.GONE);
                    }
                    return;
                }
                // When isNotDuoSim is false, the call uses whatever SIM type the manager already
                // holds. When it is true, SIM type 1 is selected first.
                if (!isNotDuoSim) {
                    String mobileNumber = number.toString();
                    iDialViewCallBack.callPhoneByContactInfo(mobileNumber);
                } else {
                    String mobileNumber = number.toString();
                    manager.setCurrentSimType(context, 1);
                    iDialViewCallBack.callPhoneByContactInfo(mobileNumber);
                }
                break;
            case R.id.dial_cdma:
                // Same empty-display behaviour as the GSM key, but dialling always selects SIM
                // type 2 first.
                if (TextUtils.isEmpty(edtNum.getText().toString())) {
                    if (expandListSearch.getCallLogList() != null && expandListSearch.getCallLogList().size() <= 0) {
                        CommonUtil.showToast(bActivity, "通话记录里面还没有联系过任何人奥~");
                        return;
                    }
                    // 去通话记录中找最近联系人
                    Object object = expandListSearch.getCallLogList().get(0);
                    if (object != null && object instanceof CallLogProfile) {
                        CallLogProfile callLogProfile = (CallLogProfile) object;
                        number.append(callLogProfile.phoneNum);
                        setPhoneNumberText(number.toString());
                        llInput.setVisibility(View.VISIBLE);
                        tv_call.setVisibility(View.GONE);
                    }
                    return;
                }
                String mobileNumber = number.toString();
                manager.setCurrentSimType(context, 2);
                iDialViewCallBack.callPhoneByContactInfo(mobileNumber);

                break;

            default:
                break;
        }

    }

    /**
     * Resets all four tabs to their off look, then highlights the chosen one. tag must be 0 to 3,
     * because it indexes callLogExpandLists directly.
     */
    private void switchToShow(int tag) {
        contactTabViewAll.setImageBg(R.drawable.common_dial_all_off);
        contactTabViewAll.setContentColorGray();
        contactTabViewMiss.setImageBg(R.drawable.common_dial_miss_off);
        contactTabViewMiss.setContentColorGray();
        contactTabViewReceived.setImageBg(R.drawable.common_dial_recive_off);
        contactTabViewReceived.setContentColorGray();
        contactTabViewCalled.setImageBg(R.drawable.common_dial_call_off);
        contactTabViewCalled.setContentColorGray();
        switch (tag) {
            case CALL_ALL:

                contactTabViewAll.setImageBg(R.drawable.common_dial_all_on);
                contactTabViewAll.setContentColorWhite();
                // The visible title only changes when the activity's dial icon is the pressed
                // save-cost icon, but the tag is always updated.
                if (((MainFrontActivity) bActivity).dial_icon_res == R.drawable.ic_save_cost_pressed) {
                    tv_call.setText(R.string.dial_calllog_all_tag);
                }
                // The tag keeps the tab title. change(260) reads it back when the call-log panel
                // opens.
                tv_call.setTag(bActivity.getString(R.string.dial_calllog_all_tag));
                break;
            case CALL_MISS:

                contactTabViewMiss.setImageBg(R.drawable.common_dial_miss_on);
                contactTabViewMiss.setContentColorWhite();
                if (((MainFrontActivity) bActivity).dial_icon_res == R.drawable.ic_save_cost_pressed) {
                    tv_call.setText(R.string.dial_calllog_missed_tag);
                }
                tv_call.setTag(bActivity.getString(R.string.dial_calllog_missed_tag));
                break;
            case CALL_RECIVE:

                contactTabViewReceived.setImageBg(R.drawable.common_dial_recive_on);
                contactTabViewReceived.setContentColorWhite();
                if (((MainFrontActivity) bActivity).dial_icon_res == R.drawable.ic_save_cost_pressed) {
                    tv_call.setText(R.string.dial_calllog_received_tag);
                }
                tv_call.setTag(bActivity.getString(R.string.dial_calllog_received_tag));
                break;
            case CALL_CALLED:

                contactTabViewCalled.setImageBg(R.drawable.common_dial_call_on);
                contactTabViewCalled.setContentColorWhite();
                if (((MainFrontActivity) bActivity).dial_icon_res == R.drawable.ic_save_cost_pressed) {
                    tv_call.setText(R.string.dial_calllog_called_tag);
                }
                tv_call.setTag(bActivity.getString(R.string.dial_calllog_called_tag));
                break;
            default:
                break;
        }
        // Hides all four tab lists, then shows the chosen one only if it has rows. An empty tab
        // shows the no-call-log text instead.
        for (int i = 0; i < 4; i++) {
            callLogExpandLists[i].getCallLogView().setVisibility(View.GONE);
        }
        if (callLogExpandLists[tag].getCallLogList().size() == 0) {// 当前状态没有数据
            textViewNoCalllogView.setVisibility(View.VISIBLE);
        } else {
            textViewNoCalllogView.setVisibility(View.GONE);
            callLogExpandLists[tag].getCallLogView().setVisibility(View.VISIBLE);
        }

        // Closes the tab panel after every switch.
        slidingMenuCallLog.snapToScree(false, true);

    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on zero adds "+" to both the display and the raw builder, because
        // edtNum.append skips the grouping. A long press on delete clears both.
        switch (v.getId())
        {
            case R.id.dial_zero:
                edtNum.append("+");
                number.append("+");
                break;

            case R.id.dial_delete:
                edtNum.setText("");
                number = new StringBuilder();
                break;
        }
        // Returning true consumes the long press, so the normal click does not also fire.
        return true;
    }

    private void rightDialLayout() {

        // The old result frame is emptied first, because the search list view is re-added to the
        // new keypad's frame and a view cannot have two parents.
        frameLayoutSearchResult.removeAllViews();
        slidingMenu.removeAllViews();
        slidingMenu.addView(getDialRight());
        slidingMenu.setMenuWidth(choiceViewWidth);
        // Any second child is assumed to be the sliding menu. It is removed before being re-added,
        // so it is not attached twice.
        if (dialContentView.getChildCount() != 1) {
            dialContentView.removeViewAt(1);
        }
        dialContentView.addView(slidingMenu);
        if (slidingMenu.isShowMenu()) {
            slidingMenu.snapToScree(false, true);
        }
        // The choice is stored only when a user is logged in, keyed by account. findViewById reads
        // it back on the next createView.
        if (SharedStatic.user != null)
            ECPSharedPreferencesUtil.getInstance(context, SharedStatic.user.getString("account")).setDialLayout("right");
    }

    private void bottomDialLayout() {

        // Same steps as rightDialLayout, with the bottom keypad and the stored value "bottom".
        frameLayoutSearchResult.removeAllViews();
        slidingMenu.removeAllViews();
        slidingMenu.addView(getDialBottom());
        slidingMenu.setMenuWidth(choiceViewWidth);
        if (dialContentView.getChildCount() != 1) {
            dialContentView.removeViewAt(1);
        }
        dialContentView.addView(slidingMenu);
        if (slidingMenu.isShowMenu()) {
            slidingMenu.snapToScree(false, true);
        }
        if (SharedStatic.user != null)
            ECPSharedPreferencesUtil.getInstance(context, SharedStatic.user.getString("account")).setDialLayout("bottom");
    }

    private void leftDialLayout() {

        // Same steps as rightDialLayout, with the left keypad and the stored value "left".
        frameLayoutSearchResult.removeAllViews();
        slidingMenu.removeAllViews();
        slidingMenu.addView(getDialLeft());
        slidingMenu.setMenuWidth(choiceViewWidth);
        if (dialContentView.getChildCount() != 1) {
            dialContentView.removeViewAt(1);
        }
        dialContentView.addView(slidingMenu);

        if (slidingMenu.isShowMenu()) {
            slidingMenu.snapToScree(false, true);
        }
        if (SharedStatic.user != null)
            ECPSharedPreferencesUtil.getInstance(context, SharedStatic.user.getString("account")).setDialLayout("left");
    }

    private View getDialLeft() {

        // The previous result frame is emptied before inflating, so findViewByChange can move the
        // search list into the new frame.
        if (frameLayoutSearchResult != null) {
            frameLayoutSearchResult.removeAllViews();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dial_view_left, null);
        findViewByChange(view);
        return view;
    }

    private View getDialRight() {

        if (frameLayoutSearchResult != null) {
            frameLayoutSearchResult.removeAllViews();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dial_view_right, null);
        findViewByChange(view);
        return view;
    }

    private View getDialBottom() {

        if (frameLayoutSearchResult != null) {
            frameLayoutSearchResult.removeAllViews();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dial_view_bottom, null);
        findViewByChange(view);
        return view;
    }

    /**
     * 绑定拨号键盘布局中的控件并设置监听。
     *
     * @param view 资源布局
     */
    private void findViewByChange(View view) {
        // Rebinds every keypad field to the newly inflated layout, so later clicks and visibility
        // changes act on the keypad now on screen.
        btnOne = (ImageButton) view.findViewById(R.id.dial_one);

        btnTwo = (ImageButton) view.findViewById(R.id.dial_two);

        btnThree = (ImageButton) view.findViewById(R.id.dial_three);

        btnFour = (ImageButton) view.findViewById(R.id.dial_four);

        btnFive = (ImageButton) view.findViewById(R.id.dial_five);

        btnSix = (ImageButton) view.findViewById(R.id.dial_six);

        btnSeven = (ImageButton) view.findViewById(R.id.dial_seven);

        btnEight = (ImageButton) view.findViewById(R.id.dial_eight);

        btnNin = (ImageButton) view.findViewById(R.id.dial_nine);

        btnZero = (ImageButton) view.findViewById(R.id.dial_zero);

        btnStar = (ImageButton) view.findViewById(R.id.dial_star);

        btnPound = (ImageButton) view.findViewById(R.id.dial_pound);

        btnGSM = (ImageButton) view.findViewById(R.id.dial_gsm);
        btnCDMA = (ImageButton) view.findViewById(R.id.dial_cdma);
        btnDelete = (ImageButton) view.findViewById(R.id.dial_delete);

        // Checks for dual SIM each time a keypad is inflated.
        initIsDoubleTelephone(context);

        frameLayoutSearchResult = (FrameLayout) view.findViewById(R.id.dial_calllog_list);
        // 新建联系人
        viewNewMenu = (LinearLayout) view.findViewById(R.id.dial_layout_newmenu_linearLayout);

        layoutDialNewmenuSms = (LinearLayout) view.findViewById(R.id.dial_newmenu_sms);
        layoutDialNewmenuAddcontact = (LinearLayout) view.findViewById(R.id.dial_newmenu_addcontact);
        layoutDialNewmenuAddcontactToNow = (LinearLayout) view.findViewById(R.id.dial_newmenu_addcontact_to_now);

        // visbile starts at -1, and in that case the menu keeps the visibility set in the layout.
        // Otherwise the state from the last search is carried over to the new keypad.
        if (visbile == View.VISIBLE) {
            viewNewMenu.setVisibility(visbile);
        } else if (visbile == View.GONE) {
            viewNewMenu.setVisibility(visbile);
        }

        btnGSM.setOnClickListener(this);
        btnCDMA.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnDelete.setOnLongClickListener(this);
        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        btnThree.setOnClickListener(this);
        btnFour.setOnClickListener(this);
        btnFive.setOnClickListener(this);
        btnSix.setOnClickListener(this);
        btnSeven.setOnClickListener(this);
        btnEight.setOnClickListener(this);
        btnNin.setOnClickListener(this);
        btnZero.setOnClickListener(this);
        btnStar.setOnClickListener(this);
        btnPound.setOnClickListener(this);
        btnZero.setOnLongClickListener(this);
        layoutDialNewmenuSms.setOnClickListener(this);
        layoutDialNewmenuAddcontact.setOnClickListener(this);
        layoutDialNewmenuAddcontactToNow.setOnClickListener(this);
        // Moves the shared search list view into this keypad's result frame. The caller must
        // already have detached it from the previous frame.
        frameLayoutSearchResult.addView(expandListSearch.getCallLogView());

    }

    private void initIsDoubleTelephone(Context context) {

        // Dual SIM shows both call buttons with the G and C images. Otherwise only the flag
        // changes, and the buttons keep the visibility set in their layout.
        boolean isDuoSim = manager.isDualSimsEnabled(context);
        if (isDuoSim) {
            btnGSM.setVisibility(View.VISIBLE);
            btnCDMA.setVisibility(View.VISIBLE);

            btnGSM.setImageResource(R.drawable.dial_dial_g);
            btnCDMA.setImageResource(R.drawable.dial_dial_c);

        } else {
            isNotDuoSim = false;
        }

    }

    /**
     * Caches the two image views of a layout row so that recycled rows skip findViewById.
     */
    class ViewHolder {
        public ImageView icon;
        public ImageView stateIcon;
    }

    /**
     * Adapter for a list of layout options with their icons, showing a state marker on the option
     * that is in use.
     */
    class DialLayoutAdapter extends BaseAdapter {
        private ArrayList<DialLayoutItem> dialogListItems;

        public DialLayoutAdapter(ArrayList<DialLayoutItem> lst) {
            dialogListItems = lst;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            return dialogListItems == null ? 0 : dialogListItems.size();
        }

        @Override
        public DialLayoutItem getItem(int position) {
            return dialogListItems == null ? null : dialogListItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.dial_layout_list_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.dial_item_icon);
                holder.stateIcon = (ImageView) convertView.findViewById(R.id.dial_item_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The marker is hidden first so that a recycled row cannot keep a stale marker. It is
            // then shown only when the item is in use.
            holder.stateIcon.setVisibility(View.GONE);
            holder.icon.setImageResource(getItem(position).iconId);
            holder.stateIcon.setVisibility(getItem(position).isUseing ? View.VISIBLE : View.GONE);
            return convertView;
        }

    }

    @Override
    public void change(int panel) {
        // Callback from the keypad sliding menu. On 256 the keypad view is shown, the tab area is
        // hidden and the dial title is set. On 260 the tab area is shown and the title is restored
        // from tv_call's tag.
        switch (panel) {
            case 256:
                Log.d("TAG", "left_in\t-\t-\t-");
                dialContentView.setVisibility(View.VISIBLE);
                flCallLogView.setVisibility(View.GONE);
                // The input row comes back only if a number is already displayed.
                if (!Util.isEmpty(edtNum.getText().toString())) {
                    llInput.setVisibility(View.VISIBLE);
                    tv_call.setVisibility(View.GONE);
                }
                imageViewMenu.setVisibility(View.GONE);
                tv_call.setText(R.string.dial_title_name);
                break;
            case 260:
                Log.d("TAG", "left_out\t-\t-\t-");
                flCallLogView.setVisibility(View.VISIBLE);
                dialContentView.setVisibility(View.GONE);
                llInput.setVisibility(View.GONE);
                tv_call.setVisibility(View.VISIBLE);
                imageViewMenu.setVisibility(View.VISIBLE);
                // The tag is always set, first in findViewById and then in switchToShow, so this
                // shows the current tab's title even when switchToShow did not change the text.
                tv_call.setText(tv_call.getTag().toString());
                break;
            default:
                break;
        }
    }

    /**
     * 有新消息
     */
    public void notifyNewMessage(View view) {
        // 提醒气泡
        mNewMessageToastView = view;
        // Stores the bubble view and hides it until notifyView reports new messages. The query is
        // only sent when a user is logged in.
        mNewMessageToastView.setVisibility(View.GONE);
        if (SharedStatic.user != null) {
            String account = SharedStatic.user.getString("account");
            Bundle bNewMessages = new Bundle();
            bNewMessages.putString("account", account);
            // 获得新消息
            ((MainFrontActivity) bActivity).queryNewMessagesAction.start(bNewMessages);
        }

    }

    /**
     * 合并 通话记录
     */
    private void combinateSearchInfo() {
        // Does nothing without a pack. Otherwise the four lists are emptied and rebuilt from the
        // pack's profiles, and the pack is disposed once it has been read.
        if (callpack != null && callpack.profiles != null) {
            allInfoList.clear();
            callinCallsList.clear();
            calloutCallsList.clear();
            missedCallsList.clear();
            for (CallLogProfile profile : callpack.profiles) {
                // A missing name is looked up in the cache by number. If it is still empty, the
                // number itself becomes the name.
                if (Util.isEmpty(profile.displayName)) {
                    profile.displayName = CacheUtil
                            .getNameFroAll(
                                    profile.phoneNum,
                                    profile.displayName);
                }
                profile.displayName = Util.isEmpty(
                        profile.displayName) ? profile.phoneNum
                        : profile.displayName;
                // 所有通话
                CallLogProfile allProfile = new CallLogProfile(
                        profile.phoneNum, profile.displayName);
                // Each source profile gives a fresh all-calls copy plus three typed copies that
                // share the same CallEntry objects. For example, entries incoming, missed and
                // missed give 3 entries under all, 1 under incoming, 2 under missed and no
                // outgoing row.
                allInfoList.add(allProfile);
                // 已接来电
                CallLogProfile callinprofile = new CallLogProfile(
                        profile.phoneNum, profile.displayName);
                // 已拨电话
                CallLogProfile calloutprofile = new CallLogProfile(
                        profile.phoneNum, profile.displayName);
                // 未接来电
                CallLogProfile missedprofile = new CallLogProfile(
                        profile.phoneNum, profile.displayName);
                // Null entries are still counted in the all-calls copy but are skipped by the type
                // checks. Types other than incoming, outgoing and missed appear only in the all
                // list.
                for (CallLogProfile.CallEntry ce : profile.entries) {
                    allProfile.entries.add(ce);
                    if (ce != null) {
                        if (CallLog.Calls.INCOMING_TYPE == ce.getType()) {
                            callinprofile.entries.add(ce);
                        } else if (CallLog.Calls.OUTGOING_TYPE == ce.getType()) {
                            calloutprofile.entries.add(ce);
                        } else if (CallLog.Calls.MISSED_TYPE == ce.getType()) {
                            missedprofile.entries.add(ce);
                        }
                    }
                }
                // Typed copies with no entries are dropped, so the filtered tabs only list numbers
                // that have at least one call of that kind.
                if (callinprofile.entries.size() > 0) {
                    callinCallsList.add(callinprofile);
                }
                if (calloutprofile.entries.size() > 0) {
                    calloutCallsList.add(calloutprofile);
                }
                if (missedprofile.entries.size() > 0) {
                    missedCallsList.add(missedprofile);
                }
            }
            // 清理内存
            callpack.dispose();
            // 搜索框为空时显示全部通话记录
            if (queryCondition.length() < 1) {
                // The search list is only reset to the full log when no query is typed, so an
                // active search result is not overwritten.
                expandListSearch.setPoundRequest(false);
                expandListSearch.setListView(allInfoList);
                expandListSearch.refreshListView();
            }

            // Binds the four tabs to the refreshed lists and redraws them.
            callLogExpandLists[0].setListView(allInfoList);
            callLogExpandLists[1].setListView(missedCallsList);
            callLogExpandLists[2].setListView(callinCallsList);
            callLogExpandLists[3].setListView(calloutCallsList);
            // 页卡通话记录显示
            callLogExpandLists[0].refreshListView();
            callLogExpandLists[1].refreshListView();
            callLogExpandLists[2].refreshListView();
            callLogExpandLists[3].refreshListView();

        }
    }

    private void closeAnimationDialog() {

        // Both dialog helpers do nothing if the dialog has not been built yet, which happens in
        // createView.
        if (animationDialog != null) {

            animationDialog.closeAnimationDialog();
        }
    }

    private void startAnimationDialog() {
        if (animationDialog != null) {
            animationDialog.show();
        }
    }

    /**
     * 显示环宇拨号
     */
    private void showCtcBtn() {
    }

    private void netQueryCtc(Bundle b) {
        // I0014 opens the activation page. I0013 opens the bind page when no phone is bound, or
        // the Ctc main page otherwise. E0014 and E0023 show toasts, and any other code does
        // nothing. The I-codes read userInfo, so it must already be set.
        String arg = b.getString("businesscode");

        if (Ctc_BusinessCode_enum.I0014.getCode().equals(arg)) {
            CtcRegisterActivePage ctcRegisterActivePage = new CtcRegisterActivePage(bActivity, userInfo.bind_phone);
            ((MainFrontActivity) bActivity).changePage(ctcRegisterActivePage, 0);
        } else if (Ctc_BusinessCode_enum.I0013.getCode().equals(arg)) {
            if (TextUtils.isEmpty(userInfo.bind_phone)) {
                CtcRegisterBindPhonePage page = new CtcRegisterBindPhonePage(
                        bActivity);
                ((MainFrontActivity) bActivity).changePage(page,
                        0);
            } else {
                CtcMainPage ctc = new CtcMainPage(bActivity);
                ctc.setBindPhone((String) userInfo.bind_phone);
                ((MainFrontActivity) bActivity).changePage(ctc,
                        0);
            }
        } else if (Ctc_BusinessCode_enum.E0014.getCode().equals(arg)) {
            Toast.makeText(bActivity, "账号不存在", Toast.LENGTH_SHORT).show();
        } else if (Ctc_BusinessCode_enum.E0023.getCode().equals(arg)) {
            Toast.makeText(bActivity, "业务不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转Ctc页面
     */
    private void gotoCtc() {
        // Accounts with global-eye permission whose account is not a phone number follow
        // businessStatus. Otherwise a Ctc permission, or an account that is a phone number, goes
        // straight to binding or the main page. Neither case opens anything.
        if (CommonUtil.isGlobalEyePermission()
                && !CommonUtil.isTelNumber(SharedStatic.user.getString("account"))) {
            // 查询是否需要跳转到开通业务页面或办理页面拨号界面。
            if (userInfo.businessStatus.equals(Ctc_BusinessCode_enum.UNKNOWN)) {
                // When the status is still unknown, the business is queried through sendCMD 112,
                // and the answer is handled by netQueryCtc via notifyView.
                startAnimationDialog();
                Bundle b = new Bundle();
                b.putString("account",
                        SharedStatic.user.getString("account"));
                bActivity.sendCMD(112, b);
            } else if (userInfo.businessStatus
                    .equals(Ctc_BusinessCode_enum.I0013)) {
                // An empty bound phone sends the user to bind one first; otherwise the Ctc main
                // page opens with that phone.
                if (TextUtils.isEmpty(userInfo.bind_phone)) {
                    CtcRegisterBindPhonePage page = new CtcRegisterBindPhonePage(
                            bActivity);
                    ((MainFrontActivity) bActivity).changePage(page,
                            0);
                } else {
                    CtcMainPage ctc = new CtcMainPage(bActivity);
                    ctc.setBindPhone((String) userInfo.bind_phone);
                    ((MainFrontActivity) bActivity).changePage(ctc,
                            0);
                }
            } else if (userInfo.businessStatus
                    .equals(Ctc_BusinessCode_enum.E0004)
                    || userInfo.businessStatus
                    .equals(Ctc_BusinessCode_enum.I0014)) {
                // E0004 and I0014 both lead to the activation page. Any status not matched above
                // shows the "account does not exist" toast.
                CtcRegisterActivePage ctcRegisterActivePage = new CtcRegisterActivePage(
                        bActivity, userInfo.bind_phone);
                ((MainFrontActivity) bActivity).changePage(
                        ctcRegisterActivePage, 0);
            } else {
                Toast.makeText(bActivity, "账号不存在！", Toast.LENGTH_SHORT).show();
            }
        } else if (CommonUtil.isHaveCtcPermission()
                || CommonUtil.isTelNumber(SharedStatic.user.getString("account"))) {
            // 有CTC权限：未绑定号码进入绑定页面，否则进入拨号界面。
            if (TextUtils.isEmpty(userInfo.bind_phone)) {
                CtcRegisterBindPhonePage page = new CtcRegisterBindPhonePage(
                        bActivity);
                ((MainFrontActivity) bActivity).changePage(page,
                        0);
            } else {
                CtcMainPage ctc = new CtcMainPage(bActivity);
                ctc.setBindPhone((String) userInfo.bind_phone);
                ((MainFrontActivity) bActivity).changePage(ctc,
                        0);
            }
        }
    }

    /**
     * 联系人有多个号码时弹出选择框，选中后发消息（item和bundle不为空）或拨号。
     */
    private void showDialPhoneSelectDialog(final SearchInfo item, final Bundle bundle, final String[] phones, final boolean isSms) {
        // A null or empty number array shows nothing. With a null item or bundle, a choice is
        // dialled; with both set, the chosen number opens messaging in the given isSms mode.
        if (phones == null || phones.length < 1) {
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.ctcDialogTheme);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dial_choosenum, null);
        ListView chooseListView = (ListView) view.findViewById(R.id.chooselist);
        DialPhonesSelectAdapter adapter = new DialPhonesSelectAdapter(context, phones);
        chooseListView.setAdapter(adapter);
        chooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The clicked row position indexes the phones array directly, which assumes the
                // adapter shows the numbers in array order.
                String phoneNum = phones[arg2];

                // The dialling path repeats the call-type rule of callPhoneByContactInfo, using
                // ecp through SubmitEcpCallPage or the current SIM through PhoneManager.
                if (item == null || bundle == null) {

                    CommonUtil.makeToast(context, "呼叫号码" + phoneNum).show();

                    String callType = userInfo == null ? "" : userInfo.CallPhoneType;

                    if (!TextUtils.isEmpty(callType) && Sms_TelWay_enum.ecp.getValue().equals(callType)) {
                        SubmitEcpCallPage ecpCallPage = new SubmitEcpCallPage((MainFrontActivity) bActivity, phoneNum, userInfo.bind_phone);
                        ((MainFrontActivity) bActivity).changePage(ecpCallPage, 0);
                    } else {
                        manager.dial(context, phoneNum, manager.getCurrentSimType(context));
                    }

                } else {
                    bundle.putString("sender", phoneNum);
                    gotoMessagePage(phoneNum, bundle.getString("displayname"), isSms);
                }

                // The dialog closes after either action, and the cancel button closes it without
                // doing anything.
                dialog.dismiss();
            }
        });

        Button btn_cansol = (Button) view.findViewById(R.id.dialog_btn_cansol);
        btn_cansol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        // The content is set on the window after show.
        dialog.show();
        dialog.getWindow()
                .setContentView(view);
    }

    /**
     * These SlidingMenu callbacks take no action; panel changes are handled in change.
     */
    @Override
    public void toRight() {
    }

    @Override
    public void toLeft() {
    }

    @Override
    public void ShowMenu() {
    }

    @Override
    public void GoneMenu() {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The position is only recorded while no query is typed, so scrolling search results does
        // not overwrite the call-log position restored by the watcher.
        if (queryCondition.length() < 1) {
            scrollLastItem = firstVisibleItem;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * 检查更新
     */
    public void notifyAppUpdate(View view) {
        // 提醒气泡
        mNewAppToastView = view;
        // Stores the update bubble hidden and starts the update check. The result is shown through
        // notifyView, which reads has_new_app.
        mNewAppToastView.setVisibility(View.GONE);
        ((MainFrontActivity) bActivity).checkAppUpdateAction.start(null);
    }
}
