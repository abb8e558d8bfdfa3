/*
 * Routes messages posted to one activity's Handler by msg.what. Depending on the code, a branch
 * updates shared state in SharedStatic or CacheUtil, shows a toast, schedules a contact query, or
 * passes the code and a Bundle to the activity's current page through notifyView. The Bundle is
 * taken from msg.getData() only when arg1 is 1. Some branches instead build a fresh Bundle from
 * msg.obj or arg2 before forwarding. Most forwarding branches first check that curPage is
 * non-null, so a message that arrives while no page is set is dropped. Codes without a case fall
 * to default and are ignored.
 */
package logic.external.android.x.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.digital.DigitalTabPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.MessageDialogActivity;
import com.obtenex.android.ecp.R;

import java.util.concurrent.TimeUnit;

import logic.extenal.android.dao.cache.CacheUtil;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.PermissionUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

// Dispatches incoming messages to the current page of the activity
public class ReceiverHandler extends Handler {
    /**
     * The activity whose curPage receives forwarded data. Codes 0, 146 and -1048496 cast it to
     * MainFrontActivity, and code 21 casts it to MessageDialogActivity, so it must be of that type
     * whenever those codes arrive.
     */
    BaseActivity activity;

    /**
     * The no-argument Handler constructor binds to the Looper of the calling thread, so this
     * object must be created on a thread that has a Looper, and every branch of handleMessage then
     * runs on that thread.
     */
    public ReceiverHandler(BaseActivity bt) {
        super();
        activity = bt;
    }

