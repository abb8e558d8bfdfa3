/*
 * Sends an HTTP GET, through the SharedStatic proxy when CommonUtil asks for one, and pulls a key
 * and phone number out of the reply body. run joins the whole body into one string and fills a
 * Bundle with url and ok, plus phone and key on success. Any failure in the request is printed and
 * leaves the response empty, so it yields ok false instead of an exception.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;
import android.text.TextUtils;

import com.norsavik.base.core.task.Task;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import logic.external.android.x.base.AbstractLogicData;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.logutil.ECPLog;

/**
 * @complete 通过 WAP 请求获取手机号与 key
 */
public class WapGetPhoneTask extends Task {

	public static final int SerialNum = -65565;
	private String url;

	public WapGetPhoneTask(String url) {
		super(0);
		this.url = url;
	}

	@Override
	public void initTask() {
		isBloker = true;
		super.initTask();
	}

	@Override
	public void run() throws Exception {
		Bundle b = new Bundle();
		b.putString("url", url);
		String response = "";
		try {
			if (CommonUtil.isNeedSetProxyForNetRequest()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(new Proxy(
						java.net.Proxy.Type.HTTP, new InetSocketAddress(SharedStatic.ctwapProxyHost, SharedStatic.ctwapProxyPort)));
				// Only the proxy path sets 20 second connect and 30 second read timeouts; the
				// direct path keeps the connection defaults.
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(30000);
				InputStream is = conn.getInputStream();
				response = convertStreamToString(is);
				conn.disconnect();
			} else {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				InputStream is = conn.getInputStream();
				response = convertStreamToString(is);
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(response)) {
			b.putBoolean("ok", false);
		} else {
			// Key is the text between "KEY=" and ";PHONE=", phone everything after "PHONE=", e.g.
			// "KEY=ab;PHONE=123" gives key "ab" and phone "123"; if ";PHONE=" is absent, substring
			// throws, and this code lies outside the try.
			if (response.indexOf("KEY=") >= 0 && response.indexOf("PHONE=") >= 0) {
				String phone = response.substring((response.indexOf("PHONE=") + 6));
				String key = response.substring((response.indexOf("KEY=") + 4), response.indexOf(";PHONE="));
				ECPLog.d("EEEE", "TYPE_CTWAP! phone=" + phone);
				b.putBoolean("ok", true);
				b.putString("phone", phone);
				b.putString("key", key);
			} else {
				b.putBoolean("ok", false);
			}
		}
		commitResult(new WapGetPhoneResult(b), CommitAction.WAKE_UP);
	}

	/**
	 * readLine drops line breaks, so lines are joined with no separator, e.g. "a\nb" becomes "ab";
	 * bytes are decoded with the platform default charset.
	 */
	public static String convertStreamToString(InputStream in) throws IOException {

		StringBuilder sb = new StringBuilder();
		// Reads through a buffer of 1000 characters.
		BufferedReader r = new BufferedReader(new InputStreamReader(in), 1000);
		for (String line = r.readLine(); line != null; line = r.readLine()) {
			sb.append(line);
		}
		in.close();
		return sb.toString();
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	public class WapGetPhoneResult extends AbstractLogicData {

		public static final int SerialNum = 65565;
		public Bundle bundle;

		public WapGetPhoneResult(Bundle bundle) {
			this.bundle = bundle;
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}
}
