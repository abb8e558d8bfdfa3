/*
 * Scans the signed-in account's pending message history rows and rewrites those recognized as WAP
 * push into their parsed form. Other rows get multimedia links turned into attachments and, when
 * the sender number maps to a roster contact, are moved onto that contact's account. Database
 * changes are collected into one list of content provider operations and applied in a single batch
 * after the loop. Only when that batch returns results does it start attachment downloads and let
 * doFuse_message rebuild conversation summaries and unread counts from the fuse and unread maps
 * filled during the loop. A result is committed whenever an account id is present.
 */
package logic.extenal.android.io.task;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import logic.extenal.android.bean.ECP_User;
import logic.extenal.android.bean.Fuse_Message;
import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.WapPushFields;
import logic.extenal.android.bean.WapPushMessage;
import logic.extenal.android.bean.enums.Chat_type_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Sms_Do_enum;
import logic.extenal.android.dao.Fuse_Message_Dao;
import logic.extenal.android.dao.Message_History_Dao;
import logic.extenal.android.dao.Roster_Dao;
import logic.extenal.android.dao.WapPushDao;
import logic.external.android.x.base.AbstractLogicData;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.WappushUtil;
import logic.util.logutil.ECPLog;

public class WapPushManagerTask extends Task {

	public static final int SerialNum = -65580;

	private KernelService bService;

	private Fuse_Message_Dao fuse_Message_Dao;
	private Message_History_Dao message_History_Dao;
	private WapPushDao wapPushDao;
	private Roster_Dao roster_Dao;

	public WapPushManagerTask(KernelService baseService) {
		super(-65542);
		this.bService = baseService;
		fuse_Message_Dao = new Fuse_Message_Dao(baseService);
		message_History_Dao = new Message_History_Dao(baseService);
		wapPushDao = new WapPushDao(baseService);
		roster_Dao = new Roster_Dao(baseService);
	}

	@Override
	public void initTask() {

		// Sets the inherited isBloker flag before super.initTask runs, so the base initialisation
		// already sees it.
		isBloker = true;
		super.initTask();
	}

