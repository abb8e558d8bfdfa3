/*
 * Sends one stored batch message to the recipients whose batch log rows are still unsent. run
 * loads the message and its rows. If the message has no attachment, or its attachment status is 2,
 * IM and ECP-SMS batches go to sendAction as one list of unsent accounts, while plain-SMS batches
 * go out row by row through sendLocalSms. Any other attachment status starts an HTTP upload of the
 * file, keyed by message_id, instead of sending. A result is committed whenever the ids are valid,
 * even if the message was not found.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;

import logic.extenal.android.bean.BatchBean;
import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.bean.enums.Store_UrlType_enum;
import logic.extenal.android.dao.Batch_Log_Dao;
import logic.extenal.android.dao.Message_History_View_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.util.C;
import logic.util.Util;

/**
 * 群发
 * 
 */
public class BatchMsgTask extends Task{

	private KernelService bService;
	private String user_id;
	private String batch_id;
	private int message_id;
	private Batch_Log_Dao batch_Log_Dao;
	private Message_History_View_Dao message_History_View_Dao;
	
	public BatchMsgTask(KernelService kernelService, String user_id, String batch_id, int message_id) {
		super(0);
		this.bService = kernelService;
		this.user_id = user_id;
		this.batch_id = batch_id;
		this.message_id = message_id;
		batch_Log_Dao = new Batch_Log_Dao(bService);
		message_History_View_Dao = new Message_History_View_Dao(bService);
	}

	@Override
	public void initTask() {
		isBloker = true;
		super.initTask();
	}

	@Override
	public void run() throws Exception {
		// All three values must be present and message_id must be positive; otherwise run returns
		// without committing.
		if(Util.isNotEmpty(user_id) && 
				Util.isNotEmpty(batch_id) &&
				message_id > 0){
			Message_History message_History = message_History_View_Dao.getMessage_History(message_id);
			if(message_History != null){
				ArrayList<BatchBean> list = batch_Log_Dao.getBatchLogForList(batch_id, message_id);
				// accounts is filled only on the IM and ECP-SMS paths; on the plain-SMS path it
				// stays empty.
				ArrayList<String> accounts = new ArrayList<String>();
				if(message_History.attachment == null){
					if(message_History.type.equals(Msg_type_enum.batchmsgim.getValue()) ||
							message_History.type.equals(Msg_type_enum.batchmsgecpsms.getValue())){
						for(BatchBean bean : list){
							//未发送
							if(bean.status.equals(Msg_status_enum.unsent.getValue())){
								accounts.add(bean.dest_id);
							}
						}
						// The value sendBatchMessage returns for these accounts goes straight to
						// start, and the list may be empty when no row is still unsent.
						bService.sendAction.start(bService.sendAction.sendBatchMessage(message_History, accounts));
					}else if(message_History.type.equals(Msg_type_enum.batchmsgsms.getValue())){
						for(BatchBean bean : list){
							//未发送
							if(bean.status.equals(Msg_status_enum.unsent.getValue())){
								sendLocalSms(bean, message_History);
							}
						}
					}
				}else{
					// Status 2 is handled the same way as having no attachment: the message is
					// sent at once.
					if(message_History.attachment.status == 2){
						if(message_History.type.equals(Msg_type_enum.batchmsgim.getValue()) ||
								message_History.type.equals(Msg_type_enum.batchmsgecpsms.getValue())){
							for(BatchBean bean : list){
								//未发送
								if(bean.status.equals(Msg_status_enum.unsent.getValue())){
									accounts.add(bean.dest_id);
								}
							}
							bService.sendAction.start(bService.sendAction.sendBatchMessage(message_History, accounts));
						}else if(message_History.type.equals(Msg_type_enum.batchmsgsms.getValue())){
							for(BatchBean bean : list){
								//未发送
								if(bean.status.equals(Msg_status_enum.unsent.getValue())){
									sendLocalSms(bean, message_History);
								}
							}
						}
					}else{
						//要上传
						Bundle attachmentbundle = new Bundle();
						// The upload bundle carries the media type, the message id and the local
						// file path; no send is started on this path.
						attachmentbundle.putString("type", Store_UrlType_enum.Media_TYPE.getValue());
						attachmentbundle.putInt("message_id", message_id);
						attachmentbundle.putString("file_path", message_History.attachment.filePath);
						bService.httpUploadAction.start(attachmentbundle);
					}
				}
			}
			commitResult(new BatchMsgResult(), Task.CommitAction.WAKE_UP);
		}
	}
	
	/**
	 * Builds the SMS text. With an attachment the short URL is used, falling back to the full URL
	 * when the short one is empty. Images and audio replace the text with a fixed share label plus
	 * the URL, and other files append the URL to the content passed through Util.NullToString.
	 */
	public void sendLocalSms(BatchBean bean, Message_History message_History){
		String content = message_History.content;
		if(message_History.attachment != null){
			String shortUrl = message_History.attachment.fileShortUrl;
			if(Util.isEmpty(shortUrl)){
				shortUrl = message_History.attachment.fileUrl;
			}  
			if(C.MimeType.isImageType(message_History.attachment.mimeType))
				content = "<来自翼聊图片分享>" +" " + shortUrl;
			else if(C.MimeType.isAudioType(message_History.attachment.mimeType)){
				//语音 短信 没有 内容
				content = "<来自翼聊语音分享>" +" " + shortUrl;
			}else
				content = Util.NullToString(content) + " " + shortUrl;
		}
		// The batch log id is negated before it reaches sendSMS, so row 7 is passed as -7.
		bService.sendSMS(-bean.batch_log_id, bean.dest_id, content, 0);
	}
	
	public class  BatchMsgResult extends AbstractLogicData {
		public static final  int SerialNum = 0x00010019;

		@Override
		public int getSerialNum() {
			return  SerialNum;
		}
		
	}

	public static final  int SerialNum = -0x00010019;
	@Override
	public int getSerialNum() {
		return SerialNum;
	}
}
