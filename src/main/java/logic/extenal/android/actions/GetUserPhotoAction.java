/*
 * Fetches avatar images from two sources and saves them to the user or contact tables. doRequest
 * records a pending Photo in action_map_photo, keyed by the account for a server download or by
 * "IMG_ID" plus img_id for a system image. It then queues either ECP_GetUserPhoto or
 * GetSystemPhotoTask. Replies under serial 38 or 65570 remove the matching pending entry, attach
 * the image bytes, persist them and send the result to the client under 29. A reply with no
 * matching pending entry is accepted but ignored.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.base.io.IoTask;
import com.obtenex.android.ecp.KernelService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import logic.extenal.android.bean.Photo;
import logic.extenal.android.dao.Contact_Dao;
import logic.extenal.android.dao.User_Dao;
import logic.extenal.android.io.task.GetSystemPhotoTask;
import logic.io.net.protocol.cmd.ECP_GetUserPhoto;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 获取头像<br>
 * 使用方法： <pre>
 * 1.设置所查询用户的ECP号
 * 2.post到服务器
 * </pre>
 * 请求。<br>
 *
 */
public class GetUserPhotoAction extends AbstractAction<KernelService> {

	/**
	 * Requests still waiting for a reply, keyed by account for server photos and by
	 * "IMG_ID"+img_id for system photos.
	 */
	Map<String, Photo> action_map_photo = new HashMap<String, Photo>();
	final User_Dao userDao;
	final Contact_Dao contact_Dao;
	
	public GetUserPhotoAction(KernelService client) {
		super(client);
		
		userDao = new User_Dao(bService);
		contact_Dao = new Contact_Dao(bService);
	}

	@Override
	public <E> void start(E args) {
		// Passes -1 as the timeout in seconds, which doRequest turns into -1000 milliseconds.
		if (SharedStatic.isApConnected && args instanceof Bundle) {
			Bundle bundle = (Bundle) args;
			doRequest(bundle, -1);
		}
	}

	/**
	 * time is in seconds: start(args, 5) passes 5000 ms to requestService.
	 */
	public <E> void start(E args, int time) {
		ECPLog.Lz_d("下载头像的时候负载是否连接上 : " + SharedStatic.isApConnected);
		if (SharedStatic.isApConnected && args instanceof Bundle) {
			Bundle bundle = (Bundle) args;
			doRequest(bundle, time);
		}
	}

