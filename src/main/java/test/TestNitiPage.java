/*
 * A debug page that puts three buttons on the notification test layout, all sharing one click
 * listener. Two buttons send fixed negative command codes to the hosting activity with no Bundle.
 * The third logs the latest task name from CommonUtil and the current number from the shared
 * preferences of the signed-in account. Like the other test pages, it is a singleton whose view is
 * inflated once and then reused.
 */
package test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.ECPSharedPreferencesUtil;
import logic.util.logutil.ECPLog;

public class TestNitiPage extends AbstractUIPage<MainFrontActivity> {
    /**
     * Holds the one shared page, created on the first getInstence call.
     */
    private static TestNitiPage instence;
    private Button btnShowNotif;
    private Button btnShowDownLoad;
    private Button btnCancel;

    private TestNitiPage(MainFrontActivity t) {
        super(t);
    }

    /**
     * The first call constructs the page; every later call returns that page and ignores its
     * activity argument.
     */
    public static TestNitiPage getInstence(MainFrontActivity t) {
        if(instence == null) {
            instence = new TestNitiPage(t);
        }
        return instence;
    }

    @Override
    public View createView(BaseActivity baseActivity, int initializers) {
        // Reusing the view keeps the listener from being attached twice on repeated createView
        // calls.
        if(curMyView != null){
            return curMyView;
        }
        curMyView = LayoutInflater.from(context).inflate(R.layout.test_notifiaction,null);
        btnShowNotif = (Button) curMyView.findViewById(R.id.btn_show_notif);
        btnShowDownLoad = (Button) curMyView.findViewById(R.id.btn_showdownload_notif);
        btnCancel = (Button) curMyView.findViewById(R.id.btn_cancel_notifi);
        // All three buttons share one listener, which tells them apart by view id.
        btnCancel.setOnClickListener(clickListener);
        btnShowNotif.setOnClickListener(clickListener);
        btnShowDownLoad.setOnClickListener(clickListener);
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

    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.btn_show_notif:{
                    // show the notification
                    bActivity.sendCMD(-1048575,null);
                    break;
                }
                case R.id.btn_cancel_notifi:{
                    // cancel the notification
                    bActivity.sendCMD(-1048574,null);
                    break;
                }

                case R.id.btn_showdownload_notif:{
                    // The activity serves as the context for looking up the latest task, and the
                    // result is only logged.
                    String taskName = CommonUtil.getLastestTask(bActivity);
                    ECPLog.lhh_d("MainActivity  taskName=" + taskName);
                    // The preferences instance is keyed by the account string from
                    // SharedStatic.user, so that object must be non-null before this button is
                    // pressed or this line throws. The value from getCurrentNum is only logged.
                    String s=ECPSharedPreferencesUtil.getInstance(bActivity, SharedStatic.user.getString("account")).getCurrentNum();
                    ECPLog.lhh_d("String s=ECPSharedPreferencesUtil.getInstance(baseActivity).getCurrentNum()=" + s);
                    break;
                }
            }
        }
    };
}
