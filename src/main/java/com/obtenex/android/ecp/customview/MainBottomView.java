/*
 * Runs the main screen's bottom tab bar: it holds no view of its own but finds the tab frames and
 * icons inside a given root view. loadBottomView must run before any other method; it binds the
 * views and attaches one shared click listener to each frame and icon. A tap either swaps the
 * activity's page through setShowPanel or, on the dial tab while dial is the current page, toggles
 * the dial icon between two drawables. That toggle tells the listener which dial panel to show and
 * saves the choice in the activity's isDown and dial_icon_res fields. The init methods highlight
 * one tab, record it in tag, refresh both badges through the listener and redraw the dial icon
 * from isDown.
 */
package com.obtenex.android.ecp.customview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.android.framework.page.contacts.AllContactPage;
import com.obdenix.android.framework.page.conversation.ConversationPage;
import com.obdenix.android.framework.page.dial.DialMainPage;
import com.obdenix.android.framework.page.digital.DigitalTabPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

public class MainBottomView
{
    
    // tab
    public final static int DIAL = 0x01;
    
    public final static int CONTACTS = 0x02;
    
    public final static int MESSAGE = 0x03;
    
    public final static int DIGITIAL = 0x04;
    
    /**
     * Panel codes taken by setShowPanel and initCurrentView and handed to the listener's change
     * method.
     */
    public final static int SHOW_DIAL_PANEL = 0x100;
    
    public final static int SHOW_CONTACTS_PANEL = 0x101;
    
    public final static int SHOW_MESSAGE_PANEL = 0x102;
    
    public final static int SHOW_DIGITIAL_PANEL = 0x103;
    
    public final static int SHOW_DIAL_CALLLOG_PANEL = 0x104;
    
    public final static String BUNDLE_HAS_NEWMESSAGE = "has_new_message";
    
    public final static String BUNDLE_HAS_NEWAPP = "has_new_app";
    
    /**
     * Static, so every instance shares it; true means the dial page is current, which makes a dial
     * tap toggle its sub-panel instead of switching pages.
     */
    private static boolean isEnableDial = true;
    
    // 拨号
    private FrameLayout mainDialView;
    
    // 联系人
    private FrameLayout mainContactsView;
    
    // 消息
    private View mainMessageView;
    
    // 娱乐空间
    private View mainDigitialView;
    
    // 拨号
    private ImageView mainImgDial;
    
    // 联系人
    private ImageView mainImgContacts;
    
    // 消息
    private ImageView mainImgMessage;
    
    // 娱乐空间
    private ImageView mainImgDigitial;
    
    // 消息提示
    private TextView mainMessageToast;
    
    // app更新提示
    private TextView mainAppUpdateToast;
    
    /**
     * Root view searched by loadBottomView for every tab frame, icon and badge.
     */
    private View view;
    
    private MainFrontActivity mActivity;
    
    /**
     * Told which dial panel to show and given the two badge views to fill in.
     */
    private BottomDialChangeListener bottomDialChangeListener;
    
    // 当前view标记
    private int tag;
    
    public MainBottomView(MainFrontActivity activity, View view,
        BottomDialChangeListener bottomDialChangeListener)
    {
        this.mActivity = activity;
        this.view = view;
        this.bottomDialChangeListener = bottomDialChangeListener;
    }
    
    /**
     * All view fields are null until this runs; both the frame and the icon of each tab get the
     * listener, so a tap on either counts.
     */
    public void loadBottomView()
    {
        mainDialView = (FrameLayout)view.findViewById(R.id.main_fl_dial);
        mainContactsView = (FrameLayout)view.findViewById(R.id.main_fl_contacts);
        mainMessageView = view.findViewById(R.id.main_fl_message);
        mainDigitialView = view.findViewById(R.id.main_fl_digtial);
        mainImgDial = (ImageView)view.findViewById(R.id.main_iv_dial_icon);
        mainImgContacts =
            (ImageView)view.findViewById(R.id.main_iv_contacts_icon);
        mainImgMessage = (ImageView)view.findViewById(R.id.main_iv_message_icon);
        mainImgDigitial =
            (ImageView)view.findViewById(R.id.main_iv_digtial_icon);
        mainMessageToast =
            (TextView)view.findViewById(R.id.main_activity_tab_notification);
        mainAppUpdateToast =
            (TextView)view.findViewById(R.id.main_tab_app_notification);
        mainDialView.setOnClickListener(clickListener);
        mainContactsView.setOnClickListener(clickListener);
        mainMessageView.setOnClickListener(clickListener);
        mainDigitialView.setOnClickListener(clickListener);
        mainImgDial.setOnClickListener(clickListener);
        mainImgContacts.setOnClickListener(clickListener);
        mainImgMessage.setOnClickListener(clickListener);
        mainImgDigitial.setOnClickListener(clickListener);
        mainImgDial.setTag(R.drawable.tab_dial_icon_down_hover);
    }
    
