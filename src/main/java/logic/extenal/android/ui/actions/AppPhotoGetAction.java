/*
 * Downloads an app icon over HTTP and reports it to the UI. start checks for a Bundle, an SD card
 * and a network, then queues an HttpTask built around an AppPhotoGetResult. parseData stores the
 * bytes as a PNG under DATA_ROOT_PATH/ecp/app and keeps them in photoByte. ioHandle then posts the
 * bytes and the app id to the activity's UI handler. When any check in start fails, no request is
 * made and no message is posted.
 */
package logic.extenal.android.ui.actions;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.http.HttpPlugin;
import com.norsavik.external.http.HttpTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import logic.extenal.android.actions.AsyncUIAction;
import logic.util.CommonUtil;
import logic.util.NetworkUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class AppPhotoGetAction extends AsyncUIAction<BaseActivity> {

	public AppPhotoGetAction(BaseActivity bActivity) {
		super(bActivity);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskService) {
		boolean isHandeled = true;
		switch (message.getSerialNum()) {
		case AppPhotoGetResult.SerialNum:
			Bundle bundle = new Bundle();
			byte[] result = ((AppPhotoGetResult) message).photoByte;
			int app_id = ((AppPhotoGetResult) message).appId;
			// Missing or empty bytes give http_status 6 with no app_id. Otherwise the status is 5,
			// sent with app_id and the bytes.
			if (result == null || result.length <= 0) {
				bundle.putInt("http_status", 6);
			} else {
				bundle.putInt("app_id", app_id);
				bundle.putInt("http_status", 5);
				bundle.putByteArray("photoByte", result);
			}
			// ask the UI to refresh the icon of the app item
			Message msg = new Message();
			msg.what = -1048495;
			msg.arg1 = 1;
			msg.setData(bundle);
			bActivity.getUIHandler().sendMessage(msg);
			break;
		default:
			isHandeled = false;
			break;
		}
		return isHandeled;
	}
	
	@Override
	public boolean exceptionCaught(ITaskResult result, TaskService taskService) {
		boolean isHandeled = false;
		return isHandeled;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E e) {
		Log.d("TAG", "appPhotoGetAction start\t-\t-\t-\t-");
		if (e != null && e instanceof Bundle) {
			Bundle bundle = (Bundle) e;
			String fileurl = bundle.getString("file_url");
			int app_id = bundle.getInt("app_id");
			String appIcon = bundle.getString("app_icon");
			// Both the SD card and the network must be available, because parseData writes to
			// external storage.
			if (CommonUtil.isSDcardExist()
					&& NetworkUtil.isNetAvailable(bActivity)) {
				AppPhotoGetResult getResult = new AppPhotoGetResult(fileurl);
				getResult.appId = app_id;
				getResult.appIconUrl = appIcon;
				// At first, file is the icon directory. parseData later replaces it with the path
				// of the icon file.
				getResult.file = new File(CommonUtil.DATA_ROOT_PATH
						+ File.separator + "ecp" + File.separator + "app");
				bActivity.ioAService.requestService(new HttpTask(getResult),
						getBindSerial());
			}
		}
	}

	/**
	 * Decodes the bytes with Util.getBitmap and writes them as PNG to the given file through a
	 * buffered stream.
	 */
	private void saveBitmap(byte[] data, File myCaptureFile) throws IOException {
		Bitmap bm = Util.getBitmap(data);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
		bos.flush();
		bos.close();
	}
	
	public final class AppPhotoGetResult extends HttpPlugin {

		public AppPhotoGetResult(String url) {
			super(url);
		}

		public static final int SerialNum = 0x3003;

		public File file;

		public byte[] photoByte;
		
		public String appIconUrl;
		public int appId;

		@Override
		public boolean parseData(byte[] data) throws Exception {
			if (data != null) {
				if (CommonUtil.isSDcardExist()) {
					// the whole path: on a fresh install DATA_ROOT/ecp is not there yet either
					if (!file.exists())
						file.mkdirs();

					// The file name comes from CommonUtil.getName of the icon URL, not from the
					// download URL, so each icon has its own file.
					String path = CommonUtil.DATA_ROOT_PATH + File.separator + "ecp" + File.separator + "app" + File.separator+ CommonUtil.getName(appIconUrl);
					Log.d("TAG", "file path\t-\t-\t-\t" + path);
					file = new File(path);
					// An earlier copy is deleted first, so the save writes a fresh file.
					if (file.exists()) {
						file.delete();
					}
					saveBitmap(data, file);
				}
				// photoByte is set whenever data is non-null, even without an SD card. So ioHandle
				// can still show the icon when nothing was saved.
				photoByte = data;
			}
			ECPLog.d("dddd", "AppPhotoResult:" + file);
			// parseData returns true even when data was null, which leaves photoByte null and
			// leads ioHandle to send status 6.
			return true;
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}
}
