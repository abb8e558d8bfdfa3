/*
 * Resends or refetches the messages that the message-history view DAO returns for the signed-in
 * account, given the unsent and resent statuses and the MEDIA HTTP value. run picks a path by
 * message type and, for attachments, by transfer direction and status. Upload attachments with
 * status 2 go straight to sending, other uploads are uploaded again first, and download
 * attachments not in status 5 or 7 are fetched again. The private helpers only pack message and
 * attachment fields into action arguments or bundles for actions on the kernel service. A result
 * is committed at the end even when no user is signed in.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.enums.Http_UpDown_enum;
import logic.extenal.android.bean.enums.Message_History_HTTP_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.bean.enums.Store_UrlType_enum;
import logic.extenal.android.dao.Message_History_View_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

public class DoImNotSendTask extends Task{
	public static final int SerialNum=-65552;
	private KernelService bService;
	private Message_History_View_Dao message_History_View_Dao;
	public DoImNotSendTask(KernelService bService) {
		super(SerialNum);
		this.bService=bService;
		this.message_History_View_Dao=new Message_History_View_Dao(bService);
		
	}
	@Override
	public void initTask() {
		// The flag is assigned before super.initTask() runs, so the base initialization already
		// sees it set.
		isBloker=true;
		super.initTask();
	}
	@Override
	public void run() throws Exception {
		// With no user or an empty account nothing is resent, but the result below is still
		// committed.
		if(SharedStatic.user!=null){
			if(Util.isNotEmpty(SharedStatic.user.getString("account"))){
				String account=SharedStatic.user.getString("account");
				
				// 1-based position in the list, passed as the second argument of the send actions:
				// the first message gets 1, the third gets 3.
				int timeIndex=0;
				//先找出所有未发送的
				ArrayList<Message_History> list=message_History_View_Dao.getMessage_HistoryForTask(account, Msg_status_enum.unsent.getValue(), 
						Msg_status_enum.resent.getValue(), Message_History_HTTP_enum.MEDIA.getValue());
				
				for(Message_History message_History:list){
					timeIndex++;
					// IM: with no attachment the text is resent. An upload attachment is sent once
					// its status is 2 and is otherwise uploaded again. A download attachment is
					// fetched again unless its status is 5 or 7. Any other httptype is left alone.
					if(message_History.type.equals(Msg_type_enum.im.getValue())){
						MsgAttachment attachment=message_History.attachment;
						if(attachment!=null){
							if(attachment.httptype.equals(Http_UpDown_enum.UPLOAD.getValue())	
									){//如果是发送，而且有附加媒体文件的
								
								if(attachment.status==2){
									sendIM_attch(message_History, attachment,timeIndex);
								}else{
									uploadFile(Store_UrlType_enum.Media_TYPE,message_History, attachment);
								}
							}else if(attachment.httptype.equals(Http_UpDown_enum.DOWNLOAD.getValue())	
									){//如果是接收，而且有附加媒体文件的
								if(attachment.status!=5 
										&& attachment.status != 7){
									downloadFile(message_History,attachment);
								}
							}
						}else{//如果是发送，而且有没有附加媒体文件的
							//数据库中有该IM消息未能发送
							sendIM(message_History,timeIndex);
						}
					}else if(message_History.type.equals(Msg_type_enum.ecpsms.getValue())){
						// ecpsms sends through httpUploadAction and re-uploads with Weibo_TYPE
						// instead of Media_TYPE; download attachments get no handling for this
						// type.
						MsgAttachment attachment=message_History.attachment;
						if(attachment==null){//没有附件
							// The no-attachment case and the status-2 upload case make the same
							// call with the whole message.
							bService.httpUploadAction.sendEcpSmsWithAttch(bService, message_History);
						}else if(attachment.httptype.equals(Http_UpDown_enum.UPLOAD.getValue())	
								){//如果是发送，而且有附加媒体文件的
							if(attachment.status==2){
								bService.httpUploadAction.sendEcpSmsWithAttch(bService, message_History);
							}else{//更新失败的
								uploadFile(Store_UrlType_enum.Weibo_TYPE,message_History, attachment);
							}
						}
					}else if(message_History.type.equals(Msg_type_enum.wappush.getValue())){
						MsgAttachment attachment=message_History.attachment;
						if(attachment==null){//没有附件
							// SharedStatic.user is read again at the call, and the push is skipped
							// when it is null at that moment.
							if(SharedStatic.user!=null)bService.webSmsPushAction.start(bService.webSmsPushAction.send_attch(message_History.id,SharedStatic.user,message_History));
						}else if(attachment.httptype.equals(Http_UpDown_enum.UPLOAD.getValue())	
								){//如果是发送，而且有附加媒体文件的
							if(attachment.status==2){
								if(SharedStatic.user!=null)bService.webSmsPushAction.start(bService.webSmsPushAction.send_attch(message_History.id,SharedStatic.user,message_History));
							}else{//更新失败的
								uploadFile(Store_UrlType_enum.Media_TYPE,message_History, attachment);
							}
						}
					}else if(message_History.type.equals(Msg_type_enum.sms.getValue())){
						// sms handles uploads like ecpsms but, like im, also fetches download
						// attachments again unless their status is 5 or 7.
						MsgAttachment attachment=message_History.attachment;
						if(attachment==null){//没有附件
							bService.httpUploadAction.sendSmsWithAttch(bService, message_History);
						}else if(attachment.httptype.equals(Http_UpDown_enum.UPLOAD.getValue())	
								){//如果是发送，而且有附加媒体文件的
							if(attachment.status==2){
								bService.httpUploadAction.sendSmsWithAttch(bService, message_History);
							}else{//更新失败的
								uploadFile(Store_UrlType_enum.Weibo_TYPE,message_History, attachment);
							}
						}else if(attachment.httptype.equals(Http_UpDown_enum.DOWNLOAD.getValue())	
								){//如果是接收，而且有附加媒体文件的
							if(attachment.status!=5 
									&& attachment.status != 7){
								downloadFile(message_History,attachment);
							}
						}
					}else if(message_History.type.equals(Msg_type_enum.gpim.getValue())||message_History.type.equals(Msg_type_enum.tgpim.getValue())){
							// Group IM types (gpim and tgpim) branch like im but go through
							// sendGpImAction, which also receives source_id and the message type.
							MsgAttachment attachment=message_History.attachment;
							if(attachment!=null){
								if(attachment.httptype.equals(Http_UpDown_enum.UPLOAD.getValue())	
										){//如果是发送，而且有附加媒体文件的
									if(attachment.status==2){
										sendGPIM_attch(message_History, attachment,timeIndex);
									}else{
										uploadFile(Store_UrlType_enum.Media_TYPE,message_History, attachment);
									}
								}else if(attachment.httptype.equals(Http_UpDown_enum.DOWNLOAD.getValue())	
										){//如果是接收，而且有附加媒体文件的
									if(attachment.status!=5 
											&& attachment.status != 7){
										downloadFile(message_History,attachment);
									}
								}
							}else{//如果是发送，而且有没有附加媒体文件的
								//数据库中有该IM消息未能发送
								sendGPIM(message_History,timeIndex);
							}
					}else if(message_History.type.equals(Msg_type_enum.batchmsgim.getValue()) 
							|| message_History.type.equals(Msg_type_enum.batchmsgecpsms.getValue())||message_History.type.equals(Msg_type_enum.batchmsgsms.getValue())){
						// Batch types are handed to batchMsgAction with the row's user_id, its
						// source_id as batch_id and the row id; the attachment is not examined.
						Bundle bundle=new Bundle();
						bundle.putString("account", message_History.user_id);
						bundle.putString("batch_id", message_History.source_id);
						bundle.putInt("message_id", message_History.id);
						bService.batchMsgAction.start(bundle);//群发
								
					}
					
				}
			}
		}
		// Reached on every path, including when no account is set.
		commitResult(new DoImNotSendResult(), CommitAction.WAKE_UP);
	}

	/**
	 * Builds the text-send argument from the row's id, receive id, destination and content, and
	 * starts it with timeIndex as the second argument.
	 */
	private void sendIM(Message_History message_History,int timeIndex) {//普通发送
		bService.sendIMAction.start(bService.sendIMAction.sendIM_text(message_History.id, message_History.msg_recv_id,message_History.dest_id,message_History.content),timeIndex);
	}
	private void sendIM_attch(Message_History message_History,MsgAttachment attachment,int timeIndex) {//附件发送
		bService.sendIMAction.start(bService.sendIMAction.sendIM_attch(message_History.id, message_History.msg_recv_id,message_History.dest_id,message_History.content,attachment),timeIndex);
	}
	/**
	 * Group variant: adds source_id and the message type to the arguments that sendIM passes.
	 */
	private void sendGPIM(Message_History message_History,int timeIndex) {//普通发送
		bService.sendGpImAction.start(bService.sendGpImAction.sendIM_text(message_History.id, message_History.msg_recv_id,message_History.source_id,message_History.type,message_History.dest_id,message_History.content),timeIndex);
	}
	private void sendGPIM_attch(Message_History message_History,MsgAttachment attachment,int timeIndex) {//附件发送
		bService.sendGpImAction.start(bService.sendGpImAction.sendIM_attch(message_History.id, message_History.msg_recv_id,message_History.source_id,message_History.type,message_History.dest_id,message_History.content,attachment),timeIndex);
	}

	/**
	 * Bundles the store type, the destination account, the attachment id under the key message_id
	 * and the local file path for httpUploadAction; the message row id itself is not included.
	 */
	private void uploadFile(Store_UrlType_enum urltype,Message_History message_History,MsgAttachment attachment){
		Bundle attachmentbundle=new Bundle();
		attachmentbundle.putString("type", urltype.getValue());
		attachmentbundle.putString("ecp_account", message_History.dest_id);
		attachmentbundle.putInt("message_id",
				attachment.id);
		attachmentbundle.putString("file_path",
				attachment.filePath);
		bService.httpUploadAction.start(attachmentbundle);
	}
	/**
	 * Bundles what httpDownloadAction receives: the attachment id as message_id, the remote URL,
	 * the file name and the MIME type under the key memiType.
	 */
	private void downloadFile(Message_History message_History,MsgAttachment attachment){
		Bundle attachmentbundle=new Bundle();
		attachmentbundle.putInt("message_id",
				attachment.id);
		attachmentbundle.putString("file_url",
				attachment.fileUrl);
		attachmentbundle.putString("filename",
				attachment.fileName);
		attachmentbundle.putString("memiType",
				attachment.mimeType);
		bService.httpDownloadAction.start(attachmentbundle);
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	/**
	 * Carries no data; its SerialNum 65552 is the negative of the task's.
	 */
	public class DoImNotSendResult extends AbstractLogicData{
		public static final int SerialNum=65552;
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}
}
