/*
 * Reads the current user's system settings from the local database and delivers them to whichever
 * screen asked for them. One of the init methods must run before start. It sets cmd and the user
 * id, and every method except the dialog one also sets the target page. start then queues a
 * GetSystemSetTask, which loads the settings through System_Dao. ioHandle takes the resulting
 * GetSystemSetResult and passes the settings to the page that cmd selects. It then sends cmd as
 * the message code to the activity's UI handler, so each screen can react to its own code.
 */
package logic.extenal.android.ui.actions;

import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.conversation.NewMessagePage;
import com.obdenix.android.framework.page.conversation.message.MessagePage;
import com.obdenix.android.framework.page.digital.MsgInfoSetPage;
import com.obdenix.android.framework.page.digital.UserInfoSetPage;
import com.obtenex.android.ecp.MessageDialogActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.enums.SystemSetInfo;
import logic.extenal.android.dao.System_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.logutil.ECPLog;

public class GetSystemSetAction extends AsyncUIAction<BaseActivity> {

    /**
     * The page fields keep their values across init calls; ioHandle reads only the one that
     * matches the current cmd.
     */
    private MsgInfoSetPage msgInfoSetPage;
    private UserInfoSetPage userInfoSetPage;
    private MessagePage messagePage;
    private NewMessagePage newMessagePage;
    private System_Dao system_Dao;

    private int cmd;//本Action可能被多个界面调用，这里要指定是哪个界面调用的此Action
    /**
     * start copies this into a new task, so changing it later does not affect a task already
     * queued.
     */
    private String userId;


    public GetSystemSetAction(BaseActivity baseActivity) {
        super(baseActivity);
        system_Dao = new System_Dao(baseActivity);

    }

    /**
     * ioHandle reads msgInfoSetPage only when cmd is 85; with any other cmd, the page set here is
     * not used.
     */
    public void init(int cmd, MsgInfoSetPage msgInfoSetPage, String user_id) {
        this.cmd = cmd;
        userId = user_id;
        this.msgInfoSetPage = msgInfoSetPage;
    }

    /**
     * userInfoSetPage is read only when cmd is 86.
     */
    public void initForOut(int cmd, UserInfoSetPage userInfoSetPage, String user_id) {
        this.cmd = cmd;
        userId = user_id;
        this.userInfoSetPage = userInfoSetPage;
    }

    /**
     * messagePage is read only when cmd is 87.
     */
    public void initForMessagePage(int cmd, MessagePage messagePage, String user_id) {
        this.cmd = cmd;
        userId = user_id;
        this.messagePage = messagePage;
    }
 /**
  * newMessagePage is read only when cmd is 88.
  */
 public void initForNewMessagePage(int cmd, NewMessagePage messagePage, String user_id) {
        this.cmd = cmd;
        userId = user_id;
        this.newMessagePage = messagePage;
    }

    /**
     * No page is stored; for cmd 89 ioHandle hands the settings to bActivity itself.
     */
    public void initForMessageDialog(int cmd, String user_id) {
        this.cmd = cmd;
        userId = user_id;
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService service) {

        boolean isHandled = true;

        switch (message.getSerialNum()) {

            case GetSystemSetResult.SerialNum: {
                final GetSystemSetResult getSystemSetResult = (GetSystemSetResult) message;
                ECPLog.lhh_d("获取的系统设置=" + getSystemSetResult.info);
                Message msg = new Message();
                // The message code is cmd itself; a cmd outside 85 to 89 matches no case, but the
                // message is still sent.
                msg.what = cmd;
                switch (cmd) {
                    case 85:
                        msgInfoSetPage.setSystemSetInfo(getSystemSetResult.info);
                        ECPLog.lhh_d("消息设置获取的系统设置=" + getSystemSetResult.info);

                        break;
                    case 86:
                        userInfoSetPage.setSystemSetInfo(getSystemSetResult.info);
                        ECPLog.lhh_d("设置获取的系统设置=" + getSystemSetResult.info);

                        break;
                    case 87:
                        messagePage.setSystemSetInfo(getSystemSetResult.info);
                        ECPLog.lhh_d("会话页面获取的系统设置=" + getSystemSetResult.info);

                        break;
                    case 88:
                        newMessagePage.setSystemSetInfo(getSystemSetResult.info);
                        ECPLog.lhh_d("新建消息页面获取的系统设置=" + getSystemSetResult.info);

                        break;

                    case 89:
                        ((MessageDialogActivity) bActivity).setSystemSetInfo(getSystemSetResult.info);
                        ECPLog.lhh_d("对话框获取的系统设置=" + getSystemSetResult.info);

                        break;
                }
                bActivity.getUIHandler().sendMessage(msg);
            }
            break;

            default:
                isHandled = false;
                break;
        }

        return isHandled;
    }

    @Override
    public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
        return false;
    }

    @Override
    public void create() {

    }

    @Override
    public <E> void start(E e) {

        // A new task is built on each call; if no init method ran, userId is null and cmd is 0.
        bActivity.ioAService.requestService(new GetSystemSetTask(userId), true, getBindSerial());


    }


    public class GetSystemSetResult extends AbstractAsyncUIData {

        public static final int SerialNum = 131103;

        public SystemSetInfo info;

        @Override
        public int getSerialNum() {
            return SerialNum;
        }


        @Override
        public void dispose() {
            info = null;
            super.dispose();
        }

    }

    /**
     * 获取系统设置
     */
    public final class GetSystemSetTask extends Task {

        public static final int SerialNum = -131103;
        String user_id;

        public GetSystemSetTask(String user_id) {
            super(0);
            this.user_id = user_id;


        }


        @Override
        public void run() throws Exception {

            final GetSystemSetResult result = new GetSystemSetResult();


            // Whatever getSystem returns, null included, is committed unchanged and passed as is
            // to the chosen page.
            result.info = system_Dao.getSystem(user_id);

            commitResult(result, Task.CommitAction.WAKE_UP);

        }

        @Override
        public int getSerialNum() {
            return SerialNum;
        }

    }


}
