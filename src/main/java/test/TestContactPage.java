/*
 * A debug page that reuses the notification test layout, relabels its three buttons in code and
 * routes their clicks through one shared listener. A click on the button relabelled for call logs
 * builds a Weight_Detail_Dao, reads its frequently used contacts and prints each one's id, name,
 * phone and priority to standard output. The page is a singleton whose view is inflated once and
 * then reused.
 */
package test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import base.tina.external.contacts.serach.SearchInfo;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.extenal.android.dao.Weight_Detail_Dao;
import logic.external.android.x.base.AbstractUIPage;

public class TestContactPage extends AbstractUIPage<MainFrontActivity> {
    /**
     * Holds the one shared page, created on the first getInstence call.
     */
    private static TestContactPage instence;
    private Button btnShowDisplayName;
    private Button btnShowCallLog;
    private Button btnShowSMS;

    private TestContactPage(MainFrontActivity t) {
        super(t);
    }

    /**
     * Only the first call constructs the page; later calls return it and ignore their argument.
     */
    public static TestContactPage getInstence(MainFrontActivity t) {
        if(instence == null) {
            instence = new TestContactPage(t);
        }
        return instence;
    }

    @Override
    public View createView(BaseActivity baseActivity, int initializers) {
        // The early return means the buttons are looked up, relabelled and bound only once per
        // page.
        if(curMyView != null){
            return curMyView;
        }
        curMyView = LayoutInflater.from(context).inflate(R.layout.test_notifiaction,null);
        btnShowDisplayName = (Button) curMyView.findViewById(R.id.btn_show_notif);
        btnShowDisplayName.setOnClickListener(clickListener);
        // The labels are set in code and replace the text the layout gives these three buttons.
        btnShowDisplayName.setText("显示联系人");
        btnShowCallLog = (Button) curMyView.findViewById(R.id.btn_showdownload_notif);
        btnShowCallLog.setOnClickListener(clickListener);
        btnShowCallLog.setText("显示电话记录");
        btnShowSMS=(Button)curMyView.findViewById(R.id.btn_cancel_notifi);
        btnShowSMS.setOnClickListener(clickListener);
        btnShowSMS.setText("显示短信记录");
        return curMyView;
    }

    @Override
    public View updateView(int toStatus) {
        return null;
    }

    @Override
    public void notifyView(int cmd, Bundle bundle) {

    }
    @Override
    public boolean isDisposable() {
        return false;
    }

    @Override
    public int enter(IUIPage<?> prePage) {
        return 0;
    }

    @Override
    public int leave(IUIPage<?> nextPage) {
        return 0;
    }

    /**
     * This field initializer runs before the constructor body, but the listener reads context only
     * when a click arrives, after super(t) has completed.
     */
    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.btn_showdownload_notif:{
                    // A new DAO is built from the page's context on every click; nothing carries
                    // over between clicks.
                    Weight_Detail_Dao dao=new Weight_Detail_Dao(context);
                    // One line is printed per contact, so an empty result prints nothing.
                    for (SearchInfo contact:dao.getFrequentlyContact()
                            ) {
                        System.out.println("TESTERcontact id = "+contact.contact_id+" | contact name ="+contact.name+" | contact phone ="+contact.phoneNum+" | contact weight = "+contact.priority);
                    }
                    break;
                }

            }
        }
    };
}
