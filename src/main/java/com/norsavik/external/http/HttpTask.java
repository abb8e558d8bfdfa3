package com.norsavik.external.http;

import com.norsavik.base.core.task.Task;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Runs the request of an HttpPlugin and commits the plugin. A status other than 200 throws, so
 * the task reaches exceptionCaught.
 */
public class HttpTask extends Task {
	public final static int SerialNum = -12287;

	protected HttpPlugin plugin;

	public HttpTask(HttpPlugin plugin) {
		super(0);
		this.plugin = plugin;
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	/**
	 * A GET, or a POST of the plugin's post data.
	 */
	protected HttpMethod createMethod() throws Exception {
		// Only null selects GET. An empty array gives a POST with an empty body.
		if (plugin.postData == null) {
			return new GetMethod(plugin.url);
		}
		PostMethod post = new PostMethod(plugin.url);
		post.setRequestEntity(new ByteArrayRequestEntity(plugin.postData));
		return post;
	}

	@Override
	public void run() throws Exception {
		HttpMethod method = createMethod();
		try {
			// A new HttpClient is made on each run, so no client state carries between requests.
			int status = new HttpClient().executeMethod(method);
			if (status != HttpStatus.SC_OK) {
				// Any status but 200 throws, including other 2xx codes such as 204.
				throw new HttpException("HTTP " + status + " " + plugin.url);
			}
			if (!plugin.parseData(method.getResponseBody())) {
				throw new HttpException("Unparsable response " + plugin.url);
			}
		} finally {
			// Runs on both throws above as well, so the connection is released on every path.
			method.releaseConnection();
		}
		// Reached only when status and parsing both passed, so a failed request never commits the
		// plugin.
		commitResult(plugin, CommitAction.WAKE_UP);
	}
}
