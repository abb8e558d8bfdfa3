/*
 * Stand-in for the HTTP file server (uploads from HttpUploadTask / UploadThread, downloads for
 * HttpDownloadAction and the download service) and for the WAP phone lookup (WapGetPhoneTask), on
 * 127.0.0.1. Files live in memory, keyed by URL path.
 */
package stubs.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpFileStub {
	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** phone numbers by the WAP keys handed out */
	private final Map<String, String> wapKeys = new ConcurrentHashMap<String, String>();
	private final AtomicInteger ids = new AtomicInteger();
	private volatile String wapPhone;
	private HttpServer server;

	/**
	 * Starts serving on 127.0.0.1 at port (0: a free one): POST /upload (multipart), GET /wap and
	 * GET of any stored path.
	 *
	 * @return the base URL, "http://127.0.0.1:PORT"
	 */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/upload", this::upload);
		server.createContext("/wap", this::wap);
		server.createContext("/", this::download);
		server.start();
		return url("");
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** puts a file to be served at path (e.g. "/skin/blue.apk") */
	public void putFile(String path, byte[] data) {
		files.put(path, data);
	}

	/** no longer serves the file at path */
	public void removeFile(String path) {
		files.remove(path);
	}

	/** the file stored at path, or null */
	public byte[] getFile(String path) {
		return files.get(path);
	}

	/** the number the WAP gateway reports for this handset; null: none */
	public void setWapPhone(String phone) {
		wapPhone = phone;
	}

	/** the phone a WAP key was handed out for, or null */
	public String wapPhone(String key) {
		return wapKeys.get(key);
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Stores the first file part under /f/ID/NAME and answers its URL; a weibo upload (wbtype=4)
	 * gets "short,long" with the short one at /s/ID.
	 */
	private void upload(HttpExchange exchange) throws IOException {
		byte[] body = readAll(exchange.getRequestBody());
		Matcher boundary = BOUNDARY.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
		Map<String, byte[]> parts = boundary.find() ? fileParts(body, boundary.group(1)) : new LinkedHashMap<String, byte[]>();
		if (!"POST".equals(exchange.getRequestMethod()) || parts.isEmpty()) {
			reply(exchange, 400, "no file".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map.Entry<String, byte[]> file = parts.entrySet().iterator().next();
		int id = ids.incrementAndGet();
		files.put("/f/" + id + "/" + file.getKey(), file.getValue());
		String answer = url("/f/" + id + "/" + URLEncoder.encode(file.getKey(), "UTF-8").replace("+", "%20"));
		String query = exchange.getRequestURI().getQuery();
		if (query != null && query.contains("wbtype=4")) {
			files.put("/s/" + id, file.getValue());
			answer = url("/s/" + id) + "," + answer;
		}
		reply(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
	}

	private void download(HttpExchange exchange) throws IOException {
		byte[] data = files.get(exchange.getRequestURI().getPath());
		if (data == null || !"GET".equals(exchange.getRequestMethod())) {
			reply(exchange, 404, new byte[0]);
		} else {
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			reply(exchange, 200, data);
		}
	}

	/** "KEY=key;PHONE=phone" with a new key, or 404 while no phone is known */
	private void wap(HttpExchange exchange) throws IOException {
		String phone = wapPhone;
		if (phone == null) {
			reply(exchange, 404, new byte[0]);
			return;
		}
		String key = UUID.randomUUID().toString().replace("-", "");
		wapKeys.put(key, phone);
		reply(exchange, 200, ("KEY=" + key + ";PHONE=" + phone).getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	/** the parts of a multipart/form-data body that carry a filename: name -> content, in order */
	static Map<String, byte[]> fileParts(byte[] body, String boundary) {
		Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
		// with a CRLF in front, the first delimiter looks like the others
		byte[] all = new byte[body.length + 2];
		all[0] = '\r';
		all[1] = '\n';
		System.arraycopy(body, 0, all, 2, body.length);
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(all, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length + 2;
			int next = indexOf(all, delimiter, start);
			int head = indexOf(all, headEnd, start);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			Matcher name = FILENAME.matcher(new String(all, start, head - start, StandardCharsets.ISO_8859_1));
			if (name.find()) {
				parts.put(name.group(1), Arrays.copyOfRange(all, head + headEnd.length, next));
			}
			at = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
