/*
 * Asks the server for an upload address for media files or weibo files and hands it to the client.
 * start keeps the caller's Bundle in SharedStatic.tmp_map under the type value and sends an
 * ECP_Store request carrying that value. ioHandle takes the serial-77 reply and uses
 * cmd.back_msg_id to find that Bundle again. It picks one of the returned addresses by network
 * operator code, caches them in SharedStatic.store_url_map, and reports under 63. findStoreUrl and
 * findWeiboStoreUrl only build a starting Bundle with serverType and netType for start.
 */
package logic.extenal.android.actions;

import android.content.Context;
import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.net.URL;

import logic.extenal.android.bean.enums.Store_UrlType_enum;
import logic.io.net.protocol.cmd.ECP_Store;
import logic.shared.local.data.SharedStatic;
import logic.util.ECPAppConfig;
import logic.util.NetworkUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class StoreAction extends AbstractAction<KernelService> {

	public StoreAction(KernelService service) {
		super(service);
	}

	@Override
	public boolean ioHandle(ITaskResult taskResult, TaskService taskService) {
		boolean isHandled = true;
		switch (taskResult.getSerialNum()) {
		case 77:
			ECP_Store cmd = (ECP_Store) taskResult;
			Bundle b = null;
			if (cmd.ok) {
				String mytype = cmd.back_msg_id;
				 ECPLog.d("dddd","--文件上传地址:msg_id:"+mytype+"------");
				// With an empty back_msg_id the result is claimed but no Bundle is found and the
				// client hears nothing.
				if (!Util.isNotEmpty(mytype))
					return true;
                Object obj=SharedStatic.tmp_map.get(mytype);
                if(obj!=null){
                	b =(Bundle) obj;
                }  
				if (b != null) {

					String url = cmd.url;

					// Outside new store mode cmd.url is kept. In new mode operator code 10 or 1
					// keeps cmd.url, 12 switches to cmccurl and 11 to unicomurl, each only when
					// that field is non-empty; any other code keeps cmd.url.
					if (ECPAppConfig.isStoreNewMode()) {
						byte type = NetworkUtil.getNetworkOperators(bService);
						if (type == 10 || type == 1) {
							url = cmd.url;
						} else if (type == 12) {

							if (!Util.isEmpty(cmd.cmccurl)) {
								url = cmd.cmccurl;
							}
						} else if (type == 11) {

							if (!Util.isEmpty(cmd.unicomurl)) {
								url = cmd.unicomurl;
							}
						}
					}

					// The media and weibo branches do the same work; a type matching neither
					// leaves "type" and "update_url" unset, yet the client is still notified
					// below.
					if (mytype
							.equals(Store_UrlType_enum.Media_TYPE.getValue())) {
						
						// doUrl caches host:port entries under type plus operator suffix keys,
						// while the chosen full url goes under the plain type key on the following
						// lines.
						doUrl(mytype, cmd);
						
						ECPLog.d("dddd", "-1-文件上传地址:" + url + "------");
						SharedStatic.store_url_map.put(mytype, url);
						b.putString("type", mytype);
						b.putString("update_url", url);
						
					} else if (mytype.equals(Store_UrlType_enum.Weibo_TYPE
							.getValue())) {
						
						doUrl(mytype, cmd);
						ECPLog.d("dddd", "-2-文件上传地址:" + url + "------");
						SharedStatic.store_url_map.put(mytype, url);
						b.putString("type", mytype);
						b.putString("update_url", url);

					}
					 bService.doImNotSendAction.start(null);
				}
			} else if (Util.isNotEmpty(cmd.back_msg_id)) {
				Object obj = SharedStatic.tmp_map.get(cmd.back_msg_id);
				if (obj != null) {
					b = (Bundle) obj;
				}
			}
			// The client is notified only when a stored Bundle matched the reply.
			if (b != null) {
				b.putBoolean("ok", cmd.ok);
				bService.updateClient(63, b);
			}
			break;
		default:
			isHandled = false;
		}
		return isHandled;
	}

	
	private void doUrl(String mytype, ECP_Store cmd) {
		try {
			if (!Util.isEmpty(cmd.url)) {
				URL ctcurl = new URL(cmd.url);
				String mCtcStoreUrl = ctcurl.getHost() + ":"
						+ ctcurl.getPort();
				SharedStatic.store_url_map.put(mytype
						+ Store_UrlType_enum.CTC_TYPE.getValue(),
						mCtcStoreUrl);
				 ECPLog.d("dddd","--电信上传地址:"+mCtcStoreUrl+"------");
			}
			if (!Util.isEmpty(cmd.cmccurl)) {
				URL cmccurl = new URL(cmd.cmccurl);
				String mCmccStoreUrl = cmccurl.getHost() + ":"
						+ cmccurl.getPort();
				SharedStatic.store_url_map.put(mytype
						+ Store_UrlType_enum.CMCC_TYPE.getValue(),
						mCmccStoreUrl);
				 ECPLog.d("dddd","--移动上传地址:"+mCmccStoreUrl+"------");
			}
			if (!Util.isEmpty(cmd.unicomurl)) {
				URL uniurl = new URL(cmd.unicomurl);
				String mUnicomStoreUrl = uniurl.getHost() + ":"
						+ uniurl.getPort();
				SharedStatic.store_url_map.put(mytype
						+ Store_UrlType_enum.UNICOM_TYPE.getValue(),
						mUnicomStoreUrl);
				 ECPLog.d("dddd","--联通上传地址:"+mUnicomStoreUrl+"------");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult,
			TaskService taskService) {
		return false;
	}

	@Override
	public void create() {

	}

	@Override 
	public <E>void start(E e) {
		// serverType 0 requests a Media_TYPE address and 1 a Weibo_TYPE address; any other value
		// sends nothing.
		if (SharedStatic.isApConnected && e instanceof Bundle) {
			Bundle bundle = (Bundle) e;
			String receiver = Util.NullToString(bundle
					.getString("receiver"));
			String fileName = Util.NullToString(bundle
					.getString("filename"));
			String fileKey = Util.NullToString(bundle
					.getString("fileKey"));
			long fileSize = bundle.getLong("file_size");
			int serverType = bundle.getInt("serverType");
			int netType = bundle.getInt("netType");

			if (serverType == 0) {
				
				// The Bundle must be in tmp_map before the request goes out, because ioHandle
				// finds it only by this key.
				SharedStatic.tmp_map.put(
						Store_UrlType_enum.Media_TYPE.getValue(), bundle);
				bService.ioService
						.requestService(
								bService.socketIoSession,
								bService.socketFilter,
								new ECP_Store(
										Store_UrlType_enum.Media_TYPE
												.getValue(), receiver, fileName,
										fileKey, fileSize, serverType, netType), getBindSerial(),false,20, bService.socketTimeOut,1000L);
			}
			if (serverType == 1) {
				
				SharedStatic.tmp_map.put(Store_UrlType_enum.Weibo_TYPE.getValue(), bundle);
				bService.ioService
						.requestService(
								bService.socketIoSession,
								bService.socketFilter,
								new ECP_Store(
										Store_UrlType_enum.Weibo_TYPE
												.getValue(), receiver, fileName,
										fileKey, fileSize, serverType, netType), getBindSerial(),false,20, bService.socketTimeOut,1000L);
			}

		}
	}

	public Bundle findStoreUrl(Context context) {
		Bundle store = new Bundle();
		store.putInt("serverType", 0);
		int netType = 0;
		// Operator code 10 gives netType 0 and every other code gives 1; the two builders differ
		// only in serverType.
		byte b = NetworkUtil.getNetworkOperators(context);
		if (b == 10) {
			netType = 0;
		} else {
			netType = 1;
		}
		store.putInt("netType", netType);
		return store;
	}
	public Bundle findWeiboStoreUrl(Context context) {
		Bundle store = new Bundle();
		store.putInt("serverType", 1);
		int netType = 0;
		byte b = NetworkUtil.getNetworkOperators(context);
		if (b == 10) {
			netType = 0;
		} else {
			netType = 1;
		}
		store.putInt("netType", netType);
		return store;
	}
}
