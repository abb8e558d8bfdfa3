/*
 * Runs the message tab of the main activity as one shared page that swaps three panels in a single
 * SlidingMenu: the recent-conversation list, fixed groups and discussion groups. createView
 * inflates the root view, binds the tab views and builds the query actions, so it must run before
 * enter, the panel switches or notifyView. notifyView turns numbered commands into new queries,
 * panel refreshes, badge changes and toasts. Creating a discussion passes through the contact
 * picker (4106), a contact query (-1048499), createDis (command 17), case 35 (command 18 with the
 * members) and case 36, which opens the discussion page. The static mCurView keeps the chosen
 * panel between visits, and the static system_tmps holds the picked contacts for that flow.
 */
package com.obdenix.android.framework.page.conversation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.MainTabPage;
import com.obdenix.android.framework.page.conversation.message.DiscussionAndGourpMsgInfo;
import com.obdenix.android.framework.page.conversation.message.DiscussionMessagePage;
import com.obdenix.android.framework.page.conversation.message.DiscussionView;
import com.obdenix.android.framework.page.conversation.message.GroupView;
import com.obtenex.android.ecp.ContactsSelectActivity;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;
import com.obtenex.android.ecp.customview.ContactTabView;
import com.obtenex.android.ecp.customview.MainBottomView;
import com.obtenex.android.ecp.customview.SlidingMenu;

import java.util.ArrayList;

import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.bean.enums.Cluster_GroupType_enum;
import logic.extenal.android.ui.actions.QueryClusterGroupAction;
import logic.extenal.android.ui.actions.QueryFuseMessageAction;
import logic.extenal.android.ui.actions.QuerySystemTempAction;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 首页->消息页
 */
