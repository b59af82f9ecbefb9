package com.evvinia.EvviniaClient.net;

import java.util.HashMap;

/**
 * A POST to url with these headers and body.
 */
public final class HttpRequest {
	final String url;
	/**
	 * Every key and value must be a String, since both are cast when sent.
	 */
	final HashMap headers;
	final String body;

	public HttpRequest(String url, HashMap headers, String body) {
		this.url = url;
		this.headers = headers;
		this.body = body;
	}
}