	@Override
	public void run() throws Exception {
		if (SharedStatic.user != null) {
			String user_id = SharedStatic.user.getString("account");
			// Without an account id nothing is read and no result is committed.
			if (!Util.isEmpty(user_id)) {
				// Phone number to roster contact lookup, used only for rows that are not WAP push
				// to move them onto the contact's account.
				HashMap<String, ECP_User> numberToacc = roster_Dao
						.getNumberToAcc(user_id);
				// Per dest_id count of unread WAP push rows found in this run; three unread rows
				// from one number give an entry of 3, later applied by doFuse_message.
				HashMap<String, Integer> unread_map = new HashMap<String, Integer>();
				HashMap<String, Integer> crc_map = new HashMap<String, Integer>();
				ArrayList<Message_History> list = wapPushDao
						.getMessage_HistoryForWapPush(user_id);
				// One candidate history row per dest_id, the one with the highest id, which
				// doFuse_message turns into a conversation summary.
				HashMap<String, Message_History> fuse = new HashMap<String, Message_History>();
				ArrayList<MsgAttachment> msgAttachments = new ArrayList<MsgAttachment>();
				// Every database change of the run, applied together by the single applyBatch call
				// after the loop.
				ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
				for (Message_History message : list) {
					// A row needs a numeric sender, a numeric msg_recv_id (parsed below as the SMS
					// id) and non-empty content; any other row is only marked HAS_DO.
					if (Util.isNotEmpty(message.dest_id)
							&& Util.isNumeric(message.dest_id)
							&& Util.isNumeric(message.msg_recv_id)
							&& Util.isNotEmpty(message.content)) {
						ECPLog.d("WAPPUSH", "dest_id=" + message.dest_id
								+ " content=" + message.content);
						try {

							// A non-null result means sender and content are recognized as WAP
							// push; null sends the row down the multimedia and roster path in the
							// else branch.
							WapPushFields wapPushFields = WappushUtil
									.checkWapPushMsg(message.dest_id,
											message.content);
							if (wapPushFields != null) {
								WapPushMessage wapPushMessage = WappushUtil
										.parseWapPush(
												user_id,
												Integer.parseInt(message.msg_recv_id),
												message.content,
												message.dest_id,
												message.created_time.getTime(),
												wapPushFields);
								if (wapPushMessage != null) {
									// The parsed history takes over the stored row's id and read
									// status, so the update operation targets that row and keeps
									// its unread state.
									wapPushMessage.message_History.id = message.id;
									wapPushMessage.message_History.msg_recv_id = null;
									wapPushMessage.message_History.status = message.status;
									ContentProviderOperation cpo_message_History = wapPushDao
											.updateMessage_History(wapPushMessage.message_History);
									// Unread counting, batching and summary selection happen only
									// when the DAO produced an update operation for the row.
									if (cpo_message_History != null) {
										crc_map.put(
												wapPushMessage.message_History.msg_recv_id_crc,
												message.id);
										if (wapPushMessage.message_History.status
												.equalsIgnoreCase(Msg_status_enum.unreaded
														.getValue())) {
											// The first unread row for a dest_id stores 1; each
											// later one adds 1 to the stored count.
											Object tmp = unread_map
													.get(wapPushMessage.message_History.dest_id);
											if (tmp != null) {
												unread_map
														.put(wapPushMessage.message_History.dest_id,
																Integer.parseInt(String
																		.valueOf(tmp)) + 1);
											} else {
												unread_map
														.put(wapPushMessage.message_History.dest_id,
																1);
											}
										}
										operations.add(cpo_message_History);

										// 加入合并集合
										if (fuse.get(wapPushMessage.message_History.dest_id) == null) {
											fuse.put(
													wapPushMessage.message_History.dest_id,
													wapPushMessage.message_History);
										} else {
											Message_History m = fuse
													.get(wapPushMessage.message_History.dest_id);
											if (m.id < wapPushMessage.message_History.id) {
												fuse.put(
														wapPushMessage.message_History.dest_id,
														wapPushMessage.message_History);
											}
										}
									}
									// The attachment is keyed to the stored row id, added only if
									// the history update was produced, and remembered for download
									// after the batch.
									if (cpo_message_History != null
											&& wapPushMessage.message_History.attachment != null) {
										wapPushMessage.message_History.attachment.id = message.id;
										ContentProviderOperation cpo_messageattachment = wapPushDao
												.addMsgAttachment(wapPushMessage.message_History.attachment);
										if (cpo_messageattachment != null) {
											operations
													.add(cpo_messageattachment);
											msgAttachments
													.add(wapPushMessage.message_History.attachment);
										}
									}
									// Queues the DAO's delfuse_message operation for this row id
									// and its original sender number.
									ContentProviderOperation cpo_fuse_message = wapPushDao
											.delfuse_message(user_id, message.id,
													message.dest_id);
									if (cpo_fuse_message != null) {
										operations.add(cpo_fuse_message);
									}
									// Marked WAPPUSHSMS by a direct DAO call rather than through
									// the operations list.
									message_History_Dao
											.updateMessage_History_sms_do(
													message.id,
													Sms_Do_enum.WAPPUSHSMS);
								}
							} else {
								// Multimedia conversion is tried only when
								// checkOnOffLineWappushNumber does not recognize the sender
								// number.
								if (WappushUtil
										.checkOnOffLineWappushNumber(message.dest_id) == null) {
									MsgAttachment attachment = WappushUtil
											.changeMultiMediaSmsItem(
													message.dest_id,
													message.content);
									if (attachment != null) {
										String content = message.content;
										attachment.id = message.id;
										attachment.msg_recv_id = message.msg_recv_id;
										// Image and audio attachments replace the row content with
										// a short label (picture or voice message); other MIME
										// types keep the original text, and a null mimeType throws
										// into the catch below.
										if (attachment.mimeType
												.startsWith("image")) {
											content = "图片";
										} else if (attachment.mimeType
												.startsWith("audio")) {
											content = "语音消息";
										}
										ContentProviderOperation cpo_messageattachment = wapPushDao
												.addMsgAttachment(attachment);
										if (cpo_messageattachment != null) {
											operations
													.add(cpo_messageattachment);
											msgAttachments.add(attachment);
											// Updating the in-memory row means a roster match
											// below writes and summarizes the label, not the raw
											// text.
											message.content = content;

											ContentProviderOperation cpo_fuse_message = wapPushDao
													.UpdataFuseMessageContext(
															message.id,
															content);
											if (cpo_fuse_message != null) {
												operations
														.add(cpo_fuse_message);
											}
											ContentProviderOperation cpo_message_History = wapPushDao
													.UpdataMessageContext(
															message.id,
															content);
											if (cpo_message_History != null) {
												operations
														.add(cpo_message_History);
											}
										}
									}
								}

								// On a roster match the row moves to the contact's account with
								// the number kept in dest_no, and becomes a summary candidate
								// under that account.
								String sender = message.dest_id;

								ECP_User user = numberToacc.get(sender);

								if (user != null) {
									message.dest_id = user.account;
									message.dest_no = sender;
									message.dest_name = user.name;
									ContentProviderOperation cpo_message_History = wapPushDao
											.updateMessage_History(message);
									if (cpo_message_History != null) {
										operations.add(cpo_message_History);
										if (fuse.get(message.dest_id) == null) {
											fuse.put(message.dest_id, message);
										} else {
											Message_History m = fuse
													.get(message.dest_id);
											if (m.id < message.id) {
												fuse.put(message.dest_id,
														message);
											}
										}
										ContentProviderOperation cpo_fuse_message = wapPushDao
												.delfuse_message(user_id,
														message.id, sender);
										if (cpo_fuse_message != null) {
											operations.add(cpo_fuse_message);
										}
									}
								}
								// Rows that are not WAP push are marked HAS_DO whether or not a
								// conversion or roster match applied.
								message_History_Dao.updateMessage_History_sms_do(
										message.id, Sms_Do_enum.HAS_DO);
							}
						} catch (Exception e) {
							// Any failure while handling a row, such as a bad number in parseInt,
							// marks it HAS_DO; operations already queued for it stay in the batch.
							ECPLog.e("WAPPUSH", "wappush解析出错！", e);
							message_History_Dao.updateMessage_History_sms_do(
									message.id, Sms_Do_enum.HAS_DO);
						}
					} else {
						message_History_Dao.updateMessage_History_sms_do(
								message.id, Sms_Do_enum.HAS_DO);
					}
				}
				// A null result skips downloads and summary updates, yet the result below is still
				// committed.
				ContentProviderResult[] results = wapPushDao
						.applyBatch(operations);
				if (results != null) {
					downloadFile(msgAttachments);
					msgAttachments.clear();
					doFuse_message(user_id, fuse, unread_map);
					fuse.clear();
					crc_map.clear();
				}
				list.clear();
				numberToacc.clear();
				commitResult(new WapPushManagerResult(), CommitAction.WAKE_UP);
			}
		}
	}