public class ConversationPage extends MainTabPage<MainFrontActivity> implements View.OnClickListener,
        MainBottomView.BottomDialChangeListener {


    /**
     * Keys stored in mCurView to name the visible panel; ShowLastView, setTopBtnShow,
     * setContactTabViewClickedBg and onClick all compare against these three values.
     */
    private static final String CONVER = "conver";

    private static final String GROUP = "group";

    private static final String DISCUSSION = "discussion";

    public static final String CONVERSATION_PAGE = "conversation_page";

    /**
     * Set by onlyToConversationView so the next enter does not restore the last panel over it;
     * leave clears it, so it affects only one entry.
     */
    private boolean isOnlyToConversationView = false;

    private ImageView createNewmessage;

    private ImageView createDiscussion;

    private RelativeLayout containerFL;
    private ContactTabView conversationView;

    private ContactTabView groupView;

    private ContactTabView discussionView;
    private TextView titleName;

    private ConversationView mConvView;

    private SlidingMenu mSlidingMenu;


    /**
     * Static, so the chosen panel lasts longer than a single enter/leave pair; an empty or null
     * value is treated as the conversation panel by ShowLastView.
     */
    public static String mCurView;

    private GroupView mGroupView;
    private DiscussionView mDiscussionView;

    /**
     * Popup menu views, built lazily by initMenuView on the first showBottomMenu and reused
     * afterwards.
     */
    private PopupWindow menuWindow;
    private View bottomMenu;
    private View menuNew;
    private TextView menuName;
    private View menuCancel;

    //dzp:新消息提醒
    private View mNewMessageToastView;
    /**
     * Supplied by notifyAppUpdate and shown or hidden by command 135 in notifyView.
     */
    private View mNewAppToastView;

    /**
     * At most one tracked progress dialog; showProgressTip dismisses any old one first, and the
     * discussion flow dismisses it on command 36 or on a failed command 35.
     */
    private ProgressDialog mProgressDialog;

    private InputMethodManager imm;

    private BaseAlertDialog   mCreateGroupNameDialog;
    private EditText          mEditText;



    /**
     * Group id and name from command 35, kept until command 36 opens the new discussion page with
     * them.
     */
    private String groupId;

    private String groupName;

    private ImageView tvTopMenu;

    /**
     * Rebuilt each time createView inflates a new root; every later query in this page goes
     * through these three objects.
     */
    private QueryClusterGroupAction queryClusterGroupAction;
    private QueryFuseMessageAction  queryFuseMessageAction;
    private QuerySystemTempAction   querySystemTempAction;

    /**
     * Singleton instance; getInstence keeps the activity from its first call and ignores the
     * argument on later calls.
     */
    private static ConversationPage       instence;
    public static  ArrayList<System_tmp>  system_tmps;
    private        String                 userId;

    /**
     * Private, so pages are obtained only through getInstence.
     */
    private ConversationPage(MainFrontActivity aContext) {
        super(aContext);
    }

    public static ConversationPage getInstence(MainFrontActivity aContext) {
        if (null == instence) {
            instence = new ConversationPage(aContext);
        }
        return instence;
    }

    @Override
    public View createView(BaseActivity aContext, int aStatus) {
        long start = System.currentTimeMillis();

        //已创建过根视图且不是首次创建时直接复用
        if (curMyView != null && aStatus != 0) {
            return curMyView;
        }

        //dzp:查询界面用
        queryFuseMessageAction = new QueryFuseMessageAction((MainFrontActivity) aContext);
        queryClusterGroupAction = new QueryClusterGroupAction((MainFrontActivity) context);
        querySystemTempAction = new QuerySystemTempAction((MainFrontActivity) aContext);

        //dzp:创建根视图
        curMyView = LayoutInflater.from(context).inflate(R.layout.conversion_or_group, null);

        // When no user is stored, userId keeps its earlier value, and the account put into later
        // bundles is that value.
        if (null != SharedStatic.user)
            userId = SharedStatic.user.getString("account");

        // Only statuses -1 and 0 bind the child views; for any other status that reaches this
        // point the view fields stay as they were before.
        switch (aStatus) {
            case -1:
            case 0:
                //刷新视图
                findAllViewById();
                break;
            default:
                break;
        }


        ECPLog.dzp_d("createView : " + (System.currentTimeMillis() - start));

        return curMyView;
    }

    @Override
    public View updateView(int aStatus) {
        return null;
    }

    @Override
    public void notifyView(int cmd, Bundle aBundle) {
        // The first argument given to initGroup, initRefreshConversation or init is the same
        // number this switch handles for that query's result, e.g. -1048527 refreshes mGroupView
        // and -1048525 refreshes mDiscussionView.
        switch (cmd) {
            //用户头像更新
            case 29:
                if (null != mConvView) {
                    ECPLog.dzp_d("UPDATEUI_GetUserPhoto");
                    mConvView.refreshFuseMessage();
                }
                break;
            //消息列表查询完成
            case 12:

                // After each list refresh a new-message query is started with the current account,
                // so the badge is checked again every time the list reloads.
                if (null != mConvView) {
                    mConvView.refreshFuseMessage();
                }
                ECPLog.dzp_d("消息列表: " + ConversationView.adapter.sessionList.size());
                //查询新消息
                Bundle bNewMessages = new Bundle();
                bNewMessages.putString("account", userId);


                bActivity.queryNewMessagesAction.start(bNewMessages);

                break;
            //查询新消息
            case -1048561:
                // Relies on aBundle being non-null and on notifyNewMessage having supplied the
                // badge view.
                this.mNewMessageToastView.setVisibility(aBundle.getBoolean("has_new_message") ? View.VISIBLE : View.GONE);


                break;

            //群-- 自己加入一个群
            case 37:
                // Commands 37, 38 and 78 all reload the fixed-group list and the conversation list
                // when "ok" is true; 37 also shows an invitation toast, but only when both owner
                // and group name are non-empty.
                if (aBundle.getBoolean("ok")) {
                    String gOwer = aBundle.getString("gowner");
                    String gName = aBundle.getString("gname");
                    if (Util.isNotEmpty(gOwer) && Util.isNotEmpty(gName)) {
                        String result = gOwer + "邀请你加入群 " + gName;
                        CommonUtil.showToast(bActivity, result);
                    }

                    // SharedStatic.user is dereferenced here without the null check that
                    // createView makes.
                    queryClusterGroupAction.initGroup(-1048527, SharedStatic.user.getString("account"));
                    queryClusterGroupAction.start(null);

                    queryFuseMessageAction.initRefreshConversation(userId, 12);
                    queryFuseMessageAction.start(null);
                }
                break;
            //群成员变动
            case 38:
                boolean moGname = aBundle.getBoolean("ok");
                if (moGname) {
                    queryClusterGroupAction.initGroup(-1048527, SharedStatic.user.getString("account"));
                    queryClusterGroupAction.start(null);

                    queryFuseMessageAction.initRefreshConversation(userId, 12);
                    queryFuseMessageAction.start(null);
                }
                break;
            case 78:
                boolean f = aBundle.getBoolean("ok");
                if (f) {
                    queryClusterGroupAction.initGroup(-1048527, SharedStatic.user.getString("account"));
                    queryClusterGroupAction.start(null);

                    queryFuseMessageAction.initRefreshConversation(userId, 12);
                    queryFuseMessageAction.start(null);
                }

                break;

            //查询固定群
            case -1048527:
                ECPLog.dzp_d("查询固定群成功");

                if (null != mGroupView) {
                    mGroupView.refreshAdapter();
                }

                break;
            //查询讨论组
            case -1048525:
                ECPLog.dzp_d("查询讨论组成功");

                if (null != mDiscussionView) {
                    mDiscussionView.refreshAdapter();
                }
                break;

            //收到新消息
            case 45:

                // Commands 45 and 49 show the badge without checking and reload the conversation
                // list; command 47 also reloads the fixed groups.
                this.mNewMessageToastView.setVisibility(View.VISIBLE);
                queryFuseMessageAction.initRefreshConversation(userId, 12);
                queryFuseMessageAction.start(null);


                break;
            //群设置
            case -1048482:
                // On success the group list is queried again so the new setting shows; on failure
                // only a toast is shown and nothing is reloaded.
                boolean open = aBundle.getBoolean("open");
                if (open) {
                    queryClusterGroupAction.initGroup(-1048527, SharedStatic.user.getString("account"));
                    queryClusterGroupAction.start(null);
                    Toast.makeText(bActivity, "群消息更改成功！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(bActivity, "群消息更改失败！", Toast.LENGTH_SHORT).show();
                }
                break;

            //新关注app消息提醒
            case 135:
                this.mNewAppToastView.setVisibility(aBundle.getBoolean("has_new_app") ? View.VISIBLE : View.GONE);

                break;
            //创建讨论组
            case 36:

                ECPLog.dzp_d("新建讨论组成功");
                // Last step of discussion creation: the progress dialog is closed and the page
                // moves to the new discussion using the id and name kept from command 35.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                DiscussionMessagePage discussionPage = new DiscussionMessagePage(bActivity, groupId, groupName);
                bActivity.changePage(discussionPage, -1);


                break;
            //获取到讨论组id后添加初始成员
            case 35:
                // Second step: the server's group id is stored and the picked contacts are sent as
                // members with command 18. On failure only the dialog is closed, with no toast to
                // the user.
                if (aBundle.getBoolean("ok")) {
                    groupId = aBundle.getString("gid");
                    groupName = aBundle.getString("gname");
                    ECPLog.dzp_d("新建讨论组成功GID : " + groupId);

                    ArrayList<String> idArray = new ArrayList<String>();
                    ArrayList<String> nameArray = new ArrayList<String>();

                    // Builds two parallel lists in the same order; with picked contacts A and B,
                    // idArray is [A.data3, B.data3] and nameArray is [A.data2, B.data2].
                    for (System_tmp tmp : system_tmps) {
                        idArray.add(tmp.data3);
                        nameArray.add(tmp.data2);
                    }
                    Bundle createGP = new Bundle();
                    createGP.putString("account", SharedStatic.user.getString("account"));
                    createGP.putString("gid", groupId);
                    createGP.putString("gname", groupName);
                    createGP.putStringArrayList("rosterid_array", idArray);
                    createGP.putStringArrayList("dispname_array", nameArray);


                    bActivity.sendCMD(18, createGP);

                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }

                    ECPLog.dzp_d("新建讨论组失败");
                }
                break;
            //dzp:查询所选的联系人
            case -1048499:
                ECPLog.dzp_d("查询所选联系人成功");
                // The current user counts as a member, so one picked contact would make only two
                // people; size 0 or 1 shows the toast and creates nothing.
                if (null != system_tmps && system_tmps.size() <= 1) {
                    CommonUtil.showToast(bActivity, "群聊总人数不能少于3人");
                } else {
                    String groupname = "";
                    if (null != SharedStatic.user) {
                        //dzp:自动生成群名
                        groupname = SharedStatic.user.getString("nickName") + "," + system_tmps.get(0).data2;
                        if (groupname.length() > 10) {
                            groupname = groupname.substring(0, 10);
                        }
                        createDis(groupname);
                    }
                }
                break;
            //联系人选择完成, 开始查询所选联系人
            case 4106:
                ECPLog.dzp_d("开始查询所选联系人");
                // The picker's result key is passed to the contact query under -1048499, which
                // leads into the size check above.
                String key = aBundle.getString("result");
                querySystemTempAction.init(-1048499, key);
                querySystemTempAction.start(null);
                break;
            case 47:
                this.mNewMessageToastView.setVisibility(View.VISIBLE);
                queryFuseMessageAction.initRefreshConversation(userId, 12);
                queryFuseMessageAction.start(null);

                queryClusterGroupAction.initGroup(-1048527, SharedStatic.user.getString("account"));
                queryClusterGroupAction.start(null);
                break;

            //进入群聊页面响应事件
            case -1048483:
                // Only the conversation list is reloaded here; group lists are left untouched.
                queryFuseMessageAction.initRefreshConversation(userId, 12);
                queryFuseMessageAction.start(null);
                break;
            case 49:
                this.mNewMessageToastView.setVisibility(View.VISIBLE);
                queryFuseMessageAction.initRefreshConversation(userId, 12);
                queryFuseMessageAction.start(null);
                break;

            default:
                break;
        }
    }

    @Override
    public int enter(IUIPage<?> aPrePage) {
        // A new bottom bar is built on every entry and bound to curMyView, so createView must
        // already have run.
        MainBottomView mainBottomView = new MainBottomView(bActivity, curMyView, this);
        mainBottomView.loadBottomView();
        mainBottomView.initMessageView();

        // Restores the panel recorded in mCurView unless onlyToConversationView has just chosen
        // the conversation panel.
        if (!isOnlyToConversationView) {
            ShowLastView();
        }
        //dzp:从群信息页返回时刷新群列表
        if (aPrePage instanceof DiscussionAndGourpMsgInfo) {
            queryClusterGroupAction.initGroup(-1048527, SharedStatic.user.getString("account"));
            queryClusterGroupAction.start(null);
        }


        return 0;
    }

    @Override
    public int leave(IUIPage<?> aNextPage) {
        // Clears the one-shot flag so the next normal entry restores the last panel again.
        isOnlyToConversationView = false;
        return 0;
    }

    /**
     * Binds the title, the top buttons and the three tabs, and routes all their clicks to onClick.
     * The discussion tab is hidden, and tvTopMenu is hidden but its layout width is still used as
     * the sliding menu width.
     */
    private void findAllViewById() {
        titleName = (TextView) curMyView.findViewById(R.id.head_message_tv);
        titleName.setOnClickListener(this);
        createDiscussion = (ImageView) curMyView
                .findViewById(R.id.conversaion_create_discussion);
        createNewmessage = (ImageView) curMyView
                .findViewById(R.id.conversaion_newmessage);
        containerFL = (RelativeLayout) curMyView
                .findViewById(R.id.contactlayout);
        conversationView = (ContactTabView) curMyView.findViewById(R.id.conversation_btn);
        conversationView.findViewById(R.id.contact_info_tv_line_up).setVisibility(View.VISIBLE);
        conversationView.findViewById(R.id.contact_info_tv_line_down).setVisibility(View.VISIBLE);
        groupView = (ContactTabView) curMyView.findViewById(R.id.conversation_group_btn);
        groupView.findViewById(R.id.contact_info_tv_line_up).setVisibility(View.VISIBLE);
        groupView.findViewById(R.id.contact_info_tv_line_down).setVisibility(View.VISIBLE);
        discussionView = (ContactTabView) curMyView.findViewById(R.id.discussion_btn);
        discussionView.setVisibility(View.GONE);
        discussionView.findViewById(R.id.contact_info_tv_line_up).setVisibility(View.VISIBLE);
        discussionView.findViewById(R.id.contact_info_tv_line_down).setVisibility(View.VISIBLE);

        conversationView.setContent(context.getResources().getString(R.string.last_message));
        // Starting icons only; setContactTabViewClickedBg replaces them on every panel switch.
        conversationView.setImageBg(R.drawable.ic_comm_msg_tab_bg_on);
        groupView.setContent(context.getResources().getString(R.string.group));
        groupView.setImageBg(R.drawable.ic_batch_msg_tab_bg);
        discussionView.setImageBg(R.drawable.ic_comm_msg_tab_bg);

        tvTopMenu = (ImageView) curMyView.findViewById(R.id.tv_top_menu);
        tvTopMenu.setVisibility(View.GONE);
        tvTopMenu.setOnClickListener(this);

        createDiscussion.setOnClickListener(this);
        createNewmessage.setOnClickListener(this);
        conversationView.setOnClickListener(this);
        groupView.setOnClickListener(this);
        discussionView.setOnClickListener(this);
    }

    private void ShowLastView() {
        if (TextUtils.isEmpty(mCurView)) {
            mCurView = CONVER;
        }

        if ((CONVER).equals(mCurView)) {
            goToConversationPanel();
        } else if ((GROUP).equals(mCurView)) {
            goToGroupPanel();
        } else if (DISCUSSION.equals(mCurView)) {
            goToDiscussion();
        }
    }


    /**
     * Needs findAllViewById to have run, because goToConversationPanel uses the bound views; that
     * call also makes sure mConvView exists before setListSelection.
     */
    public void onlyToConversationView() {
        isOnlyToConversationView = true;
        goToConversationPanel();
        mConvView.setListSelection();
    }

    private void setTopTitle(String text) {
        titleName.setText(text);
    }

    /**
     * Conversation shows the new-message button, and group or discussion shows the
     * create-discussion button; any other text leaves both buttons as they were.
     */
    private void setTopBtnShow(String text) {

        if ((CONVER).equals(text)) {
            createDiscussion.setVisibility(View.GONE);
            createNewmessage.setVisibility(View.VISIBLE);
        } else if ((GROUP).equals(text)) {
            createDiscussion.setVisibility(View.VISIBLE);
            createNewmessage.setVisibility(View.GONE);
        } else if ((DISCUSSION).equals(text)) {
            createDiscussion.setVisibility(View.VISIBLE);
            createNewmessage.setVisibility(View.GONE);
        }
    }

    /**
     * Each tab gets its "on" icon and white text when it is the current panel, otherwise its
     * normal icon and gray text; null tabs are skipped.
     */
    private void setContactTabViewClickedBg() {
        if (null != conversationView) {
            if ((CONVER).equals(mCurView)) {
                conversationView.setImageBg(R.drawable.icon_conversation_on);
                conversationView.setContentColorWhite();
            } else {
                conversationView.setImageBg(R.drawable.icon_conversation);
                conversationView.setContentColorGray();
            }
        }
        if (null != groupView) {
            if ((GROUP).equals(mCurView)) {
                groupView.setImageBg(R.drawable.icon_groupview_on);
                groupView.setContentColorWhite();
            } else {
                groupView.setImageBg(R.drawable.icon_groupview);
                groupView.setContentColorGray();
            }
        }
        if (null != discussionView) {
            if (DISCUSSION.equals(mCurView)) {
                discussionView.setImageBg(R.drawable.icon_discussion_on);
                discussionView.setContentColorWhite();
            } else {
                discussionView.setImageBg(R.drawable.icon_discussion);
                discussionView.setContentColorGray();
            }
        }
    }

    /**
     * One SlidingMenu is created and added to the container once; later switches clear its
     * children and add one cached panel view, so only one panel is attached at a time. The
     * conversation list is queried again on every switch here.
     */
    private void goToConversationPanel() {
        ECPLog.dzp_d("goToConversationPanel excute ...");
        setTopTitle("消    息");
        if (mSlidingMenu == null) {
            mSlidingMenu = new SlidingMenu(bActivity);
            containerFL.addView(mSlidingMenu);
        } else {
            mSlidingMenu.removeAllViews();
        }
        if (mConvView == null) {
            mConvView = new ConversationView(bActivity);
        }

        mConvView.isFirst = false;
        mSlidingMenu.addView(mConvView);
        mSlidingMenu.setMenuWidth(tvTopMenu.getLayoutParams().width);
        // snapToScree takes the target shown state as its first argument (onClick toggles it with
        // !isShowMenu()), so false closes an open menu before the new panel is shown.
        if (mSlidingMenu.isShowMenu())
            mSlidingMenu.snapToScree(false, true);
        mCurView = CONVER;
        setContactTabViewClickedBg();
        setTopBtnShow(mCurView);
        //dzp:在当前页面的时候查询消息列表
        queryFuseMessageAction.initRefreshConversation(userId, 12);
        queryFuseMessageAction.start(null);
    }

    private void goToGroupPanel() {

        setTopTitle("群    聊");
        if (mSlidingMenu == null) {
            mSlidingMenu = new SlidingMenu(bActivity);
            containerFL.addView(mSlidingMenu);
        } else {
            mSlidingMenu.removeAllViews();
        }
        if (mGroupView == null) {

            mGroupView = new GroupView(bActivity);
        }
        // Unlike the discussion panel, the fixed-group list is queried again on every switch to
        // this panel.
        queryClusterGroupAction.initGroup(-1048527, SharedStatic.user.getString("account"));
        queryClusterGroupAction.start(null);


        mSlidingMenu.addView(mGroupView);
        mSlidingMenu.setMenuWidth(tvTopMenu.getLayoutParams().width);
        if (mSlidingMenu.isShowMenu())
            mSlidingMenu.snapToScree(false, true);
        mCurView = GROUP;
        setContactTabViewClickedBg();
        setTopBtnShow(mCurView);
    }

    private void goToDiscussion() {
        setTopTitle("讨论组");
        if (mSlidingMenu == null) {
            mSlidingMenu = new SlidingMenu(bActivity);
            containerFL.addView(mSlidingMenu);
        } else {
            mSlidingMenu.removeAllViews();
        }
        // Discussions are queried only when the panel is first built; later reloads come through
        // the -1048525 case in notifyView.
        if (mDiscussionView == null) {
            queryClusterGroupAction.initGroup(-1048525, SharedStatic.user.getString("account"));
            queryClusterGroupAction.start(null);
            mDiscussionView = new DiscussionView(bActivity);
        }

        mSlidingMenu.addView(mDiscussionView);
        mSlidingMenu.setMenuWidth(tvTopMenu.getLayoutParams().width);
        if (mSlidingMenu.isShowMenu())
            mSlidingMenu.snapToScree(false, true);
        mCurView = DISCUSSION;
        setContactTabViewClickedBg();
        setTopBtnShow(mCurView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles between conversation and group; from the discussion panel it switches
            // nothing but still closes the menu.
            case R.id.allcontact_new:
                if (CONVER.equals(mCurView)) {
                    goToGroupPanel();
                } else if (GROUP.equals(mCurView)) {
                    goToConversationPanel();
                }
                if (null != menuWindow) {
                    menuWindow.dismiss();
                }
                break;
            case R.id.allcontact_cancle:
                if (null != menuWindow) {
                    menuWindow.dismiss();
                }
                break;
            case R.id.head_message_tv:
                showBottomMenu();
                break;
            case R.id.tv_top_menu:
                // Opens or closes the sliding menu; if no panel has been built yet it builds the
                // conversation panel instead.
                if (null != mSlidingMenu) {
                    mSlidingMenu.snapToScree(!mSlidingMenu.isShowMenu(), true);
                } else {
                    goToConversationPanel();
                }

                break;
            case R.id.conversaion_create_discussion:
                // Opens the contact picker for at most 200 choices with the "roster" limit;
                // request code 4106 is the same number notifyView handles to start querying the
                // picked contacts. Nothing happens when no user is stored.
                if (null != SharedStatic.user) {
                    Intent createDiscussionIntent = new Intent();
                    createDiscussionIntent.setClass(bActivity, ContactsSelectActivity.class);
                    createDiscussionIntent.putExtra("userid", SharedStatic.user.getString("account"));
                    createDiscussionIntent.putExtra("choice_number", 200);
                    createDiscussionIntent.putExtra("group_limit", "roster");

                    //dzp:改成Activity做跳转， 这样可以直接跳转到另一个进程才提供的Activity
                    bActivity.startActivityForResult(createDiscussionIntent, 4106);
                }

                break;
            case R.id.conversaion_newmessage:
                // Goes to the shared new-message page instance rather than creating a new one.
                NewMessagePage newMessagePage = NewMessagePage.getInstence(bActivity);
                bActivity.changePage(newMessagePage, -1);

                break;
            case R.id.conversation_btn:
                goToConversationPanel();
                break;
            case R.id.conversation_group_btn:
                goToGroupPanel();
                break;
            case R.id.discussion_btn:
                goToDiscussion();
            default:
                break;
        }

    }

    /**
     * Full-width, content-height popup. Focusable plus outside-touchable with a background
     * drawable lets a touch outside the popup close it.
     */
    private void initMenuView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(bActivity);
        bottomMenu = mLayoutInflater.inflate(
                R.layout.allcontact_bottom_menu, null);
        menuWindow = new PopupWindow(bottomMenu,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        menuNew = bottomMenu.findViewById(R.id.allcontact_new);
        menuCancel = bottomMenu.findViewById(R.id.allcontact_cancle);
        menuName = (TextView) bottomMenu.findViewById(R.id.new_text);
        menuNew.setOnClickListener(this);
        menuCancel.setOnClickListener(this);

        menuWindow.setFocusable(true);
        menuWindow.setOutsideTouchable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
    }


    private void showBottomMenu() {


        if (menuWindow == null) {
            initMenuView();
        }
        // The label names the other panel that allcontact_new will switch to; on the discussion
        // panel the label keeps its last text.
        if (CONVER.equals(mCurView)) {
            menuName.setText(bActivity.getString(R.string.group));
        }
        if (GROUP.equals(mCurView)) {
            menuName.setText(bActivity.getString(R.string.text_message));
        }
        menuWindow.showAtLocation(curMyView,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void change(int panel) {
    }


    /**
     * Bottom-bar callback that hands in the new-message badge; it stays hidden until a new-message
     * query, started here with the current account, reports back.
     */
    @Override
    public void notifyNewMessage(View toastView) {
        mNewMessageToastView = toastView;
        mNewMessageToastView.setVisibility(View.GONE);
        //查询新消息
        Bundle bNewMessages = new Bundle();
        bNewMessages.putString("account", userId);

        bActivity.queryNewMessagesAction.start(bNewMessages);
    }

    @Override
    public void dispose() {

    }

    /**
     * 创建讨论组，先获取群id
     *
     * @param groupname 讨论组名称
     */
    private void createDis(String groupname) {
        // First step of discussion creation: shows a progress dialog and asks for a temporary
        // group under the given name with command 17; the answer is handled by case 35 in
        // notifyView.
        showProgressTip(R.string.createTempGroup);

        Bundle getGPID = new Bundle();
        getGPID.putString("account", SharedStatic.user.getString("account"));
        getGPID.putString("type", Cluster_GroupType_enum.TEMPORARY.getValue());
        getGPID.putString("gname", groupname);
        getGPID.putString("dispname", SharedStatic.user.getString("nickName"));
        getGPID.putString("bulletin", null);
        getGPID.putString("subject", null);

        bActivity.sendCMD(17, getGPID);

    }

    /**
     * Dismisses any earlier dialog before showing the new one, so mProgressDialog always refers to
     * the one on screen.
     */
    private void showProgressTip(int resId) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mProgressDialog = CommonUtil.showProgressDialog(
                CommonUtil.getProgressMsg(bActivity, resId), bActivity);
    }

    @Override
    public void notifyAppUpdate(View toastView) {
        // Hides the new-app badge until the update check started here results in command 135.
        mNewAppToastView = toastView;
        mNewAppToastView.setVisibility(View.GONE);
        bActivity.checkAppUpdateAction.start(null);
    }
}
