package logic.ui.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import logic.util.logutil.ECPLog;

/**
 * 附件落地
 */
public class AttachmentStore {

	private static final String TAG = "AttachmentStore";

	/**
	 * 把流写入 path（目录不在时先建），读写完关闭流；出错只记日志，不抛出
	 */
	public static void save(InputStream in, String path) {
		OutputStream out = null;
		try {
			File file = new File(path);
			File dir = file.getParentFile();
			// The result of mkdirs is not checked. If the directory cannot be made, the
			// FileOutputStream below throws an IOException, which is logged.
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			// A partly written file stays on disk after a failed copy.
			ECPLog.e(TAG, "save " + path, e);
		} finally {
			// in is always closed here, even on failure, so callers must not read from it
			// afterwards.
			close(in);
			close(out);
		}
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				ECPLog.e(TAG, "close", e);
			}
		}
	}
}
