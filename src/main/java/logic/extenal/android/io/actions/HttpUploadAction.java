package logic.extenal.android.io.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import logic.extenal.android.actions.AbstractAction;
import logic.extenal.android.bean.FormFile;
import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.bean.enums.Store_UrlType_enum;
import logic.extenal.android.dao.Message_Attachment_Dao;
import logic.extenal.android.dao.Message_History_View_Dao;
import logic.extenal.android.io.result.HttpUploadResult;
import logic.extenal.android.io.task.HttpUploadTask;
import logic.shared.local.data.SharedStatic;
import logic.util.C;
import logic.util.CommonUtil;
import logic.util.NetworkUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 文件上传任务action
 * 说明：首先执行上传任务，成功则返回文件短地址。
 * 根据返回结果，设置文件存储http状态，并返回窗体显示，并且执行下一步消息发送
 * */
public class HttpUploadAction extends AbstractAction<KernelService> {
	
	/**
	 * Static DAOs are replaced by each new instance and shared by all instances.
	 */
	private static Message_Attachment_Dao message_Attachment_Dao=null;
	private static Message_History_View_Dao message_History_View_Dao=null;


	public HttpUploadAction(KernelService baseService) {
		super(baseService);
		message_Attachment_Dao = new Message_Attachment_Dao(baseService);
		message_History_View_Dao = new Message_History_View_Dao(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean ioHandle=true;
		switch(message.getSerialNum()){
		
		case 12289:
                
				Bundle bundle=new Bundle();
				int message_id=((HttpUploadResult) message).message_id;
				String type=((HttpUploadResult) message).mytype;
				bundle.putInt("message_id", message_id);
				bundle.putString("type", type);
				String result=((HttpUploadResult) message).result;
				
				// Removing the file_map entry frees an upload slot. A result with no entry is
				// dropped without a status update.
				Bundle obj=SharedStatic.file_map.remove(message_id);
				if(obj!=null && Util.isNotEmpty(result) ) {
					int httpstatusSql=message_Attachment_Dao.findHttpStatus(message_id);
					// A stored status of 2 means the upload already succeeded, so repeated results
					// neither resend nor downgrade it.
					if(result.startsWith("http://") && httpstatusSql!=2){
						
						//微博上传返回以逗号分隔的两个地址，较短的作为短地址
						String shortUrl=null;
						String downUrl=result;
						if(Util.NullToString(type).equals(Store_UrlType_enum.Weibo_TYPE.getValue())){
							String[] values=result.split(",");
							if(values.length >= 2){
								if(values[0].length()<=values[1].length()){
									shortUrl=values[0];
									downUrl=values[1];
								}else{
									shortUrl=values[1];
									downUrl=values[0];
								}
							}
						}
						
						message_Attachment_Dao.updateMsgAttachment_status(message_id,2); //成功
					    message_Attachment_Dao.updateMsgAttachment_fileUrl(message_id, shortUrl, downUrl);
					    
					    bundle.putInt("http_status", 2);
						bService.updateClient(-1048555, bundle);
						
						// The message is sent only after the URLs are saved, so the senders can
						// read the attachment URLs.
						Message_History message_History=message_History_View_Dao.getMessage_History(message_id);
						if(message_History!=null){
							if(message_History.type.equals(Msg_type_enum.im.getValue())){
								bService.sendIMAction.start(
										bService.sendIMAction.sendIM_attch(
												message_id,
												message_History.msg_recv_id,
												message_History.dest_id, 
												message_History.content, 
												message_History.attachment));
							}
							else if(message_History.type.equals(Msg_type_enum.ecpsms.getValue())){
								sendEcpSmsWithAttch(bService, message_History);
							}
							else if(message_History.type.equals(Msg_type_enum.sms.getValue())){
								sendSmsWithAttch(bService, message_History);
							}
							else if(message_History.type.equals(Msg_type_enum.wappush.getValue())){
								if (SharedStatic.user!=null) {
									bService.webSmsPushAction.start(bService.webSmsPushAction.send_attch(message_id, SharedStatic.user, message_History));
								}
							}
							else if(message_History.type.equals(Msg_type_enum.gpim.getValue())||message_History.type.equals(Msg_type_enum.tgpim.getValue())){
								bService.sendGpImAction.start(
										bService.sendGpImAction.sendIM_attch(
												message_id,
												message_History.msg_recv_id,
												message_History.source_id,
												message_History.type,
												message_History.dest_id, 
												message_History.content, 
												message_History.attachment));
							}
							else if(message_History.type.equals(Msg_type_enum.batchmsgim.getValue())
									||message_History.type.equals(Msg_type_enum.batchmsgecpsms.getValue())
									||message_History.type.equals(Msg_type_enum.batchmsgsms.getValue())){
								String batch_id=message_History.source_id;
								// A batch message without a batch id is not sent.
								if(Util.isNotEmpty(batch_id)){
									Bundle batchmsg=new Bundle();
									batchmsg.putString("account", message_History.user_id);
									batchmsg.putInt("message_id", message_id);
									batchmsg.putString("batch_id", batch_id);//填写大队批次号
									bService.batchMsgAction.start(batchmsg);
								}
							}
						}
					}else{
						// A non-http result marks failure (3) unless the upload had already
						// succeeded.
						if(httpstatusSql!=2){
							ECPLog.d("ERROR", "---------------------文件上传返回:"+result+"-----------------------");
							message_Attachment_Dao.updateMsgAttachment_status(message_id,3);
							bundle.putInt("http_status", 3);
							bService.updateClient(-1048555, bundle);
						}
					}
				}
			break;
		default:ioHandle = false;
		}
		return ioHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		boolean isHandle=true;
		switch(taskResult.getSerialNum()){
				
		case -12286:
			// The serial number identifies the task itself, so the cast is to HttpUploadTask.
			int message_id=((HttpUploadTask)taskResult).message_id;
			ECPLog.d("ERROR", "----"+message_id+"---");
			Bundle obj=SharedStatic.file_map.remove(message_id);
			// The database gets status 0, but the client is shown 3.
			message_Attachment_Dao.updateMsgAttachment_status(message_id,0);

			Bundle bundle1=new Bundle();
			bundle1.putInt("message_id", message_id);
			bundle1.putInt("http_status", 3);
			bService.updateClient(-1048555, bundle1);
			// Retries with the original bundle only when it is known and the network is up. The
			// entry was removed first so start will accept it again.
			if (NetworkUtil.isNetAvailable(bService) && obj != null) {
				start(obj);
			}
			break;
			
		default:isHandle=false;
		}
		return isHandle;
	}
	
	
	public void sendEcpSmsWithAttch(KernelService oService, Message_History message_History) {

		//组装分享的图片文本
		String content=message_History.content;
		if(message_History.attachment!=null){
			if(C.MimeType.isImageType(message_History.attachment.mimeType)){
				// Image and audio shares replace the text with a label plus the short URL; other
				// types append the URL to the text.
				content="<来自翼聊图片分享> "+message_History.attachment.fileShortUrl;
			}else if(C.MimeType.isAudioType(message_History.attachment.mimeType)){
				content="<来自翼聊语音分享> "+message_History.attachment.fileShortUrl;
			}else{
				content=Util.NullToString(content)+" "+ message_History.attachment.fileShortUrl;
			}
		}

		// Falls back to dest_id when there is no dest_no.
		String address = message_History.dest_no;
		if (Util.isEmpty(address)) {
			address = message_History.dest_id;
		}
		String user_num =message_History.user_id;
		// A logged-in user's ecpnumber takes precedence over the message's user_id.
		if (SharedStatic.user!=null) {
			user_num=SharedStatic.user.getString("ecpnumber");
		}
		bService.sMSAction.start(bService.sMSAction.sendSMS(message_History.id, message_History.user_id, user_num, address, content));
	}
	

	public void sendSmsWithAttch(KernelService oService, Message_History message_History) {

		//组装分享的图片文本
		String content=message_History.content;
		if(message_History.attachment!=null){
			if(C.MimeType.isImageType(message_History.attachment.mimeType)){
				content="<来自翼聊图片分享> "+message_History.attachment.fileShortUrl;
			}else if(C.MimeType.isAudioType(message_History.attachment.mimeType)){
				content="<来自翼聊语音分享> "+message_History.attachment.fileShortUrl;
			}else{
				content=Util.NullToString(content)+" "+ message_History.attachment.fileShortUrl;
			}
		}

		String address = message_History.dest_no;
		if (Util.isEmpty(address)) {
			address = message_History.dest_id;
		}
		bService.sendSMS(message_History.id,address,content,0);
	}
	
	@Override
	public void create() {
		
	}

	@Override
	public <E> void start(E e) {
		if (e != null && e instanceof Bundle) {
			Bundle bundle = (Bundle) e;
			String type = bundle.getString("type");
			if (Util.isNotEmpty(type)) {
				String url = SharedStatic.store_url_map.get(type);
				// With no store URL cached, this only requests one; the upload itself is not
				// queued, so it must be started again later.
				if (Util.isEmpty(url)) {
					if (type.equals(Store_UrlType_enum.Media_TYPE.getValue())) {
						bService.storeAction.start(bService.storeAction.findStoreUrl(bService));
					} else if (type.equals(Store_UrlType_enum.Weibo_TYPE.getValue())) {
						bService.storeAction.start(bService.storeAction.findWeiboStoreUrl(bService));
					}
				} else {

					int message_id = bundle.getInt("message_id");
					String filepath=bundle.getString("file_path");
					String ecp_account = bundle.getString("ecp_account");
					File file = new File(filepath);
					
					Bundle obj = SharedStatic.file_map.get(message_id);
					
					// Skips the upload if one is in flight for this message, or if there is no SD
					// card, no network, or no regular file.
					if ((obj == null && CommonUtil.isSDcardExist() && NetworkUtil.isNetAvailable(bService) &&file.exists()&&file.isFile())) {
						
						if (type.equals(Store_UrlType_enum.Weibo_TYPE.getValue())) {
								url = url+"&wbtype=4&ecpno="+ecp_account;
							
						}
						byte[] data = Util.getFileForByte(file);
						// The whole file is read into memory; if the read fails, nothing is queued
						// and no status is set.
						if(data != null){
							HttpUploadResult httpUploadResult=new HttpUploadResult(url);
							
							httpUploadResult.message_id=message_id;
							httpUploadResult.mytype=type;
							httpUploadResult.setPostData(data);
							
							message_Attachment_Dao.updateMsgAttachment_status(message_id,1);
							bundle.putInt("http_status", 1);
							bService.updateClient(-1048555, bundle);
							
							Map<String,String> params=new HashMap<String, String>();
							// The hh pattern is a 12-hour clock, so morning and afternoon times
							// give the same stamp.
							params.put("date", new SimpleDateFormat("yyyyMMddhhmmssSSS").format(new Date()));
							FormFile[] files=new FormFile[1];
							files[0]=new FormFile("file1", file.getName(), data);
							
							boolean isok;
							
							//当正在上传的文件数目达到3，推迟上传
							if(SharedStatic.file_map.size()<3) {
								isok=bService.ioService.requestService(new HttpUploadTask(httpUploadResult,params,files), getBindSerial());
							}
							else {
								// With 3 or more uploads running, the task is delayed by size/2
								// seconds of integer division. For example, 3 gives 1000 ms and 5
								// gives 2000 ms.
								isok=bService.ioService.requestService(new HttpUploadTask(httpUploadResult,params,files),SharedStatic.file_map.size()/2*1000L,getBindSerial());
							}
							// The message is only recorded as in flight once the request was
							// accepted.
							if(isok) {
								SharedStatic.file_map.put(message_id, bundle);
							}
						}
					}
				}
			} else {
				ECPLog.e("devtrace", "上传时类型为空！@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
			}
		}
	}

}