    /**
     * 底部view的的点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        
        // Views are matched by identity against the stored fields. Contacts and digital ignore a
        // tap on the tab already current, but the message tab always reruns setShowPanel, which
        // resets the conversation page to its list.
        @Override
        public void onClick(View obj)
        {
            if (obj == mainDialView || obj == mainImgDial)
            {
                // 拨号
                if (isEnableDial)
                {
                    // dial_icon_res records which of the two dial icons is shown. From the
                    // down-hover icon a tap switches to the save-cost icon, the call-log panel and
                    // isDown false. From any other value it switches back to down-hover, the dial
                    // panel and isDown true.
                    if (mActivity.dial_icon_res == R.drawable.tab_dial_icon_down_hover)
                    {
                        mActivity.dial_icon_res =
                            R.drawable.ic_save_cost_pressed;
                        mainImgDial.setImageResource(R.drawable.ic_save_cost_pressed);
                        bottomDialChangeListener.change(SHOW_DIAL_CALLLOG_PANEL);
                        mActivity.isDown = false;
                    }
                    else
                    {
                        mActivity.dial_icon_res =
                            R.drawable.tab_dial_icon_down_hover;
                        mainImgDial.setImageResource(R.drawable.tab_dial_icon_down_hover);
                        bottomDialChangeListener.change(SHOW_DIAL_PANEL);
                        mActivity.isDown = true;
                    }
                }
                else
                {
                    // With another tab current, a dial tap only switches to the dial page; the
                    // toggle state in the activity is kept.
                    setShowPanel(SHOW_DIAL_PANEL);
                }
            }
            else if (obj == mainContactsView || obj == mainImgContacts)
            {
                // 联系人
                if (tag != CONTACTS)
                {
                    // tag holds the tab last set by an init method, so the page is rebuilt only
                    // when coming from another tab.
                    setShowPanel(SHOW_CONTACTS_PANEL);
                }
            }
            else if (obj == mainMessageView || obj == mainImgMessage)
            {
                // 消息会话
                setShowPanel(SHOW_MESSAGE_PANEL);
            }
            else if (obj == mainDigitialView || obj == mainImgDigitial)
            {
                // 娱乐空间
                if (tag != DIGITIAL)
                {
                    setShowPanel(SHOW_DIGITIAL_PANEL);
                }
            }
        }
    };
    
    /**
     * 设置切换tab
     */
    public void setShowPanel(int tablIndex)
    {
        // Reset on every call, even for a code that matches no case.
        mActivity.mLastRunBackgroundTime = 0;
        switch (tablIndex)
        {
            // Only this case enables dial, so later dial taps toggle the sub-panel until another
            // tab is chosen.
            case SHOW_DIAL_PANEL:
                setDialEnable(true);
                // mCurView is cleared on the dial, contacts and digital switches; the message case
                // keeps it and calls onlyToConversationView after the page change.
                ConversationPage.mCurView = null;
                // Each page is fetched through its getInstence method and passed to changePage
                // with -1.
                DialMainPage dialMainPage = DialMainPage.getInstence(mActivity);
                mActivity.changePage(dialMainPage, -1);
                break;
            case SHOW_CONTACTS_PANEL:
                setDialEnable(false);
                ConversationPage.mCurView = null;
                AllContactPage allContactPage =
                    AllContactPage.getInstence(mActivity);
                mActivity.changePage(allContactPage, -1);
                break;
            case SHOW_MESSAGE_PANEL:
                setDialEnable(false);
                ConversationPage conversationPage =
                    ConversationPage.getInstence(mActivity);
                mActivity.changePage(conversationPage, -1);
                conversationPage.onlyToConversationView();
                break;
            case SHOW_DIGITIAL_PANEL:
                setDialEnable(false);
                ConversationPage.mCurView = null;
                DigitalTabPage digitalTabPage =
                    DigitalTabPage.getInstence(mActivity);
                mActivity.changePage(digitalTabPage, -1);
                break;
            // SHOW_DIAL_CALLLOG_PANEL and other codes fall here and change no page.
            default:
                break;
        }
    }
    
    /**
     * 设置拨号panel 的可用
     */
    public void setDialEnable(boolean enable)
    {
        // A static write, so the value is seen by every instance.
        isEnableDial = enable;
    }
    
