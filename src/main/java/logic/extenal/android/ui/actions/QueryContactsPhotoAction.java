/*
 * Loads one contact's photo record on a background task and, when the stored image data is
 * missing, asks the activity to fetch it. initUpdatePhoto sets the contact, the user and the
 * target view, and it must run before start, which queues a QueryTask. run reads the photo through
 * Contact_Dao. ioHandle sends command 38 when the blob is missing and then signals
 * updateUIHandler.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.MainFrontActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.Contact;
import logic.extenal.android.bean.Photo;
import logic.extenal.android.dao.Contact_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.logutil.ECPLog;

/**
 * 描述：异步查询联系人Photo信息操作
 */

public class QueryContactsPhotoAction extends AsyncUIAction<MainFrontActivity> {

    Contact_Dao contact_Dao;
    Contact contact;
    ImageView headImg;
    String user_id;

    /**
     * contact_Dao is not built here; initUpdatePhoto creates a new one on each call.
     */
    public QueryContactsPhotoAction(MainFrontActivity activity) {
        super(activity);
    }

    public void initUpdatePhoto(Contact contact, String user_id, ImageView imgView){
        contact_Dao = new Contact_Dao(bActivity);
        this.contact = contact;
        this.user_id = user_id;
        this.headImg = imgView;
    }

    @Override
    public <E> void start(E input) {
        // Each start queues a new task that reads contact and user_id when it runs.
        bActivity.ioAService.requestService(new QueryTask(), true, getBindSerial());
    }

    @Override
    public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
        boolean handled = true;
        switch (taskResult.getSerialNum()) {
            case QueryTask.SerialNum:
                // A failure is only logged, and no UI message follows.
                ECPLog.dzp_d("QueryContactsPhotoAction exception!!!");
                break;
            default:
                // 未处理
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService service) {
        boolean handled = true;
        switch (message.getSerialNum()) {
            case QueryResult.SerialNum:
                Message msg = new Message();
                final QueryResult queryResult = (QueryResult) message;
                msg.what = -1048564;
                Photo photo = queryResult.pResult;
                // 本地没有图片数据时请求下载
                if (photo != null && photo.blob == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("contact_id", photo.contact_id);
                    bundle.putString("account", contact.ecp_account);
                    bundle.putString("filename", photo.path);
                    bundle.putInt("img_id", photo.img_id);
                    bundle.putInt("img_otherid", photo.local_photo_id);
                    bActivity.sendCMD(38, bundle);
                }
                // The refresh message -1048564 is sent in every case, whether or not a download
                // was requested.
                bActivity.updateUIHandler.sendMessage(msg);
                break;
            default:
                // 未处理
                handled = false;
                break;
        }
        return handled;
    }

    final class QueryTask extends Task {

        public final static int SerialNum = -131073;

        public QueryTask() {
            super(0);
        }

        @Override
        public void initTask() {
            isBloker = true;
            super.initTask();
        }

        @Override
        public void run() throws Exception {
            QueryResult result = new QueryResult();
            // contact.id and user_id come from initUpdatePhoto.
            result.pResult = contact_Dao.getContact_IMG(contact.id, user_id);

            commitResult(result, CommitAction.WAKE_UP);
        }

        @Override
        public int getSerialNum() {
            return SerialNum;
        }

    }

    /**
     * Carries the photo record from run to ioHandle.
     */
    final class QueryResult extends AbstractAsyncUIData {

        public static final int SerialNum = 131087;
        Photo pResult;

        @Override
        public int getSerialNum() {
            return SerialNum;
        }

        @Override
        public void dispose() {
            pResult = null;
            super.dispose();
        }

    }

    @Override
    public void create() {
    }

}
