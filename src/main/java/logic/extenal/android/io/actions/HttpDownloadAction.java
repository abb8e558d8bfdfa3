package logic.extenal.android.io.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.http.HttpTask;
import com.obtenex.android.ecp.KernelService;

import java.io.File;

import logic.extenal.android.actions.AbstractAction;
import logic.extenal.android.bean.enums.Store_UrlType_enum;
import logic.extenal.android.dao.Message_Attachment_Dao;
import logic.extenal.android.io.result.HttpDownloadResult;
import logic.shared.local.data.SharedStatic;
import logic.util.C;
import logic.util.CommonUtil;
import logic.util.NetworkUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 网络文件下载任务action
 * 说明：首先执行下载任务，成功则返回文件对象。
 * 根据返回结果，并设置文件名、URI状态
 * */
public class HttpDownloadAction extends AbstractAction<KernelService> {

	/**
	 * Static, so every new instance replaces the DAO that all instances share.
	 */
	private static Message_Attachment_Dao message_Attachment_Dao;


	public HttpDownloadAction(KernelService baseService) {
		super(baseService);
		message_Attachment_Dao = new Message_Attachment_Dao(baseService);
	}

	
	
	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean ioHandle=true;
		switch(message.getSerialNum()){
		
		case 12290:
			Bundle bundle=new Bundle();
			int message_id=((HttpDownloadResult) message).message_id;
			File file=((HttpDownloadResult) message).file;
			String memitype=((HttpDownloadResult) message).memitype;
			
			// The "file"+id entry marks a download in flight. Removing it here frees the slot
			// whatever the outcome, and a missing entry counts as a failure.
			Object obj=SharedStatic.tmp_map.remove("file"+message_id);
			// A missing or absent file means the download failed, so the attachment is marked 6
			// instead of 5.
			if (obj == null || file == null || !file.exists()) {
				message_Attachment_Dao.updateMsgAttachment_status(message_id,6);
				bundle.putInt("http_status", 6);
			} else {
				int mediaLen = 0;
				// Media length is measured only for audio; other types store 0.
				if(C.MimeType.isAudioType(Util.NullToString(memitype))){
					mediaLen=Util.getMediaLen(bService, file);
				}
				message_Attachment_Dao.updateMsgAttachment_status(message_id,5);
				message_Attachment_Dao.updateMsgAttachment_filePath(message_id, file.getPath(),file.length(),mediaLen);
				bundle.putInt("http_status", 5);
				}
				// The client is told the final status in both branches.
				bundle.putInt("message_id", message_id);
				bService.updateClient(-1048555, bundle);
			break;
		default:ioHandle = false;
		}
		return ioHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		boolean isHandle=true;
		switch(taskResult.getSerialNum()){
			default:isHandle=false;
		}
		return isHandle;
	}

	@Override
	public void create() {
		
	}

	@Override
	public <E> void start(E e) {
		if(e instanceof Bundle){
			Bundle bundle=(Bundle) e;
			doDownload(bundle,0);
		}
	}
	
	public <E> void start(E e,int time) {
		if(e instanceof Bundle){
			Bundle bundle=(Bundle) e;
			doDownload(bundle,time);
		}
	}
	
	private void doDownload(Bundle bundle,int time){
		int message_id=bundle.getInt("message_id");
		String filename=bundle.getString("filename");
		String fileurl=bundle.getString("file_url");
		String memitype=bundle.getString("memiType");
		
		// Rejects names with path parts, such as "a/b", "." or "..", so the file cannot land
		// outside the target folder. A null name passes this check.
		if(!isPlainFileName(filename)){
			ECPLog.d("dddd", "invalid filename="+filename);
			return;
		}
		
		Object obj=SharedStatic.tmp_map.get("file"+message_id);
		// Skips the request if one is already in flight for this message, or if there is no SD
		// card or network.
		if(obj==null && CommonUtil.isSDcardExist() && NetworkUtil.isNetAvailable(bService)){
			// The marker is set before the request so a second start for the same message is
			// ignored.
			SharedStatic.tmp_map.put("file"+message_id, fileurl);
			
			ECPLog.d("dddd", "fileurl1="+fileurl);
			//进行storeurl的替换
			String newfileurl=CommonUtil.checkRightDownloadUrl(Store_UrlType_enum.Media_TYPE, bService, fileurl);
			ECPLog.d("dddd", "fileurl2="+newfileurl);
			HttpDownloadResult httpDownloadResult=new HttpDownloadResult(newfileurl);
			
			httpDownloadResult.message_id=message_id;
			httpDownloadResult.memitype=memitype;
			//依据memitype类型进行多媒体文件分类存储
			if(Util.isEmpty(memitype)){
				// With no MIME type, the file goes under the data root in a folder named after the
				// package.
				httpDownloadResult.file=new File(CommonUtil.DATA_ROOT_PATH+File.separator+CommonUtil.getSimplePackageName(bService)+File.separator+filename);
			}
			else{
				if(C.MimeType.isImageType(memitype)){ //如果是图片
					httpDownloadResult.file=new File(CommonUtil.getImagePath(bService)+filename);
				}
				else if(C.MimeType.isAudioType(memitype)){//如果是音频
					httpDownloadResult.file=new File(CommonUtil.getAudioPath(bService)+filename);
				}
				else{  //如果是视频或者其他
					httpDownloadResult.file=new File(CommonUtil.DATA_ROOT_PATH+File.separator+CommonUtil.getSimplePackageName(bService)+File.separator+filename);
				}
			}
			// Status 4 is stored and sent to the client before the download is queued.
			message_Attachment_Dao.updateMsgAttachment_status(message_id,4);
			bundle.putInt("http_status", 4);
			bService.updateClient(-1048555, bundle);
				bService.ioService.requestService(new HttpTask(httpDownloadResult), getBindSerial());
		}
	}
	
	private static boolean isPlainFileName(String name){
		if(name==null){
			return true;
		}
		return new File(name).getName().equals(name) && !".".equals(name) && !"..".equals(name);
	}
	

}
