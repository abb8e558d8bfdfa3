/*
 * Imports a batch of device SMS rows from a LoadSysSms2Task result into the message history with a
 * single batch insert and no push, attachment or roster handling. run filters and converts the
 * rows, guards each SMS id with a SharedStatic.tmp_map key, collects new messages into one list
 * and inserts it at the end. The sms_already_load checkpoint is written once, and a result is
 * committed only when the checkpoint moved past read_id.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;
import android.provider.Telephony.TextBasedSmsColumns;

import com.norsavik.base.core.task.Task;
import com.norsavik.external.android.contacts.phone.PhoneUtil;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;
import java.util.Date;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.Sms;
import logic.extenal.android.bean.Weight;
import logic.extenal.android.bean.enums.Config_enum;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.dao.Config_Dao;
import logic.extenal.android.dao.Message_History_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

/**
 * 合并消息Task 合并系统短信（旧方法）
 * 
 *
 */
public class MergeSmsTask extends Task {

	Config_Dao config_Dao;

	Message_History_Dao message_History_Dao;

	/**
	 * Task serial; MergeSmsResult uses the positive counterpart 65548.
	 */
	public static final int SerialNum = -65548;

	private KernelService bService;

	private ArrayList<Sms> list;

	private LoadSysSms2Task.LoadSysSmsTask2Result cmd;

	private int read_id;

	public MergeSmsTask(KernelService bService,LoadSysSms2Task.LoadSysSmsTask2Result cmd) {
		super(SerialNum);
		this.read_id = cmd.readid;
		this.bService = bService;
		this.list = cmd.list;
		this.cmd = cmd;
		config_Dao = new Config_Dao(bService);
		message_History_Dao = new Message_History_Dao(bService);
	}
	
	public void initTask() {
		isBloker = true;
		super.initTask();
	}

	@Override
	public int getSerialNum() {
        return SerialNum;
	}
	
	@Override
	public void run() throws Exception {

		ArrayList<Weight> weightlist = new ArrayList<Weight>();

		int message_History_id = 0;

		// Becomes the id of the last row queued for insert, and is put back to read_id if the
		// insert fails.
		int result_sms_id = read_id;

		int size = this.list.size();

		String sender = "";
		String content = "";
		try {

			boolean kong = false;

			int i = 0;
			// Resolved once for the whole batch; falls back to "-1" without a user or with an
			// empty account.
			String user_id = "-1";
			if (SharedStatic.user != null) {
				user_id = SharedStatic.user.getString("account");
				if (Util.isEmpty(user_id)) {
					user_id = "-1";
				}
			}
			// 首次加载时只合并最后100条短信
			if (result_sms_id == 0 && size >= 100) {
				kong = true;
			}

			ArrayList<Message_History> message_list = new ArrayList<Message_History>();
			for (Sms sms : this.list) {
				i++;

				// i counts from 1, so with 250 rows on first load rows 1 to 150 are skipped and
				// 151 to 250 are merged; with fewer than 100 rows nothing is skipped.
				if (kong && i <= (size - 100)) {
					continue;
				}
				int sms_id = sms.sms_id;
				content = sms.content;
				sender = sms.sender;
				long date = sms.date;
				int type = sms.type;
				int read = sms.read;
				
				if (Util.isNotEmpty(sender)) {
					
					//格式化电话号码
					sender = PhoneUtil.formatPhone(sender);
					
					Message_History message = new Message_History();
					message.msg_recv_id = String.valueOf(sms_id);
					message.user_id = user_id;
					message.content = content;
					message.created_time = new Date(date);
					message.type = Msg_type_enum.sms.getValue();
					message.dest_id = sender;
					message.dest_name = sender;
					// Inbox rows are unread only when read is 0; types other than inbox and sent
					// leave direction and status unset and are never queued.
					if (type == TextBasedSmsColumns.MESSAGE_TYPE_INBOX) {
						// 接收
						message.direction = Msg_direction_enum.I.getValue();
						switch (read) {
						case 0:
							// 未读
							message.status = Msg_status_enum.unreaded.getValue();
							break;
						case 1:
							// 已读
							message.status = Msg_status_enum.readed.getValue();
							break;
						default:
							message.status = Msg_status_enum.readed.getValue();
							break;
						}
					} else if (type == TextBasedSmsColumns.MESSAGE_TYPE_SENT) {
						// 发送
						message.direction = Msg_direction_enum.O.getValue();
						message.status = Msg_status_enum.sent.getValue();
					}

					if (type == TextBasedSmsColumns.MESSAGE_TYPE_INBOX || type == TextBasedSmsColumns.MESSAGE_TYPE_SENT) {

						// The process-wide "sms:<id>" guard prevents duplicates across runs. Keys
						// are removed again if the batch insert fails.
						if (SharedStatic.tmp_map.get("sms:" + sms_id) == null) {
							SharedStatic.tmp_map.put("sms:" + sms_id, sms_id);

							Weight w = new Weight();
							w.phone = sender;
							w.time = date;
							w.type = type;

							weightlist.add(w);
							// Rows are queued in list order, so the checkpoint ends at the id of
							// the last queued row.
							result_sms_id = sms_id;
							message_list.add(message);
						}
					}

				}
			}
			try {
				// The DAO's return value is reported as the message id in the result.
				message_History_id = this.message_History_Dao.addMessageHistories(message_list);
			} catch (Exception e) {
				// Frees every queued key so a later run can retry the same rows, then rethrows to
				// the outer handler.
				for (Message_History m : message_list) {
					SharedStatic.tmp_map.remove("sms:" + m.msg_recv_id);
				}
				result_sms_id = read_id;
				throw e;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The checkpoint is saved in finally; it stays at read_id when the insert throws.
			this.config_Dao.setConfigValue(Config_enum.sms_already_load, String.valueOf(result_sms_id));
		}
		// Released after the checkpoint is saved, on success and on failure.
		cmd.dispose();

		// Nothing is committed when no row was queued or the insert failed.
		if (result_sms_id > read_id) {
			Bundle b = new Bundle();
			b.putBoolean("ok", true);
			b.putString("message_id", String.valueOf(message_History_id));
			b.putString("account", sender);
			b.putString("nickName", sender);
			b.putString("content", content);
			commitResult(new MergeSmsResult(b, weightlist), CommitAction.WAKE_UP);
		}
	}

	/**
	 * Result wrapper; dispose clears its bundle and empties the Weight list built in run.
	 */
	public class MergeSmsResult extends AbstractLogicData {

		public static final int SerialNum = 65548;

		public Bundle bundle;
		public ArrayList<Weight> list;

		public MergeSmsResult(Bundle b, ArrayList<Weight> weightlist) {
			this.bundle = b;
			this.list = weightlist;
			this.disposable = false;
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void dispose() {
			if (this.bundle != null) {
				this.bundle.clear();
				this.bundle = null;
			}
			if (this.list != null) {
				this.list.clear();
				this.list = null;
			}
			super.dispose();
		}

	}

}