	private void doRequest(Bundle bundle, int time) {
		int contact_id = bundle.getInt("contact_id", -1);
		String user_id = bundle.getString("account");
		String filename = bundle.getString("filename");
		int img_id = bundle.getInt("img_id", -1);
		int img_otherid = bundle.getInt("img_otherid", -1);
		boolean is_user = bundle.getBoolean("isUser", false);
		ECPLog.Lz_d("获取图像:" + user_id + " --" + filename + "-- " + img_id + "-- " + img_otherid);

		// Server path: it needs a non-empty account and a filename beginning with "file". A second
		// request for the same account replaces the pending Photo, so one reply consumes it.
		if (Util.isNotEmpty(user_id) && Util.NullToString(filename).startsWith("file")) {
			Photo p = new Photo();
			p.contact_id = contact_id;
			p.img_id = img_id;
			p.path = filename;
			p.is_user = is_user;
			p.local_photo_id = img_otherid;

			action_map_photo.put(user_id, p);
			ECPLog.Lz_d("---doRequest---");
			IoTask<?> sendSocket = bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_GetUserPhoto(user_id, filename), getBindSerial(), TimeUnit.SECONDS.toMillis(time));
			ECPLog.Lz_d("---doRequest---" + sendSocket);
		}
		else if(img_id > 0 && img_otherid > 0){ // 系统头像  图像id>0
			if(action_map_photo.get("IMG_ID" + img_id)==null)
			{
				Photo p = new Photo();
				p.contact_id = contact_id;
				p.img_id = img_id;
				p.path = filename;
				p.is_user = is_user;
				p.local_photo_id = img_otherid;

				action_map_photo.put("IMG_ID" + img_id, p);
				bService.ioService.requestService(new GetSystemPhotoTask(bService, img_id, img_otherid), getBindSerial());
			}
		}
	}

	@Override
	public boolean ioHandle(ITaskResult serialNum, TaskService reqService) 
	{
		boolean isHandled = true;
		switch (serialNum.getSerialNum()) 
		{// 服务器返回的头像
		case 38:
			ECP_GetUserPhoto cmd = (ECP_GetUserPhoto) serialNum;
			Bundle bundle_user = new Bundle();
			// Only an ok reply with a pending entry does anything. After a failed reply the
			// pending Photo stays in the map, and nothing is persisted or sent.
			if (cmd.ok) {
				Photo p = action_map_photo.remove(cmd.user_id);
				if (p != null) {
					bundle_user.putInt("contact_id", p.contact_id);
					bundle_user.putString("account", cmd.user_id);
					bundle_user.putString("filename", cmd.filename);
					bundle_user.putInt("img_id", p.img_id);
					boolean is_user=p.is_user;
					p.blob = cmd.imgdata;
					bundle_user.putByteArray("img_blob_bt", p.blob);
					// Your own avatar goes into the in-memory SharedStatic.user bundle (when
					// logged in) and into the user table. Any other avatar goes into the contact
					// table under the current account, which may be null.
					if (is_user) // 处理自己的头像  存sp 和 本地数据库
					{
						if(SharedStatic.user != null)
						{
							SharedStatic.user.putByteArray("img_blob_bt", p.blob);
						}
						userDao.setUser_Img(cmd.user_id,p);
					}
					else 
					{
						String user_id = null;
						if(SharedStatic.user != null)
						{
							user_id = SharedStatic.user.getString("account");
						}
						contact_Dao.setContact_IMG(p.img_id, p, p.contact_id,user_id);
					}
					// The client is notified only when the reply carried image bytes.
					if(p.blob != null)
					{
						bundle_user.putBoolean("ok", cmd.ok);
						bundle_user.putString("code", cmd.code);
						bService.updateClient(29, bundle_user);
					}
				}
			}
			break;
		case 65570:
			GetSystemPhotoTask.GetSystemPhotoResult result = (GetSystemPhotoTask.GetSystemPhotoResult) serialNum;
			int img_id = result.img_id;
			byte[] data = result.img_blob;
			Bundle bundle_system = new Bundle();
			// "ok" reflects only whether the task returned bytes.
			if (data != null) {
				bundle_system.putBoolean("ok", true);
			}
			else
			{
				bundle_system.putBoolean("ok", false);
			}

			Photo p = action_map_photo.remove("IMG_ID" + img_id);
			if (p != null) {
				bundle_system.putInt("contact_id", p.contact_id);
				bundle_system.putString("account", p.ecp_account);
				bundle_system.putString("filename", p.path);
				bundle_system.putInt("img_id", p.img_id);
				boolean is_user=p.is_user;
				p.blob = data;
				bundle_system.putByteArray("img_blob_bt", p.blob);
				// System images are persisted only for contacts; a user-flagged entry is forwarded
				// but not stored.
				if (!is_user) {
					String user_id = null;
					if(SharedStatic.user != null)
					{
						user_id = SharedStatic.user.getString("account");
					}
					contact_Dao.setContact_IMG(p.img_id, p, p.contact_id,user_id);
				}
				// Forwarded under 29 only when bytes arrived.
				if(p.blob != null)
				{
					bService.updateClient(29,bundle_system);
				}
			}

			break;
		default:
			isHandled = false;
		}

		return isHandled;

	}

	@Override
	public boolean exceptionCaught(ITaskResult serialNum, TaskService reqService) {
		serialNum.getSerialNum();
		return false;
	}

	@Override
	public void create() {

	}

}
