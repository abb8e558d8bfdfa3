package com.norsavik.external.http;

import com.norsavik.base.core.task.AbstractResult;

/**
 * An HTTP request and its parsed answer. HttpTask fetches url (a POST when post data is set),
 * hands the response body to parseData and commits the plugin as the result.
 */
public abstract class HttpPlugin extends AbstractResult {
	public final String url;
	/**
	 * Package-private so that HttpTask can read it. Null means a GET.
	 */
	byte[] postData;

	public HttpPlugin(String url) {
		this.url = url;
	}

	/**
	 * Set this before the task runs. An empty array still makes a POST.
	 */
	public void setPostData(byte[] postData) {
		this.postData = postData;
	}

	/**
	 * Takes the response body; returns whether it was understood.
	 */
	public abstract boolean parseData(byte[] responseBody) throws Exception;
}
