/*
 * Shows a popup with one ViewFlipper page per conversation partner, each page backed by a
 * PopMsgListAdapter stored in popMsgListAdapterMap under the partner id. onCreate copies the login
 * extras into the shared SharedStatic.user bundle and installs a ReceiverHandler for service
 * results. When the service connects, a history query starts, and its result (21) makes setupView
 * group the static message_Histories into pages. Sending queues a Message_History, inserts it into
 * the database, and on result 53 pairs it with its id before the send command. Send results 44 and
 * 48 then update its status through mMsgStatusMessageItemsMap.
 */
package com.obtenex.android.ecp;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.BaseService;
import com.norsavik.external.android.task.IoAService;
import com.obdenix.android.framework.page.adapter.PopMsgListAdapter;
import com.obdenix.android.framework.page.conversation.ChatHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.enums.Chat_type_enum;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.bean.enums.SystemSetInfo;
import logic.extenal.android.bean.enums.WapPush_status_enum;
import logic.extenal.android.ui.actions.DeleteMessageHistoryAction;
import logic.extenal.android.ui.actions.GetSystemSetAction;
import logic.extenal.android.ui.actions.InsertMessageHistoryAction;
import logic.extenal.android.ui.actions.QueryContactInfoAction;
import logic.extenal.android.ui.actions.QueryMessageHistoryAction;
import logic.external.android.x.base.ReceiverHandler;
import logic.io.socket.protocol.util.IDGenerater;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.EmoUtil;
import logic.util.CommonUtil;
import logic.util.NetworkUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 弹出对话框Activity
 *
 */
public class MessageDialogActivity extends BaseActivity {

    /**
     * Stores the settings that showSettingDialog reads when it first builds its dialog; if this is
     * never called, the checkbox keeps its layout default.
     */
    public void setSystemSetInfo(SystemSetInfo systemSetInfo) {
        this.systemSetInfo = systemSetInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ECPLog.isApplicationDebug(getApplicationContext());
        // 从activity捕获错误日志
        ECPLog.onError(this);

        Intent i = getIntent();
        // SharedStatic.user is one static bundle shared with other code, so it is cleared rather
        // than replaced. Keys missing from the new Intent therefore cannot keep values from an
        // earlier launch.
        if (SharedStatic.user != null) {
            SharedStatic.user.clear();
        } else {
            SharedStatic.user = new Bundle();
        }

        // Missing string extras are stored as null, and isLogin falls back to false when the
        // Intent does not carry it.
        SharedStatic.user.putString("account", i.getStringExtra("account"));
        SharedStatic.user.putString("password", i.getStringExtra("password"));
        SharedStatic.user.putBoolean("isLogin", i.getBooleanExtra("isLogin", false));
        SharedStatic.user.putString("ecpnumber", i.getStringExtra("ecpnumber"));
        SharedStatic.user.putString("realName", i.getStringExtra("realName"));
        SharedStatic.user.putString("nickName", i.getStringExtra("nickName"));
        SharedStatic.user.putByteArray("img_blob_bt", i.getByteArrayExtra("img_blob_bt"));
        // The sender number picks the conversation that onRemoteConnected and onReceiveUpdate pass
        // to initPop when loading history.
        send = i.getStringExtra("sender"); // 发送的号码 唯一确定一个会话
        ECPLog.lhh_d("send=" + send);
        // The data bundle is taken only when arg1 is 1, otherwise mMssgData stays null. Cases
        // -1048555, 22, 44 and 48 read it without a check, so those results must arrive with arg1
        // set to 1.
        receiverHandler = new ReceiverHandler(this) {
            @Override
            public void handleMessage(Message mssg) {
                Bundle mMssgData = null;
                if (mssg.arg1 == 1)
                    mMssgData = mssg.getData();
                switch (mssg.what) {
                    case 89:
                        // 查询系统设置
                        ECPLog.lhh_d("查询系统设置 ");
                        break;

                    // A download result is matched to its message through the static id map. Only
                    // a known message has its attachment status set and its page refreshed; an
                    // unknown id is ignored.
                    case -1048555:
                        int status = mMssgData.getInt("http_status", 0);
                        ECPLog.d(EXTRA, "status=" + status);
                        int msg_id = mMssgData.getInt("message_id");

                        /** 返回下载结果 **/
                        Message_History item = MessageDialogActivity.mMsgStatusMessageItemsMap.get(msg_id);

                        if (item != null) {
                            item.attachment.status = status;
                            notifyListDataChanged(item);
                        }
                        break;

                    // The query result is read by setupView from the static message_Histories
                    // list, so this case only triggers the rebuild and does not read the bundle.
                    case 21://查询消息结果更新对话框
                        setupView();
                        break;

                    case 22:
                        boolean f = mMssgData.getBoolean("ok");
                        ECPLog.lhh_d("删除消息回到对话框，删除是否成功？" + f);
                        break;

                    case -1048568: // 消息已读的结果
                        ECPLog.lhh_d("对话会更改信息为已读回来 bundle=" + mMssgData);
                        if (mMssgData != null) {
                            boolean messageChangeOk = mMssgData.getBoolean("ok");
                            ECPLog.lhh_d("对话会更改信息为已读是否成功?" + messageChangeOk);
                        }
                        break;
                    case 44://发送消息
                        ECPLog.lhh_d("发送消息后，且程序处于后台,更新对话框");
                        notifyView(mssg.what, mMssgData);
                        break;
                    // The insert result carries the database id in arg2 and the receive id in obj.
                    // Both are repacked under the bundle keys that notifyView case 53 reads.
                    case 53://短信插入数据库后，开始发送
                        ECPLog.lhh_d("短信存数据库后，开始发送，");
                        int messageId = mssg.arg2;
                        String message_recv_id = (String) mssg.obj;
                        mMssgData = new Bundle();
                        mMssgData.putInt("bundle_message_id", messageId);
                        mMssgData.putString("bundle_message_recv_id", message_recv_id);
                        notifyView(mssg.what, mMssgData);
                        break;

                    case 48://发送短信
                        ECPLog.lhh_d("发送短信后，且程序处于后台,更新对话框");
                        notifyView(mssg.what, mMssgData);
                        break;

                    // Incoming-message notices 45 and 49 both reach notifyView, which re-runs the
                    // history query for the sender named in the bundle.
                    case 45:
                        notifyView(mssg.what, mMssgData);
                        break;

                    case 49:
                        notifyView(mssg.what, mMssgData);
                        break;

                    default:
                        break;
                }
            }
        };
        // getUIHandler returns this field, so the handler created above is the one exposed to the
        // base class.
        updateUIHandler = receiverHandler;
    }

