/*
 * Imports a batch of device SMS rows, taken from a LoadSysSms2Task result, into the message
 * history one row at a time, then reports the newest stored message to listeners. run walks the
 * rows in list order and turns each inbox or sent row into a Message_History. It picks a storage
 * path by login state and by whether the WappushUtil helpers recognise the row as a WAP push or
 * multimedia message. A process-wide SharedStatic.tmp_map key per SMS id stops the same row from
 * being stored twice. The sms_already_load config value moves forward after every successful
 * insert, so progress made before a failure is kept.
 */
package logic.extenal.android.io.task;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.norsavik.base.core.task.Task;
import com.norsavik.external.android.contacts.phone.PhoneUtil;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;
import java.util.Date;

import logic.extenal.android.bean.ECP_User;
import logic.extenal.android.bean.MessageID;
import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.Sms;
import logic.extenal.android.bean.WapPushFields;
import logic.extenal.android.bean.WapPushMessage;
import logic.extenal.android.bean.Weight;
import logic.extenal.android.bean.enums.Config_enum;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.bean.enums.Sms_Do_enum;
import logic.extenal.android.dao.Config_Dao;
import logic.extenal.android.dao.Message_History_Dao;
import logic.extenal.android.dao.Roster_Dao;
import logic.extenal.android.dao.cache.CrcUtil;
import logic.external.android.x.base.AbstractLogicData;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.WappushUtil;

/**
 * 
 *         合并消息Task  新方式
 */
public class MergeSms2Task extends Task {

	/**
	 * Holds the sms_already_load checkpoint, which is written after each stored message.
	 */
	Config_Dao config_Dao;

	Message_History_Dao message_History_Dao;

	/**
	 * Task serial; the committed MergeSms2Result uses the positive counterpart 65549.
	 */
	public static final int SerialNum = -65549;

	private KernelService bService;

	private ArrayList<Sms> list;

	/**
	 * Source result; its list and readid are copied in the constructor, and the whole result is
	 * disposed once run leaves the loop.
	 */
	private LoadSysSms2Task.LoadSysSmsTask2Result cmd;

	/**
	 * Last SMS id merged before this run; a result is committed only if some stored SMS id ends up
	 * above it.
	 */
	private int read_id;

	/**
	 * Maps a sender number to a roster account, used only on the logged-in path.
	 */
	Roster_Dao roster_Dao;