    @Override
    public void handleMessage(Message msg) {
        // b stays null unless the sender sets arg1 to 1. Branches that read b directly (codes 4,
        // 5, 9, 10, 29, 39, 63 and -1048555) therefore need arg1 == 1. The plain forwarding
        // branches simply hand null to the page when arg1 is anything else.
        Bundle b = null;
        if (msg.arg1 == 1) {
            b = msg.getData();
        }
        switch (msg.what) {
            case 0:
                // Code 0 acts only for a MainFrontActivity, and only while both canLogin and
                // isFirst are true. Clearing isFirst right after gotoLoginPage makes a repeated
                // code 0 do nothing, so the login page opens once per period in which isFirst is
                // true.
                if (activity instanceof MainFrontActivity) {
                	if(((MainFrontActivity)activity).canLogin && ((MainFrontActivity)activity).isFirst){
                		ECPLog.dzp_d("handleMessage --------------------------");
                        MainFrontActivity mActivity = (MainFrontActivity)activity;
                       
                        // gotoLoginPage is called before isFirst is cleared, so if it throws,
                        // isFirst stays true and the next code 0 tries again.
                        mActivity.gotoLoginPage();
                        ((MainFrontActivity)activity).isFirst = false;
                	}
                }

                break;
            case 2:
                // The online toast needs both a current page and SharedStatic.isAllocOk. Code 2
                // never reaches notifyView, so the page itself is not told.
                if (activity.curPage != null) {
                	if(SharedStatic.isAllocOk)
                	{
                		Toast t = Toast.makeText(activity,
                                R.string.test_toast_online, Toast.LENGTH_SHORT);
                        t.show();
                	}
                    
                }
                break;
            case 4:
            case 5:
                // store the logged-in user's data
                if (activity.curPage != null) {
                    // The user fields are written only when ok is true, but the page is notified
                    // either way and can react to a failed result. With no current page, nothing
                    // is stored at all, even on success.
                    if (b.getBoolean("ok")) {
                        // SharedStatic.user is created once and then reused, so each later success
                        // overwrites these seven keys, and keys put there by other branches stay
                        // as they were.
                        if (SharedStatic.user == null) {
                            SharedStatic.user = new Bundle();
                        }
                        SharedStatic.user.putString("account", b.getString("account"));
                        SharedStatic.user.putString("password", b.getString("password"));
                        SharedStatic.user.putBoolean("isLogin", b.getBoolean("isLogin"));
                        SharedStatic.user.putString("ecpnumber", b.getString("ecpnumber"));
                        SharedStatic.user.putString("realName", b.getString("realName"));
                        SharedStatic.user.putString("nickName", b.getString("nickName"));
                        // A key missing from b comes back as null, and that null is stored under
                        // the same key, just as for the string fields above.
                        SharedStatic.user.putByteArray("img_blob_bt", b.getByteArray("img_blob_bt"));
                    }
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 9:
                // Code 9 writes only three of the profile fields, and it writes them even when no
                // page is set. It notifies the page only on success; a failed result is dropped
                // without any notice.
                if (b.getBoolean("ok")) {
                    if (SharedStatic.user == null) {
                        SharedStatic.user = new Bundle();
                    }
                    SharedStatic.user.putString("ecpnumber", b.getString("ecpnumber"));
                    SharedStatic.user.putString("realName", b.getString("realName"));
                    SharedStatic.user.putString("nickName", b.getString("nickName"));
                    if (activity.curPage != null) {
                        activity.curPage.notifyView(msg.what, b);
                    }
                }
                break;
            case 10:
                // This branch needs a non-null b, because it is not checked before use.
                String permission = b.getString("permission");
                // SharedStatic.permissions is replaced only for a non-empty string longer than 10
                // characters. For example, an 11-character string is parsed by PermissionUtil,
                // while a 10-character one leaves the old permissions in place. The page is
                // notified in both cases.
                if (Util.isNotEmpty(permission)) {
                    if (permission.length() > 10) {
                        SharedStatic.permissions = PermissionUtil.getPermissions(permission);
                    }
                }
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 12:
            	ECPLog.lhh_d("\u6d88\u606f\u8fdb\u6765");
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 13:
                if (activity.curPage != null) {
                    // The page's toString is logged before forwarding, so the log shows which page
                    // received code 13; code 14 below does the same.
                    ECPLog.Lz_d("querykey : " + activity.curPage.toString());
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 14:
                if (activity.curPage != null) {
                    ECPLog.Lz_d("create user : " + activity.curPage.toString());
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            // Codes 17 and 18 each forward b unchanged. They sit in separate cases but behave
            // identically to the grouped forwarding branches.
            case 17:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 18:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 19:
                if (activity.curPage != null) {
                    // The cast unboxes msg.obj, so code 19 needs a non-null Boolean there. The
                    // Bundle from getData is discarded and replaced by one holding only
                    // key_update_user.
                    boolean update_ok = (Boolean) msg.obj;
                    b = new Bundle();
                    b.putBoolean("key_update_user", update_ok);
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 20:
                if (activity.curPage != null) {
                    // Code 20 follows the same rule as code 19: obj must be a non-null Boolean,
                    // and the page receives only key_delete_user.
                    boolean delete_ok = (Boolean) msg.obj;
                    b = new Bundle();
                    b.putBoolean("key_delete_user", delete_ok);
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 21:
                // Code 21 does not call notifyView; it rebuilds the dialog through setupView.
                // curPage serves only as the gate, and the cast requires the activity to be a
                // MessageDialogActivity whenever a page is set.
                if (activity.curPage != null) {
                    ((MessageDialogActivity) activity).setupView();
                }
                break;
            case 23:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            // The negative code -1048477 shares the branch of code 24, and both forward b exactly
            // as received.
            case -1048477:
            case 24:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 25:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 29:
                if (activity.curPage != null) {
                    // getInt returns 0 when contact_id is absent, so the cache write is skipped
                    // for a missing id as well as for a missing photo. For example, contact_id 42
                    // with a 1,024-byte photo is cached under 42. The page is notified whether or
                    // not anything was cached.
                    int contact_id = b.getInt("contact_id");
                    byte[] head_photo = b.getByteArray("img_blob_bt");
                    if (contact_id > 0 && head_photo != null) {
                        CacheUtil.addPhoto(contact_id, head_photo);
                    }
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 30:
            // Code 4096 shares the forwarding branch of code 30, as codes 31 and 93 share the next
            // one.
            case 4096:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 31:
            case 93:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 34:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 39:
                // Code 39 reports only failure: a toast appears when ok is false, nothing happens
                // when ok is true, and the page is not notified even when one is set.
                if (!b.getBoolean("ok")) {
                    CommonUtil.showToast(activity, "\u4fee\u6539\u7fa4\u6d88\u606f\u63a5\u6536\u5931\u8d25");
                }
                break;
            case 40:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 80:
            case 44:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 46:
            case 45:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 48:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 49:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 57:
            case 53:
                if (activity.curPage != null) {
                    // Codes 53 and 57 carry their data in arg2 and obj rather than in getData.
                    // arg2 becomes bundle_message_id, and obj, which must be a String or null,
                    // becomes bundle_message_recv_id. The page receives the new Bundle b1, so
                    // anything in getData is discarded.
                    int id = msg.arg2;
                    String msg_id = (String) msg.obj;

                    Bundle b1 = new Bundle();
                    b1.putInt("bundle_message_id", id);
                    b1.putString("bundle_message_recv_id", msg_id);

                    activity.curPage.notifyView(msg.what, b1);
                }
                break;
            case 54:
                if (activity.curPage != null) {
                    // Code 54 follows the same pattern as 53 and 57, but uses the group keys
                    // bundle_group_message_id and bundle_group_message_recv_id.
                    int id = msg.arg2;
                    String msg_id = (String) msg.obj;

                    Bundle b1 = new Bundle();
                    b1.putInt("bundle_group_message_id", id);
                    b1.putString("bundle_group_message_recv_id", msg_id);
                    activity.curPage.notifyView(msg.what, b1);
                }
                break;
            case 56:
                if (activity.curPage != null) {
                    // Code 56 fills the same two keys as codes 53 and 57, so a page can read all
                    // three codes the same way.
                    int id = msg.arg2;
                    String msg_id = (String) msg.obj;

                    Bundle b1 = new Bundle();
                    b1.putInt("bundle_message_id", id);
                    b1.putString("bundle_message_recv_id", msg_id);
                    activity.curPage.notifyView(msg.what, b1);
                }
                break;
            case 55:
                if (activity.curPage != null) {
                    int id = msg.arg2;
                    String msg_id = (String) msg.obj;

                    // Code 55 builds the group-key Bundle in b itself rather than in a separate
                    // b1. The page sees the same two keys as for code 54.
                    b = new Bundle();
                    b.putInt("bundle_group_message_id", id);
                    b.putString("bundle_group_message_recv_id", msg_id);

                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 51:
                // Logging curPage before the null check does not throw when it is null, because
                // string concatenation writes the text null.
                ECPLog.dzp_d("activity.curPage" + activity.curPage);
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 60:
                ECPLog.dzp_d("activity.curPage" + activity.curPage);
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 63:
                // remember the download url per type
                if (b.getBoolean("ok")) {
                    String type = b.getString("type");
                    if (Util.isNotEmpty(type)) {
                        SharedStatic.store_url_map.put(type, b.getString("update_url"));
                    }
                }
                break;
            case 64:
                ECPLog.dzp_d("activity.curPage" + activity.curPage);
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 61:
                ECPLog.dzp_d("activity.curPage" + activity.curPage);
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 66:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 67:
            case 68:
                if (activity.curPage != null) {
                    // Unlike codes 19 and 20, codes 67 and 68 default to false when obj is null,
                    // though an obj that is not a Boolean still fails the cast. The page gets a
                    // new Bundle holding only ok.
                    boolean ok = false;
                    if (msg.obj != null) {
                        ok = (Boolean) msg.obj;
                    }
                    b = new Bundle();
                    b.putBoolean("ok", ok);
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 69:
                ECPLog.dzp_d("activity.curPage" + activity.curPage);
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 71:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 85:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 90:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case -1048484:
            case 107:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 135:
                if (activity.curPage != null) {
                    // has_new_app defaults to false when obj is null, and the page receives only
                    // that flag, never the getData contents.
                    boolean has_new_app = false;
                    if (msg.obj != null) {
                        has_new_app = (Boolean) msg.obj;
                    }
                    b = new Bundle();
                    b.putBoolean("has_new_app", has_new_app);
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case -1048561:
                if (activity.curPage != null) {
                    // has_new_message follows the same rule: false when obj is null, otherwise the
                    // unboxed Boolean.
                    boolean has_new_message = false;
                    if (msg.obj != null) {
                        has_new_message = (Boolean) msg.obj;
                    }
                    b = new Bundle();
                    b.putBoolean("has_new_message", has_new_message);
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 4097:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 4098:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 91:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 108:
                // The log call only records that code 108 arrived; forwarding below is the same as
                // for the plain codes.
                ECPLog.dzp_d("ReceiverHandl ---------- boom --------");
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 4108:
                // Nothing is forwarded here: the page gets a null Bundle whatever the message
                // carried. It is dropped when there is no current page.
                if (activity.curPage != null) {
                    activity.curPage.notifyView(4108, null);
                }
                break;
            case 72:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 73:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 75:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 76:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 77:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 78:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 146:
                ECPLog.dzp_d("\u5e38\u7528\u8054\u7cfb\u4eba\u6709\u5237\u65b0+++++++++++++++");
                // reload all contacts after a short delay
                if (SharedStatic.user != null) {
                    ((MainFrontActivity) activity).queryContactsAction.isGetAll = true;
                    // Code 146 runs without a current page but only once a user is stored, and it
                    // requires a MainFrontActivity. The query arguments carry the stored account
                    // and a mask of -1L, which in two's complement has all 64 bits set. start is
                    // given a delay of 3 with TimeUnit.SECONDS.
                    Bundle args = new Bundle();
                    args.putString("account", SharedStatic.user.getString("account"));
                    args.putLong("mask", -1L);
                    ((MainFrontActivity) activity).queryContactsAction.start(args, 3L, TimeUnit.SECONDS);
                }
                break;
            case 47:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 62:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case -1048555:
                if (activity.curPage != null) {
                    // getInt logs 0 when http_status is missing. Because this branch reads b, it
                    // needs the sender to set arg1 to 1.
                    ECPLog.d("dddd", "ReceiverHandler:" + b.getInt("http_status"));
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case -1048496:
                if (activity.curPage != null) {
                    // Code -1048496 uses curPage only as a gate. The data goes to the
                    // DigitalTabPage instance obtained for the activity, whose view is created
                    // with 0 before notifyView, so that page is built before it receives the code.
                    // The cast requires a MainFrontActivity.
                    DigitalTabPage digitalTabPage = DigitalTabPage.getInstence((MainFrontActivity) activity);
                    digitalTabPage.createView(activity, 0);
                    digitalTabPage.notifyView(msg.what, b);
                }
                break;
            case 112:
                if (activity.curPage != null) {
                    b = new Bundle();
                    int change_id = 0;
                    if (msg.obj != null) {
                        // obj is converted to text and then parsed, so an Integer 7 or a String
                        // "7" both give id 7. Text that is not a decimal int, such as "7a", throws
                        // NumberFormatException, and a null obj gives id 0.
                        change_id = Integer.parseInt(msg.obj.toString());
                    }
                    b.putInt("id", change_id);
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 111:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 59:
                ECPLog.dzp_d("activity.curPage" + activity.curPage);
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 110:
                ECPLog.dzp_d("activity.curPage" + activity.curPage);
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 58:
                ECPLog.dzp_d("activity.curPage" + activity.curPage);
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 109:
                ECPLog.dzp_d("activity.curPage" + activity.curPage);
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case -1048572:
            case -1048504:
            case -1048501:
            case -1048489:
            case -1048488:
            case -1048487:
            case -1048481:
            case -1048476:
            case 43:
            case 147:
                // Each label in this group logs curPage and then forwards b unchanged, the same as
                // the single-label branches above.
                ECPLog.dzp_d("activity.curPage" + activity.curPage);
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case -1048573:
            case -1048559:
            case 41:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case -1048567:
            case -1048564:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case -1048566:
            case -1048565:
            case -1048560:
            case -1048557:
            case -1048556:
            case -1048552:
            case -1048551:
            case -1048547:
            case -1048546:
            case -1048545:
            case -1048544:
            case -1048543:
            case -1048542:
            case -1048541:
            case -1048528:
            case -1048527:
            case -1048526:
            case -1048525:
            case -1048524:
            case -1048523:
            case -1048522:
            case -1048521:
            case -1048520:
            case -1048519:
            case -1048518:
            case -1048517:
            case -1048514:
            case -1048513:
            case -1048509:
            case -1048508:
            case -1048507:
            case -1048506:
            case -1048503:
            case -1048502:
            case -1048500:
            case -1048499:
            case -1048498:
            case -1048492:
            case -1048483:
            case -1048482:
            case 35:
            case 36:
            case 37:
            case 42:
            case 50:
            case 74:
            case 81:
            case 94:
                // Every code in this group forwards b unchanged. A new code that needs only
                // forwarding can join any such group, but the same label may appear only once in a
                // switch, or compilation fails.
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case -1048550:
            case -1048549:
            case -1048548:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case -1048540:
            case -1048516:
            case -1048515:
            case -1048510:
            case 38:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case -1048539:
            case -1048535:
                // These codes are dropped when there is no current page.
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case -1048537:
            case -1048536:
            case -1048534:
            case -1048530:
            case -1048505:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case -1048495:
            case -1048494:
            case -1048493:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 83:
            case 84:
            case 92:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 95:
            case 223:
                // Codes 95 and 223 are also dropped when there is no current page.
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 96:
                if (activity.curPage != null) {
                    activity.curPage.notifyView(msg.what, b);
                }
                break;
            case 204:
                // Without braces, only the notifyView call is guarded by the if. A second
                // statement added beneath it would run even when curPage is null.
                if (activity.curPage != null)
                    activity.curPage.notifyView(msg.what, b);
                break;
            case 205:
                // Code 205 is likewise dropped when there is no current page.
                if (activity.curPage != null)
                    activity.curPage.notifyView(msg.what, b);
                break;
            case 206:
                if (activity.curPage != null)
                    activity.curPage.notifyView(msg.what, b);
                break;
            case 209:
                if (activity.curPage != null)
                    activity.curPage.notifyView(msg.what, b);
                break;
            case 217:
            case 218:
            case 219:
                if (activity.curPage != null)
                    activity.curPage.notifyView(msg.what, b);
                break;
            case 220:
                // The log only records code 220; as for other codes, the page is notified only
                // when one is set.
                ECPLog.fw_d("+++++++++\u5f3a\u5236\u5347\u7ea7\u5931\u8d25 \u9000\u51fa\u7a0b\u5e8f++++++++");
                if (activity.curPage != null)
                    activity.curPage.notifyView(msg.what, b);
                break;
            case 221:
            case 222:
                if (activity.curPage != null)
                    activity.curPage.notifyView(msg.what, b);
                break;
            case 228:
                if (activity.curPage != null)
                    activity.curPage.notifyView(msg.what, b);
                break;
            // Any code not listed is ignored without logging, even when it carries a Bundle, so a
            // new sender code needs its own case before a page can see it.
            default:
                break;
        }
    }

}
