/*
 * Shows the local contacts that are ECP users as a list that the user can open as contact cards or
 * add as friends, with a dialog for picking circles. Entering the page starts a group query
 * registered under command -1048489. notifyView handles that result by starting the ECP-user check
 * with command 109, and its own case 109 turns the static ecpUsers list into rows. Adding a friend
 * sends command 226 and shows a progress dialog, and the reply arrives as command 51, which marks
 * the row stored in addCurPosition. Rows live in AddOrInviterAdapter's static addRosterBeans list,
 * which this page replaces on 109 and clears on leave.
 */
package com.obdenix.android.framework.page.contacts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.adapter.AddOrInviterAdapter;
import com.obdenix.android.framework.page.adapter.CircleAdapter;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;

import java.util.ArrayList;
import java.util.ListIterator;

import logic.extenal.android.bean.AddRosterBean;
import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.Local_EcpUser;
import logic.extenal.android.ui.actions.CheckLocalContactIsEcpUserAction;
import logic.extenal.android.ui.actions.QueryGroupAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.ControlEtLengthUtil;
import logic.util.CommonUtil;
import logic.util.NetworkUtil;
import logic.util.logutil.ECPLog;

public class FindRosterFromLocalContacts extends AbstractUIPage<MainFrontActivity> implements
        AdapterView.OnItemClickListener, AddOrInviterAdapter.AddRosterListener {
    /**
     * Read only by case 109 of notifyView, which copies each entry into a new row bean; nothing in
     * this class adds to it.
     */
    public static ArrayList<Local_EcpUser> ecpUsers = new ArrayList<Local_EcpUser>();
    /**
     * Lazily created singleton; dispose sets it back to null so the next getInstence builds a
     * fresh page.
     */
    private static FindRosterFromLocalContacts instence;
    private TextView searchNullTv;
    private TextView titleName;
    private ListView searchListView;
    private ImageButton mImageButtonContactInfoBack;
    private AddOrInviterAdapter addOrInviterAdapter;
    /**
     * Row index saved by addRoster so that the reply to command 226 (case 51) knows which bean to
     * mark as a roster entry.
     */
    private int addCurPosition;
    /**
     * Set when the add request is sent and cancelled and nulled in case 51, so a reply with no
     * pending dialog is tolerated.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Filled with the group_uid of each chosen circle when the circle picker's confirm button is
     * pressed.
     */
    private ArrayList<String> addList = new ArrayList<String>();
    /** 所有圈子适配器 */
    private CircleAdapter mAdapter;
    /**
     * Circles ticked in the picker, kept across dialogs; only cancelling the add dialog empties
     * it.
     */
    private ArrayList<Group> mChoosedCircle = new ArrayList<Group>();
    private QueryGroupAction queryGroupAction;
    private CheckLocalContactIsEcpUserAction isEcpUserAction;

    public FindRosterFromLocalContacts(MainFrontActivity activity) {
        super(activity);
    }

    /**
     * The activity is used only on the first call; later calls return the existing page even if a
     * different activity is passed.
     */
    public static FindRosterFromLocalContacts getInstence(MainFrontActivity activity) {
        if (instence == null) {
            instence = new FindRosterFromLocalContacts(activity);
        }
        return instence;
    }

    @Override
    public View createView(BaseActivity baseActivity, int initializers) {
        // Builds the view and its helpers once; later calls return the cached view without
        // recreating the actions or adapters.
        if (curMyView != null) {
            return curMyView;
        }
        curMyView = LayoutInflater.from(context).inflate(R.layout.add_rost_from_contacts, null);
        queryGroupAction = new QueryGroupAction((MainFrontActivity) baseActivity);
        isEcpUserAction = new CheckLocalContactIsEcpUserAction((MainFrontActivity) baseActivity);
        mAdapter = new CircleAdapter(context);
        findViewById();
        return curMyView;
    }

    /**
     * Must run after curMyView is inflated, because every lookup goes through it.
     */
    private void findViewById() {
        searchNullTv = (TextView) curMyView.findViewById(R.id.search_result_null_tv);
        searchListView = (ListView) curMyView.findViewById(R.id.search_results_list);

        // The empty-result text stays hidden until case 109 finds no ECP users.
        searchNullTv.setVisibility(View.GONE);
        titleName = (TextView) curMyView.findViewById(R.id.contact_name_value);
        titleName.setText(bActivity.getString(R.string.suggest_friend));
        addOrInviterAdapter = new AddOrInviterAdapter(context, this);
        searchListView.setAdapter(addOrInviterAdapter);
        searchListView.setOnItemClickListener(this);
        mImageButtonContactInfoBack = (ImageButton) curMyView.findViewById(R.id.contact_info_back);
        mImageButtonContactInfoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.contact_info_back:
                        bActivity.onBackPressed();
                        break;
                }
            }
        });
    }

    @Override
    public View updateView(int toStatus) {
        // Nothing is rebuilt on status changes; callers get null.
        return null;
    }

    @Override
    public void notifyView(int cmd, Bundle bundle) {
        switch (cmd) {
            // Result of the ECP-user check started in case -1048489. The loop always produces a
            // fresh list, so the null test is always true and only the size decides which view is
            // shown.
            case 109:
                ArrayList<AddRosterBean> beans = new ArrayList<AddRosterBean>();
                for (Local_EcpUser user : ecpUsers) {
                    ECPLog.dzp_d("ecpUsers : " + ecpUsers.size());
                    AddRosterBean bean = new AddRosterBean();
                    bean.isEcpUser = true;
                    bean.account = user.account;
                    bean.name = user.name;
                    beans.add(bean);
                }
                if (beans != null && beans.size() > 0) {
                    // The old shared list is emptied before being swapped out, so anything still
                    // holding it also sees no rows.
                    if (AddOrInviterAdapter.addRosterBeans != null) {
                        AddOrInviterAdapter.addRosterBeans.clear();
                    }
                    AddOrInviterAdapter.addRosterBeans = beans;
                    searchListView.setVisibility(View.VISIBLE);
                    searchNullTv.setVisibility(View.GONE);
                    if (addOrInviterAdapter != null) {
                        addOrInviterAdapter.notifyDataSetChanged();
                    }
                } else {
                    // With zero users the shared list is left as it was, and the list view is
                    // hidden instead.
                    searchNullTv.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);

                }
                break;
            // Reply to the add-friend command 226. The progress dialog is removed first, so it
            // disappears whether the add succeeded or failed.
            case 51:
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                    mProgressDialog = null;
                }
                if (bundle.getBoolean("ok")) {
                    CommonUtil.showToast(context, "好友添加成功");
                    ECPLog.dzp_d("添加好友成功: " + bundle);
                    if (AddOrInviterAdapter.addRosterBeans != null) {
                        // Uses the index saved in addRoster; with the list replaced or cleared in
                        // between, this index may point at a different row.
                        AddRosterBean bean = AddOrInviterAdapter.addRosterBeans.get(addCurPosition);
                        bean.isRoster = true;
                        addOrInviterAdapter.notifyDataSetChanged();
                    }

                } else {
                    // On failure the "code" string is parsed as an int and mapped to a toast, for
                    // example "409" selects the limit-reached message; any other value gets the
                    // generic failure text.
                    int code = 0;
                    String code_str = bundle.getString("code");
                    code = Integer.parseInt(code_str);
                    switch (code) {
                        case 404:// 不存在
                            CommonUtil.showToast(context, "该好友不存在");
                            break;
                        case 409:// 达到上限
                            CommonUtil.showToast(context, "好友已达到最大上限");
                            break;
                        case 408:// 超时
                            CommonUtil.showToast(context, "好友添加超时失败");
                            break;
                        default:
                            CommonUtil.showToast(context, "好友添加失败");
                            break;
                    }

                }
                break;
            // Reply to the group query started in enter, registered with this command number. It
            // then starts the ECP-user check, asking for its result under cmd 109, and refreshes
            // the circle adapter with the newly loaded groups.
            case -1048489:
                Bundle bIsEcpUser = new Bundle();
                bIsEcpUser.putString("account", SharedStatic.user.getString("account"));
                bIsEcpUser.putInt("cmd", 109);
                isEcpUserAction.start(bIsEcpUser);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int enter(IUIPage<?> prePage) {
        // With no logged-in user nothing is queried and the list keeps whatever rows it had.
        if (SharedStatic.user != null) {
            // The first argument is the command under which the result comes back to notifyView.
            queryGroupAction.initAllContactPage(-1048489, SharedStatic.user
                    .getString("account"));
            queryGroupAction.start(null);
        }
        return 0;
    }

    @Override
    public int leave(IUIPage<?> nextPage) {
        // Clears the shared rows and refreshes, so the next visit starts empty until case 109
        // fills it again.
        if (AddOrInviterAdapter.addRosterBeans != null) {
            AddOrInviterAdapter.addRosterBeans.clear();
        }
        if (addOrInviterAdapter != null) {
            addOrInviterAdapter.notifyDataSetChanged();
        }
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The card is keyed by account when present, otherwise by phone; for example an empty
        // account with phone "123" opens the card for "123". Rows built in case 109 set only
        // account and name.
        AddRosterBean item = addOrInviterAdapter.getItem(position);
        if (item != null) {
            String account = item.account;
            String phone = item.phone;
            String name = item.name;
            ContactCardInfosPage cardInfosPage = ContactCardInfosPage.getInstance(bActivity);
            // The card page is built before initNamePhone so that its views exist when name and
            // number are set.
            cardInfosPage.createView(bActivity, 0);
            cardInfosPage.initNamePhone(name, TextUtils.isEmpty(account) ? phone : account, 0);
            bActivity.changePage(cardInfosPage, 0);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Clearing the singleton after the base dispose makes getInstence create a new page next
        // time.
        instence = null;
    }

    @Override
    public void addRoster(int position) {
        // Called by the adapter's add button; does nothing if the shared list is null.
        if (AddOrInviterAdapter.addRosterBeans != null) {
            ECPLog.dzp_d("addRoster onClick : " + position);
            addCurPosition = position;
            AddRosterBean bean = AddOrInviterAdapter.addRosterBeans.get(position);
            String account = bean.account;
            String name = bean.name;
            showAddRosterDialog(account, name);
        }
    }

    /**
     * Builds the add-friend dialog for one account. The circle picker, the name field and the
     * confirm button share the final locals captured below.
     */
    public void showAddRosterDialog(final String account, final String name) {
        BaseAlertDialog.Builder mAlertDialog = new BaseAlertDialog.Builder(context);
        View mView = LayoutInflater.from(context).inflate(R.layout.add_roster, null);
        TextView mPromptTv = (TextView) mView.findViewById(R.id.add_roster_prompt);
        final TextView mCirclesNameTv = (TextView) mView.findViewById(R.id.circles_name);
        final EditText mEditText = (EditText) mView.findViewById(R.id.contact_displayname);
        RelativeLayout mChooseCirclesLayout = (RelativeLayout) mView.findViewById(R.id.choose_circles);
        mAlertDialog.setView(mView);
        mAlertDialog.setTitle(context.getString(R.string.add_roster));
        mPromptTv.setText(context.getString(R.string.will_add_who_name, account));
        // Tick-state array sized to the circle count at the moment this dialog is built; it is
        // shared with the circle adapter and updated by the picker's item clicks.
        final boolean[] movePositions = new boolean[CircleAdapter.mCircles.size()];
        mChooseCirclesLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap on the circle row opens a new picker dialog, but the ticks carry over
                // through movePositions and mChoosedCircle.
                final Dialog mDialog = new Dialog(context, R.style.custom_dialog);
                View mView = LayoutInflater.from(context).inflate(R.layout.namecard_circle_edit, null);
                ListView mListView = (ListView) mView.findViewById(R.id.circleList);
                TextView mTitleTextView = (TextView) mView.findViewById(R.id.title_text);// 标题
                Button mButton = (Button) mView.findViewById(R.id.sure_btn);
                mTitleTextView.setText(R.string.cirlce_list);
                mButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Rebuilds addList from scratch on each confirm, so it holds the current
                        // selection with no leftovers.
                        addList.clear();
                        for (Group mGroup : mChoosedCircle) {
                            addList.add(mGroup.group_uid);
                        }
                        String groupName = CommonUtil.handleCircleNameShow(mChoosedCircle);
                        if (!TextUtils.isEmpty(groupName)) {
                            mCirclesNameTv.setText(groupName);
                        } else {
                            // Shown when handleCircleNameShow returns an empty name, for example
                            // when no circle is ticked.
                            mCirclesNameTv.setText("未分组联系人");
                        }
                        mDialog.dismiss();
                    }
                });
                // Passing the shared array lets the adapter draw ticks chosen in earlier openings
                // of the picker.
                mAdapter.setmMovePositions(movePositions);
                mListView.setAdapter(mAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
                        Group itemData = (Group) parent.getItemAtPosition(position);
                        LinearLayout mParamLayout = (LinearLayout) view;
                        // The tick image is reached through a fixed path: row → first child layout
                        // → its first child → its first child. Rows whose first child is not a
                        // LinearLayout ignore the click.
                        if (mParamLayout.getChildAt(0) instanceof LinearLayout) {
                            ImageView mButton = (ImageView) ((LinearLayout) ((LinearLayout) mParamLayout.getChildAt(0)).getChildAt(0)).getChildAt(0);
                            boolean containCircle = false;
                            // Circles are matched by group_uid, not by object identity, so the
                            // same group loaded twice still counts as chosen.
                            for (Group group : mChoosedCircle) {
                                if (group.group_uid.equals(itemData.group_uid)) {
                                    containCircle = true;
                                    break;
                                }
                            }
                            if (!containCircle) {
                                mChoosedCircle.add(itemData);
                                mButton.setBackgroundResource(R.drawable.select_check_on);
                                movePositions[position] = true;
                            } else {
                                // Removes every entry with this uid, not only the first, so
                                // duplicates cannot leave the circle half-selected.
                                ListIterator<Group> mIterator = mChoosedCircle.listIterator();
                                while (mIterator.hasNext()) {
                                    Group group = mIterator.next();
                                    if (itemData.group_uid.equals(group.group_uid)) {
                                        mIterator.remove();
                                    }
                                }
                                mButton.setBackgroundResource(R.drawable.select_check_off);
                                movePositions[position] = false;
                            }
                        }

                    }

                });
                // The picker is 3/4 of the screen wide. With 5 or more circles it is also 3/4 tall
                // (1080x1920 gives 810x1440); otherwise its height wraps the content.
                Display display = bActivity.getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                FrameLayout.LayoutParams mLayoutParams;
                if (CircleAdapter.mCircles != null && CircleAdapter.mCircles.size() >= 5) {
                    mLayoutParams = new FrameLayout.LayoutParams(width * 3 / 4, height * 3 / 4);
                } else {
                    mLayoutParams = new FrameLayout.LayoutParams(width * 3 / 4,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                }
                mDialog.setContentView(mView, mLayoutParams);
                mDialog.show();
            }
        });
        // The field starts with the contact's name and passes 16 to ControlEtLengthUtil as its
        // input filter.
        mEditText.setText(name);
        mEditText.setFilters(new InputFilter[] {
            new ControlEtLengthUtil(context, 16)
        });
        mAlertDialog.setPositiveButton(context.getString(R.string.btn_text_sure),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a network only a toast is shown; no command is sent and no
                        // progress dialog appears.
                        if (!NetworkUtil.isNetAvailable(context)) {
                            CommonUtil.showToast(context, R.string.ad_physicalnetwork_message);
                        } else {
                            String user_id = null;
                            if (SharedStatic.user != null) {
                                user_id = SharedStatic.user.getString("account");
                                // Stops adding one's own account as a friend. With no logged-in
                                // user this check is skipped and user_id stays null.
                                if (account.equals(user_id)) {
                                    CommonUtil.showToast(context,
                                            R.string.can_not_add_myself_to_friend);
                                    return;
                                }
                            }
                            // "account" is the current user and "arid" is the contact to add. The
                            // reply comes back to notifyView as case 51.
                            Bundle bundle = new Bundle();
                            bundle.putString("account", user_id);
                            bundle.putString("arid", account);
                            bActivity.sendCMD(226,
                                    bundle);
                            // Stored in the field so case 51 can dismiss it once the reply
                            // arrives.
                            mProgressDialog = CommonUtil.showProgressDialog(
                                    context.getString(R.string.in_process_of_please_wait,
                                            context.getString(R.string.roster_add)), context);
                        }
                    }
                }).setNegativeButton(context.getString(R.string.btn_text_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling triggers the cancel listener below, which empties the chosen
                        // circles.
                        dialog.cancel();
                    }
                }).create();
        mAlertDialog.show();
        // Only cancelling clears the selection; confirming keeps mChoosedCircle for the next add
        // dialog.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mChoosedCircle.clear();
            }
        });
    }

}
