/*
 * Sends outgoing SMS messages through the server and reports each result to the client on channel
 * 42. sendSMS builds the request Bundle, and start or start(E,int) sends it through
 * requestService. requestService saves that Bundle in SharedStatic.im_map under its message_id
 * before sending. When the ECP_SMS reply (serial 104) arrives, its cmdId is used to take the saved
 * Bundle back out of the map, and the message history row is marked sent if the reply is ok. ok
 * and code are then added to the Bundle before the client update.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.dao.Message_History_Dao;
import logic.extenal.android.dao.User_Dao;
import logic.io.net.protocol.cmd.ECP_SMS;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class SMSAction extends AbstractAction<KernelService> {
    final User_Dao user_Dao;
    final Message_History_Dao message_History_Dao;

    public SMSAction(KernelService baseService) {
        super(baseService);
        user_Dao = new User_Dao(baseService);
        message_History_Dao = new Message_History_Dao(bService);
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService service) {
        boolean ioHandle = true;
        switch (message.getSerialNum()) {
            case 104:
                ECP_SMS cmd = (ECP_SMS) message;
                Bundle b = new Bundle();
                // cmdId must be non-empty and numeric before it is used as a map key and parsed.
                // For example, "17" looks up the bundle saved for message_id 17 and updates
                // history row 17. Otherwise the client gets a new bundle holding only ok and code.
                if (Util.isNotEmpty(cmd.cmdId) && Util.isNumeric(cmd.cmdId)) {
                    // The saved request is removed on first response, so a second response with
                    // the same id finds null and keeps the fresh bundle.
                    Bundle saved = SharedStatic.im_map.remove(cmd.cmdId);
                    if (saved != null) {
                        b = saved;
                        ECPLog.Lz_d("ok:" + cmd.ok + " id:" + b.getInt("message_id") + " called:"
                                + (String) b.get("reciver"));
                    }
                    if (cmd.ok) {
                        // The history status is updated even when no saved bundle was found,
                        // because it depends only on cmdId and ok.
                        message_History_Dao.updateMessage_History_status(Integer.parseInt(cmd.cmdId), Msg_status_enum.sent.getValue());
                    }
                }
                b.putBoolean("ok", cmd.ok);
                b.putString("code", cmd.code);
                bService.updateClient(42, b);
                break;
            default:
                ioHandle = false;
                break;
        }
        return ioHandle;
    }

    @Override
    public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
        return false;
    }

    @Override
    public void create() {
    }

    /**
     * message_id defaults to 0 when absent from the Bundle, so every send without an id uses the
     * key "0" in im_map.
     */
    private void requestService(Bundle bundle, int time) {
        int message_id = bundle.getInt("message_id");
        String account = bundle.getString("account");
        String sender = bundle.getString("sender");
        String reciver = bundle.getString("reciver");
        String content = bundle.getString("content");

        ECP_SMS ecp_SMS = new ECP_SMS(account, sender, reciver, content, message_id);

        // 保存请求数据,收到响应时按message_id取回
        SharedStatic.im_map.put(String.valueOf(message_id), bundle);

        // A time of zero or less uses the overload without a time argument; a positive time is
        // passed in milliseconds, so 3 becomes 3000L.
        if (time <= 0) {
            bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
                    ecp_SMS, getBindSerial());
        } else {
            bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
                    ecp_SMS, getBindSerial(), time * 1000L);
        }

    }

    @Override
    public <E> void start(E e) {
        if (!SharedStatic.isApConnected) {
            return;
        }
        if (!(e instanceof Bundle)) {
            return;
        }

        Bundle bundle = (Bundle) e;

        requestService(bundle, 0);

    }

    public <E> void start(E e, int time) {
        if (!SharedStatic.isApConnected) {
            return;
        }
        if (!(e instanceof Bundle)) {
            return;
        }

        Bundle bundle = (Bundle) e;

        requestService(bundle, time);
    }

    /**
     * sendSMS only builds the Bundle; the caller must pass it to start to send it. With sign "ABC"
     * and content "hi", content becomes "hi [ABC]"; an empty or missing sign leaves content
     * unchanged.
     */
    public Bundle sendSMS(int message_id, String user_id, String ecp_num, String dest_id,
                          String content) {
        String sms_sign = user_Dao.getSms_sign(user_id);

        Bundle sms = new Bundle();
        sms.putInt("message_id", message_id);
        sms.putString("account", user_id);
        sms.putString("sender", ecp_num);
        sms.putString("reciver", dest_id);
        if (Util.isEmpty(sms_sign)) {
            sms.putString("content", content);
        } else {
            sms.putString("content", content + " [" + sms_sign + "]");
        }

        return sms;

    }
}
