package logic.extenal.android.io.task;

import com.norsavik.external.http.HttpTask;

import java.util.Map;

import logic.extenal.android.bean.FormFile;
import logic.extenal.android.io.result.HttpUploadResult;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * Posts the form fields and files to the result's url as multipart/form-data; the answer goes to
 * the HttpUploadResult. A failure reaches exceptionCaught with this task, which carries the
 * message id.
 */
public class HttpUploadTask extends HttpTask {
	public static final int SerialNum = -12286;

	public int message_id;

	private Map<String, String> params;
	private FormFile[] files;

	public HttpUploadTask(HttpUploadResult result, Map<String, String> params, FormFile[] files) {
		super(result);
		// The message id is copied from the result so that a failure reaching exceptionCaught can
		// still name the message.
		this.message_id = result.message_id;
		this.params = params;
		this.files = files;
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	@Override
	protected HttpMethod createMethod() throws Exception {
		// The array holds exactly the fields plus the files. Neither params nor files may be null,
		// so pass an empty map or array instead.
		Part[] parts = new Part[params.size() + files.length];
		int i = 0;
		for (Map.Entry<String, String> param : params.entrySet()) {
			// Text fields are sent as UTF-8.
			parts[i++] = new StringPart(param.getKey(), param.getValue(), "UTF-8");
		}
		for (FormFile file : files) {
			// Each file is sent from memory, so its whole size counts against the heap.
			parts[i++] = new FilePart(file.getFieldName(), new ByteArrayPartSource(file.getFileName(), file.getData()));
		}
		PostMethod post = new PostMethod(plugin.url);
		// The entity provides the multipart/form-data Content-Type with its boundary, so no header
		// is set by hand.
		post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
		return post;
	}
}