	/**
	 * Compares each candidate with the summary's stored message id per conversation: a summary is
	 * written when none exists or the stored id is lower, so stored 40 with candidate 45 writes
	 * while stored 50 does not. Unread totals are then applied per dest_id, and the passed maps
	 * are cleared.
	 */
	private void doFuse_message(String user_id,
			HashMap<String, Message_History> fuse,
			HashMap<String, Integer> unread_map) {
		HashMap<String, Integer> map = wapPushDao
				.getFuse_MessageForList(user_id);
		Iterator<Map.Entry<String, Message_History>> iterator = fuse.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Message_History> entry = iterator.next();
			Message_History message_History = entry.getValue();
			Object obj = map.get(entry.getKey());
			if (obj == null) {
				Fuse_Message fuse_Message = new Fuse_Message();
				fuse_Message.user_id = message_History.user_id;
				fuse_Message.fuse_message_messageid = message_History.id;
				fuse_Message.fuse_message_time = message_History.created_time
						.getTime();
				fuse_Message.fuse_message_name = message_History.dest_name;
				fuse_Message.fuse_message_content = message_History.content;
				fuse_Message.fuse_message_status = message_History.status;
				if (message_History.status.equals(Msg_status_enum.unreaded
						.getValue())) {

				}
				// Written as 0 here; the unread totals from the loop are applied separately by
				// dodataFuse_Message_count below.
				fuse_Message.fuse_message_moible_unread_count = 0;
				fuse_Message.fuse_message_number = message_History.dest_id;
				fuse_Message.fuse_message_type = Chat_type_enum.ecpuser
						.getValue();
				fuse_Message_Dao.doaddFuse_Message(fuse_Message);
			} else {
				// Stored values go through String.valueOf and must parse as an int, otherwise
				// parseInt throws.
				int oldmessage_id = Integer.parseInt(String.valueOf(obj));
				if (oldmessage_id < message_History.id) {
					Fuse_Message fuse_Message = new Fuse_Message();
					fuse_Message.user_id = message_History.user_id;
					fuse_Message.fuse_message_messageid = message_History.id;
					fuse_Message.fuse_message_time = message_History.created_time
							.getTime();
					fuse_Message.fuse_message_name = message_History.dest_name;
					fuse_Message.fuse_message_content = message_History.content;
					fuse_Message.fuse_message_status = message_History.status;
					if (message_History.status.equals(Msg_status_enum.unreaded
							.getValue())) {

					}
					fuse_Message.fuse_message_moible_unread_count = 0;
					fuse_Message.fuse_message_number = message_History.dest_id;
					fuse_Message.fuse_message_type = Chat_type_enum.ecpuser
							.getValue();
					fuse_Message_Dao.doaddFuse_Message(fuse_Message);
				}
			}
		}
		if (unread_map.size() > 0) {
			Iterator<Map.Entry<String, Integer>> it = unread_map.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, Integer> e = it.next();
				fuse_Message_Dao.dodataFuse_Message_count(user_id, e.getKey(),
						e.getValue());
			}
		}
		map.clear();
		unread_map.clear();
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	/**
	 * Committed with WAKE_UP at the end of each run that has an account id, carrying nothing but
	 * its serial number.
	 */
	public class WapPushManagerResult extends AbstractLogicData {

		public static final int SerialNum = 65580;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

	/**
	 * Starts a download only for attachments with both a file URL and a file name; i counts
	 * started downloads from 1 and is passed with each request.
	 */
	private void downloadFile(ArrayList<MsgAttachment> msgAttachments) {
		int i = 0;
		for (MsgAttachment msgAttachment : msgAttachments) {
			if (Util.isNotEmpty(msgAttachment.fileUrl)
					&& Util.isNotEmpty(msgAttachment.fileName)) {
				i++;
				Bundle bundle = new Bundle();
				bundle.putInt("message_id", msgAttachment.id);
				bundle.putString("file_url", msgAttachment.fileUrl);
				bundle.putString("filename", msgAttachment.fileName);
				bundle.putString("memiType", msgAttachment.mimeType);
				bService.httpDownloadAction.start(bundle, i);
			}
		}
	}

}
