/*
 * Runs the shared side of a conversation page: top bar, bottom input bar with text, voice and
 * extra panels, message list and voice recording, while subclasses supply sending, storage,
 * navigation and length limits through abstract methods. The init methods find views in curMyView
 * and their handlers use each other's views, so all of them must run before any user input.
 * Messages live in mMessageItems, the list the adapter reads; the add methods change it,
 * refreshShowTime sets showTime and notifyListDataChanged redraws. sendToService picks an activity
 * command from the item's attachment and mMode. The static userInfo and tempMessageHistory are
 * shared by all instances.
 */
package com.obdenix.android.framework.page.conversation.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.dialog.AnimationDialog;
import com.obdenix.android.framework.dialog.EmoDialog;
import com.obdenix.android.framework.page.conversation.IMUtil;
import com.obdenix.android.framework.page.ctc.CtcMainPage;
import com.obdenix.android.framework.page.ctc.CtcRegisterActivePage;
import com.obdenix.android.framework.page.ctc.CtcRegisterBindPhonePage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.CommClickPopWindow;
import com.obtenex.android.ecp.customview.CommClickPopWindow.PopItemOnClickListener;
import com.obtenex.android.ecp.customview.MessageListItem;
import com.obtenex.android.ecp.customview.PullToRefreshListView;
import com.obtenex.android.ecp.customview.PullToRefreshListView.OnRefreshListener;
import com.obtenex.android.ecp.customview.PullToRefreshListView.TouchListener;
import com.obtenex.android.ecp.customview.RecordingView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.Ctc_BusinessCode_enum;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.bean.enums.Sms_TelWay_enum;
import logic.extenal.android.bean.enums.Store_UrlType_enum;
import logic.extenal.android.ui.actions.InsertMessageHistoryAction;
import logic.extenal.android.ui.actions.QueryClusterGroupAction;
import logic.extenal.android.ui.actions.QueryMessageHistoryAction;
import logic.extenal.android.ui.actions.QueryUserAction;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.Recording;
import logic.ui.util.Recording.OnRecordListener;
import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * The list view registers this object for pull-to-refresh, item clicks and long clicks in
 * initHistoryList, so those interface callbacks arrive here; the class is abstract and does not
 * define them itself.
 */
