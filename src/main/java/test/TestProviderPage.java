/*
 * A debug page with six buttons that exercises the app's content provider and DAOs, all handled by
 * the page's own onClick. The user button runs an insert, query, update and delete cycle on the
 * user table through the ContentResolver and logs each result. The fuse message button writes one
 * row through the provider and a second through Fuse_Message_Dao. The history button adds two
 * records through Message_History_Dao, and the delete button removes a user through User_Dao.
 * Every provider URI is the one authority string followed by a slash and a table name.
 */
package test;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import java.util.Calendar;
import java.util.Date;

import logic.extenal.android.bean.Fuse_Message;
import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.enums.Chat_type_enum;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.dao.Fuse_Message_Dao;
import logic.extenal.android.dao.Message_History_Dao;
import logic.extenal.android.dao.User_Dao;
import logic.external.android.x.base.AbstractUIPage;
import com.norsavik.external.android.contacts.phone.PhoneUtil;
import logic.util.logutil.ECPLog;

public class TestProviderPage extends AbstractUIPage<MainFrontActivity>
    implements View.OnClickListener {
  /**
   * Holds the one shared page, created on the first getInstence call.
   */
  private static TestProviderPage instence;

  /**
   * This is the base URI for every provider call. Each case appends a slash and a table name, for
   * example content plus /ecp.user for the user table.
   */
  private static final String content = "content://com.obtenex.android.ecp.PROVIDER_AUTHORITY";

  private Button bt_user, bt_roster_con, bt_roster_group, bt_fuse_message, bt_message_history,
      bt_del_user;

  private TestProviderPage(MainFrontActivity t) {
    super(t);
  }

  /**
   * Only the first call constructs the page; later calls return it and ignore their argument.
   */
  public static TestProviderPage getInstence(MainFrontActivity t) {
    if (instence == null) {
      instence = new TestProviderPage(t);
    }

    return instence;
  }

  /**
   * Unlike the other test pages, this method returns no cached view. Each call inflates a fresh
   * layout, replaces curMyView and rebinds all six buttons.
   */
  @Override public View createView(BaseActivity activity, int type) {
    // The cast requires the root of test_provider to be a LinearLayout, otherwise this line throws
    // ClassCastException.
    curMyView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.test_provider, null);

    bt_user = (Button) curMyView.findViewById(R.id.t_user);
    bt_user.setOnClickListener(this);

    bt_roster_con = (Button) curMyView.findViewById(R.id.t_roster_con);
    bt_roster_con.setOnClickListener(this);

    bt_roster_group = (Button) curMyView.findViewById(R.id.t_roster_group);
    bt_roster_group.setOnClickListener(this);

    bt_fuse_message = (Button) curMyView.findViewById(R.id.t_fuse_message);
    bt_fuse_message.setOnClickListener(this);

    bt_message_history = (Button) curMyView.findViewById(R.id.t_message_history);
    bt_message_history.setOnClickListener(this);

    bt_del_user = (Button) curMyView.findViewById(R.id.t_del_user);
    bt_del_user.setOnClickListener(this);

    return curMyView;
  }

  @Override public View updateView(int toStatus) {
    return null;
  }

  @Override public void notifyView(int cmd, Bundle bundle) {

  }

  @Override public int enter(IUIPage<?> preOriginalUIPage) {
    return 0;
  }

  @Override public int leave(IUIPage<?> nextUIPage) {
    return 0;
  }

  @Override public void onClick(View v) {

    String user_id;
    // One resolver, taken from the activity, serves every provider call below.
    ContentResolver contentResolver = bActivity.getContentResolver();
    Uri uri;
    switch (v.getId()) {
      case R.id.t_user:
        try {
          ContentValues values = new ContentValues();
          user_id = "13800000002";
          values.put("user_id", user_id);
          values.put("passwd", "000000");
          values.put("login_time", System.currentTimeMillis()); // NOT NULL in the user table
          // insert returns the new row's URI or null, and the query, update and delete steps run
          // only when a URI came back.
          uri = contentResolver.insert(
              Uri.parse(content + "/ecp.user"), values);
          ECPLog.Lz_d("uri=" + uri);

          if (uri != null) {
            // No selection is given, so every row in the table comes back and moveToFirst logs the
            // passwd of whichever row the provider returns first.
            Cursor c = contentResolver.query(
                Uri.parse(content + "/ecp.user"), new String[] {
                    "passwd"
                }, null, null, null);
            ECPLog.Lz_d("c=" + c);
            if (c != null) {
              c.moveToFirst();
              ECPLog.Lz_d(
                  "PASSWD=" + c.getString(c.getColumnIndex("passwd")));
              c.close();
            }

            // The insert's ContentValues is reused with only passwd changed, so the update also
            // writes the same user_id and login_time again to every row matching the selection.
            values.put("passwd", "111111");
            int i = contentResolver.update(
                Uri.parse(content + "/ecp.user"), values,
                "user_id = ? ", new String[] {
                    "13800000002"
                });
            ECPLog.Lz_d("i=" + i);

            // This removes every row with this user_id, including the one just inserted, and the
            // logged count is the number of rows deleted.
            int ii = contentResolver.delete(
                Uri.parse(content + "/ecp.user"),
                "user_id = ? ", new String[] {
                    "13800000002"
                });
            ECPLog.Lz_d("ii=" + ii);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;

      case R.id.t_roster_con:
        break;

      case R.id.t_roster_group:
        break;

      case R.id.t_fuse_message:
        ContentValues values = new ContentValues();
        user_id = "13800000003";
        values.put("user_id", user_id);
        values.put("fuse_message_name", "张三");
        // Both the provider row and the DAO row below store their time as epoch milliseconds.
        values.put("fuse_message_time",
            Calendar.getInstance().getTimeInMillis());
        values.put("fuse_message_from_moible", "13800000002");
        values.put("fuse_message_content", "今天星期一,心情真真好...");
        values.put("fuse_message_number", "13800000003");
        // The lookup key comes from reversing the number and then taking PhoneUtil's minimum match
        // key of the result.
        values.put("fuse_message_lookupkey", PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone("13800000003"))); // NOT NULL
        values.put("fuse_message_type",
            Chat_type_enum.notecpuser.getValue());
        values.put("fuse_message_status",
            Msg_status_enum.unreaded.getValue());

        uri = contentResolver.insert(
            Uri.parse(content + "/ecp.fuse_message"), values);
        ECPLog.Lz_d("fuse_message uri = " + uri.toString());

        // The second row goes through the DAO rather than the provider. It marks the chat type
        // ecpuser instead of notecpuser and appends the current time to the content, so each click
        // stores distinct text.
        Fuse_Message_Dao f_dao = new Fuse_Message_Dao(bActivity);
        Fuse_Message fuse_Message = new Fuse_Message();
        fuse_Message.user_id = "13800000003";
        fuse_Message.fuse_message_name = "张三";
        fuse_Message.fuse_message_time = new Date().getTime();
        fuse_Message.fuse_message_from_moible = "13800000002";
        fuse_Message.fuse_message_content = "今天星期一,心情真真好..." + new Date().getTime();
        fuse_Message.fuse_message_number = "13800000002";
        fuse_Message.fuse_message_type = Chat_type_enum.ecpuser.getValue();
        fuse_Message.fuse_message_status = Msg_status_enum.unreaded.getValue();
        // The unread count starts at 1, matching the single unread message this row represents.
        fuse_Message.fuse_message_ecp_unread_count = 1;
        f_dao.doaddFuse_Message(fuse_Message);

        break;
      case R.id.t_message_history:
        Message_History_Dao m_dao = new Message_History_Dao(bActivity);
        Message_History message_History = new Message_History();
        message_History.user_id = "13800000003";
        message_History.type = Msg_type_enum.im.getValue();
        // created_time takes a Date object here, whereas the fuse message fields take millisecond
        // longs.
        message_History.created_time = new Date();
        message_History.source_id = "13800000002";
        message_History.source_name = "李四";
        message_History.direction = Msg_direction_enum.I.getValue();
        message_History.dest_id = "13800000002";
        message_History.dest_name = "李四";
        message_History.content = "今天星期一,心情真真好..." + new Date().getTime();
        message_History.status = Msg_status_enum.unreaded.getValue();
        m_dao.doAddMessage_History(message_History);
        ECPLog.Lz_d("fuse_message uri = doaddFuse_Message");

        // The second record is built the same way as the first, with a separate DAO instance and a
        // fixed content string.
        Message_History_Dao m_dao1 = new Message_History_Dao(bActivity);
        Message_History message_History1 = new Message_History();
        message_History1.user_id = "13800000003";
        message_History1.type = Msg_type_enum.im.getValue();
        message_History1.created_time = new Date();
        message_History1.source_id = "13800000004";
        message_History1.source_name = "王五";
        message_History1.direction = Msg_direction_enum.I.getValue();
        message_History1.dest_id = "13800000004";
        message_History1.dest_name = "王五";
        message_History1.content = "今天星期二,心情真真好...13800000004";
        message_History1.status = Msg_status_enum.unreaded.getValue();
        m_dao1.doAddMessage_History(message_History1);
        ECPLog.Lz_d("fuse_message uri = doaddFuse_Message");

        break;
      case R.id.t_del_user:
        // The result of delUser is only logged; nothing else on this page depends on it.
        User_Dao u_dao = new User_Dao(bActivity);
        ECPLog.Lz_d("User_Dao delUser =" + u_dao.delUser("13800000005"));
        break;
    }
  }
}