    /**
     * Binds to the in-process KernelService; isRemoteService returning false marks the service as
     * local.
     */
    @Override
    protected Class<? extends BaseService> getLocalServiceClass() {
        return KernelService.class;
    }

    @Override
    protected boolean isRemoteService() {
        return false;
    }

    @Override
    protected String remoteBaseServiceBootAction() {
        return getString(R.string.remote_action);
    }

    @Override
    protected String actionPermission() {
        return getString(R.string.permissions);
    }


    /**
     * With no service recorded for this process, a new IoAService is started; when KernelService
     * is recorded, its running instance is reused. Any other value leaves ioAService unchanged.
     */
    @Override
    protected void onRemoteConnected() {
        ECPLog.lhh_d("MessageDialogActivity onRemoteConnected");
        if (whichServiceInMyProcess == null) {
            ioAService = new IoAService(null);
            ioAService.startAService(this);
        } else if (whichServiceInMyProcess.equals(KernelService.class.getName())) {
            ioAService = KernelService.getService();
        }
        sendCMD(30, null);

        // The insert action is created before any send can happen, because sendTextMessage uses it
        // for every outgoing message.
        insertMessageHistoryAction = new InsertMessageHistoryAction(this);

        user_id = SharedStatic.user.getString("account");

        // The settings and history queries run only when an account is present. The delete action
        // is created only in that case too, which is why deleteMsg checks it for null.
        if (Util.isNotEmpty(user_id)) {
            GetSystemSetAction getSystemSetAction = new GetSystemSetAction(this);
            getSystemSetAction.initForMessageDialog(89, SharedStatic.user.getString("account"));
            getSystemSetAction.start(null);

            // The history query reports back with code 21, which the handler turns into a
            // setupView call.
            messageHistoryAction = new QueryMessageHistoryAction<>(this, user_id, 21);
            messageHistoryAction.initPop(send);
            messageHistoryAction.start(null);

            // 删除数据库记录接口
            deleteMessageHistoryAction = new DeleteMessageHistoryAction<>(this, user_id);
            // 查询某个人详细信息
            queryContactInfoAction = new QueryContactInfoAction(this);
        }

        ECPLog.lhh_d("userId=" + user_id);
        ECPLog.lhh_d("弹出对话框!!!!On Connect!");
    }

    /**
     * Returns 0 only for command 21, after re-running the history query for the current sender;
     * every other command returns 1.
     */
    @Override
    protected int onReceiveUpdate(int cmd, Bundle bundle) {
        int isContinue = 1;
        String user_id;
        switch (cmd) {
            case 21:
                ECPLog.lhh_d("MessageDialogActivity onReceiveUpdate");
                isContinue = 0;
                user_id = "";

                // The account stays empty when the shared bundle is missing, and the query is then
                // skipped.
                if (SharedStatic.user != null) {
                    user_id = SharedStatic.user.getString("account");
                }

                if (Util.isNotEmpty(user_id)) {
                    messageHistoryAction = new QueryMessageHistoryAction<>(this, user_id, 21);
                    messageHistoryAction.initPop(send);
                    messageHistoryAction.start(null);
                }
                break;
        }
        return isContinue;
    }