public abstract class MessageListener extends BaseMessagePage implements OnClickListener, OnRefreshListener,
        OnItemClickListener, OnItemLongClickListener {

    protected View audio_layout_btn;
    protected View text_layout_btn;
    private View message_bottom_attach_text;
    private View message_bottom_attach_audio;
    private View message_bottom_sms_iv_free;
    private View message_bottom_sms_iv_local;
    private View message_bottom_sms_free_line;
    private View message_bottom_sms_local_line;

    private InputMethodManager mInputMethodManager;
    protected ImageButton mImageButtonBack;
    protected View imBottomMenuTextSendLayout;
    protected View imBottomMenuMoreFunLayout;
    protected View imBottomMenuAudioLayout;
    protected PullToRefreshListView mMessageListView;
    protected EditText mEmbeddedTextEditor;

    protected TextView nameTV;

    public final static int ECP_SMS_MAX_LENGTH = 335;

    public final static int IM_MAX_LENGTH = 200;

    public final static int LOCAL_SMS_MAX_LENGTH = 144;

    protected View im_mode_layout;

    /**
     * True while this class believes the soft keyboard is up: showSoftInput sets it, hideSoftInput
     * clears it and the editor's touch listener flips it. While it is true, touches on the editor
     * skip the delayed keyboard logic.
     */
    private boolean isSoftInputWindowShow;

    protected Recording mRecording;
    protected RecordingView recordingView;
    protected FrameLayout recordingTagFL;

    protected File mAudioFile;
    protected File mImageFile;

    protected TextView typingStatusTV;

    protected ArrayList<String> mFilePaths = new ArrayList<String>();
    protected Map<String, Integer> mCurImg = new HashMap<String, Integer>();

    public final static int MODE_IM = 1;
    public final static int MODE_SMS = 2;
    /**
     * Current send mode, MODE_IM by default. changeMode reads it for the bar styling and
     * sendToService reads it to choose the IM or SMS command, so it must be set before either is
     * called.
     */
    protected int mMode = MODE_IM;

    protected MessageListAdapter<? extends MessageListItem> mMessageListAdapter;

    /**
     * The same list instance is handed to IMListAdapter, so changes made by the messageItems
     * methods show only after notifyListDataChanged tells the adapter.
     */
    protected ArrayList<Message_History> mMessageItems = new ArrayList<Message_History>();

    /**
     * Declared as HashMap but built as LinkedHashMap, so iteration follows insertion order.
     */
    public HashMap<String, Message_History> mMsgStatusMessageItemsMap = new LinkedHashMap<String, Message_History>();

    /**
     * 86,400,000 ms; refreshShowTime subtracts it from local midnight to get the start of
     * yesterday.
     */
    private final long ONE_DAY_TIME = 24 * 60 * 60 * 1000l; // 一天
    /**
     * 300,000 ms: refreshShowTime gives a message its own time stamp only when it comes more than
     * this after the last stamped message.
     */
    private final long THREE_MINUTE_TIME = 5 * 60 * 1000l; // 五分钟

    /**
     * Created without a Looper argument, so it posts to the thread that builds the page. Message 1
     * is posted with a 500 ms delay by the editor touch listener and the text button; when it
     * arrives it restores the saved inputType, undoing the TYPE_NULL set on touch-down, and opens
     * the keyboard.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // 恢复输入类型并弹出软键盘
                mEmbeddedTextEditor.setInputType(inputType);
                showSoftInput();
                break;
            default:
                break;
            }
        }
    };

    protected ImageButton imageButtonMore;

    protected CommClickPopWindow commClickPopWindow;

    protected QueryMessageHistoryAction<BaseActivity> queryMessageHistoryAction;// chat
                                                                                // record
    protected InsertMessageHistoryAction insertMessageHistoryAction;
    protected QueryClusterGroupAction queryClusterGroupAction;
    protected QueryUserAction queryUser;

    /**
     * Static, so one list is shared by all pages of this kind; leave empties it whenever any of
     * them is left.
     */
    public static ArrayList<Message_History> tempMessageHistory = new ArrayList<Message_History>();

    /**
     * Static and replaced by setUserInfo, so the last user set is seen by every instance. gotoCtc
     * and netQueryCtc read its businessStatus and bind_phone, and businessStatus must be non-null
     * because equals is called on it.
     */
    public static User userInfo = new User();

    protected AnimationDialog animationDialog = null;

    /**
     * Set false when a recording starts and true when the recorder reports an error or its end, so
     * stopRecord does not stop a recorder that has already finished.
     */
    protected boolean isRecordEnd = false;

    protected Message_History mSendItem;

    protected android.text.ClipboardManager mClipboardManager;

    protected Handler mHandler = new Handler();

    protected String groupId;

    protected String groupName;

    /**
     * Page size; notifyListDataChanged(true) selects this position, 20.
     */
    int mDataSize = 20;

    /**
     * Counts batches appended by messageItemsAddAll, one per call.
     */
    int mDataPage = 0;
    /**
     * Editor input type captured in initimBottomMenu before any touch sets TYPE_NULL; handler
     * message 1 puts it back.
     */
    private int inputType;

    /**
     * Builds the data actions and popup callbacks without a group, so groupId and groupName stay
     * null and gotoCtc passes null to the CTC pages.
     */
    public MessageListener(MainFrontActivity context) {
        super(context);
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        queryMessageHistoryAction = new QueryMessageHistoryAction<BaseActivity>(context);
        insertMessageHistoryAction = new InsertMessageHistoryAction(context);
        queryClusterGroupAction = new QueryClusterGroupAction(context);
        queryUser = new QueryUserAction(context);
        // Of these popup callbacks only gotoCTC and gotoManager act, forwarding to gotoCtc and
        // gotoCardInfo; the rest do nothing.
        popItemOnClickListener = new PopItemOnClickListener() {
            @Override
            public void ceateDiscussion() {
            }

            @Override
            public void dial() {
            }

            @Override
            public void gotoCTC() {
                gotoCtc();
            }

            @Override
            public void gotoManager() {
                gotoCardInfo();
            }

            @Override
            public void deleteCommGroup() {

            }

            @Override
            public void renameCommGroup() {

            }

            @Override
            public void groupMemberManager() {

            }
        };
    }

    /**
     * Same setup as the other constructor, but keeps groupId and groupName; gotoCtc and
     * netQueryCtc hand groupId to the CTC pages and getGroupMessageID returns it.
     */
    public MessageListener(MainFrontActivity context, String groupId, String groupName) {
        super(context);
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.groupId = groupId;
        this.groupName = groupName;
        queryMessageHistoryAction = new QueryMessageHistoryAction<BaseActivity>(context);
        insertMessageHistoryAction = new InsertMessageHistoryAction(context);
        queryClusterGroupAction = new QueryClusterGroupAction(context);
        queryUser = new QueryUserAction(context);
        popItemOnClickListener = new PopItemOnClickListener() {
            @Override
            public void ceateDiscussion() {
            }

            @Override
            public void dial() {
            }

            @Override
            public void gotoCTC() {
                gotoCtc();
            }

            @Override
            public void gotoManager() {
                gotoCardInfo();
            }

            @Override
            public void deleteCommGroup() {

            }

            @Override
            public void renameCommGroup() {

            }

            @Override
            public void groupMemberManager() {

            }
        };
    }

    @Override
    public int enter(final IUIPage<?> prePage) {
        return super.enter(prePage);
    }

    /**
     * Empties the static tempMessageHistory before the base leave runs, so no entries carry over
     * through the shared list.
     */
    @Override
    public int leave(IUIPage<?> nextPage) {
        tempMessageHistory.clear();
        return super.leave(nextPage);
    }

    /**
     * Needs curMyView inflated. Back delegates to the activity's onBackPressed; the more button
     * shows the popup of commClickPopWindow, which must be assigned before the button is tapped
     * because the click handler dereferences it.
     */
    protected void initTopBar() {
        mImageButtonBack = (ImageButton) curMyView.findViewById(R.id.contact_info_back);
        mImageButtonBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainFrontActivity) bActivity).onBackPressed();
            }
        });
        imageButtonMore = (ImageButton) curMyView.findViewById(R.id.im_message_title_more);
        imageButtonMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                int[] location = new int[2];
                imageButtonMore.getLocationInWindow(location); // 获取在当前窗口内的坐标
                // Places the popup's top-left corner right under the button in window coordinates:
                // a button at (600, 40) with measured height 96 opens it at (600, 136).
                commClickPopWindow.mPopupWindow.showAtLocation(imageButtonMore, Gravity.NO_GRAVITY, location[0], location[1] + imageButtonMore.getMeasuredHeight());

            }
        });
    }

    /**
     * Decides whether the IM/SMS switch bar shows. With an IMSI it shows; without one it shows
     * only when CommonUtil reports SMS send permission, and otherwise it is hidden and mMode is
     * forced to MODE_IM. When the bar is shown, mMode is left as it is.
     */
    protected void settingSendMODE() {
        // 有imsi号时显示短信切换条
        if (!TextUtils.isEmpty(CommonUtil.getImsi(context))) {
            im_mode_layout.setVisibility(View.VISIBLE);
            // 如果imsi==null没有发短信权限，隐藏切换条，只用im
        } else if (TextUtils.isEmpty(CommonUtil.getImsi(context)) && !CommonUtil.isHaveSendSMSPermission()) {
            mMode = MODE_IM;
            im_mode_layout.setVisibility(View.GONE);
            // 如果imsi==null有发短信权限，显示短信切换条
        } else if (TextUtils.isEmpty(CommonUtil.getImsi(context)) && CommonUtil.isHaveSendSMSPermission()) {
            im_mode_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the bottom bar's views, saves the editor's input type, wires one shared click listener
     * to every button, adds the editor's touch and text watchers and the record button's press
     * handling, loads any draft and opens the text panel. Needs curMyView inflated, and later
     * handlers assume the panels found here are non-null.
     */
    protected void initimBottomMenu() {
        im_mode_layout = curMyView.findViewById(R.id.im_mode_layout);

        imBottomMenuTextSendLayout = curMyView.findViewById(R.id.normal_action_panel_text);
        imBottomMenuAudioLayout = curMyView.findViewById(R.id.normal_action_panel_audio);
        imBottomMenuMoreFunLayout = curMyView.findViewById(R.id.normal_action_panel_more);
        final TextView recordBtn = (TextView) curMyView.findViewById(R.id.message_bottom_audio_talk_btn);
        text_layout_btn = curMyView.findViewById(R.id.message_bottom_text_iv);
        audio_layout_btn = curMyView.findViewById(R.id.message_bottom_audio_iv);
        message_bottom_attach_text = curMyView.findViewById(R.id.message_bottom_attach_text);
        message_bottom_attach_audio = curMyView.findViewById(R.id.message_bottom_attach_audio);

        message_bottom_sms_iv_free = curMyView.findViewById(R.id.message_bottom_sms_iv_free);
        message_bottom_sms_iv_local = curMyView.findViewById(R.id.message_bottom_sms_iv_local);
        message_bottom_sms_free_line = curMyView.findViewById(R.id.message_bottom_sms_free_line);
        message_bottom_sms_local_line = curMyView.findViewById(R.id.message_bottom_sms_local_line);

        final View textViewFaceButton = curMyView.findViewById(R.id.message_bottom_menu_sendfunction_faceButton);

        mEmbeddedTextEditor = (EditText) curMyView.findViewById(R.id.message_bottom_menu_sendfunction_editview);

        // 保存原始输入类型，弹出软键盘时恢复
        inputType = mEmbeddedTextEditor.getInputType();  
        
        // Acts only while the keyboard is believed hidden. Clearing the input type on touch-down
        // stops the system from opening the keyboard at once; on touch-up the more-functions panel
        // is closed if open, and handler message 1, 500 ms later, restores the type and opens the
        // keyboard.
        mEmbeddedTextEditor.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isSoftInputWindowShow) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:  
                        mEmbeddedTextEditor.setInputType(InputType.TYPE_NULL);  
                        break;  
                    case MotionEvent.ACTION_UP:  
                        if (imBottomMenuMoreFunLayout.getVisibility() == View.VISIBLE) {
                            imBottomMenuMoreFunLayout.setVisibility(View.GONE);
                            handler.sendEmptyMessageDelayed(1, 500);
                        } else {
                            handler.sendEmptyMessageDelayed(1, 500);
                        }
                        // Flips the flag to true here so later touches pass straight to the
                        // editor; showSoftInput sets it true again when message 1 arrives, and
                        // only hideSoftInput clears it.
                        MessageListener.this.isSoftInputWindowShow = !isSoftInputWindowShow;
                        break;  
                    default:
                        break;
                    }
                }
                // Returning false lets the EditText still handle the touch itself, such as placing
                // the cursor and taking focus.
                return false;
            }
        });

        final View imBottomMenuTextSendButton = curMyView.findViewById(R.id.message_bottom_menu_sendfunction_sendButton);
        final View moreFunctionImageButton = curMyView.findViewById(R.id.message_bottom_menu_morefunction_image_button);
        final View moreFunctionPhotoButton = curMyView.findViewById(R.id.message_bottom_menu_morefunction_photo_button);
        final View moreFunctionWriteButton = curMyView.findViewById(R.id.message_bottom_menu_morefunction_write_button);
        final View moreFunctionJigsawButton = curMyView.findViewById(R.id.message_bottom_menu_morefunction_jigsaw_button);

        moreFunctionJigsawButton.setVisibility(View.GONE);

        // One listener serves every bottom-bar button and tells them apart by identity with the
        // views found above.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 文字输入
                if (v == text_layout_btn) {
                    setTextVisible();
                    // Uses the same delayed handler message as the editor touch, so the text panel
                    // shows first and the keyboard follows 500 ms later with the saved input type.
                    handler.sendEmptyMessageDelayed(1, 500);

                    // 语音
                } else if (v == audio_layout_btn) {
                    // The audio panel opens only when this storage check returns false; when it
                    // returns true the bar stays as it is.
                    if (!CommonUtil.isSDCardSapceForWriteWithTip(bActivity, 5, 0, true)) {
                        setAudioVisible();
                    }
                } else if (v == message_bottom_attach_text) {
                    // Both attach buttons toggle the more-functions panel the same way.
                    setAttVisible();
                } else if (v == message_bottom_attach_audio) {
                    setAttVisible();
                    // 免费短信
                } else if (v == message_bottom_sms_iv_free) {
                    // Sets the field before calling changeMode, which reads mMode rather than its
                    // argument.
                    mMode = MODE_IM;
                    changeMode(mMode);
                    // 本地收费短信
                } else if (v == message_bottom_sms_iv_local) {
                    mMode = MODE_SMS;

                    changeMode(mMode);
                } else if (v == textViewFaceButton) {
                    // When the message type has GIF emoticons, the dialog is built with mode 1 and
                    // picking a GIF sends its text at once through sendTextMessage, bypassing the
                    // editor; otherwise emoticons go into the editor, with getEditTextMaxLen
                    // passed as the limit.
                    if (IMUtil.hasGifEmo(getMsgTypeEnum().getValue())) {
                        final EmoDialog emoDialog = new EmoDialog(bActivity, 1);
                        emoDialog.setEditText(mEmbeddedTextEditor, getEditTextMaxLen());
                        emoDialog.setDefGifEmoOnItemClickListener(new EmoDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(CharSequence pCss) {
                                sendTextMessage(pCss.toString());
                            }
                        });
                        emoDialog.show();
                    } else {
                        final EmoDialog emoDialog = new EmoDialog(bActivity);
                        emoDialog.setEditText(mEmbeddedTextEditor, getEditTextMaxLen());
                        emoDialog.show();
                    }

                } else if (v == imBottomMenuTextSendButton) {
                    onSendBtnClick();

                } else if (v == moreFunctionImageButton) {
                    hideSoftInput();// 隐藏键盘
                    gotoLocal();
                } else if (v == moreFunctionPhotoButton) {
                    hideSoftInput();// 隐藏键盘
                    // The camera is used only when external storage is present; otherwise a toast
                    // is shown and nothing is captured.
                    if (CommonUtil.isSDcardExist()) {
                        captureImage();
                    } else {
                        CommonUtil.showToast(bActivity, R.string.image_save_sdcard_deny);
                    }
                } else if (v == moreFunctionWriteButton) {
                    hideSoftInput();// 隐藏键盘
                    gotoFinger();
                } else if (v == moreFunctionJigsawButton) {
                    hideSoftInput();// 隐藏键盘
                    gotoPintu();
                }
            }

        };

        // getDraftMessageItem returns null here, so the send button starts disabled unless a
        // subclass returns a draft, whose content then fills the editor.
        Message_History mMessageItem = getDraftMessageItem();

        if (mMessageItem != null) {
            mEmbeddedTextEditor.setText(mMessageItem.content);
            imBottomMenuTextSendButton.setEnabled(true);
        } else {
            imBottomMenuTextSendButton.setEnabled(false);
        }

        // Called after the draft text is set.
        setEditTextMaxLen();

        mEmbeddedTextEditor.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Fires when exactly one character is about to be inserted at position 0, as
                // happens when the first character is typed into an empty box; keystrokes at later
                // positions do not send the writing status.
                if (start == 0 && after == 1) {
                    sendWritingStatus();
                }   
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the send button enabled exactly when the editor holds text; clearing the
                // editor in onSendBtnClick disables it again.
                if (!TextUtils.isEmpty(s.toString())) {
                    imBottomMenuTextSendButton.setEnabled(true);
                } else {
                    imBottomMenuTextSendButton.setEnabled(false);
                }
            }
        });

        text_layout_btn.setOnClickListener(clickListener);
        audio_layout_btn.setOnClickListener(clickListener);
        textViewFaceButton.setOnClickListener(clickListener);
        imBottomMenuTextSendButton.setOnClickListener(clickListener);
        moreFunctionImageButton.setOnClickListener(clickListener);

        moreFunctionPhotoButton.setOnClickListener(clickListener);
        moreFunctionWriteButton.setOnClickListener(clickListener);
        moreFunctionJigsawButton.setOnClickListener(clickListener);

        message_bottom_sms_iv_free.setOnClickListener(clickListener);
        message_bottom_sms_iv_local.setOnClickListener(clickListener);
        message_bottom_attach_text.setOnClickListener(clickListener);
        message_bottom_attach_audio.setOnClickListener(clickListener);
        // Press starts and release stops a recording. The label, colour and background swap back
        // on release whether or not recording started.
        recordBtn.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Recording starts only when the storage check returns false; otherwise the
                    // button stays as it is.
                    if (!CommonUtil.isSDCardSapceForWriteWithTip(bActivity, 5, 0, true)) {
                        recordBtn.setText(R.string.audio_send);
                        recordBtn.setTextColor(Color.parseColor("#414141"));
                        recordBtn.setBackgroundResource(R.drawable.im_bottom_audio_send);
                        startRecord();
                    }

                    break;

                case MotionEvent.ACTION_UP:
                    recordBtn.setText(R.string.audio_talk);
                    recordBtn.setBackgroundResource(R.drawable.im_bottom_audio_talk);
                    recordBtn.setTextColor(Color.parseColor("#484848"));
                    stopRecord();
                    break;
                }
                // Consuming every event keeps the later up event coming to this listener after the
                // down.
                return true;
            }
        });

        // With itemStatuscode fixed at 0 the first branch runs, so the text panel is shown.
        int itemStatuscode = 0;

        if (itemStatuscode == 0) {
            setTextVisible();
        } else if (itemStatuscode == 1) {
            setAudioVisible();
        } else if (itemStatuscode == 2) {
            setTextVisible();
        } else {
            setTextVisible();
        }

    }

    /**
     * Command 11 carries a network status string under the key netinfo; a toast shows only when
     * checkConnectionStatus returns non-empty text. The other two handled commands only log.
     */
    @Override
    public void notifyView(int cmd, final Bundle b) {
        switch (cmd) {
        case -1048485:
            ECPLog.lhh_d("拿到头像开始显示出来了！");
            break;
        case 11: {
            String netWorkStatus = b.getString("netinfo");
            String result = CommonUtil.checkConnectionStatus(context, netWorkStatus);
            if (Util.isNotEmpty(result))
                CommonUtil.showToast(context, result);
            break;
        }
        case 29:
            ECPLog.lhh_d("从服务器加载头像回来,开始把头像加上去");
            break;
        default:
            break;
        }
    }

    /**
     * Needs initimBottomMenu to have run, since the list's touch callback uses
     * imBottomMenuMoreFunLayout. The adapter wraps mMessageItems directly, and any touch on the
     * list closes the more panel and the keyboard.
     */
    protected void initHistoryList() {
        mMessageListAdapter = new IMListAdapter(context, mMessageItems);
        mMessageListView = (PullToRefreshListView) curMyView.findViewById(R.id.history);

        mMessageListView.setListener(new TouchListener() {

            @Override
            public void touch() {
                if (imBottomMenuMoreFunLayout.getVisibility() == View.VISIBLE) {
                    imBottomMenuMoreFunLayout.setVisibility(View.GONE);
                }

                hideSoftInput();
            }

        });
        mMessageListView.setAdapter(mMessageListAdapter);
        mMessageListView.setonRefreshListener(this);
        mMessageListView.setOnItemClickListener(this);
        mMessageListView.setOnItemLongClickListener(this);

    }

    /**
     * Shows the text panel and hides the audio one; the more panel and keyboard are left as they
     * are.
     */
    protected void setTextVisible() {
        imBottomMenuTextSendLayout.setVisibility(View.VISIBLE);
        imBottomMenuAudioLayout.setVisibility(View.GONE);
    }

    /**
     * Switching to voice closes the text and more panels and the keyboard.
     */
    protected void setAudioVisible() {
        imBottomMenuAudioLayout.setVisibility(View.VISIBLE);
        imBottomMenuTextSendLayout.setVisibility(View.GONE);
        imBottomMenuMoreFunLayout.setVisibility(View.GONE);
        hideSoftInput();
    }

    /**
     * Scrolls to the end, then toggles the more panel; opening it also brings back the text panel
     * in place of the audio one. The keyboard is hidden either way.
     */
    protected void setAttVisible() {
        mMessageListView.setSelection(mMessageListAdapter.getCount());
        if (imBottomMenuMoreFunLayout.getVisibility() == View.VISIBLE) {
            imBottomMenuMoreFunLayout.setVisibility(View.GONE);
        } else {
            imBottomMenuMoreFunLayout.setVisibility(View.VISIBLE);
            imBottomMenuAudioLayout.setVisibility(View.GONE);
            imBottomMenuTextSendLayout.setVisibility(View.VISIBLE);
        }
        hideSoftInput();
    }

    /**
     * Styles the bar for MODE_SMS: the local underline shows and both the text and audio panels
     * get the shoufei background.
     */
    protected void setLocalSmsViewVisible() {
        message_bottom_sms_free_line.setVisibility(View.GONE);
        message_bottom_sms_local_line.setVisibility(View.VISIBLE);
        imBottomMenuTextSendLayout.setBackgroundResource(R.drawable.fasong_bg_shoufei);
        imBottomMenuAudioLayout.setBackgroundResource(R.drawable.fasong_bg_shoufei);
    }

    protected void setYiliaoSmsViewVisible() {
    }

    /**
     * Styles the bar for MODE_IM: the free underline shows and the text panel gets the mianfei
     * background.
     */
    protected void setFreeSmsViewVisible() {
        message_bottom_sms_free_line.setVisibility(View.VISIBLE);
        message_bottom_sms_local_line.setVisibility(View.GONE);
        imBottomMenuTextSendLayout.setBackgroundResource(R.drawable.fasong_bg_mianfei);

    }

    /**
     * Branches on the field mMode, not on mode; the click handler sets mMode to the same value
     * first.
     */
    protected void changeMode(int mode) {
        if (mMode == MODE_IM) {
            setFreeSmsViewVisible();
        } else {
            setLocalSmsViewVisible();
        }
    }

    /**
     * Must run before startRecord: the recorder callbacks show and hide recordingTagFL and the
     * recorder is given recordingView.
     */
    protected void initRecordBtn() {
        typingStatusTV = (TextView) curMyView.findViewById(R.id.typing_status);
        recordingTagFL = (FrameLayout) curMyView.findViewById(R.id.recording_tag);
        recordingView = (RecordingView) curMyView.findViewById(R.id.recording_dlg);
    }

    /**
     * A fresh Recording is built per press. onPreRecord shows the tag, onInitRecord stores the
     * file, onStartRecord sends the talking status, and onError or onEndRecord set isRecordEnd and
     * hide the tag.
     */
    protected void startRecord() {
        // Keeps the screen on while recording; stopRecord clears the same flag.
        bActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isRecordEnd = false;
        mRecording = null;
        mRecording = new Recording(bActivity);
        mRecording.setRecordingView(recordingView);
        mRecording.setOnRecordListener(new OnRecordListener() {

            @Override
            public void onStartRecord() {
                sendTalkingStatus();

            }

            @Override
            public void onPreRecord() {
                recordingTagFL.setVisibility(View.VISIBLE);
            }

            @Override
            public void onInitRecord(String filePath) {
                mAudioFile = new File(filePath);
            }

            // Only non-empty error text is shown as a toast.
            @Override
            public void onError(final String result) {
                isRecordEnd = true;
                recordingTagFL.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(result))
                    CommonUtil.showToast(bActivity, result);
            }

            // On failure the recorded file is deleted if present; on success the message is built
            // on the UI thread.
            @Override
            public void onEndRecord(final boolean isSuccess) {
                isRecordEnd = true;
                recordingTagFL.setVisibility(View.GONE);
                if (!isSuccess) {
                    if (mAudioFile != null && mAudioFile.exists()) {
                        mAudioFile.delete();
                    }
                } else {
                    bActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // MediaPlayer is used only to read the clip's length in milliseconds
                            // and is released right away. If the file cannot be opened, create
                            // returns null, no message is made and the file is kept.
                            MediaPlayer mMediaPlayer = MediaPlayer.create(bActivity, Uri.fromFile(mAudioFile));
                            if (null != mMediaPlayer) {
                                int mediaLen = mMediaPlayer.getDuration();
                                mMediaPlayer.release();

                                Message_History mMessageItem = createAudioMessage(mAudioFile, mediaLen);
                                insertMessageToTable(mMessageItem);

                            }
                        }
                    });
                }
            }

        });

        mRecording.startRecord();

    }

    protected void stopRecord() {
        // setFlags(0, mask) clears FLAG_KEEP_SCREEN_ON.
        bActivity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Skips stopping when no recorder exists or it already ended through onError or
        // onEndRecord, so a release after the recorder has finished does nothing more.
        if (!isRecordEnd && mRecording != null) {
            mRecording.stopRecord();
        }
    }

    /**
     * Default is no draft; a subclass can override this to prefill the editor.
     */
    protected Message_History getDraftMessageItem() {
        return null;
    }

    /**
     * Requests focus first so the keyboard attaches to the editor, then marks it shown. The window
     * mode keeps the keyboard from opening by itself on window focus and resizes the layout when
     * it is up.
     */
    protected void showSoftInput() {
        bActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mEmbeddedTextEditor.requestFocus();
        mInputMethodManager.showSoftInput(mEmbeddedTextEditor, 0);
        isSoftInputWindowShow = true;
    }

    protected void hideSoftInput() {
        IBinder binder = mEmbeddedTextEditor.getWindowToken();
        // The window token is null while the editor is not attached, so the hide call is skipped
        // then; the flag is cleared regardless.
        if (binder != null) {
            mInputMethodManager.hideSoftInputFromWindow(binder, 0);
        }
        bActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        isSoftInputWindowShow = false;
    }

    /**
     * An empty editor gets an error on the field and nothing is sent. Otherwise the text is read,
     * the keyboard hidden, the editor cleared, which disables the send button through the watcher,
     * and the saved text sent.
     */
    protected void onSendBtnClick() {
        String msg = mEmbeddedTextEditor.getText().toString();
        if (msg == null || msg.equals("")) {
            mEmbeddedTextEditor.setError("发送内容不能为空，请重新输入！");

            return;
        }

        hideSoftInput();

        mEmbeddedTextEditor.setText("");
        sendTextMessage(msg);
    }

    /**
     * Sets showTime so a time stamp appears only after gaps of more than five minutes. Format
     * depends on the day: after local midnight HH:mm, after the previous midnight the
     * yesterday-prefixed pattern, else MM-dd HH:mm; a time exactly at midnight gets the older
     * format because the tests use >. Items need a non-null created_time; a null or empty list
     * returns at once.
     */
    protected void refreshShowTime(boolean bLastItem) {
        if (mMessageItems == null || mMessageItems.size() == 0) {
            return;
        }

        Date nowDate = new Date();

        // Local midnight today, built from the year, month and day of now.
        Date todayDate = new Date(nowDate.getYear(), nowDate.getMonth(), nowDate.getDate());
        long todayTime = todayDate.getTime();
        long yesterdayTime = todayTime - ONE_DAY_TIME;

        long lastTime = 0;

        // Recomputes only the last item against the one before it; with a single item, that item
        // is stamped. The format is chosen from lastTime, the earlier item's time, while the text
        // shown is the last item's own time.
        if (bLastItem) {
            Message_History item;
            if (mMessageItems.size() == 1) {
                item = mMessageItems.get(0);
                lastTime = item.created_time.getTime();
            } else {
                Message_History item1 = mMessageItems.get(mMessageItems.size() - 2);
                lastTime = item1.created_time.getTime();
                item = mMessageItems.get(mMessageItems.size() - 1);
            }

            item.showTime = null;

            if (mMessageItems.size() == 1 || item.created_time.getTime() - lastTime > THREE_MINUTE_TIME) {
                String datePatten = null;
                if (lastTime > todayTime) {
                    datePatten = "HH:mm";
                } else if (lastTime > yesterdayTime) {
                    datePatten = "昨天 HH:mm";
                } else {
                    datePatten = "MM-dd HH:mm";
                }
                SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(datePatten);
                item.showTime = mSimpleDateFormat.format(item.created_time);
            }
        } else {
            // Full pass: lastTime moves only when a stamp is set, so gaps are measured from the
            // last stamped message. Example with today's messages at 10:00, 10:03 and 10:07: 10:00
            // is stamped, 10:03 is 3 minutes later and gets none, 10:07 is 7 minutes after 10:00
            // and is stamped.
            for (int i = 0; i < mMessageItems.size(); i++) {
                Message_History item = mMessageItems.get(i);
                item.showTime = null;
                if (i == 0 || item.created_time.getTime() - lastTime > THREE_MINUTE_TIME) {
                    lastTime = item.created_time.getTime();

                    String datePatten = null;
                    if (lastTime > todayTime) {
                        datePatten = "HH:mm";
                    } else if (lastTime > yesterdayTime) {
                        datePatten = "昨天 HH:mm";
                    } else {
                        datePatten = "MM-dd HH:mm";
                    }

                    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(datePatten);
                    item.showTime = mSimpleDateFormat.format(item.created_time);
                }
            }
        }
    }

    /**
     * Appends, recomputes every time stamp, then refreshes and scrolls to the end.
     */
    public void addMessage(Message_History mMessageItem) {
        messageItemsAdd(mMessageItem);
        notifyListDataChanged(false);
    }

    /**
     * With the list view present but no adapter yet, one is created but not attached. Otherwise
     * the pull-to-refresh header is closed and the list positioned: selectMode true turns off
     * always-scroll transcript mode and selects position mDataSize, 20; false selects position
     * getCount(), the end.
     */
    protected void notifyListDataChanged(boolean selectMode) {
        ECPLog.Lz_d("mMessageListView : " + mMessageListView);
        if (mMessageListView != null) {
            if (null == mMessageListAdapter) {
                mMessageListAdapter = new IMListAdapter(context, mMessageItems);
            } else {
                mMessageListView.onRefreshComplete();

                if (selectMode) {
                    if (AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL == mMessageListView.getTranscriptMode()) {
                        mMessageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
                    }
                    mMessageListView.setSelection(mDataSize);

                } else {
                    mMessageListView.setSelection(mMessageListAdapter.getCount());
                }
                // Invalidating makes the list rebuild its views from mMessageItems.
                mMessageListAdapter.notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Inserts a batch at the front in its given order; null or empty input is ignored. Unlike
     * messageItemsAddAll, it neither advances mDataPage nor recomputes time stamps.
     */
    public void messageItemAgain(ArrayList<Message_History> list) {
        if (null == mMessageItems || null == list || list.size() == 0) {
            return;
        }
        mMessageItems.addAll(0, list);
    }

    public void messageItemsClear() {
        if (null != mMessageItems) {
            mMessageItems.clear();
        }
    }

    /**
     * Each append recomputes showTime for the whole list.
     */
    public void messageItemsAdd(Message_History item) {
        if (null != mMessageItems) {
            mMessageItems.add(item);
            refreshShowTime(false);
        }
    }

    /**
     * Counts one page per call, even for an empty list, then appends and recomputes all time
     * stamps; list must be non-null, since ArrayList.addAll throws on null.
     */
    public void messageItemsAddAll(ArrayList<Message_History> list) {
        if (null != mMessageItems) {
            mDataPage++;
            mMessageItems.addAll(list);
            refreshShowTime(false);
        }

    }

    /**
     * Called with the editor text by onSendBtnClick and with a picked GIF emoticon's text.
     */
    public abstract void sendTextMessage(String content);

    /**
     * Run by the popup's manager item.
     */
    protected abstract void gotoCardInfo();

    /**
     * Called once in initimBottomMenu after any draft text is loaded.
     */
    public abstract void setEditTextMaxLen();

    /**
     * Called when the recorder reports that recording has started.
     */
    public abstract void sendTalkingStatus();

    /**
     * Opened from the more panel's image button after the keyboard is hidden.
     */
    public abstract void gotoLocal();

    /**
     * Called when a single character is inserted at the start of the editor.
     */
    public abstract void sendWritingStatus();

    /**
     * Passed to EmoDialog as the editor's length limit.
     */
    public abstract int getEditTextMaxLen();

    /**
     * Receives the finished voice message built by createAudioMessage.
     */
    public abstract void insertMessageToTable(Message_History mMessageItem);

    /**
     * audioPlayTime is the MediaPlayer duration in milliseconds; amrFile is the file the recorder
     * reported.
     */
    public abstract Message_History createAudioMessage(File amrFile, int audioPlayTime);

    /**
     * Its value decides, through IMUtil.hasGifEmo, whether the emoticon dialog offers GIFs.
     */
    public abstract Msg_type_enum getMsgTypeEnum();

    /**
     * Called only when external storage is present.
     */
    public abstract void captureImage();

    public abstract Message_History createImageMessage(final File file);

    protected abstract Bitmap getGroupMessageHead();

    /**
     * Does nothing until settingCtcBtn has created the dialog.
     */
    protected void closeAnimationDialog() {
        if (animationDialog != null) {
            animationDialog.closeAnimationDialog();
        }
    }

    /**
     * Does nothing until settingCtcBtn has created the dialog, so gotoCtc's status request then
     * goes out without showing it.
     */
    private void startAnimationDialog() {
        if (animationDialog != null) {
            animationDialog.show();
        }
    }

    /**
     * Creates the cancelable dialog that startAnimationDialog shows when gotoCtc sends the status
     * query.
     */
    protected void settingCtcBtn() {
        // 创建 animationDialog
        animationDialog = new AnimationDialog(bActivity, R.style.animation2_dialog);
        animationDialog.setCancelable(true);
    }

    /**
     * 处理全球眼业务状态查询结果
     * 
     * @param b
     */
    protected void netQueryCtc(final Bundle b) {
        // Reads the businesscode string: I0014 opens the activation page, I0013 opens the
        // bind-phone page when no phone is bound and the main page otherwise, E0014 and E0023 only
        // toast, and any other code does nothing. The animation dialog is not closed here.
        String arg = b.getString("businesscode");
        // 返回激活定价页面
        if (Ctc_BusinessCode_enum.I0014.getCode().equals(arg)) {
            CtcRegisterActivePage ctcRegisterActivePage = new CtcRegisterActivePage((MainFrontActivity) bActivity, userInfo.bind_phone);
            bActivity.changePage(ctcRegisterActivePage, 0);
            // 返回已经激活状态
        } else if (Ctc_BusinessCode_enum.I0013.getCode().equals(arg)) {
            // 进入cm页面
            if (TextUtils.isEmpty(userInfo.bind_phone)) {
                CtcRegisterBindPhonePage page = new CtcRegisterBindPhonePage((MainFrontActivity) bActivity, true, groupId);
                bActivity.changePage(page, 0);
            } else {
                CtcMainPage ctc = new CtcMainPage((MainFrontActivity) bActivity);
                ctc.setBindPhone(userInfo.bind_phone);
                ctc.setGroupInfo(true, groupId);
                bActivity.changePage(ctc, 0);
            }

            // 账号不存在
        } else if (Ctc_BusinessCode_enum.E0014.getCode().equals(arg)) {
            Toast.makeText(bActivity, "账号不存在", Toast.LENGTH_SHORT).show();
            // 业务不存在
        } else if (Ctc_BusinessCode_enum.E0023.getCode().equals(arg)) {
            Toast.makeText(bActivity, "业务不存在", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 点击全球眼业务跳转页面
     */
    protected void gotoCtc() {
        // Two gates. With the isGlobalEyePermission check passing and an account that is not a
        // phone number, the cached businessStatus decides: UNKNOWN shows the dialog and sends
        // command 112 with the account, I0013 opens the bind-phone or main page, E0004 and I0014
        // open activation, other statuses do nothing. Otherwise, with CTC permission or a
        // phone-number account, the bound phone picks the bind-phone or main page; with neither,
        // nothing happens.
        if (CommonUtil.isGlobalEyePermission() && !CommonUtil.isTelNumber(SharedStatic.user.getString("account"))) {
            // 未请求全球眼业务状态 先请求
            if (userInfo.businessStatus.equals(Ctc_BusinessCode_enum.UNKNOWN)) {

                startAnimationDialog();
                Bundle b = new Bundle();
                b.putString("account", SharedStatic.user.getString("account"));
                bActivity.sendCMD(112, b);
                // 已激活
            } else if (userInfo.businessStatus.equals(Ctc_BusinessCode_enum.I0013)) {
                // 进入cm页面
                if (TextUtils.isEmpty(userInfo.bind_phone)) {
                    CtcRegisterBindPhonePage page = new CtcRegisterBindPhonePage((MainFrontActivity) bActivity, true, groupId);
                    bActivity.changePage(page, 0);
                } else {
                    CtcMainPage ctc = new CtcMainPage((MainFrontActivity) bActivity);
                    ctc.setBindPhone(userInfo.bind_phone);
                    ctc.setGroupInfo(true, groupId);
                    bActivity.changePage(ctc, 0);
                }

            } else if (userInfo.businessStatus.equals(Ctc_BusinessCode_enum.E0004) || userInfo.businessStatus.equals(Ctc_BusinessCode_enum.I0014)) {
                // 跳转激活页面
                CtcRegisterActivePage ctcRegisterActivePage = new CtcRegisterActivePage((MainFrontActivity) bActivity, userInfo.bind_phone);
                bActivity.changePage(ctcRegisterActivePage, 0);
            }
        } else if (CommonUtil.isHaveCtcPermission() || CommonUtil.isTelNumber(SharedStatic.user.getString("account"))) {
            // 进入cm页面
            if (TextUtils.isEmpty(userInfo.bind_phone)) {
                CtcRegisterBindPhonePage page = new CtcRegisterBindPhonePage((MainFrontActivity) bActivity, true, groupId);
                bActivity.changePage(page, 0);
            } else {
                CtcMainPage ctc = new CtcMainPage((MainFrontActivity) bActivity);
                ctc.setBindPhone(userInfo.bind_phone);
                ctc.setGroupInfo(true, groupId);
                bActivity.changePage(ctc, 0);
            }
        }
    }

    /**
     * Null-safe on userInfo; still returns null when no phone is bound.
     */
    public String getBindPhone() {
        return userInfo != null ? userInfo.bind_phone : null;
    }

    public String getGroupMessageID() {
        return groupId;
    }

    /**
     * Replaces the static user for every instance, not just this page.
     */
    public void setUserInfo(User user) {
        userInfo = user;
    }

    protected PopItemOnClickListener popItemOnClickListener;

    /**
     * Marks the item resent and outgoing, moves batch SMS items to the ecp send way, sends it and
     * refreshes with a scroll to the end. The item's type must be non-null.
     */
    protected void resendTextMessage(final Message_History mMessageItem) {
        mMessageItem.status = Msg_status_enum.resent.getValue();
        mMessageItem.direction = Msg_direction_enum.O.getValue();

        if (mMessageItem.type.equals(Msg_type_enum.batchmsgsms.getValue())) {
            mMessageItem.smsSendWay = Sms_TelWay_enum.ecp.getValue();
        }
        sendToService(mMessageItem);
        notifyListDataChanged(false);

    }

    /**
     * Same steps as resendTextMessage; sendToService takes the upload path when the item has an
     * attachment.
     */
    protected void resendMultiMediaMessage(final Message_History mMessageItem) {
        mMessageItem.status = Msg_status_enum.resent.getValue();
        mMessageItem.direction = Msg_direction_enum.O.getValue();

        if (mMessageItem.type.equals(Msg_type_enum.batchmsgsms.getValue())) {
            mMessageItem.smsSendWay = Sms_TelWay_enum.ecp.getValue();
        }
        sendToService(mMessageItem);
        notifyListDataChanged(false);

    }

    /**
     * The route depends on the item's attachment and the page's current mMode, not on how the item
     * was first sent: an attachment goes to upload command 222 when a media store URL is
     * configured, else command 221 with no data; text goes by command 14 in MODE_IM or 31 in
     * MODE_SMS. A text item in neither mode is not sent.
     */
    private void sendToService(final Message_History mMessageItem) {
        if (mMessageItem.attachment != null) {
            if (!Util.isEmpty(SharedStatic.store_url_map.get(Store_UrlType_enum.Media_TYPE.getValue()))) {
                Bundle uploadBundle = new Bundle();
                uploadBundle.putInt("message_id", mMessageItem.id);
                uploadBundle.putString("file_path", mMessageItem.attachment.filePath);
                uploadBundle.putString("ecp_account", mMessageItem.dest_no);
                // The upload type follows mMode: Media_TYPE in IM mode, the other store type
                // otherwise.
                uploadBundle.putString("type", mMode == MODE_IM ? Store_UrlType_enum.Media_TYPE.getValue() : Store_UrlType_enum.Weibo_TYPE.getValue());
                bActivity.sendCMD(222, uploadBundle);
            } else {
                bActivity.sendCMD(221, null);
            }
        } else {
            if (mMode == MODE_IM) {

                Bundle bSendIm = new Bundle();
                bSendIm.putString("reciever", mMessageItem.dest_no);
                bSendIm.putString("content", mMessageItem.content);
                bSendIm.putBoolean("isMulti", false);
                bSendIm.putInt("message_id", mMessageItem.id);

                // 发送文字
                bActivity.sendCMD(14, bSendIm);

            } else if (mMode == MODE_SMS) {

                Bundle bSendSms = new Bundle();
                bSendSms.putInt("message_id", mMessageItem.id);
                bSendSms.putString("reciever", mMessageItem.dest_no);
                bSendSms.putString("content", mMessageItem.content);
                bActivity.sendCMD(31, bSendSms);

            }
        }

    }

}
