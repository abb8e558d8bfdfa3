/*
 * Uploads a user photo and records it locally. start takes the photo bytes and account from the
 * caller's Bundle, adds a generated file name, stores the Bundle in action_map under 33 and sends
 * ECP_PutUserPhoto. The serial-40 reply reads that Bundle back. On success the bytes are copied as
 * img_blob_bt into SharedStatic.user and the Bundle, and the file name and bytes are saved through
 * User_Dao. In every case ok and code are set, the client is notified under 31 and the action
 * finishes.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import logic.extenal.android.bean.Photo;
import logic.extenal.android.dao.User_Dao;
import logic.io.net.protocol.cmd.ECP_PutUserPhoto;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

public class PutUserPhotoAction extends AbstractAction<KernelService> {

	public PutUserPhotoAction(KernelService baseService) {
		super(baseService);
	}

	/**
	 * hh is the 1 to 12 hour field with no am/pm marker, so a time of 14:05:09 gives 020509 as the
	 * last six digits.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");

	final User_Dao user_Dao = new User_Dao(bService);

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskservices) {
		boolean isHandled = true;

		switch (message.getSerialNum()) {

		case 40:
			ECP_PutUserPhoto put_photo_cmd = (ECP_PutUserPhoto) message;

			Bundle b = SharedStatic.action_map
					.get(33);

			ECPLog.lhh_d("向服务器提交修改头像是否成功" + put_photo_cmd.ok);

			if (put_photo_cmd.ok) {
				String user_id = b.getString("account");
				Photo photo = new Photo();
				photo.path = b.getString("filename");
				photo.blob = b.getByteArray("photo_bt");
				// SharedStatic.user is updated only when it exists and the Bundle carried photo
				// bytes; the Bundle gets img_blob_bt even when the bytes are null.
				if (SharedStatic.user != null && photo.blob != null) {
					SharedStatic.user.putByteArray("img_blob_bt", photo.blob);
				}
				b.putByteArray("img_blob_bt", photo.blob);
				// 图片地址 + 图片内容 存数据库
				user_Dao.setUser_Img(user_id, photo);
			}
			b.putBoolean("ok", put_photo_cmd.ok);
			b.putString("code", put_photo_cmd.code);
			bService.updateClient(31, b);
			this.finish();
			break;

		default:
			isHandled = false;
			break;

		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService taskservices) {
		return false;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E e) {
		if (SharedStatic.isApConnected && e instanceof Bundle) {
			Bundle bundle = (Bundle) e;

			byte[] photo = bundle.getByteArray("photo_bt");
			ECPLog.lhh_d("上传的图片photo=" + Arrays.toString(photo));
			String account = bundle.getString("account");
			ECPLog.lhh_d("上传的图片account=" + account);
			// The name is file_ followed by 14 formatted digits; it is kept in the Bundle so the
			// reply handler can store it as photo.path.
			String filename = "file_" + sdf.format(new Date());
			ECPLog.lhh_d("上传的图片filename=" + filename);
			bundle.putString("filename", filename);
			SharedStatic.action_map.put(33, bundle);
			this.bService.ioService.requestService(this.bService.socketIoSession,
					this.bService.socketFilter, new ECP_PutUserPhoto(account, filename,
							photo), getBindSerial());
		}
	}
}