    /**
     * The first call inflates the layout, creates the gesture detector and views, and loads
     * smileys; later calls only merge new history into the existing pages. If the first call finds
     * no history, the activity finishes. A later empty call changes nothing, and isFirst stays
     * true until a non-empty load.
     */
    public void setupView() {
        sendCMD(150, null);
        ECPLog.lhh_d("MessageDialogActivity setupView");
        if (isFirst) {
            mGestureDetector = new GestureDetector(mGestureListener);
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            setContentView(R.layout.pop_message_activity_layout);
            initView();
            EmoUtil.loadSmileys(this);
        }
        ECPLog.lhh_d("MessageDialogActivity 最新消息：" + message_Histories);
        if (message_Histories != null && message_Histories.size() != 0) {
            final int count = message_Histories.size();
            // The list is walked from last to first, and a page is created the first time a
            // dest_id appears. For the order [A1, B1, A2], page A is created first as child 0 and
            // page B as child 1. The messages reach the adapters as A2, B1, A1.
            for (int i = count - 1; i >= 0; i--) {
                Message_History history = message_Histories.get(i);
                // Each message is registered by its database id so that later send and download
                // results can find it.
                mMsgStatusMessageItemsMap.put(history.id, history);
                ECPLog.lhh_d("history.dest_id=" + history.dest_id);
                if (popMsgListAdapterMap.get(history.dest_id) == null) {
                    ChatHolder chatHolder = new ChatHolder();
                    chatHolder.type = history.type;
                    chatHolder.oppositeId = history.dest_id;
                    chatHolder.oppositeName = history.dest_name;
                    addNewView(chatHolder.oppositeId, chatHolder);
                    // 将消息加进适配器
                    popMsgListAdapterMap.get(history.dest_id).addAllMessageItems(history);
                } else {
                    // 将消息加进适配器
                    popMsgListAdapterMap.get(history.dest_id).addAllMessageItems(history);
                }
            }

            // The first load jumps to the first page. Later loads only refresh the counter and the
            // adapter of the page on screen, whose key refreshPageTextView has already stored in
            // mCurrentSendID.
            if (isFirst) {
                showFristLayout();
            } else {
                refreshPageTextView();
                popMsgListAdapterMap.get(mCurrentSendID).notifyDataSetChanged();
            }
            isFirst = false;
            sendCMD(-1048574, null);
        } else {
            ECPLog.lhh_d("MessageDialogActivity 列表项为空");
            if (isFirst) {
                finish();
            }
        }
    }

    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        // The drag length is measured from the down point to the up point. A move left by more
        // than 100 pixels (down at x=400, up at 250 gives 150) shows the next page, and a move
        // right by more than 100 shows the previous one. Returns true only when one of those two
        // cases ran.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = true;
            if (e1 != null && e2 != null) {
                if (e1.getX() - e2.getX() > 100.0F) {
                    showNextLayout();
                } else if (e1.getX() - e2.getX() < -100.0F) {
                    showPreviousLayout();
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
            return result;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    };

    /**
     * Opens MainFrontActivity as a new task and passes the shared user bundle plus a marker extra
     * that names this activity.
     */
    private void goToMainYiLiao() {
        Intent mIntent = new Intent();
        ComponentName componentName = new ComponentName(getPackageName(), MainFrontActivity.class.getName());
        mIntent.setComponent(componentName);
        mIntent.putExtra("MessageDialogActivity", "MessageDialogActivity");
        mIntent.setAction("android.intent.action.VIEW");
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (SharedStatic.user != null) {
            mIntent.putExtras(SharedStatic.user);
        }
        startActivity(mIntent);
    }

    /**
     * Both arrows share mClickListener, which tells them apart by view id.
     */
    private void initView() {
        mViewFlipper = (ViewFlipper) findViewById(R.id.pop_message_activity_layout_viewFlipper);
        pageTV = (TextView) findViewById(R.id.pop_message_activity_layout_pageTextView);
        arrowLeftButton = findViewById(R.id.pop_message_activity_layout_arrow_left);
        arrowRightButton = findViewById(R.id.pop_message_activity_layout_arrow_right);
        arrowLeftButton.setOnClickListener(mClickListener);
        arrowRightButton.setOnClickListener(mClickListener);
    }

    /**
     * Inflates one conversation page and tags it with sendId; refreshPageTextView later reads that
     * tag back into mCurrentSendID. The adapter's viewID is the child count before the page is
     * added, so it equals the page's flipper index. The adapter is registered in the map before
     * the page is appended.
     */
    private void addNewView(final String sendId, final ChatHolder c) {
        final String dest_id = c.oppositeId;
        final String dest_name = c.oppositeName;
        ECPLog.lhh_d("MessageDialogActivity PopMessageActivity.java -- addNewView() -- 增加新的界面");
        final View popMsgView = mInflater.inflate(R.layout.pop_message_activity_item, null);
        popMsgView.setTag(sendId);
        ECPLog.lhh_d("添加一个新界面到ViewFlipper  setTag=" + sendId);
        PopMsgListAdapter mListAdapter = new PopMsgListAdapter(this, c, popMsgView);
        mListAdapter.viewID = mViewFlipper.getChildCount();
        popMsgListAdapterMap.put(sendId, mListAdapter);
        mViewFlipper.addView(popMsgView);

        mListAdapter.setOnTextViewClickedListener(new PopMsgListAdapter.OnTextViewClickedListener() {
            @Override
            public void onTextViewClicked(Message_History item) {
                // gotoIM calls finish but the method keeps running, so the draft for the current
                // page is still saved after the IM screen is requested.
                gotoIM(popMsgListAdapterMap.get(dest_id).getChatHolder().type, dest_id, dest_name);

                // 保存草稿
                saveDraf(mCurrentSendID, getCurrentEditText(mCurrentSendID).getText().toString());
            }
        });

        ListView listView = (ListView) popMsgView.findViewById(R.id.pop_message_activity_list);
        final EditText sendTextEditText = (EditText) popMsgView.findViewById(R.id.pop_message_activity_editText);
        TextView mDisplayNameView = (TextView) popMsgView.findViewById(R.id.pop_message_activity_display_name);
        final ImageView closeButton = (ImageView) popMsgView.findViewById(R.id.pop_message_activity_pop_close);

        final View mSettingButton = popMsgView.findViewById(R.id.pop_message_activity_setting_button);
        final View mAttachButton = popMsgView.findViewById(R.id.pop_message_activity_attachButton);
        final View freeMsgButton = popMsgView.findViewById(R.id.pop_message_activity_item_free_send_button);
        final View localMsgButton = popMsgView.findViewById(R.id.pop_message_activity_item_local_send_button);

        final String phoneNum = dest_id;
        final View phoneBtn = popMsgView.findViewById(R.id.pop_message_activity_Phone);
        // Conversations of the greeting type cannot use the SMS send button.
        if (c.type.equals(Msg_type_enum.greeting.getValue())) {
            localMsgButton.setEnabled(false);
        }
        setTextVeiw(c, mDisplayNameView);
        listView.setAdapter(mListAdapter);
        // Always-scroll transcript mode and the selection past the last row keep the newest
        // message visible as items arrive.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setSelection(listView.getCount());

        // Touches on the list feed the gesture detector so that flings over the list switch pages.
        // When no gesture is recognised, returning false leaves normal list scrolling in place.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mGestureDetector.onTouchEvent(motionEvent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoIM(popMsgListAdapterMap.get(dest_id).getChatHolder().type, dest_id, dest_name);
            }
        });
        // One listener serves all buttons of this page and tells them apart by reference, because
        // every page has its own copies of the buttons.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == closeButton) {
                    doWhenCloseDialog();

                } else if (v == mAttachButton) {
                    // The attach button's tag holds the page's sendId. Drafts of all pages are
                    // saved and their last messages refreshed before the IM screen opens.
                    Object tag = v.getTag();
                    if (tag != null) {
                        String id = (String) tag;

                        saveAllDrafAndRefreshFuseMessage();
                        gotoIM(popMsgListAdapterMap.get(id).getChatHolder().type, id,
                                popMsgListAdapterMap.get(id).getChatHolder().oppositeName);
                        ECPLog.lhh_d("MessageDialogActivity.java -- 进入到" + id + "的IM界面");
                    }

                } else if (v == phoneBtn) {
                    // 拨打电话
                    Object tag = v.getTag();
                    // The phone button's tag is the partner id. ACTION_CALL dials at once instead
                    // of showing the dialer, and Android requires the call-phone permission for
                    // it.
                    if (tag != null) {
                        String phoneNum = (String) tag;
                        CommonUtil.makeToast(MessageDialogActivity.this, "拨打电话").show();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                        startActivity(intent);
                    }
                } else if (v == freeMsgButton) {
                    // 判断网络是否连通
                    boolean hasNet = NetworkUtil.isNetAvailable(MessageDialogActivity.this);
                    String text = sendTextEditText.getText().toString();

                    // The field is cleared before validation, so after this line the typed text
                    // lives only in the local variable.
                    sendTextEditText.setText("");
                    if (TextUtils.isEmpty(text)) {
                        sendTextEditText.setError("请输入内容");

                    } else if (!hasNet) {
                        showNoNetDialog();
                    } else {
                        /** 发送免费消息 **/
                        ECPLog.lhh_d("发送IM信息:" + text);
                        // Mode 1 sends an IM. mForwadItem is passed while it still holds the
                        // previous outgoing item, because sendTextMessage replaces it only
                        // afterwards.
                        sendTextMessage(1, text, mForwadItem, c);
                    }
                } else if (v == localMsgButton) {
                    // 发送短信
                    String text = sendTextEditText.getText().toString();
                    sendTextEditText.setText("");
                    if (TextUtils.isEmpty(text)) {
                        sendTextEditText.setError("请输入内容");
                    } else if (TextUtils.isEmpty(CommonUtil.getImsi(MessageDialogActivity.this))) {
                        CommonUtil.makeToast(MessageDialogActivity.this, "没有检测到sim卡").show();
                    } else {
                        ECPLog.lhh_d("发送短信:" + text);
                        sendTextMessage(2, text, mForwadItem, c);
                    }
                } else if (v == mSettingButton) {
                    showSettingDialog();
                }
            }
        };
        closeButton.setOnClickListener(onClickListener);
        phoneBtn.setOnClickListener(onClickListener);
        mAttachButton.setOnClickListener(onClickListener);
        freeMsgButton.setOnClickListener(onClickListener);
        localMsgButton.setOnClickListener(onClickListener);
        mSettingButton.setOnClickListener(onClickListener);

        // Tags are set after the listener is built; they are read only when a click happens.
        mAttachButton.setTag(sendId);
        phoneBtn.setTag(phoneNum);
    } // end of addNewView

    /**
     * Looks up the edit field inside the page registered under the given id, which need not be the
     * page on screen.
     */
    private EditText getCurrentEditText(String sendID) {
        return ((EditText) popMsgListAdapterMap.get(sendID).getOnlyFlipperView().findViewById(R.id.pop_message_activity_editText));
    }

    private boolean isCurrentEditing(String sendID) {
        EditText mCurrentSendTextEditText = getCurrentEditText(sendID);
        String text = mCurrentSendTextEditText.getText().toString();
        return !TextUtils.isEmpty(text);
    }

    /**
     * The counter counts from the last child: index = count - displayedChild. With 3 pages, child
     * 0 shows "3/3" and child 2 shows "1/3". Each refresh also reports the displayed sender with
     * command 42 and marks its messages as read.
     */
    private void refreshPageTextView() {
        ECPLog.lhh_d(" 刷新界面索引");
        int count = mViewFlipper.getChildCount();
        int currentIndex = mViewFlipper.getDisplayedChild();
        int index = count - currentIndex;

        // The current position is drawn in white and the total in grey.
        pageTV.setText(Html.fromHtml("<font color='#ffffff'>" + index + "</font>/<font color='#87898d'>" + count
                + "</font>"));
        if (count <= 0) {
            ECPLog.lhh_d("MessageDialogActivity PopMessageActivity.java -- 关闭对话框  finish");
            finish();
            return;
        } else {
            // Only a tagged page updates mCurrentSendID, and each tag comes from addNewView.
            Object tag = mViewFlipper.getCurrentView().getTag();
            if (tag != null) {
                mCurrentSendID = (String) tag;
                ECPLog.lhh_d("刷新界面当前会话对象为" + mCurrentSendID);

                // 添加当前的会话对象
                Bundle bundle = new Bundle();
                bundle.putString("sender", mCurrentSendID);
                bundle.putString("account", SharedStatic.user.getString("account"));
                sendCMD(42, bundle);
                changeMsgStatusToReaded(mCurrentSendID);
            }
            // Arrows hide at the ends of the count: at index == count (child 0) only the left
            // arrow shows, because that arrow moves to the next child. At index 1 only the right
            // arrow shows. A single page shows neither.
            if (count == 1) {
                arrowLeftButton.setVisibility(View.GONE);
                arrowRightButton.setVisibility(View.GONE);
            } else if (index == count) {
                arrowLeftButton.setVisibility(View.VISIBLE);
                arrowRightButton.setVisibility(View.GONE);
            } else if (index == 1) {
                arrowLeftButton.setVisibility(View.GONE);
                arrowRightButton.setVisibility(View.VISIBLE);
            } else {
                arrowLeftButton.setVisibility(View.VISIBLE);
                arrowRightButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * setDisplayedChild(-1) wraps to the last child in Android's ViewAnimator. With 3 pages this
     * shows child 2, so the counter reads "1/3" and only the right arrow is visible.
     */
    private void showFristLayout() {
        ECPLog.lhh_d("显示第一个试图");
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.common_right_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.common_left_out));

        int count = mViewFlipper.getChildCount();
        if (count != 0) {
            mViewFlipper.setDisplayedChild(-1);
            refreshPageTextView();
        }
    }

    private void showNextLayout() {
        ECPLog.lhh_d("显示下一个试图");
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.common_right_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.common_left_out));

        // NextView左界面
        int currentIndex = mViewFlipper.getDisplayedChild() + 1;
        int count = mViewFlipper.getChildCount();
        if (currentIndex != count) {
            ECPLog.lhh_d("MessageDialogActivity PopMessageActivity.java -- showNextLayout() -- currentIndex-->"
                    + currentIndex + " &count-->" + count);

            mViewFlipper.showNext();
        }
        refreshPageTextView();
    }

    private void showPreviousLayout() {
        ECPLog.lhh_d("显示上一个试图");
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.common_left_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.common_right_out));

        // PreviousView右界面
        int currentIndex = mViewFlipper.getDisplayedChild() + 1;
        ECPLog.lhh_d("MessageDialogActivity PopMessageActivity.java -- showPreviousLayout() -- currentIndex-->"
                + currentIndex);
        if (currentIndex > 1) {
            mViewFlipper.showPrevious();
        }
        refreshPageTextView();
    }

    /**
     * Opens the conversation in MainFrontActivity with its chat type, name and number plus the
     * shared user bundle, then closes the popup. Unlike goToMainYiLiao, it adds no new-task flag.
     */
    private void gotoIM(String mChatType, String diaplayPhoneNum, String displayName) {
        ECPLog.lhh_d("MessageDialogActivity MessageDialogActivity.java ----> gotoIM() ");
        Intent mIntent = new Intent();

        mIntent.putExtra(EXTRA_CHAT_TYPE, mChatType);

        ComponentName componentName = new ComponentName(getPackageName(), MainFrontActivity.class.getName());
        mIntent.setComponent(componentName);
        mIntent.putExtra("MessageDialogActivity", "MessageDialogActivity");
        mIntent.putExtra(EXTRA_DEST_NAME, displayName);
        mIntent.putExtra(EXTRA_DEST_NUM, diaplayPhoneNum);
        if (SharedStatic.user != null) {
            mIntent.putExtras(SharedStatic.user);
        }

        mIntent.setAction("android.intent.action.VIEW");
        startActivity(mIntent);

        finish();
    }

    private void setTextVeiw(ChatHolder c, TextView TV) {
        TV.setText(c.oppositeName);
    }

	/* 实现点击不同界面 索引改变 */

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop_message_activity_layout_arrow_left:
                    ECPLog.lhh_d("MessageDialogActivity PopMessageActivity.java -- mClickListener -- 向左滑动");
                    showNextLayout();
                    break;
                case R.id.pop_message_activity_layout_arrow_right:
                    ECPLog.lhh_d("MessageDialogActivity PopMessageActivity.java -- mClickListener -- 向右滑动");
                    showPreviousLayout();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 保存草稿
     *
     * @param contacts_phone
     */
    private boolean saveDraf(String contacts_phone, String text1) {
        ChatHolder mChatHolder = popMsgListAdapterMap.get(contacts_phone).getChatHolder();
        String type = "";
        boolean saved = false;
        boolean isEmpty = Util.isStringOnlyContainSpaceAndEnter(text1);
        if (!isEmpty) {

            // 区分是哪种消息类型
            if (mChatHolder.type.equals(Chat_type_enum.greeting.getValue())) {
                type = Msg_type_enum.greeting.getValue();
            } else if (mChatHolder.type.equals(Chat_type_enum.ecpuser.getValue())) {
                type = Msg_type_enum.im.getValue();
            } else {
                type = Msg_type_enum.notecpuserim.getValue();
            }

            Message_History messageItem = new Message_History();
            messageItem.dest_id = contacts_phone;
            messageItem.status = Msg_status_enum.draft.getValue();
            messageItem.type = type;
            saved = true;
        }
        return saved;
    }

    /**
     * 关闭对话框的时候执行的方法
     */
    public void doWhenCloseDialog() {
        ECPLog.lhh_d("MessageDialogActivity PopMessageActivity.java -- 关闭对话框 mCurrentSendID=" + mCurrentSendID);
        mViewFlipper.removeAllViews();
        popMsgListAdapterMap.clear();
        onBackPressed();
        finish();
    }

    /**
     * 刷新所有消息
     */
    private void saveAllDrafAndRefreshFuseMessage() {
        Set<String> sendIDs = popMsgListAdapterMap.keySet();
        for (String sendID : sendIDs) {
            if (isCurrentEditing(sendID)) {
                // 保存草稿
                saveDraf(sendID, getCurrentEditText(sendID).getText().toString());
            }

            int count = popMsgListAdapterMap.get(sendID).getCount();
            if (count > 0) {
                // 获取消息
                Message_History messageItem = popMsgListAdapterMap.get(sendID).getItem(count - 1);
                ChatHolder chatHolder = popMsgListAdapterMap.get(sendID).getChatHolder();
                // 刷新融合消息
                refreshFuseMessageWhilePopFinish(messageItem, chatHolder);
            }
        }
    }

    /**
     * Both dialogs are built on first use and reused afterwards.
     */
    private Dialog mNoNetDialog = null;
    private Dialog mSettingDialog = null;

    /**
     * The settings button opens the system wireless settings and closes the dialog. The dialog is
     * shown only when it is not already visible.
     */
    private void showNoNetDialog() {
        if (mNoNetDialog == null) {
            mNoNetDialog = new Dialog(this, R.style.custom_dialog);
            View view = mInflater.inflate(R.layout.pop_message_activity_nonet_dialog, null);
            mNoNetDialog.setContentView(view);

            final Button setNetButton = (Button) view.findViewById(R.id.pop_message_activity_nonet_dialog_setNetButton);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == setNetButton) {
                        Intent mIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(mIntent);
                        mNoNetDialog.cancel();
                        mNoNetDialog.dismiss();
                    }
                }
            };
            setNetButton.setOnClickListener(clickListener);
        }
        if (!mNoNetDialog.isShowing()) {
            mNoNetDialog.show();
        }
    }

    /**
     * 发送文本消息
     *
     * @param mode
     * @param text
     * @param forwordItem
     */
    private void sendTextMessage(int mode, String text, Message_History forwordItem, ChatHolder mChatHolder) {
        if (!TextUtils.isEmpty(text)) {
            ECPLog.lhh_d("MessageDialogActivity  PopMessageActivity.java -- sendTextMessage() -- 调用，发送文本消息");
            // 创建发送消息的文本
            mForwadItem = createSendTextMessage(text, mode, mChatHolder);
            mPendingInsertItems.add(mForwadItem);

            Bundle mInsertImBundle = new Bundle();
            mInsertImBundle.putString("content", text);
            mInsertImBundle.putString("reciever", mCurrentSendID);

            insertMessageHistoryAction.initInsertIm(53, mForwadItem);
            insertMessageHistoryAction.start(null);

            // 刷新消息
            refreshFuseMessageWhilePopFinish(forwordItem, mChatHolder);
        }
    }

    /**
     * 创建发送消息的文本
     *
     * @param text
     * @param mode
     * @param mChatHolder
     */
    private Message_History createSendTextMessage(String text, int mode, ChatHolder mChatHolder) {
        // 判断消息类型是文本消息还是短信
        String msgType;
        // Only MODE_SMS (2) yields an SMS; every other mode yields an IM.
        if (mode == MODE_SMS) {
            msgType = Msg_type_enum.sms.getValue();
        } else {
            msgType = Msg_type_enum.im.getValue();
        }
        ECPLog.lhh_d("msgType" + msgType);

        // 创建发送消息的文本
        Message_History mMessageItem = new Message_History();
        // A fresh UUID is the provisional receive id. notifyView case 53 replaces it with the id
        // returned by the insert.
        mMessageItem.msg_recv_id = IDGenerater.getUUID();
        mMessageItem.source_name = SharedStatic.user.getString("nickName");
        mMessageItem.source_id = SharedStatic.user.getString("account");
        mMessageItem.user_id = SharedStatic.user.getString("account");
        mMessageItem.content = text;
        mMessageItem.created_time = new Date();
        mMessageItem.dest_id = mChatHolder.oppositeId;
        mMessageItem.dest_name = mChatHolder.oppositeName;
        mMessageItem.type = msgType;
        // New items start as outgoing and unsent, and the send result later moves them to sent or
        // fail.
        mMessageItem.direction = Msg_direction_enum.O.getValue(); // 发送；
        mMessageItem.status = Msg_status_enum.unsent.getValue(); // 未发送；
        return mMessageItem;
    }


    /**
     * 刷新消息
     *
     * @param messageItem
     * @param mChatHolder
     */
    private void refreshFuseMessageWhilePopFinish(Message_History messageItem, ChatHolder mChatHolder) {
        ECPLog.lhh_d("MessageDialogActivity 最后一条消息-------》");
    }

    /**
     * 改变Message的状态为已读
     *
     * @param currentSendId
     */
    private void changeMsgStatusToReaded(String currentSendId) {

        ECPLog.lhh_d("改变消息状态为已读");
        Iterator iter = popMsgListAdapterMap.entrySet().iterator(); // 获得map的Iterator
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            ECPLog.lhh_d("key=" + key + "value=" + val);
        }

        ECPLog.lhh_d(" popMsgListAdapterMap.get(" + currentSendId + ")"
                + popMsgListAdapterMap.get(currentSendId));

        List<Message_History> mLists = popMsgListAdapterMap.get(currentSendId)
                .getMessageItems();
        ECPLog.lhh_d("mMessageItems.size()=" + mLists.size());

        // 改变消息状态
        if (mLists != null && mLists.size() > 0) {
            // The first item's status alone decides whether the read request (-1048568, with
            // account and sender) is sent; its result is only logged by the handler.
            if (!Msg_status_enum.readed.getValue().equals(mLists.get(0).status)) {
                ECPLog.lhh_d("改变消息状态为已读开始。。。。。");
                // 更改消息为已读
                Bundle bundle = new Bundle();
                bundle.putString("account", SharedStatic.user.getString("account"));
                bundle.putString("sender", currentSendId);
                sendCMD(-1048568, bundle);
            }
        }

        // 本地发送短信的消息
        final ArrayList<String> smsIds = new ArrayList<>();
        // Collects receive ids of incoming unread messages that are SMS, IM, or received WAP push.
        for (Message_History bean : mLists) {
            // 接收的,未读,网络消息或者非网络短信
            if (Util
                    .NullToString(bean.direction).equals(
                            Msg_direction_enum.I.getValue())
                    && Util.NullToString(bean.status).equals(
                    Msg_status_enum.unreaded.getValue())
                    && (Util.NullToString(bean.type).equals(
                    Msg_type_enum.sms.getValue())
                    || Util.NullToString(bean.type).equals(
                    Msg_type_enum.im.getValue()) || Util
                    .NullToString(bean.wappush_status)
                    .equals(WapPush_status_enum.wappush_recv
                            .getValue()))) {
                smsIds.add(bean.msg_recv_id);// 取容器
                ECPLog.lhh_d("bean.msg_recv_id=" + bean.msg_recv_id);
            }
        }
        if (smsIds.size() > 0) {
            ECPLog.lhh_d("有本地短信的，设为本地数据库的也设为已读" + smsIds.size() + smsIds);
        }
    }

    /**
     * The checkbox starts from systemSetInfo only when the dialog is first built. Later openings
     * show whatever state the user left, because the dialog is reused.
     */
    private void showSettingDialog() {
        if (mSettingDialog == null) {
            mSettingDialog = new Dialog(this, R.style.custom_dialog);

            View view = mInflater.inflate(R.layout.pop_message_activity_setting_dialog, null);

            mSettingDialog.setContentView(view);
            final Button confirmButton = (Button) view
                    .findViewById(R.id.pop_message_activity_setting_dialog_confirmButton);
            mCheckBox = (CheckBox) view.findViewById(R.id.pop_message_activity_setting_dialog_checkBox);
            if (systemSetInfo != null) {
                mCheckBox.setChecked(SystemSetInfo.FLAG_TRUE.equals(systemSetInfo.receiver_local_msg));
            }
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    mCheckBox.setTag(b);
                }
            });

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == confirmButton) {
                        boolean isLocalPrompt = mCheckBox.isChecked();

                        CommonUtil.makeToast(MessageDialogActivity.this,
                                "设置使用协同通信接收本机短信" + isLocalPrompt).show();

                        mSettingDialog.cancel();
                        mSettingDialog.dismiss();
                        // With no shared user bundle there is no account to send, so only a toast
                        // appears and command 43 is skipped.
                        if (SharedStatic.user == null) {
                            CommonUtil.showToast(MessageDialogActivity.this, "未登陆，userId为空");
                        } else {
                            // The checked state maps to FLAG_TRUE or FLAG_FALSE and is sent as
                            // reciveMode together with the account.
                            String isLocalPromptStr = mCheckBox.isChecked() ? SystemSetInfo.FLAG_TRUE
                                    : SystemSetInfo.FLAG_FALSE;
                            Bundle bundle = new Bundle();
                            bundle.putString("account", SharedStatic.user.getString("account"));
                            bundle.putString("reciveMode", isLocalPromptStr);
                            sendCMD(43, bundle);
                        }
                    }
                }
            };

            confirmButton.setOnClickListener(clickListener);
        }

        mSettingDialog.show();
    }

    /**
     * MesssgeActivity 更新界面
     *
     * @param mInsertImBundle
     */
    public void notifyView(int cmd, Bundle mInsertImBundle) {
        switch (cmd) {
            // The IM send result finds its item through the database id registered in case 53. An
            // "ok" flag sets it to sent, anything else to fail, and an unknown id reaches
            // changeMsgStauts as null and changes nothing.
            case 44:
                // 找出对话消息
                int messageId = mInsertImBundle.getInt("message_id");
                Message_History msgHistory = mMsgStatusMessageItemsMap.get(messageId);

                // 执行请求
                if (mInsertImBundle.getBoolean("ok", false)) {
                    ECPLog.lhh_d("对话框 消息发送成功!!!");
                    changeMsgStauts(msgHistory, Msg_status_enum.sent.getValue());
                } else {
                    ECPLog.lhh_d("对话框 消息发送失败!!!");
                    changeMsgStauts(msgHistory, Msg_status_enum.fail.getValue());
                }
                break;

            // New messages trigger a new history query for the sender. Its result (21) makes
            // setupView merge the new messages into the pages.
            case 45:
            case 49:
                ECPLog.lhh_d("收到消息啦~~~~~~");
                String sender = mInsertImBundle.getString("account");
                messageHistoryAction.initPop(sender);
                messageHistoryAction.start(null);
                break;

            case 48:
                int messageSMSId = mInsertImBundle.getInt("message_id");
                Message_History msgSMSHistory = mMsgStatusMessageItemsMap.get(messageSMSId);
                // 执行请求
                if (mInsertImBundle.getBoolean("ok", false)) {
                    ECPLog.lhh_d("对话框 消息发送成功!!!");
                    changeMsgStauts(msgSMSHistory, Msg_status_enum.sent.getValue());
                } else {
                    ECPLog.lhh_d("对话框 发送失败!!!");
                    changeMsgStauts(msgSMSHistory, Msg_status_enum.fail.getValue());
                }
                break;

            // The oldest pending item is paired with the database id. When the queue is empty, the
            // last mForwadItem is reused.
            case 53:
                int msgId = mInsertImBundle.getInt("bundle_message_id");
                String msg_recv_id = mInsertImBundle.getString("bundle_message_recv_id");
                Message_History pendingItem = mPendingInsertItems.poll();
                if (pendingItem != null) {
                    mForwadItem = pendingItem;
                }
                // 设置属性
                mForwadItem.id = msgId;
                mForwadItem.msg_recv_id = msg_recv_id;
                // Group types are filed under the page of their source_id, and all other types
                // under their dest_id; that page must already exist. Items from sendTextMessage
                // take dest_id from the page's ChatHolder, so their page is always present.
                if (Msg_type_enum.gpim.getValue().equals(mForwadItem.type)
                        || Msg_type_enum.gpsms.getValue().equals(mForwadItem.type)
                        || Msg_type_enum.tgpim.getValue().equals(mForwadItem.type)
                        || Msg_type_enum.tgpsms.getValue().equals(mForwadItem.type)) {
                    popMsgListAdapterMap.get(mForwadItem.source_id).addAllMessageItems(mForwadItem);
                } else {
                    popMsgListAdapterMap.get(mForwadItem.dest_id).addAllMessageItems(mForwadItem);
                }
                // Registering by database id lets the later send result (44 or 48) find this item.
                mMsgStatusMessageItemsMap.put(msgId, mForwadItem);

                // 发送消息
                if (Msg_type_enum.im.getValue().equals(mForwadItem.type)) {
                    ECPLog.lhh_d("对话框 插入数据库后 发送一条IM");

                    Bundle bSendIm = new Bundle();
                    bSendIm.putString("reciever", mForwadItem.dest_id);
                    bSendIm.putString("content", mForwadItem.content);
                    bSendIm.putBoolean("isMulti", false);
                    bSendIm.putInt("message_id", msgId);
                    bSendIm.putString("recv_msgid", msg_recv_id);

                    sendCMD(14, bSendIm);
                } else if (Msg_type_enum.sms.getValue().equals(mForwadItem.type)) {
                    ECPLog.lhh_d("对话框 插入数据库后 发送一条短信");
                    Bundle bSendSms = new Bundle();
                    bSendSms.putInt("message_id", msgId);
                    bSendSms.putString("recv_msgid", msg_recv_id);
                    bSendSms.putString("reciever", mForwadItem.dest_id);
                    bSendSms.putString("content", mForwadItem.content);
                    sendCMD(31, bSendSms);
                }
                break;

            default:
                break;
        }
    }

    /**
     * sendOkTime records when the status changed. The page is redrawn at once and again 3500 ms
     * later on the activity's handler. A null item is ignored.
     */
    private void changeMsgStauts(final Message_History msgHistory, String status) {
        if (msgHistory != null) {
            msgHistory.status = status;
            msgHistory.sendOkTime = System.currentTimeMillis();
            notifyListDataChanged(msgHistory);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyListDataChanged(msgHistory);
                }
            }, 3500);
        }
    }

    /**
     * The adapter is looked up by dest_id; when there is none, nothing is redrawn.
     */
    private void notifyListDataChanged(Message_History item) {
        PopMsgListAdapter adapter = popMsgListAdapterMap.get(item.dest_id);
        if (adapter != null) {
            adapter.changeMsgStatus(item);
        }
    }

    @Override
    public Handler getUIHandler() {
        return updateUIHandler;
    }

    /**
     * The delete result comes back as code 22, and the handler only logs whether it succeeded.
     * Nothing happens when no account was present at connect time.
     */
    public void deleteMsg(int msgId) {
        if (deleteMessageHistoryAction != null) {
            deleteMessageHistoryAction.init(msgId, 22);
            deleteMessageHistoryAction.start(null);
        }
    }


    /*
     * 以下为属性
     */

    public static final int MODE_IM = 1;
    /**
     * Mode values for sendTextMessage: 1 sends an IM and 2 sends an SMS.
     */
    public static final int MODE_SMS = 2;
    /**
     * Used as the log tag and as the marker extra that MainFrontActivity receives.
     */
    public static final String EXTRA = "MessageDialogActivity";

    private ViewFlipper mViewFlipper;

    private GestureDetector mGestureDetector;

    private LayoutInflater mInflater;

    private TextView pageTV;
    private View arrowLeftButton;
    private View arrowRightButton;

    // 键key 会话对象 值 MessageListAdapter
    private Map<String, PopMsgListAdapter> popMsgListAdapterMap = new HashMap<String, PopMsgListAdapter>();

    /**
     * Key of the page on screen, set by refreshPageTextView from the page tag; it stays empty
     * until the first refresh.
     */
    private String mCurrentSendID = "";

    private CheckBox mCheckBox;
    private String send;
    private HashMap<String, Message_History> mDownloadStatusMessageItemsMap = new HashMap<String, Message_History>();


    private InsertMessageHistoryAction insertMessageHistoryAction;
    private DeleteMessageHistoryAction<BaseActivity> deleteMessageHistoryAction;
    private QueryMessageHistoryAction messageHistoryAction;
    private QueryContactInfoAction queryContactInfoAction;

    /**
     * Static list that setupView reads after each history query and walks from its end.
     */
    public static ArrayList<Message_History> message_Histories;
    /**
     * Stays true until a load with at least one message has built the pages.
     */
    private boolean isFirst = true;
    private String user_id = "";
    /**
     * The most recent outgoing item, and the fallback in case 53 when the queue is empty.
     */
    private Message_History mForwadItem;
    /**
     * Items waiting for their insert result, matched in first-in, first-out order.
     */
    private final LinkedList<Message_History> mPendingInsertItems = new LinkedList<Message_History>();
    public Handler updateUIHandler;
    public static final String BUNDLE_MESSAGE_ID = "bundle_message_id";
    public static final String BUNDLE_MESSAGE_RECV_ID = "bundle_message_recv_id";
    /**
     * Created when the activity is constructed, so its delayed redraws run on that thread's
     * looper.
     */
    private Handler mHandler = new Handler();

    public static final String EXTRA_CHAT_TYPE = "Chat_type";
    public static final String EXTRA_DEST_NUM = "dest_num";
    public static final String EXTRA_DEST_NAME = "dest_name";
    public static final String EXTRA_CONTENT = "message_content";

    /**
     * Static, so it is shared by every instance and by the handler's download case. Keys are
     * database ids, and the linked map keeps insertion order.
     */
    public static HashMap<Integer, Message_History> mMsgStatusMessageItemsMap = new LinkedHashMap<Integer, Message_History>();

    private SystemSetInfo systemSetInfo;

    /**
     * Reports an empty sender with command 42, undoing the one refreshPageTextView sends, and then
     * sends 149. This needs SharedStatic.user to be non-null.
     */
    @Override
    protected void onDestroy() {
        ECPLog.destroy();
        // 从新清理
        Bundle mBundle = new Bundle();
        mBundle.putString("sender", "");
        mBundle.putString("account", SharedStatic.user.getString("account"));
        this.sendCMD(42, mBundle);
        sendCMD(149, null);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ECPLog.lhh_d("MessageDialogActivity.OnStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ECPLog.lhh_d("MessageDialogActivity.OnStop()");
    }

    /**
     * Sends the same empty-sender 42 and the 149 command before closing. This needs
     * SharedStatic.user to be non-null.
     */
    @Override
    public void finish() {
        // 从新清理
        Bundle mBundle = new Bundle();
        mBundle.putString("sender", "");
        mBundle.putString("account", SharedStatic.user.getString("account"));
        this.sendCMD(42, mBundle);
        sendCMD(149, null);
        super.finish();
    }
}
