/*
 * Runs the login screen and decides which login route to take. On entry it either reuses a stored
 * session, logs in with a stored account, asks for a key tied to the SIM's IMSI, or shows the
 * manual form. Requests go out as numbered commands through bActivity.sendCMD or the user-list
 * actions, and their results come back into notifyView by command number; each result starts the
 * next step, such as key to login or registration, registration to a delayed login, and login to
 * the main or launcher page. Static and instance flags (the unsynced-account list, curPhoneUser,
 * isGetKeyForRegister, useSMSLogin) carry context between these asynchronous callbacks. The page
 * is a lazily built singleton whose views and actions come from createView, and enter and the
 * result handlers use them.
 */
package com.obdenix.android.framework.page;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.dialog.AnimationDialog;
import com.obdenix.android.framework.page.adapter.AccountItemAdapter;
import com.obdenix.android.framework.page.dial.DialMainPage;
import com.obdenix.android.framework.page.splash.LauncherPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;
import com.obtenex.android.ecp.customview.LoadingTextView;

import java.security.SecureRandom;
import java.util.ArrayList;

import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.CommonInfo_enum;
import logic.extenal.android.ui.actions.CommonInfoAction;
import logic.extenal.android.ui.actions.DeleteUserAction;
import logic.extenal.android.ui.actions.QueryUserAction;
import logic.extenal.android.ui.actions.UpdateUserAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.ECPSharedPreferencesUtil;
import logic.util.NetworkUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * Singleton page hosted by MainFrontActivity; obtain it through getInstence, and dispose clears
 * the static reference so the next call builds a fresh page.
 */
public class LoginPage extends AbstractUIPage<MainFrontActivity> {

    private static LoginPage instance;
    // 不同步的账号集合
    public static ArrayList<User> mIsDisAccountList;

    /**
     * Bundle key holding the boolean delete result read in notifyView case 20; KEY_UPDATE_USER
     * plays the same role for case 19.
     */
    public final static String KEY_DELETE_USER = "key_delete_user";
    public final static String KEY_UPDATE_USER = "key_update_user";
    public final static String KEY_USER_LIST = "key_user_list";

    private CommonInfoAction commonInfoAction;
    private QueryUserAction queryUserAction;
    private UpdateUserAction updateUserAction;
    private DeleteUserAction deleteUserAction;
    private ArrayAdapter<String> accAdapter;

    private AnimationDialog animationDialog = null;
    /**
     * SIM subscriber id read in initImsiInfo; isChangedImsi turns a null into an empty string, and
     * getKey sends it as the phone field of the command 205 key request.
     */
    private String IMSI;
    /**
     * True when the IMSI read from the SIM differs from the stored one; nomalLogin uses it to
     * choose the key-fetching branch over stored credentials.
     */
    private boolean isImsiChanged;
    /**
     * Set by getKey and read when a key arrives (cases 13 and 92) to choose between
     * registerProcess and a direct key login; a failed create-user or failed login resets it to
     * false.
     */
    private boolean isGetKeyForRegister;// true : 注册 false：登录
	/**
	 * Non-null marks a requested user switch: enter then queries the local account list instead of
	 * sending command 46, nomalOrPhoneLogin shows the manual form, and SendLoginCMD sets it back
	 * to null.
	 */
	public static User curPhoneUser;
    /**
     * Guard shared by the SMS-code handler and the 20-second timeout posted in case 204: whichever
     * runs first sets it to false, so only one of them acts.
     */
    private boolean useSMSLogin = true;

    /**
     * ui handler
     */
    private Handler handler = new Handler();

    /**
     * ui controls
     */
    private Button mLoginBtn;
    private ImageButton mShowMoreAccoutBtn;
    private ProgressDialog mProgressDialog;
    private InputMethodManager mInputMethodManager;
    private EditText mUserPwEditText;
    private AutoCompleteTextView mUserCompleteTextView;
    private View mLoginProcessView;
    /**
     * Manual login form container; gotoLoginView shows it and loginGoneView hides it, each setting
     * mLoginProcessView to the opposite visibility.
     */
    private View mLoginFrameView;
    private LoadingTextView mRunText;
    private Button mRegisterBtn;
    private TextView forgetPswTv;
    private TextView oneKeyLoginTv;
    /**
     * Drop-down of stored accounts built in showMoreAccount; the delete dialog dismisses it once
     * the list becomes empty.
     */
    private PopupWindow showAcconutdialog;

    /**
     * disconnect data
     */
    private AccountItemAdapter adapter;
    /**
     * Account currently shown in the form; auto-login and one-key login send its stored user_id,
     * password and key.
     */
    private User mUser;
    /**
     * Network-unavailable alert kept in a field so checkNetDialog does not open a second copy
     * while this one is still showing.
     */
    BaseAlertDialog dialog;

    /**
     * delete data
     */
    private ArrayList<User> mDeleteUserList;
    /**
     * Index into mDeleteUserList of the account awaiting confirmation; set before the dialog opens
     * and read by its delete button.
     */
    private int deleteAcconutPostion;
    /**
     * Set when a delete succeeds so that the next query-users result (case 18) only refreshes the
     * form and skips the IMSI read that would restart auto-login.
     */
    private boolean isRequeryAfterDelete;

    /**
     * Private so that getInstence is the only way to create the page.
     */
    private LoginPage(MainFrontActivity t) {
        super(t);
    }

    private void notifyExitMsgByBroadcast() {
        Intent mIntent = new Intent("exit_yl_ecp");
        context.sendBroadcast(mIntent);
    }

    /**
     * show wait dialog
     * 
     * @param
     * @return void
     */
    private void showWaitDialog() {
        // Creates the dialog only when none exists, so repeated calls show one dialog;
        // dismissWaitDialog nulls the field so the next call builds a new one.
        if (null == mProgressDialog) {
            mProgressDialog = CommonUtil.showProgressDialog(context.getString(R.string.please_wait_for), context);
            mProgressDialog.setCancelable(false);
        }
    }