    /**
     * 当前显示的view
     */
    public void initCurrentView(int index, int style_back_ground_res,
        int style_src_res)
    {
        // Applies the given background and icon resources to the matching tab; an unknown index
        // changes nothing.
        switch (index)
        {
            case SHOW_DIAL_PANEL:
                mainDialView.setBackgroundResource(style_back_ground_res);
                mainImgDial.setImageResource(style_src_res);
                break;
            case SHOW_CONTACTS_PANEL:
                mainContactsView.setBackgroundResource(style_back_ground_res);
                mainImgContacts.setImageResource(style_src_res);
                break;
            case SHOW_MESSAGE_PANEL:
                mainMessageView.setBackgroundResource(style_back_ground_res);
                mainImgMessage.setImageResource(style_src_res);
                break;
            case SHOW_DIGITIAL_PANEL:
                mainDigitialView.setBackgroundResource(style_back_ground_res);
                mainImgDigitial.setImageResource(style_src_res);
                break;
            default:
                break;
        }
    }
    
    /**
     * 设置拨号页面背景色
     */
    public void initDialView()
    {
        // 1 equals DIAL; tag gates the repeat-tap checks in the click listener.
        tag = 1;
        // Each init method refreshes both badges before highlighting its tab.
        bottomDialChangeListener.notifyNewMessage(mainMessageToast);
        bottomDialChangeListener.notifyAppUpdate(mainAppUpdateToast);
        mainDialView.setBackgroundResource(R.drawable.tab_host_bottom_bg_pressed);
        // The dial icon and panel are restored from the activity's isDown, so the toggle chosen
        // earlier survives tab switches: true gives down-hover and the dial panel, false the
        // save-cost icon and the call-log panel.
        boolean isDown = mActivity.isDown;
        if (isDown)
        {
            mainImgDial.setImageResource(R.drawable.tab_dial_icon_down_hover);
            bottomDialChangeListener.change(SHOW_DIAL_PANEL);
        }
        else
        {
            
            mainImgDial.setImageResource(R.drawable.ic_save_cost_pressed);
            bottomDialChangeListener.change(SHOW_DIAL_CALLLOG_PANEL);
        }
    }
    
    /**
     * 设置联系人页面背景色
     */
    public void initContactsView()
    {
        tag = 2;
        bottomDialChangeListener.notifyNewMessage(mainMessageToast);
        bottomDialChangeListener.notifyAppUpdate(mainAppUpdateToast);
        mainContactsView.setBackgroundResource(R.drawable.tab_host_bottom_bg_pressed);
        mainImgContacts.setImageResource(R.drawable.tab_bottom_icon_contact_hover);
        boolean isDown = mActivity.isDown;
        if (isDown)
        {
            // Off the dial tab, the dial icon shows the plain variant of whichever toggle state
            // isDown holds.
            mainImgDial.setImageResource(R.drawable.tab_dial_icon_down_normal);
        }
        else
        {
            mainImgDial.setImageResource(R.drawable.ic_save_cost_unpressed);
        }
    }
    
    /**
     * 设置消息页面背景色
     */
    public void initMessageView()
    {
        tag = 3;
        bottomDialChangeListener.notifyNewMessage(mainMessageToast);
        bottomDialChangeListener.notifyAppUpdate(mainAppUpdateToast);
        mainMessageView.setBackgroundResource(R.drawable.tab_host_bottom_bg_pressed);
        mainImgMessage.setImageResource(R.drawable.tab_bottom_icon_conv_hover);
        boolean isDown = mActivity.isDown;
        if (isDown)
        {
            mainImgDial.setImageResource(R.drawable.tab_dial_icon_down_normal);
        }
        else
        {
            mainImgDial.setImageResource(R.drawable.ic_save_cost_unpressed);
        }
    }
    
    /**
     * 设置娱乐空间背景色
     */
    public void initDigtialView()
    {
        tag = 4;
        bottomDialChangeListener.notifyNewMessage(mainMessageToast);
        bottomDialChangeListener.notifyAppUpdate(mainAppUpdateToast);
        mainDigitialView.setBackgroundResource(R.drawable.tab_host_bottom_bg_pressed);
        mainImgDigitial.setImageResource(R.drawable.center_digital_life_pressed);
        boolean isDown = mActivity.isDown;
        if (isDown)
        {
            mainImgDial.setImageResource(R.drawable.tab_dial_icon_down_normal);
        }
        else
        {
            mainImgDial.setImageResource(R.drawable.ic_save_cost_unpressed);
        }
    }
    
    /**
     *  底部dial的监听事件
     */
    public static interface BottomDialChangeListener
    {
        
        /**
         * The shown code passes only SHOW_DIAL_PANEL or SHOW_DIAL_CALLLOG_PANEL here.
         */
        public void change(int index);
        
        /**
         * Receives the message badge TextView found by loadBottomView.
         */
        public void notifyNewMessage(View view);
        
        /**
         * Receives the app-update badge TextView found by loadBottomView.
         */
        public void notifyAppUpdate(View view);
    }
}