	public MergeSms2Task(KernelService bService,LoadSysSms2Task.LoadSysSmsTask2Result cmd) {
		super(SerialNum);
		this.read_id = cmd.readid;
		this.bService = bService;
		this.list = cmd.list;
		this.cmd = cmd;
		config_Dao = new Config_Dao(bService);
		message_History_Dao = new Message_History_Dao(bService);
		roster_Dao = new Roster_Dao(bService);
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
		// One Weight per new inbox or sent row, added before the insert is tried, so rows whose
		// insert fails are still counted; the list goes out with the result.
		ArrayList<Weight> weightlist = new ArrayList<Weight>();
		int message_History_id = 0;
		// Starts at the checkpoint and moves to an SMS id only after that message is stored, so
		// comparing it with read_id later tells whether anything new was saved.
		int result_sms_id = read_id;
		// These keep the values of the last row iterated, which feed the CDMA action and the
		// result bundle, so they describe the final row seen rather than necessarily a stored one.
		int sms_id = 0;
		String sender = "";
		String content = "";
		long date = 0;
		int type = 0;
		int read = 0;
		try {
			
			for (Sms sms : this.list) {
				sms_id = sms.sms_id;
				content = sms.content;
				sender = sms.sender;
				date = sms.date;
				type = sms.type;
				read = sms.read;
			 

				// Rows without a sender are skipped entirely, with no guard key, no Weight and no
				// checkpoint change.
				if (Util.isNotEmpty(sender)) {
					
					// The normalised number becomes dest_id, dest_name and the Weight phone.
					sender = PhoneUtil.formatPhone(sender);
					Message_History message_History = new Message_History();
					message_History.msg_recv_id = String.valueOf(sms_id);
					message_History.content = content;
					message_History.created_time = new Date(date);
					message_History.type = Msg_type_enum.sms.getValue();
					message_History.dest_id = sender;
					message_History.dest_name = sender;

					// Type 1 is an inbox row and 2 a sent row; any other type leaves direction and
					// status unset and is dropped by the type check further down.
					if (type == 1) {
						// 接收
						message_History.direction = Msg_direction_enum.I.getValue();

						// Only 0 maps to unread; 1 and any other value count as read.
						switch (read) {
						case 0:
							// 未读
							message_History.status = Msg_status_enum.unreaded.getValue();
							break;

						case 1:
							// 已读
							message_History.status = Msg_status_enum.readed.getValue();
							break;

						default:
							message_History.status = Msg_status_enum.readed.getValue();
							break;

						}

					} else if (type == 2) {
						// 发送
						message_History.direction = Msg_direction_enum.O.getValue();
						message_History.status = Msg_status_enum.sent.getValue();

					}

					if (type == 1 || type == 2) {
						System.out.println("TT:" + SharedStatic.tmp_map.get("sms:" + sms_id));
						// The key is placed before the insert and removed below if no id comes
						// back, so a row is passed over here only while its key is held. Example:
						// SMS 42 with "sms:42" already present gets no Weight and no checkpoint
						// change.
						if (SharedStatic.tmp_map.get("sms:" + sms_id) == null) {
							SharedStatic.tmp_map.put("sms:" + sms_id, sms_id);
							// Reset for each row so the previous row's id cannot make this one
							// look stored.
							message_History_id = 0;

							Weight w = new Weight();
							w.phone = sender;
							w.time = date;
							w.type = type;

							weightlist.add(w);

							// Falls back to "-1" when there is no user or the account is empty;
							// "-1" selects the logged-out path.
							String user_id = "-1";
							if (SharedStatic.user != null) {
								user_id = SharedStatic.user.getString("account");
								if (Util.isEmpty(user_id)) {
									user_id = "-1";
								}
							}
							message_History.user_id = user_id;

							if (user_id.equals("-1")) {

								// 检测是否为wappush&多媒体短信
								String channel_id = WappushUtil.checkOnOffLineWappushNumber(sender);
								// A null channel means the sender is not a known push number, so
								// the content is tried as a multimedia item; an attachment swaps
								// the text for a fixed image or voice label and marks the message
								// handled.
								if (channel_id == null) {
									MsgAttachment attachment = WappushUtil.changeMultiMediaSmsItem(sender, content);
									if (attachment != null) {
										message_History.attachment = attachment;
										message_History.attachment.msg_recv_id = message_History.msg_recv_id;

										if (attachment.mimeType.startsWith("image")) {
											message_History.content = "图片";
										} else if (attachment.mimeType.startsWith("audio")) {
											message_History.content = "语音消息";
										}
										message_History.sms_do = Sms_Do_enum.HAS_DO.getValue();
									}

								}

								// An insert returning null leaves message_History_id at 0, which
								// later releases the guard key.
								MessageID msg_re = this.message_History_Dao.doAddMessage_History(message_History);
								if (msg_re != null) {
									message_History_id = msg_re.id;
								}

							} else {
	
								//解析WapPushMessage
								WapPushFields wpf = WappushUtil.checkWapPushMsg(message_History.dest_id, message_History.content);
								// For a logged-in user a row with WAP push fields is parsed, and a
								// parsed push replaces the whole message and is marked unread.
								if(wpf != null){
									WapPushMessage wapPushMsg = WappushUtil.parseWapPush(user_id, sms_id, message_History.content, message_History.dest_id, message_History.created_time.getTime(),
											wpf);
									
									if (wapPushMsg != null && wapPushMsg.message_History != null) {
										message_History = wapPushMsg.message_History;
										sender = message_History.dest_id;
										message_History.status = Msg_status_enum.unreaded.getValue();
										message_History.sms_do = Sms_Do_enum.WAPPUSHSMS.getValue();

										// CrcUtil is set up for this service and user before the
										// static lookup.
										CrcUtil.getInstance(bService, user_id);
										int isCRCfound = CrcUtil.findCRC(message_History.msg_recv_id_crc);
						
									// A positive lookup means this push is already stored: nothing
									// is inserted, the id stays 0 and the guard key is dropped.
									if (isCRCfound <= 0) {
					

										MessageID msg_re = this.message_History_Dao.doAddMessage_History(message_History);
										if (msg_re != null) {
											message_History_id = msg_re.id;
							
											CrcUtil.getInstance(bService, user_id);
											// Records the CRC against the new row id so later
											// copies of this push are caught by the check above.
											CrcUtil.addCRC(message_History.msg_recv_id_crc, msg_re.id);
							
										}
						
										// The attachment is fetched through the service's download
										// action, keyed by the message id.
										if (message_History.attachment != null) {
											Bundle b = new Bundle();
											b.putInt("message_id", message_History_id);
											b.putString("file_url", message_History.attachment.fileUrl);
											b.putString("filename", message_History.attachment.fileName);
											b.putString("memiType", message_History.attachment.mimeType);
						
											this.bService.httpDownloadAction.start(b);
										}
									}
									} else {
										// When the push fields cannot be parsed into a message,
										// the original SMS is stored unchanged.
										MessageID msg_re = this.message_History_Dao.doAddMessage_History(message_History);
										if (msg_re != null) {
											message_History_id = msg_re.id;
										}
									}
									
								
								
								}else{
									
									// A plain SMS for a logged-in user is marked handled before
									// storage.
									message_History.sms_do = Sms_Do_enum.HAS_DO.getValue();		
									// 检测是否为wappush&多媒体短信
									String channel_id = WappushUtil.checkOnOffLineWappushNumber(sender);
									if (channel_id == null) {
										MsgAttachment attachment = WappushUtil.changeMultiMediaSmsItem(sender, content);
										if (attachment != null) {
											message_History.attachment = attachment;
											message_History.attachment.msg_recv_id = message_History.msg_recv_id;

											if (attachment.mimeType.startsWith("image")) {
												message_History.content = "图片";
											} else if (attachment.mimeType.startsWith("audio")) {
												message_History.content = "语音消息";
											}
										}

									}

									String dest_id = null;
									// When the number belongs to a roster contact, the message is
									// filed under that account, with the number kept in dest_no.
									ECP_User ecpUser = this.roster_Dao.getNumberToAcc(user_id, sender);
									if (ecpUser != null) {
										dest_id = ecpUser.account;
										message_History.dest_id = ecpUser.account;
										message_History.dest_no = sender;
										message_History.dest_name = ecpUser.name;
									}

									MessageID msg_re = this.message_History_Dao.doAddMessage_History(message_History);
									if (msg_re != null) {
										message_History_id = msg_re.id;
										// After a successful insert the result reports the roster
										// account instead of the number.
										if (Util.isNotEmpty(dest_id)) {
											sender = dest_id;
										}
									}

									if (message_History.attachment != null) {
										Bundle b = new Bundle();
										b.putInt("message_id", message_History_id);
										b.putString("file_url", message_History.attachment.fileUrl);
										b.putString("filename", message_History.attachment.fileName);
										b.putString("memiType", message_History.attachment.mimeType);

										this.bService.httpDownloadAction.start(b);
									}
									
									
									
									
								}
							}System.out.println("TT:message_History_id="+message_History_id);
							// Each stored row moves the checkpoint to its own id right away, so an
							// exception on a later row keeps the progress made so far.
							if (message_History_id > 0) {
								result_sms_id = sms_id;
								this.config_Dao.setConfigValue(Config_enum.sms_already_load, String.valueOf(result_sms_id));
							} else {
								// Releasing the key lets a later run try this SMS again.
								SharedStatic.tmp_map.remove("sms:" + sms_id);
							}
						}
					}
				}

			}
		} catch (Exception e) {
			// Any exception ends the loop but not the task; disposal and the result below still
			// run.
			e.printStackTrace();
		}
		
		// The source result is released whether or not the loop finished.
		cmd.dispose();

		// Example: with read_id 10 and rows 11 and 12 stored, result_sms_id is 12, so the result
		// is committed; if no row was stored it stays 10 and nothing is sent.
		if (result_sms_id > read_id) {
			TelephonyManager tm = (TelephonyManager) this.bService.getSystemService(Context.TELEPHONY_SERVICE);
			int activePhone = tm.getPhoneType();
			// On CDMA phones the last row seen is also handed to the SMS code action.
			if (TelephonyManager.PHONE_TYPE_CDMA == activePhone) {
				Bundle b = new Bundle();
				b.putInt("sms_id", sms_id);
				b.putString("sender", sender);
				b.putString("content", content);
				b.putLong("time", date);
				this.bService.doSmsCodeAction.start(b);
			}

			// The bundle carries the last message id and the last sender, which may be a roster
			// account.
			Bundle b = new Bundle();
			b.putBoolean("ok", true);
			b.putString("message_id", String.valueOf(message_History_id));
			b.putString("account", sender);
			b.putString("nickName", sender);
			b.putString("content", content);

			commitResult(new MergeSms2Result(b, weightlist), CommitAction.WAKE_UP);

		}

	}



	/**
	 * Created with disposable set to false; dispose clears the bundle and empties the Weight list,
	 * which is the same list built in run.
	 */
	public class MergeSms2Result extends AbstractLogicData {

		public static final int SerialNum = 65549;

		public Bundle bundle;
		public ArrayList<Weight> list;

		public MergeSms2Result(Bundle b, ArrayList<Weight> weightlist) {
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
