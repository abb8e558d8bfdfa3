/*
 * Creates launcher shortcuts for the dial, contacts and conversation pages through ShortcutUtil.
 * Three parallel arrays indexed by the TYPE_ constants give each shortcut its page class name,
 * label and icon, so a type outside 0 to 2 throws ArrayIndexOutOfBoundsException.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;

import com.obdenix.android.framework.page.contacts.AllContactPage;
import com.obdenix.android.framework.page.conversation.ConversationPage;
import com.obdenix.android.framework.page.dial.DialMainPage;
import com.obtenex.android.ecp.R;

import logic.util.ShortcutUtil;

public class ShortcutMgr {
    private Context mContext;
    private String[] mPageName = new String[] {
        DialMainPage.class.getName(),
        AllContactPage.class.getName(),
        ConversationPage.class.getName()
    };
    /**
     * These values index mPageName, mIconId and mSNameId, so all three arrays must keep dial,
     * contact, IM order.
     */
    public final static int TYPE_DIAL = 0;
    public final static int TYPE_CONTACT = 1;
    public final static int TYPE_IM= 2;
    
    public static int[] mIconId = new int[] {
        R.drawable.shortcut_dial_icon,
        R.drawable.shortcut_contact_icon,
        R.drawable.shortcut_im_icon
    };
    
    public static int[] mSNameId = new int[] {
        R.string.sicon_name_dial,
        R.string.sicon_name_contact,
        R.string.sicon_name_msg
    };
    
    public ShortcutMgr(Context context){
        mContext = context;
    }
    
    /**
     * Adds all three shortcuts in the order contacts, dial, then conversations.
     */
    public void addFullShortcut(){
        addShortcut4Type(TYPE_CONTACT);
        addShortcut4Type(TYPE_DIAL);
        addShortcut4Type(TYPE_IM);
    }
    
    /**
     * A false iscreate does nothing; no shortcut is removed here.
     */
    public void setShortcut4Type(boolean iscreate, int type){
        if(iscreate){
            addShortcut4Type(type);
        }
    }
    
    private void addShortcut4Type(int type){
        String name = mContext.getString(mSNameId[type]);
        ShortcutUtil.create4ClsName(mContext, mPageName[type], name, mIconId[type]);
    }
    
    private void deleteShortcut4Type(int type){
        String name = mContext.getString(mSNameId[type]);
        ShortcutUtil.delete4ClsName(mContext, mPageName[type], name, mIconId[type]);
    }
}