    /**
     * dismiss wait dialog
     * 
     * @param
     * @return void
     */
    public void dismissWaitDialog() {
        if (null != mProgressDialog) {
            mProgressDialog.cancel();
            mProgressDialog = null;
        }
    }

    /**
     * instance single LoginPage
     */
    public static LoginPage getInstence(MainFrontActivity t) {
        // Lazy, unsynchronised creation; once an instance exists, the activity passed in later
        // calls is not used.
        if (null == instance) {
            instance = new LoginPage(t);
        }
        return instance;
    }

    @Override
    public View createView(BaseActivity baseActivity, int initializers) {
        // The view and actions are built once; later calls return the cached view so the field
        // references set by findAllViewById remain the live widgets.
        if (null != curMyView) {
            return curMyView;
        }

        queryUserAction = new QueryUserAction((MainFrontActivity) baseActivity);
        updateUserAction = new UpdateUserAction((MainFrontActivity) baseActivity);
        deleteUserAction = new DeleteUserAction((MainFrontActivity) baseActivity);
        commonInfoAction = new CommonInfoAction((MainFrontActivity) baseActivity);
        curMyView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.login, null);
        // Must follow the inflate, because findAllViewById looks every widget up inside curMyView.
        findAllViewById();
        animationDialog = new AnimationDialog(baseActivity, R.style.animation2_dialog);
        animationDialog.setCancelable(true);
        NetworkUtil.getCurrentNetType(context);
        // A changeUser bundle in the launching intent marks a user switch; making curPhoneUser
        // non-null steers enter and nomalOrPhoneLogin away from automatic login.
        Bundle b = baseActivity.getIntent().getBundleExtra("changeUser");
        if (b != null) {
			curPhoneUser = new User();
        }

