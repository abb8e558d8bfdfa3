/*
 * A debug page of buttons. Each button builds a Bundle of fixed fields and passes it, with an
 * integer command code, to the hosting activity's sendCMD. The page is a lazily created singleton
 * whose view is inflated once and then reused, so the EditText captured in createView stays the
 * field the user sees on every later click. Text typed into that field supplies the authCode and
 * key values of two commands, and every other argument is a literal. The lifecycle callbacks do no
 * work.
 */
package test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.external.android.x.base.AbstractUIPage;

public class TestCmdPage extends AbstractUIPage<MainFrontActivity> implements View.OnClickListener {
    /**
     * Holds the one shared page, set by the first getInstence call and kept for the life of the
     * class.
     */
    private static TestCmdPage instence;
    EditText etCode;
    private TestCmdPage(MainFrontActivity t) {
        super(t);
    }
    /**
     * Creates the page on the first call only. Later calls return that first page and ignore their
     * activity argument, so every caller shares one view and one set of listeners.
     */
    public static TestCmdPage getInstence(MainFrontActivity t) {
        if(instence == null) {
            instence = new TestCmdPage(t);
        }
        return instence;
    }

    @Override
    public View createView(BaseActivity baseActivity, int initializers) {
        // Returning the cached view keeps listeners from being attached a second time and keeps
        // etCode bound to the visible field.
        if(curMyView != null){
            return curMyView;
        }
        curMyView = LayoutInflater.from(context).inflate(R.layout.cmd,null);
        // The page itself is the listener for each button, and onClick tells the buttons apart by
        // view id.
        curMyView.findViewById(R.id.btnAlloc).setOnClickListener(this);
        curMyView.findViewById(R.id.btnRegister).setOnClickListener(this);
        curMyView.findViewById(R.id.btnRegister2).setOnClickListener(this);
        curMyView.findViewById(R.id.btnCreateUser).setOnClickListener(this);
        curMyView.findViewById(R.id.btnLogin).setOnClickListener(this);
        curMyView.findViewById(R.id.btnLoginF).setOnClickListener(this);
        curMyView.findViewById(R.id.btnShell).setOnClickListener(this);
        curMyView.findViewById(R.id.btnUserInfo).setOnClickListener(this);
        curMyView.findViewById(R.id.btnMyInfo).setOnClickListener(this);
        curMyView.findViewById(R.id.btnSendIM).setOnClickListener(this);
        curMyView.findViewById(R.id.btnDlContact).setOnClickListener(this);
        curMyView.findViewById(R.id.btnSyncDlContact).setOnClickListener(this);

        // Only the widget is kept here; its text is read on each click, so the latest input is
        // what gets sent.
        etCode = (EditText) curMyView.findViewById(R.id.etCode);
        return curMyView;
    }

    @Override
    public View updateView(int toStatus) {
        // There is no status-dependent refresh: this returns null and leaves the cached view
        // untouched.
        return null;
    }

    @Override
    public void notifyView(int cmd, Bundle bundle) {

    }

    @Override
    public int enter(IUIPage<?> prePageUIPage) {
        // Entering and leaving the page need no setup or teardown; both report 0.
        return 0;
    }

    @Override
    public int leave(IUIPage<?> nextPage) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Each case builds its own Bundle, so no field from one command can leak into the next; an
        // id with no matching case falls to default and sends nothing.
        switch (v.getId()) {
            case R.id.btnAlloc: {
                Bundle lbd = new Bundle();
                lbd.putString("mac", "");
                lbd.putString("ver", "2.0");
                bActivity.sendCMD(10, lbd);
                break;
            }

            case R.id.btnRegister: {
                Bundle bSmsReg = new Bundle();
                bSmsReg.putString("phone", "13800000001");
                bActivity.sendCMD(205, bSmsReg);
                break;
            }

            case R.id.btnRegister2: {
                Bundle btnRegist = new Bundle();
                btnRegist.putString("phone", "13800000001");
                // The field is read at click time, so an empty field sends an empty string rather
                // than null.
                btnRegist.putString("authCode",etCode.getText().toString());
                bActivity.sendCMD(20, btnRegist);
                break;
            }

            case R.id.btnCreateUser: {
                Bundle btnCreateUser = new Bundle();
                btnCreateUser.putString("phone", "13800000001");
                // The same typed text goes under key here, while btnRegister2 sends it as authCode
                // with a different command code.
                btnCreateUser.putString("key",etCode.getText().toString());
                btnCreateUser.putString("username", "demo");
                btnCreateUser.putString("realName", "demo");
                bActivity.sendCMD(21, btnCreateUser);
                break;
            }

            case R.id.btnLogin: {
                Bundle bundle = new Bundle();
                bundle.putString("account", "13800000001");
                bundle.putString("password", "PASSWORD_PLACEHOLDER");
                bActivity.sendCMD(6, bundle);
                break;
            }
            case R.id.btnLoginF:{
                // No argument Bundle goes with this command; sendCMD receives null.
                bActivity.sendCMD(13, null);
                break;
            }
            
            case R.id.btnShell: {
                bActivity.sendCMD(11, null);
                break;
            }

            case R.id.btnUserInfo: {
                Bundle b = new Bundle();
                b.putString("account", "13800000001");
                bActivity.sendCMD(8, b);
                break;
            }

            case R.id.btnMyInfo: {
                bActivity.sendCMD(23,null);
                break;
            }
            case R.id.btnDlContact:{
                Bundle contact = new Bundle();
                contact.putString("type","pabget");
                // This uses the same command code as btnMyInfo and differs only by carrying a
                // Bundle whose type field is pabget.
                bActivity.sendCMD(23,contact);
                break;
            }
            case R.id.btnSyncDlContact:{
                Bundle syncContact = new Bundle();
                syncContact.putString("type","pabsyncget");
                // The sync variant uses its own command code and the type value pabsyncget.
                bActivity.sendCMD(25,syncContact);
                break;
            }



            default:
                break;
        }
    }
}