        return curMyView;
    }

    @Override
    public View updateView(int toStatus) {
        return null;
    }

    /**
     * update UI
     * 
     * @param
     * @return void
     */
    @Override
	public void notifyView(int cmd, Bundle bundle) {
        // Receives asynchronous results keyed by command number and advances the login flow; most
        // branches read bundle without a null check, so they expect the sender to supply one.
        ECPLog.Lz_d("LoginPage cmd :" + cmd);
        boolean result;
        switch (cmd) {

            case 13: { // query key result
                ECPLog.d("EEEE", "UPDATEUI_QUERYKEY:" + bundle.getBoolean("ok"));
                // With a key in hand, the register flag picks the route: register a new account
                // whose name and username are the phone and whose password is a random six-digit
                // string, or log in directly with phone and key.
                if (bundle.getBoolean("ok")) {
                    String phone = bundle.getString("phone");
                    String key = bundle.getString("key");
                    ECPLog.d("EEEE", "UPDATEUI_QUERYKEY:" + phone);

                    if (isGetKeyForRegister) {
                        registerProcess(setPassward(), phone, phone, key);
                    } else {
                        loginByPhoneAndKeyWithCreatUser(phone, key);
                    }
                }
                break;
            }
            case 14: { // create user result
                ECPLog.d("EEEE", "UPDATEUI_CREATE_USER:" + bundle.getBoolean("ok"));
                if (bundle.getBoolean("ok")) {
                    // The login is sent five seconds after a successful account creation, using
                    // the phone and password carried back in this result bundle.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            SendLoginCMD(bundle.getString("phone"), bundle.getString("password"), null);
                            ECPLog.Lz_d("发送登录命令");
                        }
                    }, 5000);
                } else {
                    // Creation failed, so any later key result is treated as a login again.
                    isGetKeyForRegister = false;
                }
                break;
            }
            case 5: { // login result
                result = bundle.getBoolean("ok");
				ECPLog.dzp_d("登录结果返回 : " + result);
                if (true == result) {
                    closeAnimationDialog();
                    // The audio-format preference is stored per account, keyed by the account in
                    // SharedStatic.user; a stored value of -1 triggers
                    // CommonUtil.updateAudioFormatAndEncoder before leaving the page.
                    if (ECPSharedPreferencesUtil.getInstance(bActivity, SharedStatic.user.getString("account"))
							.getAudioFormat() == -1) {
                        CommonUtil.updateAudioFormatAndEncoder(bActivity);
                    }
                    // dismiss
                    CommonUtil.hideInputMethodManager(mInputMethodManager, mUserCompleteTextView);
                    CommonUtil.hideInputMethodManager(mInputMethodManager, mUserPwEditText);
                    ECPLog.Lz_d("登录成功");
					// CommonUtil.getLauncher chooses the destination: true goes to the dial main
					// page, false shows the launcher page.
					if (CommonUtil.getLauncher(context)) {
                        GoToMainPage();
                    } else {
                        LauncherPage page = LauncherPage.getInstance(bActivity);
                    bActivity.changePage(page, -1);
                    }
                } else {
                    // Any failed login clears the register flag before the code is examined.
                    isGetKeyForRegister = false;
                    String code = bundle.getString("code");
                    // Code 403 returns to the form with a toast; 404 with a key in the bundle
                    // registers that account, using its own number as name and phone plus a fresh
                    // random password; a code starting with 5 only shows a toast; other codes
                    // change nothing.
                    if (code.equals("403")) {
                        closeAnimationDialog();
                        gotoLoginView();
                        CommonUtil.showToast(context, "账号或密码错误");
                    } else if (code.equals("404")) {
						if (Util.isNotEmpty(bundle.getString("key"))) {
                        String phone = bundle.getString("account");
							String key = bundle.getString("key");
                        registerProcess(setPassward(), phone, phone, key);
                        }

                    } else if (code.startsWith("5")) {
                        CommonUtil.showToast(context, "服务器问题,重新登录中");
                    }
                }

                break;
            }

            case -1048556: { // sms verify code received
                String verify = bundle.getString("sms");

                ECPLog.d("EEEE", "收到验证码");
                // Only the first code is used, and only if the 20-second timeout from case 204 has
                // not already fired; the code and IMSI are sent as command 20 to obtain a key.
                if (useSMSLogin) {
                    useSMSLogin = false;
                    setLogingText(R.string.surfing_cc_login_ing2);
                    getKeyByImsiVerify(verify, IMSI);
                }
                break;
            }

            case 8: {
                ECPLog.Lz_d("负载成功");
                break;
            }

            case -1048491: { // broadcast message
                String type = bundle.getString("type");
                if ("exit_yl_ecp".equals(type)) {
                    ECPLog.zcc_d("kill successed..." + cmd);
                    bActivity.dismissWaitDialog();
                }
                break;
            }
            case 18: { // query users
                ECPLog.Lz_d("user list : " + (null == mIsDisAccountList ? 0 : mIsDisAccountList.size()));
                // 更新不同步账号列表
                if (null != mIsDisAccountList && mIsDisAccountList.size() > 0) {
                    showAccountPasswordToUI(mIsDisAccountList.get(0));
                }
                if (isRequeryAfterDelete) {
                    isRequeryAfterDelete = false;
                } else {
                    commonInfoAction.setValue(true, CommonInfo_enum.IMSI, null);
                    commonInfoAction.start(null);
                }
                break;
            }

            case 19: { // update user
                boolean resultUpdateUser = bundle.getBoolean(KEY_UPDATE_USER);
                // A successful update re-queries the list, and that query's result (case 18) runs
                // the IMSI check again.
                if (resultUpdateUser) {
					ECPLog.dzp_d("更新用户列表成功!!!");
                    queryUserList();

                } else {
                    ECPLog.dzp_d("更新用户列表失败...");
                }
                break;
            }

            case 20: { // delete user
                boolean resultDeleteUser = bundle.getBoolean(KEY_DELETE_USER);
                if (resultDeleteUser) {
					ECPLog.dzp_d("删除用户列表成功!!!");
                    // The flag is set before the query so that its case 18 result only refreshes
                    // the form.
                    isRequeryAfterDelete = true;
                    queryUserList();

                } else {
                    ECPLog.dzp_d("删除用户列表失败...");
                }
                break;
            }

            case 92: { // wap get phone result
                ECPLog.d("EEEE", "UPDATAUI_WAP_GETPHONE:" + bundle.getBoolean("ok"));
                if (bundle.getBoolean("ok")) {
                    String phone = bundle.getString("phone");
                    String key = bundle.getString("key");
                    ECPLog.d("EEEE", "UPDATAUI_WAP_GETPHONE:" + phone);

                    if (isGetKeyForRegister) {
                        registerProcess(setPassward(), phone, phone, key);
                    } else {
                        loginByPhoneAndKeyWithCreatUser(phone, key);
                    }
                } else {
                    // Without a WAP-provided phone, this sends the same command 205 request that
                    // getKey uses on other network types, with the IMSI as the phone.
                    Bundle code = new Bundle();
                    code.putInt("useWhich", 0);
                    code.putInt("type", 2);
                    code.putString("phone", IMSI);
                    bActivity.sendCMD(205, code);
                }

                break;
            }
            case 83: { // get common info
                ECPLog.d("EEEE", "获取IMSI  UPDATEUI_GET_COMMONINFO");
                if (null != bundle) {
                    // The stored value passes through Util.NullToString before isChangedImsi calls
                    // equals on it.
                    initImsiInfo(Util.NullToString(bundle.getString("result")));
                }
                break;
            }
            case 84: // set common info
                ECPLog.d("EEEE", "设置IMSI  UPDATEUI_SET_COMMONINFO " + bundle.getBoolean("ok"));
                break;
            case 93: { // user login info
                ECPLog.d("EEEE", "用户登录信息： " + (bundle == null ? null : bundle.getBoolean("isLogin")));
                // A session already marked as logged in becomes the current user and skips the
                // form; otherwise the local account list is queried, which leads to the IMSI check
                // and the login route.
                if (bundle != null && bundle.getBoolean("isLogin")) {
                    SharedStatic.user = bundle;
                    GoToMainPage();
                } else {
                    queryUserList();
                }
                break;
            }

            case 204: { // get sms code result
                ECPLog.d("EEEE", "获取key返回  UPDATEUI_GETSMSCODE " + bundle.getBoolean("ok") + " " + bundle.getString("code"));
                // On success this posts a 20-second timeout; if no SMS code has cleared
                // useSMSLogin by then, a toast is shown and the manual form returns. On failure
                // the form returns at once.
                if (bundle.getBoolean("ok")) {
                    useSMSLogin = true;
                    this.handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (useSMSLogin) {
                                useSMSLogin = false;
                                Toast.makeText(bActivity, "获取短信验证码超时,请手动登录!", Toast.LENGTH_SHORT).show();
                                gotoLoginView();
                            }
                        }
                    }, 20000);
                } else {
                    Toast.makeText(bActivity, "获取短信验证码失败,请手动登录!", Toast.LENGTH_SHORT).show();
                    gotoLoginView();
                }
                break;

            }
            case -1048484: { // after find password
                closeAnimationDialog();
                // On success the SMS code is passed to ReSetPwdPage before switching to it; error
                // code 1121 gets the account-not-exist toast and every other failure gets the
                // second toast.
                if (bundle.getBoolean("ok")) {
                    ReSetPwdPage reSetPwdPage = ReSetPwdPage.getInstance(bActivity);
                    reSetPwdPage.init(bundle.getString("smscode"));
                    bActivity.changePage(reSetPwdPage, 0);
                } else {
                    String code = bundle.getString("code");
                    if ("1121".equals(code)) {
                        Toast.makeText(bActivity, R.string.you_input_acc_is_not_exit,
                                Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(bActivity, "您尚未设置常用手机请拨打1000号进行咨询!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case -1048530: { // wap url
                ECPLog.d("EEEE", "wap url:" + bundle.getBoolean("ok"));
                // Forwards the received URL unchanged as command 45.
                if (bundle.getBoolean("ok")) {
                    ECPLog.d("EEEE", "wap url:" + bundle.getString("url"));
                    Bundle b = new Bundle();
                    b.putString("url", bundle.getString("url"));
                    bActivity.sendCMD(45, b);
                }
                break;

            }
            default:
                break;
        }

    }

    /**
     * Builds a password of six decimal digits from SecureRandom; for example, draws 4,0,7,1,9,3
     * give "407193". Six characters meets the 6 to 16 length check in registerProcess.
     */
    private String setPassward() {
        ECPLog.d("EEEE", "setPassward");
        String code2 = "";
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            String number = random.nextInt(10) + "";
            code2 = code2 + number;
        }
        return code2;
    }

    /**
     * Shared by every success route: login result, stored session, and login with stored
     * credentials.
     */
    private void GoToMainPage() {
        DialMainPage dialMainPage = DialMainPage.getInstence(bActivity);
        bActivity.changePage(dialMainPage, -1);
    }

    private void registerProcess(String mPassWord, String mRealName, String mRegisterPhone, String mKey) {
        ECPLog.d("EEEE", "registerProcess");
        // Command 21 is sent only when all four values are non-empty and the password has 6 to 16
        // characters; otherwise nothing is sent and no create-user result will follow.
        if (!Util.isEmpty(mPassWord) && !Util.isEmpty(mRegisterPhone)
                && !Util.isEmpty(mKey) && !Util.isEmpty(mRealName)
                && mPassWord.length() >= 6 && mPassWord.length() <= 16) {
            Bundle btnCreateUser = new Bundle();

            btnCreateUser.putString("phone", mRegisterPhone);
            btnCreateUser.putString("key", mKey);
            btnCreateUser.putString("realName", mRealName);
            btnCreateUser.putString("password", mPassWord);
            // The phone number doubles as the username as well as the real name passed in by
            // callers.
            btnCreateUser.putString("username", mRegisterPhone);
            bActivity.sendCMD(21, btnCreateUser);
        }
    }

    private void loginByPhoneAndKeyWithCreatUser(String phone, String key) {
        ECPLog.d("EEEE", "loginByPhoneAndKeyWithCreatUser");
        // A missing phone or key leaves the screen unchanged and sends nothing.
        if (Util.isNotEmpty(phone) && Util.isNotEmpty(key)) {
            loginGoneView();
            setLogingText(R.string.surfing_cc_login_ing2);
            SendLoginCMD(phone, null, key);
        }
    }

    /**
     * show account and password of the given user
     */
    private void showAccountPasswordToUI(User user) {
        // Also stores the user in mUser, so later auto-login and one-key login send these same
        // credentials.
        mUser = user;
        mUserCompleteTextView.setText(mUser.user_id);
        mUserPwEditText.setText(mUser.passwd);

    }

    private void initImsiInfo(String lastIMSI) {
        // The IMSI is read fresh from the SIM on each call and compared with the stored value; the
        // result decides the route in nomalOrPhoneLogin.
        IMSI = CommonUtil.getImsi(context);
        ECPLog.zcc_d("Jungle IMSI" + IMSI);
        isImsiChanged = isChangedImsi(lastIMSI);
        ECPLog.d("EEEE", "IMSI=" + IMSI + " lastIMSI=" + lastIMSI + " isImsiChanged=" + isImsiChanged
                + " curPhoneUser=" + curPhoneUser);
        nomalOrPhoneLogin();
    }

    private boolean isChangedImsi(String lastImsi) {
        boolean rtn = false;
        if (IMSI == null) {
            IMSI = "";
        }

        // When the stored value differs from the current one, the current IMSI is written back
        // through commonInfoAction so the next comparison uses it; for example, stored A and
        // current B gives true and stores B.
        if (!lastImsi.equals(IMSI)) {

            commonInfoAction.setValue(false, CommonInfo_enum.IMSI, IMSI);
            commonInfoAction.start(null);
            rtn = true;
        }

        return rtn;
    }

    private void nomalOrPhoneLogin() {

		// A pending user switch shows the manual form instead of any automatic login.
		if (curPhoneUser != null)
        {
            gotoLoginView();
			curPhoneLogin();
        } else {
            nomalLogin();
        }
    }

	private void curPhoneLogin() {
        }


    /**
     * 自动登录
     */
    private void nomalLogin() {
        // Route order: a changed IMSI requests a key when NetworkUtil.isCtNet holds; an unchanged
        // IMSI with stored accounts and a selected mUser logs in with stored credentials; no
        // stored accounts but an IMSI requests a key under the same network check; every other
        // case shows the manual form.
        isGetKeyForRegister = false;

        if (isImsiChanged) {
            if (Util.isEmpty(IMSI)) {
            }

            if (NetworkUtil.isCtNet(context)) {
                // Passing true as the second argument keeps the current loading text; the first
                // argument marks the key as being for login.
                getKey(false, true);
                udbAutoLogin();
            } else {
                gotoLoginView();
            }
        } else {
            if (!mIsDisAccountList.isEmpty()) {
                if (mUser != null) {
                    ECPLog.d("EEEE", "nomalLogin mIsDisAccountList=" + mIsDisAccountList.isEmpty());
                    loginGoneView();
                    setLogingText(R.string.surfing_cc_login_ing2);
                    // Once command 6 is sent, SharedStatic.user is filled with isLogin false and
                    // the page moves to the main page without waiting for the login result in case
                    // 5.
                    boolean result = SendLoginCMD(mUser.user_id, mUser.passwd, mUser.key);
                    if (result) {
                        Bundle b = new Bundle();
                        b.putString("account", mUser.user_id);
                        b.putString("password", mUser.passwd);
                        b.putString("ecpnumber", mUser.ecp_number);
                        b.putString("realName", mUser.realname);
                        b.putString("nickName", mUser.nickname);
                        b.putString("key", mUser.key);
                        b.putByteArray("img_blob_bt", mUser.img_blob);
                        b.putBoolean("isLogin", false);
                        SharedStatic.user = b;
                        GoToMainPage();
                    } else {
                        gotoLoginView();
                    }
                } else {
                    gotoLoginView();
                }
            } else if (!Util.isEmpty(IMSI)) {
                if (NetworkUtil.isCtNet(context)) {
                    getKey(false, true);
                    udbAutoLogin();
                } else {
                    gotoLoginView();
                }
            } else {
                gotoLoginView();
            }
        }
    }

    @Override
    public int enter(IUIPage<?> prePage) {
        // The IME manager is fetched here for the keyboard-hiding calls in the click and result
        // handlers.
        mInputMethodManager = (InputMethodManager) bActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A pending user switch queries the local account list directly; otherwise command 46 is
        // sent.
        if (curPhoneUser != null) {
            queryUserList();
        } else {
            bActivity.sendCMD(46, null);
        }
        // Coming back from ReSetPwdPage with both values present fills the form and logs in
        // straight away; acc[0] is the new password and acc[1] the account.
        if (null != prePage && (prePage instanceof ReSetPwdPage)) {
            String[] acc = ((ReSetPwdPage) prePage).getNewPwdAndAccount();
            if (null == acc || TextUtils.isEmpty(acc[0]) || TextUtils.isEmpty(acc[1])) {
                return 0;
            } else {
                mUserCompleteTextView.setText(acc[1]);
                mUserPwEditText.setText(acc[0]);
            }
            boolean isFirstLogin_b = CommonUtil.getLauncher(bActivity);
            Bundle bundle = new Bundle();
            bundle.putString("account", acc[1]);
            bundle.putString("password", acc[0]);
            bundle.putBoolean("isFirstLogin", isFirstLogin_b);
            bundle.putBoolean("canLogin", bActivity.canLogin);
            bActivity.sendCMD(6, bundle);
            startAnimationDialog();
        }
        return 0;
    }

    /**
     * Shows the form and hides both the loading text and the progress area.
     */
    private void gotoLoginView() {
        ECPLog.d("EEEE", "gotoLoginView");
        mLoginFrameView.setVisibility(View.VISIBLE);
        goneLogingText();
        mLoginProcessView.setVisibility(View.GONE);
    }

    /**
     * Hides the form and shows the progress area; the loading text is made visible separately by
     * setLogingText.
     */
    private void loginGoneView() {
        ECPLog.d("EEEE", "loginGoneView");
        mLoginFrameView.setVisibility(View.GONE);
        mLoginProcessView.setVisibility(View.VISIBLE);
    }

    /**
     * 网络不可用时提示设置网络
     * 
     * @param
     * @return void
     */
    private void udbAutoLogin() {
        // Only reports an unavailable network with a dialog; it sends no request itself.
        ECPLog.d("EEEE", "udbAutoLogin");
        if (!checkNetAvailable()) {
            checkNetDialog();
        }
    }

    /**
     * Stops the LoadingTextView, swaps the text, then starts it again, so the animation restarts
     * with the new message.
     */
    private void setLogingText(int resId) {
        if (null != mRunText) {
            mRunText.setVisibility(View.VISIBLE);
            mRunText.stop();
            mRunText.setText(resId);
            mRunText.start();
        }
    }

    private void goneLogingText() {
        if (null != mRunText) {
            mRunText.setVisibility(View.GONE);
        }
    }

    /**
     * query user list
     */
    private void queryUserList() {
        // Asks queryUserAction for the stored accounts, tagging the request with 18, the number
        // notifyView handles as query users.
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 18);
        queryUserAction.start(bundle);
    }

    /**
     * The SMS verify code and IMSI go out together as command 20.
     */
    private void getKeyByImsiVerify(String verityCode, String imsi) {
        Bundle btnRegist = new Bundle();
        btnRegist.putString("imsi", imsi);
        btnRegist.putString("authCode", verityCode);
        bActivity.sendCMD(20, btnRegist);
    }

    @Override
    public int leave(IUIPage<?> nextPage) {
        // Closes the animation dialog so it does not stay on screen over the next page.
        closeAnimationDialog();
        return 0;
    }

    /**
     * find all view by resource id
     * 
     * @param
     * @return void
     */
    private void findAllViewById() {
        // Runs only after curMyView is inflated; it also wires every listener, so running it twice
        // would add a second text watcher to each field.
        mLoginBtn = (Button) curMyView.findViewById(R.id.btn_login);
        mShowMoreAccoutBtn = (ImageButton) curMyView.findViewById(R.id.more_account_ib);
        mUserPwEditText = (EditText) curMyView.findViewById(R.id.passwEdit);
        mUserCompleteTextView = (AutoCompleteTextView) curMyView.findViewById(R.id.accountEdit);

        mLoginFrameView = curMyView.findViewById(R.id.login_two);
        mLoginProcessView = curMyView.findViewById(R.id.transition_three);
        mRunText = (LoadingTextView) curMyView.findViewById(R.id.runtext);
        mRegisterBtn = (Button) curMyView.findViewById(R.id.user_register_btn);
        forgetPswTv = (TextView) curMyView.findViewById(R.id.forget_psw);
        oneKeyLoginTv = (TextView) curMyView.findViewById(R.id.one_key_login);
        mLoginBtn.setOnClickListener(onClickListener);
        mShowMoreAccoutBtn.setOnClickListener(onClickListener);
        mRegisterBtn.setOnClickListener(onClickListener);
        // 用户名设置候选项点击事件
        mUserCompleteTextView.setOnItemClickListener(new AutoCompleteTextViewCilckEvent());
        // 设置用户名改变事件
        mUserCompleteTextView.addTextChangedListener(textChangedTextWatcher());
        mUserPwEditText.addTextChangedListener(textUserPswChangedTextWatcher());
        forgetPswTv.setOnClickListener(onClickListener);
        oneKeyLoginTv.setOnClickListener(onClickListener);
        mUserCompleteTextView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch switches the account field back to plain text input; returning false
                // lets normal touch handling such as focus and cursor placement continue.
                mUserCompleteTextView = (AutoCompleteTextView) v;
                mUserCompleteTextView.setInputType(InputType.TYPE_CLASS_TEXT);
                return false;
            }
        });
        // Initial loading message, shown until a login route replaces or hides it.
        setLogingText(R.string.login_starting);
    }

    private TextWatcher textChangedTextWatcher() {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the account also clears the password, so a password is not left behind
                // for a different account.
                if (s.toString().length() <= 0) {
                    if (0 == s.toString().length()) {
                        mUserPwEditText.setText("");
                        if (NetworkUtil.isCtNet(context)) {
                        }
                    }
                }

            }
        };
    }

    @Override
    public void dispose() {
        super.dispose();

        // Dropping the singleton reference lets getInstence create a new page next time.
        instance = null;
    }

    private TextWatcher textUserPswChangedTextWatcher() {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    private void showInputAcc() {
        // Asks for the account when the form has none; an empty entry shows a toast, any other
        // entry starts the password lookup.
        View mView = LayoutInflater.from(bActivity).inflate(R.layout.input_ecp_acc, null);
        final EditText mEditText = (EditText) mView.findViewById(R.id.input_ecp_acc);
        BaseAlertDialog mAlertDialog = new BaseAlertDialog.Builder(bActivity).setTitle(
                bActivity.getString(R.string.input_ecp_acc)).setView(mView).setPositiveButton(
                bActivity.getString(R.string.btn_text_sure), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String phone = mEditText.getText().toString();
                        if (TextUtils.isEmpty(phone)) {
                            CommonUtil.showToast(bActivity, R.string.login_psw_is_null);
                        } else {
                            findPwd(phone);
                        }
                    }

                }).setNegativeButton(bActivity.getString(R.string.btn_text_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();

        mAlertDialog.show();
        mAlertDialog.setCancelable(true);
    }

    /**
     * 重设密码
     */
    private void ResetPwd() {
        // Uses the typed account if there is one; otherwise it opens the input dialog first.
        String phone = mUserCompleteTextView.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showInputAcc();
        } else {
            findPwd(phone);
        }
    }

    private void findPwd(String account) {
        // Shows the animation, which case -1048484 closes when the lookup answer arrives, then
        // sends the account as command 201.
        startAnimationDialog();
        Bundle b = new Bundle();
        b.putString("login", account);
        bActivity.sendCMD(201, b);

    }

    private void GetSMS(String phone) {
        ECPLog.lhh_d("先发送请求验证码短信的要求到服务器");
        Bundle code = new Bundle();
        code.putInt("useWhich", 1);
        code.putInt("type", 3);
        code.putString("phone", phone);
        code.putBoolean("isfindpwd", true);
        bActivity.sendCMD(205, code);
    }

    /**
     * check net available
     * 
     * @param
     * @return boolean
     */
    private boolean checkNetAvailable() {
        return NetworkUtil.isNetAvailable(context);
    }

    /**
     * show checkNetDialog if net is unavailable
     * 
     * @param
     * @return void
     */
    private void checkNetDialog() {
        // Builds a new dialog only when none is showing; the positive button opens the wireless
        // settings and the negative one only closes.
        if (null == dialog || !dialog.isShowing()) {
            BaseAlertDialog.Builder mBuilder = new BaseAlertDialog.Builder(context);
            mBuilder.setMessage(R.string.connent_mode_unavailable);
            mBuilder.setTitle(R.string.net_is_null);
            mBuilder.setPositiveButton(R.string.btn_text_sure, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.cancel();
                    CommonUtil.startWirelessSettingsActivity(bActivity);
                }
            }).setNegativeButton(R.string.btn_text_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            dialog = mBuilder.create();
            dialog.show();

        }
    }

    private void toLogin() {
        ECPLog.d("EEEE", "toLogin");
        // Offline shows the network dialog. With both fields empty it falls back to one-key login
        // by IMSI, with exactly one empty it does nothing, and otherwise it sends the credentials
        // with any stored key for that account.
        if (!checkNetAvailable()) {
            checkNetDialog();
        } else {
            String account = mUserCompleteTextView.getText().toString();
            String psw = mUserPwEditText.getText().toString();
            if (Util.isEmpty(account) || Util.isEmpty(psw)) {
                if (Util.isEmpty(account) && Util.isEmpty(psw)) {
                    OnKeyLogin();
                }
            } else {
                SendLoginCMD(account, psw, getKey(account));
                ECPLog.Lz_d("发送登录命令");
                startAnimationDialog();
            }
        }
    }

    private String getKey(String account) {
        String key = "";
        // Linear search of the stored accounts by user_id; the first match wins, and with no match
        // the initial empty key is returned.
        for (User u : mIsDisAccountList) {
            if (u.user_id.equals(account)) {
                key = u.key;
                break;
            }
        }
        ECPLog.d("EEEE", "getKey " + account);
        return key;
    }

    private boolean SendLoginCMD(String account, String psw, String key) {
        // Clearing curPhoneUser here ends any pending user switch once a login is attempted.
        curPhoneUser = null;
        ECPLog.d("EEEE", "SendLoginCMD:" + account);
        boolean result = true;
        if (Util.isNotEmpty(account)) {
            boolean isFirstLogin_b = CommonUtil.getLauncher(bActivity);
            // All spaces are removed, so "138 0000" is sent as "1380000".
            String s = account.replaceAll(" ", "");
            Bundle bundle = new Bundle();
            bundle.putString("account", s);
            // Chooses the credential: password and key both present and equal sends the key only;
            // both present and different sends the password; only one present sends that one;
            // neither sends nothing and returns false. For example, psw "k1" with key "k1" sends
            // key "k1", while psw "abc" with key "k1" sends password "abc".
            if (Util.isNotEmpty(psw) && Util.isNotEmpty(key)) {
                if (psw.equals(key)) {
                    bundle.putString("key", key);
                } else {
                    bundle.putString("password", psw);
                }
            } else if (Util.isNotEmpty(psw) && Util.isEmpty(key)) {
                bundle.putString("password", psw);
            } else if (Util.isEmpty(psw) && Util.isNotEmpty(key)) {
                bundle.putString("key", key);
            } else {
                result = false;
            }
            if (result) {
                bundle.putBoolean("isFirstLogin", isFirstLogin_b);
                bundle.putBoolean("canLogin", bActivity.canLogin);
                bActivity.sendCMD(6, bundle);
            }
        } else {
            result = false;
        }
        // True means command 6 was sent, not that the login succeeded; the outcome arrives later
        // in case 5.
        return result;
    }

    /**
     * onKeyLogin
     * 
     * @param
     * @return void
     */
    private void OnKeyLogin() {

        // Does nothing offline. Without an IMSI, or when NetworkUtil.isCtNet is false, it shows a
        // toast; otherwise it logs in with a stored account bound to this IMSI, or requests a key
        // for it.
        if (checkNetAvailable()) {
            if (TextUtils.isEmpty(IMSI)) {
                CommonUtil.showToast(context, R.string.no_imsi);
            } else if (NetworkUtil.isCtNet(context)) {
                loginGoneView();
                setLogingText(R.string.surfing_cc_login_ing2);

                if (getECPUserByImsi(IMSI) && mUser != null) {
                    ECPLog.d("EEEE", "onClick 以前登录过，直接登录，不访问imsi接口");
                    boolean result = SendLoginCMD(mUser.user_id, mUser.passwd, mUser.key);
                    if (result) {
                        Bundle b = new Bundle();
                        b.putString("account", mUser.user_id);
                        b.putString("password", mUser.passwd);
                        b.putString("ecpnumber", mUser.ecp_number);
                        b.putString("realName", mUser.realname);
                        b.putString("nickName", mUser.nickname);
                        b.putString("key", mUser.key);
                        b.putByteArray("img_blob_bt", mUser.img_blob);
                        b.putBoolean("isLogin", false);
                        SharedStatic.user = b;
                        GoToMainPage();
                    }
                } else {
                    getKey(false, true);
                }
            } else {
                CommonUtil.showToast(context, R.string.gsm_imsi);
            }
        }
    }

    private boolean getECPUserByImsi(String imsi) {
        boolean bReturn = false;
        // Accounts missing an IMSI or key are skipped; the first match is shown in the form and
        // becomes mUser.
        for (User user : mIsDisAccountList) {
            if (TextUtils.isEmpty(user.imsi) || TextUtils.isEmpty(user.key)) {
                continue;
            }
            if (user.imsi.equals(imsi)) {
                bReturn = true;
                showAccountPasswordToUI(user);
                break;
            }
        }

        return bReturn;

    }

    /**
     * getKey acction
     * 
     * @param boolean
     *            register 用于区分获取key时时登录操作还是注册操作
     * @return void
     */
    private void getKey(boolean isForRegister, boolean isClickLoginBtn) {
        // Offline shows the form and the network dialog. Otherwise it records whether the key is
        // for registration, then uses command 44 when the network type is 3, or sends the IMSI as
        // command 205 for any other type.
        if (!checkNetAvailable()) {
            gotoLoginView();
            checkNetDialog();
        } else {
            isGetKeyForRegister = isForRegister;
            // Automatic routes pass true and keep the current loading text; only false resets it
            // to the starting message.
            if (!isClickLoginBtn) {
                ECPLog.d("EEEE", "getKey");
                setLogingText(R.string.login_starting);
            }
            if (NetworkUtil.getCurrentNetType(context) == 3) {
                ECPLog.d("EEEE", "TYPE_CTWAP!");
                bActivity.sendCMD(44, null);
            } else {
                // 发送获取接口
                Bundle bundle = new Bundle();
                bundle.putInt("useWhich", 0);
                bundle.putInt("type", 2);
                bundle.putString("phone", IMSI);
                bActivity.sendCMD(205, bundle);
            }
        }
    }

    /**
     * One listener for the clickable views, dispatched by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.more_account_ib: {
                    showMoreAccount(mIsDisAccountList);
                    break;
                }
                case R.id.forget_psw:
                    ResetPwd();
                    break;
                case R.id.btn_login:
                    toLogin();
                    CommonUtil.hideInputMethodManager(mInputMethodManager, mUserCompleteTextView);
                    CommonUtil.hideInputMethodManager(mInputMethodManager, mUserPwEditText);
                    break;
                case R.id.user_register_btn:
                    CommonUtil.hideInputMethodManager(mInputMethodManager, mUserCompleteTextView);
                    CommonUtil.hideInputMethodManager(mInputMethodManager, mUserPwEditText);

                    // A new RegisterPage is built on each click, unlike this page, which is a
                    // singleton.
                    RegisterPage registerPage = new RegisterPage(bActivity);
                    bActivity.changePage(registerPage, 0);
                    break;
                default:
                    break;
                }
        }
    };

    private void closeAnimationDialog() {
        // animationDialog is created in createView; before that, the null check makes this a
        // no-op.
        if (null != animationDialog) {
            animationDialog.closeAnimationDialog();
        }
    }

    private void startAnimationDialog() {
        // Same null guard as closeAnimationDialog, so this does nothing before createView has run.
        if (null != animationDialog) {
            animationDialog.show();
        }
    }

    private class AutoCompleteTextViewCilckEvent implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }

    /**
     * showMoreAccountInfo
     * 
     * @param
     * @return void
     */
    @SuppressWarnings("deprecation")
    private void showMoreAccount(final ArrayList<User> listdata) {
        // Shows no popup for a null or empty list.
        if (null == listdata || listdata.isEmpty()) {
            return;
        }
        ListView listView = new ListView(bActivity);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.setDivider(new ColorDrawable(Color.GRAY));
        listView.setSelector(android.R.drawable.list_selector_background);
        listView.setCacheColorHint(0);
        listView.setDividerHeight(1);
        // listdata is the same list object that reaches deleteSurfingCcUser, so entries removed
        // there are removed from the list this adapter holds.
        adapter = new AccountItemAdapter(bActivity, listdata);
        adapter.setItemDeleteListener(new AccountItemAdapter.ItemDeleteListener() {
            @Override
            public void onItemClick(View v, int position) {
                deleteSurfingCcUser(listdata, position);
            }
        });
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The popup matches the account field's width and drops down directly beneath it.
        showAcconutdialog = new PopupWindow(listView, mUserCompleteTextView.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        showAcconutdialog.setFocusable(true);
        showAcconutdialog.setBackgroundDrawable(bActivity.getResources().getDrawable(R.drawable.contact_change_popup_window_bg));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an account fills both fields, closes the popup and moves the cursor to
                // the end of the account text.
                User account = (User) parent.getItemAtPosition(position);
                showAccountAndPswToUi(account);
                showAcconutdialog.dismiss();
                Editable mEditable = mUserCompleteTextView.getText(); // 获得文本框中的内容
                if (mEditable != null) {
                    Selection.setSelection(mEditable, mEditable.length()); // 将光标移至文字末尾
                }
            }
        });
        showAcconutdialog.showAsDropDown(mUserCompleteTextView, 0, 0);
    }

    private void showAccountAndPswToUi(User user) {
        // Like showAccountPasswordToUI, this also sets mUser, so a later login uses the picked
        // account's stored key.
        mUser = user;
        mUserCompleteTextView.setText(user.user_id);
        mUserPwEditText.setText(user.passwd);
        if (Util.isEmpty(user.passwd)) {
            mUserPwEditText.setText(user.passwd);

        }
    }

    /**
     * ShowDeleteSurfingCcUserDialog
     * 
     * @param
     * @return void
     */
    private void deleteSurfingCcUser(ArrayList<User> data, int post) {
        // The list and index are kept in fields so the dialog's delete button can read them after
        // this method returns.
        mDeleteUserList = data;
        deleteAcconutPostion = post;
        View mContentView = LayoutInflater.from(bActivity).inflate(R.layout.dialog_delete_account, null);
        ((TextView) mContentView.findViewById(R.id.deletedis)).setText(bActivity.getResources()
                .getString(R.string.acc_delete_undis));
        ((TextView) mContentView.findViewById(R.id.userid)).setText(mDeleteUserList.get(deleteAcconutPostion).user_id);
        final CheckBox checkbox = (CheckBox) mContentView.findViewById(R.id.delallcheck);

        BaseAlertDialog deleteAccountPromptDialog = new BaseAlertDialog.Builder(bActivity).setView(mContentView)
                .setNegativeButton(R.string.btn_text_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.btn_text_del, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The checkbox picks the delete helper; both start deleteUserAction for
                        // the account's user_id with result code 20.
                        if (!checkbox.isChecked())
                        {
                            deleteSingleEcpUserOnlyAccount(mDeleteUserList, deleteAcconutPostion);
                        } else {
                            deleteSingleEcpUser(mDeleteUserList, deleteAcconutPostion);
                        }
                        // The entry is removed locally right away, before the asynchronous delete
                        // result; an emptied list closes the popup, and both adapters are told
                        // about the change.
                        mDeleteUserList.remove(deleteAcconutPostion);
                        if (mDeleteUserList.isEmpty()) {
                            showAcconutdialog.dismiss();
                        }
                        if (null != accAdapter) {
                            accAdapter.notifyDataSetChanged();
                        }
                        adapter.notifyDataSetChanged();

                        // Must run after the removal above so the form shows the new first account
                        // instead of the deleted one.
                        deleteAccountAfter();
                    }
                })
                .create();
        deleteAccountPromptDialog.setTitle(bActivity.getString(R.string.acc_delete_title));
        deleteAccountPromptDialog.show();
    }

    /**
     * deleteEcpUser (only account)
     */
    private void deleteSingleEcpUserOnlyAccount(ArrayList<User> deleteList, int position) {
        // Passes 20, the number notifyView handles as delete user, together with this page; a
        // successful result there re-queries the list.
        deleteUserAction.initDeleteUser(20, deleteList.get(position).user_id, this);
        deleteUserAction.start(null);

    }

    /**
     * deleteEcpUser
     */
    private void deleteSingleEcpUser(ArrayList<User> deleteList, int position) {
        // Same request as deleteSingleEcpUserOnlyAccount: the user_id with result code 20, started
        // without extra arguments.
        deleteUserAction.initDeleteUser(20, deleteList.get(position).user_id, this);
        deleteUserAction.start(null);
    }

    /**
     * deleteAccountAfter
     * 
     * @param
     * @return void
     */
    private void deleteAccountAfter() {
        // The shared list no longer holds the deleted entry, so the first remaining account is
        // shown; an empty list clears mUser and both fields.
        if (null != mIsDisAccountList && mIsDisAccountList.size() > 0) {
            showAccountPasswordToUI(mIsDisAccountList.get(0));
        } else {
            mUser = null;
            mUserCompleteTextView.setText("");
            mUserPwEditText.setText("");
        }
    }

    @Override
    public boolean handleBack() {
        // Sets the activity's closeProcessor flag before the default back handling runs.
        bActivity.closeProcessor = true;

        return super.handleBack();
    }
}
